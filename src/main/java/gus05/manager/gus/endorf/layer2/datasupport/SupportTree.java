package gus05.manager.gus.endorf.layer2.datasupport;

import gus05.framework.tools.DefaultSupport;

/**
 * Tree data kept as its text description, a Support named by its dataID.
 */
public class SupportTree extends DefaultSupport
{
  private String name;
  private String text;

  public SupportTree(String name)
  {
    this(name, "");
  }

  public SupportTree(String name, String text)
  {
    this.name = name;
    this.text = text;
  }

  public String description()
  {
    return text;
  }

  public String toString() { return name; }
}

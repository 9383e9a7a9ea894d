/*
 * Resolves a string id to a File.
 */
package gus05.framework.resources;

import java.io.File;

public interface FileProvider
{
  public File getFile(String id);
}

/*
 * Wires Swing components to the application's persistence service by key. register picks a helper
 * class by the component's type and hands it the shared service, the key and the component. The
 * shown helpers restore any stored value, then rewrite it whenever the component changes. Nothing
 * is cached here and a new helper is built on each call, so registering the same key twice
 * attaches two helpers that write the same entry.
 */
package gus05.entity.gus.graphic.persistence.persistence1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Register;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

public class Persistence1 implements Entity, Register
{
  public String getName()
  { 
    return "gus.graphic.persistence.persistence1"; 
  }
  
  public String getCreationDate()
  { 
    return "2006.07.08"; 
  }
  
  /**
   * Shared by every helper created here, so all keys are read from and written to the same
   * service.
   */
  private Service pers;
  
  public Persistence1() throws Exception
  {
    pers = Outside.service(this, "app.pers");
  }

  /**
   * Dispatches on the runtime type with instanceof, so subclasses such as JCheckBox or JTextArea
   * reach their base type's helper. Anything else throws an Exception naming the class; a null obj
   * matches no branch and fails with NullPointerException at getClass().
   */
  public void register(String key, Object obj) throws Exception
  {
    if(obj instanceof AbstractButton)
      register_AbstractButton(key, (AbstractButton)obj);
    else if(obj instanceof JComboBox)
      register_JComboBox(key, (JComboBox)obj);
    else if(obj instanceof JList)
      register_JList(key, (JList)obj);
    else if(obj instanceof JTabbedPane)
      register_JTabbedPane(key, (JTabbedPane)obj);
    else if(obj instanceof JTextComponent)
      register_JTextComponent(key, (JTextComponent)obj);
    else if(obj instanceof JLabel)
      register_JLabel(key, (JLabel)obj);
    else if(obj instanceof JTable)
      register_JTable(key, (JTable)obj);
    else if(obj instanceof JFileChooser)
      register_JFileChooser(key, (JFileChooser)obj);
    else if(obj instanceof JSlider)
      register_JSlider(key, (JSlider)obj);
    else if(obj instanceof JSpinner)
      register_JSpinner(key, (JSpinner)obj);
    else
      throw new Exception("Invalid type: "+obj.getClass().getName());
  }
  
  /**
   * Each helper is created and dropped here; the helpers shown keep working because they add
   * themselves as listeners on the component, which holds them from then on.
   */
  private void register_AbstractButton(String key, AbstractButton obj) throws Exception
  {
    new Persistence_AbstractButton(pers, key, obj);
  }
  
  private void register_JComboBox(String key, JComboBox obj) throws Exception
  {
    new Persistence_JComboBox(pers, key, obj);
  }
  
  private void register_JList(String key, JList obj) throws Exception
  {
    new Persistence_JList(pers, key, obj);
  }

  private void register_JTabbedPane(String key, JTabbedPane obj) throws Exception
  {
    new Persistence_JTabbedPane(pers, key, obj);
  }
  
  private void register_JTextComponent(String key, JTextComponent obj) throws Exception
  {
    new Persistence_JTextComponent(pers, key, obj);
  }
  
  private void register_JLabel(String key, JLabel obj) throws Exception
  {
    new Persistence_JLabel(pers, key, obj);
  }
  
  private void register_JTable(String key, JTable obj) throws Exception
  {
    new Persistence_JTable(pers, key, obj);
  }
  
  private void register_JFileChooser(String key, JFileChooser obj) throws Exception
  {
    new Persistence_JFileChooser(pers, key, obj);
  }
  
  private void register_JSlider(String key, JSlider obj) throws Exception
  {
    new Persistence_JSlider(pers, key, obj);
  }
  
  private void register_JSpinner(String key, JSpinner obj) throws Exception
  {
    new Persistence_JSpinner(pers, key, obj);
  }
}

/*
 * Shows a file tree below the root control's own component and routes roots and selection changes
 * through that control. The constructor registers a callback with the control: a non-null value is
 * cast to File and becomes the tree's root, and null means the selection moved. give, provide and
 * execute pass straight to the control, and retrieve exposes only the last selected node.
 * FileTreeModel lists each folder's children on first request and caches them until the root
 * changes. FileRenderer labels each node and sets its icon from the file icon service.
 */
package gus05.entity.gus.file.explorer.explorer1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Give;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;
import gus05.framework.features.Retrieve;
import gus05.framework.tools.DefaultSupport;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The root control's label above a tree of the root folder. The root comes from the root control
 * (give(folder)); when the control reports that the tree's selection moved (give(null)), a newly
 * selected file is kept for retrieve("selectedFile") and an event is sent.
 */
public class Explorer1 extends DefaultSupport implements Entity, Graphic, Give, Provide, Execute, Retrieve
{
  private Service rootControl = Outside.service(this, "gus.file.explorer.control.rootcontrol1");
  private Service fileIcon = Outside.service(this, "gus.icondisplay.file1");

  private FileTreeModel model = new FileTreeModel();
  private JTree tree = new JTree(model);
  private JPanel panel;
  private File selected;

  public String getName()
  {
    return "gus.file.explorer.explorer1";
  }

  public String getCreationDate()
  {
    return "2006.07.14";
  }

  public Explorer1() throws Exception
  {
    tree.setCellRenderer(new FileRenderer());
    // The control reports both events through this one callback, so null cannot be used as a root;
    // any other value must be a File or the cast fails.
    rootControl.register("rootReceiver", new Give()
    {
      public void give(final Object value) throws Exception
      {
        if(value == null) selectionMoved();
        else model.setRoot((File) value);
      }
    });
    // The control gets the JTree object itself, not the model.
    rootControl.register("tree", tree);

    panel = new JPanel(new BorderLayout());
    panel.add(rootControl.gui(), BorderLayout.NORTH);
    JScrollPane scroll = new JScrollPane(tree);
    scroll.setPreferredSize(new Dimension(250, 400));
    panel.add(scroll, BorderLayout.CENTER);
  }

  public JComponent gui()
  {
    return panel;
  }

  public void give(final Object value) throws Exception
  {
    rootControl.give(value);
  }

  public Object provide() throws Exception
  {
    return rootControl.provide();
  }

  public void execute() throws Exception
  {
    rootControl.execute();
  }

  public Object retrieve(final String key) throws Exception
  {
    if(key.equals("selectedFile")) return selected;
    throw new Exception("Unknown key: "+key);
  }

  private void selectionMoved()
  {
    // Nothing selected means there is nothing to compare, so the method stops without changing the
    // kept file.
    TreePath path = tree.getSelectionPath();
    if(path == null) return;
    File file = (File) path.getLastPathComponent();
    // Reselecting the kept node sends nothing. A folder still replaces the kept node, so selecting
    // a file, then a folder, then the same file again sends two events.
    if(file.equals(selected)) return;
    selected = file;
    if(file.isFile()) send(this, "fileSelected()");
  }

  /**
   * Folders first, then files, each by name; a folder is listed once, when first shown.
   */
  private class FileTreeModel extends DefaultTreeModel
  {
    private File root;
    private Map children = new HashMap();

    public FileTreeModel()
    {
      super(null);
    }

    public void setRoot(final File root)
    {
      this.root = root;
      children.clear();
      // Clearing the cache makes every folder list again under the new root, and clearing the kept
      // node makes retrieve return null until the next selection.
      selected = null;
      fireTreeStructureChanged(this, new Object[] {root}, null, null);
    }

    private File[] list(final Object parent)
    {
      File[] files = (File[]) children.get(parent);
      if(files == null)
      {
        // listFiles returns null for a non-folder or on an I/O error, and that case is listed as
        // empty. The comparator puts folders first, then orders by name ignoring case, so folder
        // "b", file "A.txt" and file "c.txt" sort as b, A.txt, c.txt.
        files = ((File) parent).listFiles();
        if(files == null) files = new File[0];
        Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
        children.put(parent, files);
      }
      return files;
    }

    public Object getRoot() { return root; }
    /**
     * Indices come from the cached array, so they stay consistent between getChild and
     * getIndexOfChild. Files added or deleted on disk appear only after setRoot.
     */
    public Object getChild(final Object parent, final int index) { return list(parent)[index]; }
    public int getChildCount(final Object parent) { return list(parent).length; }
    public boolean isLeaf(final Object node) { return !((File) node).isDirectory(); }
    public int getIndexOfChild(final Object parent, final Object child) { return Arrays.asList(list(parent)).indexOf(child); }
  }

  private class FileRenderer extends DefaultTreeCellRenderer
  {
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean focus)
    {
      File file = (File) value;
      // A filesystem root has an empty name, so it is shown by its absolute path, as the tree's
      // root is.
      String name = file.getName().equals("") || file == model.root ? file.getAbsolutePath() : file.getName();
      JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, name, sel, expanded, leaf, row, focus);
      // If the icon service fails, the error is reported and the label keeps the icon the default
      // renderer gave it.
      try { label.setIcon((Icon) fileIcon.transform(file)); }
      catch(Exception e) { Outside.err(Explorer1.this, "getTreeCellRendererComponent(...)", e); }
      return label;
    }
  }
}

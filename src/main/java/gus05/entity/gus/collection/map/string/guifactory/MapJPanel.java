/*
 * Editable form over a map of String keys and values: one row per sorted key, with a JLabel
 * holding the key followed by a text field holding the value. Edits go into the map when a field
 * fires an action or loses focus. Map changes come back when the map is a Support, and are patched
 * row by row when the map is also a Retrieve that reports lastKey. keys gives the row order,
 * matching the panel's children two by two, and comps finds each key's field.
 */
package gus05.entity.gus.collection.map.string.guifactory;

import gus05.framework.features.Retrieve;
import gus05.framework.features.Support;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Lets show a FormLayout of keys and editable values.
<BR>
<BR>An edited value is put into the map when its field fires an action
<BR>or loses the focus. A value differing from the map is shown in red.
*/
public class MapJPanel extends JPanel
            implements
                    gus05.framework.features.Give
                ,   ActionListener
                ,   FocusListener
                {

    private Map map;
    /**
     * Set only when the map is a Retrieve; single-row patching of put and remove events needs it.
     */
    private Retrieve map_ret;
    /**
     * Row order: row i is children 2i and 2i+1.
     */
    private Vector keys;
    /**
     * Maps each key to its JTextField0. Used to rewrite a field's text and to detach listeners on
     * clear.
     */
    private Map comps;

    private void updateKeys(){
        keys=new Vector( map.keySet() );
        // The keys must be mutually Comparable for this sort.
        Collections.sort(keys);
    }

    public MapJPanel(){
        super();
        comps=new HashMap();
        setBorder(new EmptyBorder(10,10,10,10));
        setLayout(new FormLayout(20,5));
    }

    /** Assigns the given map to the local map.
        Rebuilds this gui if apply, while adding <code>this</code> to
        Supports if any and registering it as <code>ActionListener</code>.
    */
    public void setMap(Map m){
        // registries
        if( map!=null && map instanceof Support )
            ((Support)map).removeActionListener(this);

        map=m;
        if( map==null ){ clear(); return; }

        if( map instanceof Support )
            ((Support)map).addActionListener(this);

        map_ret=null;
        if( map instanceof Retrieve )
            map_ret=(Retrieve)map;

        // Keys are sorted before the rows are built, so the rows appear in key order.
        updateKeys();
        updateLabels();
    }

    public Map getMap(){
        return map;
    }

    public void give(Object o) throws Exception{
        setMap((Map)o);
    }

/* events from the text fields or from the map's Support
*/
    public void actionPerformed(ActionEvent e){
        // Fields and the map send ActionEvents to this same listener, so the event source tells
        // them apart. A field means the user committed an edit; anything else is a map command.
        if( e.getSource() instanceof JTextField )
            valueEdited(((JTextField)e.getSource()));
        else
            mapActionPerformed(e.getActionCommand());
    }

    public void focusLost(FocusEvent e){
        // Only the fields register this as a FocusListener, so the source is always a field.
        valueEdited((JTextField)e.getSource());
    }
    public void focusGained(FocusEvent e){}

    private void updateLabels(){
        clear();
        for(int i=0;i<keys.size();i++){
            String key=(String)keys.get(i);
            JTextField comp=createComp(key);
            comps.put(key,comp);
            addLabel(key,comp);
        }
    }

    private void valueEdited(JTextField tf){
        // The field's component name holds its key. If the map is a Support and a Retrieve, this
        // put fires put(Object,Object), which comes back and sets the field's text to the stored
        // value.
        String k=tf.getName();
        String v=tf.getText();
        map.put(k,v);
    }

    private void mapActionPerformed(String action){
        // Each command is checked on its own; unknown commands leave the rows as they are.
        if( action.equals("put(Object,Object)") ) put();
        if( action.equals("remove(Object)") ) removed();
        if( action.equals("clear()") ) cleared();
        if( action.equals("putAll(Map)") ) putAll();
    }

    private void put(){
        try{
            Object new_key=map_ret.retrieve("lastKey");
            // A put that grew the map appends a row at the end; otherwise it rewrites that key's
            // field. Example: with 5 rows, a map of 6 entries adds a row, and a map of 5 refreshes
            // one. Every exception is swallowed, including the one raised when the map is not a
            // Retrieve.
            if( map.size()>keys.size() ) addNewKey(new_key);
            else updateKey(new_key);
        }catch(Exception ex){}
    }
    private void putAll(){
        // Rebuilds every row in sorted key order.
        updateKeys();
        updateLabels();
    }
    private void removed(){
        try{
            Object old_key=map_ret.retrieve("lastKey");
            removeKey(old_key);
        }catch(Exception ex){}
    }
    private void cleared(){
        // Emptying keys keeps it aligned with the now empty panel.
        keys.clear();
        clear();
    }

    private void addNewKey(Object key){
        keys.add(key);
        String newKey=(String)key;
        JTextField comp=createComp(newKey);
        comps.put(newKey,comp);
        addLabel(newKey,comp);
    }
    private void removeKey(Object key){
        // The index is taken before removal because it locates the label and field pair.
        int at=keys.indexOf(key);
        keys.remove(key);
        ((JTextField)comps.remove(key)).removeFocusListener(this);
        removeLabelAt(at);
    }
    private void updateKey(Object key){
        JTextField comp=(JTextField)comps.get(key);
        // setText fires document events, so the field's color is checked against the map again.
        comp.setText( (String)map.get(key) );
    }

    private JTextField createComp(String key){
            String value=(String)map.get(key);
            // The field listens to its own document and key events. Its actions and focus loss are
            // reported here.
            JTextField comp=new JTextField0(key,value);
            comp.addActionListener(this);
            comp.addFocusListener(this);
        return comp;
    }
    /** add method: for a key and its component in one sequence */
    private void addLabel(String text, JComponent comp){
        add(new JLabel(text));
        add(comp);
        revalidate();
    }
    /** insert method: for a key and its component in one sequence */
    private void insertLabelAt(int index, String text, JComponent comp){
        // The field goes in first and the label is then added at the same slot, which leaves the
        // label first.
        add(comp,index*2);
        add(new JLabel(text),index*2);
        revalidate();
    }
    /** remove method: for a key and its component in one sequence */
    private void removeLabelAt(int index){
        // The second remove takes the field that slid into the label's slot.
        remove(index*2);
        remove(index*2);
        revalidate();
        repaint();
    }

    private void clear(){
        // Action and focus listeners are detached so discarded fields no longer send edits here.
        for(Object key:comps.keySet()){
            ((JTextField)comps.get(key)).removeActionListener(this);
            ((JTextField)comps.get(key)).removeFocusListener(this);
        }
        comps.clear();
        removeAll();
        repaint();
    }

    /**
     * Text field that keeps its key and colors its text red while it differs from the map's value
     * and black when it matches. Escape empties it.
     */
    private class JTextField0 extends JTextField
            implements
                    DocumentListener
                ,   KeyListener
                {

        private String name;

        public JTextField0(String name, String text){
            super(text);
            this.name=name;
            setName(name);
            // Inserts and removals fire document events, including those made by setText, so the
            // color follows every change.
            getDocument().addDocumentListener(this);
            addKeyListener(this);
        }

        public void insertUpdate(DocumentEvent e){
            updateColor();
        }
        public void removeUpdate(DocumentEvent e){
            updateColor();
        }
        /**
         * Attribute changes leave the text alone, so the color stays as it is.
         */
        public void changedUpdate(DocumentEvent e){}

        public void keyPressed(KeyEvent e){}
        public void keyReleased(KeyEvent e){
            int key=e.getKeyCode();
            if(key==KeyEvent.VK_ESCAPE) reset();
        }
        public void keyTyped(KeyEvent e){}

        private void updateColor(){
            // Example: the map holds "a" for this key; typing "ab" turns the text red, and
            // deleting back to "a" turns it black. A key missing from the map throws
            // NullPointerException.
            if( map.get(name).equals(getText()) ) setForeground(Color.BLACK);
            else setForeground(Color.RED);
        }

        private void reset(){
            // Only the field is emptied. The map changes when the field next fires an action or
            // loses focus.
            setText("");
        }

    }

}

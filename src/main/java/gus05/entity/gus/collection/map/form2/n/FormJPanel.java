/*
 * Shows a map as a form in which every row is two children: a key label followed by a value
 * component, laid out by FormLayout. The constructor hands the map to a FormPanelModel, which adds
 * the rows and later adds, removes or rewrites them. execute asks that model to rebuild every row
 * from the map.
 */
package gus05.entity.gus.collection.map.form2.n;

import gus05.framework.features.Execute;
import gus05.framework.features.Register;
import gus05.entity.gus.collection.map.string.guifactory.FormLayout;

import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class FormJPanel extends JPanel implements Execute, Register {

    private FormPanelModel model;

    public FormJPanel(Map map){
        setBorder(new EmptyBorder(10,10,10,10));
        setLayout(new FormLayout(20,5));
        model=new FormPanelModel(this,map);
    }

    public void addLabel(String text, JComponent comp){
        add(new JLabel(text));
        add(comp);
        revalidate();
    }

    /**
     * Row index maps to child index*2. The component is added first and the label is then added at
     * the same slot, which pushes the component to index*2+1 so the label comes before it.
     */
    public void insertLabelAt(int index, String text, JComponent comp){
        add(comp,index*2);
        add(new JLabel(text),index*2);
        revalidate();
    }

    /**
     * After the first remove, the component slides into slot index*2, so the second remove takes
     * it. Example: row 1 drops children 2 and 3.
     */
    public void removeLabelAt(int index){
        remove(index*2);
        remove(index*2);
        revalidate();
        repaint();
    }

    public void clear(){
        removeAll();
        repaint();
    }

    public void execute() throws Exception{
        model.mapChanged();
    }

    /** The values are labels, never editable: "editable" is accepted as it is. */
    public void register(String key, Object value) throws Exception{
        if( !key.equals("editable") ) throw new Exception("Unknown key: "+key);
    }

}

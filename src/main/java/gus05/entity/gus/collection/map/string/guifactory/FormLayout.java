/*
 * Lays out a container's children two by two: each even child is a label placed in the first
 * column, the following child is its component placed in the second column. The first column is
 * as wide as the widest label, the second takes the rest of the width. Each row is as high as the
 * higher of its two children; hgap separates the columns and vgap the rows.
 */
package gus05.entity.gus.collection.map.string.guifactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/** Two columns layout: labels and their components.
*/
public class FormLayout implements LayoutManager {

    private int hgap;
    private int vgap;

    public FormLayout(int hgap, int vgap){
        this.hgap=hgap;
        this.vgap=vgap;
    }

    public void addLayoutComponent(String name, Component comp){}
    public void removeLayoutComponent(Component comp){}

    public Dimension preferredLayoutSize(Container parent){
        return size(parent,true);
    }

    public Dimension minimumLayoutSize(Container parent){
        return size(parent,false);
    }

    private Dimension dim(Component c, boolean preferred){
        return preferred?c.getPreferredSize():c.getMinimumSize();
    }

    /**
     * Widths of the two columns and the total height of the rows.
     */
    private int[] measure(Container parent, boolean preferred){
        int w1=0,w2=0,h=0;
        int n=parent.getComponentCount();
        for(int i=0;i<n;i+=2){
            Dimension d1=dim(parent.getComponent(i),preferred);
            Dimension d2=i+1<n?dim(parent.getComponent(i+1),preferred):new Dimension();
            w1=Math.max(w1,d1.width);
            w2=Math.max(w2,d2.width);
            h+=Math.max(d1.height,d2.height)+(i>0?vgap:0);
        }
        return new int[]{w1,w2,h};
    }

    private Dimension size(Container parent, boolean preferred){
        synchronized(parent.getTreeLock()){
            Insets in=parent.getInsets();
            int[] m=measure(parent,preferred);
            return new Dimension(in.left+m[0]+hgap+m[1]+in.right, in.top+m[2]+in.bottom);
        }
    }

    public void layoutContainer(Container parent){
        synchronized(parent.getTreeLock()){
            Insets in=parent.getInsets();
            int w1=measure(parent,true)[0];
            int x2=in.left+w1+hgap;
            int w2=Math.max(0,parent.getWidth()-in.right-x2);
            int y=in.top;
            int n=parent.getComponentCount();
            for(int i=0;i<n;i+=2){
                Component label=parent.getComponent(i);
                Component comp=i+1<n?parent.getComponent(i+1):null;
                int h=label.getPreferredSize().height;
                if( comp!=null ) h=Math.max(h,comp.getPreferredSize().height);
                label.setBounds(in.left,y,w1,h);
                if( comp!=null ) comp.setBounds(x2,y,w2,h);
                y+=h+vgap;
            }
        }
    }
}

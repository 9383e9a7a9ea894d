/*
 * Turns the input into a FormJPanel, which shows each key of the map next to a label holding its
 * value.
 */
package gus05.entity.gus.collection.map.form2.n;

import java.util.Map;

/** Form:

Build a JPanel from the input map.
<BR>
<pre>
    Definition:
    -----------
    Transform:
        Map -> FormJPanel
</pre>
*/
public class Form2n implements
            gus05.framework.core.Entity
          , gus05.framework.features.Transform {

    public String getName(){
        return "gus.collection.map.form2.n";
    }
    public String getCreationDate(){
        return "2009.12.04";
    }

    /**
     * The input must be a Map or the cast throws ClassCastException. Each call builds a new panel.
     */
    public Object transform(Object in) throws Exception{
        Map all=(Map)in;
        return new FormJPanel(all);
    }
}

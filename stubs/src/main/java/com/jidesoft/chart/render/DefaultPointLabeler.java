// Stand-in for the commercial JIDE Charts class com.jidesoft.chart.render.DefaultPointLabeler (not
// served): the text shown for a chart point, by default the name of its category.
package com.jidesoft.chart.render;

import com.jidesoft.chart.model.Chartable;
import com.jidesoft.range.Category;

public class DefaultPointLabeler {

    /** The label of the point, null for none. */
    public String getDisplayText(Chartable chartable) {
        Object x = chartable.getX();
        return x instanceof Category ? ((Category<?>) x).getName() : String.valueOf(x);
    }
}

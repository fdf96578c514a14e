// Stand-in for the commercial JIDE Charts class com.jidesoft.chart.model.ChartCategory (not served): a
// category of the served jide-oss CategoryRange that carries the Highlight of its chart points.
package com.jidesoft.chart.model;

import com.jidesoft.range.Category;

public class ChartCategory<T> extends Category<T> {

    private final Highlight highlight;

    public ChartCategory(T value, Highlight highlight) {
        super(value == null ? null : value.toString(), value);
        this.highlight = highlight;
    }

    public Highlight getHighlight() {
        return highlight;
    }
}

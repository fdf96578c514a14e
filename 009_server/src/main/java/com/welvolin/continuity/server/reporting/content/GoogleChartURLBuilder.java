/*
 * Assembles a Google Chart API image URL for pie charts from values set through chained setters.
 * Each setter stores its value and returns the builder. build() then appends the query parameters
 * in a fixed order, each through a helper that URL-encodes values as UTF-8 and joins lists with
 * pipes or commas. State is kept between calls, so build() can run again after any setting
 * changes. A chart type and a data list must be set before build(), since both are dereferenced
 * without null checks.
 */
package com.welvolin.continuity.server.reporting.content;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.richclient.util.Assert;

public class GoogleChartURLBuilder {
    public enum ChartType {
        PIE, PIE3D
    }

    public enum LegendPosition {
        RIGHT, BOTTOM, TOP, LEFT
    }

    /**
     * The URI ends with '?' so that the first parameter build() appends (cht=) needs no leading
     * '&', while every later parameter starts with one.
     */
    private static final String BASE_URI = "http://chart.apis.google.com/chart?";

    private ChartType chartType;
    private int width;
    private int height;
    private List<String> legend;
    private List<String> labels;
    private List<String> colors;
    /**
     * The data list is stored by reference, unlike the three lists above, which are copied into
     * lists the builder owns. Later changes to the caller's list therefore show up in the next
     * build().
     */
    private List<Number> data;
    private String title;
    /**
     * Defaults to RIGHT, so build() emits a chdlp value even if legendPosition() is never called.
     * A null set here makes the switch in addLegendPosition throw a NullPointerException.
     */
    private LegendPosition legendPosition = LegendPosition.RIGHT;

    public GoogleChartURLBuilder() {
        legend = new ArrayList<>();
        labels = new ArrayList<>();
        colors = new ArrayList<>();
    }

    public GoogleChartURLBuilder width(int width) {
        this.width = width;
        return this;
    }

    public GoogleChartURLBuilder height(int height) {
        this.height = height;
        return this;
    }

    public GoogleChartURLBuilder chartType(ChartType chartType) {
        this.chartType = chartType;
        return this;
    }

    /**
     * Fills the legend list, not the labels list. The clear before addAll replaces earlier entries
     * rather than appending to them, and a null argument throws after the old entries are already
     * cleared.
     */
    public GoogleChartURLBuilder legends(List<String> labels) {
        legend.clear();
        legend.addAll(labels);
        return this;
    }

    public GoogleChartURLBuilder labels(List<String> labels) {
        this.labels.clear();
        this.labels.addAll(labels);
        return this;
    }

    public GoogleChartURLBuilder colors(List<String> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
        return this;
    }

    public GoogleChartURLBuilder title(String title) {
        this.title = title;
        return this;
    }

    public GoogleChartURLBuilder data(List<Number> data) {
        this.data = data;
        return this;
    }

    public GoogleChartURLBuilder legendPosition(LegendPosition legendPosition) {
        this.legendPosition = legendPosition;
        return this;
    }

    /**
     * Parameter order is cht, chs, chdl, chl, chco, chtt, chd, chdlp. Empty lists and a null title
     * still emit their key with an empty value. For example, PIE, width 200, height 100 and data
     * [1, 2] give ...?cht=p&chs=200x100&chdl=&chl=&chco=&chtt=&chd=t:1,2&chdlp=r.
     */
    public String build() {
        StringBuilder sb = new StringBuilder(BASE_URI);
        addChartType(sb);
        addChartSize(sb);
        addChartLegends(sb);
        addChartLabels(sb);
        addChartColors(sb);
        addChartTitle(sb);
        addChartData(sb);
        addLegendPosition(sb);
        return sb.toString();
    }

    private void addLegendPosition(StringBuilder sb) {
        sb.append("&chdlp=");
        switch (legendPosition) {
            case TOP:
                sb.append("t");
                break;
            case BOTTOM:
                sb.append("b");
                break;
            case LEFT:
                sb.append("l");
                break;
            case RIGHT:
                sb.append("r");
                break;
            // Unreachable for the four current constants; it falls back to right, like the field's
            // default.
            default:
                sb.append("r");
        }

    }

    /**
     * Uses form-style encoding: a space becomes '+', and a literal '|' or ',' inside a value
     * becomes %7C or %2C, so only the separators added by the list helpers stay raw. UTF-8 support
     * is guaranteed by the platform, so the catch only satisfies the checked exception.
     */
    private String encode(String input) {
        Assert.notNull(input);
        try {
            return URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private void addChartLabels(StringBuilder sb) {
        sb.append("&chl=");
        sb.append(createEncodedPipeList(labels));
    }

    private void addChartData(StringBuilder sb) {
        sb.append("&chd=t:");
        sb.append(createEncodedNumberList(data));
    }

    private void addChartTitle(StringBuilder sb) {
        sb.append("&chtt=");
        if (this.title != null) {
            sb.append(encode(this.title));
        }
    }

    private void addChartColors(StringBuilder sb) {
        sb.append("&chco=");
        sb.append(createEncodedPipeList(this.colors));
    }

    private void addChartLegends(StringBuilder sb) {
        sb.append("&chdl=");
        sb.append(createEncodedPipeList(this.legend));
    }

    /**
     * Joins the encoded values with '|' and adds no separator after the last one. ['Done', 'Not
     * done'] gives Done|Not+done, and an empty list gives an empty string.
     */
    private String createEncodedPipeList(List<String> param) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<String> iterator = param.iterator(); iterator.hasNext(); ) {
            String value = iterator.next();
            sb.append(encode(value));
            if (iterator.hasNext()) {
                sb.append("|");
            }
        }
        return sb.toString();
    }

    /**
     * Relies on each Number's own toString, so [3, 12.5] gives 3,12.5. A null element throws at
     * toString before encode is reached.
     */
    private String createEncodedNumberList(List<Number> param) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<Number> iterator = param.iterator(); iterator.hasNext(); ) {
            String value = iterator.next().toString();
            sb.append(encode(value));
            if (iterator.hasNext()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    private void addChartSize(StringBuilder sb) {
        sb.append("&chs=");
        sb.append(encode(getChartSize()));
    }

    /**
     * %s on an int prints plain decimal digits with no grouping, so 300 and 376 give 300x376.
     */
    private String getChartSize() {
        return String.format("%sx%s", width, height);
    }

    private void addChartType(StringBuilder sb) {
        sb.append("cht=");
        sb.append(encode(getChartType(chartType)));
    }

    /**
     * PIE3D maps to p3. PIE and any other value map to p, and a null type throws at the first
     * equals call.
     */
    private String getChartType(ChartType chartType) {
        if (chartType.equals(ChartType.PIE)) {
            return "p";
        }
        if (chartType.equals(ChartType.PIE3D)) {
            return "p3";
        }
        return "p";
    }

}

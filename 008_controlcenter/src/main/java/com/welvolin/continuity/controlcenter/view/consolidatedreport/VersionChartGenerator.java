/*
 * Builds and refreshes JIDE pie charts that show a count for each version, with one slice per map
 * entry. createChart sets up the chart's look and fills it from the map in the map's own order.
 * refreshChart ignores a null map and otherwise replaces the model using a copy sorted by version
 * name. getDataset turns each entry into a highlighted category point: blank versions get a grey
 * style under a localized "unknown" label, and the others take the next of eight company colours,
 * which are loaded once per generator.
 */
package com.welvolin.continuity.controlcenter.view.consolidatedreport;

import com.welvolin.continuity.common.company.CompanyColorsLoader;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.ChartType;
import com.jidesoft.chart.annotation.AutoPositionedLabel;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.model.RealPosition;
import com.jidesoft.chart.render.DefaultPieSegmentRenderer;
import com.jidesoft.chart.render.SimplePieLabelRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.CategoryRange;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

public class VersionChartGenerator {

    private static final Color GREY = new Color(220,220,220);

    private List<Color> colors;

    /**
     * The map is used unsorted here, so its iteration order decides both the slice order and which
     * colour each version gets. A null map fails inside getDataset.
     */
    public Chart createChart(Map<String, Long> versions, String title) {

        Chart chart = new Chart();
        chart.setOpaque(false);
        chart.setChartType(ChartType.PIE);
        chart.setShadowVisible(true);
        chart.setAntiAliasing(true);
        chart.setTitle(new AutoPositionedLabel(title));

        SimplePieLabelRenderer labelRenderer = new SimplePieLabelRenderer();
        labelRenderer.setBackground(Color.WHITE);
        labelRenderer.setOutlineColor(Color.WHITE);
        DefaultPieSegmentRenderer segmentRenderer = new DefaultPieSegmentRenderer();
        segmentRenderer.setPieLabelRenderer(labelRenderer);
        chart.setPieSegmentRenderer(segmentRenderer);

        DefaultChartModel model = getDataset(versions, chart);
        chart.setModel(model);

        return chart;
    }

    public void refreshChart(Map<String, Long> versions, Chart chart) {

        if (versions != null) {
            // sort the versions by name

            DefaultChartModel refreshedModel = getDataset(sort(versions), chart);
            chart.setModel(refreshedModel);
        }
    }

    protected DefaultChartModel getDataset(Map<String, Long> versions, Chart chart) {

        DefaultChartModel chartModel = new DefaultChartModel("Chart Model");
        CategoryRange<String> colours = new CategoryRange<String>();

        int counter = 0;
        // dynamically add points to the dataset based on the versions in the map
        for (String version : versions.keySet()) {
            // A null count for any key would fail on unboxing, so every key needs a value.
            long numberOf = versions.get(version);
            String category = version;

            // unknown versions are grey, the others take the next colour from the colour map
            ChartStyle chartStyle = null;
            if (StringUtils.isBlank(version)) {
                category = ViewUtil.getMessage("consolidatedReportViewPanel.versions.unknown");
                chartStyle = new ChartStyle(GREY);
            } else {
                // counter advances only when a colour is actually used, so blank versions do not
                // use up a slot. From the ninth non-blank version on, color is null and no
                // highlight style is registered for that slice.
                Color color = counter < getColors().size() ? getColors().get(counter) : null;

                if (color != null) {
                    // get the color from the color map for this series number
                    chartStyle = new ChartStyle(color);  // initialise the new chart style for this version
                    counter ++;
                }

            }

            // Each category gets its own Highlight named after it. The style is registered on the
            // chart against that highlight, and the same highlight is passed to the point, which
            // links the slice to its colour.
            final ChartCategory<String> chartCategory = new ChartCategory<String>(category, new Highlight(category));
            // set the new chart style for this version (if we have one)
            if (chartStyle != null) {
                // Styles are registered on the chart passed in, so on a refresh they are added to
                // the existing chart's highlight styles.
                chart.setHighlightStyle(chartCategory.getHighlight(), chartStyle);
            }

            colours.add(chartCategory);

            // assign the value to the model
            ChartPoint point = new ChartPoint(chartCategory, new RealPosition(numberOf), chartCategory.getHighlight());
            chartModel.addPoint(point);


        }
        return chartModel;
    }

    private List<Color> getColors() {

        // The list is filled on first use and then reused, so it always holds eight entries, in
        // the order of the numbered colour keys.
        if (colors == null) {

            colors = new ArrayList<Color>();

            colors.add(CompanyColorsLoader.get().getColor( "agent.version.color.1"));
            colors.add(CompanyColorsLoader.get().getColor( "agent.version.color.2"));
            colors.add(CompanyColorsLoader.get().getColor( "agent.version.color.3"));
            colors.add(CompanyColorsLoader.get().getColor( "agent.version.color.4"));
            colors.add(CompanyColorsLoader.get().getColor( "agent.version.color.5"));
            colors.add(CompanyColorsLoader.get().getColor( "agent.version.color.6"));
            colors.add(CompanyColorsLoader.get().getColor( "agent.version.color.7"));
            colors.add(CompanyColorsLoader.get().getColor( "agent.version.color.8"));
        }

        return colors;
    }

    private Map<String, Long> sort(Map<String, Long> versions) {

        // Copying into a new TreeMap sorts the keys and leaves the caller's map unchanged.
        TreeMap<String, Long> sorted = new TreeMap<String, Long>();
        sorted.putAll(versions);

        return  sorted;
    }
}

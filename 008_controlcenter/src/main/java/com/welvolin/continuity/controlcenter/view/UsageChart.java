package com.welvolin.continuity.controlcenter.view;

import com.welvolin.continuity.common.company.CompanyColors;
import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.ChartType;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.model.RealPosition;
import com.jidesoft.chart.render.AbstractPieSegmentRenderer;
import com.jidesoft.chart.render.DefaultPieSegmentRenderer;
import com.jidesoft.chart.render.DefaultPointLabeler;
import com.jidesoft.chart.render.Pie3DRenderer;
import com.jidesoft.chart.render.PieSegmentRenderer;
import com.jidesoft.chart.render.SimplePieLabelRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.CategoryRange;

import java.awt.Color;

import org.apache.commons.lang.StringUtils;

/**
 * Displays a usage chart.
 */
public class UsageChart extends Chart {

    /**
     * Create a titled 2D pie chart.
     *
     * @param name The name of the pie chart to use as the title.
     */
    public UsageChart(String name) {
        // The default form is titled and flat (not 3D).
        this(name, true, false);
    }

    /**
     * Create a pie chart with optionally specified title and 3D effect.
     *
     * @param name The name of the pie chart.
     * @param displayTitle True to display the name of the pie chart {@code name} as the title.
     * @param threeDimensional True to display the pie in three dimensions.
     */
    public UsageChart(String name, boolean displayTitle, boolean threeDimensional) {

        // Chart name.
        setName(name);
        // Transparent, so the chart takes the background of its container.
        setOpaque(false);


        // Chart type is a pie.
        setChartType(ChartType.PIE);
        setShadowVisible(true);
        setAntiAliasing(true);


        // Display the chart's name as the title
        if (displayTitle) {
            setTitle(name);
        }


        // Pie segment renderer.
        PieSegmentRenderer segmentRenderer;
        if (threeDimensional) {
            // Both branches must produce an AbstractPieSegmentRenderer, because the label renderer
            // is attached through that cast further down.
            segmentRenderer = new Pie3DRenderer();
            ((AbstractPieSegmentRenderer) segmentRenderer).setAlwaysShowOutlines(false);
            ((Pie3DRenderer) segmentRenderer).setSpotlightRatios(new float[]{
                0.5f, 0.5f, 0.51f, 0.52f
            });
        }
        else {
            segmentRenderer = new DefaultPieSegmentRenderer();
        }


        // The pie label. The label displays the category name and its size.
        SimplePieLabelRenderer pieLabelRenderer = new SimplePieLabelRenderer();
        pieLabelRenderer.setBackground(Color.WHITE);
        pieLabelRenderer.setOutlineColor(Color.WHITE);
        pieLabelRenderer.setPointLabeler(new DefaultPointLabeler() {
            public String getDisplayText(Chartable chartable) {

                // Category name; unnamed categories are not labelled.
                ChartCategory cat = (ChartCategory) chartable.getX();
                // Returning null leaves the segment unlabelled. setUsage passes "" as the
                // used-space name when its share is outside 7%-93%, so this is what hides that
                // label.
                if (StringUtils.isBlank(cat.getName())) {
                    return null;
                }

                // Display the category name and its size.
                RealPosition rp = (RealPosition) chartable.getY();
                // The position is truncated to whole bytes before it is formatted for display.
                return String.format("%s (%s)", cat.getName(), FileUtil.byteCountToDisplaySize((long) rp.position(), 2));
            }
        });
        ((AbstractPieSegmentRenderer) segmentRenderer).setPieLabelRenderer(pieLabelRenderer);


        // Set the chart's pie segment renderer.
        setPieSegmentRenderer(segmentRenderer);
    }

    /**
     * Set the usage of the pie chart {@code used}, {@code available} and total.
     * <p/>
     * If the percentage of used space is outside of 7% -> 93% then the used space is not
     * labelled, otherwise it is labelled. The available space is always labelled.
     *
     * @param usedText The labelled text for used space.
     * @param used      The value of used space.
     * @param availableText The labelled text for available space.
     * @param available The value of available space.
     */
    public void setUsage(String usedText, long used, String availableText, long available) {
        // Model.
        DefaultChartModel model = new DefaultChartModel("Chart Model");


        // Determine the usage color for the chart.
        UsageColor usageColor = UsageColor.getUsageColorFor(used, available);


        // If the used space is a very small or very large share then do not
        // label it but add it to the chart; otherwise label the used space.
        boolean showUsed = true;
        // The sum is taken in double so two large long values cannot overflow. If both are 0,
        // percentage is NaN, every comparison below is false, and the used space stays labelled.
        double total = (double) used + (double) available;
        double percentage = (double) used / total;
        // Example: used 5 and available 95 give 0.05, so the used label is hidden. Used 50 and
        // available 50 give 0.5, so it is shown.
        if (percentage < 0.07 || percentage > 0.93) {
            showUsed = false;
        }


        // Add the used space to the model.
        createCategory(model, (showUsed) ? usedText : "", used, usageColor.getUsedColor());


        // Add the available space to the model
        createCategory(model, availableText, available, usageColor.getAvailableColor());


        // Update the chart model.
        setModel(model);
    }

    /**
     * Create a category in the chart model.
     *
     * @param model        The model where the catagory is to be attached.
     * @param categoryName The name of the category.
     * @param value        The value of the category.
     * @param color        The segment color of the category.
     */
    private void createCategory(DefaultChartModel model, String categoryName, long value, Color color) {
        // Category value.
        CategoryRange<String> ranges = new CategoryRange<String>();
        // The category name also keys its Highlight, and each segment's colour is bound to that
        // highlight.
        ChartCategory<String> chartCategory = new ChartCategory<String>(categoryName, new Highlight(categoryName));
        ranges.add(chartCategory);

        ChartPoint point = new ChartPoint(chartCategory, new RealPosition(value), chartCategory.getHighlight());
        model.addPoint(point);
        // The colour is attached to this category's highlight only, so each segment keeps its own
        // colour.
        setHighlightStyle(chartCategory.getHighlight(), new ChartStyle(color));
    }

    /**
     * The constants read their colours from the application context when the enum first
     * initialises. That context must be available on first use, or class initialisation fails.
     */
    private enum UsageColor {

        /**
         * Normal usage.
         */
        NORMAL(ApplicationContextUtils.getBean(CompanyColors.class).getColor("storage.usage.normal.start"),
                ApplicationContextUtils.getBean(CompanyColors.class).getColor("storage.usage.normal.end")),

        /**
         * Warning of usage.
         */
        WARNING(ApplicationContextUtils.getBean(CompanyColors.class).getColor("storage.usage.warning.start"),
                ApplicationContextUtils.getBean(CompanyColors.class).getColor("storage.usage.warning.end")),

        /**
         * Critical usage.
         */
        CRITICAL(ApplicationContextUtils.getBean(CompanyColors.class).getColor("storage.usage.critical.start"),
                ApplicationContextUtils.getBean(CompanyColors.class).getColor("storage.usage.critical.end"));

        private Color usedColor;
        private Color availableColor;

        /**
         * Construct the usage being given the used and available space colors for it.
         *
         * @param usedColor      The used space color to be used by the pie chart.
         * @param availableColor The available space color to be used by the pie chart.
         */
        UsageColor(Color usedColor, Color availableColor) {
            this.usedColor = usedColor;
            this.availableColor = availableColor;
        }

        /**
         * @param used     The bytes used.
         * @param available The bytes available.
         * @return the usage for the pie chart.
         */
        public static UsageColor getUsageColorFor(long used, long available) {
            // Shares of 0.9 or more are CRITICAL and 0.8 up to 0.9 are WARNING. Example: used 85
            // and available 15 give 0.85, which is WARNING. If both are 0 the share is NaN and the
            // result is NORMAL.
            long total = used + available;
            double val = (double) used / (double) total;
            if (val >= .9) {
                return CRITICAL;
            }
            else if (val >= .8) {
                return WARNING;
            }
            else {
                return NORMAL;
            }
        }

        /**
         * @return the primary color for used space.
         */
        public Color getUsedColor() {
            return usedColor;
        }

        /**
         * @return the primary color for available space.
         */
        public Color getAvailableColor() {
            return availableColor;
        }
    }
}

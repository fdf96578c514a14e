/*
 * Builds JIDE pie charts of backup outcome counts per reason category. createChart sets up an
 * unframed, anti-aliased pie with a shadow and white-backed segment labels. Both createChart and
 * refreshChart fill the chart through getDataset, which adds one segment per category with a
 * resolved display name and a colour for that category. refreshChart first copies the counts into
 * a TreeMap ordered by OutcomesComparator, so refreshed segments follow a fixed category order;
 * createChart keeps the caller map's iteration order. The colour map is built lazily once per
 * generator and then reused.
 */
package com.welvolin.continuity.commonui.protection;

import com.welvolin.continuity.common.ViewUtil;
import com.welvolin.continuity.common.company.CompanyColorsLoader;
import com.welvolin.continuity.commonui.message.MessageResolver;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReasonCategory;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.ChartType;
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
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

public class ChartGenerator {

    /**
     * Map of the colors to be used for each category.
     */
    private Map<BackupSessionEventReasonCategory, Color> categoryColorMap;

    public Chart createChart( Map<BackupSessionEventReasonCategory, Long> outcomeOccurrences ) {
        Chart chart = new Chart();
        chart.setName( ViewUtil.getMessage( "chartGenerator.outcome.reason.chart" ) );
        chart.setOpaque( false );
        chart.setChartType( ChartType.PIE );
        chart.setShadowVisible( true );
        chart.setAntiAliasing( true );
        SimplePieLabelRenderer labelRenderer = new SimplePieLabelRenderer();
        labelRenderer.setBackground( Color.WHITE );
        labelRenderer.setOutlineColor( Color.WHITE );
        DefaultPieSegmentRenderer segmentRenderer = new DefaultPieSegmentRenderer();
        segmentRenderer.setPieLabelRenderer( labelRenderer );
        chart.setPieSegmentRenderer( segmentRenderer );

        DefaultChartModel model = getDataset( outcomeOccurrences, chart );
        chart.setModel( model );

        return chart;
    }

    /**
     * Replaces the chart's model instead of editing it; the highlight styles are set again on the
     * same chart while getDataset builds the new model.
     */
    public void refreshChart( Map<BackupSessionEventReasonCategory, Long> outcomeOccurrences, Chart chart ) {

        DefaultChartModel refreshedModel = getDataset( sort( outcomeOccurrences ), chart );
        chart.setModel( refreshedModel );
    }

    protected DefaultChartModel getDataset( Map<BackupSessionEventReasonCategory, Long> outcomeOccurrences, Chart chart ) {
        DefaultChartModel chartModel = new DefaultChartModel( "Chart Model" );

        CategoryRange<String> colours = new CategoryRange<String>();
        for (BackupSessionEventReasonCategory category : outcomeOccurrences.keySet()) {

            Long occurrence = outcomeOccurrences.get( category );

            // Categories mapped to null are skipped, so they get no segment.
            if (occurrence != null) {

                // The message key is
                // BackupSessionEventReason.BackupSessionEventReasonCategory.<category>, e.g.
                // ending in PROTECTED for a category whose toString is PROTECTED. MessageResolver
                // returns the key itself when nothing is defined, so the fallback below applies
                // only to a blank message.
                String categoryKey = String.format( "%s.%s.%s", BackupSessionEventReason.class.getSimpleName(),
                        BackupSessionEventReasonCategory.class.getSimpleName(), category.toString() );

                String categoryName = MessageResolver.getMessage( categoryKey );
                if (StringUtils.isBlank( categoryName )) {
                    categoryName = category.toString();
                }

                // The highlight is named after the display name and shared by the category and its
                // point, which lets setHighlightStyle colour this segment.
                ChartCategory<String> chartCategory = new ChartCategory<String>( categoryName, new Highlight(
                        categoryName ) );
                colours.add( chartCategory );
                ChartPoint point = new ChartPoint( chartCategory, new RealPosition( occurrence.longValue() ),
                        chartCategory.getHighlight() );
                chartModel.addPoint( point );

                Color color = getCategoryColorMap().get( category );
                // Categories without a configured colour keep the chart's default highlight style.
                if (color != null) {

                    chart.setHighlightStyle( chartCategory.getHighlight(), new ChartStyle( color ) );
                }

            }
        }

        return chartModel;
    }

    /**
     * Lazily filled with the company colour for each of the eight categories; a null colour from
     * getColor stays in the map and is then ignored by getDataset.
     */
    private Map<BackupSessionEventReasonCategory, Color> getCategoryColorMap() {

        if (categoryColorMap == null) {

            categoryColorMap = new HashMap<BackupSessionEventReasonCategory, Color>();
            categoryColorMap.put( BackupSessionEventReasonCategory.PROTECTED,
                    CompanyColorsLoader.get().getColor( "chart.protected" ) );
            categoryColorMap.put( BackupSessionEventReasonCategory.NO_BACKUPS_PERFORMED,
                    CompanyColorsLoader.get().getColor( "chart.no_backups_performed" ) );
            categoryColorMap.put( BackupSessionEventReasonCategory.BACKUP_RELATED,
                    CompanyColorsLoader.get().getColor( "chart.backup_related" ) );
            categoryColorMap.put( BackupSessionEventReasonCategory.ACCOUNT_RELATED,
                    CompanyColorsLoader.get().getColor( "chart.account_related" ) );
            categoryColorMap.put( BackupSessionEventReasonCategory.CONNECTION_RELATED,
                    CompanyColorsLoader.get().getColor( "chart.connection_related" ) );
            categoryColorMap.put( BackupSessionEventReasonCategory.LICENSE_RELATED,
                    CompanyColorsLoader.get().getColor( "chart.license_related" ) );
            categoryColorMap.put( BackupSessionEventReasonCategory.QUOTA_RELATED,
                    CompanyColorsLoader.get().getColor( "chart.quota_related" ) );
            categoryColorMap.put( BackupSessionEventReasonCategory.OTHER,
                    CompanyColorsLoader.get().getColor( "chart.other" ) );
        }

        return categoryColorMap;
    }

    /**
     * Returns a sorted copy; the caller's map is left unchanged.
     */
    private Map<BackupSessionEventReasonCategory, Long> sort( Map<BackupSessionEventReasonCategory, Long> outcomeOccurrences ) {

        Map<BackupSessionEventReasonCategory, Long> sortedOutcomes = new TreeMap<BackupSessionEventReasonCategory, Long>(
                new OutcomesComparator() );
        sortedOutcomes.putAll( outcomeOccurrences );

        return sortedOutcomes;
    }

    /**
     * Orders categories by their position in index, so PROTECTED (position 0) comes before OTHER
     * (position 7) and compare(PROTECTED, OTHER) returns -1.
     */
    private static class OutcomesComparator implements Comparator<BackupSessionEventReasonCategory> {

        /**
         * The order in which the BackupSessionEventReasonCategory values are sorted.
         */
        private List<BackupSessionEventReasonCategory> index = Arrays.asList(
                BackupSessionEventReasonCategory.PROTECTED, BackupSessionEventReasonCategory.NO_BACKUPS_PERFORMED,
                BackupSessionEventReasonCategory.BACKUP_RELATED, BackupSessionEventReasonCategory.ACCOUNT_RELATED,
                BackupSessionEventReasonCategory.CONNECTION_RELATED, BackupSessionEventReasonCategory.LICENSE_RELATED,
                BackupSessionEventReasonCategory.QUOTA_RELATED, BackupSessionEventReasonCategory.OTHER );

        @Override
        public int compare( BackupSessionEventReasonCategory o1, BackupSessionEventReasonCategory o2 ) {

            if (o1.equals( o2 )) {

                return 0;
            }

            // A category absent from index has position -1 and so sorts before every listed one.
            return index.indexOf( o1 ) > index.indexOf( o2 ) ? 1 : -1;
        }
    }

}

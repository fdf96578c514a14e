/*
 * Supplies the business-specific parts of a visual report. It names the report type as BUSINESS,
 * builds the header title from the report frequency, and adds volume storage usage, storage
 * savings and three localized section headings. Everything it adds goes into the templateData map
 * that the caller passes in, and the method returns that same map.
 */
package com.welvolin.continuity.server.reporting.content;

import com.welvolin.continuity.common.ViewUtil;
import com.welvolin.continuity.common.company.ReportColors;
import com.welvolin.continuity.server.reporting.ReportType;

import java.util.Map;

/**
 * Implementation of the {@link ReportContentGenerator} specific to generation
 * for a business report, inheriting certain common functions from the
 * VisualReportContentGenerator.
 * 
 */
public class BusinessReportContentGenerator extends VisualReportContentGenerator {
    @Override
    protected ReportType getReportType() {
        return ReportType.BUSINESS;
    }

    public BusinessReportContentGenerator(ReportColors reportColors) {
        super(reportColors);
    }

    /**
     * Writes into the given templateData map and returns it rather than a copy, so these entries
     * sit beside whatever the map already held.
     */
    @Override
    protected Map<String, Object> getAdditionalTemplateData(Map<String, Object> reportData,
            Map<String, Object> templateData) {
        addBusinessReportHeaderTitle(templateData, reportData);
        addVolumeStorageUsage(templateData, reportData);
        addStorageSavings(templateData, reportData);
        return templateData;
    }

    private void addBusinessReportHeaderTitle(Map<String, Object> templateData, Map<String, Object> reportData) {
        // The title is the localized frequency and the localized business title, joined by the
        // single space in the "%s %s" format.
        templateData.put("reportHeaderTitle",
                String.format("%s %s", getReportFrequencyI18N(reportData),
                        ViewUtil.getMessage("emailReporting.report.business.title")));
    }

    /* (non-Javadoc)
     * @see com.welvolin.continuity.server.reporting.content.VisualReportContentGenerator#addSubHeaderText(java.util.Map)
     */
    @Override
    protected void addSubHeaderText(Map<String, Object> templateData) {
        // Sets headings for the system status, backup status and usage statistics sections,
        // whereas the consolidated generator sets only the system status heading.
        templateData.put("systemStatusHeaderText", ViewUtil.getMessage("emailReporting.report.system.status"));
        templateData.put("backupStatusHeaderText", ViewUtil.getMessage("emailReporting.report.backup.status"));
        templateData.put("usageStatisticsHeaderText", ViewUtil.getMessage("emailReporting.report.usage.statistics"));
    }
}

/*
 * Fills the template data for the technical report on top of the shared steps of
 * VisualReportContentGenerator. getAdditionalTemplateData adds group protection details, user
 * protection status, a header title, per-group rating summaries and storage figures to the map it
 * receives, then returns that same map. The group steps follow two report parameters: whether all
 * groups or only a filtered list are included, and whether unprotected users are listed at all.
 * addSubHeaderText supplies the localized section headings.
 */
package com.welvolin.continuity.server.reporting.content;

import com.welvolin.continuity.common.ViewUtil;
import com.welvolin.continuity.common.company.ReportColors;
import com.welvolin.continuity.core.report.GroupProtectionSummary;
import com.welvolin.continuity.core.report.ProtectionGroups;
import com.welvolin.continuity.core.report.ProtectionRating;
import com.welvolin.continuity.core.report.ServerProtectionSummary;
import com.welvolin.continuity.server.reporting.ReportType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TechnicalReportContentGenerator extends VisualReportContentGenerator {

    @Override
    protected ReportType getReportType() {
        return ReportType.TECHNICAL;
    }

    public TechnicalReportContentGenerator(ReportColors reportColors) {
        super(reportColors);
    }

    /**
     * Mutates the templateData map passed in and returns that same instance; no new map is
     * created.
     */
    @Override
    protected Map<String, Object> getAdditionalTemplateData(Map<String, Object> reportData,
                                                            Map<String, Object> templateData) {
        addGroupProtectionStatus(reportData, templateData);
        addUserProtectionStatus(templateData, reportData, 300, 376);

        addBusinessReportHeaderTitle(templateData, reportData);
        addGroupProtectionStatusSummary(reportData, templateData);

        addVolumeStorageUsage(templateData, reportData);
        addDedupeStorageUsage(templateData, reportData);
        addStorageSavings(templateData, reportData);
        return templateData;
    }

    /**
     * Joins the localized frequency and the technical title message with a single space, e.g.
     * Weekly and Technical Report give Weekly Technical Report.
     */
    private void addBusinessReportHeaderTitle(Map<String, Object> templateData, Map<String, Object> reportData) {
        templateData.put(ReportConstants.REPORT_HEADER_TITLE,
                String.format("%s %s", getReportFrequencyI18N(reportData), ViewUtil.getMessage("emailReporting.report.technical.title")));
    }

    @Override
    protected void addSubHeaderText(Map<String, Object> templateData) {
        templateData.put(ReportConstants.SYSTEM_STATUS_HEADER_TEXT, ViewUtil.getMessage("emailReporting.report.system.status"));
        templateData.put(ReportConstants.BACKUP_STATUS_HEADER_TEXT, ViewUtil.getMessage("emailReporting.report.backup.status"));
        templateData.put(ReportConstants.GROUP_STATUS_HEADER_TEXT, ViewUtil.getMessage("emailReporting.report.group.status"));
        templateData.put(ReportConstants.USER_STATUS_HEADER_TEXT, ViewUtil.getMessage("emailReporting.report.user.status"));
        templateData.put(ReportConstants.USAGE_STATISTICS_HEADER_TEXT, ViewUtil.getMessage("emailReporting.report.usage.statistics"));
        templateData.put(ReportConstants.UNPROTECTED_USERS_HEADER_TEXT, ViewUtil.getMessage("emailReporting.report.unprotected.users"));

    }

    /**
     * Takes the rating summaries for all groups or only for the filtered names, then turns each
     * rating into a GroupSummary. The percentage is protectedFactor times 100, rounded, so a
     * factor of 0.666 gives Math.round(66.6) = 67, and a group with 2 of 3 users protected passes
     * 2 and 3 as the counts.
     */
    private void addGroupProtectionStatusSummary(Map<String, Object> reportData, Map<String, Object> templateData) {
        List<GroupSummary> groupSummaries = new ArrayList<>();
        ServerProtectionSummary protectionData = getServerProtectionSummary(reportData);
        ProtectionGroups groupProtectionSummary = protectionData.getProtectionGroups();

        Map<String, ProtectionRating> ratingSummaries;
        if (includeAllGroups(reportData)) {
            ratingSummaries = groupProtectionSummary.getGroupProtectionRatingSummaries();
        } else {
            ratingSummaries = groupProtectionSummary.getGroupProtectionRatingSummaries(getFilteredGroups(reportData));
        }

        // List order follows the iteration order of the returned map; no sorting happens here.
        for (Map.Entry<String, ProtectionRating> entry : ratingSummaries.entrySet()) {
            ProtectionRating rating = entry.getValue();
            groupSummaries.add(new GroupSummary(entry.getKey(), Math.round(entry.getValue().getProtectedFactor() * 100.0), rating.getProtectedUsers(), rating.getTotalUsers()));
        }
        templateData.put(ReportConstants.GROUP_RATING_SUMMARIES, groupSummaries);
    }

    /**
     * The chart reference is stored whatever the parameters say. The summary list and the present
     * flag are added only when unprotected users are included, so otherwise both keys are absent
     * from the map.
     */
    private void addGroupProtectionStatus(Map<String, Object> reportData, Map<String, Object> templateData) {
        templateData.put(ReportConstants.KEY_CHARTS_GROUP_STATUS, ucid(ReportConstants.CHART_GROUP_STATUS, templateData));
        // The Boolean result is unboxed here, so if the parameter resolves to null, this line
        // throws a NullPointerException.
        if (includeUnprotectedUsers(reportData)) {
            ProtectionGroups protectionGroups = getServerProtectionSummary(reportData).getProtectionGroups();
            List<GroupProtectionSummary> summaries = protectionGroups.getGroupProtectionSummaries();
            if (!includeAllGroups(reportData)) {
                summaries = getFilteredGroupProtectionSummaries(summaries, getFilteredGroups(reportData));
            }
            // The loop stops at the first group with unprotected users; an empty summary list
            // leaves the flag false.
            boolean unprotectedUsersPresent = false;
            for (GroupProtectionSummary summary : summaries) {
                if (summary.hasUnprotectedUsers()) {
                    unprotectedUsersPresent = true;
                    break;
                }
            }
            templateData.put(ReportConstants.KEY_GROUP_PROTECTION_SUMMARIES, summaries);
            templateData.put(ReportConstants.KEY_UNPROTECTED_USERS_PRESENT, unprotectedUsersPresent);
        }
    }

    /**
     * Keeps each summary whose group name exactly equals, case-sensitively, one of the filtered
     * names, and keeps the original summary order. The break means a name listed twice still adds
     * the summary only once. Work grows with the number of summaries times the number of names.
     */
    private List<GroupProtectionSummary> getFilteredGroupProtectionSummaries(List<GroupProtectionSummary> summaries, List<String> filteredGroups) {
        List<GroupProtectionSummary> result = new ArrayList<>();
        for (GroupProtectionSummary summary : summaries) {
            for (String groupName : filteredGroups) {
                if (summary.getGroupName().equals(groupName)) {
                    result.add(summary);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Casts the raw parameter value, so a value of any type other than Boolean throws a
     * ClassCastException.
     */
    private Boolean includeUnprotectedUsers(Map<String, Object> reportData) {
        return (Boolean) getReportParameter(reportData, ReportConstants.KEY_REPORT_INCLUDE_UNPROTECTED_USERS);
    }

}

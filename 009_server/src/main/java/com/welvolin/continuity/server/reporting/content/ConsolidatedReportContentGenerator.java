/*
 * Turns the ConsolidatedReportInfo stored under the "consolidatedReportInfo" key of the report
 * data into template values, images and an email subject for the consolidated report. Each
 * override reads that object again from the map instead of caching it, so every method needs the
 * entry to be present and of that type. Version and user-status breakdowns become pie chart URLs
 * built with GoogleChartURLBuilder. The protected factor drives the rating text, the band of the
 * rating image, and whether the no-data image is used instead.
 */
package com.welvolin.continuity.server.reporting.content;

import com.welvolin.continuity.common.ViewUtil;
import com.welvolin.continuity.common.company.ReportColors;
import com.welvolin.continuity.commonui.message.MessageResolver;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReasonCategory;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReportInfo;
import com.welvolin.continuity.server.reporting.ReportType;

import java.io.IOException;
import java.net.URISyntaxException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Generates the template data for the consolidated report from the
 * consolidated report info.
 * 
 */
public class ConsolidatedReportContentGenerator extends VisualReportContentGenerator {

    /**
     * @param reportColors
     *            Colors used to represent various data on the report.
     */
    public ConsolidatedReportContentGenerator(ReportColors reportColors) {
        super(reportColors);
    }

    @Override
    protected void addSubHeaderText(Map<String, Object> templateData) {
        // Only the system status heading is set here, unlike the business report, which also sets
        // backup and usage headings.
        templateData.put("systemStatusHeaderText", ViewUtil.getMessage("emailReporting.report.system.status"));
    }

    /**
     * Builds the email subject line from the report type, the server name and
     * the protected percentage.
     * 
     * @param reportData
     */
    @Override
    protected String getEmailSubject(Map<String, Object> reportData) {
        ConsolidatedReportInfo info = (ConsolidatedReportInfo) reportData.get("consolidatedReportInfo");
        NumberFormat percentageFormat = NumberFormat.getPercentInstance();
        // The report type name is lowercased and then capitalized, so CONSOLIDATED becomes
        // Consolidated. The percent format multiplies the factor by 100, so 0.85 renders as 85% in
        // the default locale.
        return ViewUtil.getMessage("emailReporting.report.protected",
                new Object[] { StringUtils.capitalize(StringUtils.lowerCase(getReportType().toString())),
                        getServerSummary(reportData).getServerName(),
                        percentageFormat.format(info.getProtectedFactor()) });
    }

    @Override
    protected Map<String, Object> getAdditionalTemplateData(Map<String, Object> reportData,
            Map<String, Object> templateData) {
        // Header texts go in first, then the counts and version charts taken from the info, then
        // storage figures. The user status chart is fixed at 250 high by 300 wide.
        addConsolidatedHeader(reportData, templateData);
        addConsolidatedReportInfo(reportData, templateData);
        addVolumeStorageUsage(templateData, reportData);
        addStorageSavings(templateData, reportData);
        // Sets "hasUserStatusData" from the size of the user status map.
        addUserProtectionStatus(templateData, reportData, 250, 300);
        // "protectionHasData" is set by addProtectionRating, which runs after this method.
        return templateData;
    }

    @Override
    protected void addProtectionSummary(Map<String, Object> reportData, Map<String, Object> templateData) {
        ConsolidatedReportInfo info = (ConsolidatedReportInfo) reportData.get("consolidatedReportInfo");
        // Both factors pass through encodeProtectionFactor, while the user counts go in unchanged.
        // When both factors are zero, the no-data image reference is added as well, matching the
        // image that addNotDataImage attaches.
        templateData.put("protectionFactor", encodeProtectionFactor(info.getProtectedFactor()));
        templateData.put("unprotectedFactor", encodeProtectionFactor(info.getUnprotectedFactor()));
        templateData.put("totalProtectedUsers", info.getProtectedUsers());
        templateData.put("totalUnprotectedUsers", info.getUnProtectedUsers());
        templateData.put("totalUsers", info.getTotalUsers());
        addAdditionalProtectionSummaryData(reportData, templateData);
        if (!hasProtectionRatingData(info)) {
            templateData.put("noDataImage", ucid("noDataImage", templateData));
        }
    }

    @Override
    protected void addStandardIcons(Map<String, Object> reportData, Map<String, Object> templateData) {
        // Registers a template reference for each of the five chevron icons; getImages loads
        // images under the same five names.
        templateData.put("rpt-chevron-tick", ucid("rpt-chevron-tick", templateData));
        templateData.put("rpt-chevron-arrow", ucid("rpt-chevron-arrow", templateData));
        templateData.put("rpt-chevron-user", ucid("rpt-chevron-user", templateData));
        templateData.put("rpt-chevron-error", ucid("rpt-chevron-error", templateData));
        templateData.put("rpt-chevron-info", ucid("rpt-chevron-info", templateData));
    }

    @Override
    protected final Map<String, byte[]> getImages(Map<String, Object> reportData, Map<String, Object> templateData) {
        try {
            // Read from templateData, so the template data must already be built before images are
            // requested.
            String id = (String) templateData.get("id");

            Map<String, byte[]> images = new HashMap<String, byte[]>();
            addStaticImage("rpt-chevron-error", images, id);
            addStaticImage("rpt-chevron-arrow", images, id);
            addStaticImage("rpt-chevron-tick", images, id);
            addStaticImage("rpt-chevron-user", images, id);
            addStaticImage("rpt-chevron-info", images, id);
            addStaticImage("rpt-header-logo1", images, id);
            addStaticImage("rpt-header-logo2", images, id);

            // The rating bands cover every value, so exactly one of these two images is requested.
            // It is the rating image when either factor is non-zero, and the no-data image when
            // both are zero.
            addProtectionRatingImage(reportData, images, templateData);
            addNotDataImage(reportData, images);

            // Extra images are merged last, so an extra image under an existing key replaces the
            // static image loaded earlier.
            Map<String, byte[]> additionalImages = getAdditionalImages(reportData, templateData);
            if (MapUtils.isNotEmpty(additionalImages)) {
                images.putAll(additionalImages);
            }

            return images;
        } catch (Exception ex) {
            // Any failure, checked or unchecked, is rethrown as ContentGeneratorException with the
            // original cause kept.
            throw new ContentGeneratorException("Unable to generate image list for report", ex);
        }
    }

    @Override
    protected void addNotDataImage(Map<String, Object> reportData, Map<String, byte[]> images) throws IOException,
            URISyntaxException {
        if (!hasProtectionRatingData(reportData)) {
            addProtectionStatusImage("icon_nodata_info.png", "noDataImage", images);
        }
    }

    @Override
    protected boolean hasProtectionRatingData(Map<String, Object> reportData) {
        ConsolidatedReportInfo info = (ConsolidatedReportInfo) reportData.get("consolidatedReportInfo");
        return hasProtectionRatingData(info);
    }

    private boolean hasProtectionRatingData(ConsolidatedReportInfo info) {
        // Data counts as present when either factor is non-zero; a report where both factors are
        // exactly zero is treated as having no rating data.
        return info.getProtectedFactor() != 0 || info.getUnprotectedFactor() != 0;
    }

    private Object addConsolidatedHeader(Map<String, Object> reportData, Map<String, Object> templateData) {
        // Sets the localized section headings and the title; the title reads as the localized
        // frequency, a space, then the consolidated title.
        templateData.put("protectionStatusHeaderText",
                ViewUtil.getMessage("emailReporting.report.consolidated.protection.title"));
        templateData.put("versionsText", ViewUtil.getMessage("emailReporting.report.consolidated.versions.title"));
        templateData.put("userStatusHeaderText",
                ViewUtil.getMessage("emailReporting.report.consolidated.userStatus.title"));
        templateData.put("serversStatusHeaderText",
                ViewUtil.getMessage("emailReporting.report.consolidated.servers.title"));
        templateData.put("reportHeaderTitle",
                String.format("%s %s", getReportFrequencyI18N(reportData),
                        ViewUtil.getMessage("emailReporting.report.consolidated.title")));
        return templateData;
    }

    private void addConsolidatedReportInfo(Map<String, Object> reportData, Map<String, Object> templateData) {
        ConsolidatedReportInfo info = (ConsolidatedReportInfo) reportData.get("consolidatedReportInfo");
        // Values are copied straight from the info object: "noServer" carries the count of
        // successful servers and "totalServers" the overall count.
        templateData.put("noServer", info.getNoOfSuccessful());
        templateData.put("totalServers", info.getNoOfServers());
        templateData.put("activeLicenses", info.getActiveLicenses());
        templateData.put("availableLicenses", info.getAvailableLicenses());
        templateData.put("noUsersDisabled", info.getDisabledUsers());
        templateData.put("agentVersionsUrl",
                generateVersionChart(info.getAgentVersions(),
                        ViewUtil.getMessage("emailReporting.report.consolidated.versions.agent.title")));
        templateData.put("serversVersionsUrl",
                generateVersionChart(info.getServerVersions(),
                        ViewUtil.getMessage("emailReporting.report.consolidated.versions.server.title")));
        templateData.put("servers", info.getServerSummaries());
        templateData.put("formatter", new Formatter());
    }

    /**
     * Builds a 150 by 150 pie chart URL with the legend at the bottom and one slice per version.
     * The first pass sums the counts so that the second pass can give each slice its share. With
     * counts 3 and 1, the total is 4 and the slices are 75 and 25.
     */
    private String generateVersionChart(Map<String, Long> versions, String title) {
        List<String> legends = new ArrayList<String>();
        List<String> colors = new ArrayList<String>();
        List<Number> data = new ArrayList<Number>();
        int pos = 0;

        long total = 0;
        for (String version : versions.keySet()) {
            long numberOf = versions.get(version);
            total += numberOf;
        }
        for (String version : versions.keySet()) {
            long numberOf = versions.get(version);
            // numberOf * 100 / total is long integer division, so it is truncated before
            // Math.round sees it. Counts of 1, 1 and 1 give 33 each, and the slices sum to 99
            // rather than 100.
            data.add(Integer.valueOf(Math.round(numberOf * 100 / total)));

            // A null or empty version string is labelled with the localized unknown-version text,
            // still followed by its count in parentheses.
            if (!StringUtils.isEmpty(version)) {
                legends.add(String.format("%s (%s)", version, numberOf));
            } else {
                legends.add(String.format("%s (%s)", ViewUtil.getMessage("emailReporting.report.version.unknown"),
                        numberOf));
            }
            // Colors are taken by position from versionsColorList. Slice colors therefore follow
            // the map's key iteration order, and that list needs at least as many entries as there
            // are versions.
            colors.add(versionsColorList.get(pos));
            pos++;
        }
        // No data fill in
        if (data.isEmpty()) {
            // With an empty map, a single full slice with the no-data label and a fixed color is
            // drawn, so the chart still renders.
            data.add(Integer.valueOf(100));
            colors.add("C20F0E");
            legends.add(ViewUtil.getMessage("emailReporting.report.consolidated.noDataAvailable"));
        }

        return new GoogleChartURLBuilder().chartType(GoogleChartURLBuilder.ChartType.PIE).colors(colors).data(data)
                                          .height(150).legends(legends).title(title).width(150)
                                          .legendPosition(GoogleChartURLBuilder.LegendPosition.BOTTOM).build();
    }

    /**
     * Uses the same two-pass share calculation as the version chart, with one slice per backup
     * session event reason category and a size chosen by the caller. An empty status map produces
     * a chart with no slices rather than a no-data fill, and hasUserStatusData is set to false.
     */
    @Override
    protected void addUserProtectionStatus(Map<String, Object> templateData, Map<String, Object> reportData,
            int height, int width) {
        ConsolidatedReportInfo info = (ConsolidatedReportInfo) reportData.get("consolidatedReportInfo");
        List<String> legends = new ArrayList<String>();
        List<String> colors = new ArrayList<String>();
        List<Number> data = new ArrayList<Number>();

        long total = 0;
        for (BackupSessionEventReasonCategory category : info.getUserStatus().keySet()) {
            Long occurrence = info.getUserStatus().get(category);
            total += occurrence;
        }
        for (BackupSessionEventReasonCategory category : info.getUserStatus().keySet()) {
            Long occurrence = info.getUserStatus().get(category);
            // The message key joins the simple names of the two classes and the category's
            // toString with dots. When no message is found for that key, the raw category name is
            // used as the label.
            String categoryKey = String.format("%s.%s.%s", BackupSessionEventReason.class.getSimpleName(),
                    BackupSessionEventReasonCategory.class.getSimpleName(), category.toString());
            String categoryName = MessageResolver.getMessage(categoryKey);
            if (StringUtils.isBlank(categoryName)) {
                categoryName = category.toString();
            }
            legends.add(String.format("%s (%d)", categoryName, occurrence));
            // Colors are looked up per category in categoryColorMap, so each category keeps its
            // own color no matter where it falls in the iteration order.
            colors.add(categoryColorMap.get(category));
            data.add(Integer.valueOf(Math.round(occurrence * 100 / total)));
        }
        String url = new GoogleChartURLBuilder().chartType(GoogleChartURLBuilder.ChartType.PIE).colors(colors)
                                                .data(data).height(height).legends(legends).width(width).build();
        templateData.put("user-protected-status", url);
        templateData.put("hasUserStatusData", info.getUserStatus().size() > 0);
    }

    @Override
    protected void addProtectionRating(Map<String, Object> reportData, Map<String, Object> templateData) {
        ConsolidatedReportInfo info = (ConsolidatedReportInfo) reportData.get("consolidatedReportInfo");
        // The rating is the protected factor as a rounded whole percentage: a factor of 0.456
        // gives 46. The rating is put into the text even when there is no data, in which case it
        // is 0.
        long rating = Math.round(info.getProtectedFactor() * 100);
        templateData.put("protectionHasData", hasProtectionRatingData(info));
        templateData.put("protectedPercentage", rating);
        templateData.put("protectedPercentageText",
                ViewUtil.getMessage("emailReporting.report.protectionText", new Object[] { rating }));
        templateData.put("protectedPercentageImage", ucid("protectedPercentageImage", templateData));
        // The no-data reference is added only when both factors are zero, which mirrors the check
        // in addNotDataImage.
        if (!hasProtectionRatingData(reportData)) {
            templateData.put("noDataImage", ucid("noDataImage", templateData));
        }
    }

    @Override
    protected void addProtectionRatingImage(Map<String, Object> reportData, Map<String, byte[]> images,
            Map<String, Object> templateData) throws IOException, URISyntaxException {
        ConsolidatedReportInfo info = (ConsolidatedReportInfo) reportData.get("consolidatedReportInfo");
        // No rating image is added when both factors are zero; the no-data image covers that case.
        if (hasProtectionRatingData(info)) {
            long rating = Math.round(info.getProtectedFactor() * 100);
            // Bands are 0 to 30 for critical, 31 to 69 for warning, and anything else for success.
            // For example, 0.456 rounds to 46 and gets the warning image.
            if (rating >= 0 && rating <= 30) {
                addProtectionStatusImage("protectionrating_critical.png", imageId("protectedPercentageImage",
                        templateData), images);
            } else if (rating > 30 && rating < 70) {
                addProtectionStatusImage("protectionrating_warning.png", imageId("protectedPercentageImage",
                        templateData), images);
            } else {
                addProtectionStatusImage("protectionrating_success.png", imageId("protectedPercentageImage",
                        templateData), images);
            }
        }
    }

    @Override
    protected void addStorageSavings(Map<String, Object> templateData, Map<String, Object> data) {
        ConsolidatedReportInfo info = (ConsolidatedReportInfo) data.get("consolidatedReportInfo");
        // Uses the data protection summary held by the consolidated info, not a summary entry in
        // the report data itself.
        addStorageSavings(templateData, data, info.getDataProtectionSummary(), true);
    }

    @Override
    protected ReportType getReportType() {
        return ReportType.CONSOLIDATED;
    }
}

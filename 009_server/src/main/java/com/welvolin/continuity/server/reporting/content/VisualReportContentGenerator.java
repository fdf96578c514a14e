/*
 * Base class for visual report generators. It reads a color palette from ReportColors once, in the
 * constructor. It then fills a template-data map with text, chart URLs and image references, while
 * getImages builds a separate map of image bytes that those references point to. Charts are built
 * as pie-chart URLs through GoogleChartURLBuilder from summaries stored in the report data map.
 * Group filtering comes from the report's "parameters" map. The protection rating and the
 * user-status chart both apply the same all-groups-or-filtered-groups choice.
 */
package com.welvolin.continuity.server.reporting.content;

import com.welvolin.continuity.common.ViewUtil;
import com.welvolin.continuity.common.company.ReportColors;
import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.common.util.license.LicenseMessageFormatter;
import com.welvolin.continuity.common.util.license.LicenseMessageResult;
import com.welvolin.continuity.commonui.message.MessageResolver;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReasonCategory;
import com.welvolin.continuity.core.domain.license.LicenseSummary;
import com.welvolin.continuity.core.domain.report.config.GroupDTO;
import com.welvolin.continuity.core.report.ProtectionOutcome;
import com.welvolin.continuity.core.report.ProtectionRating;
import com.welvolin.continuity.core.report.ServerProtectionSummary;
import com.welvolin.continuity.core.store.DataProtectionSummary;
import com.welvolin.continuity.core.store.StorageSummary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public abstract class VisualReportContentGenerator extends ContentGenerator
{
    /**
     * Maps each outcome category to a color read from the "colormap.*" properties.
     * addUserProtectionStatus uses it to color pie slices. Properties.getProperty yields null for
     * a key that is absent, so a missing entry gives a null color for that category.
     */
    protected final HashMap<BackupSessionEventReasonCategory, String> categoryColorMap = new HashMap<BackupSessionEventReasonCategory, String>();
    /**
     * Holds the eight colorlist.color.N values in order 1 to 8. A missing key still adds an entry
     * (null), so later colors keep their positions.
     */
    protected final List<String> colorList = new ArrayList<String>();
    /**
     * Holds the eight version.color.N values in order 1 to 8, kept positionally in the same way as
     * colorList.
     */
    protected final List<String> versionsColorList = new ArrayList<String>();

    protected final ReportColors reportColors;

    /**
     * These three used/available color pairs are the only values getUsageColorFor returns, chosen
     * by how full a volume is.
     */
    private final VolumeUsedColor normalVolumeUsedColor;
    private final VolumeUsedColor warningVolumeUsedColor;
    private final VolumeUsedColor criticalVolumeUsedColor;

    /**
     * Immutable pair of colors for one usage level: one for the used slice of a storage pie and
     * one for the available slice. The constructor is package-private, so instances come only from
     * this package.
     */
    public static class VolumeUsedColor
    {
        private String usedColor;
        private String availableColor;

        VolumeUsedColor(String used, String available)
        {
            usedColor = used;
            availableColor = available;
        }

        public String getUsedColor()
        {
            return usedColor;
        }

        public String getAvailableColor()
        {
            return availableColor;
        }
    }

    /**
     * Every color is read from the Properties here, once. Later changes to that Properties object
     * do not reach the lists, the map or the usage-color pairs built below.
     */
    public VisualReportContentGenerator(ReportColors reportColors)
    {
        this.reportColors = reportColors;

        Properties colors = reportColors.getColors();

        normalVolumeUsedColor = new VolumeUsedColor(colors.getProperty("volume.used.normal.used"),
                colors.getProperty("volume.used.normal.available"));
        warningVolumeUsedColor = new VolumeUsedColor(colors.getProperty("volume.used.warning.used"),
                colors.getProperty("volume.used.warning.available"));
        criticalVolumeUsedColor = new VolumeUsedColor(colors.getProperty("volume.used.critical.used"),
                colors.getProperty("volume.used.critical.available"));

        categoryColorMap.put(BackupSessionEventReasonCategory.PROTECTED, colors.getProperty("colormap.protected"));
        categoryColorMap.put(BackupSessionEventReasonCategory.NO_BACKUPS_PERFORMED, colors
                .getProperty("colormap.no_backups_performed"));
        categoryColorMap.put(BackupSessionEventReasonCategory.BACKUP_RELATED, colors
                .getProperty("colormap.backup_related"));
        categoryColorMap.put(BackupSessionEventReasonCategory.ACCOUNT_RELATED, colors
                .getProperty("colormap.account_related"));
        categoryColorMap.put(BackupSessionEventReasonCategory.CONNECTION_RELATED, colors
                .getProperty("colormap.connection_related"));
        categoryColorMap.put(BackupSessionEventReasonCategory.LICENSE_RELATED, colors
                .getProperty("colormap.license_related"));
        categoryColorMap.put(BackupSessionEventReasonCategory.QUOTA_RELATED, colors
                .getProperty("colormap.quota_related"));
        categoryColorMap.put(BackupSessionEventReasonCategory.OTHER, colors.getProperty("colormap.other"));

        colorList.add(colors.getProperty("colorlist.color.1"));
        colorList.add(colors.getProperty("colorlist.color.2"));
        colorList.add(colors.getProperty("colorlist.color.3"));
        colorList.add(colors.getProperty("colorlist.color.4"));
        colorList.add(colors.getProperty("colorlist.color.5"));
        colorList.add(colors.getProperty("colorlist.color.6"));
        colorList.add(colors.getProperty("colorlist.color.7"));
        colorList.add(colors.getProperty("colorlist.color.8"));

        versionsColorList.add(colors.getProperty("version.color.1"));
        versionsColorList.add(colors.getProperty("version.color.2"));
        versionsColorList.add(colors.getProperty("version.color.3"));
        versionsColorList.add(colors.getProperty("version.color.4"));
        versionsColorList.add(colors.getProperty("version.color.5"));
        versionsColorList.add(colors.getProperty("version.color.6"));
        versionsColorList.add(colors.getProperty("version.color.7"));
        versionsColorList.add(colors.getProperty("version.color.8"));
    }

    /**
     * Formats sizes with the same two-argument FileUtil call, using 2, as every other size shown
     * in this class.
     */
    @Override
    protected String encodeDiskSpace(long diskSpace)
    {
        return FileUtil.byteCountToDisplaySize(diskSpace, 2);
    }

    @Override
    protected String encodeDate(Date date)
    {
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe. The
        // pattern gives a two-digit day, the full month name in the default locale and a
        // four-digit year.
        SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy");
        return format.format(date);
    }

    @Override
    protected String encodeProtectionFactor(double factor)
    {
        // The cast truncates rather than rounds. For example, 0.876 becomes 87 here, while
        // addProtectionRating rounds the same factor to 88.
        return String.valueOf((int) (factor * 100));
    }

    @Override
    protected void addLicenseMessage(Map<String, Object> reportData, Map<String, Object> templateData)
    {
        // The icon name comes from the same licenseIcon decision that addLicenseIcon uses when
        // loading the bytes, so the template reference and the loaded image name agree.
        LicenseMessageResult result = getLicenseMessageResult(reportData);
        templateData.put("licenseMessage", result.getMessage());
        templateData.put("rpt-license-icon", ucid(licenseIcon(result), templateData));
    }

    private String licenseIcon(LicenseMessageResult result)
    {
        // An informational license result gets the arrow chevron; any other result gets the
        // warning chevron.
        return result.isInformation() ? "rpt-chevron-arrow" : "rpt-chevron-warning";
    }

    /**
     * Assembles every image the template may reference. Static chevrons and logos come first, then
     * the license icon, the rating image, the no-data image and finally subclass extras. Any
     * exception from loading is wrapped in a ContentGeneratorException.
     */
    @Override
    protected Map<String, byte[]> getImages(Map<String, Object> reportData, Map<String, Object> templateData)
    {
        try
        {
            // The report id suffixes every static image key, so images from different reports
            // cannot share a key.
            String id = (String) templateData.get("id");

            Map<String, byte[]> images = new HashMap<String, byte[]>();

            addStaticImage("rpt-chevron-info", images, id);
            addStaticImage("rpt-chevron-error", images, id);
            addStaticImage("rpt-chevron-groups", images, id);
            addStaticImage("rpt-chevron-arrow", images, id);
            addStaticImage("rpt-chevron-tick", images, id);
            addStaticImage("rpt-chevron-user", images, id);
            addStaticImage("rpt-header-logo1", images, id);
            addStaticImage("rpt-header-logo2", images, id);

            addLicenseIcon(reportData, images, id);
            addProtectionRatingImage(reportData, images, templateData);
            addNotDataImage(reportData, images);

            // Subclass images are merged last, so an entry with an existing key replaces the image
            // loaded above.
            Map<String, byte[]> additionalImages = getAdditionalImages(reportData, templateData);
            if (MapUtils.isNotEmpty(additionalImages))
            {
                images.putAll(additionalImages);
            }

            return images;
        }
        catch (Exception ex)
        {
            throw new ContentGeneratorException("Unable to generate image list for report", ex);
        }
    }

    /**
     * Adds the no-data icon only when there is no rating data. Its key is "noDataImage" with no id
     * suffix. addProtectionRating sets the matching template reference under the same condition.
     */
    protected void addNotDataImage(Map<String, Object> reportData, Map<String, byte[]> images)
            throws IOException, URISyntaxException
    {
        if (!hasProtectionRatingData(reportData))
        {
            addProtectionStatusImage("icon_nodata_info.png", "noDataImage", images);
        }
    }

    /**
     * Recomputes the license result from the report data, so the icon loaded here follows the same
     * rule as the one referenced in addLicenseMessage.
     */
    protected void addLicenseIcon(Map<String, Object> reportData, Map<String, byte[]> images, String id)
            throws IOException, URISyntaxException
    {
        LicenseMessageResult result = getLicenseMessageResult(reportData);
        addStaticImage(licenseIcon(result), images, id);
    }

    /**
     * Short form for reporting icons that are GIF files whose file name equals the image name.
     */
    protected void addStaticImage(String name, Map<String, byte[]> images, String id) throws IOException,
            URISyntaxException
    {
        addStaticImage(name + ".gif", name, images, id);
    }

    protected void addStaticImage(String filename, String name, Map<String, byte[]> images, String id)
            throws URISyntaxException, IOException
    {
        // Loads from the reporting resource folder on the classpath. getResourceAsStream returns
        // null for a missing file, so the copy cannot succeed and the failure propagates to
        // getImages, which wraps it.
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try
        {
            is = this.getClass().getResourceAsStream(
                    "/com/welvolin/continuity/commonui/resources/reporting/" + filename);
            baos = new ByteArrayOutputStream();
            IOUtils.copy(is, baos);
            // The key joins the name and id with a hyphen. For example, "rpt-chevron-info" with id
            // "42" becomes "rpt-chevron-info-42".
            addImage(String.format("%s-%s", name, id), baos.toByteArray(), images);
        }
        finally
        {
            // Both streams are closed in finally so the resource stream is released even when
            // copying fails.
            IOUtils.closeQuietly(baos);
            IOUtils.closeQuietly(is);
        }
    }

    /**
     * Loads from the protection resource folder. Unlike addStaticImage, it stores the image under
     * the exact name given, so the caller supplies any id.
     */
    protected void addProtectionStatusImage(String filename, String name, Map<String, byte[]> images)
            throws URISyntaxException, IOException
    {
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try
        {
            is = this.getClass().getResourceAsStream(
                    "/com/welvolin/continuity/commonui/resources/protection/" + filename);
            baos = new ByteArrayOutputStream();
            IOUtils.copy(is, baos);
            addImage(name, baos.toByteArray(), images);
        }
        finally
        {
            IOUtils.closeQuietly(baos);
            IOUtils.closeQuietly(is);
        }
    }

    @Override
    protected void addProtectionRating(Map<String, Object> reportData, Map<String, Object> templateData)
    {
        ProtectionRating protectionRating = getProtectionRating(reportData);

        // Rounds to whole percent. For example, a factor of 0.876 gives 88.
        long rating = Math.round(protectionRating.getProtectedFactor() * 100.00);

        // hasProtectionRatingData checks the overall rating, not the group-filtered one used for
        // the percentage.
        templateData.put("protectionHasData", hasProtectionRatingData(reportData));
        templateData.put("protectedPercentage", rating);
        templateData.put("protectedPercentageText", ViewUtil.getMessage("emailReporting.report.protectionText",
          rating));
        // The image reference is put even when there is no rating data, but the image bytes are
        // then never added by addProtectionRatingImage.
        templateData.put("protectedPercentageImage", ucid("protectedPercentageImage", templateData));
        if (!hasProtectionRatingData(reportData))
        {
            templateData.put("noDataImage", ucid("noDataImage", templateData));
        }
    }

    /**
     * Chooses the rating image by the rounded percentage, rounded the same way as in
     * addProtectionRating, and only when rating data exists.
     */
    protected void addProtectionRatingImage(Map<String, Object> reportData, Map<String, byte[]> images,
                                            Map<String, Object> templateData) throws IOException, URISyntaxException
    {
        ProtectionRating protectionRating = getProtectionRating(reportData);
        long rating = Math.round(protectionRating.getProtectedFactor() * 100.00);
        if (hasProtectionRatingData(reportData))
        {
            // 0 to 30 is critical; 31 to 69 is warning; 70 and up falls to success. For example,
            // 0.3 rounds to 30 (critical), 0.55 to 55 (warning) and 0.7 to 70 (success).
            if (rating >= 0 && rating <= 30)
            {
                addProtectionStatusImage("protectionrating_critical.png", imageId("protectedPercentageImage",
                  templateData), images);
            }
            else if (rating > 30 && rating < 70)
            {
                addProtectionStatusImage("protectionrating_warning.png", imageId("protectedPercentageImage",
                  templateData), images);
            }
            else
            {
                addProtectionStatusImage("protectionrating_success.png", imageId("protectedPercentageImage",
                  templateData), images);
            }
        }
    }

    /**
     * Add chart information to a provided map
     *
     * @param templateData The template data to be used for generation
     * @param height       Height of the chart.
     * @param width        width of the chart.
     */
    protected void addUserProtectionStatus(Map<String, Object> templateData, Map<String, Object> reportData,
                                           int height, int width)
    {
        // The outcome follows the same all-groups-or-filtered choice as getProtectionRating, so
        // the chart and the rating cover the same groups.
        ServerProtectionSummary protectionData = getServerProtectionSummary(reportData);
        ProtectionOutcome protectionOutcome;
        if (includeAllGroups(reportData))
        {
            protectionOutcome = protectionData.getProtectionOutcome();
        }
        else
        {
            protectionOutcome = protectionData.getProtectionOutcome(getFilteredGroups(reportData));
        }

        Map<BackupSessionEventReasonCategory, Long> outcomeOccurrences = protectionOutcome.getOutcomeOccurrences();

        List<String> legends = new ArrayList<String>();
        List<String> colors = new ArrayList<String>();
        List<Number> data = new ArrayList<Number>();

        // The first pass sums every category's count so the second pass can turn each count into a
        // share of the whole.
        long total = 0;
        for (BackupSessionEventReasonCategory category : outcomeOccurrences.keySet())
        {
            Long occurrence = outcomeOccurrences.get(category);
            total += occurrence;
        }

        for (BackupSessionEventReasonCategory category : outcomeOccurrences.keySet())
        {
            Long occurrence = outcomeOccurrences.get(category);
            // Builds a message key from the two class simple names and the category text. For
            // example, a category whose toString is PROTECTED gives
            // "BackupSessionEventReason.BackupSessionEventReasonCategory.PROTECTED".
            String categoryKey = String.format("%s.%s.%s",
                    BackupSessionEventReason.class.getSimpleName(),
                    BackupSessionEventReasonCategory.class.getSimpleName(), category.toString());
            String categoryName = MessageResolver.getMessage(categoryKey);

            // When no message exists for the key, the raw category text is used so the legend is
            // never blank.
            if (StringUtils.isBlank(categoryName))
            {
                categoryName = category.toString();
            }

            // The legend, color and data entries are added in the same iteration so their indexes
            // line up slice for slice.
            legends.add(String.format("%s (%d)", categoryName, occurrence));
            colors.add(categoryColorMap.get(category));
            // occurrence * 100 / total is long division, which truncates before Math.round sees
            // it. For example, counts 2 and 1 give 66 and 33, which sum to 99 rather than 100. An
            // empty map skips this loop entirely, so no division happens.
            data.add(Integer.valueOf(Math.round(occurrence * 100 / total)));
        }

        String url = new GoogleChartURLBuilder().chartType(GoogleChartURLBuilder.ChartType.PIE).colors(colors).data(
                data).height(height).legends(legends).width(width).build();

        templateData.put("user-protected-status", url);
        // Tells the template whether any category exists. The URL above is built even for an empty
        // map.
        templateData.put("hasUserStatusData", outcomeOccurrences.size() > 0);
    }

    /**
     * Single point where images enter the map. A later put with the same key replaces the earlier
     * bytes.
     */
    protected void addImage(String name, byte[] content, Map<String, byte[]> images)
    {
        images.put(name, content);
    }

    /**
     * Hook for subclasses. The default returns an empty map, which getImages skips.
     */
    protected Map<String, byte[]> getAdditionalImages(Map<String, Object> reportData,
                                                      Map<String, Object> templateData)
    {
        return new HashMap<String, byte[]>();
    }

    @Override
    protected void addAdditionalProtectionSummaryData(Map<String, Object> reportData,
                                                      Map<String, Object> templateData)
    {
        // The all-groups label is a fixed English string, not a resolved message.
        if (includeAllGroups(reportData))
        {
            templateData.put("protectionGroups", "All Groups");
        }
        else
        {
            StringBuffer msg = new StringBuffer();
            List<String> groups = getFilteredGroups(reportData);
            // Joins the filtered names with ", " and no trailing separator. For example, [Sales,
            // Ops] gives "Sales, Ops", and an empty list gives "".
            for (int i = 0; i < groups.size() - 1; i++)
            {
                msg.append(groups.get(i)).append(", ");
            }
            if (!groups.isEmpty())
            {
                msg.append(groups.get(groups.size() - 1));
            }
            templateData.put("protectionGroups", msg.toString());
        }
    }

    /**
     * Builds a two-slice volume pie from the "storageSummary" entry, which must be present.
     * Legends, data and colors are all added as available first and used second, so each slice
     * gets the right color.
     */
    protected void addVolumeStorageUsage(Map<String, Object> templateData, Map<String, Object> data)
    {
        // Build the google chart information
        List<String> colors = new ArrayList<String>();
        List<String> legends = new ArrayList<String>();
        List<Number> chartData = new ArrayList<Number>();

        StorageSummary storageSummary = (StorageSummary) data.get("storageSummary");

        // For example, 850 used and 150 available is 85% used, which selects the warning colors.
        VolumeUsedColor color = getUsageColorFor(storageSummary.getStorageUsed(),
                storageSummary.getStorageAvailable());

        legends.add(formatSpace(ViewUtil.getMessage("emailReporting.report.volumeStorage.available"),
                storageSummary.getStorageAvailable()));
        legends.add(formatSpace(ViewUtil.getMessage("emailReporting.report.volumeStorage.used"), storageSummary
                .getStorageUsed()));

        long total = storageSummary.getStorageAvailable() + storageSummary.getStorageUsed();
        int storageAvailablePercentage = 0;
        int storageUsedPercentage = 0;
        // Guards against a zero total by leaving both shares at 0. Otherwise, long division
        // truncates each share. For example, 300 available and 700 used give 30 and 70.
        if (total != 0)
        {
            storageAvailablePercentage = Math.round((storageSummary.getStorageAvailable() * 100) / total);
            storageUsedPercentage = Math.round((storageSummary.getStorageUsed() * 100) / total);
        }
        chartData.add(Integer.valueOf(storageAvailablePercentage));
        chartData.add(Integer.valueOf(storageUsedPercentage));
        colors.add(color.getAvailableColor());
        colors.add(color.getUsedColor());

        // Fixed size of 179 by 150, with the title and a bottom legend, matching the dedupe chart.
        String url = new GoogleChartURLBuilder().chartType(GoogleChartURLBuilder.ChartType.PIE).colors(colors).data(
                chartData).height(179).legends(legends).width(150).title(
                ViewUtil.getMessage("emailReporting.report.volumeStorage")).legendPosition(
                GoogleChartURLBuilder.LegendPosition.BOTTOM).build();

        templateData.put("volumeStorageUsed", url);
        templateData.put("volumeStorageUsedText", ViewUtil.getMessage("emailReporting,report.storageUsed"));
        templateData.put("storageSavingText", ViewUtil.getMessage("emailReporting.report.storageSavingText"));
    }

    /**
     * Builds the same two-slice pie as addVolumeStorageUsage, but from the deduplication figures
     * in the "dataProtectionSummary" entry, with the same available-then-used ordering and
     * zero-total guard.
     */
    protected void addDedupeStorageUsage(Map<String, Object> templateData, Map<String, Object> data)
    {
        // Build the google chart information
        List<String> colors = new ArrayList<String>();
        List<String> legends = new ArrayList<String>();
        List<Number> chartData = new ArrayList<Number>();

        DataProtectionSummary dataProtectionSummary = (DataProtectionSummary) data.get("dataProtectionSummary");

        VolumeUsedColor color = getUsageColorFor(dataProtectionSummary.getDedupeDataUsed(),
                dataProtectionSummary.getDedupeDataAvailable());

        legends.add(formatSpace(ViewUtil.getMessage("emailReporting.report.dedupeStorage.available"),
                dataProtectionSummary.getDedupeDataAvailable()));
        legends.add(formatSpace(ViewUtil.getMessage("emailReporting.report.dedupeStorage.used"),
                dataProtectionSummary.getDedupeDataUsed()));

        long total = dataProtectionSummary.getDedupeDataAvailable() + dataProtectionSummary.getDedupeDataUsed();
        int dedupeDataAvailablePercentage = 0;
        int dedupeDataUsedPercentage = 0;
        if (total != 0)
        {
            dedupeDataAvailablePercentage = Math
                    .round((dataProtectionSummary.getDedupeDataAvailable() * 100) / total);
            dedupeDataUsedPercentage = Math.round((dataProtectionSummary.getDedupeDataUsed() * 100) / total);
        }
        chartData.add(Integer.valueOf(dedupeDataAvailablePercentage));
        chartData.add(Integer.valueOf(dedupeDataUsedPercentage));
        colors.add(color.getAvailableColor());
        colors.add(color.getUsedColor());

        String url = new GoogleChartURLBuilder().chartType(GoogleChartURLBuilder.ChartType.PIE).colors(colors).data(
                chartData).height(179).legends(legends).width(150).title(
                ViewUtil.getMessage("emailReporting.report.dedupeStorage")).legendPosition(
                GoogleChartURLBuilder.LegendPosition.BOTTOM).build();

        templateData.put("dedupeStorageUsed", url);
    }

    /**
     * Uses the summary from the report data and does not force dedupe mode, so the "dedupeEnabled"
     * flag in the data decides the labels.
     */
    protected void addStorageSavings(Map<String, Object> templateData, Map<String, Object> data)
    {
        DataProtectionSummary protectionSummary = (DataProtectionSummary) data.get("dataProtectionSummary");

        addStorageSavings(templateData, data, protectionSummary, false);
    }

    protected void addStorageSavings(Map<String, Object> templateData, Map<String, Object> data,
                                     DataProtectionSummary protectionSummary, boolean forceDedupeMode)
    {
        String dedupeText = "";
        // "dedupeEnabled" must be present in data because it is unboxed here. forceDedupeMode
        // overrides it to true.
        boolean dedupeEnabled = (Boolean) data.get("dedupeEnabled");

        if (forceDedupeMode)
        {
            dedupeEnabled = true;
        }

        // The total is the larger of protected and used. For example, 500 protected and 200 used
        // give 500.
        long total = (protectionSummary.getDataProtected() >= protectionSummary.getDataUsed() ? protectionSummary
                .getDataProtected() : protectionSummary.getDataUsed());

        templateData.put("totalStorage", total);

        templateData.put("dataProtected", protectionSummary.getDataProtected());
        // A negative backed-up value is stored as 0 in the numeric entry.
        templateData.put("dataBackedUp", (protectionSummary.getDataBackedUp() >= 0) ? protectionSummary
                .getDataBackedUp() : 0);
        templateData.put("dataUsed", protectionSummary.getDataUsed());

        // -1 marks used storage as unknown, and it is shown as the formatted size of 0.
        if (protectionSummary.getDataUsed() == -1)
        {
            templateData.put("storageUsedValueText", FileUtil.byteCountToDisplaySize(0, 2));
        }
        else
        {
            templateData.put("storageUsedValueText", FileUtil.byteCountToDisplaySize(
                protectionSummary.getDataUsed(), 2));
        }

        // A ratio is shown only when some data is protected. Otherwise a "not available" label is
        // chosen by mode. The mode only picks between the deduplication and storage-saving
        // wording.
        if (protectionSummary.getDataProtected() > 0)
        {
            String messageFor = (dedupeEnabled) ? "deduplicationRatio" : "storageSavingRatio";

            dedupeText = ViewUtil.getMessage(
                    String.format("emailReporting.report.storageSaving.%s.label", messageFor),
                    renderRatio(protectionSummary.getDeduplicationRatio()));

        }
        else
        {
            if (dedupeEnabled)
            {
                dedupeText = ViewUtil
                        .getMessage("emailReporting.report.storageSaving.deduplicationRatio.na.label");
            }
            else
            {
                dedupeText = ViewUtil
                        .getMessage("emailReporting.report.storageSaving.storageSavingRatio.na.label");
            }
        }

        templateData.put("dataProtectedValueText", FileUtil.byteCountToDisplaySize(protectionSummary
                .getDataProtected(), 2));
        templateData.put("backupSizeText", ViewUtil.getMessage("emailReporting.report.storageSaving.backupSize"));
        templateData.put("backupSizeValueText", FileUtil.byteCountToDisplaySize(protectionSummary
                .getDataBackedUp(), 2));

        // -1 marks storage saved as unknown and selects the not-available message instead of a
        // size.
        if (protectionSummary.getStorageSaved() == -1)
        {
            templateData.put("storageSavedText",
                ViewUtil.getMessage("emailReporting.report.storageSaved.na"));
        }
        else
        {
            templateData.put("storageSavedText", ViewUtil.getMessage(
                    "emailReporting.report.storageSaving.storagedSaved", FileUtil.byteCountToDisplaySize
                            (protectionSummary.getStorageSaved(), 2)));
        }
        templateData.put("dedupeText", dedupeText);
        templateData
                .put("dataProtectedText", ViewUtil.getMessage("emailReporting.report.storageSaving.dataProtected"));
        templateData.put("storageUsedText", ViewUtil.getMessage("emailReporting.report.storageSaving.storageUsed"));
        // Publishes the final mode, including any forcing, so the template matches the labels
        // chosen above.
        templateData.put("dedupeEnabled", dedupeEnabled);
    }

    /**
     * DecimalFormat "#.#" keeps at most one decimal and drops a trailing zero. For example, 2.54
     * gives "2.5 : 1" and 4.0 gives "4 : 1".
     */
    protected String renderRatio(double dedupeRatio)
    {
        DecimalFormat format = new DecimalFormat("#.#");

        return String.format("%s : 1", format.format(dedupeRatio));
    }

    /**
     * Picks colors by the used fraction of used plus available. At 0.9 or more the critical pair
     * is used; at 0.8 or more, warning; below that, normal. For example, 800 used of 1000 is
     * exactly 0.8, which gives warning. A zero total gives 0.0/0.0 = NaN, which fails both tests
     * and returns normal.
     */
    public VolumeUsedColor getUsageColorFor(long used, long available)
    {
        long total = used + available;
        double val = ((double) used / (double) total);

        if (val >= 0.9)
        {
            return criticalVolumeUsedColor;
        }
        else if (val >= 0.8)
        {
            return warningVolumeUsedColor;
        }
        else
        {
            return normalVolumeUsedColor;
        }
    }

    /**
     * Produces legend text such as "label (size)", with the size formatted like every other size
     * here.
     */
    private String formatSpace(String label, long amount)
    {
        return String.format("%s (%s)", label, FileUtil.byteCountToDisplaySize(amount, 2));
    }

    /**
     * A new formatter is built on each call, with bold tags for its highlighted parts.
     * addLicenseMessage and addLicenseIcon each call this separately, both from the same license
     * summary in the report data.
     */
    private LicenseMessageResult getLicenseMessageResult(Map<String, Object> reportData)
    {
        LicenseSummary licenseSummary = getLicenseSummary(reportData);
        return new LicenseMessageFormatter("<b>", "</b>")
                .formatLicenseExpiryDisplayMessage(getLicenseMessageRequest(licenseSummary));
    }

    /**
     * Maps the "includeFilteredGroups" parameter, a list of GroupDTO, to their names in list
     * order, in a new ArrayList. The casts are unchecked, so a parameter of any other type fails
     * only when the list is used.
     */
    protected final List<String> getFilteredGroups(Map<String, Object> reportData)
    {
        List<GroupDTO> groups = (List<GroupDTO>) getReportParameter(reportData, "includeFilteredGroups");

        return (List<String>) CollectionUtils.collect(groups, new Transformer()
        {
            @Override
            public Object transform(Object input)
            {
                return ((GroupDTO) input).getName();
            }
        }, new ArrayList<String>());
    }

    /**
     * Uses the whole-server rating when all groups are included, and otherwise the rating limited
     * to the filtered group names.
     */
    @Override
    protected ProtectionRating getProtectionRating(Map<String, Object> reportData)
    {
        ServerProtectionSummary protectionSummary = getServerProtectionSummary(reportData);

        ProtectionRating protectionRating;

        if (includeAllGroups(reportData))
        {
            protectionRating = protectionSummary.getProtectionRating();
        }
        else
        {
            protectionRating = protectionSummary.getProtectionRating(getFilteredGroups(reportData));
        }

        return protectionRating;
    }

    /**
     * Reports data unless both the protected and unprotected factors are exactly 0.0. It always
     * reads the unfiltered server rating, whatever group filter is set.
     */
    protected boolean hasProtectionRatingData(Map<String, Object> reportData)
    {
        ServerProtectionSummary protectionSummary = getServerProtectionSummary(reportData);
        return !(protectionSummary.getProtectionRating().getProtectedFactor() == 0.0 && protectionSummary
          .getProtectionRating().getUnprotectedFactor() == 0.0);
    }

    /**
     * Callers unbox this in if tests, so the "includeAllGroups" parameter must be present.
     */
    protected final Boolean includeAllGroups(Map<String, Object> reportData)
    {
        return (Boolean) getReportParameter(reportData, "includeAllGroups");
    }

    /**
     * Expects reportData to hold a "parameters" map. Every group-related lookup in this class goes
     * through here.
     */
    protected Object getReportParameter(Map<String, Object> reportData, String key)
    {
        Map<String, Object> parameters = (Map<String, Object>) reportData.get("parameters");
        return parameters.get(key);
    }
}

/*
 * Turns a map of collected report data into a rendered report. generateReportContent builds a
 * template model with getTemplateData, renders it through the FreeMarker template named by
 * templateFileName, and wraps the text, title, subject and images in a Report. The model is filled
 * in a fixed order of steps, some overridable and some abstract, so subclasses supply the report
 * type, the protection rating and extra entries. The standard server, license, backup, disk and
 * bandwidth values come from typed objects read out of reportData by fixed keys. A random id,
 * shared by both maps, is joined to each standard image key to form its content ID.
 */
package com.welvolin.continuity.server.reporting.content;

import com.welvolin.continuity.common.ViewUtil;
import com.welvolin.continuity.common.company.ReportColors;
import com.welvolin.continuity.common.util.date.DateUtil;
import com.welvolin.continuity.common.util.license.LicenseMessageFormatter;
import com.welvolin.continuity.common.util.license.LicenseMessageRequest;
import com.welvolin.continuity.common.util.license.LicenseMessageResult;
import com.welvolin.continuity.commonui.message.MessageResolver;
import com.welvolin.continuity.core.domain.license.LicenseState;
import com.welvolin.continuity.core.domain.license.LicenseSummary;
import com.welvolin.continuity.core.domain.license.LicenseType;
import com.welvolin.continuity.core.report.ProtectionRating;
import com.welvolin.continuity.core.report.ServerProtectionSummary;
import com.welvolin.continuity.server.reporting.Report;
import com.welvolin.continuity.server.reporting.ReportType;
import com.welvolin.continuity.server.reporting.collectors.BackupSummary;
import com.welvolin.continuity.server.reporting.collectors.BandwidthSummary;
import com.welvolin.continuity.server.reporting.collectors.RestoreSummary;
import com.welvolin.continuity.server.reporting.collectors.ServerSummary;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.StringWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.util.Assert;

public abstract class ContentGenerator {
	private static final SimpleDateFormat sdf = new SimpleDateFormat("dd MMMMMMMMM yyyy");
	private static final String HTML_ENCODING = "UTF-8";
	private static final String FREEMARKER_TEMPLATE_CLASSPATH_ROOT = "/com/welvolin/continuity/server";
	
	/**
	 * Outcomes of getLicenseScenario; subclasses compare against these values to decide which
	 * protection details to show.
	 */
	protected static final int LICENSE_SCENARIO_LICENSED_AND_USED = 0;
	protected static final int LICENSE_SCENARIO_LICENSE_EXPIRED = 1;
	protected static final int LICENSE_SCENARIO_LICENSED_NO_USERS = 2;
	protected static final int LICENSE_SCENARIO_LICENSED_HAS_USERS_BUT_NO_BACKUPS_YET = 3;
	
	/**
	 * Name of the template resolved under FREEMARKER_TEMPLATE_CLASSPATH_ROOT; it must be set
	 * through setTemplateFileName before processTemplate runs.
	 */
	protected String templateFileName;

	/**
	 * The model is built before rendering and before the Report is created, because
	 * getTemplateData writes the generated "id" into reportData and that map is handed on to
	 * Report; getImages also receives the finished model.
	 */
	public final Report generateReportContent(Map<String, Object> reportData, ReportColors reportColors) {
		Map<String, Object> templateData = getTemplateData(reportData, reportColors);
		String text = processTemplate(templateData);

		return new Report(getTitle(reportData), getEmailSubject(reportData), text, getImages(reportData, templateData),
				getReportType(), getReportFrequency(reportData), encodeDate(getReportDate(reportData)), reportData);
	}

	/**
	 * Builds a fresh FreeMarker configuration on each call, loads templateFileName and renders the
	 * model into a string; any failure, including a missing template or an error inside the
	 * template, is rethrown as the unchecked ContentGeneratorException with the original cause.
	 */
	public final String processTemplate(Map<String, Object> templateData) {
		try {
			Configuration configuration = createFreeMarkerConfiguration();

			Template template = configuration.getTemplate(templateFileName);

			StringWriter stringWriter = new StringWriter();

			template.process(templateData, stringWriter);

			return stringWriter.getBuffer().toString();
		} catch (Exception ex) {
			throw new ContentGeneratorException("Unable to process the template", ex);
		}
	}

	/**
	 * Each call makes a new random id and stores it in both maps before anything else, since the
	 * icon and image steps build their content IDs from the "id" entry in templateData. Later
	 * steps overwrite earlier ones on equal keys, so subclass data from addAdditionalData replaces
	 * standard entries of the same name, and "colors" is set last.
	 */
	protected final Map<String, Object> getTemplateData(Map<String, Object> reportData, ReportColors reportColors) {
		Map<String, Object> templateData = new HashMap<String, Object>();

		final String id = UUID.randomUUID().toString();
		reportData.put("id",  id);
		templateData.put("id", id);

		addHelperFunctions(templateData);
		addStandardData(reportData, templateData);
		addStandardEmbeddedImages(reportData, templateData);
		addAdditionalData(reportData, templateData);
		addSubHeaderText(templateData);
		addProtectionRating(reportData, templateData);
		addCompanyColors(templateData, reportColors);

		return templateData;
	}

	/**
	 * Fails with IllegalArgumentException from Spring's Assert when either argument is null, so a
	 * report cannot be rendered without colors.
	 */
	private void addCompanyColors(Map<String, Object> templateData,	ReportColors reportColors) {
		Assert.notNull(templateData, "TemplateData cannot be null");
		Assert.notNull(reportColors, "ReportColors cannot be null");
		
		templateData.put("colors", reportColors.getColors());
	}

	protected abstract void addProtectionRating(Map<String, Object> reportData, Map<String, Object> templateData);

	protected abstract void addSubHeaderText(Map<String, Object> templateData);

	protected abstract ReportType getReportType();

	/**
	 * Fills the title message with the capitalised frequency, the report type name in lower case
	 * with its first letter raised (FEEDBACK becomes "Feedback"), and the report date.
	 */
	protected String getTitle(Map<String, Object> reportData) {
		return ViewUtil.getMessage("emailReporting.report.title", new Object[] { StringUtils.capitalize(getReportFrequency(reportData)),
				StringUtils.capitalize(StringUtils.lowerCase(getReportType().toString())), getReportDate(reportData) });
	}

	protected String getEmailSubject(Map<String, Object> reportData) {
		// The protected factor is a fraction formatted as a percentage in the default locale, so
		// 0.85 shows as "85%".
		NumberFormat percentageFormat = NumberFormat.getPercentInstance();
		return ViewUtil.getMessage("emailReporting.report.protected", new Object[] { StringUtils.capitalize(StringUtils.lowerCase(getReportType().toString())), getServerSummary(reportData).getServerName(),
				percentageFormat.format(getProtectionRating(reportData).getProtectedFactor()) });
	}

	private void addHelperFunctions(Map<String, Object> templateData) {
		templateData.put("messageResolver", new MessageResolver());
	}

	private void addStandardData(Map<String, Object> reportData, Map<String, Object> templateData) {
		addReportingPeriodSummary(reportData, templateData);
		addServerSummary(reportData, templateData);
		addLicenseSummary(reportData, templateData);
		addProtectionSummary(reportData, templateData);
		addBackupAndRestoreSummary(reportData, templateData);
		addDiskSpaceSummary(reportData, templateData);
		addBandwidthSavings(reportData, templateData);
	}

	private void addStandardEmbeddedImages(Map<String, Object> reportData, Map<String, Object> templateData) {
		addStandardIcons(reportData, templateData);
		addStandardImages(templateData);
		addProtectionStatus(templateData);
	}

	/**
	 * Null or empty extra data is skipped; otherwise its entries are copied over the model,
	 * replacing any standard entries with the same keys.
	 */
	private void addAdditionalData(Map<String, Object> reportData, Map<String, Object> templateData) {
		Map<String, Object> additionalData = getAdditionalTemplateData(reportData, templateData);

		if (MapUtils.isNotEmpty(additionalData)) {
			templateData.putAll(additionalData);
		}
	}

	/**
	 * Default with no images; subclasses that embed images override this and can use templateData
	 * to look up the generated id.
	 */
	protected Map<String, byte[]> getImages(Map<String, Object> reportData, Map<String, Object> templateData) {
		Map<String, byte[]> images = new HashMap<String, byte[]>();

		return images;
	}

	/**
	 * Default returns an empty map, so the model gets no extra entries unless a subclass overrides
	 * this.
	 */
	protected Map<String, Object> getAdditionalTemplateData(Map<String, Object> reportData, Map<String, Object> templateData) {
		Map<String, Object> data = new HashMap<String, Object>();

		return data;
	}

	public void setTemplateFileName(String templateFileName) {
		this.templateFileName = templateFileName;
	}

	/**
	 * Dates enter the model as strings from encodeDate, while the frequency passes through
	 * unchanged.
	 */
	protected void addReportingPeriodSummary(Map<String, Object> reportData, Map<String, Object> templateData) {
		templateData.put("reportDate", encodeDate(getReportDate(reportData)));
		templateData.put("reportFromDate", encodeDate(getReportFromDate(reportData)));
		templateData.put("reportToDate", encodeDate(getReportToDate(reportData)));
		templateData.put("frequency", getReportFrequency(reportData));
	}

	protected void addBandwidthSavings(Map<String, Object> reportData, Map<String, Object> templateData) {
		BandwidthSummary bandwidthSummary = getBandwidthSummary(reportData);

		templateData.put("totalBandwidthSavingsForPeriod", encodeDiskSpace(bandwidthSummary.getBandwidthSavings()));
		templateData.put("totalOriginalSizeOfBackedUpFiles", encodeDiskSpace(bandwidthSummary.getOriginalSizeOfBackedUpFiles()));
		templateData.put("totalBackedUpSizeOfBackupUpFiles", encodeDiskSpace(bandwidthSummary.getBackedUpSizeOfBackupUpFiles()));
	}

	private void addBackupAndRestoreSummary(Map<String, Object> reportData, Map<String, Object> templateData) {
		BackupSummary backupSummary = getBackupSummary(reportData);
		RestoreSummary restoreSummary = getRestoreSummary(reportData);

		templateData.put("backupsPerformed", backupSummary.getBackupsPerformedForPeriod());
		templateData.put("restoresPerformed", restoreSummary.getRestoresPerformedForPeriod());
		templateData.put("backupsPerformedEver", backupSummary.getBackupsPerformedEver());
		templateData.put("restoresPerformedEver", restoreSummary.getRestoresPerformedEver());
		templateData.put("totalDataProtected", encodeDiskSpace(backupSummary.getTotalBytesProtected()));
	}

	protected abstract ProtectionRating getProtectionRating(Map<String, Object> reportData);

	/**
	 * getProtectionRating is abstract, so the subclass decides where the rating comes from; the
	 * factors are stored as plain decimal strings, so 0.75 becomes "0.75".
	 */
	protected void addProtectionSummary(Map<String, Object> reportData, Map<String, Object> templateData) {
		ProtectionRating protectionRating = getProtectionRating(reportData);

		templateData.put("protectionFactor", encodeProtectionFactor(protectionRating.getProtectedFactor()));
		templateData.put("unprotectedFactor", encodeProtectionFactor(protectionRating.getUnprotectedFactor()));
		templateData.put("totalProtectedUsers", protectionRating.getProtectedUsers());
		templateData.put("totalUnprotectedUsers", protectionRating.getUnprotectedUsers());
		templateData.put("totalUsers", protectionRating.getTotalUsers());

		addAdditionalProtectionSummaryData(reportData, templateData);
	}

	protected abstract void addAdditionalProtectionSummaryData(Map<String, Object> reportData, Map<String, Object> templateData);

	protected void addServerSummary(Map<String, Object> reportData, Map<String, Object> templateData) {
		ServerSummary serverSummary = getServerSummary(reportData);

		templateData.put("disabledUsers", serverSummary.getDisabledUsers());
		templateData.put("serverName", serverSummary.getServerName());
		templateData.put("containersDatabaseDir", serverSummary.getContainersDatabaseDir());
		templateData.put("containersDataDir", serverSummary.getContainersDataDir());
		templateData.put("mode", serverSummary.getMode());
		templateData.put("buildVersion", serverSummary.getBuildVersion());
		templateData.put("buildId",  serverSummary.getBuildId());
		templateData.put("protectionRange",  serverSummary.getProtectionRange());
	}
	
	/**
	 * Final, so every report carries the same license entries; type and state are stored by their
	 * descriptions, and the message step is the one part a subclass can change.
	 */
	protected final void addLicenseSummary(Map<String, Object> reportData, Map<String, Object> templateData) {
		LicenseSummary licenseSummary = getLicenseSummary(reportData);

		templateData.put("activeLicenses", licenseSummary.getActiveSeats());
		templateData.put("availableLicenses", licenseSummary.getAvailableSeats());
		templateData.put("licenseType", licenseSummary.getLicenseType().getDescription());
		templateData.put("licenseId", licenseSummary.getLicenseId());
		templateData.put("licenseStatus", licenseSummary.getLicenseState().getDescription());
		addLicenseMessage(reportData, templateData);
	}

	
	/**
	 * The message text comes from LicenseMessageFormatter, fed with the flags built by
	 * getLicenseMessageRequest.
	 */
	protected void addLicenseMessage(Map<String, Object> reportData, Map<String, Object> templateData) {
		LicenseSummary licenseSummary = getLicenseSummary(reportData);
		LicenseMessageResult result = new LicenseMessageFormatter().formatLicenseExpiryDisplayMessage(
				getLicenseMessageRequest(licenseSummary));
		templateData.put("licenseMessage", result.getMessage());
	}
	
	/**
	 * Checks run in order, so an expired license wins over every other case; expired means the
	 * expiry date lies before the value DateUtil.getEarliestTimeOfDay gives for the current date.
	 * Otherwise, with no backups ever, the user count decides: 0 users gives
	 * LICENSE_SCENARIO_LICENSED_NO_USERS and 5 users gives
	 * LICENSE_SCENARIO_LICENSED_HAS_USERS_BUT_NO_BACKUPS_YET. One or more backups gives
	 * LICENSE_SCENARIO_LICENSED_AND_USED.
	 */
	protected int getLicenseScenario(Map<String, Object> reportData) {
		LicenseSummary licenseData = getLicenseSummary(reportData);
		BackupSummary backupSummary = getBackupSummary(reportData);
		ServerProtectionSummary protectionData = getServerProtectionSummary(reportData);

		int licenseScenario;

		if (licenseData.getExpiryDate().before(DateUtil.getEarliestTimeOfDay(new Date())))
			licenseScenario = LICENSE_SCENARIO_LICENSE_EXPIRED;
		else if (backupSummary.getBackupsPerformedEver() < 1) {
			if (protectionData.getProtectionRating().getTotalUsers() == 0)
				licenseScenario = LICENSE_SCENARIO_LICENSED_NO_USERS;
			else
				licenseScenario = LICENSE_SCENARIO_LICENSED_HAS_USERS_BUT_NO_BACKUPS_YET;
		} else
			licenseScenario = LICENSE_SCENARIO_LICENSED_AND_USED;

		return licenseScenario;
	}

	protected void addDiskSpaceSummary(Map<String, Object> reportData, Map<String, Object> templateData) {
		ServerSummary serverSummary = getServerSummary(reportData);

		templateData.put("containersDatabaseFreeSpace", encodeDiskSpace(serverSummary.getContainersDatabaseFreeSpace()));
		templateData.put("containersDataFreeSpace", encodeDiskSpace(serverSummary.getContainersDataFreeSpace()));
		templateData.put("containersDatabaseUsedSpace", encodeDiskSpace(serverSummary.getContainersDatabaseUsedSpace()));
		templateData.put("containersDataUsedSpace", encodeDiskSpace(serverSummary.getContainersDataUsedSpace()));
	}

	/**
	 * Each icon key maps to a content ID made from the key and the report id,
	 * "cid:rpt-chevron-tick-" followed by the id for the first one; the template refers to images
	 * through these entries.
	 */
	protected void addStandardIcons(Map<String, Object> reportData, Map<String, Object> templateData) {
		templateData.put("rpt-chevron-tick", ucid("rpt-chevron-tick", templateData));

		templateData.put("rpt-chevron-arrow", ucid("rpt-chevron-arrow", templateData));
		templateData.put("rpt-chevron-user", ucid("rpt-chevron-user", templateData));
		templateData.put("rpt-chevron-groups", ucid("rpt-chevron-groups", templateData));
		templateData.put("rpt-chevron-error", ucid("rpt-chevron-error", templateData));
		templateData.put("rpt-chevron-warning", ucid("rpt-chevron-warning", templateData));
		templateData.put("rpt-chevron-info", ucid("rpt-chevron-info", templateData));
	}

	protected void addStandardImages(Map<String, Object> templateData) {
		templateData.put("rpt-title-group-status", ucid("rpt-title-group-status", templateData));
		templateData.put("rpt-title-user-status", ucid("rpt-title-user-status", templateData));
		templateData.put("rpt-title-system-status", ucid("rpt-title-system-status", templateData));
		templateData.put("rpt-title-backup-status", ucid("rpt-title-backup-status", templateData));
		templateData.put("rpt-title-usage-statistics", ucid("rpt-title-usage-statistics", templateData));
		templateData.put("rpt-title-unprotected-users-red", ucid("rpt-title-unprotected-users-red", templateData));
		templateData.put("rpt-header-logo1", ucid("rpt-header-logo1", templateData));
		templateData.put("rpt-header-logo2", ucid("rpt-header-logo2", templateData));
	}

	protected void addProtectionStatus(Map<String, Object> templateData) {
		templateData.put("protected-status", ucid("protected-status", templateData));
	}

	/**
	 * Byte counts go into the model as plain decimal strings without units; subclasses can
	 * override this to format them.
	 */
	protected String encodeDiskSpace(long diskSpace) {
		return String.valueOf(diskSpace);
	}

	/**
	 * Formats as year-month-day with 24-hour time; a new formatter per call keeps a
	 * SimpleDateFormat, which is not thread-safe, from being shared between calls.
	 */
	protected String encodeDate(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	protected String encodeProtectionFactor(double factor) {
		return String.valueOf(factor);
	}

	/**
	 * Templates are loaded from the classpath relative to the concrete subclass under the fixed
	 * root path, read as UTF-8, with FreeMarker whitespace stripping turned on.
	 */
	private Configuration createFreeMarkerConfiguration() {
		Configuration config = new Configuration();

		config.setClassForTemplateLoading(this.getClass(), FREEMARKER_TEMPLATE_CLASSPATH_ROOT);
		config.setDefaultEncoding(HTML_ENCODING);
		config.setWhitespaceStripping(true);

		return config;
	}

	/**
	 * The getters below read reportData by fixed keys; a missing key yields null, and a value of
	 * another type fails with ClassCastException.
	 */
	protected ServerProtectionSummary getServerProtectionSummary(Map<String, Object> reportData) {
		return (ServerProtectionSummary) reportData.get("protectionData");
	}

	protected ServerSummary getServerSummary(Map<String, Object> reportData) {
		return (ServerSummary) reportData.get("serverData");
	}

	protected LicenseSummary getLicenseSummary(Map<String, Object> reportData) {
		return (LicenseSummary) reportData.get("licenseData");
	}

	protected BandwidthSummary getBandwidthSummary(Map<String, Object> reportData) {
		return (BandwidthSummary) reportData.get("bandwithData");
	}

	protected RestoreSummary getRestoreSummary(Map<String, Object> reportData) {
		return (RestoreSummary) reportData.get("restoreData");
	}

	protected BackupSummary getBackupSummary(Map<String, Object> reportData) {
		return (BackupSummary) reportData.get("backupData");
	}

	protected Date getReportToDate(Map<String, Object> reportData) {
		return (Date) reportData.get("reportToDate");
	}

	protected Date getReportFromDate(Map<String, Object> reportData) {
		return (Date) reportData.get("reportFromDate");
	}

	protected Date getReportDate(Map<String, Object> reportData) {
		return (Date) reportData.get("reportDate");
	}

	protected String getReportFrequency(Map<String, Object> reportData) {
		return (String) reportData.get("frequency");
	}
	
	/**
	 * Looks up a message key built from the raw frequency, so "weekly" becomes
	 * "emailReporting.report.title.frequency.weekly".
	 */
	protected String getReportFrequencyI18N(Map<String, Object> reportData) {
		String frequency = (String) reportData.get("frequency");
		return ViewUtil.getMessage(String.format("emailReporting.report.title.frequency.%s", frequency));
	}

	/**
	 * The request carries whether a license is configured, the expiry date, whether the state is
	 * STATE_NOT_ACTIVATED, and whether the type is TRIAL or COMMERCIAL.
	 */
	protected LicenseMessageRequest getLicenseMessageRequest(LicenseSummary licenseSummary) {
		LicenseState licenseState = licenseSummary.getLicenseState();
		LicenseType licenseType = licenseSummary.getLicenseType();
		return new LicenseMessageRequest(!licenseSummary.licenseNotConfigured(),
				licenseSummary.getExpiryDate(), LicenseState.STATE_NOT_ACTIVATED.equals(licenseState),
				LicenseType.TRIAL.equals(licenseType), LicenseType.COMMERCIAL.equals(licenseType));

	}

	/**
	 * Prefixes the joined parts with "cid:", the form an HTML body uses to reference a MIME part
	 * by its Content-ID.
	 */
	private String cid(String... identifiers) {
		return "cid:" + join(identifiers);
	}


	/**
	 * Joins the parts with hyphens; the count check keeps a hyphen off the end, so ("logo", "42")
	 * gives "logo-42" and an empty array gives an empty string.
	 */
	private String join(String... identifiers) {
		int count = 0;
		StringBuilder identifierBuilder = new StringBuilder();
		for (String identifier : identifiers) {
			identifierBuilder.append(identifier);
			count += 1;
			if (count < identifiers.length)
				identifierBuilder.append("-");
		}

		return identifierBuilder.toString();
	}

	/**
	 * Gives the same key-and-id string as ucid, without the "cid:" prefix.
	 */
	protected String imageId(String key, Map<String, Object> templateData) {
		return join(key, getId(templateData));
	}

	protected String ucid(String key, Map<String, Object> templateData) {
		return cid(key, getId(templateData));
	}

	/**
	 * Reads the id stored by getTemplateData; before that step runs it returns null.
	 */
	protected String getId(Map<String, Object> templateData) {
		return (String) templateData.get("id");
	}
}

/*
 * Holds the data-health tool's settings. The datastore location comes through the constructor and
 * the rest through setters, and Spring then checks them once by calling afterPropertiesSet. Every
 * directory getter derives its path from one of two roots: the datastore location (the hot copy)
 * or the working location (its working copy and the logs). setPartialScan turns one string into a
 * from/to container range. The recurring cron and the once-off flag work together: with no real
 * cron and no explicit flag, validation switches the once-off run on.
 */
package com.welvolin.continuity.util.datahealth;

import static com.welvolin.continuity.util.datahealth.Constants.HOTCOPY_LOCATION;
import static com.welvolin.continuity.util.datahealth.Constants.NULL_JOB_RECURRING_CRON_EXPRESSION;
import static com.welvolin.continuity.util.datahealth.Constants.PROPERTY_DATASTORE_LOCATION;

import com.welvolin.continuity.util.datahealth.utils.Msg;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;

public class Config implements InitializingBean {

	private String dataStoreLocation;
	private String workingLocation = "./";
	private boolean debugModeEnabled = false;
	private Integer concurrentThreads;
	private String idlePeriodDaysExpression;
	private String idlePeriodHoursExpression;
	private Boolean onceOffJobRunEnabled;

	private String recurringJobCron;
	private String emailRecipients;

	private Integer scanLevel;
	private String mailFromAddress;

	private Integer scanContainerFrom;
	/**
	 * Open-ended upper bound when no partial scan is set; scanContainerFrom stays null in that
	 * case.
	 */
	private Integer scanContainerTo = Integer.MAX_VALUE;

	public Config(String dataStoreLocation) {
		this.dataStoreLocation = dataStoreLocation;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// The blank check must come first, because getDataStoreDir passes the location to new
		// File, which throws NullPointerException on null.
		if (StringUtils.isBlank(dataStoreLocation)) {
			throw new IllegalArgumentException(Msg.getString("err.required.config.property.not.specified", //$NON-NLS-1$
					PROPERTY_DATASTORE_LOCATION));
		}

		if (!getDataStoreDir().exists()) {
			throw new IllegalArgumentException(Msg.getString("err.datastore.directory.does.not.exist", //$NON-NLS-1$
					getDataStoreDir().getAbsolutePath()));
		}

		// The hot copy directory is resolved inside the datastore directory, so this check only
		// means anything once the check above has passed.
		if (!getHotCopyDir().exists()) {
			throw new IllegalArgumentException(Msg.getString("err.hotcopy.directory.does.not.exist")); //$NON-NLS-1$
		}

		// The sentinel cron from Constants counts the same as a missing cron. Only a null flag is
		// defaulted to true, so an explicit false stays false.
		if ((StringUtils.isBlank(recurringJobCron) || NULL_JOB_RECURRING_CRON_EXPRESSION.equals(recurringJobCron))
				&& onceOffJobRunEnabled == null) {
			onceOffJobRunEnabled = true;
		}
	}

	public Integer getConcurrentThreads() {
		return concurrentThreads;
	}

	public void setConcurrentThreads(Integer concurrentThreads) {
		this.concurrentThreads = concurrentThreads;
	}

	public void setScanLevel(Integer scanLevel) {
		this.scanLevel = scanLevel;
	}

	/**
	 * Examples: "5-9" gives from 5 and to 9, and "7" gives 7 to 7. A blank value keeps the
	 * defaults of null and Integer.MAX_VALUE. Non-numeric parts throw NumberFormatException from
	 * parseInt.
	 */
	public void setPartialScan(String partialScan) {

		if (StringUtils.isBlank(partialScan)) {
			return;
		}

		if (partialScan.contains("-")) {
			String[] values = partialScan.split("-");
			scanContainerFrom = Integer.parseInt(values[0]);
			scanContainerTo = Integer.parseInt(values[1]);
		} else {
			scanContainerFrom = Integer.parseInt(partialScan);
			scanContainerTo = Integer.parseInt(partialScan);
		}
	}

	public String getDataStoreLocation() {
		return dataStoreLocation;
	}

	public File getDataStoreDir() {
		return new File(dataStoreLocation);
	}

	public void setRecurringJobCron(String expression) {
		this.recurringJobCron = expression;
	}

	public void setOnceOffJobRunEnabled(Boolean onceOffJobRunEnabled) {
		this.onceOffJobRunEnabled = onceOffJobRunEnabled;
	}

	public File getHotCopyDir() {
		// Always the hotcopy subdirectory of the datastore directory, recomputed on each call from
		// the current location.
		return new File(getDataStoreDir(), HOTCOPY_LOCATION);
	}

	public File getCopyOfHotCopyDir() {
		// The working copies of the hot copy live under the working directory, and the two
		// container and server paths below sit inside it.
		return new File(getWorkingDir(), "datahealth-hotcopy");
	}

	public File getHotCopyContainerDbDir() {
		return new File(getCopyOfHotCopyDir(), "containers");
	}

	public File getHotCopyServerDbDir() {
		return new File(getCopyOfHotCopyDir(), "derby/server");
	}

	public File getWorkingDir() {
		// A blank or null working location falls back to the current directory instead of failing.
		return new File(StringUtils.isBlank(workingLocation) ? "./" : workingLocation);
	}

	public File getLogsDir() {
		return new File(getWorkingDir(), "logs");
	}

	public boolean isDebugModeEnabled() {
		return debugModeEnabled;
	}

	public String getIdlePeriodDaysExpression() {
		return idlePeriodDaysExpression;
	}

	public void setIdlePeriodDaysExpression(String idlePeriodDaysExpression) {
		this.idlePeriodDaysExpression = idlePeriodDaysExpression;
	}

	public String getIdlePeriodHoursExpression() {
		return idlePeriodHoursExpression;
	}

	public void setIdlePeriodHoursExpression(String idlePeriodHoursExpression) {
		this.idlePeriodHoursExpression = idlePeriodHoursExpression;
	}

	public void setWorkingLocation(String workingLocation) {
		this.workingLocation = workingLocation;
	}

	public void setDebugModeEnabled(boolean debugModeEnabled) {
		this.debugModeEnabled = debugModeEnabled;
	}

	public Boolean isOnceOffJobRunEnabled() {
		// An unset flag reads as false. After afterPropertiesSet it is only null if a real cron
		// was configured.
		return onceOffJobRunEnabled == null ? false : onceOffJobRunEnabled;
	}

	public String getRecurringJobCron() {
		return recurringJobCron;
	}

	public boolean isSchedulerEnabled() {
		// True only for a non-empty cron other than the sentinel expression.
		return StringUtils.isNotEmpty(recurringJobCron) && !NULL_JOB_RECURRING_CRON_EXPRESSION.equals(recurringJobCron);
	}

	@Override
	public String toString() {
		return "Config{" + "dataStoreLocation='" + dataStoreLocation + '\'' + ", workingLocation='" + workingLocation
				+ '\'' + ", debugModeEnabled=" + debugModeEnabled + '}';
	}

	public String getEmailRecipients() {
		return emailRecipients;
	}

	public void setEmailRecipients(String emailRecipients) {
		this.emailRecipients = emailRecipients;
	}

	/**
	 * Retrieve the server domain name/hostname for display purposes.
	 * 
	 * @return the server domain name or an error message
	 */
	public String getServerDomainName() {
		try {
			// Builds a display name from the local host's canonical name. A lookup failure returns
			// the fixed text "UNKNOWN HOST" instead of throwing.
			return InetAddress.getLocalHost().getCanonicalHostName();
		} catch (UnknownHostException e) {
			return "UNKNOWN HOST";
		}
	}

	public boolean checkFileSize() {
		// The comparison unboxes scanLevel, so it must be set before either check is called.
		// Levels 1 and 2 select one check each, and any other value selects neither.
		return scanLevel == 1;
	}

	public boolean checkMd5Hash() {
		return scanLevel == 2;
	}

	public String getMailFromAddress() {
		return mailFromAddress;
	}

	public void setMailFromAddress(String mailFromAddress) {
		this.mailFromAddress = mailFromAddress;
	}

	public Integer getScanContainerFrom() {
		return scanContainerFrom;
	}

	public Integer getScanContainerTo() {
		return scanContainerTo;
	}
}

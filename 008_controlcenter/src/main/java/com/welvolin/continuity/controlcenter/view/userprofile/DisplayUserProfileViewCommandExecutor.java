/*
 * Looks up a user by id on a worker, then either warns that no Wi-Fi access-point data exists or
 * opens a browser on a geolocation URL built from that data. executeInWorker drives the flow. It
 * fetches the user and host properties from remote services and consults the user's or group's
 * policy only when the access-point list is empty. Otherwise it converts the last-seen time from
 * the server zone to the local zone and passes it to createGeolocateURL. Dialogs are queued to the
 * Swing event thread through showError and showWarning, and any exception escaping the flow is
 * published as an ExceptionEvent.
 */
package com.welvolin.continuity.controlcenter.view.userprofile;

import com.welvolin.continuity.common.geolocate.AccessPoint;
import com.welvolin.continuity.common.geolocate.GeoLocateService;
import com.welvolin.continuity.controlcenter.command.AbstractWorkerActionCommandExecutor;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.deployment.settings.BrowserLauncher;
import com.welvolin.continuity.controlcenter.view.policy.DefaultPolicyDocumentService;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.core.user.UserHostProperties;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.SettingType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.springframework.richclient.application.Application;

/**
 * Displays UserProfileView by using browser
 */
public class DisplayUserProfileViewCommandExecutor extends
		AbstractWorkerActionCommandExecutor {
	private static final Logger log = Logger
			.getLogger(DisplayUserProfileViewCommandExecutor.class);
	/**
	 * Identifier of the user to locate, fixed at construction and read only in executeInWorker.
	 */
	private int userId;
	private static final String HOST = "https://app.vendor.example/geolocate";

	/**
	 * Constructor
	 * 
	 * @param userId
	 *            user identifier
	 */
	public DisplayUserProfileViewCommandExecutor(int userId) {

		this.userId = userId;
		// Message key for the title of the progress display shown while the worker runs.
		setProgressTitleMessageKey("displayUserProfileViewCommandExecutor.progressTitle");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void executeInWorker() {
		try {
			GeoLocateService geoLocateService = ApplicationContextUtils
					.getBean(GeoLocateService.class);
			RemoteUserService userService = ApplicationContextUtils
					.getBean(RemoteUserService.class);
			// getting user object
			User user = userService.retrieveUser(userId);
			// With no user there is nothing to locate, so the error dialog is queued and the
			// method returns before any host properties are requested.
			if (user == null) {
				this.showError(ViewUtil
						.getMessage("displayUserProfileViewCommandExecutor.userNotFound"),
						Application.instance().getName());
				return;
			}
			// The display name wins whenever it is non-empty; otherwise the login name is sent as
			// the usr parameter.
			String userName = StringUtils.isNotEmpty(user.getDisplayName()) ? user
					.getDisplayName() : user.getUserName();
			// getting user host properties containing access points
			UserHostProperties userHostProperties = userService
					.getUserHostProperties(userId);

			// The policy is consulted only on this branch, where it picks which of two warnings to
			// show; no browser is opened here.
			if (userHostProperties.getAccessPoints().isEmpty()) {
				// if there is no WIFI data related to this user then
				// display a warning message
				// Checking whether geolocation is enabled for the user
				boolean geoLocationEnabled = isGeoLocationEnabled(user);
				if (geoLocationEnabled) {
					// Access Point List is empty and geolocation is
					// enabled for User then Agent has never sent
					// WIFI Data to Control Center
					this.showWarning(
							ViewUtil.getMessage("userProperties.dlp.geolocate.data.not.available.description"),
							ViewUtil.getMessage("userProperties.dlp.geolocate.data.not.available.title"));
				} else {
					// Access Point list is empty and geolocation is disabled
					// for User then Agent has not been configured for sending
					// WIFI data
					this.showWarning(
							ViewUtil.getMessage("userProperties.dlp.geolocate.not.enabled.description"),
							ViewUtil.getMessage("userProperties.dlp.geolocate.not.enabled.title"));
				}
			} else {
				// displaying the location in the browser
				RemoteServerConfigurationService serverConfigurationService = ApplicationContextUtils
						.getBean(RemoteServerConfigurationService.class);
				// last seen date in the server time zone
				String lastSeenDateAsString = user.getLastSeenDateAsString();

				// Retrieving server time zone as string
				// (e.g., America/Halifax)
				DateTimeZone serverTimeZone = null;
				String serverTimeZoneAsStr = serverConfigurationService
						.getTimeZone();
				// forID rejects identifiers Joda does not know with IllegalArgumentException; the
				// fallback goes through java.util.TimeZone, which maps an unknown id to GMT, so a
				// zone is always obtained.
				try {
					serverTimeZone = DateTimeZone.forID(serverTimeZoneAsStr);
				} catch (IllegalArgumentException ex) {
					TimeZone tz = TimeZone.getTimeZone(serverTimeZoneAsStr);
					serverTimeZone = DateTimeZone.forTimeZone(tz);
				}

				DateTimeZone ccTimeZone = DateTimeZone.getDefault();
				DateTimeFormatter formatter = DateTimeFormat.forPattern(
						"YYYY-MM-dd HH:mm:ss").withZone(serverTimeZone);
				// The stored last-seen string is read as server-zone wall time and then
				// re-expressed in the control center's default zone; for example 14:00:00 in a
				// zone at UTC-3 becomes 12:00:00 in a zone at UTC-5, and the date can roll over as
				// well.
				DateTime agentTime = DateTime.parse(lastSeenDateAsString,
						formatter);
				DateTime ccTime = agentTime.withZone(ccTimeZone);

				log.info(String.format("Agent Last Seen Date:       %s",
						agentTime));
				log.info(String.format("Agent Time Zone:            %s",
						serverTimeZone.toString()));
				log.info(String.format("Control Center Time Zone:   %s",
						ccTimeZone.toString()));
				log.info(String.format("Local (cc) Date & Time:     %s", ccTime));

				// Date and time are printed separately because the URL carries them as the d and t
				// parameters.
				DateTimeFormatter df = DateTimeFormat.forPattern("yyyy-MM-dd");
				DateTimeFormatter tf = DateTimeFormat.forPattern("HH:mm:ss");
				String dateStr = df.print(ccTime);
				String timeStr = tf.print(ccTime);
				String url = createGeolocateURL(userName, userHostProperties,
						dateStr, timeStr);
				// A failure to launch the browser is reported as a browser-not-configured error
				// instead of reaching the outer handler.
				try {
					new BrowserLauncher().openURL(url);
				} catch (Exception ex) {
					showError(ViewUtil.getMessage("browser.not.configured"),
							ViewUtil.getMessage("browser.not.configured"));
				}
			}
		} catch (Exception e) {
			// Failures from the remote services, the policy lookup, date parsing or URL encoding
			// all end here and are published rather than rethrown.
			publishEvent(new ExceptionEvent(e));
		}

	}

	/**
	 * Builds the query string in a fixed order: mac and ss pairs, then usr, d, t, lang and, when
	 * the company.code system property is non-empty, co in lower case; every value is URL-encoded.
	 */
	private String createGeolocateURL(String userName,
			UserHostProperties userHostProperties, String date, String time)
			throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder(HOST);
		sb.append("/locate?");

		// At most 30 access points are sent; with 45 known, only the 30 strongest appear, and with
		// 12 all 12 do.
		int maxWifiCount = userHostProperties.getAccessPoints().size() > 30 ? 30
				: userHostProperties.getAccessPoints().size();

		// Sorting by descending signal strength is what makes the cap keep the strongest entries;
		// the list obtained from getAccessPoints is sorted in place.
		List<AccessPoint> sortedAccessPoints = userHostProperties
				.getAccessPoints();
		// strongest signal first
		Collections.sort(sortedAccessPoints, new Comparator<AccessPoint>() {
			@Override
			public int compare(AccessPoint o1, AccessPoint o2) {
				return o2.getSignalStrength().compareTo(o1.getSignalStrength());
			}
		});
		for (int t = 0; t < maxWifiCount; t++) {
			AccessPoint ap = sortedAccessPoints.get(t);
			sb.append(String.format("mac=%s",
					URLEncoder.encode(ap.getMacAddress(), "UTF-8")));
			// Each pair ends with an ampersand, so the usr parameter can follow without a
			// separator check.
			sb.append("&");
			sb.append(String.format("ss=%s", URLEncoder.encode(
					String.valueOf(ap.getSignalStrength()), "UTF-8")));
			sb.append("&");
		}
		// usr parameter
		sb.append("usr=");
		sb.append(URLEncoder.encode(userName, "UTF-8"));
		sb.append("&");
		// d parameter
		sb.append("d=");
		sb.append(URLEncoder.encode(date, "UTF-8"));
		sb.append("&");
		// t parameter
		sb.append("t=");
		sb.append(URLEncoder.encode(time, "UTF-8"));
		// lang parameter
		sb.append("&");
		sb.append("lang=");
		sb.append(URLEncoder.encode(Locale.getDefault().getLanguage(), "UTF8"));
		// company parameter
		String companyName = System.getProperty("company.code");
		// The co parameter is left out entirely when the property is missing or empty.
		if (StringUtils.isNotEmpty(companyName)) {
			companyName = companyName.toLowerCase();
			sb.append("&");
			sb.append("co=");
			sb.append(URLEncoder.encode(companyName, "UTF-8"));
		}
		return sb.toString();
	}

	/**
	 * The dialog is built inside invokeLater so it runs on the Swing event thread, parented to the
	 * active window's control.
	 */
	private void showError(final String description, final String title) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				JOptionPane.showMessageDialog(Application.instance()
						.getActiveWindow().getControl(), description, title,
						JOptionPane.ERROR_MESSAGE,
						ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
			}
		});
	}

	private void showWarning(final String description, final String title) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				JOptionPane.showMessageDialog(Application.instance()
						.getActiveWindow().getControl(), description, title,
						JOptionPane.WARNING_MESSAGE,
						ViewUtil.getDialogIcon(JOptionPane.WARNING_MESSAGE));
			}
		});
	}

	/**
	 * Checks whether geolocation data sending is enabled in the policy of a
	 * specified user, falling back to the policy of the user's group
	 * 
	 * @param user
	 *            {@link User}
	 * @return <code>true</code> if geolocation is enabled for a specified user,
	 *         <code>false</code> otherwise
	 * @throws Exception
	 *             if the policy cannot be retrieved
	 */
	private boolean isGeoLocationEnabled(User user) throws Exception {
		RemotePolicyService policyService = ApplicationContextUtils
				.getBean(RemotePolicyService.class);
		DefaultPolicyDocumentService policyDocumentService = new DefaultPolicyDocumentService(
				policyService);
		// Gets Policy Key assigned for User
		PolicyKey policyKey = policyService.findPolicyByUser(user.getId());
		// A user without a policy of its own falls back to the policy of the user's group.
		if (policyKey == null) {
			policyKey = policyService.findPolicyByGroup(user.getGroup().getId());
		}
		PolicyDocument policyDocument = policyDocumentService
				.retrievePolicyDocument(policyKey);
		// A policy with no such setting counts as disabled.
		return getSettingAsBoolean(policyDocument, "enable-geolocate");
	}

	/**
	 * Scans the policy settings in order and returns the value of the first one whose name matches
	 * the key, or null if none does.
	 */
	private String getSetting(PolicyDocument policyDocument, String key) {
		for (SettingType setting : policyDocument.getPolicy().getSettings()
				.getSettingArray()) {
			if (key.equals(setting.getName())) {
				return setting.getValue();
			}
		}
		return null;
	}

	private boolean getSettingAsBoolean(PolicyDocument policyDocument,
			String key) {
		String value = getSetting(policyDocument, key);
		if (value == null) {
			return false;
		}
		// parseBoolean accepts "true" in any letter case; every other value yields false.
		return Boolean.parseBoolean(value);
	}

	/**
	 * Nothing remains to do after the worker ends, since all user feedback is queued from
	 * executeInWorker.
	 */
	@Override
	protected void onFinish() {
	}

}

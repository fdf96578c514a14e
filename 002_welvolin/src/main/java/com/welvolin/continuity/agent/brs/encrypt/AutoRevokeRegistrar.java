/*
 * Schedules a one-shot timer that revokes the agent's encryption key through RevokeService once a
 * configured number of days have passed since the agent last reached the server. Both scheduling
 * and the timer task build a RevocationCriteria, which first refreshes account information and the
 * last-contact date from the user service. If the task finds the revoke date has not yet passed,
 * it cancels itself and reschedules from the fresh criteria. The system property
 * welvolin.agent.encryption.auto.revoke.delay replaces the date with a delay and makes the task
 * revoke without checking.
 */
package com.welvolin.continuity.agent.brs.encrypt;

import com.welvolin.continuity.agent.AccountStatusException;
import com.welvolin.continuity.agent.properties.AgentStatus;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.continuity.agent.util.UpdateAgentMetadataDelegate;
import com.welvolin.continuity.common.util.OperatingSystem;
import com.welvolin.continuity.core.domain.UserAccountInfo;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.welvolin.util.knownfolders.OS;

import java.util.Date;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.log4j.Logger;

public class AutoRevokeRegistrar extends AbstractRegistrar {

    /**
     * Null whenever nothing is scheduled; rescheduleAutoRevokeTimer uses this to skip work after a
     * deregister.
     */
    private Timer autoRevokeTimer;

    private final SettingsCache settingsCache;
    private final AgentStatus agentStatus;

    private RevocationCriteriaBuilder revocationCriteriaBuilder;

    public AutoRevokeRegistrar(final SettingsCache settingsCache, final AgentStatus agentStatus, final RemoteUserService userService) {
        this.settingsCache = Objects.requireNonNull(settingsCache);
        this.agentStatus = Objects.requireNonNull(agentStatus);

        this.revocationCriteriaBuilder = new RevocationCriteriaBuilder(settingsCache, agentStatus, Objects.requireNonNull(userService), new UpdateAgentMetadataDelegate());
    }

    @Override
    protected synchronized void doRegister() {
        scheduleAutoRevokeTimer();
    }

    @Override
    protected synchronized void doDeregister() {
        unscheduleAutoRevokeTimer();
    }

    private void scheduleAutoRevokeTimer() {
        // The account, encryption and auto-revoke checks are read each time a timer is scheduled,
        // so calling refresh() after a setting changes applies the change. A failed check leaves
        // no timer, while the base class still counts as registered.
        if (!agentStatus.isAccountEnabled()) {
            logger.warn("The auto-revoke feature is disabled because the account is currently disabled. Revoking would compromise the encryption keys.");
            return;
        }

        if (!settingsCache.isEncryptionEnabled() || !settingsCache.isAutoRevokeEnabled()) {
            return;
        }

        if (!supportedVersionOfWindows()) {
            logger.warn(String.format("The auto-revoke feature is not supported on this OS (%s).", OS.name()));
            return;
        }

        // A new Timer is made for each schedule, since a cancelled Timer cannot accept tasks
        // again.
        autoRevokeTimer = new Timer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's thread at the due time, so this second build contacts the
                // server again and may move the revoke date later.
                RevocationCriteria revocationCriteria = revocationCriteriaBuilder.build();

                // With the delay property set, this check is skipped and the key is revoked
                // whatever the last contact was.
                if (StringUtils.isBlank(System.getProperty("welvolin.agent.encryption.auto.revoke.delay")) && !revocationCriteria.shouldRevoke()) {
                    logger.info("The agent's encryption key was scheduled to be revoked, however a revoke is no longer applicable as the agent had subsequent successful contact with the server.");
                    // Replaces this timer with one scheduled from the latest criteria; cancelling
                    // a timer from its own task is allowed and lets this run finish.
                    rescheduleAutoRevokeTimer();
                    return;
                }

                new RevokeService().revokeEncryptionKey();
            }
        };

        // Built even when the delay property is set, because the log message below shows its
        // revoke days.
        RevocationCriteria revocationCriteria = revocationCriteriaBuilder.build();

        String autoRevokeDelaySetting = System.getProperty("welvolin.agent.encryption.auto.revoke.delay");
        if(StringUtils.isNotBlank(autoRevokeDelaySetting)) {
            // The value is in milliseconds: "30000" schedules the task 30 seconds out, and the log
            // divides by 1000 to show 30. A non-numeric value throws NumberFormatException out of
            // this method.
            long autoRevokeDelay = Long.parseLong(autoRevokeDelaySetting);

            logger.info(String.format("The agent's encryption key will be automatically revoked in '%s' seconds (as opposed to waiting until %s days have passed since last contact with the server).",
                                      (autoRevokeDelay / 1000),
                                      revocationCriteria.getRevokeDays()));

            autoRevokeTimer.schedule(task, autoRevokeDelay);
            return;
        }

        logRevocationTime(revocationCriteria);
        // Timer runs a task whose date is already past right away, so a revoke date earlier than
        // now leads straight to the task's check.
        autoRevokeTimer.schedule(task, revocationCriteria.getRevokeDate());
    }

    private void logRevocationTime(RevocationCriteria revocationCriteria) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Rescheduling automatic revoke of encryption key.\n");
        stringBuilder.append(String.format("The agent's encryption key will be automatically revoked in %s days at '%s' (last contact with server was at '%s').",
                                           revocationCriteria.getRevokeDays(),
                                           formatDate(revocationCriteria.getRevokeDate()),
                                           formatDate(revocationCriteria.getLastContactWithServer())));

        logger.info(stringBuilder.toString());
    }

    private synchronized void rescheduleAutoRevokeTimer() {
        // Returns when deregistered, so a task that finishes after doDeregister does not
        // reschedule.
        if (autoRevokeTimer == null) {
            return;
        }

        // Exceptions from either step are ignored, so the second step still runs when the first
        // fails.
        try {
            unscheduleAutoRevokeTimer();
        } catch (Exception ignored) {
        }

        try {
            scheduleAutoRevokeTimer();
        } catch (Exception ignored) {
        }
    }

    private void unscheduleAutoRevokeTimer() {
        if (autoRevokeTimer != null) {
            logger.debug("Unscheduling automatic revoke of encryption key.");
            autoRevokeTimer.cancel();
            autoRevokeTimer = null;
        }
    }

    /**
     * True only when at least one of the three OperatingSystem checks passes; on any other system
     * no timer is scheduled.
     */
    private boolean supportedVersionOfWindows() {
        if (!OperatingSystem.isWindowsVistaUpwards()
            && !OperatingSystem.isWindowsXP()
            && !OperatingSystem.isWindowsServer2003()) {
            return false;
        }
        return true;
    }

    /**
     * Formats with a 24-hour year-month-day pattern in the JVM's default time zone.
     */
    private static String formatDate(Date date) {
        return DateFormatUtils.format(date, "yyyy-MM-dd HH:mm:ss");
    }

    private static class RevocationCriteriaBuilder {

        private static final Logger logger = Logger.getLogger(RevocationCriteriaBuilder.class);

        private final SettingsCache settingsCache;
        private final RemoteUserService userService;
        private final UpdateAgentMetadataDelegate updateAgentMetadataDelegate;

        private AgentStatus agentStatus;

        public RevocationCriteriaBuilder(final SettingsCache settingsCache, final AgentStatus agentStatus, final RemoteUserService userService, final UpdateAgentMetadataDelegate updateAgentMetadataDelegate) {
            this.agentStatus = Objects.requireNonNull(agentStatus);
            this.settingsCache = Objects.requireNonNull(settingsCache);
            this.userService = Objects.requireNonNull(userService);
            this.updateAgentMetadataDelegate = Objects.requireNonNull(updateAgentMetadataDelegate);
        }

        /**
         * Each call refreshes the account status first, so it makes remote calls and takes as long
         * as they do.
         */
        public RevocationCriteria build() {
            updateAccountStatus();

            Date lastContactWithServer = getLastContactWithServer();

            int revokeDays = settingsCache.getAutoRevokeDays();

            return new RevocationCriteria(lastContactWithServer, revokeDays);
        }

        /**
         * Any exception, including those from getUserAccountInfo, leaves the last contact in
         * agentStatus unchanged, so the revoke date keeps counting from the previous contact.
         */
        private void updateAccountStatus() {
            logger.info("Updating account status, prior to auto revoke check.");

            try {
                UserAccountInfo accountInfo = getUserAccountInfo();

                logger.info("Updating agent metadata");
                updateAgentMetadataDelegate.updateAgentMetadata(accountInfo);

                // Fetched again after the metadata update, and this second fetch's last-seen date,
                // not the first one's, is stored.
                accountInfo = getUserAccountInfo();
                agentStatus.setLastContactWithServer(accountInfo.getLastSeenDate());
            } catch (Exception ignored) {
                logger.warn("Failed to update account status, prior to auto revoke check, assuming the server can not be contacted.");
                return;
            }

            logger.info("Done updating account status, prior to auto revoke check.");
        }

        private UserAccountInfo getUserAccountInfo()
            throws AccountStatusException {
            UserAccountInfo accountInfo = userService.retrieveUserAccountInfo(agentStatus.getUserName());

            if (accountInfo == null) {
                throw new IllegalArgumentException("accountInfo may not be null");
            }

            // A user id of -1 becomes an AccountStatusException; both this case and the null case
            // end in the catch in updateAccountStatus.
            if (accountInfo.getUserId() == -1) {
                throw new AccountStatusException(true);
            }

            return accountInfo;
        }

        private Date getLastContactWithServer() {
            Date lastContactWithServer = agentStatus.getLastContactWithServer();

            // With no recorded contact, counting starts now: 30 revoke days then put the revoke
            // date 30 days ahead.
            if (lastContactWithServer == null) {
                return new Date();
            }

            return lastContactWithServer;
        }
    }

    /**
     * The revoke date is fixed at construction as last contact plus revokeDays; a contact 10 days
     * ago with 30 revoke days gives a date 20 days ahead.
     */
    private static class RevocationCriteria {
        private Date lastContactWithServer;
        private int revokeDays;
        private Date revokeDate;

        public RevocationCriteria(final Date lastContactWithServer, final int revokeDays) {
            this.lastContactWithServer = lastContactWithServer;
            this.revokeDays = revokeDays;
            this.revokeDate = calculateAutoRevokeDate(lastContactWithServer, revokeDays);
        }

        public Date getLastContactWithServer() {
            return lastContactWithServer;
        }

        public int getRevokeDays() {
            return revokeDays;
        }

        public Date getRevokeDate() {
            return revokeDate;
        }

        public boolean shouldRevoke() {
            Date now = new Date();
            // Strictly after: at exactly the revoke date this is still false.
            return now.after(revokeDate);
        }

        private Date calculateAutoRevokeDate(Date lastContactWithServer, int days) {
            return DateUtils.addDays(lastContactWithServer, days);
        }
    }
}

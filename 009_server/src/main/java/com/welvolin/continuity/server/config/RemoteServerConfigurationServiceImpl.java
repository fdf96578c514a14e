/*
 * Serves server-side configuration: reading the single stored server policy and checking agent
 * server ids against it, importing a policy, and reading and writing key/value system settings.
 * Mail setup is built from and saved back to those settings plus report-recipient and group
 * records. Saving schedule choices also replaces the matching Quartz cron triggers.
 * saveMailConfiguration drives a fixed sequence: email settings, recipient deletions, recipient
 * saves (which report whether any referenced group is deleted), schedules, then the feedback flag.
 * Report hours and days come from ServerContinuityConfiguration, and reschedule turns each choice
 * into a cron expression.
 */
package com.welvolin.continuity.server.config;

import com.welvolin.continuity.common.ViewUtil;
import com.welvolin.continuity.core.config.ServerReportingScheduleSummary;
import com.welvolin.continuity.core.config.ServerSummary;
import com.welvolin.continuity.core.domain.ADDomain;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.LDAPServer;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.report.config.EmailSettingsDTO;
import com.welvolin.continuity.core.domain.report.config.FeedbackSettingsDTO;
import com.welvolin.continuity.core.domain.report.config.GroupDTO;
import com.welvolin.continuity.core.domain.report.config.MailConfigurationDTO;
import com.welvolin.continuity.core.domain.report.config.ReportRecipient;
import com.welvolin.continuity.core.domain.report.config.ReportRecipientDTO;
import com.welvolin.continuity.core.domain.report.config.SaveMailConfigurationResult;
import com.welvolin.continuity.core.domain.report.config.ScheduleSettingsDTO;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReportSchedule;
import com.welvolin.continuity.core.domain.resource.ConsolidatedReportScheduleDao;
import com.welvolin.continuity.core.domain.resource.Dao;
import com.welvolin.continuity.core.domain.resource.GroupDao;
import com.welvolin.continuity.core.domain.resource.ReportRecipientDao;
import com.welvolin.continuity.core.exceptions.StaleGroupException;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountIsNotPairedToServerException;
import com.welvolin.continuity.server.guard.BRSServerGuard;
import com.welvolin.continuity.server.scheduling.quartz.BusinessReportCronTriggerBean;
import com.welvolin.continuity.server.scheduling.quartz.ConsolidateReportCronTriggerBean;
import com.welvolin.continuity.server.scheduling.quartz.ConsolidatedEmailReportCronTriggerBean;
import com.welvolin.continuity.server.scheduling.quartz.TechnicalReportCronTriggerBean;
import com.welvolin.continuity.server.settings.SystemSettingsDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;

import javax.annotation.Resource;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.quartz.Scheduler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.scheduling.quartz.CronTriggerBean;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class RemoteServerConfigurationServiceImpl implements RemoteServerConfigurationService {
    private static final Logger log = Logger.getLogger(RemoteServerConfigurationServiceImpl.class);

    private ServerContinuityConfiguration serverConfiguration;
    /**
     * Backs getServerPolicy, which treats the first record from retrieveAll as the one server
     * policy.
     */
    private Dao<ServerPolicy> serverPolicyDao;
    /**
     * Key/value store behind every system setting read or written here, including SMTP, schedule
     * and feedback keys.
     */
    private SystemSettingsDao systemSettingsDao;
    private ConsolidatedReportScheduleDao consolidatedReportScheduleDao;
    /**
     * reschedule pulls the live Quartz Scheduler from this factory bean on each call, not once at
     * injection time.
     */
    private SchedulerFactoryBean schedulerFactoryBean;
    private ReportRecipientDao reportRecipientDao;
    private GroupDao groupDao;
    /**
     * Read only by getActiveDirectoryDomains, which asserts it is non-null before use.
     */
    private Dao<LDAPServer> ldapServerDao;
    private BRSServerGuard brsServerGuard;

    @Resource
    @Required
    public void setServerPolicyDao(Dao<ServerPolicy> serverPolicyDao) {
        this.serverPolicyDao = serverPolicyDao;
    }

    @Autowired
    @Required
    public void setServerContinuityConfiguration(ServerContinuityConfiguration serverConfiguration) {
        this.serverConfiguration = serverConfiguration;
    }

    @Autowired
    @Required
    public void setSystemSettingsDao(SystemSettingsDao systemSettingsDao) {
        this.systemSettingsDao = systemSettingsDao;
    }

    @Autowired
    @Required
    public void setSchedulerFactoryBean(SchedulerFactoryBean schedulerFactoryBean) {
        this.schedulerFactoryBean = schedulerFactoryBean;
    }

    @Resource
    @Required
    public void setConsolidatedReportScheduleDao(ConsolidatedReportScheduleDao consolidatedReportScheduleDao) {
        this.consolidatedReportScheduleDao = consolidatedReportScheduleDao;
    }

    @Resource
    @Required
    public void setReportRecipientDao(ReportRecipientDao reportRecipientDao) {
        this.reportRecipientDao = reportRecipientDao;
    }

    @Resource
    @Required
    public void setGroupDao(GroupDao groupDao) {
        this.groupDao = groupDao;
    }

    @Resource
    @Required
    public void setLdapServerDao(Dao<LDAPServer> ldapServerDao) {
        this.ldapServerDao = ldapServerDao;
    }

    @Autowired
    @Required
    public void setBrsServerGuard(BRSServerGuard brsServerGuard) {
        this.brsServerGuard = brsServerGuard;
    }

    /**
     * Will validate that the given server id is equal to the
     * server id stamped on this server.
     *
     * @param serverId
     *        Server id to verify
     *
     * @throws AccountIsNotPairedToServerException
     *         - in case of server id mismatch
     */
    public void verifyServerUUID(String serverId) {
        // When no policy is stored, currentServerId stays null and the check below fails.
        ServerPolicy serverPolicy = getServerPolicy();
        String currentServerId = serverPolicy == null ? null : serverPolicy.getUuid();

        // A null on either side is a mismatch, so a null agent id against no stored policy still
        // throws.
        if (currentServerId == null ||
            serverId == null ||
            !currentServerId.equals(serverId)) {

            // For example, agent id "abc" against stored id "xyz" logs and throws with both values
            // in the message.
            String message = String.format("The server uuid '%s' specified by the agent does not match the current server uuid of '%s'.", serverId, currentServerId);
            log.warn(message);
            throw new AccountIsNotPairedToServerException(message);
        }
    }

    /**
     * Will return the single server policy
     *
     * @return null if none exists
     * @throws RuntimeException with any underlying exceptions
     */
    @Override
    public ServerPolicy getServerPolicy() throws RuntimeException {
        // Read once, so the level check is not repeated for each debug line.
        boolean debug = log.isDebugEnabled();

        if (debug) log.debug("Retrieving the server policy");

        if (debug && serverPolicyDao == null)
            log.debug("Unable to retrieve the policy because the policyDao is null");
        // This check sits outside the try, so this ServiceException is thrown as-is and not
        // wrapped with the "Unable to retrieve" message.
        if (serverPolicyDao == null)
            throw new ServiceException("Unable to retrieve the server policy because the data access object is null");

        try {
            List<ServerPolicy> policies = serverPolicyDao.retrieveAll();
            // With several stored policies, only the first in retrieveAll order is returned; an
            // empty or null list yields null.
            if (policies != null && policies.size() > 0) {
                return policies.get(0);
            }

            return null;

        } catch (Exception e) {
            // Any DAO failure, checked or unchecked, is wrapped so callers see a single exception
            // type.
            throw new ServiceException("Unable to retrieve server policy", e);
        }
    }

    /**
     * Import the server policy into the system.  Fails if a policy already
     * exists, otherwise a new policy is created.
     *
     * @param serverPolicy Non-quiesced and reconstituted server policy
     */
    @Override
    public void importServerPolicy(ServerPolicy serverPolicy) {

        try {
            // The RuntimeException thrown here is caught by the general handler below and rethrown
            // as "Unable to import server policy. Existing server policy exists".
            if (getServerPolicy() != null) {
                throw new RuntimeException("Existing server policy exists");
            }

            // Only manual key mode needs a public key; other modes are saved without one. A
            // NullPointerException from a null argument is wrapped by the same handler.
            if (serverPolicy.isManualKeyPolicyMode() && serverPolicy.getPublicKey() == null) {
                throw new IllegalArgumentException("Public key must be specified");
            }

            serverPolicyDao.save(serverPolicy);
        } catch (DaoException e) {
            throw new RuntimeException("Unable to import server policy", e);
        } catch (Exception e) {
            throw new RuntimeException("Unable to import server policy. " + e.getMessage(), e);
        }
    }

    /**
     * Will return the server summary details.
     * This includes the server version as well as the build number
     *
     * @return
     *        ServerSummary will never return a null object
     */
    @Override
    public ServerSummary getServerSummary() {
        // Always builds a new summary, but its fields are null whenever the configuration returns
        // null.
        ServerSummary serverSummary = new ServerSummary();
        serverSummary.setBuildId(serverConfiguration.getBuildId());
        serverSummary.setBuildVersion(serverConfiguration.getVersion());
        return serverSummary;
    }

    /**
     * Will return the server reporting schedule summary.
     * This includes the start times in hours as well as the start day
     * for all server reports.
     *
     * @return
     *        ServerReportingScheduleSummary will never return a null object
     */
    public ServerReportingScheduleSummary getServerReportingScheduleSummary() {
        // Each call reads all six values from the configuration afresh; saveScheduleSettings calls
        // this once for every field it needs.
        ServerReportingScheduleSummary serverReportingScheduleSummary =
                new ServerReportingScheduleSummary(serverConfiguration.getBusinessReportHour(),
                                                   serverConfiguration.getBusinessReportDay(),
                                                   serverConfiguration.getTechnicalReportHour(),
                                                   serverConfiguration.getTechnicalReportDay(),
                                                   serverConfiguration.getConsolidatedReportHour(),
                                                   serverConfiguration.getConsolidatedReportDay());

        return serverReportingScheduleSummary;
    }


    /**
     * Is responsible for saving the system settings.
     *
     * @param systemSettings
     *              the settings to save
     */
    public void saveSystemSettings(Map<String, String> systemSettings) {
        // A null map is ignored. Each entry is saved on its own through saveSystemSetting, so a
        // failure part-way leaves earlier keys written.
        if (systemSettings != null) {
            for (String key : systemSettings.keySet()) {
                String value = systemSettings.get(key);
                saveSystemSetting(key, value);
            }
        }
    }

    @Override
    public void saveSystemSetting(String name, String value) {
        systemSettingsDao.save(name, value);
    }

    @Override
    public String getSystemSetting(String name) {
        return systemSettingsDao.retrieve(name);
    }

    /**
     *
     * Get the value of a system setting and return value as Integer.
     * If the value is not a number a zero is returned.
     */
    public int getSystemSettingAsInteger(String name) {
        try {
            // A missing setting also gives 0, because parsing null throws NumberFormatException.
            // Text such as "12a" gives 0 as well, and "42" gives 42.
            return new Integer(systemSettingsDao.retrieve(name));
        } catch(NumberFormatException e) {
            return 0;
        }
    }

    /**
     *  Returns all system settings
     */
    @Override
    public Properties listSystemSettings() {
        // Converts the stored map into Properties, so callers get a string-keyed view with no DAO
        // types.
        return MapUtils.toProperties(systemSettingsDao.list());
    }

    public void saveConsolidatedReportSchedule(ConsolidatedReportSchedule consolidatedReportSchedule) {
        try {

            // Updates the stored schedule if one exists, otherwise creates one; only the schedule
            // text and the enabled flag are copied from the argument.
            ConsolidatedReportSchedule defaultConsolidatedReportSchedule = consolidatedReportScheduleDao.retrieveConsolidatedReportSchedule();
            if (defaultConsolidatedReportSchedule == null) {
                defaultConsolidatedReportSchedule = new ConsolidatedReportSchedule();
            }
            defaultConsolidatedReportSchedule.setSchedule(consolidatedReportSchedule.getSchedule());
            defaultConsolidatedReportSchedule.setEnabled( consolidatedReportSchedule.isEnabled() );
            consolidatedReportScheduleDao.save( defaultConsolidatedReportSchedule );

            // The trigger is built from the DAO after the save, not from the argument, so this
            // step must stay after the save above.
            reschedule(new ConsolidateReportCronTriggerBean(consolidatedReportScheduleDao));

        } catch (Exception e) {
            // Any failure, in the save or in rescheduling, surfaces as this RuntimeException with
            // the cause attached.
            throw new RuntimeException("Unable to schedule consolidated report", e);
        }
    }

    public void rescheduleBusinessReport(String cronExpression) {
        // The cron expression must be valid for the trigger bean; rescheduleBusinessReport,
        // rescheduleTechnicalReport and rescheduleConsolidatedReport differ only in the trigger
        // class they build.
        reschedule( new BusinessReportCronTriggerBean(cronExpression) );
    }

    public void rescheduleTechnicalReport(String cronExpression) {
        reschedule( new TechnicalReportCronTriggerBean(cronExpression) );
    }

    public void rescheduleConsolidatedReport(String cronExpression) {
       reschedule( new ConsolidatedEmailReportCronTriggerBean( cronExpression ) );
    }

    private void reschedule( CronTriggerBean triggerBean ) {
        try {
            // Fetched on every call from the factory bean, so the scheduler in use at that moment
            // is the one changed.
            Scheduler scheduler = schedulerFactoryBean.getObject();
            // Quartz replaces the trigger registered under this name and group with the new bean,
            // so each report keeps its job and gets a new firing schedule.
            scheduler.rescheduleJob( triggerBean.getName(), triggerBean.getGroup(), triggerBean );
        } catch (Exception e) {
            throw new RuntimeException("Unable to schedule report", e);
        }
    }

    public String getContainersDatabaseDirectory() {
        // Throws NullPointerException if the configuration returns no directory; the path is made
        // absolute, so relative settings resolve against the working directory.
        return serverConfiguration.getContainersDatabaseDirectory().getAbsolutePath();
    }

    public String getContainersDataDirectory() {
        return serverConfiguration.getContainersDataDirectory().getAbsolutePath();
    }

    public MailConfigurationDTO getMailConfigurationSettings() {

        EmailSettingsDTO emailSettings = null;
        List<ReportRecipient> reportRecipients = null;
        List<ReportRecipientDTO> reportRecipientDTOs = new ArrayList<ReportRecipientDTO>();
        ScheduleSettingsDTO scheduleSettingsDTO = null;
        FeedbackSettingsDTO feedbackSettingsDTO = null;

        try {
            // The map is read once for the plain keys, while the secure-connection and anonymous
            // values go through separate retrieve calls with their own defaults.
            Map<String, String> settings = systemSettingsDao.list();
            emailSettings = new EmailSettingsDTO(settings.get("smtp.hostname"),
                    settings.get("smtp.port"),
                    settings.get("smtp.from"),
                    getSecureConnectionOption(),
                    getAnonymousSMTPSystemSetting(),
                    settings.get("smtp.username"),
                    settings.get("smtp.password"));
            // Each stored recipient is wrapped in a DTO; an empty store gives an empty list, not
            // null.
            reportRecipients = reportRecipientDao.retrieveAll();
            for (ReportRecipient reportRecipient : reportRecipients) {
                reportRecipientDTOs.add(new ReportRecipientDTO(reportRecipient));
            }
            // Missing or any text other than "true" (case-insensitive) means the feedback report
            // is off.
            Boolean enableFeedBackReport = new Boolean(settings.get("reports.feedbackreport.enabled"));

            // The weekly flag is always the negation of daily, so a missing schedule key is shown
            // as weekly and never as neither.
            Boolean businessReportDaily = isDaily(settings.get("reports.businessreport.schedule"));
            Boolean businessReportWeekly = !businessReportDaily;
            Boolean technicalReportDaily = isDaily(settings.get("reports.technicalreport.schedule"));
            Boolean technicalReportWeekly = !technicalReportDaily;

            Boolean consolidatedReportDaily = isDaily(settings.get("reports.consolidatedreport.schedule"));
            Boolean consolidatedReportWeekly = !consolidatedReportDaily;

            scheduleSettingsDTO = new ScheduleSettingsDTO(businessReportDaily, businessReportWeekly, technicalReportDaily, technicalReportWeekly, consolidatedReportDaily,consolidatedReportWeekly);

            feedbackSettingsDTO = new FeedbackSettingsDTO(enableFeedBackReport);

        } catch (DaoException e) {
            throw new ServiceException("Unable to get report settings", e);
        }

        // Built outside the try, so the method only returns after every part above was filled in.
        MailConfigurationDTO mailConfigDTO = new MailConfigurationDTO(emailSettings,
                reportRecipientDTOs,
                scheduleSettingsDTO, feedbackSettingsDTO);

        return mailConfigDTO;
    }

    private boolean isDaily(String schedule) {
        // Blank or absent means not daily; the match is exact and case-sensitive, so "Daily" is
        // also false.
        if (StringUtils.isBlank(schedule)) {
            return false;
        } else {
            if (schedule.equals("daily")) {
                return true;
            } else {
                return false;
            }
        }
    }

    private String getSecureConnectionOption() {
        String systemSetting = getSystemSetting("smtp.secure.connection.option");
        // A blank setting falls back to the localized message for the "none" option, so the UI
        // always gets a displayable value.
        return StringUtils.isBlank(systemSetting) ? ViewUtil.getMessage("secureConnectionOption.none") : systemSetting;
    }

    private Boolean getAnonymousSMTPSystemSetting() {
        String systemSetting = getSystemSetting("smtp.anonymous.connection");
        // Blank gives FALSE; otherwise only "true" in any case yields TRUE.
        return StringUtils.isBlank(systemSetting) ? Boolean.FALSE : new Boolean(systemSetting);
    }

    /**
     * Deletions run before saves, and the return value only tells whether a saved recipient
     * referenced a deleted group. Each step writes as it goes, so an exception stops the later
     * steps.
     */
    public SaveMailConfigurationResult saveMailConfiguration(MailConfigurationDTO mailConfigurationDTO) {
        saveEmailSettings(mailConfigurationDTO);
        deleteReportRecipients(mailConfigurationDTO);
        boolean hasDeletedGroups = saveReportRecipients(mailConfigurationDTO);
        saveScheduleSettings(mailConfigurationDTO.getScheduleSettingsDTO());
        saveFeedbackSettings(mailConfigurationDTO.getFeedbackSettingsDTO());
        return new SaveMailConfigurationResult(hasDeletedGroups);
    }

    private void saveFeedbackSettings(FeedbackSettingsDTO feedbackSettingsDTO) {
        // The Boolean is turned into "true" or "false", matching what getMailConfigurationSettings
        // parses back.
        boolean enableFeedbackReport = feedbackSettingsDTO.isEnableFeedback();
        systemSettingsDao.save("reports.feedbackreport.enabled", new Boolean(enableFeedbackReport).toString());
    }

    /**
     * Handles business, technical and consolidated reports in turn. Each is set daily or weekly;
     * if neither flag is set, that report's key and trigger are left unchanged.
     */
    private void saveScheduleSettings(ScheduleSettingsDTO feedbackSettingsDTO) {

        /**
         * Weekdays at 1AM
         */
        String dailyCronExpression = "0 0 1 ? * MON-FRI";


        // These are local copies, so the defaults filled in below affect only the triggers built
        // here, not the configuration.
        String businessReportHour = getServerReportingScheduleSummary().getBusinessReportHour();
        String businessReportDay = getServerReportingScheduleSummary().getBusinessReportDay();

        String technicalReportHour = getServerReportingScheduleSummary().getTechnicalReportHour();
        String technicalReportDay = getServerReportingScheduleSummary().getTechnicalReportDay();

        String consolidatedReportDay = getServerReportingScheduleSummary().getConsolidatedReportDay();
        String consolidatedReportHour = getServerReportingScheduleSummary().getConsolidatedReportHour();

        if (feedbackSettingsDTO.isBusinessReportDaily()) {
            systemSettingsDao.save("reports.businessreport.schedule", "daily");
            if (StringUtils.isBlank(businessReportHour)) {
                rescheduleBusinessReport(dailyCronExpression);
            } else {
                // Daily runs on weekdays at the configured hour; an hour of "6" gives "0 0 6 ? *
                // MON-FRI".
                rescheduleBusinessReport(getCronExpression(businessReportHour, null));
            }
        } else {
            if (feedbackSettingsDTO.isBusinessReportWeekly()) {
                systemSettingsDao.save("reports.businessreport.schedule", "weekly");
                if (StringUtils.isBlank(businessReportHour)) {
                    // Weekly defaults fill the gaps separately: an hour of "3" with a blank day
                    // gives "0 0 3 ? * MON".
                    businessReportHour = "1";
                }
                if (StringUtils.isBlank(businessReportDay)) {
                    businessReportDay = "MON";
                }
                // The day text goes straight into the cron day-of-week field, so it must be a form
                // Quartz accepts, such as MON or 2.
                rescheduleBusinessReport(getCronExpression(businessReportHour, businessReportDay));
            }
        }

        if (feedbackSettingsDTO.isTechnicalReportDaily()) {
            systemSettingsDao.save("reports.technicalreport.schedule", "daily");
            if (StringUtils.isBlank(technicalReportHour)) {
                rescheduleTechnicalReport(dailyCronExpression);
            } else {
                rescheduleTechnicalReport(getCronExpression(technicalReportHour, null));
            }
        } else {
            if (feedbackSettingsDTO.isTechnicalReportWeekly()) {

                systemSettingsDao.save("reports.technicalreport.schedule", "weekly");
                if (StringUtils.isBlank(technicalReportHour)) {
                    technicalReportHour = "1";
                }
                if (StringUtils.isBlank(technicalReportDay)) {
                    technicalReportDay = "MON";
                }
                rescheduleTechnicalReport(getCronExpression(technicalReportHour, technicalReportDay));
            }
        }

        if (feedbackSettingsDTO.isConsolidatedReportDaily()) {
            systemSettingsDao.save("reports.consolidatedreport.schedule", "daily");
            if (StringUtils.isBlank(consolidatedReportHour)) {
                rescheduleConsolidatedReport( dailyCronExpression );
            } else {
                rescheduleConsolidatedReport(getCronExpression(consolidatedReportHour, null));
            }
        } else {
            if (feedbackSettingsDTO.isConsolidatedReportWeekly()) {
                systemSettingsDao.save("reports.consolidatedreport.schedule", "weekly");
                if (StringUtils.isBlank(consolidatedReportHour)) {
                    consolidatedReportHour = "1";
                }
                if (StringUtils.isBlank(consolidatedReportDay)) {
                    consolidatedReportDay = "MON";
                }
                rescheduleConsolidatedReport(getCronExpression(consolidatedReportHour, consolidatedReportDay));
            }
        }
    }

    public boolean reportRecipientsConfigured() {
        List<ReportRecipient> reportRecipients = null;
        try {
            // The DAO failure is wrapped; the loop below assumes retrieveAll returns a list and
            // not null.
            reportRecipients = reportRecipientDao.retrieveAll();
        } catch (DaoException e) {
            throw new RuntimeException("Unable to retrieve report recipients", e);
        }

        for (ReportRecipient reportRecipient : reportRecipients) {
            // True as soon as one recipient takes at least one of the three reports; recipients
            // that take none do not count.
            if (reportRecipient.isIncludeBusinessReport() ||
                    reportRecipient.isIncludeTechnicalReport() ||
                    reportRecipient.isIncludeConsolidatedReport() ) {
                return true;
            }
        }

        return false;
    }

    private void saveEmailSettings(MailConfigurationDTO reportSettingsDTO) {
        EmailSettingsDTO emailSettings = reportSettingsDTO.getEmailSettingsDTO();
        // Every field is written as given, including null or blank values, replacing the previous
        // ones.
        saveSystemSetting("smtp.hostname", emailSettings.getHostName());
        saveSystemSetting("smtp.port", emailSettings.getPort());
        saveSystemSetting("smtp.from", emailSettings.getFromAddress());
        saveSystemSetting("smtp.secure.connection.option", emailSettings.getSecurityProtocol());
        // String concatenation stores the flag as "true" or "false".
        saveSystemSetting("smtp.anonymous.connection", "" + emailSettings.isAnonymous());

        // For anonymous connections the stored username and password are left as they were, not
        // cleared.
        if (!emailSettings.isAnonymous()) {
            saveSystemSetting("smtp.username", emailSettings.getUsername());
            saveSystemSetting("smtp.password", emailSettings.getPassword());
        }
    }


    private boolean saveReportRecipients(MailConfigurationDTO reportSettingsDTO) {
        boolean hasDeletedGroup = false;
        for (ReportRecipientDTO reportRecipientDTO : reportSettingsDTO.getReportRecipientDTOs()) {
            try {
                // A new entity is built from the DTO each time; the id is carried over only when
                // the DTO has one.
                ReportRecipient reportRecipient = new ReportRecipient(reportRecipientDTO.getEmail(),
                        reportRecipientDTO.isIncludeBusinessReport(),
                        reportRecipientDTO.isIncludeTechnicalReport(),
                        reportRecipientDTO.isIncludeConsolidatedReport());
                reportRecipient.setIncludeAllGroups(reportRecipientDTO.isIncludeAllGroups());
                if (reportRecipientDTO.getId() != null) {
                    reportRecipient.setId(reportRecipientDTO.getId());
                }
                RecipientGroupResult groupResult = resolveReportRecipientGroups(reportRecipientDTO.getFilteredGroups());
                // A null result means the DTO had no group list, so the new entity's groups are
                // not set here.
                if (groupResult != null) {
                    // Once any recipient referenced a deleted group, the flag stays true for the
                    // rest of the loop.
                    if(!hasDeletedGroup && groupResult.containsDeletedGroup) {
                        hasDeletedGroup = true;
                        }
                    reportRecipient.setGroups(groupResult.groups);
                }
                reportRecipient.setIncludeUnprotectedUsers(reportRecipientDTO.isIncludeUnprotectedUsers());
                reportRecipientDao.save(reportRecipient);
            } catch (DaoException e) {
                throw new RuntimeException("Unable to save report recipient", e);
            }
        }
        return hasDeletedGroup;
    }

    private void deleteReportRecipients(MailConfigurationDTO reportSettingsDTO) {
        try {
            // Each deleted recipient is loaded by id and then deleted, so its DTO must carry the
            // id of a stored record.
            for (ReportRecipientDTO reportRecipientDTO : reportSettingsDTO.getDeletedReportRecipients()) {
                ReportRecipient reportRecipient = reportRecipientDao.retrieveById(reportRecipientDTO.getId());
                reportRecipientDao.delete(reportRecipient);
            }
        } catch (DaoException e) {
            throw new RuntimeException("Unable to delete report recipients", e);
        }
    }

    private RecipientGroupResult resolveReportRecipientGroups(List<GroupDTO> groupDTOs) {
        boolean deletedGroup = false;
        // Null is kept apart from an empty list: an empty list gives a result with no groups,
        // which the caller still sets on the recipient.
        if (groupDTOs == null) {
            return null;
        }
        // Kept outside the loop so the error message can name the group being looked up when the
        // DAO failed.
        String currentGroup = null;
        Set<Group> groups = new HashSet<Group>();
        try {
            for (GroupDTO groupDTO : groupDTOs) {
                currentGroup = groupDTO.getName();
                Group group = (Group) groupDao.retrieveById(groupDTO.getId());
                // Deleted groups are dropped from the set but raise the flag; the set removes
                // duplicates according to Group's equals and hashCode.
                if(!group.isDeleted()) {
                    groups.add(group);
                    continue;
                }
                if(!deletedGroup) {
                    deletedGroup = true;
                }
            }
        } catch (DaoException e) {
            // The DAO cause is not attached; the message holds the DTO's group name, for example
            // "Group 'Sales' does not exist anymore".
            throw new StaleGroupException(String.format("Group '%s' does not exist anymore", currentGroup));
        }
        return new RecipientGroupResult(groups, deletedGroup);
    }

    /**
     * Carries two values back from resolveReportRecipientGroups: the live groups and whether any
     * requested group was deleted.
     */
    private class RecipientGroupResult {
        Set<Group> groups;
        boolean containsDeletedGroup;

        private RecipientGroupResult(Set<Group> groups, boolean containsDeletedGroup) {
            this.groups = groups;
            this.containsDeletedGroup = containsDeletedGroup;
        }
    }

    public boolean hasMailSettingsBeenConfigured() {

        String smtpHost = systemSettingsDao.retrieve("smtp.hostname");
        String smtpPort = systemSettingsDao.retrieve("smtp.port");
        String smtpFrom = systemSettingsDao.retrieve("smtp.from");
        // Read as text and parsed below; a blank value counts as not anonymous and so needs
        // credentials.
        String anon = systemSettingsDao.retrieve("smtp.anonymous.connection");

        boolean anonymous = false;
        if (!StringUtils.isBlank(anon)) {
            anonymous = new Boolean(anon);
        }

        if (anonymous) {
            // Anonymous mode needs host, port and sender address; whitespace-only values count as
            // blank.
            return !StringUtils.isBlank(smtpHost) &&
                    !StringUtils.isBlank(smtpPort) &&
                    !StringUtils.isBlank(smtpFrom);
        } else {
            String username = systemSettingsDao.retrieve("smtp.username");
            String password = systemSettingsDao.retrieve("smtp.password");

            // Authenticated mode also needs username and password, so a missing password makes the
            // whole check false.
            return (!StringUtils.isBlank(smtpHost) && !StringUtils.isBlank(smtpPort) && !StringUtils.isBlank(smtpFrom)) &&
                    (!StringUtils.isBlank(username) && !StringUtils.isBlank(password));
        }
    }

    public List<ADDomain> getActiveDirectoryDomains() {

        // Throws IllegalArgumentException before the try, so this failure is not wrapped in
        // ServiceException.
        Assert.notNull(ldapServerDao, "The ldapServerDao must be specified.");

        try {
            List<LDAPServer> servers = ldapServerDao.retrieveAll();
            List<ADDomain> result = new ArrayList<ADDomain>();

            for (LDAPServer server : servers) {
                // One domain entry per stored LDAP server, in DAO order; two servers with the same
                // domain name give two entries.
                result.add(new ADDomain(server.getDomainName()));
            }
            return result;

        } catch (Exception e) {
            // Any retrieval or mapping failure is wrapped with no extra message.
            throw new ServiceException(e);
        }
    }

    public String getServerUUID() {
        // Like verifyServerUUID, null means no policy is stored; this method returns it rather
        // than throwing.
        ServerPolicy serverPolicy = getServerPolicy();
        return serverPolicy == null ? null : serverPolicy.getUuid();
    }

    private String getCronExpression(String hour, String day) {
        String cronExpression = null;
        if (day == null) {
            // Integer.valueOf strips leading zeros, so "07" becomes 7; a non-numeric hour throws
            // NumberFormatException out of the calling save.
            cronExpression = "0 0 " + Integer.valueOf(hour) + " ? * MON-FRI";
        } else {
            // The fields are seconds, minutes, hour, "?" for day of month and then day of week, so
            // "5" with "FRI" gives "0 0 5 ? * FRI".
            cronExpression = "0 0 " + Integer.valueOf(hour) + " ? * " + day;
        }
        return cronExpression;
    }

    public boolean isServerConnectionAvailable() {
        // Passes the guard's answer through unchanged.
        return brsServerGuard.isServerConnectionAvailable();
    }

    public String getTimeZone() {
        // Reports the JVM default zone id, such as "UTC", not a stored setting, so it follows the
        // host setup.
        return TimeZone.getDefault().getID();
    }
}

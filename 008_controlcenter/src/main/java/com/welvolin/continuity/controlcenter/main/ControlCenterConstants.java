package com.welvolin.continuity.controlcenter.main;

import com.welvolin.continuity.controlcenter.view.user.ShowUsersOption;

/**
 * Constants for Control Center
 */
public class ControlCenterConstants {
    /**
     * The name of the ControlCenter Application
     */
    public static final String APPLICATION_NAME = "Control Center";
    /**
     * Exported User Progress key
     */
    public static final String EXPORT_USER_PROGRESS = "progress.export.users";
    /**
     * Export User Log progress key
     */
    public static final String EXPORT_USER_LOG_PROGRESS = "progress.export.userlog";
    /**
     * Export User Backup and Restore progress key
     */
    public static final String EXPORT_USER_BR_PROGRESS = "progress.export.backuprestore";
    /**
     * Export User Quota progress key
     */
    public static final String EXPORT_USER_QUOTA_PROGRESS = "progress.export.quota";
    /**
     * XPath of the data node with user report
     */
    public static final String USER_DATA_XPATH = "/report/user";
    /**
     * Report defined by User accounts report table
     */
    public static final String USER_REPORT = "user";
    /**
     * Report defined by Backup accounts report table
     */
    public static final String BACKUP_REPORT = "backup";
    /**
     * Report defined by Quota report table
     */
    public static final String QUOTA_REPORT = "quota";
    /**
     * Report defined by Events report table
     */
    public static final String EVENTS_REPORT = "events";
    /**
     * XSD Report Definition for User Activity Report
     */
    public static final String USER_ACTIVITY_REPORT = "UserActivityReport";
    /**
     * XSD Report Definition for System Summary Report
     */
    public static final String SYSTEM_SUMMARY_REPORT = "SystemSummaryReport";
    /**
     * XSD Report Definition for User Backup Summary Report
     */
    public static final String USER_BACKUP_SUMMARY_REPORT = "UserBackupSummaryReport";
    /**
     * XSD Report Definition for User Restore Summary Report
     */
    public final static String USER_RESTORE_SUMMARY_REPORT = "UserRestoreSummaryReport";
    /**
     * XSD Report Definition for Consolidated Report
     */
    public static final String CONSOLIDATED_REPORT = "ConsolidatedReport";
    /**
     * XSD Report Definition for Consolidated SLA Report
     */
    public static final String CONSOLIDATED_SLA_REPORT = "SLAReport";
    /**
     * Report id of User Activity Report
     */
    public static final String USER_ACTIVITY_REPORT_ID = "userActivityReport";
    /**
     * Report id of System Summary Report
     */
    public static final String SYSTEM_SUMMARY_REPORT_ID = "systemSummaryReport";
    /**
     * Report id of User Backup Summary Report
     */
    public static final String USER_BACKUP_SUMMARY_REPORT_ID = "userBackupSummaryReport";
    /**
     * Report id of User Restore Summary Report
     */
    public static final String USER_RESTORE_SUMMARY_REPORT_ID = "userRestoreSummaryReport";
    /**
     * Report id of Consolidated SLA Report
     */
    public static final String CONSOLIDATED_SLA_REPORT_ID = "consolidatedSLAReport";
    /**
     * Report id of Consolidated Report
     */
    public static final String CONSOLIDATED_REPORT_ID = "consolidatedReport";
    /**
     * Report title for user log export
     */
    public static final String USER_LOG_EXPORT_TITLE = "userLogReport";
    /**
     * Report id for user log export
     */
    public static final String USER_LOG_EXPORT_ID = "userLogReportId";
    /**
     * Integrated server type
     */
    public static final String TYPE_INTEGRATED = "INTEGRATED";
    /**
     * Standalone mode
     */
    public static final String TYPE_STANDALONE = "STANDALONE";
    /**
     * Remote User Service Bean name
     */
    public static final String USER_SERVICE = "userService";
    /**
     * Remote Settings Service Bean name
     */
    public static final String SETTINGS_SERVICE = "settingsService";
    /**
     * Remote License Delegate
     */
    public static final String LICENSE_DELEGATE = "licenseDelegate";
    /**
     * Remote Agent Update Delegate
     */
    public static final String AGENTUPDATE_DELEGATE = "agentUpdateDelegate";
    /**
     * Remote Packager Service Bean name
     */
    public static final String PACKAGER_SERVICE = "packagerService";
    /**
     * Remote Key Service Bean name
     */
    public static final String KEY_SERVICE = "keyService";
    /**
     * Remote Server Configuration Service Bean name
     */
    public static final String SERVER_CONFIGURATION_SERVICE = "serverConfigurationService";
    /**
     * Remote Policy Service Bean name
     */
    public static final String POLICY_SERVICE = "policyService";
    /**
     * Remote Reporting Service Bean name
     */
    public static final String REPORTING_SERVICE = "reportingService";
    /**
     * Remote Update Service Bean name
     */
    public static final String UPDATE_SERVICE = "updateService";
    /**
     * Bean id for the setup wizard
     */
    public static final String SETUP_WIZARD = "setupWizard";
    /**
     * Bean id for the data source
     */
    public static final String DATASOURCE = "dataSource";
    /**
     * Bean id for testing a createDataSource or creating one
     */
    public static final String CREATE_DATASOURCE = "createDataSource";
    /**
     * Admin Controller id
     */
    public static final String ADMIN_CONTROLLER = "adminController";
    /**
     * Security Officer Controller id
     */
    public static final String SECUROTY_OFFICER_CONTROLLER = "securityOfficerController";
    /**
     * Mode Context Controller id
     */
    public static final String MODE_CONTEXT_CONTROLLER = "modeContextController";
    /**
     * Operating System Context Controller id
     */
    public static final String OPERATING_SYSTEM_CONTEXT_CONTROLLER = "operatingSystemContextController";
    /**
     * Remote method Context Controller id
     */
    public static final String REMOTE_METHOD_CONTEXT_CONTROLLER = "remoteMethodContextController";
    /**
     * User Icon resource key
     */
    public static final String IMAGE_USER_ICON = "user.icon";
    /**
     * Administrator Icon resource key
     */
    public static final String IMAGE_ADMINISTRATOR_ICON = "Administrator.icon";
    /**
     * Security Officer Icon resource key
     */
    public static final String IMAGE_SECURITYOFFICER_ICON = "SecurityOfficer.icon";
    /**
     * User message label
     */
    public static final String MSG_USER_LABEL = "User.label";
    /**
     * Administrator message label
     */
    public static final String MSG_ADMINISTRATOR_LABEL = "Administrator.label";
    /**
     * Security Officer message label
     */
    public static final String MSG_SECURITYOFFICER_LABEL = "SecurityOfficer.label";
    /**
     * Name of the default policy. It is not final, so an assignment anywhere changes it for every
     * later reader.
     */
    public static String DEFAULT_POLICY_NAME = "__default__";
    /**
     * Key string identical to the constant name, for the users filter state.
     */
    public static final String FILTER_USERS_STATE = "FILTER_USERS_STATE";
    /**
     * Key string identical to the constant name, for the administrators filter state.
     */
    public static final String FILTER_ADMINISTRATORS_STATE = "FILTER_ADMINISTRATORS_STATE";
    /**
     * Filter option applied by default: all users are shown.
     */
    public static final ShowUsersOption DEFAULT_USER_FILTER_OPTION = ShowUsersOption.SHOW_ALL_USERS;
    /**
     * Key for the lifecycle open event.
     */
    public static final String LIFE_CYCLE_APPLICATION_EVENT_OPEN = "lifecycleEvent.open";
    /**
     * Resource path of the client properties file, in this package's directory. It has no leading
     * slash.
     */
    public static final String CLIENT_PROPERTIES = "com/welvolin/continuity/controlcenter/client.properties";
    /**
     * Property keys for the msiupdate protocol and port.
     */
    public static final String MSIUPDATE_PROTOCOL = "msiupdate.protocol";
    public static final String MSIUPDATE_PORT = "msiupdate.port";
    /**
     * Key for the do-not-show setting of the import AD groups user notice. It is not final, so
     * reassignment affects every reader.
     */
    public static String DO_NOT_SHOW_IMPORT_AD_GROUPS_USER_NOTICE = "import.ad.groups.user.notice";
}

/*
 * Collects string constants for the reporting code: rpt- prefixed names for headers, icons, logos
 * and the spacer, keys into the report data and template data maps, and chart identifiers. Many
 * strings appear twice, under a short name and a KEY_ name with an identical value, so either
 * constant addresses the same map entry. The class holds constants only and has no behaviour.
 */
package com.welvolin.continuity.server.reporting.content;

public class ReportConstants {

    /**
     * These four header names hold the same strings as KEY_HEADER_BUSINESS_REPORT,
     * KEY_HEADER_TECHNICAL_REPORT, KEY_HEADER_SYSTEMSTATUS and KEY_HEADER_BACKUPSTATUS below.
     * Changing one without its twin makes the two names point at different entries.
     */
    public static final String BUSINESSREPORTHEADER = "rpt-header-business-report";
    public static final String TECHNICALREPORTHEADER = "rpt-header-technical-report";
    public static final String SYSTEMSTATUSHEADER = "rpt-title-system-status";
    public static final String BACKUPSTATUSHEADER = "rpt-title-backup-status";

    /**
     * Each icon name is repeated by a KEY_ICON_ constant further down with the same string; for
     * example, PLAYICON and KEY_ICON_PLAY are both rpt-chevron-arrow. DANGERICON's value ends in
     * error, not danger.
     */
    public static final String PLAYICON = "rpt-chevron-arrow";
    public static final String INFORMATIONICON = "rpt-chevron-info";
    public static final String TICKICON = "rpt-chevron-tick";
    public static final String USERSICON = "rpt-chevron-user";
    public static final String GROUPSICON = "rpt-chevron-groups";
    public static final String DANGERICON = "rpt-chevron-error";
    public static final String WARNINGICON = "rpt-chevron-warning";
    public static final String SPACER = "rpt-spacer";
    /**
     * Same strings as KEY_LOGO1 and KEY_LOGO2.
     */
    public static final String CIBECSLOGO1 = "rpt-header-logo1";
    public static final String CIBECSLOGO2 = "rpt-header-logo2";

    public static final String USAGESTATISTICSHEADER = "rpt-title-usage-statistics";
    /**
     * Includes its leading dot, so it can be appended straight to a base name, e.g. rpt-spacer
     * plus this gives rpt-spacer.gif.
     */
    public static final String EXTENSION_GIF = ".gif";

    public static final String GROUPSTATUSHEADER = "rpt-title-group-status";
    public static final String USERSTATUSHEADER = "rpt-title-user-status";

    /**
     * The value carries a -red suffix that the constant name lacks; KEY_HEADER_UNPROTECTEDUSERS
     * repeats the exact same string.
     */
    public static final String UNPROTECTEDUSERSHEADER = "rpt-title-unprotected-users-red";
    /**
     * Private, unlike every other constant here, so code outside this class reaches this string
     * through KEY_ICON_LICENSE, which holds the same value.
     */
    private static final String LICENSEICON = "rpt-license-icon";
    
    /**
     * Matches the cid: URL scheme, which refers to a MIME body part by its Content-ID. A name
     * appended to it gives a reference such as cid:rpt-spacer.
     */
    public static final String PREFIX_CID = "cid:";
    public static final String KEY_ID = "id";
    public static final String KEY_HEADER_BUSINESS_REPORT = "rpt-header-business-report";
    public static final String KEY_HEADER_TECHNICAL_REPORT = "rpt-header-technical-report";
    public static final String KEY_SPACER = "rpt-spacer";
    public static final String KEY_LOGO1 = "rpt-header-logo1";
    public static final String KEY_LOGO2 = "rpt-header-logo2";


    /**
     * This group is the KEY_ spelling of the icon names above, with the same values pair by pair,
     * e.g. KEY_ICON_DANGER and DANGERICON are both rpt-chevron-error.
     */
    public static final String KEY_ICON_TICK = "rpt-chevron-tick";
    public static final String KEY_ICON_PLAY = "rpt-chevron-arrow";
    public static final String KEY_ICON_WARNING = "rpt-chevron-warning";
    public static final String KEY_ICON_DANGER = "rpt-chevron-error";
    public static final String KEY_ICON_USERS = "rpt-chevron-user";
    public static final String KEY_ICON_GROUPS = "rpt-chevron-groups";
    public static final String KEY_ICON_INFORMATION = "rpt-chevron-info";
    public static final String KEY_ICON_LICENSE = "rpt-license-icon";

    /**
     * The header KEY_ names mirror the *HEADER constants near the top string for string, including
     * the -red suffix on the unprotected-users header.
     */
    public static final String KEY_HEADER_GROUPSTATUS = "rpt-title-group-status";
    public static final String KEY_HEADER_USERSTATUS = "rpt-title-user-status";
    public static final String KEY_HEADER_SYSTEMSTATUS = "rpt-title-system-status";
    public static final String KEY_HEADER_BACKUPSTATUS = "rpt-title-backup-status";
    public static final String KEY_HEADER_USAGESTATISTICS = "rpt-title-usage-statistics";
    public static final String KEY_HEADER_UNPROTECTEDUSERS = "rpt-title-unprotected-users-red";

    /**
     * The storage keys come in free/used pairs, one pair for data containers and one for database
     * containers.
     */
    public static final String KEY_STORAGE_CONTAINERS_DATA_FREE_SPACE = "containersDataFreeSpace";
    public static final String KEY_STORAGE_CONTAINERS_DATA_USED_SPACE = "containersDataUsedSpace";
    public static final String KEY_STORAGE_CONTAINERS_DATABASE_FREE_SPACE = "containersDatabaseFreeSpace";
    public static final String KEY_STORAGE_CONTAINERS_DATABASE_USED_SPACE = "containersDatabaseUsedSpace";

    public static final String KEY_PROTECTION_PROTECTION_FACTOR = "protectionFactor";
    public static final String KEY_PROTECTION_UNPROTECTED_FACTOR = "unprotectedFactor";
    public static final String KEY_PROTECTION_TOTAL_PROTECTED_USERS = "totalProtectedUsers";
    public static final String KEY_PROTECTION_TOTAL_UNPROTECTED_USERS = "totalUnprotectedUsers";
    public static final String KEY_PROTECTION_TOTAL_USERS = "totalUsers";
    public static final String KEY_PROTECTION_TOTAL_DATA_PROTECTED = "totalDataProtected";
    public static final String KEY_PROTECTION_RANGE = "protectionRange";
    public static final String KEY_PROTECTION_GROUPS = "protectionGroups";

    /**
     * KEY_LICENSE_ACTIVE_LICENSES and KEY_LICENSE_AVAILABLE_LICENSES share their strings with
     * ACTIVE_LICENSES and AVAILABLE_LICENSES further down, so both spellings reach one map entry.
     */
    public static final String KEY_LICENSE_ACTIVE_LICENSES = "activeLicenses";
    public static final String KEY_LICENSE_AVAILABLE_LICENSES = "availableLicenses";
    public static final String KEY_LICENSE_MESSAGE = "licenseMessage";
    public static final String KEY_LICENSE_STATUS = "licenseStatus";
    public static final String KEY_LICENSE_TYPE = "licenseType";
    public static final String KEY_LICENSE_ID = "licenseId";

    public static final String KEY_ACTIVITY_BACKUPS_PERFORMED = "backupsPerformed";
    public static final String KEY_ACTIVITY_RESTORES_PERFORMED = "restoresPerformed";
    /**
     * The Ever keys are separate entries from the plain backup and restore counts; they differ
     * only by that suffix.
     */
    public static final String KEY_ACTIVITY_BACKUPS_PERFORMED_EVER = "backupsPerformedEver";
    public static final String KEY_ACTIVITY_RESTORES_PERFORMED_EVER = "restoresPerformedEver";

    public static final String KEY_USERS_DISABLED_USERS = "disabledUsers";

    public static final String KEY_SERVER_SERVERNAME = "serverName";
    /**
     * The constant names say DATABASEDIR and DATADIR, but the strings carry the containers prefix
     * used by the storage keys above.
     */
    public static final String KEY_SERVER_DATABASEDIR = "containersDatabaseDir";
    public static final String KEY_SERVER_DATADIR = "containersDataDir";
    public static final String KEY_SERVER_MODE = "mode";
    public static final String KEY_SERVER_BUILDVERSION = "buildVersion";
    public static final String KEY_SERVER_BUILDID = "buildId";

    /**
     * These chart ids equal the KEY_CHARTS_ values below. The technical generator stores
     * ucid(CHART_GROUP_STATUS, ...) under KEY_CHARTS_GROUP_STATUS, so that entry's key and the
     * argument used for its value are both group-protected-status.
     */
    public static final String CHART_PROTECTED_STATUS = "protected-status";
    public static final String CHART_USER_STATUS = "user-protected-status";
    public static final String CHART_GROUP_STATUS = "group-protected-status";

    public static final String KEY_CHARTS_PROTECTED_STATUS = "protected-status";
    public static final String KEY_CHARTS_GROUP_STATUS = "group-protected-status";

    public static final String KEY_CHARTS_USER_STATUS = "user-protected-status";

    /**
     * The three bandwidth keys are matched as exact strings, so any reader of these entries must
     * use the constants or copy the values character for character.
     */
    public static final String KEY_BANDWIDTHSAVINGS_TOTAL_SAVINGS_FOR_PERIOD = "totalBandwidthSavingsForPeriod";
    public static final String KEY_BANDWIDTHSAVINGS_TOTAL_ORIGINAL_SIZE = "totalOriginalSizeOfBackedUpFiles";
    public static final String KEY_BANDWIDTHSAVINGS_TOTAL_BACKED_UP_SIZE = "totalBackedUpSizeOfBackupUpFiles";
   

    public static final String KEY_ENCRYPTION_KEYPOLICY = "keyPolicy";
    public static final String KEY_ENCRYPTION_IS_GENERATED_KEY = "isGeneratedKey";

    public static final String KEY_JVM_PROCESSORS_AVAILABLE = "processorsAvailableToJVM";
    public static final String KEY_JVM_FREE_MEMORY = "freeJVMMemory";
    public static final String KEY_JVM_MAXIMUM_MEMORY = "maximumJVMMemory";
    public static final String KEY_JVM_TOTAL_MEMORY = "totalJVMMemory";
    
    /**
     * The summary keys are named AGENT_VERSION, USER_STATUS_OUTCOMES and GROUP_STATUS, but their
     * strings are agentVersionSummary, userStatus and groupStatus.
     */
    public static final String KEY_SUMMARY_AGENT_VERSION = "agentVersionSummary";
    public static final String KEY_SUMMARY_USER_STATUS_OUTCOMES = "userStatus";
    public static final String KEY_SUMMARY_GROUP_STATUS = "groupStatus";

    public static final String WEEKLY = "weekly";
    public static final String DAILY = "daily";
    public static final String KEY_REPORT_FREQUENCY = "frequency";
    public static final String KEY_REPORT_FROM_DATE = "reportFromDate";
    public static final String KEY_REPORT_TO_DATE = "reportToDate";
    public static final String KEY_REPORT_DATE = "reportDate";
    public static final String KEY_REPORT_INCLUDE_ALL_GROUPS = "includeAllGroups";

    /**
     * The constant is named FILTERED_GROUPS, but the stored key is includeFilteredGroups.
     */
    public static final String KEY_REPORT_FILTERED_GROUPS = "includeFilteredGroups";
    /**
     * Read by TechnicalReportContentGenerator.includeUnprotectedUsers as a report parameter and
     * cast to Boolean there.
     */
    public static final String KEY_REPORT_INCLUDE_UNPROTECTED_USERS = "includeUnprotectedUsers";

    /**
     * The technical generator writes both of these keys together, and only when the
     * unprotected-users parameter is true. The first holds the possibly filtered list of
     * GroupProtectionSummary objects, and the second holds whether any of them has unprotected
     * users.
     */
    public static final String KEY_GROUP_PROTECTION_SUMMARIES = "groupProtectionSummaries";
    public static final String KEY_UNPROTECTED_USERS_PRESENT = "unprotectedUsersPresent";

    public static final String CHART_PROTECTED_STATUS_PERCENTAGE = "protectedPercentage";
    public static final String CHART_PROTECTED_STATUS_TEXT = "protectedPercentageText";
    public static final String CHART_PROTECTED_STATUS_IMAGE = "protectedPercentageImage";
    public static final String NO_DATA_IMAGE = "noDataImage";

    /**
     * Holds the List<GroupSummary> built by the technical generator, one entry per group that has
     * a protection rating.
     */
    public static final String GROUP_RATING_SUMMARIES = "groupRatingSummaries";
    public static final String DATA_PROTECTION_SUMMARY = "dataProtectionSummary";
    public static final String DATA_PROTECTED = "dataProtected";
    public static final String DATA_BACKED_UP = "dataBackedUp";
    public static final String DATA_USED = "dataUsed";
    public static final String DATA_PROTECTED_VALUE_TEXT = "dataProtectedValueText";
    public static final String DATA_PROTECTED_TEXT = "dataProtectedText";
    public static final String STORAGE_USED_VALUE_TEXT = "storageUsedValueText";
    public static final String STORAGE_USED_TEXT = "storageUsedText";
    public static final String STORAGE_SAVED_TEXT = "storageSavedText";
    public static final String STORAGE_SUMMARY = "storageSummary";
    public static final String TOTAL_STORAGE = "totalStorage";
    public static final String DEDUPE_TEXT = "dedupeText";
    public static final String DEDUPE_ENABLED = "dedupeEnabled";
    public static final String BACKUP_SIZE_TEXT = "backupSizeText";
    public static final String BACKUP_SIZE_VALUE_TEXT = "backupSizeValueText";
    public static final String VOLUME_STORAGE_USED = "volumeStorageUsed";

    /**
     * The technical generator stores the localized frequency, one space and the technical title
     * under this key.
     */
    public static final String REPORT_HEADER_TITLE = "reportHeaderTitle";
    public static final String SYSTEM_STATUS_HEADER_TEXT = "systemStatusHeaderText";
    public static final String BACKUP_STATUS_HEADER_TEXT = "backupStatusHeaderText";
    public static final String USAGE_STATISTICS_HEADER_TEXT = "usageStatisticsHeaderText";
    /**
     * STORAGE_USAGE_TEXT maps to volumeStorageUsedText, which follows VOLUME_STORAGE_USED above
     * rather than the constant's own name.
     */
    public static final String STORAGE_USAGE_TEXT = "volumeStorageUsedText";
    public static final String STORAGE_SAVING_TEXT = "storageSavingText";
    

    /**
     * These three keys, along with the system, backup and usage header keys above, receive
     * localized headings from the technical generator's addSubHeaderText.
     */
    public static final String UNPROTECTED_USERS_HEADER_TEXT = "unprotectedUsersHeaderText";
    public static final String GROUP_STATUS_HEADER_TEXT = "groupStatusHeaderText";
    public static final String USER_STATUS_HEADER_TEXT = "userStatusHeaderText";
    public static final String CONSOLIDATED_REPORT_INFO = "consolidatedReportInfo";
    public static final String PROTECTION_STATUS_HEADER_TEXT = "protectionStatusHeaderText";

    public static final String VERSIONS_TEXT = "versionsText";

    public static final String SERVERS_STATUS_HEADER_TEXT = "serversStatusHeaderText";
    public static final String NO_SERVER = "noServer";
    public static final String TOTAL_SERVERS = "totalServers";
    /**
     * Same strings as KEY_LICENSE_ACTIVE_LICENSES and KEY_LICENSE_AVAILABLE_LICENSES, so writes
     * through either name land on one entry.
     */
    public static final String ACTIVE_LICENSES = "activeLicenses";
    public static final String AVAILABLE_LICENSES = "availableLicenses";
    public static final String NO_USERS_DISABLED = "noUsersDisabled";

    public static final String AGENT_VERSIONS_URL = "agentVersionsUrl";
    public static final String SERVERS_VERSIONS_URL = "serversVersionsUrl";
    public static final String SERVERS = "servers";

    public static final String FORMATTER = "formatter";
    public static final String DEDUPE_STORAGE_USED = "dedupeStorageUsed";

    public static final String HAS_USER_STATUS_DATA = "hasUserStatusData";

    public static final String PROTECTION_HAS_DATA = "protectionHasData";

}

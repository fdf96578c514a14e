package com.welvolin.continuity.core.domain.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * outcome groups of backup session reasons, for the protection and status reports
 */
public enum BackupSessionEventReasonCategory {
    PROTECTED(BackupSessionEventReason.SUCCESSFUL, BackupSessionEventReason.SOME_LOCKED, BackupSessionEventReason.NO_ITEMS),
    NO_BACKUPS_PERFORMED(),
    BACKUP_RELATED(BackupSessionEventReason.ABORTED, BackupSessionEventReason.TRANSFER_CANCELLED, BackupSessionEventReason.SOME_FAILED),
    ACCOUNT_RELATED(BackupSessionEventReason.INVALID_CREDENTIALS, BackupSessionEventReason.ACCOUNT_CLEARED, BackupSessionEventReason.ACCOUNT_DISABLED, BackupSessionEventReason.ACCOUNT_STORE_DOES_NOT_EXIST, BackupSessionEventReason.ACCOUNT_UNPAIRED, BackupSessionEventReason.ACCOUNT_STORE_INVALID, BackupSessionEventReason.AGENT_PAIRED_TO_DIFFERENT_SERVER),
    CONNECTION_RELATED(BackupSessionEventReason.CONNECTION_LOST, BackupSessionEventReason.CLIENT_CONNECT_FAILED, BackupSessionEventReason.INCOMPATIBLE_VERSION, BackupSessionEventReason.MAX_SERVER_SESSIONS_REACHED, BackupSessionEventReason.SERVER_BLOCKED),
    LICENSE_RELATED(BackupSessionEventReason.LICENSE_EXPIRED, BackupSessionEventReason.NO_VALID_LICENSE),
    QUOTA_RELATED(BackupSessionEventReason.QUOTA_SPACE_INSUFFICIENT, BackupSessionEventReason.SERVER_DISK_SPACE_INSUFFICIENT, BackupSessionEventReason.ACCOUNT_SIZE_INSUFFICIENT),
    OTHER(BackupSessionEventReason.ERROR),
    SUCCESSFUL(BackupSessionEventReason.SUCCESSFUL, BackupSessionEventReason.SOME_LOCKED, BackupSessionEventReason.NO_ITEMS),
    FAILED(BackupSessionEventReason.ABORTED, BackupSessionEventReason.TRANSFER_CANCELLED, BackupSessionEventReason.CONNECTION_LOST, BackupSessionEventReason.INVALID_CREDENTIALS, BackupSessionEventReason.CLIENT_CONNECT_FAILED, BackupSessionEventReason.QUOTA_SPACE_INSUFFICIENT, BackupSessionEventReason.SERVER_DISK_SPACE_INSUFFICIENT, BackupSessionEventReason.ACCOUNT_SIZE_INSUFFICIENT, BackupSessionEventReason.SOME_FAILED, BackupSessionEventReason.INCOMPATIBLE_VERSION, BackupSessionEventReason.LICENSE_EXPIRED, BackupSessionEventReason.NO_VALID_LICENSE, BackupSessionEventReason.ACCOUNT_CLEARED, BackupSessionEventReason.ACCOUNT_DISABLED, BackupSessionEventReason.MAX_SERVER_SESSIONS_REACHED, BackupSessionEventReason.ACCOUNT_STORE_DOES_NOT_EXIST, BackupSessionEventReason.SERVER_BLOCKED, BackupSessionEventReason.ACCOUNT_UNPAIRED, BackupSessionEventReason.ACCOUNT_STORE_INVALID, BackupSessionEventReason.AGENT_PAIRED_TO_DIFFERENT_SERVER),
    ERROR(BackupSessionEventReason.ERROR);

    private final List<BackupSessionEventReason> childrenEventReasons;

    BackupSessionEventReasonCategory(BackupSessionEventReason... reasons) {
        List<BackupSessionEventReason> list = new ArrayList<BackupSessionEventReason>();
        for (BackupSessionEventReason reason : reasons) {
            list.add(reason);
        }
        this.childrenEventReasons = Collections.unmodifiableList(list);
    }

    public List<BackupSessionEventReason> getChildrenEventReasons() {
        return childrenEventReasons;
    }

    public String getName() {
        return name();
    }

    /** The outcome category (PROTECTED ... OTHER) of a reason; NO_BACKUPS_PERFORMED for none. */
    public static BackupSessionEventReasonCategory outcomeOf(BackupSessionEventReason reason) {
        for (BackupSessionEventReasonCategory category : values()) {
            if (category == SUCCESSFUL) {
                break;
            }
            if (category.childrenEventReasons.contains(reason)) {
                return category;
            }
        }
        return reason == null ? NO_BACKUPS_PERFORMED : OTHER;
    }
}

/*
 * Defines three nested drilldown filter levels, each pairing a message key and an image key with
 * the ProtectionStatus values it matches. ALL covers successful, failed and unprotected,
 * PROTECTED_WITH_WARNING drops the successful status, and UNPROTECTED keeps only unprotected.
 */
package com.welvolin.continuity.controlcenter.view.drilldown;

import com.welvolin.continuity.core.report.ProtectionStatus;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public enum AggregateProtectionStatus {
    ALL("drilldown.options.outcome.filter.protected", "protectionStatusTableCellRenderer.protected_last_backup_successfull", ProtectionStatus.PROTECTED_LAST_BACKUP_SUCCESSFUL, ProtectionStatus.PROTECTED_LAST_BACKUP_FAILED, ProtectionStatus.UNPROTECTED),
    PROTECTED_WITH_WARNING("drilldown.options.outcome.filter.protectedWithWarning", "protectionStatusTableCellRenderer.protected_last_backup_failed", ProtectionStatus.PROTECTED_LAST_BACKUP_FAILED, ProtectionStatus.UNPROTECTED),
    UNPROTECTED("drilldown.options.outcome.filter.unprotected", "protectionStatusTableCellRenderer.unprotected", ProtectionStatus.UNPROTECTED);

    private final String key;
    private final String imageKey;
    /**
     * The TreeSet keeps statuses in their natural order and ignores repeats; getStatuses hands out
     * this set itself, shared by every caller.
     */
    private final Set<ProtectionStatus> statuses = new TreeSet<ProtectionStatus>();

    /**
     * The separate first parameter gives each constant at least one status; the null check only
     * matters for an explicit null, since omitted varargs arrive as an empty array.
     */
    private AggregateProtectionStatus(String key, String imageKey, ProtectionStatus firstStatus, ProtectionStatus ... otherStatuses) {
        this.key = key;
        this.imageKey = imageKey;
        statuses.add(firstStatus);
        if (otherStatuses != null) {
            Collections.addAll(statuses, otherStatuses);
        }
    }

    public String getKey() {
        return this.key;
    }

    public String getImageKey() {
        return imageKey;
    }

    public Set<ProtectionStatus> getStatuses() {
        return statuses;
    }
}

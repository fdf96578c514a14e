/*
 * Computes version pairs (version, parent version) for backup-list entries. getBaseVersion returns
 * the fixed starting pair from FileProtectionContants. Each getNewVersionForPath overload takes
 * the entry's current version as the parent and adds INC_VERSION_AMOUNT to get the new version.
 */
package com.welvolin.continuity.agent.brs.managers.backup;

import com.welvolin.continuity.agent.brs.FileProtectionContants;
import com.welvolin.continuity.agent.dao.dto.BackupListPL;
import com.welvolin.continuity.agent.dao.dto.BackupListPathPL;
import com.welvolin.continuity.core.net.shared.Version;

public class BackupListVersionManager {

    public static Version getBaseVersion() {
        return new Version(FileProtectionContants.BASE_VERSION, FileProtectionContants.PARENT_BASE_VERSION);
    }

    public static Version getNewVersionForPath(BackupListPL backupListItem) {
        if (backupListItem == null) {
            throw new IllegalArgumentException("BackupListPL [backupListItem] argument cannot be null");
        }
        int currentVersionNo = backupListItem.getVersion();
        // For example, current version 3 gives Version(3 + INC_VERSION_AMOUNT, 3). The addition is
        // plain int arithmetic, so it wraps past Integer.MAX_VALUE.
        int newVersionNo = currentVersionNo + FileProtectionContants.INC_VERSION_AMOUNT;
        return new Version(newVersionNo, currentVersionNo);
    }

    public static Version getNewVersionForPath(BackupListPathPL backupListPathItem) {
        if (backupListPathItem == null) {
            throw new IllegalArgumentException("BackupListPathPL [backupListPathItem] argument cannot be null");
        }
        int currentVersionNo = backupListPathItem.getVersion();
        // Same arithmetic as the BackupListPL overload, read from the path entry's version field.
        int newVersionNo = currentVersionNo + FileProtectionContants.INC_VERSION_AMOUNT;
        return new Version(newVersionNo, currentVersionNo);
    }
}

/*
 * Defines the columns of the user tables. Each constant ties a property name to a TableColumnSpec
 * holding the value class, an optional renderer, a width, and in the longer forms a sort flag, a
 * filterable flag and a horizontal alignment. Each of the three private constructors passes its
 * arguments unchanged to the TableColumnSpec constructor of the same shape, so constants with four
 * arguments get that class's own defaults. Renderer instances are created once when the enum
 * loads, and every table that uses the constant shares them.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.component.BackupSessionEventReasonTableCellRenderer;
import com.welvolin.continuity.controlcenter.component.BackupStatusIconOnlyTableCellRenderer;
import com.welvolin.continuity.controlcenter.component.BackupStatusTableCellRenderer;
import com.welvolin.continuity.controlcenter.component.BooleanTableCellRenderer;
import com.welvolin.continuity.controlcenter.component.DateOnlyTableCellRenderer;
import com.welvolin.continuity.controlcenter.component.DateTableCellRenderer;
import com.welvolin.continuity.controlcenter.component.DurationTableCellRenderer;
import com.welvolin.continuity.controlcenter.component.FileSizeTableCellRenderer;
import com.welvolin.continuity.controlcenter.component.IconEnumSpec;
import com.welvolin.continuity.controlcenter.component.IconEnumTableCellRenderer;
import com.welvolin.continuity.controlcenter.component.RestoreSessionEventReasonTableCellRenderer;
import com.welvolin.continuity.controlcenter.component.RestoreStatusTableCellRenderer;
import com.welvolin.continuity.controlcenter.component.TableColumnSpec;
import com.welvolin.continuity.controlcenter.component.UsageTableCellRenderer;
import com.welvolin.continuity.core.domain.Role;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.RestoreSessionEventReason;

import java.util.Date;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public enum UserTableColumnSpec implements UserCompositeViewProperties {

	/**
	 * A null renderer means this spec supplies none for the column.
	 */
	SELECTED("selected", Boolean.class, null, 30),
	USER_ID("userId", Integer.class, null, 50, false, true),
	GROUP_NAME("groupName", String.class, null, 200, false, true, SwingConstants.LEFT),
	/**
	 * USER_NAME and FULL_NAME are the only constants that pass true for the sort flag; the other
	 * longer forms pass false.
	 */
	USER_NAME("userName", String.class, null, 150, true, true, SwingConstants.LEFT),
	/**
	 * LAST_BACKUP and LAST_BACKUP_EVENT_DATE share a value class and renderer type but each gets
	 * its own renderer instance.
	 */
	LAST_BACKUP("lastBackup", BackupStatusCompositeView.class, new BackupStatusTableCellRenderer(), 80, false, true),
	LAST_BACKUP_REASON("lastBackupReason", BackupSessionEventReason.class, new BackupSessionEventReasonTableCellRenderer(), 200, false, true),
	LAST_BACKUP_EVENT_DATE("lastBackupEventDate", BackupStatusCompositeView.class, new BackupStatusTableCellRenderer(), 100, false, true),
	LAST_SUCCESSFUL_BACKUP("lastSuccessfulBackup", String.class, null, 120, false, true),
	CURRENT_AGENT_VERSION("currentAgentVersion", String.class, null, 80, false, true),
	COMPUTER_NAME("computerName", String.class, null, 100, false, true),
	/**
	 * The four account columns use the short form, so sorting, filtering and alignment come from
	 * TableColumnSpec defaults.
	 */
	ACCOUNT_USAGE("accountUsage", Double.class, new UsageTableCellRenderer(), 100),
	ACCOUNT_USED("accountUsed", Long.class, new FileSizeTableCellRenderer(), 100),
	ACCOUNT_AVAILABLE("accountAvailable", Long.class, new FileSizeTableCellRenderer(), 100),
	ACCOUNT_TOTAL("accountTotal", Long.class, new FileSizeTableCellRenderer(), 100),
	FULL_NAME("fullName", String.class, null, 200, true, true, SwingConstants.LEFT),
	LAST_LOGIN("lastLogin", Date.class, new DateTableCellRenderer(), 50),
	/**
	 * The icon key here is the same one that getRoleTypeSpecs gives the SecurityOfficer entry.
	 */
	SECURITY_OFFICER("securityOfficer", Boolean.class, new BooleanTableCellRenderer("SecurityOfficer.icon"), 50),
	/**
	 * ROLE_TYPE and LAST_BACKUP_STATUS are the only constants that pass false for the filterable
	 * flag.
	 */
	ROLE_TYPE("role", Role.class, new IconEnumTableCellRenderer(getRoleTypeSpecs()), 50, false, false, SwingConstants.LEFT),
	LAST_RESTORE_REASON("lastRestoreReason", RestoreSessionEventReason.class, new RestoreSessionEventReasonTableCellRenderer(), 80, false, true),
	LAST_RESTORE_EVENT_DATE("lastRestoreEventDate", RestoreSessionEventReason.class, new RestoreStatusTableCellRenderer(), 80, false, true),
	LAST_SEEN("lastSeen", Date.class, new DurationTableCellRenderer(), 150),
	LAST_ACTIVATED("lastActivated", Date.class, new DateOnlyTableCellRenderer(), 100),
	/**
	 * Only this column and LAST_BACKUP_OR_RESTORE_STATUS are centred; GROUP_NAME, USER_NAME,
	 * FULL_NAME and ROLE_TYPE are set to LEFT.
	 */
	LAST_BACKUP_STATUS("lastBackupStatus", BackupStatusCompositeView.class, new BackupStatusIconOnlyTableCellRenderer(), 50, false, false, SwingConstants.CENTER),
	LAST_BACKUP_OR_RESTORE_STATUS("lastBackupOrRestoreStatus", BackupOrRestoreStatusCompositeView.class, new BackupOrRestoreStatusTableCellRenderer(), 50, false, true, SwingConstants.CENTER),
	LAST_BACKUP_OR_RESTORE_REASON("lastBackupOrRestoreReason", BackupOrRestoreReasonCompositeView.class, new BackupOrRestoreReasonTableCellRenderer(), 200, false, true),
	OPERATING_SYSTEM("operatingSystem", String.class, null, 100);
	
	/**
	 * Set once by whichever constructor the constant uses and never replaced.
	 */
	private TableColumnSpec columnSpec;

    private UserTableColumnSpec(String propertyName, Class propertyClass, TableCellRenderer renderer, int columnWidth) {
        this.columnSpec = new TableColumnSpec(propertyName, propertyClass, renderer, columnWidth);
    }

    private UserTableColumnSpec(String propertyName, Class propertyClass, TableCellRenderer renderer, int columnWidth, boolean sort, boolean filterable) {
        this.columnSpec = new TableColumnSpec(propertyName, propertyClass, renderer, columnWidth, sort, filterable);
    }

    private UserTableColumnSpec(String propertyName, Class propertyClass, TableCellRenderer renderer, int columnWidth, boolean sort, boolean filterable, int horizontalAlignment) {
        this.columnSpec = new TableColumnSpec(propertyName, propertyClass, renderer, columnWidth, sort, filterable, horizontalAlignment);
    }

    public TableColumnSpec getColumnSpec() {
        return columnSpec;
    }

    /**
     * Building the array inside a method is what lets ROLE_TYPE use it during enum initialisation:
     * constants are created before the enum's other static fields, so a static array field would
     * still be null there. Each call returns a new array.
     */
    public static IconEnumSpec[] getRoleTypeSpecs() {
        return new IconEnumSpec[]{
            new IconEnumSpec("User", "user.icon", "User.label"),
            new IconEnumSpec("Administrator", "Administrator.icon", "Administrator.label"),
            new IconEnumSpec("SecurityOfficer", "SecurityOfficer.icon", "SecurityOfficer.label"),
        };
    }
}

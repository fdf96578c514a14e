/*
 * Renders a status cell with one of two icon-only renderers, choosing backup or restore on each
 * call from the table's BackupOrRestoreModeable mode. The delegate receives the matching inner
 * status view instead of the composite.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.component.BackupStatusIconOnlyTableCellRenderer;
import com.welvolin.continuity.controlcenter.component.RestoreStatusIconOnlyTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Cell Renderer should be used when the backup an restore status should be displayed on the same column
 */
public class BackupOrRestoreStatusTableCellRenderer implements TableCellRenderer {
    /**
     * Default renderers
     */
    private final TableCellRenderer backupStatusRenderer = new BackupStatusIconOnlyTableCellRenderer();
    /**
     * Created once per renderer instance and shared by every cell it renders.
     */
    private final TableCellRenderer restoreStatusRenderer = new RestoreStatusIconOnlyTableCellRenderer();
    
    /**
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component returnValue = null;
        
        // Any other value type, or a table that does not implement BackupOrRestoreModeable, makes
        // the method return null.
        if(value instanceof BackupOrRestoreStatusCompositeView && 
                table instanceof BackupOrRestoreModeable){
            BackupOrRestoreModeable modable = (BackupOrRestoreModeable)table;
            BackupOrRestoreStatusCompositeView view = (BackupOrRestoreStatusCompositeView)value;
            TableCellRenderer renderer;
            
            if(modable.isBackupMode()){
                //use the backup renderer
                renderer = backupStatusRenderer;
                // In backup mode the delegate receives the BackupStatusCompositeView, which may be
                // null since the composite does not check its arguments.
                value = view.getBackupStatus();
            }
            else{
                //use the restore renderer
                renderer = restoreStatusRenderer;
                // The mode is read on each call, so switching the table's mode changes the
                // delegate used at the next render.
                value = view.getRestoreStatus();
            }
            
            returnValue = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
        
        return returnValue;
    }

}

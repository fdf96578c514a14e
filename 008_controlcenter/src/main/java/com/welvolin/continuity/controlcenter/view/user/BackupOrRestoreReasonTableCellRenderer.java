/*
 * Renders a reason cell by unwrapping the matching reason from a
 * BackupOrRestoreReasonCompositeView and delegating to the backup or restore reason renderer. The
 * choice is made on each call from the table's BackupOrRestoreModeable mode.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.component.BackupSessionEventReasonTableCellRenderer;
import com.welvolin.continuity.controlcenter.component.RestoreSessionEventReasonTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Cell Renderer should be used when the backup an restore reason should be displayed on the same column
 */
public class BackupOrRestoreReasonTableCellRenderer implements TableCellRenderer {
    /**
     * Default renderers
     */
    private final TableCellRenderer backupReasonRenderer = new BackupSessionEventReasonTableCellRenderer();
    /**
     * Both delegates are created once per renderer instance and reused for every cell.
     */
    private final TableCellRenderer restoreReasonRenderer = new RestoreSessionEventReasonTableCellRenderer();
    
    /**
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component returnValue = null;
        
        // Both checks must pass; any other value type, or a table not implementing
        // BackupOrRestoreModeable, makes the method return null.
        if(value instanceof BackupOrRestoreReasonCompositeView && 
                table instanceof BackupOrRestoreModeable){
            BackupOrRestoreModeable modable = (BackupOrRestoreModeable)table;
            BackupOrRestoreReasonCompositeView view = (BackupOrRestoreReasonCompositeView)value;
            TableCellRenderer renderer;
            
            // The mode is read on every call, so a change of mode takes effect the next time a
            // cell is rendered.
            if(modable.isBackupMode()){
                //use the backup renderer
                renderer = backupReasonRenderer;
                // The composite is replaced by its inner reason, so the delegate receives the
                // reason itself (possibly null), never the composite.
                value = view.getBackupReason();
            }
            else{
                //use the restore renderer
                renderer = restoreReasonRenderer;
                value = view.getRestoreReason();
            }
            
            returnValue = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
        
        return returnValue;
    }

}

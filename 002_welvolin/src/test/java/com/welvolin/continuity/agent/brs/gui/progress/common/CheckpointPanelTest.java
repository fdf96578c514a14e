package com.welvolin.continuity.agent.brs.gui.progress.common;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

import com.welvolin.continuity.agent.AgentTestContext;
import com.welvolin.continuity.agent.brs.gui.progress.common.table.CheckpointTableModel;
import com.welvolin.continuity.agent.brs.gui.progress.common.table.CheckpointTableRow;
import com.welvolin.continuity.agent.brs.gui.progress.common.table.CheckpointTableRowStatus;

/**
 * Backup and restore progress: the checkpoint table follows rows taken out of its model.
 */
public class CheckpointPanelTest {

    @After
    public void stop() {
        AgentTestContext.stop();
    }

    @Test
    public void theTableDropsRowsRemovedFromItsModel() throws Exception {
        AgentTestContext.start();
        CheckpointPanel panel = new CheckpointPanel();
        CheckpointTableModel model = panel.getCheckpointTableModel();
        JTable table = panel.getCheckpointsTable();
        CheckpointTableRow first = new CheckpointTableRow(new Date(1000L), CheckpointTableRowStatus.UN_PROCESSED);
        CheckpointTableRow last = new CheckpointTableRow(new Date(2000L), CheckpointTableRowStatus.UN_PROCESSED);
        model.addRow(first);
        model.addRow(last);

        panel.setActiveCheckpoint(last.getDate(), CheckpointTableRowStatus.PROCESSING);
        model.removeRow(last);
        assertEquals(1, table.getRowCount());
        assertEquals(-1, table.getSelectedRow());

        panel.setActiveCheckpoint(first.getDate(), CheckpointTableRowStatus.PROCESSING);
        model.removeAllRows();
        assertEquals(-1, table.getSelectedRow());
    }
}

package com.welvolin.continuity.client.common.util;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import com.welvolin.continuity.core.net.shared.CheckPoint;

/**
 * The calendar of the restore wizard: a {@link CheckpointsDayChooser} that opens on the day of
 * the latest checkpoint.
 */
public class CheckpointsCalendarPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final CheckpointsDayChooser dayChooser = new CheckpointsDayChooser();

    public CheckpointsCalendarPanel() {
        super(new BorderLayout());
        dayChooser.setOpaque(false);
        add(dayChooser, BorderLayout.CENTER);
    }

    public CheckpointsDayChooser getCheckpointsDayChooser() {
        return dayChooser;
    }

    /** Shows and picks the latest checkpoint's day. */
    public void setLatestCheckPoint(CheckPoint latest) {
        if (latest != null) {
            dayChooser.selectDay(latest.getTimeStamp());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        dayChooser.setEnabled(enabled);
    }
}

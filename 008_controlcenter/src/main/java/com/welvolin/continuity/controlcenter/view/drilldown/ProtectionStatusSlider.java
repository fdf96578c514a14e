/*
 * Vertical slider with three stops that picks an aggregate protection status filter: stop 3 shows
 * ALL, stop 2 PROTECTED_WITH_WARNING and stop 1 UNPROTECTED, and it starts at 2. Each value change
 * runs through ChangeMonitor, which looks up the label at the new value and passes that label's
 * status to setStatus. setStatus forwards the status to the listener given at construction and
 * then greys out every label above the current value.
 */
package com.welvolin.continuity.controlcenter.view.drilldown;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ProtectionStatusSlider extends JSlider {


    private final ProtectionStatusChangeListener listener;

    /**
     * Keyed by slider value; the same table is handed to setLabelTable, so the labels dimmed in
     * setStatus are the ones painted beside the slider.
     */
    private final Hashtable<Integer, StatusLabel> statuses;

    public ProtectionStatusSlider(ProtectionStatusChangeListener listener) {
        super(JSlider.VERTICAL, 1, 3, 2);
        this.listener = listener;
        setOpaque(false);
        statuses = new Hashtable<Integer, StatusLabel>();
        statuses.put(3, new StatusLabel(AggregateProtectionStatus.ALL));
        statuses.put(2, new StatusLabel(AggregateProtectionStatus.PROTECTED_WITH_WARNING));
        statuses.put(1, new StatusLabel(AggregateProtectionStatus.UNPROTECTED));

        setLabelTable(statuses);

        setPaintLabels(true);
        setPaintTicks(true);

        this.addChangeListener(new ChangeMonitor());
    }

    /**
     * Dims by the slider's own value, not by the argument: with the knob at 2, label 3 is dimmed
     * and labels 2 and 1 keep their normal look.
     */
    public void setStatus(AggregateProtectionStatus status) {
        listener.statusChanged(status);
        Integer selectedValue = this.getValue();
        for (int i = 3; i >= 1; i--) {
            StatusLabel label = statuses.get(i);
            label.setDim(i > selectedValue);
        }
    }


    private static class StatusLabel extends JLabel {
        private final static Color DIM = Color.lightGray;

        private final AggregateProtectionStatus status;
        private final Color originalColor;
        private final ImageIcon icon;
        private final ImageIcon disabledIcon;

        private StatusLabel(AggregateProtectionStatus status) {
            super(ViewUtil.getMessage(status.getKey()));
            icon = new ImageIcon(ViewUtil.getImage(status.getImageKey()));
            disabledIcon = new ImageIcon(ViewUtil.getImage(status.getImageKey() + ".disabled"));
            setIcon(icon);
            setIconTextGap(5);
            this.status = status;
            // Read after the text is set, so undimming restores the label's initial foreground.
            this.originalColor = getForeground();
        }

        private AggregateProtectionStatus getStatus() {
            return status;
        }

        public void setDim(boolean dim) {
            setForeground(dim ? DIM : originalColor);
            setIcon(dim ? disabledIcon : icon);
        }
    }

    private class ChangeMonitor implements ChangeListener {
        @Override
        public void stateChanged(ChangeEvent e) {
            setStatus(statuses.get(getValue()).getStatus());
        }
    }

}

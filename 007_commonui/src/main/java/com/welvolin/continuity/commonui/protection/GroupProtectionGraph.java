package com.welvolin.continuity.commonui.protection;

import com.welvolin.continuity.core.report.ProtectionRating;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

/**
 * A list of groups, each with its name and a comparative protection rating gauge (protected
 * against unprotected users).
 */
@SuppressWarnings("serial")
public class GroupProtectionGraph extends JList<Map.Entry<String, ProtectionRating>> {

    private static final int GAUGE_HEIGHT = 20;

    public GroupProtectionGraph(GroupProtectionGraphModel model) {
        super(model);
        setBackground(Color.WHITE);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setCellRenderer(new GroupRenderer());
    }

    /**
     * The groups and their ratings, in the order of the map handed in.
     */
    public static class GroupProtectionGraphModel extends AbstractListModel<Map.Entry<String, ProtectionRating>> {

        private List<Map.Entry<String, ProtectionRating>> summaries = new ArrayList<Map.Entry<String, ProtectionRating>>();

        public void setSummaries(Map<String, ProtectionRating> groupProtectionSummaries) {
            int oldSize = summaries.size();
            summaries = new ArrayList<Map.Entry<String, ProtectionRating>>(groupProtectionSummaries.entrySet());
            if (oldSize > 0) {
                fireIntervalRemoved(this, 0, oldSize - 1);
            }
            if (!summaries.isEmpty()) {
                fireIntervalAdded(this, 0, summaries.size() - 1);
            }
        }

        public int getSize() {
            return summaries.size();
        }

        public Map.Entry<String, ProtectionRating> getElementAt(int index) {
            return summaries.get(index);
        }
    }

    private static class GroupRenderer implements ListCellRenderer<Map.Entry<String, ProtectionRating>> {

        private final JPanel panel = new JPanel(new BorderLayout(0, 2));
        private final JLabel nameLabel = new JLabel();
        private final ProtectionRatingGauge gauge = ProtectionRatingGauge.createComparitiveProtectionRatingGauge(0, 0);

        GroupRenderer() {
            panel.setBackground(Color.WHITE);
            panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 4, 2));
            panel.add(nameLabel, BorderLayout.NORTH);
            panel.add(gauge, BorderLayout.CENTER);
        }

        public Component getListCellRendererComponent(JList<? extends Map.Entry<String, ProtectionRating>> list,
                Map.Entry<String, ProtectionRating> value, int index, boolean isSelected, boolean cellHasFocus) {
            ProtectionRating rating = value.getValue();
            nameLabel.setText(value.getKey() + " (" + rating.getProtectedUsers() + "/" + rating.getTotalUsers() + ")");
            gauge.refresh(rating.getProtectedFactor(), rating.getUnprotectedFactor());
            gauge.setPreferredSize(new Dimension(list.getWidth() > 0 ? list.getWidth() - 8 : 240, GAUGE_HEIGHT));
            return panel;
        }
    }
}

package com.welvolin.continuity.client.common.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A month calendar: the days that have checkpoints are shown in bold; picking a day tells the
 * listeners whether it has checkpoints. Arrows page through the months.
 */
public class CheckpointsDayChooser extends JPanel {

    private static final long serialVersionUID = 1L;

    private final List<CheckpointsDayChooserListener> listeners = new CopyOnWriteArrayList<CheckpointsDayChooserListener>();
    private final Calendar month = Calendar.getInstance();
    private final JLabel monthLabel = new JLabel("", SwingConstants.CENTER);
    private final JPanel days = new JPanel(new GridLayout(0, 7));
    private final JButton previous = new JButton("<");
    private final JButton next = new JButton(">");
    private AbstractCheckpointsDayChooserModel model;
    private Calendar selected;
    private Color dayBackground;

    public CheckpointsDayChooser() {
        super(new BorderLayout());
        month.set(Calendar.DAY_OF_MONTH, 1);
        JPanel header = new JPanel(new BorderLayout());
        header.setOpaque(false);
        header.add(previous, BorderLayout.WEST);
        header.add(monthLabel, BorderLayout.CENTER);
        header.add(next, BorderLayout.EAST);
        previous.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                month.add(Calendar.MONTH, -1);
                rebuild();
            }
        });
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                month.add(Calendar.MONTH, 1);
                rebuild();
            }
        });
        days.setOpaque(false);
        add(header, BorderLayout.NORTH);
        add(days, BorderLayout.CENTER);
        rebuild();
    }

    public void setModel(AbstractCheckpointsDayChooserModel model) {
        this.model = model;
        model.addChangeListener(new Runnable() {
            public void run() {
                rebuild();
            }
        });
        rebuild();
    }

    public void addListener(CheckpointsDayChooserListener listener) {
        listeners.add(listener);
    }

    public void setDayBackground(Color dayBackground) {
        this.dayBackground = dayBackground;
        rebuild();
    }

    /** Shows the day's month and picks the day. */
    public void selectDay(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        month.setTime(date);
        month.set(Calendar.DAY_OF_MONTH, 1);
        select(day);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        previous.setEnabled(enabled);
        next.setEnabled(enabled);
        rebuild();
    }

    private void select(Calendar day) {
        selected = day;
        rebuild();
        for (CheckpointsDayChooserListener listener : listeners) {
            if (model != null && model.containsCheckpointFor(day)) {
                listener.checkpointsDaySelected(day);
            } else {
                listener.emptyDaySelected(day);
            }
        }
    }

    private void rebuild() {
        monthLabel.setText(new SimpleDateFormat("MMMM yyyy").format(month.getTime()));
        days.removeAll();
        String[] names = new DateFormatSymbols().getShortWeekdays();
        int first = month.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            days.add(new JLabel(names[(first - 1 + i) % 7 + 1], SwingConstants.CENTER));
        }
        Calendar day = (Calendar) month.clone();
        int blanks = (day.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
        for (int i = 0; i < blanks; i++) {
            days.add(new JLabel());
        }
        int length = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= length; d++) {
            final Calendar current = (Calendar) month.clone();
            current.set(Calendar.DAY_OF_MONTH, d);
            JButton button = new JButton(Integer.toString(d));
            boolean hasCheckpoints = model != null && model.containsCheckpointFor(current);
            button.setFont(button.getFont().deriveFont(hasCheckpoints ? Font.BOLD : Font.PLAIN));
            button.setEnabled(isEnabled());
            button.setMargin(new java.awt.Insets(1, 1, 1, 1));
            if (dayBackground != null) {
                button.setBackground(dayBackground);
            }
            if (selected != null && selected.get(Calendar.YEAR) == current.get(Calendar.YEAR)
                    && selected.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR)) {
                button.setForeground(Color.BLUE);
            }
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    select(current);
                }
            });
            days.add(button);
        }
        days.revalidate();
        days.repaint();
    }
}

// Stand-in for the commercial JIDE class com.jidesoft.combobox.DateComboBox (not served): a date
// field with a button opening a month calendar; choosing (or, when editable, typing) a date sets it
// and tells the action listeners.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DateComboBox extends JPanel {

    private final DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
    private final JTextField field = new JTextField(10);
    private final JButton button = new JButton("\u25BE");
    private Date date;

    public DateComboBox() {
        super(new BorderLayout());
        add(field, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
        button.setMargin(new java.awt.Insets(0, 2, 0, 2));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showCalendar();
            }
        });
        field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String text = field.getText().trim();
                try {
                    changeDate(text.length() == 0 ? null : format.parse(text));
                } catch (ParseException ex) {
                    field.setText(date == null ? "" : format.format(date));
                }
            }
        });
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        changeDate(date);
    }

    /** When false the date can only be picked from the calendar. */
    public void setEditable(boolean editable) {
        field.setEditable(editable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        field.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    public void addActionListener(ActionListener listener) {
        listenerList.add(ActionListener.class, listener);
    }

    public void removeActionListener(ActionListener listener) {
        listenerList.remove(ActionListener.class, listener);
    }

    /** Sets the date; the listeners hear of it only when it changes. */
    private void changeDate(Date newDate) {
        Date old = date;
        date = newDate;
        field.setText(newDate == null ? "" : format.format(newDate));
        if (old == null ? newDate != null : !old.equals(newDate)) {
            ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "dateChanged");
            for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
                l.actionPerformed(e);
            }
        }
    }

    private void showCalendar() {
        final JPopupMenu popup = new JPopupMenu();
        final Calendar month = Calendar.getInstance();
        month.setTime(date != null ? date : new Date());
        month.set(Calendar.DAY_OF_MONTH, 1);
        final JPanel panel = new JPanel(new BorderLayout());
        fillCalendar(popup, panel, month);
        popup.add(panel);
        popup.show(this, 0, getHeight());
    }

    private void fillCalendar(final JPopupMenu popup, final JPanel panel, final Calendar month) {
        panel.removeAll();
        JPanel head = new JPanel(new BorderLayout());
        JButton previous = new JButton("<");
        JButton next = new JButton(">");
        previous.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                month.add(Calendar.MONTH, -1);
                fillCalendar(popup, panel, month);
            }
        });
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                month.add(Calendar.MONTH, 1);
                fillCalendar(popup, panel, month);
            }
        });
        head.add(previous, BorderLayout.WEST);
        head.add(new JLabel(new SimpleDateFormat("MMMM yyyy").format(month.getTime()), SwingConstants.CENTER), BorderLayout.CENTER);
        head.add(next, BorderLayout.EAST);
        panel.add(head, BorderLayout.NORTH);

        JPanel days = new JPanel(new GridLayout(0, 7));
        String[] names = new DateFormatSymbols().getShortWeekdays();
        int first = month.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            days.add(new JLabel(names[(first - 1 + i) % 7 + 1], SwingConstants.CENTER));
        }
        int offset = (month.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
        for (int i = 0; i < offset; i++) {
            days.add(new JLabel());
        }
        int count = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= count; day++) {
            final int d = day;
            JButton b = new JButton(String.valueOf(day));
            b.setMargin(new java.awt.Insets(1, 1, 1, 1));
            b.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Calendar chosen = (Calendar) month.clone();
                    chosen.set(Calendar.DAY_OF_MONTH, d);
                    popup.setVisible(false);
                    changeDate(chosen.getTime());
                }
            });
            days.add(b);
        }
        panel.add(days, BorderLayout.CENTER);
        panel.revalidate();
        popup.pack();
    }
}

/*
 * Lets the user pick a date range in one of four ways and writes its start and end dates into a
 * shared DateRangeModel: the last 1, 3, 6 or 12 months, a named month in one of the last eleven
 * years, a whole year from that span, or custom start and end dates. Each preset combo box holds
 * DateRangeCalculation items, each pairing a display text with a DateRangeCalculator; selecting an
 * item, or the radio button of its row, runs that calculator against the model. Beans bindings
 * enable each combo box only while its row's radio button is selected. A listener on the model
 * rewrites the summary label whenever the model reports a property change. The custom date pickers
 * are filled from the model when the custom option is chosen and cleared when it is left.
 */
package com.welvolin.continuity.controlcenter.util.date;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * JPanel that displays various ways of selecting a date range.
 * As soon as a date or date range is selected the updated dates
 * are set on the specified model.
 */
public class DateRangePanel extends JPanel {

    /**
     * Set once in the constructor and never null afterwards; every calculator run from this panel
     * writes its dates here, and the change listener reads them back.
     */
    private DateRangeModel model;

    /** Creates new form DateRangePanel */
    public DateRangePanel(DateRangeModel model) {
        if (model == null)
            throw new IllegalArgumentException("model may not be null");

        this.model = model;
        // Registered before initComponents so that the first calculation, run inside
        // initComponents, already reaches the summary label.
        this.model.addPropertyChangeListener(new DateRangeChangeListener());

        // Builds the components and runs the initial "last month" calculation, so the model holds
        // a range as soon as the panel exists.
        initComponents();
    }

    /**
     * Elements for the last 1, 3, 6 and 12 months, with I18n texts.
     */
    private Vector<DateRangeCalculation> getLastXMonthsElements() {
        Vector<DateRangeCalculation> elements = new Vector<DateRangeCalculation>();

        // The single-month entry uses its own message key with no number in front, while the
        // others prefix the count to a plural text. Each LastXMonthsCalculator ends at 23:59:59
        // today and starts at midnight of the same day of the month N months earlier; for N = 3
        // the start lies three months back.
        elements.add(new DateRangeCalculation(ViewUtil.getMessage("dateRangePanel.lastXMonths.month"), new LastXMonthsCalculator(1)));
        elements.add(new DateRangeCalculation("3 " + ViewUtil.getMessage("dateRangePanel.lastXMonths.months"), new LastXMonthsCalculator(3)));
        elements.add(new DateRangeCalculation("6 " + ViewUtil.getMessage("dateRangePanel.lastXMonths.months"), new LastXMonthsCalculator(6)));
        elements.add(new DateRangeCalculation("12 " + ViewUtil.getMessage("dateRangePanel.lastXMonths.months"), new LastXMonthsCalculator(12)));

        return elements;
    }

    /**
     * Month elements, named in the default locale.
     */
     private Vector<DateRangeCalculation> getMonthElements() {
        Vector<DateRangeCalculation> elements = new Vector<DateRangeCalculation>();

        Calendar cal = Calendar.getInstance();
        Locale locale = Locale.getDefault();

        // Read lazily: the year is fetched from monthInYearComboBox each time a month calculation
        // runs, not when this list is built. That is why changing the year and re-running the
        // selected month (see dateRangeComboBoxStateChanged) yields the new year. The combo box
        // only needs to exist by then, and it is created before this method is called.
        CalculatorVariable<Integer> yearVariable = new CalculatorVariable<Integer>() {
            public Integer variable() {
                Integer year = (Integer)DateRangePanel.this.monthInYearComboBox.getSelectedItem();
                return year;
            }
        };

        // Covers the calendar's minimum to maximum month values, 0 to 11 for a Gregorian calendar,
        // giving one entry per month in index order.
        for (int i=cal.getMinimum(Calendar.MONTH); i<=cal.getMaximum(Calendar.MONTH); i++) {
            // Day 1 is set before the month because Calendar is lenient: on the 31st, setting the
            // month to February would roll over into March and the wrong month name would be
            // shown.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.MONTH, i);

            // The index i goes to MonthInYearCalculator, which starts at midnight on the first of
            // that month in the selected year and ends one second before the next month begins.
            // For i = 11 the month is set to 12, which rolls into January of the following year,
            // so the end falls on the last second of December 31st.
            elements.add(new DateRangeCalculation(cal.getDisplayName(Calendar.MONTH, Calendar.LONG, locale), new MonthInYearCalculator(i,yearVariable)));
        }

        return elements;
    }

     /**
      * Return year elements from the current year back to ten years ago.
      */
     private Vector<DateRangeCalculation> getYearElements() {
         Vector<DateRangeCalculation> elements = new Vector<DateRangeCalculation>();

        Calendar cal = Calendar.getInstance();

        int startYear = cal.get(Calendar.YEAR);
        int years = 10;

        // Inclusive at both ends, so for a current year Y the list runs from Y down to Y - 10:
        // eleven entries, newest first. Each YearCalculator spans January 1st 00:00:00 to December
        // 31st 23:59:59 of its year.
        for (int i=startYear; i>=(startYear-years); i--) {
            elements.add(new DateRangeCalculation(Integer.toString(i), new YearCalculator(i)));
        }

        return elements;
    }

     /**
      * Elements to select year for month
      */
     private Vector<Integer> getYearForMonthElements() {
         Vector<Integer> elements = new Vector<Integer>();

        Calendar cal = Calendar.getInstance();

        int startYear = cal.get(Calendar.YEAR);
        int years = 10;

        // Same range and order as getYearElements, but as plain Integers, because this list only
        // supplies the year that month calculations read through yearVariable.
        for (int i=startYear; i>=(startYear - years); i--) {
            elements.add(new Integer(i));
        }

        return elements;
    }

    /**
     * When a combobox selection is changed, perform the selected
     * calculation
     * @param comboBox Combobox including DateRangeCalculations
     */
    private void comboBoxSelected(JComboBox comboBox) {
        // The selected item is null for an empty model, and the year combo box holds Integers; the
        // instanceof check skips both, so only DateRangeCalculation items trigger a calculation.
        Object selected = comboBox.getSelectedItem();

        if (selected instanceof DateRangeCalculation) {
            DateRangeCalculation calculation = (DateRangeCalculation)selected;
            calculation.calculate();
        }
    }

    /**
     * Class that represents a Text and Calculation object. Its
     * toString returns the text and calculate calls the calculation.
     */
    private class DateRangeCalculation {
        /**
         * Returned by toString, which the combo box's default renderer uses as the visible entry
         * text.
         */
        private String text;
        /**
         * Takes the panel's model as its only input and writes the computed start and end dates
         * into it.
         */
        private DateRangeCalculator calculator;

        /**
         * Constructor
         * @param text text displayed
         * @param calculator calculator called
         */
        public DateRangeCalculation(String text, DateRangeCalculator calculator) {
            // Both arguments are required, so calculate and toString never see null.
            if (text == null)
                throw new IllegalArgumentException("text may not be null");

            if (calculator == null)
                throw new IllegalArgumentException("calculator may not be null");

            this.text = text;
            this.calculator = calculator;
        }

        /**
         * Perform the calculation
         */
        public void calculate() {
            // Always targets the enclosing panel's model, so one calculation item cannot write to
            // a different model.
            calculator.calculate(DateRangePanel.this.model);
        }

        /**
         * Return the text.
         * @return text
         */
        public String toString() {
            return text;
        }
    }

    /**
     * Listens to changes in the start and end date
     * and updates the label with the selected dates
     */
    private class DateRangeChangeListener implements PropertyChangeListener {
        /**
         * One formatter per listener, giving a two-digit day, the full month name in the default
         * locale, and a four-digit year.
         */
        private DateFormat df = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());

        public void propertyChange(PropertyChangeEvent evt) {
            // Runs on every property change without checking the property name, so any reported
            // change re-renders both dates into the summary message as its two arguments.
            DateRangePanel.this.selectedDateLabel.setText(ViewUtil.getMessage("dateRangePanel.selectedDate",
                                                                     // use df
                                                                     new String[]{df.format(DateRangePanel.this.model.getStartDate()),
                                                                                  df.format(DateRangePanel.this.model.getEndDate())}
                                                                        ));
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        // Collects the enabled-state bindings; none of them take effect until bindingGroup.bind()
        // at the end of this method.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        radioButtonGroup = new javax.swing.ButtonGroup();
        startDateComboBox = new com.jidesoft.combobox.DateComboBox();
        selectedDateLabel = new javax.swing.JLabel();
        endDateComboBox = new com.jidesoft.combobox.DateComboBox();
        lastXMonthsRadioButton = new javax.swing.JRadioButton();
        lastXMonthsComboBox = new javax.swing.JComboBox();
        monthRadioButton = new javax.swing.JRadioButton();
        monthComboBox = new javax.swing.JComboBox();
        monthInYearComboBox = new javax.swing.JComboBox();
        yearRadioButton = new javax.swing.JRadioButton();
        yearComboBox = new javax.swing.JComboBox();
        customRadioButton = new javax.swing.JRadioButton();
        startDateLabel = new javax.swing.JLabel();
        endDateLabel = new javax.swing.JLabel();

        startDateComboBox.setEditable(false);
        // Ties the picker's enabled state to the custom radio button's selected state, so dates
        // can only be typed or picked while the custom option is chosen. The end-date picker gets
        // the same binding below.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, customRadioButton, org.jdesktop.beansbinding.ELProperty.create("${selected}"), startDateComboBox, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        startDateComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startDateComboBoxActionPerformed(evt);
            }
        });

        // Placeholder text only; the model listener replaces it as soon as the model reports a
        // change, which the initial calculation below can trigger.
        selectedDateLabel.setText(ViewUtil.getMessage("dateRangePanel.selected.date"));

        endDateComboBox.setEditable(false);
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, customRadioButton, org.jdesktop.beansbinding.ELProperty.create("${selected}"), endDateComboBox, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        endDateComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                endDateComboBoxActionPerformed(evt);
            }
        });

        radioButtonGroup.add(lastXMonthsRadioButton);
        // Selected before its item listener is added, so no event fires here; the initial range is
        // therefore computed explicitly further down.
        lastXMonthsRadioButton.setSelected(true);
        ResourceBundle bundle = ResourceBundle.getBundle("com/welvolin/continuity/controlcenter/main/messages-consolidated-report");
        lastXMonthsRadioButton.setText(bundle.getString("dateRangePanel.last"));
        lastXMonthsRadioButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                dateRangeRadioButtonStateChanged(evt);
            }
        });

        // DefaultComboBoxModel built from a non-empty list preselects the first element, so the
        // one-month entry is current when the initial calculation runs.
        lastXMonthsComboBox.setModel(new javax.swing.DefaultComboBoxModel(getLastXMonthsElements()));
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, lastXMonthsRadioButton, org.jdesktop.beansbinding.ELProperty.create("${selected}"), lastXMonthsComboBox, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        // Runs the preselected one-month calculation once by hand. It must come after
        // selectedDateLabel is created, since any change the model reports reaches the listener,
        // which writes to that label. It also comes before this combo box's item listener is
        // attached, so the calculation is not triggered twice.
        comboBoxSelected(lastXMonthsComboBox);
        lastXMonthsComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                dateRangeComboBoxStateChanged(evt);
            }
        });

        radioButtonGroup.add(monthRadioButton);
        monthRadioButton.setText(bundle.getString("dateRangePanel.month"));
        monthRadioButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                dateRangeRadioButtonStateChanged(evt);
            }
        });

        // Built before monthInYearComboBox gets its model; that is fine because the year is only
        // read when a month calculation actually runs.
        monthComboBox.setModel(new javax.swing.DefaultComboBoxModel(getMonthElements()));
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, monthRadioButton, org.jdesktop.beansbinding.ELProperty.create("${selected}"), monthComboBox, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        monthComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                dateRangeComboBoxStateChanged(evt);
            }
        });

        monthInYearComboBox.setModel(new javax.swing.DefaultComboBoxModel(getYearForMonthElements()));
        // The year combo box follows the month radio button, so the year can only be changed while
        // month selection is active.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, monthRadioButton, org.jdesktop.beansbinding.ELProperty.create("${selected}"), monthInYearComboBox, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        // A year change is redirected in dateRangeComboBoxStateChanged to re-run the currently
        // selected month, so the range follows the new year.
        monthInYearComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                dateRangeComboBoxStateChanged(evt);
            }
        });

        radioButtonGroup.add(yearRadioButton);
        yearRadioButton.setText(bundle.getString("dateRangePanel.year"));
        yearRadioButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                dateRangeRadioButtonStateChanged(evt);
            }
        });

        yearComboBox.setModel(new javax.swing.DefaultComboBoxModel(getYearElements()));
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, yearRadioButton, org.jdesktop.beansbinding.ELProperty.create("${selected}"), yearComboBox, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        yearComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                dateRangeComboBoxStateChanged(evt);
            }
        });

        radioButtonGroup.add(customRadioButton);
        customRadioButton.setText(bundle.getString("dateRangePanel.custom"));
        // Uses its own handler because the custom option has no calculation; it copies dates
        // between the model and the pickers instead.
        customRadioButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                customRadioButtonItemStateChanged(evt);
            }
        });

        startDateLabel.setText(bundle.getString("dateRangePanel.startDate"));

        endDateLabel.setText(bundle.getString("dateRangePanel.endDate"));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontal arrangement: the summary label on top, the radio buttons in one column with
        // their combo boxes beside them, and the year-for-month box at a fixed width of 60 to the
        // right. The custom date labels and pickers are indented by 21 under the custom radio
        // button.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(selectedDateLabel))
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(customRadioButton, javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addGap(21, 21, 21)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(startDateLabel)
                                    .addComponent(endDateLabel))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(endDateComboBox, javax.swing.GroupLayout.DEFAULT_SIZE, 133, Short.MAX_VALUE)
                                    .addComponent(startDateComboBox, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE)))
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(yearRadioButton)
                                    .addComponent(monthRadioButton)
                                    .addComponent(lastXMonthsRadioButton))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addComponent(lastXMonthsComboBox, 0, 150, Short.MAX_VALUE)
                                    .addComponent(monthComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(yearComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(monthInYearComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertical order: summary label, then the last-months, month, year and custom rows, then
        // the start and end date rows. Each preset row is baseline-aligned with its combo box or
        // boxes.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(selectedDateLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lastXMonthsRadioButton)
                    .addComponent(lastXMonthsComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(monthRadioButton)
                    .addComponent(monthComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(monthInYearComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(yearRadioButton)
                    .addComponent(yearComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(customRadioButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(startDateLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE)
                    .addComponent(startDateComboBox, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(9, 9, 9)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(endDateLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE)
                    .addComponent(endDateComboBox, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Activates all enabled-state bindings at once, so each combo box's enabled state reflects
        // its radio button from this point on.
        bindingGroup.bind();
    }

    private void startDateComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
        // A null date, such as the one left after clearing in customRadioButtonItemStateChanged,
        // is not passed to the model, so clearing the picker leaves the model's start date
        // unchanged.
        Date d = startDateComboBox.getDate();
        if (d != null)
            model.setStartDate(d);
    }

    private void endDateComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
        // Same null guard as for the start date, so the model's end date never becomes null
        // through this picker.
        Date d = endDateComboBox.getDate();
        if (d != null)
            model.setEndDate(d);
    }

    private void dateRangeComboBoxStateChanged(java.awt.event.ItemEvent evt) {
        // A selection change fires DESELECTED for the old item and SELECTED for the new one; only
        // SELECTED is handled, so the calculation runs once per change.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            Object source = evt.getSource();
            // The year combo box holds Integers, which comboBoxSelected would ignore, so a year
            // change instead re-runs the month combo box's selected calculation, which reads the
            // new year.
            if (source != null && source.equals(monthInYearComboBox)) {
                comboBoxSelected(monthComboBox);
            } else {
                // Every other source registered with this handler is a combo box holding
                // DateRangeCalculation items, so the cast holds.
                comboBoxSelected((JComboBox)evt.getSource());
            }
        }
    }

    private void dateRangeRadioButtonStateChanged(java.awt.event.ItemEvent evt) {
        // Selecting a preset radio button reapplies that row's current combo choice, so switching
        // back to a row restores its range without reselecting an item. The DESELECTED event of
        // the previous button is ignored.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            if (evt.getSource() == lastXMonthsRadioButton) {
                comboBoxSelected(lastXMonthsComboBox);
            } else if (evt.getSource() == monthRadioButton) {
                comboBoxSelected(monthComboBox);
            } else if (evt.getSource() == yearRadioButton) {
                comboBoxSelected(yearComboBox);
            }
        }
    }

    private void customRadioButtonItemStateChanged(java.awt.event.ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            // On entering custom mode, the pickers show the range currently held in the model,
            // which a preset may have set.
            startDateComboBox.setDate(model.getStartDate());
            endDateComboBox.setDate(model.getEndDate());
        } else {
            // Leaving custom mode clears both pickers. The null guards in the picker handlers keep
            // this from writing null dates into the model.
            startDateComboBox.setDate(null);
            endDateComboBox.setDate(null);
        }
    }


    // Variables declaration
    private javax.swing.JRadioButton customRadioButton;
    private com.jidesoft.combobox.DateComboBox endDateComboBox;
    private javax.swing.JLabel endDateLabel;
    private javax.swing.JComboBox lastXMonthsComboBox;
    private javax.swing.JRadioButton lastXMonthsRadioButton;
    private javax.swing.JComboBox monthComboBox;
    /**
     * Holds Integer years rather than DateRangeCalculation items, and is read only through the
     * yearVariable used by the month calculations.
     */
    private javax.swing.JComboBox monthInYearComboBox;
    private javax.swing.JRadioButton monthRadioButton;
    /**
     * Keeps the four radio buttons mutually exclusive, so exactly one selection mode is active at
     * a time.
     */
    private javax.swing.ButtonGroup radioButtonGroup;
    private javax.swing.JLabel selectedDateLabel;
    private com.jidesoft.combobox.DateComboBox startDateComboBox;
    private javax.swing.JLabel startDateLabel;
    private javax.swing.JComboBox yearComboBox;
    private javax.swing.JRadioButton yearRadioButton;
    /**
     * Holds the bindings that tie each combo box's and picker's enabled state to its radio button;
     * it is bound once at the end of initComponents.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;

}

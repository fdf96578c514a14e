/*
 * Lets the user pick a date range either from a list of preset options or by editing start and end
 * date pickers directly, and notifies registered DateFilterEventListeners of the result. Choosing
 * an option runs its DateCalculator and pushes the computed dates into the pickers, locking them
 * for presets and unlocking them for RANGE. Listeners are called only from the pickers' own action
 * listeners, and the startDate and endDate fields hold the last values sent to them.
 */
package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.DateComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel that has a DateComboBox for start and end dates, and a combo box with dates
 * options
 */
public class DateFilterPanel extends JPanel {
	private static final long serialVersionUID = 6447731515378228025L;
	
   @SuppressWarnings("unused")
   private static final String ID = "dateFilterOption";
	
   /** Enumeration for the date options */
   private enum DateOptions {
      /**
       * Each constant keeps one calculator instance created when the enum loads, so every
       * calculate call overwrites the dates stored in that same instance.
       */
      ALL(1, new AllDaysCalculator()), 
      LAST_TWO_DAYS(2, new LastxDaysCalculator(1)), 
      LAST_SEVEN_DAYS(3, new LastxDaysCalculator(7)), 
      LAST_THIRTY_DAYS(4, new LastxDaysCalculator(30)), 
      THIS_MONTH(3, new ThisMonthCalculator()),
      /**
       * RANGE has no calculator, and calcDateRange treats the null as manual entry.
       */
      RANGE(4, null);
      
      private int id;
      private DateCalculator calculator;

      DateOptions(int id, DateCalculator calculator) {
         this.id = id;
         this.calculator = calculator;
      }

      public int getId() {
         return id;
      }

      public DateCalculator getCalculator() {
         return calculator;
      }
      
      /**
       * The shown label is looked up under the key DateOptions plus the constant name, for example
       * DateOptions.THIS_MONTH.
       */
      public String toString() {
         return ViewUtil.getMessage(getClass().getSimpleName() + "." + name());
      }
   }
   
   private List<DateFilterEventListener> listeners = new ArrayList<DateFilterEventListener>();
	private Date startDate;
	private Date endDate;
   private JComboBox dateOptionsComponent;
   private ComboBoxModel dateOptionsModel;
   private DateComboBox startDateComponent;
   private DateComboBox endDateComponent;

	public DateFilterPanel() {
		init();
	}

	public Date getEndDate() {
		return endDate;
	}

	public Date getStartDate() {
		return startDate;
	}
	
   public void addEventListener(DateFilterEventListener listener) {
      listeners.add(listener);
   }
   
   public void removeEventListener(DateFilterEventListener listener) {
      listeners.remove(listener);
   }

   /**
    * Created lazily only once; calcDateRange reads the field directly, so this getter has to have
    * run before it.
    */
   protected JComboBox getDateOptionsComponent() {
      if (dateOptionsComponent == null) {
         dateOptionsComponent = new JComboBox(getDateOptionsModel());
         dateOptionsComponent.addActionListener(new DateOptionsActionListener());
      }
      
      return dateOptionsComponent;
   }
   
   protected ComboBoxModel getDateOptionsModel() {
      if (dateOptionsModel == null) {
         dateOptionsModel = new DefaultComboBoxModel(
            new Object[] { 
               DateOptions.ALL, DateOptions.LAST_TWO_DAYS, DateOptions.LAST_SEVEN_DAYS,
               DateOptions.LAST_THIRTY_DAYS, DateOptions.THIS_MONTH, DateOptions.RANGE});
      }
      
      return dateOptionsModel;
   }

	/**
	 * The listener reads endDateComponent directly, so it relies on init having created both
	 * pickers before any date is chosen.
	 */
	protected DateComboBox getStartDateComponent() {
	   if (startDateComponent == null) {
	      startDateComponent = new DateComboBox();
	      startDateComponent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               onSelection(startDateComponent.getDate(), endDateComponent.getDate());
            }
         });
	   }
	   
	   return startDateComponent;
	}

	protected DateComboBox getEndDateComponent() {
      if (endDateComponent == null) {
         endDateComponent = new DateComboBox();
         endDateComponent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               onSelection(startDateComponent.getDate(), endDateComponent.getDate());
            }
         });
      }
      
      return endDateComponent;
	}


	/**
	 * Order matters: calcDateRange at the end reads the three component fields directly, so the
	 * getters above must create them first. DefaultComboBoxModel selects its first item, ALL, so
	 * the pickers start with the all-days range.
	 */
	protected void init() {
      FormLayout layout = new FormLayout(
            "pref, 4dlu, pref:grow, 4dlu, pref",
            "pref, 2dlu, pref, 2dlu, pref");
		setLayout(layout);

      CellConstraints cc = new CellConstraints();
      add(new JLabel(ViewUtil.getMessage("date.range")), cc.xy(1, 1));
      add(getDateOptionsComponent(), cc.xy(3, 1));
      
      add(new JLabel(ViewUtil.getMessage("dateFilterPanel.startDate")), cc.xy(1, 3));
      add(getStartDateComponent(), cc.xy(3, 3));

      add(new JLabel(ViewUtil.getMessage("dateFilterPanel.endDate")), cc.xy(1, 5));
      add(getEndDateComponent(), cc.xy(3, 5));
      
		setOpaque(false);

		calcDateRange();
	}
	
	/**
	 * The dates are stored before notifying, so a listener calling getStartDate or getEndDate sees
	 * the new values; listeners run in the order they were added.
	 */
	protected void onSelection(Date startDate, Date endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
		
	   for (DateFilterEventListener listener : listeners) {
	      listener.dateFilterChanged(startDate, endDate);
	   }
	}
	
	protected void calcDateRange() {
      // The cast relies on the model from getDateOptionsModel, which holds only DateOptions
      // values.
      DateOptions option = (DateOptions) dateOptionsComponent.getSelectedItem();
      DateCalculator calc = option.getCalculator();
         
      if (calc != null) {
         calc.calculate();
         startDateComponent.setDate(calc.getStartDate());
         endDateComponent.setDate(calc.getEndDate());
         // Preset ranges lock the pickers against editing; RANGE unlocks them and keeps whatever
         // dates were last shown.
         startDateComponent.setEditable(false);
         endDateComponent.setEditable(false);
      } else {
         startDateComponent.setEditable(true);
         endDateComponent.setEditable(true);
      }
	}
	
	/** Recalculates the start and end dates based on the selected option */
	private class DateOptionsActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			calcDateRange();
		}
	}
}

/*
 * Builds the deployment-wizard step where a task name and an expiry in days are entered. The
 * constructor wraps the task model in an unbuffered form model, and createFormControl returns a
 * TaskDetailsView. That panel lays out its label, text field and spinner, then binds the two
 * controls to the model's taskName and expiryDays properties through the form's binding factory.
 */
package com.welvolin.continuity.controlcenter.view.deployment.task;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

/**
 * Task details form of the deployment wizard.
 * This is the point when the user gives the task a name and decides how long to keep it for.
 */
public class TaskDetailsForm extends AbstractForm {
	// Fields
	private static final String FORM_ID = "remoteDeploymentWizard.taskDetails";

	/**
	 * Full-blown constructor.
	 */
	public TaskDetailsForm(DeploymentTaskModel taskModel) {
		// FORM_ID serves both as the form id and as the prefix of the message keys for the labels.
		super(FormModelHelper.createUnbufferedFormModel(taskModel, FORM_ID), FORM_ID);
	}
	
	// Overridden methods

	@Override
	protected JComponent createFormControl() {
		return new TaskDetailsView();
	}
	
	// Internal classes
	
	private class TaskDetailsView extends JPanel {
		// Constants
		private final static String CONTENT_LABEL = FORM_ID + ".content.label";
		private final static String EXPIRE_LABEL = FORM_ID + ".expire.label";
		private final static String EXPIRE_DAYS_LABEL = FORM_ID + ".expireDays.label";
		// GUI fields
		private JTextField taskNameFld;
		private JSpinner daySpinner;
		// Fields
		private static final int DEFAULT_EXPIRE_DAYS = 7;
		private static final int MAX_EXPIRE_DAYS = 30;
		private static final int EXPIRE_DAYS_INCREMENT = 1;
		private static final int MIN_EXPIRE_DAYS = 1;
		
		/**
		 * Full-blown constructor.
		 */
		public TaskDetailsView() {
			// Four columns: gap, a 10dlu indent, gap, and a growing field column. Rows: a gap,
			// then three content rows separated by 8dlu spacers.
			setLayout(new FormLayout(new ColumnSpec[] {
					FormFactory.RELATED_GAP_COLSPEC,
					new ColumnSpec("10dlu"),
					FormFactory.RELATED_GAP_COLSPEC,
					new ColumnSpec("default:grow"),},
				new RowSpec[] {
					FormFactory.RELATED_GAP_ROWSPEC,
					FormFactory.DEFAULT_ROWSPEC,
					new RowSpec("8dlu"),
					FormFactory.DEFAULT_ROWSPEC,
					new RowSpec("8dlu"),
					FormFactory.DEFAULT_ROWSPEC,}));
			
			JLabel lblPleaseSelectA = new JLabel(getMessage(CONTENT_LABEL));
			// Spans columns 2 to 4, so the label starts at the indent while the field and the
			// expiry panel below sit in column 4 only.
			add(lblPleaseSelectA, "2, 2, 3, 1");
			
			taskNameFld = new JTextField();
			add(taskNameFld, "4, 4, fill, default");
			
			add(createExpireDatePanel(), "4, 6, fill, default");
	
			// Must run last: doBinding uses taskNameFld and daySpinner, which stay null until they
			// are created above.
			doBinding();
		}
		
		// Helper methods
		
		private JPanel createExpireDatePanel() {
			JPanel panel = new JPanel();
			// Places the label, the spinner in a fixed 25dlu column and the days label on a single
			// row.
			panel.setLayout(new FormLayout(
				new ColumnSpec[] {
					FormFactory.DEFAULT_COLSPEC,
					FormFactory.RELATED_GAP_COLSPEC,
					new ColumnSpec("25dlu"),
					FormFactory.RELATED_GAP_COLSPEC,
					FormFactory.DEFAULT_COLSPEC,},
				new RowSpec[] {
					FormFactory.DEFAULT_ROWSPEC,}));
			JLabel lblExpireTask = new JLabel(getMessage(EXPIRE_LABEL));
			panel.add(lblExpireTask, "1, 1");
			this.daySpinner = new JSpinner();
			panel.add(daySpinner, "3, 1");
			// The spinner starts at 7 days and moves in steps of 1 between 1 and 30.
			daySpinner.setModel(new SpinnerNumberModel(
				DEFAULT_EXPIRE_DAYS,
				MIN_EXPIRE_DAYS,
				MAX_EXPIRE_DAYS,
				EXPIRE_DAYS_INCREMENT));
			JLabel lblDays = new JLabel(getMessage(EXPIRE_DAYS_LABEL));
			panel.add(lblDays, "5, 1");			
			return panel;
		}
		
		private void doBinding() {
			// The cast assumes the form's binding factory is a SwingBindingFactory. The bound
			// property names must match properties of the task model.
			SwingBindingFactory bf = (SwingBindingFactory) getBindingFactory();
			bf.bindControl(daySpinner, "expiryDays");
			bf.bindControl(taskNameFld, "taskName");
		}
	}
}

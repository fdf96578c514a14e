/*
 * Shows a Swing panel for entering IPv4 "from"/"to" pairs, adding them to a list of target ranges
 * and removing selected ranges, backed by an IpRangeDeploymentSourceModel. The two text fields and
 * the checkbox are bound to model properties, and every key release revalidates the form model.
 * Validation results decide whether Add is enabled. Changes to the list come back from the model
 * as FLD_TARGET_IPS property changes, which raise or clear the "at least one range" error and set
 * the Remove button.
 */
package com.welvolin.continuity.controlcenter.view.deployment.task;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.deployment.IPRangeDeploymentSource;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang.StringUtils;
import org.springframework.binding.validation.ValidationListener;
import org.springframework.binding.validation.ValidationMessage;
import org.springframework.binding.validation.ValidationResults;
import org.springframework.binding.validation.support.DefaultValidationMessage;
import org.springframework.richclient.core.Severity;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

/**
 * This is a utility form for capturing IP Range Deployment Source selections.
 */
public class IpRangeDeploymentSourceForm extends AbstractForm implements PropertyChangeListener, ValidationListener {
	private static final String FORM_ID = "remoteDeploymentWizard.ipRangeDeploymentSource";
	private static final String CONTENT_LABEL = "remoteDeploymentWizard.ipRangeDeploymentSource.content.label";
	private static final String IP_RANGE_ADD_HEADING_LABEL = "remoteDeploymentWizard.ipRangeDeploymentSource.ipRangeAddHeading.label";
	private static final String IP_RANGE_TARGET_HEADING_LABEL = "remoteDeploymentWizard.ipRangeDeploymentSource.ipRangeTargetHeading.label";
	private static final String IP_RANGE_FROM_LABEL = "remoteDeploymentWizard.ipRangeDeploymentSource.ipRangeFrom.label";
	private static final String IP_RANGE_TO_LABEL = "remoteDeploymentWizard.ipRangeDeploymentSource.ipRangeTo.label";
	private static final String IP_ADD_BTN_LABEL = "remoteDeploymentWizard.ipRangeDeploymentSource.add.label";
	private static final String IP_REMOVE_BTN_LABEL = "remoteDeploymentWizard.ipRangeDeploymentSource.remove.label";

	/**
	 * Message key for the error shown while the target list is empty.
	 */
	private static final String IP_RANGE_AT_LEAST_ONE_CONSTRAINT = "remoteDeploymentWizard.ipRangeDeploymentSource.ipRange.atLeastOne.constraint";

	/**
	 * Field initializers run after the super constructor returns, so the form model and form
	 * object already exist when IpRangeView reads them; the constructor body then runs with the
	 * view built.
	 */
	private IpRangeView view = new IpRangeView();

	/**
	 * The one message instance that propertyChange raises when the list is empty and clears when
	 * it is not, attached to FLD_TARGET_IPS so validationResultsChanged can count it by that
	 * field.
	 */
	private static final ValidationMessage atLeastOneIPRangeValidationMessage = new DefaultValidationMessage(
			IpRangeDeploymentSourceModel.FLD_TARGET_IPS, Severity.ERROR,
			ViewUtil.getMessage(IP_RANGE_AT_LEAST_ONE_CONSTRAINT));

	/**
	 * Builds the panel once; every getter creates its component lazily, so repeated calls return
	 * the same instance.
	 */
	private class IpRangeView extends JPanel {
		private JTextField ipRangeFrom;
		private JTextField ipRangeTo;
		private JCheckBox excludeserversChkbox = new JCheckBox();
		private JButton addBtn;
		private JButton removeBtn;
		private JList targetIPList;

		public IpRangeView() {

			// Twelve columns and twelve rows where odd indices are gaps, so components sit at even
			// positions; constraints read "column, row, column span, row span", e.g. "2, 2, 11, 1"
			// spans columns 2 to 12, and row 10 grows to hold the list.
			setLayout(new FormLayout(new ColumnSpec[] { FormFactory.RELATED_GAP_COLSPEC, new ColumnSpec("10dlu"),
					FormFactory.RELATED_GAP_COLSPEC, new ColumnSpec("left:default"),
					FormFactory.RELATED_GAP_COLSPEC, FormFactory.PREF_COLSPEC, FormFactory.RELATED_GAP_COLSPEC,
					FormFactory.DEFAULT_COLSPEC, FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
					FormFactory.RELATED_GAP_COLSPEC, new ColumnSpec("left:default:grow"), },
					new RowSpec[] { FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
							new RowSpec("8dlu"), FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC,
							FormFactory.DEFAULT_ROWSPEC, FormFactory.PARAGRAPH_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
							FormFactory.RELATED_GAP_ROWSPEC, new RowSpec("default:grow"),
							FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, }));
			add(new JLabel(getMessage(CONTENT_LABEL)), "2, 2, 11, 1");
			add(new JLabel(getMessage(IP_RANGE_ADD_HEADING_LABEL)), "2, 4, 11, 1");
			add(new JLabel(getMessage(IP_RANGE_FROM_LABEL)), "4, 6");
			add(getIPRangeFrom(), "6, 6, left, default");
			add(new JLabel(getMessage(IP_RANGE_TO_LABEL)), "8, 6");
			add(getIPRangeTo(), "10, 6, left, default");
			add(getAddBtn(), "12, 6");
			add(new JLabel(getMessage(IP_RANGE_TARGET_HEADING_LABEL)), "2, 8, 11, 1");
			// Must run before getRemoveBtn on the next line, which is harmless because the list's
			// selection listener only reads removeBtn when a selection event fires.
			add(getTargetIPRanges(), "4, 10, 5, 1, fill, fill");
			add(getRemoveBtn(), "10, 10, left, top");
			add(excludeserversChkbox, "2, 12, 9, 1");
			// Runs last because it binds and attaches key listeners to the text fields created by
			// the getters above.
			doBinding();
		}

		private JComponent getTargetIPRanges() {
			JPanel panel = new JPanel();
			panel.setLayout(new FormLayout("default", "default"));
			CellConstraints cc = new CellConstraints();
			JScrollPane scrollPane = new JScrollPane(getTargetIPList(), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// Fixed preferred size keeps the list area at 180 by 120 pixels regardless of how many
			// ranges it holds.
			scrollPane.setPreferredSize(new Dimension(180, 120));
			panel.add(scrollPane, cc.xy(1, 1));

			return panel;
		}

		private JList getTargetIPList() {
			if (targetIPList == null) {
				// Shares the model's list model, so adds and removes through that model show in
				// the list without extra wiring.
				targetIPList = new JList(((IpRangeDeploymentSourceModel) getFormObject()).getIpRangeTableModel());
				targetIPList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

				targetIPList.addListSelectionListener(new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						// Any selection change enables Remove; clearing the selection does not
						// disable it, and the remove handler tolerates no selection.
						removeBtn.setEnabled(true);
					}
				});
			}

			return targetIPList;

		}

		private JTextField getIPRangeTo() {
			if (ipRangeTo == null) {
				ipRangeTo = new JTextField();
				ipRangeTo.setColumns(15);
			}
			return ipRangeTo;
		}

		private JTextField getIPRangeFrom() {
			if (ipRangeFrom == null) {
				ipRangeFrom = new JTextField();
				ipRangeFrom.setColumns(15);
			}
			return ipRangeFrom;
		}

		public JButton getAddBtn() {
			if (addBtn == null) {
				addBtn = new JButton(getMessage(IP_ADD_BTN_LABEL));
				// Starts disabled until validationResultsChanged finds both fields filled and no
				// blocking errors.
				addBtn.setEnabled(false);
				addBtn.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// add new IP range to model
						IpRangeDeploymentSourceModel.IpRangeListModel model = ((IpRangeDeploymentSourceModel.IpRangeListModel) getTargetIPList()
								.getModel());
						// The list model skips a range it already contains; otherwise it fires
						// contentsChanged, which reaches propertyChange and clears the empty-list
						// error.
						model.add(new IPRangeDeploymentSource.IPRange(ipRangeFrom.getText(), ipRangeTo.getText()));
						ipRangeFrom.setText("");
						ipRangeTo.setText("");
						// Both fields are now blank, so Add stays off until the user types a new
						// pair.
						getAddBtn().setEnabled(false);
					}
				});
			}
			return addBtn;
		}

		public JButton getRemoveBtn() {
			if (removeBtn == null) {
				removeBtn = new JButton(getMessage(IP_REMOVE_BTN_LABEL));
				removeBtn.setEnabled(false);
				removeBtn.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						final int selectedRow = getTargetIPList().getSelectedIndex();
						// getSelectedIndex gives -1 when nothing is selected, which can happen
						// because propertyChange enables Remove without a selection.
						if (selectedRow == -1) {
							return;
						}

						IpRangeDeploymentSourceModel.IpRangeListModel model = ((IpRangeDeploymentSourceModel.IpRangeListModel) getTargetIPList()
								.getModel());
						// The removal event is delivered synchronously, so propertyChange has
						// already updated the validation message before the emptiness check below.
						model.remove(selectedRow);
						
						if (model.isEmpty()) {
							// No rows left so disable remove button
							removeBtn.setEnabled(false);
						}
					}
				});
			}
			return removeBtn;
		}

		/**
		 * True when either field is blank, so Add needs both ends filled.
		 */
		public boolean iPDetailsNotProvided() {
			return (StringUtils.isBlank(ipRangeTo.getText()) || StringUtils.isBlank(ipRangeFrom.getText()));
		}

		public boolean iPDetailsProvided() {
			return !iPDetailsNotProvided();
		}

		private void doBinding() {
			final SwingBindingFactory bf = (SwingBindingFactory) getBindingFactory();

			// the following have 'natural' controls via binding
			bf.bindControl(this.getIPRangeTo(), IpRangeDeploymentSourceModel.FLD_IP_RANGE_TO);
			bf.bindControl(this.getIPRangeFrom(), IpRangeDeploymentSourceModel.FLD_IP_RANGE_FROM);
			// The checkbox has no listener of its own; its value reaches the model only through
			// this binding.
			bf.bindControl(excludeserversChkbox, IpRangeDeploymentSourceModel.FLD_EXCLUDE_SERVERS);

			// on key released, revalidate the form model
			ipRangeFrom.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					// Revalidating on each keystroke makes validationResultsChanged recompute the
					// Add button while the user types.
					getFormModel().validate();
				}
			});
			ipRangeTo.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					getFormModel().validate();
				}
			});

		}
	};

	public IpRangeDeploymentSourceForm(IpRangeDeploymentSourceModel model) {
		// The unbuffered form model writes bound field edits to the model directly, with no commit
		// step.
		super(FormModelHelper.createUnbufferedFormModel(model, FORM_ID), FORM_ID);
		// Registered before the synthetic event below so the error that event raises is reported
		// back through validationResultsChanged.
		addValidationListener(this);

		// Keep track of changes to the ipRangeModel
		IpRangeDeploymentSourceModel deploymentSourceModel = ((IpRangeDeploymentSourceModel) getFormObject());
		deploymentSourceModel.addPropertyChangeListener(this);

		// set the initial state of things
		this.propertyChange(new PropertyChangeEvent(this, IpRangeDeploymentSourceModel.FLD_TARGET_IPS, null,
				deploymentSourceModel.getIpRangeTableModel()));
	}

	/**
	 * This is the method actually creating the form control.
	 * 
	 * @return this form's main control.
	 */
	protected JComponent createFormControl() {
		return view;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The model sends only this property name, from its list events and setIpRangeList; other
		// names are ignored.
		if (IpRangeDeploymentSourceModel.FLD_TARGET_IPS.equals(evt.getPropertyName())) {
			// listen to add/remove events and update validation messages as appropriate
			IpRangeDeploymentSourceModel.IpRangeListModel model = (IpRangeDeploymentSourceModel.IpRangeListModel) evt
					.getNewValue();
			if (model.isEmpty()) {
				getFormModel().raiseValidationMessage(atLeastOneIPRangeValidationMessage);
				view.getRemoveBtn().setEnabled(false);
			} else {
				getFormModel().clearValidationMessage(atLeastOneIPRangeValidationMessage);
				view.getRemoveBtn().setEnabled(true);
			}
		}
	}

	@Override
	public void validationResultsChanged(ValidationResults results) {
		if (results.getHasErrors()) {
			// we only care if there's an error with the IP range that blocks us from
			// adding more ranges to the model.
			if (results.getMessageCount(Severity.ERROR) == 1
					&& results.getMessageCount(IpRangeDeploymentSourceModel.FLD_TARGET_IPS) == 1) {
				view.getAddBtn().setEnabled(view.iPDetailsProvided());
			} else {
				view.getAddBtn().setEnabled(false);
			}
		} else {
			// With no errors Add still needs both fields non-blank.
			view.getAddBtn().setEnabled(true && view.iPDetailsProvided());
		}
	}

}

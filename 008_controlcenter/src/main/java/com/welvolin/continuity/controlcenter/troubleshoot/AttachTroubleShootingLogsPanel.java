/*
 * Builds a one-row panel of a checkbox and a day-count spinner that write the user's choices
 * straight into the troubleshooting request given to the constructor. The checkbox enables or
 * disables the spinner and sets whether logs are retrieved. The spinner sets how many days of logs
 * to include. Both controls start in the attach state, but the request changes only when a control
 * fires a change event, so until then it keeps its own initial values.
 */
package com.welvolin.continuity.controlcenter.troubleshoot;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AttachTroubleShootingLogsPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JSpinner attachLogsDaysSpinner;
	
	private TroubleShootingInfoRequest request;

	public AttachTroubleShootingLogsPanel(TroubleShootingInfoRequest troubleShootingInfoRequest) {
		request = troubleShootingInfoRequest;
		initComponents();
	}
	
	private void initComponents() {
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(getAttachLogsCheckBox());
		add(getAttachLogsDaysSpinner());
		add(new JLabel(ViewUtil.getMessage("attachTroubleShootingLogs.numberOfDays.label")));
	}

	private JCheckBox getAttachLogsCheckBox() {
		final JCheckBox attachLogsCheckBox = new JCheckBox();
		attachLogsCheckBox.setText(ViewUtil.getMessage("attachTroubleShootingLogs.attach.label"));
		attachLogsCheckBox.setSelected(true); // attach by default
		attachLogsCheckBox.addChangeListener(new ChangeListener() {
			// Change events fire for any button-model change, such as rollover, not just
			// selection. The spinner is therefore toggled only when the selection differs from the
			// last one seen. Starting at false means the first event of any kind re-applies
			// enabled=true.
			private boolean previousState = false;
			public void stateChanged(ChangeEvent e) {
				boolean state = ((JCheckBox) e.getSource()).isSelected();
				if (previousState != state) {
					getAttachLogsDaysSpinner().setEnabled(state);
					previousState = state;
				}
				// The request is written on every event, even when the selection is unchanged.
				request.setRetrieveLogs(state);
			}
		});
		return attachLogsCheckBox;
	}

	private JSpinner getAttachLogsDaysSpinner() {
		// Created lazily once, so initComponents and the checkbox listener work on the same
		// spinner instance.
		if (attachLogsDaysSpinner == null) {
			// Values range from 1 to 999 in steps of 1 and start at the default of 30 days.
			attachLogsDaysSpinner = new JSpinner(new SpinnerNumberModel(Constants.DEFAULT_NUMBER_OF_LOG_DAYS, 1, 999, 1));
			attachLogsDaysSpinner.setEnabled(true);
			attachLogsDaysSpinner.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					// An int-based number model yields Integer values, so this cast holds.
					request.setNumberOfDaysLogs((Integer) ((JSpinner) e.getSource()).getValue());
				}
			});
		}
		return attachLogsDaysSpinner;
	}

}

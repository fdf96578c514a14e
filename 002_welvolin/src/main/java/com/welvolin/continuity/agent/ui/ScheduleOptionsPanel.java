/*
 * Summary panel for scheduling that shows the next run, a pause or resume button and a description
 * line. createContent builds the three components. The setters then reformat the labels through
 * message keys, and setPolicy enables or disables the button from the policy's pause permission.
 */
package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.agent.scheduler.TimeScheduler;
import com.welvolin.policy.PolicyDocument;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ScheduleOptionsPanel extends AbstractSummaryPanel 
{
	private static final long serialVersionUID = 612862818L;
	
	private static final Logger log = Logger.getLogger(ScheduleOptionsPanel.class);
	
	private JLabel lblNextSchedule = null;
	private JButton btnPauseOrResume = null;
	
	private String description;

	private JLabel lblDescription = null;
	
	public ScheduleOptionsPanel() 
	{
		super (ViewUtil.getMessage("summary.schedule"));
		init();
	}
	
	@Override
	protected JPanel createContent() {
		JPanel content = new JPanel(new FormLayout("fill:min:grow", "pref, 4dlu, pref, 4dlu, pref"));
		lblNextSchedule = new JLabel(ViewUtil.getMessage("schedule.nextschedule"));
		// The button caption comes from the action of the scheduler's current state, read once
		// when the content is built.
		btnPauseOrResume = new JButton(TimeScheduler.getState().getAction());
		// A 1x1 minimum lets the fill:min:grow column shrink narrower than the button's preferred
		// width.
		btnPauseOrResume.setMinimumSize(new Dimension(1,1));
		lblDescription = new JLabel(ViewUtil.getMessage("schedule.description"));
		CellConstraints cc = new CellConstraints();
		
		content.add(lblNextSchedule, cc.xy(1,1));
		content.add(btnPauseOrResume, cc.xy(1,3));
		content.add(lblDescription,      cc.xy(1,5));
		
		return content;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		// Keeps the raw value for getDescription while the label shows it inside the
		// schedule.description.format message; the label must already have been built by
		// createContent.
		this.description = description;
		lblDescription.setText(ViewUtil.getMessage("schedule.description.format", getDescription()));
	}
	
	public void setNextSchedule(String nextSchedule) {
		// The label must already exist from createContent; the given text is wrapped in the
		// schedule.nextschedule.format message rather than shown as is.
		lblNextSchedule.setText(ViewUtil.getMessage("schedule.nextschedule.format", nextSchedule));
	}

	/**
	 * Enables the pause/resume button according to the policy's schedule settings.
	 *
	 * @param policy the policy to read the schedule from
	 */
	public void setPolicy(PolicyDocument policy) {
		// Each of the three null levels is only logged. The button changes only when the policy,
		// the inner policy and the schedule are all present; otherwise it keeps its previous
		// enabled state.
		if (policy == null) {
			log.warn("Policy is null while determining if pause is allowed");
		} else {
			if (policy.getPolicy() == null) {
				log.warn("Policy is null while determining if pause is allowed");
			} else {
				if (policy.getPolicy().getSchedule() == null) {
					log.info("Policy schedule is null while determining if pause is allowed");
				} else {
					btnPauseOrResume.setEnabled(policy.getPolicy().getSchedule().getPauseAllowed());
				}
			}
		}
	}
	
}

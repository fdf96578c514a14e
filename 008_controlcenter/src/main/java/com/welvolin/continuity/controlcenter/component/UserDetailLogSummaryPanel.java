/*
 * Shows a titled summary of one user log entry. Group and user sit in a top panel, and status,
 * reason, start and end dates, and completed, error and failed counts sit in a form grid below.
 * The constructor builds both sub-panels first, which creates the value labels, and then calls
 * update to fill them. update can be called again later to show another view on the same labels.
 * Captions are bold labels looked up by message key.
 */
package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.controlcenter.util.DateUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.log.UserLogCompositeView;
import com.welvolin.continuity.core.domain.event.EventStatus;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UserDetailLogSummaryPanel extends JPanel {

	private static final long serialVersionUID = -4127528050924752069L;

	/**
	 * Integer pattern without grouping, so a count of 1234 shows as "1234"; any fraction is
	 * rounded away.
	 */
	private static final NumberFormat NUMBERFORMAT = new DecimalFormat("#0");

	/**
	 * Both sub-panels are built lazily by their getters on first call and then reused.
	 */
	private JPanel userDetailPanel;

	private JLabel lblGroupName;

	private JLabel lblUserName;

	private JPanel eventDetailPanel;

	private JLabel lblStatus;

	private JLabel lblReason;

	private JLabel lblStartDate;

	private JLabel lblEndDate;

	private JLabel lblCompleted;

	private JLabel lblFailed;

	private JLabel lblErrors;

	public UserDetailLogSummaryPanel(UserLogCompositeView view) {
		// Order matters: the value labels are only created inside the panel getters, so calling
		// update before initialize would hit null labels.
		initialize();
		update(view);
	}

	/**
	 * Initialize the user summary panel
	 */
	private void initialize() {

		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory
				.createTitledBorder(BorderFactory.createEtchedBorder(),
						ViewUtil.getMessage("userDetailLogSummaryPanel.summary")));

		add(getUserDetailPanel(), BorderLayout.NORTH);
		add(getEventDetailPanel(), BorderLayout.CENTER);

	}

	/**
	 * The view and its status must be non-null, because the status name is read directly. A null
	 * start or end date shows as empty text rather than failing.
	 */
	public void update(UserLogCompositeView view) {

		lblGroupName.setText(view.getGroupName());
		lblUserName.setText(view.getUserName());

		String startDate = "";
		if (view.getStartDate() != null) {
			startDate = DateUtils.format(view.getStartDate());
		}

		String endDate = "";
		if (view.getEndDate() != null) {
			endDate = DateUtils.format(view.getEndDate());
		}

		// A status constant X is translated through the key "EventStatus.X"; the reason on the
		// next line is shown as given, untranslated.
		lblStatus.setText(ViewUtil.getMessage(EventStatus.class
				.getSimpleName()
				+ "." + view.getStatus().name()));
		lblReason.setText(view.getReason());
		lblStartDate.setText(startDate);
		lblEndDate.setText(endDate);
		lblCompleted.setText(NUMBERFORMAT.format(view.getFileCountCompleted()));
		lblErrors.setText(NUMBERFORMAT.format(view.getFileCountErrors()));
		lblFailed.setText(NUMBERFORMAT.format(view.getFileCountFailed()));

	}

	/**
	 * Create the user detail panel to display group and user data
	 * 
	 * @return user detail panel
	 */
	private JPanel getUserDetailPanel() {

		if (userDetailPanel == null) {

			// Columns are gutter, caption, gap, growing value and gutter; the two rows hold group
			// and user, separated by a 2dlu gap.
			FormLayout layout = new FormLayout(
					"4dlu, pref, 4dlu, pref:grow, 4dlu", "pref, 2dlu, pref");

			userDetailPanel = new JPanel(layout);
			// Non-opaque so the outer panel's background and titled border area show through.
			userDetailPanel.setOpaque(false);

			CellConstraints cc = new CellConstraints();

			userDetailPanel.add(ViewUtil
					.boldLabel(new JLabel(ViewUtil
							.getMessage("userDetailBackupLog.group"))), cc
					.xy(2, 1));
			// The label is assigned inside add, so the field and the grid cell hold the same
			// component that update later writes to.
			userDetailPanel.add(lblGroupName = new JLabel(), cc.xy(4, 1));

			userDetailPanel.add(ViewUtil
					.boldLabel(new JLabel(ViewUtil
							.getMessage("userDetailBackupLog.user"))), cc
					.xy(2, 3));
			userDetailPanel.add(lblUserName = new JLabel(), cc.xy(4, 3));
		}
		return userDetailPanel;
	}

	/**
	 * Create the event detail panel to display status, reason, dates and
	 * file counts.
	 * 
	 * @return event detail panel
	 */
	private JPanel getEventDetailPanel() {

		if (eventDetailPanel == null) {

			// Three caption/value column pairs: captions go in columns 2, 6 and 10 and their
			// values in 4, 8 and 12. Entries sit on the even rows 2 to 8, with a 6dlu top gap.
			FormLayout layout = new FormLayout("4dlu, "
					+ "left:pref, 4dlu, left:pref:grow(0.3), 4dlu, "
					+ "left:pref, 4dlu, left:pref:grow(0.3), 4dlu, "
					+ "left:pref, 4dlu, left:pref:grow(0.3), 4dlu",
					"6dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu");

			eventDetailPanel = new JPanel(layout);
			eventDetailPanel.setOpaque(false);

			CellConstraints cc = new CellConstraints();

			eventDetailPanel
					.add(ViewUtil.boldLabel(new JLabel(ViewUtil
							.getMessage("userDetailBackupLog.status"))), cc
							.xy(2, 2));
			eventDetailPanel.add(lblStatus = new JLabel(), cc.xy(4, 2));

			eventDetailPanel
					.add(ViewUtil.boldLabel(new JLabel(ViewUtil
							.getMessage("userDetailBackupLog.reason"))), cc
							.xy(2, 4));
			eventDetailPanel.add(lblReason = new JLabel(), cc.xy(4, 4));

			eventDetailPanel.add(ViewUtil
					.boldLabel(new JLabel(ViewUtil
							.getMessage("userDetailBackupLog.startdate"))), cc
					.xy(2, 6));
			eventDetailPanel.add(lblStartDate = new JLabel(), cc.xy(4, 6));

			eventDetailPanel.add(ViewUtil
					.boldLabel(new JLabel(ViewUtil
							.getMessage("userDetailBackupLog.enddate"))), cc
					.xy(2, 8));
			eventDetailPanel.add(lblEndDate = new JLabel(), cc.xy(4, 8));

			// Completed and errors stack in the second pair (columns 6 and 8, rows 6 and 8), level
			// with the dates; failed sits beside completed in the third pair.
			eventDetailPanel.add(ViewUtil
					.boldLabel(new JLabel(ViewUtil
							.getMessage("userDetailBackupLog.completed"))), cc
					.xy(6, 6));
			eventDetailPanel.add(lblCompleted = new JLabel(), cc.xy(8, 6));

			eventDetailPanel.add(ViewUtil
					.boldLabel(new JLabel(ViewUtil
							.getMessage("userDetailBackupLog.errors"))), cc.xy(
					6, 8));
			eventDetailPanel.add(lblErrors = new JLabel(), cc.xy(8, 8));

			eventDetailPanel.add(ViewUtil
					.boldLabel(new JLabel(ViewUtil
							.getMessage("userDetailBackupLog.failed"))), cc
					.xy(10, 6));
			eventDetailPanel.add(lblFailed = new JLabel(), cc.xy(12, 6));
		}
		return eventDetailPanel;
	}

}

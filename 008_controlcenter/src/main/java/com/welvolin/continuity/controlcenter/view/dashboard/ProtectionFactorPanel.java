/*
 * Builds a white dashboard panel that shows user protection figures from a BackupStatusModel. It
 * has a statistics column, a gauge of protected versus unprotected factors, a link-styled button
 * showing the protection range, and a row with a per-group chart and an outcome chart. The
 * constructor reads the model once to build each sub-panel. refresh later pushes a new model's
 * values into those same sub-panels without rebuilding them. One DrillDownMouseHandler is shared
 * by the gauge, the group graph and the outcome chart, so hovering any of them changes the whole
 * panel's cursor and a click opens the drill-down.
 */
package com.welvolin.continuity.controlcenter.view.dashboard;

import com.welvolin.continuity.common.company.CompanyColors;
import com.welvolin.continuity.commonui.protection.GroupProtectionGraph;
import com.welvolin.continuity.commonui.protection.NoDataPanel;
import com.welvolin.continuity.commonui.protection.ProtectionRatingGauge;
import com.welvolin.continuity.controlcenter.protectionrange.config.DisplayProtectionRangeConfigExecutor;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.drilldown.DisplayDrilldownViewCommandExecutor;
import com.welvolin.continuity.controlcenter.view.shared.ProtectionRatingOutcomeBreakdownChartPanel;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReasonCategory;
import com.welvolin.continuity.core.report.ProtectionRating;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.PartialLineBorder;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.command.TargetableActionCommand;
import org.springframework.richclient.command.config.CommandConfigurer;

public class ProtectionFactorPanel extends JPanel {
	/**
	 * Created by a field initialiser, so it already exists when the constructor builds the inner
	 * breakdown panels that reuse it.
	 */
	private final DrillDownMouseHandler drillDownMouseHandler = new DrillDownMouseHandler();
	
	private ProtectionRatingStatisticsPanel protectionRatingStatisticsPanel;
	private ProtectionRatingGauge protectionRatingGauge;
	private ProtectionRatingRangePanel protectionRatingRangePanel;
	private ProtectionRatingBreakdownPanel protectionRatingBreakdownPanel;
	private NoDataPanel noDataPanel;
	private CompanyColors companyColors;
	
	public ProtectionFactorPanel(BackupStatusModel backupStatusModel, CompanyColors companyColors) {
		setBackground(Color.WHITE);
		// Seven columns: 8dlu gaps around a fixed 300px statistics column, with the gauge column
		// getting 0.8 and the last content column 0.2 of any extra width. Seven rows: a fixed 89px
		// top row for statistics and gauge, a preferred-height row for the range line, and a
		// growing row for the breakdown charts.
		FormLayout formLayout = new FormLayout("8dlu, 300px, 8dlu, fill:pref:grow(0.8), 8dlu, fill:pref:grow(0.2), 8dlu", "8dlu, fill:89px:none, 8dlu, fill:pref:none, 10dlu, fill:pref:grow, 8dlu");
		setLayout(formLayout);
		CellConstraints c = new CellConstraints();

		/**
		 * Panels - begin
		 */
		protectionRatingStatisticsPanel = ProtectionRatingStatisticsPanel.createDashboardProtectionRatingStatisticsPanel(backupStatusModel.getTotalUsers(), 
				backupStatusModel.getProtectedUsers(), backupStatusModel.getProtectedPercentage(), backupStatusModel.getUnprotectedUsers(), 
				backupStatusModel.getUnprotectedPercentage());
		// The gauge takes only the two factors; the no-data check below uses the same two values.
		protectionRatingGauge = ProtectionRatingGauge.createSingleScaleProtectionRatingGauge(backupStatusModel.getProtectedFactor(), backupStatusModel.getUnprotectedFactor());
		// The model exposes the range as an object; only its int value from getRange is shown.
		protectionRatingRangePanel = new ProtectionRatingRangePanel(backupStatusModel.getProtectionRange().getRange());
		// The breakdown panel is an inner class because it hands the shared drill-down handler to
		// its charts; companyColors supplies its section border colour.
		protectionRatingBreakdownPanel = new ProtectionRatingBreakdownPanel(backupStatusModel.getGroupProtectionRatingSummaries(), backupStatusModel.getOutcomeOccurrences(), companyColors);
		/**
		 * Panels - end
		 */
		
		/**
		 * Panel clicks - begin
		 */
		protectionRatingGauge.addMouseListener(drillDownMouseHandler);
		/**
		 * Panel clicks - end
		 */
		
		JPanel gaugePanel = new JPanel(new GridLayout());
		// The wrapper is transparent and uses a single-cell GridLayout, so the gauge fills the
		// 89px cell. Its grey partial line border plus 2px padding frames it.
		gaugePanel.setOpaque(false);
		gaugePanel.setBorder(BorderFactory.createCompoundBorder(
				new PartialLineBorder(new Color(195, 195, 195), 1, true),
				BorderFactory.createEmptyBorder(2, 2, 2, 2)));
		// The no-data flag is true only when both factors are exactly zero. For example, factors 0
		// and 0 give true, while 0 and 3 give false.
		noDataPanel = new NoDataPanel(protectionRatingGauge, backupStatusModel.getProtectedFactor() == 0 && 
				backupStatusModel.getUnprotectedFactor() == 0);
		gaugePanel.add(noDataPanel);
		
		// Statistics go in column 2 and the gauge in column 4 of the top row. The range line spans
		// columns 2 through 7. The breakdown spans all seven columns, edge gaps included.
		add(protectionRatingStatisticsPanel, c.xy(2, 2));
		add(gaugePanel, c.xy(4, 2));
		add(protectionRatingRangePanel, c.xyw(2, 4, 6));
		add(protectionRatingBreakdownPanel, c.xyw(1, 6, 7));
	}

	/**
	 * Updates every sub-panel in place from a new model and recomputes the no-data flag. That flag
	 * uses the same both-factors-zero rule as the constructor, so keep the two conditions
	 * identical.
	 */
	public void refresh(BackupStatusModel backupStatusModel){
		protectionRatingStatisticsPanel.refresh(backupStatusModel.getTotalUsers(), backupStatusModel.getProtectedUsers(),
				backupStatusModel.getProtectedPercentage(), backupStatusModel.getUnprotectedUsers(), backupStatusModel.getUnprotectedPercentage());
		protectionRatingGauge.refresh(backupStatusModel.getProtectedFactor(), backupStatusModel.getUnprotectedFactor());
		protectionRatingBreakdownPanel.refresh(backupStatusModel.getGroupProtectionRatingSummaries(), backupStatusModel.getOutcomeOccurrences());
		protectionRatingRangePanel.refresh(backupStatusModel.getProtectionRange().getRange());
		noDataPanel.setNoDataAvailable(backupStatusModel.getProtectedFactor() == 0 && backupStatusModel.getUnprotectedFactor() == 0);
	}
	
	/**
	 * Shows three icon labels (total, protected, unprotected users) whose text comes from message
	 * keys formatted with the counts and percentages.
	 */
	public static class ProtectionRatingStatisticsPanel extends JPanel {
		private StyledLabel totalUsersLabel;
		private StyledLabel protectedUsersLabel;
		private StyledLabel unprotectedUsersLabel;

		/**
		 * Differs from the standard factory only by setting a white background after construction.
		 */
		public static ProtectionRatingStatisticsPanel createDashboardProtectionRatingStatisticsPanel(long totalUsers, 
				long protectedUsers, 
				double protectedPercentage, 
				long unprotectedUsers,
				double unprotectedPercentage) {
			ProtectionRatingStatisticsPanel panel = new ProtectionRatingStatisticsPanel(totalUsers, protectedUsers, protectedPercentage, unprotectedUsers, unprotectedPercentage);
			panel.setBackground(Color.WHITE);
			return panel;
		}
		
		public static ProtectionRatingStatisticsPanel createStandardProtectionRatingStatisticsPanel(long totalUsers, 
				long protectedUsers, 
				double protectedPercentage, 
				long unprotectedUsers,
				double unprotectedPercentage) {
			return new ProtectionRatingStatisticsPanel(totalUsers, protectedUsers, protectedPercentage, unprotectedUsers, unprotectedPercentage);
		}
		
		/**
		 * Private, so instances come only from the two factories.
		 */
		private ProtectionRatingStatisticsPanel(long totalUsers, 
				long protectedUsers, 
				double protectedPercentage, 
				long unprotectedUsers,
				double unprotectedPercentage) {
			// One left-aligned column; the labels sit in rows 1, 3 and 5, separated by 9dlu gaps.
			FormLayout formLayout = new FormLayout("left:pref", "fill:pref:none, 9dlu, fill:pref:none, 9dlu, fill:pref:none");
			setLayout(formLayout);
			setOpaque(false);

			CellConstraints c = new CellConstraints();
			
			totalUsersLabel = new StyledLabel(new ImageIcon(ViewUtil.getImage("dashboard.backupStatus.totalUsers")));
			totalUsersLabel.setIconTextGap(10);
			protectedUsersLabel = new StyledLabel(new ImageIcon(ViewUtil.getImage("dashboard.backupStatus.protectedUsers")));
			protectedUsersLabel.setIconTextGap(10);
			unprotectedUsersLabel = new StyledLabel(new ImageIcon(ViewUtil.getImage("dashboard.backupStatus.unprotectedUsers")));
			unprotectedUsersLabel.setIconTextGap(10);
			
			add(totalUsersLabel, c.xy(1, 1));
			add(protectedUsersLabel, c.xy(1, 3));
			add(unprotectedUsersLabel, c.xy(1, 5));
			
			// Initial text is set through refresh, so construction and later updates format the
			// labels the same way.
			refresh(totalUsers, protectedUsers, protectedPercentage, unprotectedUsers, unprotectedPercentage);
		}

		/**
		 * Each message is resolved with its arguments and then parsed by StyledLabelBuilder for
		 * styling markup. The protected and unprotected messages both receive the percentage first
		 * and the count second, so message text must expect that order.
		 */
		public void refresh(long totalUsers, long protectedUsers, double protectedPercentage, long unprotectedUsers,
				double unprotectedPercentage) {
			StyledLabelBuilder.setStyledText(totalUsersLabel, ViewUtil.getMessage("protectionFactorPanel.d.bold.total.users", totalUsers));
			StyledLabelBuilder.setStyledText(protectedUsersLabel, ViewUtil.getMessage("protectionFactorPanel.bold.users.bold.protected", protectedPercentage, 
					protectedUsers));
			StyledLabelBuilder.setStyledText(unprotectedUsersLabel, ViewUtil.getMessage("protectionFactorPanel.bold.d.users.bold.unprotected", unprotectedPercentage, 
					unprotectedUsers));
		}
	}
	
	/**
	 * Shows a fixed explanatory label followed by a button whose text contains the current range.
	 * A click opens the protection-range configuration.
	 */
	public static class ProtectionRatingRangePanel extends JPanel {
		private JideButton button;
		
		public ProtectionRatingRangePanel(int protectionRange) {
			setBackground(Color.WHITE);
			FormLayout formLayout = new FormLayout("left:pref:none, left:pref:none", "fill:pref:none");
			setLayout(formLayout);
			CellConstraints c = new CellConstraints();
			
			button = new JideButton(ViewUtil.getMessage("protectionFactorPanel.d.days.change", protectionRange));
			button.setButtonStyle(3);
			// Blue text plus a bold, underlined font derived from the button's own font make the
			// button look like a hyperlink.
			button.setForeground(new Color(28, 110, 184));
			Map<TextAttribute, Number> textAttr = new HashMap<TextAttribute, Number>();
			textAttr.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
			button.setFont(button.getFont().deriveFont(Font.BOLD).deriveFont(textAttr));
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// A new command and executor are built on every click and then executed;
					// nothing is cached between clicks.
					createDisplayConfigCommand().execute();
				}
				
				private TargetableActionCommand createDisplayConfigCommand() {
					// The command and executor reference each other. The executor is told its
					// executing command, and the command is given the executor. The command is
					// then configured by the CommandConfigurer looked up from the application
					// services at click time.
					TargetableActionCommand displayConfigCommand = new TargetableActionCommand("protectionRangeConfigCommand");
					DisplayProtectionRangeConfigExecutor protectionRangeConfigExecutor = new DisplayProtectionRangeConfigExecutor();
					protectionRangeConfigExecutor.setExecutingCommand(displayConfigCommand);
					displayConfigCommand.setCommandExecutor(protectionRangeConfigExecutor);
					((CommandConfigurer)ApplicationServicesLocator.services().getService(CommandConfigurer.class)).configure(displayConfigCommand);
					
					return displayConfigCommand;
				}
			});
			add(StyledLabelBuilder.createStyledLabel(ViewUtil.getMessage("protectionFactorPanel.a.user.is.protected.when.at.least.one.backup.was.performed.in.the.last")), c.xy(1, 1));
			add(button, c.xy(2, 1));
		}

		/**
		 * Only the button text changes; the explanatory label set in the constructor stays as it
		 * is.
		 */
		public void refresh(int currentProtectionRange) {
			button.setText(ViewUtil.getMessage("protectionFactorPanel.d.days.change", currentProtectionRange));
		}
	}
	
	/**
	 * Non-static so it can pass the enclosing panel's drillDownMouseHandler to the outcome chart;
	 * it can only be created with a ProtectionFactorPanel instance.
	 */
	public class ProtectionRatingBreakdownPanel extends JPanel {
		private ProtectionRatingGroupBreakdownChartPanel protectionRatingGroupBreakdownChartPanel;
		private ProtectionRatingOutcomeBreakdownChartPanel protectionRatingOutcomeBreakdownChartPanel;
		
		public ProtectionRatingBreakdownPanel(Map<String, ProtectionRating> groupProtectionSummaries, 
				Map<BackupSessionEventReasonCategory, Long> outcomeOccurrences, CompanyColors companyColors) {
			setBackground(Color.WHITE);
			// The group chart gets a fixed 350px column and the outcome chart takes the remaining
			// width after a 15px gap.
			FormLayout formLayout = new FormLayout("fill:350px, 15px, fill:min:grow", "fill:pref:grow");
			setLayout(formLayout);
			CellConstraints c = new CellConstraints();
			
			protectionRatingGroupBreakdownChartPanel = new ProtectionRatingGroupBreakdownChartPanel(groupProtectionSummaries);
			protectionRatingOutcomeBreakdownChartPanel = new 
					ProtectionRatingOutcomeBreakdownChartPanel(outcomeOccurrences, drillDownMouseHandler, false);
			// One Border instance, coloured from the "dashboard.section.border" company colour, is
			// shared by both charts.
			Border border = new PartialLineBorder(companyColors.getColor("dashboard.section.border"), 1, true);
			protectionRatingGroupBreakdownChartPanel.setBorder(border);
			protectionRatingOutcomeBreakdownChartPanel.setBorder(border);
			add(protectionRatingGroupBreakdownChartPanel, c.xy(1, 1));
			add(protectionRatingOutcomeBreakdownChartPanel, c.xy(3, 1));
		}

		public void refresh(Map<String, ProtectionRating> groupProtectionSummaries,
				Map<BackupSessionEventReasonCategory, Long> outcomeOccurrences) {
			protectionRatingGroupBreakdownChartPanel.refresh(groupProtectionSummaries);
			protectionRatingOutcomeBreakdownChartPanel.refresh(outcomeOccurrences);
		}
	}
	
	private PartialLineBorder breakdownBorder = new PartialLineBorder(new Color(195, 195, 195), 1, true);
	/**
	 * A titled pane holding the group protection graph inside a borderless scroll pane, wrapped in
	 * a NoDataPanel. listModel is kept so that refresh can swap in new summaries without
	 * rebuilding the graph.
	 */
	public class ProtectionRatingGroupBreakdownChartPanel extends DashboardTitledPane {
		private GroupProtectionGraph.GroupProtectionGraphModel listModel;
		private NoDataPanel noDataPanel;
		
		public ProtectionRatingGroupBreakdownChartPanel(Map<String, ProtectionRating> groupProtectionSummaries) {
			super(ViewUtil.getMessage("protectionFactorPanel.group.status"));
			// 10px padding on each side of the growing centre cell.
			FormLayout formLayout = new FormLayout("10px, fill:min:grow, 10px", "10px, fill:pref:grow, 10px");
			JPanel contentPane = new JPanel(formLayout);
			listModel = new GroupProtectionGraph.GroupProtectionGraphModel();
			GroupProtectionGraph groupProtectionGraph = new GroupProtectionGraph(listModel);
			// Clicking the group graph opens the same drill-down as the gauge.
			groupProtectionGraph.addMouseListener(drillDownMouseHandler);
			JScrollPane scrollPane = new JScrollPane();
			scrollPane.setBackground(Color.WHITE);
			scrollPane.setForeground(Color.WHITE);
			scrollPane.setBorder(BorderFactory.createEmptyBorder());
			scrollPane.getViewport().setView(groupProtectionGraph);
			CellConstraints cc = new CellConstraints();
			
			// groupProtectionSummaries must not be null, since isEmpty is called on it here and in
			// refresh.
			noDataPanel = new NoDataPanel(scrollPane, groupProtectionSummaries.isEmpty());
			contentPane.add(noDataPanel, cc.xy(2, 2));
			addContentPane(contentPane);
			// The initial summaries reach the graph model only through this call.
			refresh(groupProtectionSummaries);
		}

		/**
		 * Loads the summaries into the graph model and sets the no-data flag to true exactly when
		 * the map is empty.
		 */
		public void refresh(Map<String, ProtectionRating> groupProtectionSummaries) {
			listModel.setSummaries(groupProtectionSummaries);
			noDataPanel.setNoDataAvailable(groupProtectionSummaries.isEmpty());
		}
	}

	/**
	 * Sets the cursor on the outer ProtectionFactorPanel rather than on the component under the
	 * mouse, because one instance serves several components.
	 */
	private class DrillDownMouseHandler extends MouseAdapter {
		@Override
		public void mouseEntered(MouseEvent e){
			// Entering any listened component shows a hand cursor over the whole panel; exiting
			// restores the default cursor.
			ProtectionFactorPanel.this.setCursor(new Cursor(Cursor.HAND_CURSOR));
		}

		@Override
		public void mouseExited(MouseEvent e){
			ProtectionFactorPanel.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			// The executor is fetched from the Spring context on each click. The event is not
			// inspected, so every click runs the same drill-down wherever it lands.
			DisplayDrilldownViewCommandExecutor drilldownExecutor = ApplicationContextUtils.getBean(DisplayDrilldownViewCommandExecutor.class);
			drilldownExecutor.execute();
		}
	}
}

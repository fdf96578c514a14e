/*
 * Shows storage usage as one or two UsageChart components, each given a used and an available
 * figure from a StorageModel. The constructor picks a one-chart or two-chart layout from the
 * model's dedupe flag and then fills the charts. refresh replaces the model and refills the same
 * charts. The set of charts is fixed at construction, so a later model with a different dedupe
 * flag updates only the charts already built.
 */
package com.welvolin.continuity.controlcenter.view.dashboard;

import com.welvolin.continuity.controlcenter.view.UsageChart;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.chart.model.DefaultChartModel;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class StorageUsagePanel  extends JPanel {

	private StorageModel storageModel;
	private DefaultChartModel model;
	private UsageChart storageUsageChart;
	private UsageChart dedupeUsageChart;

	public StorageUsagePanel(StorageModel storageModel){
		this.storageModel = storageModel;

		// The dedupe flag is read only here, and the chosen layout decides which chart fields are
		// non-null for the life of the panel.
		if (storageModel.isDedupeEnabled() == false){
			createNonDedupeLayout();
		} else {
			createDedupeLayout();
		}
		refreshCharts();
	}

	private void createNonDedupeLayout() {
		// A single chart cell between 10px margins, at least 140px tall and growing with the
		// panel.
		FormLayout layout = new FormLayout(
				"10px, fill:min:grow, 10px", 
				"10px, fill:140px:grow, 10px");
		setLayout(layout);
		setOpaque(false);

		CellConstraints cc = new CellConstraints();
		storageUsageChart = new UsageChart(ViewUtil.getMessage("storageUsagePanel.storageUsageChart.label"));
		add(storageUsageChart, cc.xy(2, 2));
	}

	private void createDedupeLayout() {
		// Two equal growing columns separated by 10px gutters, with the charts placed in columns 2
		// and 4.
		FormLayout layout = new FormLayout(
				"10px, fill:min:grow, 10px, fill:min:grow, 10px", 
				"10px, fill:140px:grow, 10px");
		setLayout(layout);
		setOpaque(false);

		CellConstraints cc = new CellConstraints();
		storageUsageChart = new UsageChart(ViewUtil.getMessage("storageUsagePanel.storageUsageChart.label"));
		dedupeUsageChart = new UsageChart(ViewUtil.getMessage("storageUsagePanel.dedupeStorageUsageChart.label"));
		add(storageUsageChart, cc.xy(2, 2));
		add(dedupeUsageChart, cc.xy(4, 2));
	}

	/**
	 * Unlike StorageSavingPanel.refresh, this does not hand off to the event thread, so a caller
	 * on another thread must do that itself.
	 */
	public void refresh(StorageModel storageModel) {
		this.storageModel = storageModel;
		refreshCharts();
	}

	private void refreshCharts() {
		//update the storage usage chart
		storageUsageChart.setUsage(
				ViewUtil.getMessage("storageUsagePanel.storageUsageChart.storageUsedKey.label"), 
				storageModel.getStorageUsed(),
				ViewUtil.getMessage("storageUsagePanel.storageUsageChart.storageAvailableKey.label"), 
				storageModel.getStorageAvailable());

		// The dedupe chart is null when the non-dedupe layout was built, so it is filled only when
		// it exists.
		if (dedupeUsageChart != null){
			//update the dedupe storage usage chart
			dedupeUsageChart.setUsage(
					ViewUtil.getMessage("storageUsagePanel.dedupeStorageUsageChart.storageUsedKey.label"), 
					storageModel.getDedupeStorageUsed(),
					ViewUtil.getMessage("storageUsagePanel.dedupeStorageUsageChart.storageAvailableKey.label"), 
					storageModel.getDedupeStorageAvailable());
		}
	}

	public static void main(String[] args){
		JFrame frame = new JFrame("Test Frame");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Six demo panels go in the odd rows of a one-column form, with 4dlu gaps between them.
		JPanel panel = new JPanel(new FormLayout(
				"fill:pref:grow", 
				"fill:pref:grow, 4dlu, fill:pref:grow, 4dlu, fill:pref:grow, 4dlu, fill:pref:grow, 4dlu, fill:pref:grow, 4dlu, fill:pref:grow"));
		CellConstraints cc = new CellConstraints();
		panel.add(new StorageUsagePanel(new StorageModel(0L, 0l, 0l, 10L, 90L, -1, -1, false)), cc.xy(1, 1));
		panel.add(new StorageUsagePanel(new StorageModel(0L, 0l, 0l, 79L, 21L, -1, -1, false)), cc.xy(1, 3));
		panel.add(new StorageUsagePanel(new StorageModel(0L, 0l, 0l, 81L, 19L, -1, -1, false)), cc.xy(1, 5));
		panel.add(new StorageUsagePanel(new StorageModel(0L, 0l, 0l, 93L, 7L, -1, -1, false)), cc.xy(1, 7));
		panel.add(new StorageUsagePanel(new StorageModel(0L, 0l, 0l, 94L, 6L, 10, 90, true)), cc.xy(1, 9));
		panel.add(new StorageUsagePanel(new StorageModel(0L, 0l, 0l, 95L, 5L, 1, 99, true)), cc.xy(1, 11));

		frame.setContentPane(panel);
		frame.pack();
		frame.setVisible(true);
	}
}

/*
 * Wraps a StorageSavingPanel in a titled dashboard pane, centred in a transparent content panel
 * with a 10px margin on every side. The label flag passes straight through to the panel. refresh
 * forwards each new model to that panel, which handles the hand-off to the event thread itself.
 */
package com.welvolin.continuity.controlcenter.view.dashboard;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JPanel;

public class StorageSavingView extends DashboardTitledPane {
	private StorageSavingPanel storageSavingPanel;

	public StorageSavingView(StorageModel storageModel) {
		this(storageModel, false);
	}
	
	public StorageSavingView(StorageModel storageModel, boolean useGenericStorageSavingLabel) {
		super(ViewUtil.getMessage("dashboardPanel.storage.saving"));

		FormLayout layout = new FormLayout(
				"10px, fill:min:grow, 10px", 
				"10px, fill:pref:grow, 10px");

		JPanel contentPane = new JPanel(layout);
		contentPane.setOpaque(false);

		CellConstraints cc = new CellConstraints();
		storageSavingPanel = new StorageSavingPanel(storageModel, useGenericStorageSavingLabel);
		storageSavingPanel.setOpaque(false);
		contentPane.add(storageSavingPanel, cc.xy(2, 2, "fill, center"));

		addContentPane(contentPane);
	}

	public void refresh(StorageModel storageModel) {
		storageSavingPanel.refresh(storageModel);
	}
}

/*
 * Shows storage figures from a StorageModel as labelled meter gauges, followed by two text lines:
 * one for space saved and one for a ratio. The constructor stores the model and computes the
 * shared gauge scale. It then lays out rows whose widgets are created lazily by the getters, so
 * each widget is built once and reused. The third gauge row exists only when the model reports
 * dedupe enabled at construction time. refresh takes a new model and updates the existing widgets
 * in place on the Swing event thread.
 */
package com.welvolin.continuity.controlcenter.view.dashboard;

import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.commonui.Colors;
import com.welvolin.continuity.commonui.MeterGauge;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.text.DecimalFormat;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This class creates a panel showing storage saving information with meter gauges.
 */
public class StorageSavingPanel extends JPanel {
	private JLabel dataProtectedLabel;
	private MeterGauge dataProtectedGauge;

	private JLabel dataBackedUpLabel;
	private MeterGauge dataBackedUpGauge;

	private JLabel storageUsedLabel;
	private MeterGauge storageUsedGauge;

	private JLabel storageSavedLabel;
	private JLabel dedupeRatioLabel;

	/**
	 * Common maximum for every gauge, so all bars share one scale. It is the larger of data
	 * protected and data used; for example, protected 1500 and used 1100 give 1500.
	 */
	private long total;
	private StorageModel storageModel;
	/**
	 * When true, the ratio line uses the storage-saving message keys even when dedupe is enabled.
	 */
	private boolean useGenericStorageSavingLabel = false;

	public StorageSavingPanel(StorageModel storageModel){
		this(storageModel, false);
	}
	
	public StorageSavingPanel(StorageModel storageModel, boolean useGenericStorageSavingLabel){
		// Both fields must be set before resetTotal and init, because the total and every widget
		// getter read the model. resetTotal must come before init because each gauge takes the
		// total when it is first built.
		this.storageModel = storageModel;
		this.useGenericStorageSavingLabel = useGenericStorageSavingLabel;
		resetTotal();
		init();
	}
	
	private void init(){
		// The row spec must stay in step with the y steps below, since each gauge row is followed
		// by a gap row and y advances by 2. Without dedupe there are 7 rows and the text lines
		// land on rows 5 and 7; with dedupe there are 9 rows and they land on 7 and 9.
		setLayout(new FormLayout("pref, 4dlu, fill:pref:grow",
				"fill:30px, 4dlu, fill:30px" + (storageModel.isDedupeEnabled() ? ", 4dlu, fill:30px": "") + ", 6dlu, pref, 4dlu, pref"));

		CellConstraints cc = new CellConstraints();
		int y = 1;

		add(getDataProtectedLabel(), cc.xy(1, y));
		add(getDataProtectedGauge(), cc.xy(3, y));
		y += 2;
		add(getDataBackedUpLabel(), cc.xy(1, y));
		add(getDataBackedUpGauge(), cc.xy(3, y));
		
		if (storageModel.isDedupeEnabled()){
			y += 2;
			add(getStorageUsedLabel(), cc.xy(1, y));
			add(getStorageUsedGauge(), cc.xy(3, y));
		}
		
		y += 2;
		// Both text lines span all three columns: label, gap and gauge.
		add(getStorageSavedLabel(), cc.xyw(1, y, 3));
		y += 2;
		add(getDedupeRatioLabel(), cc.xyw(1, y, 3));
	}

	public JLabel getDataProtectedLabel(){
		if (dataProtectedLabel == null){
			dataProtectedLabel = new JLabel(ViewUtil.getMessage("storageSavingPanel.dataProtected.label"));
		}
		return dataProtectedLabel;
	}
	
	public MeterGauge getDataProtectedGauge(){
		if (dataProtectedGauge == null){
			dataProtectedGauge = new MeterGauge(storageModel.getDataProtected(), total, renderSize(storageModel.getDataProtected()),
					ViewUtil.getMessage("storageSavingPanel.na.label"));
		}
		return dataProtectedGauge;
	}
	
	public JLabel getDataBackedUpLabel(){
		if (dataBackedUpLabel == null){
			// Without dedupe this second row is the only storage row, so it carries the
			// storage-used caption instead of the backed-up one.
			dataBackedUpLabel = new JLabel(storageModel.isDedupeEnabled() 
											? ViewUtil.getMessage("storageSavingPanel.dataBackedUp.label")
									        : ViewUtil.getMessage("storageSavingPanel.storageUsed.label"));
		}
		return dataBackedUpLabel;
	}
	
	public MeterGauge getDataBackedUpGauge(){
		if (dataBackedUpGauge == null){
			dataBackedUpGauge = new MeterGauge(storageModel.getDataBackedUp(), total, renderSize(storageModel.getDataBackedUp()), 
					ViewUtil.getMessage("storageSavingPanel.na.label"));
			Colors dataBackedUpColors = Colors.DATA_BACKED_UP;
			
			// Gradient colours are applied only when the palette entry defines one; otherwise the
			// gauge keeps its own colouring.
			if (dataBackedUpColors.hasGradient()) {
				dataBackedUpGauge.setStartColor(dataBackedUpColors.getStartColor());
				dataBackedUpGauge.setEndColor(dataBackedUpColors.getEndColor());
			}
		}
		return dataBackedUpGauge;
	}
	
	public JLabel getStorageUsedLabel(){
		if (storageUsedLabel == null){
			storageUsedLabel = new JLabel(ViewUtil.getMessage("storageSavingPanel.storageUsed.label"));
		}
		return storageUsedLabel;
	}
	
	public MeterGauge getStorageUsedGauge(){
		if (storageUsedGauge == null){
			storageUsedGauge = new MeterGauge(storageModel.getDataUsed(), total, renderSize(storageModel.getDataUsed()),
					ViewUtil.getMessage("storageSavingPanel.na.label"));
			Colors storageUsedColors = Colors.STORAGE_USED;
			
			if (storageUsedColors.hasGradient()) {
				storageUsedGauge.setStartColor(storageUsedColors.getStartColor());
				storageUsedGauge.setEndColor(storageUsedColors.getEndColor());
			}
		}
		return storageUsedGauge;
	}

	public JLabel getStorageSavedLabel(){
		if (storageSavedLabel == null){
			storageSavedLabel = new JLabel(renderStorageSavingMessage());
		}
		return storageSavedLabel;
	}

	public JLabel getDedupeRatioLabel(){
		if (dedupeRatioLabel == null){
			dedupeRatioLabel = new JLabel(renderDedupeRatioMessage());
		}
		return dedupeRatioLabel;
	}

	private String renderStorageSavingMessage(){
		// A saved value of -1 marks the figure as unavailable and selects the separate
		// not-available message.
		if (storageModel.getStorageSaved() == -1){
			return ViewUtil.getMessage("storageSavingPanel.storageSaved.na.label");
		} else {
			return ViewUtil.getMessage("storageSavingPanel.storageSaved.label", 
					new Object[]{renderSize(storageModel.getStorageSaved())});
		}
	}
	
	private String renderRatio(double dedupeRatio){
		// The pattern keeps at most one decimal place and drops a trailing zero, so 2.46 renders
		// as "2.5 : 1" and 3.0 as "3 : 1".
		DecimalFormat format = new DecimalFormat("#.#");
		return String.format("%s : 1", format.format(dedupeRatio));
	}
	
	private String renderDedupeRatioMessage(){
		// Dedupe enabled with the generic flag off gives
		// storageSavingPanel.deduplicationRatio.label; every other combination gives
		// storageSavingPanel.storageSavingRatio.label. A ratio of -1.0 selects the .na.label
		// variant of either key.
		String messageFor = (storageModel.isDedupeEnabled() && !useGenericStorageSavingLabel) 
						? "deduplicationRatio" 
						: "storageSavingRatio";
		
		if (storageModel.getDeduplicationRatio() == -1.0){
			return ViewUtil.getMessage(String.format("storageSavingPanel.%s.na.label", messageFor));
		} else {
			return ViewUtil.getMessage(String.format("storageSavingPanel.%s.label", messageFor),
					new Object[]{renderRatio(storageModel.getDeduplicationRatio())});
		}
	}
	
	private String renderSize(long size){
		// Every size text shown beside a gauge or in the saved line is formatted here through
		// FileUtil.
		return FileUtil.byteCountToDisplaySize(size, 2);
	}
	
	public void refresh(final StorageModel storageModel) {  
		// Off the event thread, the call reposts itself through invokeLater with the same model,
		// so all widget changes happen on the event thread.
		if (SwingUtilities.isEventDispatchThread()){
			this.storageModel = storageModel;
			// The scale is recomputed first so each gauge update below uses the new model's
			// maximum.
			resetTotal();
	
			dataProtectedGauge.update(storageModel.getDataProtected(), total, renderSize(storageModel.getDataProtected()));
			dataBackedUpGauge.update(storageModel.getDataBackedUp(), total, renderSize(storageModel.getDataBackedUp()));
			// The storage-used gauge exists only if dedupe was enabled at construction. It is
			// therefore updated only when that gauge exists and the new model still reports
			// dedupe, and a refresh never adds or removes rows.
			if (storageModel.isDedupeEnabled() && storageUsedGauge != null){
				if (storageModel.getDataUsed() == -1){
					// A used value of -1 is shown as an empty bar with the not-available text
					// instead of a formatted size.
					storageUsedGauge.update(0,  total, ViewUtil.getMessage("storageSavingPanel.na.label"));
				} else {
					storageUsedGauge.update(storageModel.getDataUsed(), total, renderSize(storageModel.getDataUsed()));
				}
			}
			dedupeRatioLabel.setText(renderDedupeRatioMessage());
			storageSavedLabel.setText(renderStorageSavingMessage());
		} else {
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					refresh(storageModel);
				}
			});
		}
	}

	private void resetTotal() {
		// On a tie the data protected value is taken; in every case the result is the larger of
		// the two.
		total = storageModel.getDataProtected() >= storageModel.getDataUsed() ?
				storageModel.getDataProtected() : storageModel.getDataUsed();
	}
	
	/** 
	 * For testing purposes only 
	 */
	public static void main(String[] args) {  
		JFrame frame = new JFrame("Test frame");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(400, 300);
		
		// The final argument is true, the case in which this panel builds all three gauge rows.
		StorageModel model = new StorageModel(1567663063L, 1395864371L, 1098888857L, 850 , 160, 10, 90, true);
		
		JPanel contentPane = new JPanel(new BorderLayout());  
		StorageSavingPanel usageDisplayPanel = new StorageSavingPanel(model);  
		contentPane.add(usageDisplayPanel, BorderLayout.CENTER);  

		frame.setContentPane(contentPane);  
		frame.pack();  
		frame.setVisible(true); 
	}
}

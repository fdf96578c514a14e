/*
 * Builds the Swing view for performance settings and ties each control to a buffered property of
 * the JGoodies presentation model passed to the constructor. The settings are bandwidth
 * throttling, process priority, batching and reserved disk space. The constructor checks the
 * model, then initialize lays out four stacked sections and only afterwards calls bind. That order
 * matters because several labels that bind enables or disables are created inside the section
 * builders. Each widget comes from a lazy getter that creates it on first call and returns the
 * same instance afterwards, so layout and binding share one set of widgets. For every setting, a
 * separate locked property drives whether its controls are enabled and which icon its lock label
 * shows.
 */
package com.welvolin.continuity.agent.ui.settings;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.opportunisticbackup.OpportunisticBackup;
import com.welvolin.continuity.agent.ui.FileSizeUnitConverter;
import com.welvolin.continuity.agent.ui.LockBindings;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.adapter.BoundedRangeAdapter;
import com.jgoodies.binding.adapter.SpinnerAdapterFactory;
import com.jgoodies.binding.value.ValueModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.border.TitledBorder;

/**
 * View for performance settings
 */
public class PerformanceSettingsPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JPanel pnlBandwidthSettings = null;
	private JLabel lblBandwidthDesc = null;
	private JCheckBox chkBandwidthThrottling = null;
	/**
	 * Unlike most widgets, this label has no getter; getPnlBandwidthSettings assigns it, so it
	 * stays null until that panel has been built.
	 */
	private JLabel lblKBps = null;
	private JPanel pnlPrioritySettings = null;
	private JLabel lblPriorityDesc = null;
	/**
	 * Assigned only inside getPnlPrioritySettings; bind reads it, so the panel must be built
	 * first.
	 */
	private JLabel lblProcessPriority = null;
	private JSlider sldProcessPriority = null;
	private JPanel pnlMisc = null;
	private JCheckBox chkBatching = null;
	/**
	 * Assigned only inside getPnlMisc, like lblMB and lblWeight, and therefore null until that
	 * panel exists.
	 */
	private JLabel lblReservedDiskSpaceText = null;
	private JLabel lblWeight = null;
	private JLabel lblBatchingDesc = null;
	/**
	 * Slider value to label map, built once by getSliderDictionary and handed to the slider as its
	 * label table.
	 */
	private Dictionary<Integer, JLabel> sliderDictionary;
	private JLabel lblReservedDiskSpaceDesc = null;
	private JLabel lblMB = null;	
	/**
	 * Source of every buffered value model used in bind; required to be non-null by the
	 * constructor.
	 */
	private final PresentationModel model;
	private JLabel lblBandwidthThrottlingLocked = null;
	private JLabel lblProcessPriorityLocked = null;
	private JLabel lblBatchingLocked = null;
	private JLabel lblReservedDiskSpaceLocked = null;
	private JPanel pnlWeight = null;
	private JSpinner spnBandwidthThrottling = null;
	private JSpinner spnReservedDiskSpace = null;
	private OpportunisticBackup opportunisticBackup;
	
	public PerformanceSettingsPanel(PresentationModel model) {
		super();
		// Rejecting null here keeps bind from failing later with a less clear error on the first
		// getBufferedModel call.
		if (model==null) throw new IllegalArgumentException("model may not be null");
		this.model = model;
		// Fetched from the service locator at construction time, before any widgets are built.
		opportunisticBackup = ServiceLocator.getOpportunisticBackup();
		initialize();
	}

	private void initialize() {
		// Four rows in one column: bandwidth, priority, misc, then an empty filler. Only the
		// filler has weighty 1.0, so any extra height goes below the three sections instead of
		// stretching them.
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.weightx = 1.0;
		gridBagConstraints3.weighty = 1.0;
		gridBagConstraints3.gridy = 3;
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.weighty = 0.0;
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		// The 10-pixel top inset on rows 1 and 2 separates them from the section above; row 0 has
		// no top inset.
		gridBagConstraints2.insets = new Insets(10, 2, 0, 2);
		gridBagConstraints2.gridy = 2;
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 0.0;
		gridBagConstraints1.insets = new Insets(10, 2, 0, 2);
		gridBagConstraints1.gridy = 1;
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 2, 0, 2);
		gridBagConstraints.gridy = 0;
		// Sets a starting size of 568 by 427; once the panel sits in a container with a layout
		// manager, that manager decides the real size.
		this.setSize(568, 427);
		this.setLayout(new GridBagLayout());
		this.add(getPnlBandwidthSettings(), gridBagConstraints);
		this.add(getPnlPrioritySettings(), gridBagConstraints1);
		this.add(getPnlMisc(), gridBagConstraints2);
		this.add(getPnlWeight(), gridBagConstraints3);
		// Must run after the four panels are added: lblKBps, lblProcessPriority,
		// lblReservedDiskSpaceText and lblMB are only assigned while those panels are built. If
		// bind ran first, it would pass null to LockBindings.
		bind();
	}
	
	/**
	 * Create JGoodies bindings
	 */
	private void bind() {

		// Buffered models keep user edits out of the underlying bean until the presentation
		// model's trigger commits them, so this panel never writes settings directly.
		ValueModel bandwidthThrottlingEnabledModel = model.getBufferedModel("bandwidthThrottlingEnabled");
		Bindings.bind(getChkBandwidthThrottling(), bandwidthThrottlingEnabledModel);
		
		// Number adapter: the spinner starts at 500 when the property holds null, is bounded
		// between 1 and 10*1024 = 10240, and steps by 1. The value passes through
		// FileSizeUnitConverter with a factor of 1024, matching the KB/s label beside the spinner.
		getSpnBandwidthThrottling().setModel(
				SpinnerAdapterFactory.createNumberAdapter(
						new FileSizeUnitConverter(model.getBufferedModel("bandwidthThrottling"), 1024L),
						500, 1, 10*1024, 1)
		);
		
		// Replaces the slider's own model with one backed by the processPriority property, using
		// extent 0 and range 0 to 10. The range matches the JSlider(0,10) in
		// getSldProcessPriority, so the end labels at 0 and 10 still line up.
		getSldProcessPriority().setModel(new BoundedRangeAdapter(
				model.getBufferedModel("processPriority"),
				0, 0, 10
		));
		
		Bindings.bind(getChkBatching(), model.getBufferedModel("batchingEnabled"));
	
		// Same pattern as the bandwidth spinner, but with a factor of 1048576 (1024 * 1024) for
		// the MB label. The default is 100, the range is 0 to 10240 and the step is 1, all given
		// as Long objects.
		getSpnReservedDiskSpace().setModel(
				SpinnerAdapterFactory.createNumberAdapter(
						new FileSizeUnitConverter(model.getBufferedModel("reservedDiskSpace"), 1048576L),
						Long.valueOf(100L), Long.valueOf(0L), Long.valueOf(10*1024L), Long.valueOf(1L))
		);
		
		// Each lock property controls every widget of its setting plus the icon of its lock label.
		// A new control added to a section also needs a bindComponentEnablement call here, or it
		// stays editable while the setting is locked.
		ValueModel bandwidthThrottlingLockedModel = model.getBufferedModel("bandwidthThrottlingLocked");
		LockBindings.bindComponentEnablement(getChkBandwidthThrottling(), bandwidthThrottlingLockedModel, true);
		LockBindings.bindComponentEnablement(getSpnBandwidthThrottling(), bandwidthThrottlingLockedModel, true);
		LockBindings.bindComponentEnablement(lblKBps, bandwidthThrottlingLockedModel, true);
		LockBindings.bindLabelIcon(getLblBandwidthThrottlingLocked(), LockBindings.NORMAL_ICON, LockBindings.LOCKED_ICON, bandwidthThrottlingLockedModel, true);
		
		ValueModel processPriorityLockedModel = model.getBufferedModel("processPriorityLocked");
		LockBindings.bindComponentEnablement(getSldProcessPriority(), processPriorityLockedModel, true);
		// The caption label is tied to the same lock so that it greys out together with the
		// slider.
		LockBindings.bindComponentEnablement(lblProcessPriority, processPriorityLockedModel, true);		
		LockBindings.bindLabelIcon(getLblProcessPriorityLocked(), LockBindings.NORMAL_ICON, LockBindings.LOCKED_ICON, processPriorityLockedModel, true);
		
		// Batching has only the checkbox to lock; its description label stays enabled.
		ValueModel batchingLockedModel = model.getBufferedModel("batchingLocked");
		LockBindings.bindComponentEnablement(getChkBatching(), batchingLockedModel, true);
		LockBindings.bindLabelIcon(getLblBatchingLocked(), LockBindings.NORMAL_ICON, LockBindings.LOCKED_ICON, batchingLockedModel, true);
		
		ValueModel reservedDiskSpaceLockedModel = model.getBufferedModel("reservedDiskSpaceLocked");
		// The description label lblReservedDiskSpaceDesc is not bound; only the inline text,
		// spinner and MB label follow the lock.
		LockBindings.bindComponentEnablement(lblReservedDiskSpaceText, reservedDiskSpaceLockedModel, true);
		LockBindings.bindComponentEnablement(getSpnReservedDiskSpace(), reservedDiskSpaceLockedModel, true);
		LockBindings.bindComponentEnablement(lblMB, reservedDiskSpaceLockedModel, true);		
		LockBindings.bindLabelIcon(getLblReservedDiskSpaceLocked(), LockBindings.NORMAL_ICON, LockBindings.LOCKED_ICON, reservedDiskSpaceLockedModel, true);		
		
	}
	
	/**
	 * This method initializes pnlBandwidthSettings	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlBandwidthSettings() {
		if (pnlBandwidthSettings == null) {
			// Grid: row 0 holds the description across 4 columns. Row 1 holds the lock icon in
			// column 0, the checkbox in column 1, the spinner in column 2 and the KB/s label in
			// column 3.
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 2;
			gridBagConstraints21.gridy = 1;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.anchor = GridBagConstraints.WEST;
			gridBagConstraints11.insets = new Insets(0, 0, 0, 5);
			gridBagConstraints11.gridy = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 3;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 5, 0, 0);
			gridBagConstraints.gridy = 1;
			lblKBps = new JLabel();
			lblKBps.setText(ViewUtil.getMessage("settings.performance.kbs"));
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 1;
			gridBagConstraints6.anchor = GridBagConstraints.WEST;
			gridBagConstraints6.insets = new Insets(0, 0, 0, 5);
			gridBagConstraints6.gridy = 1;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.weightx = 1.0;
			gridBagConstraints5.anchor = GridBagConstraints.WEST;
			gridBagConstraints5.gridwidth = 4;
			gridBagConstraints5.insets = new Insets(0, 5, 5, 0);
			gridBagConstraints5.gridy = 0;
			lblBandwidthDesc = new JLabel();
			lblBandwidthDesc.setText(ViewUtil.getMessage("settings.performance.bandwidth.message"));
			pnlBandwidthSettings = new JPanel();
			pnlBandwidthSettings.setLayout(new GridBagLayout());
			// The title font (plain, size 11, derived from this panel's font) and title colour are
			// repeated in the priority and misc borders; change all three together to keep the
			// sections consistent.
			pnlBandwidthSettings.setBorder(BorderFactory.createTitledBorder(null, ViewUtil.getMessage("settings.performance.bandwidth.border"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, this.getFont().deriveFont(java.awt.Font.PLAIN, 11), new java.awt.Color(0,70,213)));
			// Non-opaque so the parent's background shows through; the other two section panels do
			// the same.
			pnlBandwidthSettings.setOpaque(false);
			pnlBandwidthSettings.add(lblBandwidthDesc, gridBagConstraints5);
			pnlBandwidthSettings.add(getChkBandwidthThrottling(), gridBagConstraints6);
			pnlBandwidthSettings.add(lblKBps, gridBagConstraints);
			pnlBandwidthSettings.add(getLblBandwidthThrottlingLocked(), gridBagConstraints11);
			pnlBandwidthSettings.add(getSpnBandwidthThrottling(), gridBagConstraints21);
		}
		return pnlBandwidthSettings;
	}
	
	/**
	 * This method initializes chkBandwidthThrottling	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkBandwidthThrottling() {
		if (chkBandwidthThrottling == null) {
			chkBandwidthThrottling = new JCheckBox();
			// Only the caption is set here; checked state and enablement come from the bindings in
			// bind.
			chkBandwidthThrottling.setText(ViewUtil.getMessage("settings.performance.bandwith.checkbox"));
		}
		return chkBandwidthThrottling;
	}
	
	/**
	 * This method initializes pnlPrioritySettings	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlPrioritySettings() {
		if (pnlPrioritySettings == null) {
			// Grid: row 0 holds the description across 2 columns. Row 1 holds the lock icon and
			// the caption. Row 2 holds the slider under the caption column, indented 60 pixels.
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.gridx = 0;
			gridBagConstraints12.insets = new Insets(0, 0, 0, 5);
			gridBagConstraints12.anchor = GridBagConstraints.WEST;
			gridBagConstraints12.gridy = 1;
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints9.gridy = 2;
			gridBagConstraints9.weightx = 1.0;
			gridBagConstraints9.anchor = GridBagConstraints.WEST;
			gridBagConstraints9.insets = new Insets(0, 60, 0, 0);
			gridBagConstraints9.gridx = 1;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 1;
			gridBagConstraints7.anchor = GridBagConstraints.WEST;
			gridBagConstraints7.insets = new Insets(0, 4, 0, 0);
			gridBagConstraints7.ipadx = 0;
			// ipady 8 adds 8 pixels of internal height to the caption row, spacing it from the
			// slider below.
			gridBagConstraints7.ipady = 8;
			gridBagConstraints7.gridy = 1;
			lblProcessPriority = new JLabel();
			lblProcessPriority.setText(ViewUtil.getMessage("settings.performance.impact.label"));
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.weightx = 1.0;
			gridBagConstraints4.anchor = GridBagConstraints.WEST;
			gridBagConstraints4.insets = new Insets(0, 5, 0, 0);
			gridBagConstraints4.gridwidth = 2;
			gridBagConstraints4.fill = GridBagConstraints.BOTH;
			gridBagConstraints4.gridy = 0;
			lblPriorityDesc = new JLabel();
			lblPriorityDesc.setText(ViewUtil.getMessage("settings.performance.impact.message"));
			lblPriorityDesc.setVerticalAlignment(JLabel.TOP);
			// A preferred width of 1 keeps the long message from setting the panel's width; fill
			// BOTH then stretches the label to the cell. The height of 30 reserves vertical room,
			// and TOP alignment keeps the text at the top of that box.
			lblPriorityDesc.setPreferredSize(new Dimension(1,30));			
			pnlPrioritySettings = new JPanel();
			pnlPrioritySettings.setLayout(new GridBagLayout());
			pnlPrioritySettings.setBorder(BorderFactory.createTitledBorder(null, ViewUtil.getMessage("settings.performance.impact.border"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, this.getFont().deriveFont(java.awt.Font.PLAIN, 11), new java.awt.Color(0,70,213)));
			pnlPrioritySettings.setOpaque(false);
			pnlPrioritySettings.add(lblPriorityDesc, gridBagConstraints4);
			pnlPrioritySettings.add(lblProcessPriority, gridBagConstraints7);
			pnlPrioritySettings.add(getSldProcessPriority(), gridBagConstraints9);
			pnlPrioritySettings.add(getLblProcessPriorityLocked(), gridBagConstraints12);
		}
		return pnlPrioritySettings;
	}
	
	/**
	 * This method initializes sldProcessPriority	
	 * 	
	 * @return javax.swing.JSlider	
	 */
	private JSlider getSldProcessPriority() {
		if (sldProcessPriority == null) {
			// The 0 to 10 range here only matters until bind swaps in the BoundedRangeAdapter with
			// the same range.
			sldProcessPriority = new JSlider(0,10);
			sldProcessPriority.setPreferredSize(new Dimension(300, 40));
			sldProcessPriority.setMinorTickSpacing(1);
			// Ticks at every integer with major ticks at 0, 5 and 10. Snapping to ticks means the
			// slider only settles on whole values, which the priority property then receives.
			sldProcessPriority.setMajorTickSpacing(5);
			// Labels come only from this table, so just the two ends are labelled and the major
			// tick values themselves are not printed.
			sldProcessPriority.setLabelTable(getSliderDictionary());
			sldProcessPriority.setPaintLabels(true);
			sldProcessPriority.setPaintTicks(true);
			sldProcessPriority.setSnapToTicks(true);
		}
		return sldProcessPriority;
	}
	
	/**
	 * This method initializes pnlMisc	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlMisc() {
		if (pnlMisc == null) {
			// Grid rows start at 1. Row 1 is the batching description, row 2 the lock icon and
			// checkbox (spanning 3 columns), row 3 the disk space description with a 10-pixel top
			// gap, and row 4 the lock icon, text, spinner and MB label. Row 5 is an empty filler.
			GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
			gridBagConstraints25.gridx = 2;
			gridBagConstraints25.gridy = 4;
			GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
			gridBagConstraints24.gridx = 0;
			gridBagConstraints24.insets = new Insets(0, 0, 0, 5);
			gridBagConstraints24.anchor = GridBagConstraints.WEST;
			gridBagConstraints24.gridy = 4;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 0;
			gridBagConstraints8.insets = new Insets(0, 0, 0, 5);
			gridBagConstraints8.anchor = GridBagConstraints.WEST;
			gridBagConstraints8.gridy = 2;
			GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
			gridBagConstraints31.gridx = 3;
			gridBagConstraints31.anchor = GridBagConstraints.WEST;
			gridBagConstraints31.insets = new Insets(0, 5, 0, 0);
			gridBagConstraints31.gridy = 4;
			lblMB = new JLabel();
			lblMB.setText(ViewUtil.getMessage("settings.performance.mb"));
			GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
			gridBagConstraints30.gridx = 0;
			gridBagConstraints30.gridwidth = 4;
			gridBagConstraints30.anchor = GridBagConstraints.WEST;
			gridBagConstraints30.insets = new Insets(10, 5, 5, 0);
			gridBagConstraints30.gridy = 3;
			lblReservedDiskSpaceDesc = new JLabel();
			lblReservedDiskSpaceDesc.setText(ViewUtil.getMessage("settings.performance.diskspace.message"));
			GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
			gridBagConstraints29.gridx = 0;
			gridBagConstraints29.gridwidth = 4;
			gridBagConstraints29.anchor = GridBagConstraints.WEST;
			gridBagConstraints29.insets = new Insets(5, 5, 5, 0);
			gridBagConstraints29.gridy = 1;
			lblBatchingDesc = new JLabel();
			lblBatchingDesc.setText(ViewUtil.getMessage("settings.performance.batching.message"));
			GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
			gridBagConstraints28.gridx = 1;
			// weighty 1.0 on the empty lblWeight row takes the panel's spare height, so the real
			// rows stay packed at the top.
			gridBagConstraints28.weighty = 1.0;
			gridBagConstraints28.gridy = 5;
			lblWeight = new JLabel();
			lblWeight.setText("");
			GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
			gridBagConstraints27.gridx = 1;
			gridBagConstraints27.anchor = GridBagConstraints.WEST;
			gridBagConstraints27.insets = new Insets(0, 4, 0, 5);
			gridBagConstraints27.weighty = 0.0;
			gridBagConstraints27.gridy = 4;
			lblReservedDiskSpaceText = new JLabel();
			lblReservedDiskSpaceText.setText(ViewUtil.getMessage("settings.performance.reserveddiskspace.message"));
			GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
			gridBagConstraints26.gridx = 1;
			gridBagConstraints26.gridwidth = 3;
			gridBagConstraints26.weightx = 1.0;
			gridBagConstraints26.anchor = GridBagConstraints.WEST;
			gridBagConstraints26.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints26.gridy = 2;
			pnlMisc = new JPanel();
			pnlMisc.setLayout(new GridBagLayout());
			pnlMisc.setBorder(BorderFactory.createTitledBorder(null, ViewUtil.getMessage("settings.performance.misc.border"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, this.getFont().deriveFont(java.awt.Font.PLAIN, 11), new java.awt.Color(0,70,213)));
			pnlMisc.setOpaque(false);
			pnlMisc.add(getChkBatching(), gridBagConstraints26);
			pnlMisc.add(lblReservedDiskSpaceText, gridBagConstraints27);
			pnlMisc.add(lblWeight, gridBagConstraints28);
			pnlMisc.add(lblBatchingDesc, gridBagConstraints29);
			pnlMisc.add(lblReservedDiskSpaceDesc, gridBagConstraints30);
			pnlMisc.add(lblMB, gridBagConstraints31);
			pnlMisc.add(getLblBatchingLocked(), gridBagConstraints8);
			pnlMisc.add(getLblReservedDiskSpaceLocked(), gridBagConstraints24);
			// The spinner goes in column 2 of row 4, between the inline text in column 1 and the
			// MB label in column 3, mirroring the bandwidth row layout.
			pnlMisc.add(getSpnReservedDiskSpace(), gridBagConstraints25);
		}
		return pnlMisc;
	}
	
	/**
	 * This method initializes chkBatching	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkBatching() {
		if (chkBatching == null) {
			chkBatching = new JCheckBox();
			// Only the caption is set here; state and enablement come from the bindings in bind.
			chkBatching.setText(ViewUtil.getMessage("settings.performance.batching.checkbox"));
		}
		return chkBatching;
	}
	
	private Dictionary<Integer, JLabel> getSliderDictionary(){
		if(sliderDictionary == null){
			// A Hashtable is used because JSlider.setLabelTable takes a Dictionary. The keys must
			// be Integer slider values within the slider's range.
			sliderDictionary = new Hashtable<Integer, JLabel>();
			sliderDictionary.put(Integer.valueOf(0),  new JLabel(ViewUtil.getMessage("settings.performance.impact.less")));
			sliderDictionary.put(Integer.valueOf(10), new JLabel(ViewUtil.getMessage("settings.performance.impact.faster")));
		}
		return sliderDictionary;
	}
	
	/**
	 * This method initializes lblBandwidthThrottlingLocked	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getLblBandwidthThrottlingLocked() {
		if (lblBandwidthThrottlingLocked == null) {
			lblBandwidthThrottlingLocked = new JLabel();
			// Empty text so the label shows only the icon that bind sets through
			// LockBindings.bindLabelIcon.
			lblBandwidthThrottlingLocked.setText("");
		}
		return lblBandwidthThrottlingLocked;
	}
	
	/**
	 * This method initializes lblProcessPriorityLocked	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getLblProcessPriorityLocked() {
		if (lblProcessPriorityLocked == null) {
			lblProcessPriorityLocked = new JLabel();
			// Empty text so only the lock icon set in bind appears; the same holds for the other
			// lock labels.
			lblProcessPriorityLocked.setText("");
		}
		return lblProcessPriorityLocked;
	}
	
	/**
	 * This method initializes lblBatchingLocked	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getLblBatchingLocked() {
		if (lblBatchingLocked == null) {
			lblBatchingLocked = new JLabel();
			lblBatchingLocked.setText("");
		}
		return lblBatchingLocked;
	}
	
	/**
	 * This method initializes lblReservedDiskSpaceLocked	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getLblReservedDiskSpaceLocked() {
		if (lblReservedDiskSpaceLocked == null) {
			lblReservedDiskSpaceLocked = new JLabel();
			lblReservedDiskSpaceLocked.setText("");
		}
		return lblReservedDiskSpaceLocked;
	}
	
	/**
	 * This method initializes pnlWeight	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlWeight() {
		if (pnlWeight == null) {
			// Empty panel whose only job is to take the vertical weight in row 3 of the outer
			// layout.
			pnlWeight = new JPanel();
			pnlWeight.setLayout(new GridBagLayout());
		}
		return pnlWeight;
	}
	/**
	 * This method initializes spnBandwidthThrottling	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getSpnBandwidthThrottling() {
		if (spnBandwidthThrottling == null) {
			spnBandwidthThrottling = new JSpinner();
			// A fixed 80 by 18 preferred size keeps the spinner from resizing as its text changes;
			// the reserved disk space spinner uses the same size.
			spnBandwidthThrottling.setPreferredSize(new Dimension(80, 18));
		}
		return spnBandwidthThrottling;
	}
	/**
	 * This method initializes spnReservedDiskSpace	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getSpnReservedDiskSpace() {
		if (spnReservedDiskSpace == null) {
			// Created with a default model that bind replaces with the converter-backed number
			// adapter.
			spnReservedDiskSpace = new JSpinner();
			spnReservedDiskSpace.setPreferredSize(new Dimension(80, 18));
		}
		return spnReservedDiskSpace;
	}
	
}

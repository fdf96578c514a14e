/*
 * Dialog for editing the whole set of preset filters; it passes the selection and exclusion tree
 * models and the lock model through to the embedded PresetFilterPanel. The five-argument
 * constructor keeps the live filters and a deep copy. Cancelling restores the copy. Finishing
 * marks the listener dirty and takes the panel's filters only if every preset has at least one
 * value.
 */
package com.welvolin.continuity.agent.ui.selection;

import com.welvolin.continuity.agent.ui.AgentFrame;
import com.welvolin.continuity.agent.ui.AlertConsolePanel;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.policy.FilterType;
import com.welvolin.policy.PresetFilterType;
import com.welvolin.policy.PresetFiltersType;
import com.jgoodies.binding.PresentationModel;

import java.io.StringWriter;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultTreeModel;

public class PresetFilterDialog extends TitledApplicationDialog {

	private PresetFilterPanel filterPanel;
	private JTextField textField;
	private PresetFiltersType presetFilters; 
	private PresetFiltersType originalFilters; 
	private boolean errorsWhereMade = false;
	private DirtyListener listener;
	private DefaultTreeModel selectionModel;
	private DefaultTreeModel exclusionModel;
	private PresentationModel lockModel;
	
	public PresetFilterDialog(DefaultTreeModel selectionModel, DefaultTreeModel exclusionModel, PresentationModel lockModel) {
		this.selectionModel = selectionModel;
		this.exclusionModel = exclusionModel;
		this.lockModel = lockModel;
		this.setTitlePaneTitle(ViewUtil.getMessage("policy." + getDialogType() + ".filter.dialog.label.titlepane"));
		this.setTitle(ViewUtil.getMessage("policy." + getDialogType() + ".filter.dialog.label.title"));
		this.setDescription(ViewUtil.getMessage("policy." + getDialogType() + ".filter.dialog.label.message"));

	}
	
	/**
	 * Needed before finishing, since onFinish calls the listener; the three-argument constructor
	 * leaves listener and filters null.
	 */
	public PresetFilterDialog(DefaultTreeModel selectionModel, DefaultTreeModel exclusionModel, PresetFiltersType presetFilters, DirtyListener listener, PresentationModel lockModel) {
		this(selectionModel, exclusionModel, lockModel);
		this.listener = listener;
		this.presetFilters = presetFilters;
		this.originalFilters = deepCopy(presetFilters);
	}

	/**
	 * Copies by saving the filters as text and parsing that text back, so the copy is a separate
	 * object tree. On any failure it shows the error and returns null; errors while closing the
	 * writer are ignored.
	 */
	private PresetFiltersType deepCopy(PresetFiltersType original) {
		StringWriter writer = new StringWriter();
		try {
			original.save(writer);
			writer.flush();
			return PresetFiltersType.Factory.parse(writer.toString());
		} catch (Exception e) {
			AlertConsolePanel.showError(AgentFrame.staticInstance, e);
		} finally {
			try {
				writer.close();
			} catch (Exception e) {
			}				
		}
		return null;
	}

	@Override
	protected JComponent createTitledDialogContentPane() {
		if (filterPanel == null) {
			setDescription(ViewUtil.getMessage("policy." + getDialogType() + ".filter.dialog.label.message"));
			// Built once and given the live presetFilters, not the copy.
			filterPanel = new PresetFilterPanel(presetFilters, 
					selectionModel, exclusionModel, listener, lockModel);
		}

		return filterPanel;
	}

	protected String getDialogType() {
		return "presets";
	}


	@Override
	protected void onCancel() {
		// After cancel, getPresetFilters returns the snapshot taken at construction, or null if
		// that copy failed.
		this.presetFilters = originalFilters; //restore original values
		super.onCancel();
	}

	@Override
	protected boolean onFinish() {
		// Dirty is set before validation, so it is set even when a preset fails the check and the
		// method returns false.
		listener.setDirty(true);	
		if (validateFilterExtensions(filterPanel.getPresetFilters())) {
			presetFilters = filterPanel.getPresetFilters(); 
			return true;
		}
		return false;
	}

	public PresetFiltersType getPresetFilters() {
		return presetFilters;
	}
	
	
	/**
	 * Stops at the first preset whose filter has a null or empty value list, shows an error naming
	 * that preset and returns false; an empty preset array passes.
	 */
	private boolean validateFilterExtensions(PresetFiltersType presetfilters) {
		for (PresetFilterType  preSetFilter : presetfilters.getPresetFilterArray()) {
			FilterType filter = preSetFilter.getFilter();
			List<String> items = filter.getValues();
			if (items == null || items.size() == 0) {
				JOptionPane.showMessageDialog(null, ViewUtil.getMessage("policy.presets.filters.no.file.extensions", 
						preSetFilter.getName()),  ViewUtil.getMessage("policy.presets.filter.dialog.label.titlepane"),
						JOptionPane.ERROR_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
				return false;
			}
		}
		return true;
	}
}

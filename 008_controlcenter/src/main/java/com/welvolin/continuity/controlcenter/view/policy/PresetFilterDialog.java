/*
 * Dialog for editing a policy's preset filters, backed by a PresetFilterPanel and two tree models.
 * A deep copy taken at construction lets cancel bring back the filters as they were. Finish marks
 * the policy dirty, takes the panel's filters and accepts them only if every filter lists at least
 * one value. Titles and messages use keys built from getType.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.policy.FilterType;
import com.welvolin.policy.PresetFilterType;
import com.welvolin.policy.PresetFiltersType;

import java.io.StringWriter;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultTreeModel;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.dialog.TitledApplicationDialog;

public class PresetFilterDialog extends TitledApplicationDialog {

  private PresetFilterPanel filterPanel;

  private JTextField textField;
  private PresetFiltersType presetFilters;
  private PresetFiltersType originalFilters;
  private boolean errorsWhereMade=false;
  private DirtyListener listener;
  private DefaultTreeModel selectionModel;
  private DefaultTreeModel exclusionModel;

  public PresetFilterDialog(final DefaultTreeModel selectionModel, final DefaultTreeModel exclusionModel) {
    this.selectionModel=selectionModel;
    this.exclusionModel=exclusionModel;
    // The title pane, window title and description use keys such as
    // "policy.presets.filter.dialog.label.title", built from getType.
    setTitlePaneTitle(Messages.getString("policy." + getType() + ".filter." + "dialog.label.titlepane"));
    setTitle(Messages.getString("policy." + getType() + ".filter." + "dialog.label.title"));
    setDescription(Messages.getString("policy." + getType() + ".filter." + "dialog.label.message"));
  }

  public PresetFilterDialog(final DefaultTreeModel selectionModel, final DefaultTreeModel exclusionModel,
                            final PresetFiltersType policyPresetFilters,
                            final DirtyListener listener) {
    this(selectionModel, exclusionModel);
    this.listener=listener;
    this.presetFilters=policyPresetFilters;
    // Copies before any editing, so originalFilters stays apart from the object the panel changes.
    this.originalFilters=deepCopy(policyPresetFilters);
  }

  /**
   * Copies by writing the XML to a string and parsing it back. On any failure it publishes an
   * ExceptionEvent and returns null.
   */
  private PresetFiltersType deepCopy(final PresetFiltersType policyPresetFilters) {
    final StringWriter writer=new StringWriter();
    try {
      policyPresetFilters.save(writer);
      writer.flush();
      return PresetFiltersType.Factory.parse(writer.toString());
    } catch (Exception e) {
      getApplicationContext().publishEvent(new ExceptionEvent(e));
    } finally {
      try {
        writer.close();
      } catch (Exception e) {
        getApplicationContext().publishEvent(new ExceptionEvent(e));
      }
    }
    return null;
  }

  protected JComponent createTitledDialogContentPane() {
    // Builds the panel only on the first call and reuses it after that.
    if (filterPanel == null) {
      setDescription(Messages.getString("policy." + getType() + ".filter." + "dialog.label.message"));
      filterPanel = new PresetFilterPanel(presetFilters, selectionModel, exclusionModel, this.listener);
    }
    return filterPanel;
  }

  protected String getType() {
    return "presets";
  }

  /**
   * After cancel, getPresetFilters returns the copy made at construction, not the edited object.
   */
  protected void onCancel() {
    /* In case of cancel, replace the edited filters with the original ones */
    presetFilters=originalFilters;
    super.onCancel();
  }

  protected boolean onFinish() {
    // The policy is marked dirty before validation, so it stays dirty even when validation fails.
    listener.setDirty(true);
    presetFilters=filterPanel.getPresetFilters();
    return validateFilterExtensions();
  }

  /**
   * Stops at the first filter whose values are null or empty, shows an error message naming that
   * filter, and returns false. It returns true only if every filter has at least one value.
   */
  private boolean validateFilterExtensions() {
    for (final PresetFilterType presetFilter : presetFilters.getPresetFilterArray()) {
      final FilterType filter=presetFilter.getFilter();
      final List<String> values=filter.getValues();
      if (values == null || values.size()==0) {
        JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(),
          ViewUtil.getMessage("policySelectionPanel.filters.no.file.extensions", new Object[]{presetFilter.getName()}),
          Application.instance().getName(),
          JOptionPane.ERROR_MESSAGE,
          ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
        return false;
      }
    }
    return true;
  }

  public PresetFiltersType getPresetFilters() {
    return presetFilters;
  }
}

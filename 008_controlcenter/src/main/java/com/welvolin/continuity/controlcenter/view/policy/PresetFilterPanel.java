/*
 * Lets a user edit a set of named preset filters and, for the selected filter, its list of
 * extension values. Two list models mirror the data. PresetFiltersListModel holds the filters
 * shown in filterList. A fresh ExtensionListModel is built each time a filter is selected, and it
 * writes every extension change straight back into that filter's values. Deleting a filter first
 * strips reference nodes carrying its name from the selection and exclusion trees, then removes
 * the filter from the list. The filter array inside presetFilters is rewritten from the list only
 * when getPresetFilters is called.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.richclient.ControlCenterConfirmationDialog;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.policy.node.FilterNode;
import com.welvolin.policy.FilterType;
import com.welvolin.policy.MatchType;
import com.welvolin.policy.PresetFilterType;
import com.welvolin.policy.PresetFiltersType;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

public class PresetFilterPanel extends JPanel {
    private static final long serialVersionUID = -8117346317181655212L;

    /**
     * Backing object handed in by the caller. New filters are created inside it directly, and
     * getPresetFilters overwrites its array with the list model's contents.
     */
    private PresetFiltersType presetFilters;

    private PresetFiltersListModel presetsModel;

    /**
     * Stays null until a filter is first selected. The extension buttons start disabled and are
     * enabled only once a selection has built this model.
     */
    private ExtensionListModel extensionsModel;

    /**
     * Tree whose matching reference nodes are pruned when a filter is deleted. Its root must be a
     * MutableTreeNode.
     */
    private DefaultTreeModel selectionModel;

    /**
     * Second tree pruned the same way on deletion, also with a MutableTreeNode root.
     */
    private DefaultTreeModel exclusionModel;

    /**
     * Told only when a filter is deleted. Adding filters or editing extensions does not call it.
     */
    private DirtyListener dirtyListener;

    public PresetFilterPanel(PresetFiltersType presetFiltersList, DefaultTreeModel selectionModel,
            DefaultTreeModel exclusionModel, DirtyListener dirty) {
        dirtyListener = dirty;
        this.selectionModel = selectionModel;
        this.exclusionModel = exclusionModel;

        initComponents();
        // Kept disabled until a filter is selected, because their handlers use extensionsModel,
        // which the selection listener creates.
        addExtensionButton.setEnabled(false);
        deleteExtensionButton.setEnabled(false);

        panel.setBorder(new TitledBorder(ViewUtil.getMessage("presetFilterPanel.extension.filters")));

        presetFilters = presetFiltersList;
        presetsModel = new PresetFiltersListModel(presetFilters);
        filterList.setModel(presetsModel);

        // On each selection change, rebuilds the extension list for the newly selected filter and
        // binds it to that filter's FilterType so later edits are written back. With no selection,
        // only the buttons are disabled and the previous extension list stays shown.
        filterList.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                PresetFilterType filter = getSelectedFilter();
                if (filter != null) {
                    addExtensionButton.setEnabled(true);
                    deleteExtensionButton.setEnabled(true);

                    FilterType filterType = filter.getFilter();
                    List<String> values = filterType.getValues();
                    // A filter without stored values gets an empty list, so the model never wraps
                    // null.
                    if (values != null) {
                        extensionsModel = new ExtensionListModel(values);
                        extensionsModel.setFilter(filterType);
                    } else {
                        extensionsModel = new ExtensionListModel(new ArrayList<String>());
                        extensionsModel.setFilter(filterType);
                    }
                    extensionList.setModel(extensionsModel);
                } else {
                    addExtensionButton.setEnabled(false);
                    deleteExtensionButton.setEnabled(false);
                }
            }
        });

        // With single selection, the index arrays passed to deleteFilterReferences and remove hold
        // at most one entry.
        filterList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        addFilterButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                List<String> names = new ArrayList<String>();
                for (int i = 0; i < presetsModel.getSize(); i++) {
                    names.add((String) presetsModel.getElementAt(i));
                }

                AddFilterDialog dialog = new AddFilterDialog(names);
                dialog.showDialog();
                String filter = dialog.getFilter();
                if (filter != null) {
                    // The new preset is created inside presetFilters itself and gets one
                    // FilterType matching by extension, with no values yet. presetsModel.add
                    // ignores it if a filter of the same name is already listed, and
                    // getPresetFilters later rewrites the array without it.
                    PresetFilterType preset = presetFilters.addNewPresetFilter();
                    preset.setName(filter);
                    FilterType filterType = preset.addNewFilter();
                    filterType.setMatch(MatchType.EXTENSION);
                    presetsModel.add(preset);

                    // select the new filter.
                    filterList.setSelectedIndex(presetsModel.getSize() - 1);
                }
            }
        });

        deleteFilterButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Deletion work runs only from onConfirm. The dialog's size is fixed at 300 by 80
                // pixels.
                ControlCenterConfirmationDialog dlg = new ControlCenterConfirmationDialog(ViewUtil
                        .getMessage("presetFilterPanelPanel.confirmation"), ViewUtil
                        .getMessage("presetFilterPanel.are.you.sure.you.want.to.delete.the.filter.all.references.to.the.filter.will.be.removed")) {
                    protected Dimension getPreferredSize() {
                        return new Dimension(300, 80);
                    }

                    @Override
                    protected void onConfirm() {
                        dirtyListener.setDirty(true);
                        // References must be pruned before the list removal, because
                        // deleteFilterReferences looks filters up by index in presetsModel.
                        deleteFilterReferences(filterList.getSelectedIndices());
                        if (extensionsModel != null) {
                            // Empties the displayed extension list so the deleted filter's
                            // extensions no longer show.
                            extensionsModel.clear();
                        }
                        presetsModel.remove(filterList.getSelectedIndices());

                        // Selecting the first remaining filter rebuilds the extension list through
                        // the selection listener. With none left, nothing is selected.
                        if (presetsModel.getSize() > 0) {
                            filterList.setSelectedIndex(0);
                        }
                    }
                };

                dlg.showDialog();

            }
        });

        addExtensionButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Copies the selected filter's current values for AddExtensionFilterDialog.
                // getValues can be null while no extension has been added to a new filter.
                List<String> values = new ArrayList<String>();
                if (extensionsModel.getFilter().getValues() != null) {
                    for (Object value : extensionsModel.getFilter().getValues()) {
                        values.add((String) value);
                    }
                }

                AddExtensionFilterDialog dialog = new AddExtensionFilterDialog(values);
                dialog.showDialog();

                String extension = dialog.getExtension();
                if (extension != null) {
                    // Also writes the new value into the filter. A value already listed is ignored
                    // by the model.
                    extensionsModel.add(extension);
                }
            }
        });

        deleteExtensionButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Selected rows are removed from both the list and the filter's stored values.
                // With nothing selected the array is empty and the values are rewritten unchanged.
                extensionsModel.remove(extensionList.getSelectedIndices());
            }
        });
        // Runs after all listeners are registered, so the first filter's extensions load through
        // the selection listener.
        if (presetsModel.getSize() > 0) {
            filterList.setSelectedIndex(0);
        }
    }

    /**
     * Rewrites presetFilters' array in list-model order and returns that same object, so the
     * caller sees additions and deletions made in this panel.
     */
    public PresetFiltersType getPresetFilters() {
        PresetFilterType[] arr = new PresetFilterType[presetsModel.getSize()];
        for (int i = 0; i < presetsModel.getSize(); i++) {
            arr[i] = presetsModel.getFilter(i);
        }
        presetFilters.setPresetFilterArray(arr);
        return presetFilters;
    }

    /**
     * Returns the first selected filter, or null when nothing is selected.
     */
    public PresetFilterType getSelectedFilter() {
        int[] selIndexes = filterList.getSelectedIndices();
        if (selIndexes.length > 0) {
            return presetsModel.getFilter(selIndexes[0]);
        } else {
            return null;
        }
    }

    /**
     * Keeps its own ArrayList copy of the presets so rows can be added and removed. Each row shows
     * a filter's name.
     */
    private class PresetFiltersListModel extends AbstractListModel {

        private static final long serialVersionUID = -9928173852585602L;

        private PresetFiltersType presets;

        private List<PresetFilterType> presetList;

        public PresetFiltersListModel(PresetFiltersType presets) {
            this.presets = presets;
            presetList = new ArrayList<PresetFilterType>();
            for (PresetFilterType filter : presets.getPresetFilterArray()) {
                presetList.add(filter);
            }
        }

        /**
         * Names are compared with equals, so a duplicate name is dropped without notice. A change
         * event over all rows is fired in place of an interval-added event.
         */
        public void add(PresetFilterType presetFilter) {
            boolean found = false;
            for (PresetFilterType filter : presetList) {
                if (filter.getName().equals(presetFilter.getName())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                presetList.add(presetFilter);
                fireContentsChanged(this, 0, getSize() - 1);
            }
        }

        /**
         * Filters are collected by index before any removal, since removing one at a time by index
         * would shift later positions. For indexes {1, 3} in five rows, the filters at 1 and 3 are
         * both taken first and three rows remain. Returns true if at least one was removed. The
         * events use the original indexes.
         */
        public boolean remove(int[] indexes) {
            boolean removed = false;
            List<PresetFilterType> removeFilters = new ArrayList<PresetFilterType>();
            for (int index : indexes) {
                PresetFilterType filter = presetList.get(index);
                removeFilters.add(filter);
            }
            for (PresetFilterType filter : removeFilters) {
                removed = presetList.remove(filter) || removed;
            }

            for (int index : indexes) {
                fireIntervalRemoved(this, index, index);
            }
            return removed;
        }

        public Object getElementAt(int index) {
            return presetList.get(index).getName();
        }

        public PresetFilterType getFilter(int index) {
            return presetList.get(index);
        }

        public int getSize() {
            return presetList.size();
        }
    }

    /**
     * Copies the given values, so edits stay local until add or remove calls setValues on the
     * filter. setFilter must be called before either of those.
     */
    private class ExtensionListModel extends AbstractListModel {
        private static final long serialVersionUID = 1285329381034627301L;

        private List<String> extensions = new ArrayList<String>();

        private FilterType filter;

        public ExtensionListModel(List<String> extensionsList) {
            for (String val : extensionsList) {
                extensions.add(val);
            }
        }

        /**
         * The last index is read before clearing, so the removal covers the old rows. The filter's
         * stored values are not touched here.
         */
        public void clear() {
            int last = getSize() - 1;
            extensions.clear();
            if (last >= 0) {
                this.fireIntervalRemoved(this, 0, last);
            }
        }

        /**
         * Skips a value already present, matched exactly and case-sensitively. Otherwise writes a
         * fresh copy of the whole list into the filter.
         */
        public void add(String name) {
            if (!extensions.contains(name)) {
                extensions.add(name);
                List<String> values = new ArrayList<String>();
                for (Object val : extensions) {
                    values.add((String) val);
                }
                getFilter().setValues(values);
                fireContentsChanged(this, 0, getSize() - 1);

            }
        }

        public FilterType getFilter() {
            return filter;
        }

        public void setFilter(FilterType filter) {
            this.filter = filter;
        }

        /**
         * Uses the same two-pass removal as the preset model, after which the remaining values
         * replace the filter's. Events fire from the last index to the first, so a listener
         * removing rows one event at a time stays correct: for {0, 2}, row 2 goes first and row 0
         * is unaffected by it.
         */
        public boolean remove(int[] indexes) {
            boolean removed = false;
            List<String> removeExtensions = new ArrayList<String>();
            for (int index : indexes) {
                String filter = extensions.get(index);
                removeExtensions.add(filter);
            }
            for (String filter : removeExtensions) {
                removed = extensions.remove(filter) || removed;
            }

            List<String> values = new ArrayList<String>();
            for (Object val : extensions) {
                values.add((String) val);
            }
            getFilter().setValues(values);

            for (int i = indexes.length - 1; i >= 0; i--) {
                fireIntervalRemoved(this, indexes[i], indexes[i]);
            }
            return removed;
        }

        public Object getElementAt(int index) {
            return extensions.get(index);
        }

        public int getSize() {
            return extensions.size();
        }

    }

    /**
     * For each selected index, looks up the filter's name and prunes matching reference nodes from
     * both trees. Must run while the filter is still in presetsModel.
     */
    private void deleteFilterReferences(int[] selectedIndices) {
        for (int index : selectedIndices) {

            PresetFilterType filterType = presetsModel.getFilter(index);
            MutableTreeNode rootNode = (MutableTreeNode) selectionModel.getRoot();
            deleteRefs(rootNode, selectionModel, filterType.getName());

            MutableTreeNode exRootNode = (MutableTreeNode) exclusionModel.getRoot();
            deleteRefs(exRootNode, exclusionModel, filterType.getName());
        }
    }

    /**
     * Depth-first. Removes this node through the model when it is a FilterNode reference with the
     * given name, then visits its children.
     */
    private void deleteRefs(MutableTreeNode node, DefaultTreeModel model, String name) {
        if (node instanceof FilterNode) {
            FilterNode filter = (FilterNode) node;
            if (filter.isRef()) {
                if (name.equals(filter.getName())) {
                    model.removeNodeFromParent(node);
                }
            }
        }

        // Children are copied first because removing a child through the model shifts the
        // remaining getChildAt indexes.
        List<MutableTreeNode> nodes = new ArrayList<MutableTreeNode>();

        for (int i = 0; i < node.getChildCount(); i++) {
            MutableTreeNode childNode = (MutableTreeNode) node.getChildAt(i);
            nodes.add(childNode);
        }

        for (MutableTreeNode chnode : nodes) {
            deleteRefs(chnode, model, name);
        }
    }

    /**
     * Builds a single titled panel that fills both rows of this component's one-column layout.
     */
    private void initComponents() {
        panel = new JPanel();
        presetFiltersLabel = new JLabel();
        addFilterButton = new JideButton();
        scrollPane1 = new JScrollPane();
        filterList = new JList();
        deleteFilterButton = new JideButton();
        label1 = new JLabel();
        scrollPane2 = new JScrollPane();
        extensionList = new JList();
        addExtensionButton = new JideButton();
        deleteExtensionButton = new JideButton();

        // ======== this ========
        CellConstraints cc = new CellConstraints();
        setLayout(new FormLayout("default:grow", "default, default:grow"));

        // ======== panel ========
        {
            panel.setBorder(new TitledBorder(ViewUtil.getMessage("presetFilterPanel.extension.filters")));
            // Column 3 grows and holds the labels and lists, and column 7 holds the buttons. Rows
            // 9 and 17 both grow with weight 1, so extra height is split evenly between the filter
            // list (rows 3 to 9) and the extension list (rows 13 to 17).
            panel.setLayout(new FormLayout(new ColumnSpec[] { FormFactory.DEFAULT_COLSPEC,
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC, new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1),
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC, new ColumnSpec(Sizes.DLUX7),
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC, FormFactory.BUTTON_COLSPEC,
                    FormFactory.LABEL_COMPONENT_GAP_COLSPEC, new ColumnSpec(Sizes.DLUX7) }, new RowSpec[] {
                    new RowSpec(Sizes.DLUY14), FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
                    new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1), new RowSpec(RowSpec.TOP, Sizes.DLUY7, 0),
                    new RowSpec(Sizes.DLUY14), FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
                    new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1), new RowSpec(Sizes.DLUY7) }));

            // ---- presetFiltersLabel ----
            presetFiltersLabel.setText(ViewUtil
                    .getMessage("presetFilterPanel.the.filters.can.be.used.in.the.backup.selection.and.global.exclusions"));
            panel.add(presetFiltersLabel, cc.xy(3, 1));

            // ---- addFilterButton ----
            addFilterButton.setText(ViewUtil.getMessage("presetFilterPanel.add"));
            addFilterButton.setButtonStyle(JideButton.TOOLBOX_STYLE);
            panel.add(addFilterButton, cc.xy(7, 3));

            // ======== scrollPane1 ========
            {
                scrollPane1.setViewportView(filterList);
            }
            panel.add(scrollPane1, cc.xywh(3, 3, 1, 7));

            // ---- deleteFilterButton ----
            deleteFilterButton.setText(ViewUtil.getMessage("presetFilterPanel.delete"));
            deleteFilterButton.setButtonStyle(JideButton.TOOLBOX_STYLE);
            panel.add(deleteFilterButton, cc.xy(7, 5));

            // ---- label1 ----
            label1.setText(ViewUtil.getMessage("presetFilterPanel.the.extensions.for.the.filter"));
            panel.add(label1, cc.xy(3, 11));

            // ======== scrollPane2 ========
            {
                scrollPane2.setViewportView(extensionList);
            }
            panel.add(scrollPane2, cc.xywh(3, 13, 1, 5));

            // ---- addExtensionButton ----
            addExtensionButton.setText(ViewUtil.getMessage("presetFilterPanel.add"));
            addExtensionButton.setButtonStyle(JideButton.TOOLBOX_STYLE);
            panel.add(addExtensionButton, cc.xy(7, 13));

            // ---- deleteExtensionButton ----
            deleteExtensionButton.setText(ViewUtil.getMessage("presetFilterPanel.delete"));
            deleteExtensionButton.setButtonStyle(JideButton.TOOLBOX_STYLE);
            panel.add(deleteExtensionButton, cc.xy(7, 15));
        }
        add(panel, cc.xywh(1, 1, 1, 2));
    }

    public JideButton getAddExtensionButton() {
        return addExtensionButton;
    }

    /**
     * Replaces only the field. The button already placed in the panel, and the listener attached
     * to it, stay as they are.
     */
    public void setAddExtensionButton(JideButton addExtensionButton) {
        this.addExtensionButton = addExtensionButton;
    }

    public JideButton getAddFilterButton() {
        return addFilterButton;
    }

    public void setAddFilterButton(JideButton addFilterButton) {
        this.addFilterButton = addFilterButton;
    }

    public JideButton getDeleteExtensionButton() {
        return deleteExtensionButton;
    }

    public void setDeleteExtensionButton(JideButton deleteExtensionButton) {
        this.deleteExtensionButton = deleteExtensionButton;
    }

    public JideButton getDeleteFilterButton() {
        return deleteFilterButton;
    }

    public void setDeleteFilterButton(JideButton deleteFilterButton) {
        this.deleteFilterButton = deleteFilterButton;
    }

    /**
     * Components created in initComponents. The buttons get their listeners in the constructor.
     */
    private JPanel panel;
    private JLabel presetFiltersLabel;
    private JideButton addFilterButton;
    private JScrollPane scrollPane1;
    private JList filterList;
    private JideButton deleteFilterButton;
    private JLabel label1;
    private JScrollPane scrollPane2;
    private JList extensionList;
    private JideButton addExtensionButton;
    private JideButton deleteExtensionButton;
}

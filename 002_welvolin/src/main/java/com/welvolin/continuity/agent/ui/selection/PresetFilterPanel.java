/*
 * Swing panel for editing named preset filters and, for the selected preset, its list of file
 * extensions. The constructor copies the presets into a list model. Each selection in the preset
 * list builds a fresh extension model tied to that preset's FilterType, so extension edits are
 * written straight back through setValues. Deleting a preset first removes reference nodes with
 * its name from the selection and exclusion trees, then drops it from the list. getPresetFilters
 * writes the list back into the bean. Button enablement follows the lock model's "locked"
 * property, and the selection listener also checks it.
 */
package com.welvolin.continuity.agent.ui.selection;

import com.welvolin.continuity.agent.ui.LockBindings;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.selection.node.FilterNode;
import com.welvolin.policy.FilterType;
import com.welvolin.policy.MatchType;
import com.welvolin.policy.PresetFilterType;
import com.welvolin.policy.PresetFiltersType;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.value.ValueModel;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

public class PresetFilterPanel extends JPanel {

   private static final long serialVersionUID = -8117346317181655212L;

   /**
    * Bean passed to the constructor; new presets are created through it, and getPresetFilters
    * overwrites its array with the list model's contents, so removals and order in the panel only
    * reach it when that method is called.
    */
   private PresetFiltersType presetFilters;
   /**
    * Holds its own copy of the presets; the filter list's indices and deletions refer to this
    * copy.
    */
   private PresetFiltersListModel presetsModel;
   /**
    * Replaced on every preset selection and bound to that preset's FilterType; null until a preset
    * has been selected.
    */
   private ExtensionListModel extensionsModel;
   /**
    * Both trees are scanned when a preset is deleted, so nodes that refer to it by name are
    * removed as well.
    */
   private DefaultTreeModel selectionModel;
   private DefaultTreeModel exclusionModel;
   private DirtyListener dirtyListener;
   /**
    * Its bean is cast to SelectionLockModel in the selection listener, so it must hold one; its
    * "locked" property drives the buttons.
    */
   private PresentationModel lockModel;

   public PresetFilterPanel(PresetFiltersType presetFiltersList,
         DefaultTreeModel selectionModel,
         DefaultTreeModel exclusionModel, DirtyListener dirty,
         PresentationModel lockModel) {

      dirtyListener = dirty;
      this.selectionModel = selectionModel;
      this.exclusionModel = exclusionModel;
      this.lockModel = lockModel;
      
      initComponents();
      // The extension buttons start disabled because no preset is selected yet; the selection
      // listener turns them on.
      addExtensionButton.setEnabled(false);
      deleteExtensionButton.setEnabled(false);

      presetFilters = presetFiltersList;

      presetsModel = new PresetFiltersListModel(presetFilters);
      filterList.setModel(presetsModel);
      filterList.addListSelectionListener(new ListSelectionListener() {

         @Override
         public void valueChanged(ListSelectionEvent e) {

            PresetFilterType filter = getSelectedFilter();

            SelectionLockModel selectionLockModel = (SelectionLockModel) PresetFilterPanel.this.lockModel
                  .getBean();

            if (filter != null) {

               // While locked, the buttons are left as they are, so a selection change never
               // re-enables controls the lock has switched off.
               if (!selectionLockModel.isLocked()) {
                  addExtensionButton.setEnabled(true);
                  deleteExtensionButton.setEnabled(true);
               }

               FilterType filterType = filter.getFilter();

               // A filter with no values yet gets an empty model rather than none, so the add and
               // delete handlers still have a FilterType to write to.
               List<String> values = filterType.getValues();
               if (values != null) {
                  extensionsModel = new ExtensionListModel(values);
                  extensionsModel.setFilter(filterType);
               }
               else {
                  extensionsModel = new ExtensionListModel(new ArrayList<String>());
                  extensionsModel.setFilter(filterType);
               }
               extensionList.setModel(extensionsModel);
            }
            else {
               if (!selectionLockModel.isLocked()) {
                  addExtensionButton.setEnabled(false);
                  deleteExtensionButton.setEnabled(false);
               }      
            }
         }
      });
      filterList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      // Assign the listener to the add filter button
      addFilterButton.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(ActionEvent e) {

            // calculate the list of filters that are currently defined
            List<String> names = new ArrayList<String>();
            // Every name currently shown is collected and handed to the dialog.
            for (int i = 0; i < presetsModel.getSize(); i++) {
               names.add((String) presetsModel.getElementAt(i));
            }

            AddFilterDialog dialog = new AddFilterDialog(names);

            dialog.showDialog();

            String filter = dialog.getFilter();

            // A null result leaves everything unchanged. Otherwise the preset is created inside
            // the bean, named, and given one filter that matches by extension and has no values
            // yet.
            if (filter != null) {
               PresetFilterType preset = presetFilters.addNewPresetFilter();
               preset.setName(filter);
               FilterType filterType = preset.addNewFilter();
               filterType.setMatch(MatchType.EXTENSION);
               presetsModel.add(preset);
               // Selecting the last row fires the selection listener, which builds an empty
               // extension model for the new preset.
               filterList.setSelectedIndex(presetsModel.getSize() - 1);
            }
         }
      });

      // Assign the listener to the delete filter button
      deleteFilterButton.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(ActionEvent e) {

            int opt = JOptionPane.showConfirmDialog(
                  null,
                  ViewUtil
                        .getMessage("fileselection.filters.deleteconfirmation"),
                  ViewUtil
                        .getMessage("fileselection.filters.deleteconfirmation.title"),
                  JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                  ViewUtil.getDialogIcon(JOptionPane.QUESTION_MESSAGE));
            // Only a Yes answer deletes. Tree references are removed before the preset itself,
            // because deleteFilterReferences looks names up by the selected indices, which would
            // point at other rows once the preset is removed.
            if (opt == JOptionPane.YES_OPTION) {

               // Indicate we are dirty
               dirtyListener.setDirty(true);

               // Delete the filter references
               deleteFilterReferences(filterList.getSelectedIndices());

               // clear the extensions
               if (extensionsModel != null) {
                  // Emptying the extension list keeps the deleted preset's values from staying on
                  // screen.
                  extensionsModel.clear();
               }

               // delete the filter
               presetsModel.remove(filterList.getSelectedIndices());

               // Selecting row 0 fires the listener, so the extension list shows the new first
               // preset; with no presets left nothing is selected and the cleared list stays
               // empty.
               if (presetsModel.getSize() > 0) {
                  filterList.setSelectedIndex(0);
               }
            }
         }

      });

      addExtensionButton.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(ActionEvent e) {

            // The current values are copied so the dialog receives them; extensionsModel is the
            // one built for the selected preset.
            List<String> values = new ArrayList<String>();
            if(extensionsModel.getFilter().getValues() != null) {
               for(Object value : extensionsModel.getFilter().getValues()) {
                  values.add((String)value);
               }
            }

            AddExtensionFilterDialog dialog = new AddExtensionFilterDialog(
                  values);

            dialog.showDialog();

            String extension = dialog.getExtension();
            // A null extension means nothing was entered; add itself ignores an extension that is
            // already in the list.
            if (extension != null) {
               extensionsModel.add(extension);
            }
         }

      });

      deleteExtensionButton.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(ActionEvent e) {
            // Removes the selected rows and writes the remaining values back to the preset's
            // filter.
            extensionsModel.remove(extensionList.getSelectedIndices());
         }

      });

      // Selecting the first preset runs the listener before the lock bindings are set up, so the
      // listener reads the lock state directly.
      if (presetsModel.getSize() > 0) {
         filterList.setSelectedIndex(0);
      }
      
      // Bound last, after the listener has set the initial extension button state.
      initLockBindings();
   }
   
   
   /**
    * Ties the enablement of the four edit buttons to the lock model's "locked" value.
    */
   private void initLockBindings() {
      
      ValueModel selectionLockedModel = lockModel
            .getModel("locked");
      LockBindings.bindComponentEnablement(addFilterButton, selectionLockedModel,true);
      LockBindings.bindComponentEnablement(deleteFilterButton, selectionLockedModel,true);
      LockBindings.bindComponentEnablement(addExtensionButton, selectionLockedModel,true);     
      LockBindings.bindComponentEnablement(deleteExtensionButton, selectionLockedModel,true);
      
   }

   /**
    * Rebuilds the bean's preset array from the list model in its current order, so presets deleted
    * in the panel are dropped from the bean; returns the same bean passed to the constructor.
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
    * The list allows single selection, so the first selected index is the only one; returns null
    * when nothing is selected.
    */
   public PresetFilterType getSelectedFilter() {

      PresetFilterType result = null;

      int[] selIndexes = filterList.getSelectedIndices();

      if (selIndexes.length > 0) {
         result = presetsModel.getFilter(selIndexes[0]);
      }

      return result;
   }

   /**
    * Internal class to implement the list model for the presets list
    * 
    */
   private class PresetFiltersListModel extends AbstractListModel {

      private static final long serialVersionUID = -9928173852585602L;

      private PresetFiltersType presets;

      /**
       * Working copy of the bean's array; additions and removals change only this list until
       * getPresetFilters writes it back.
       */
      private List<PresetFilterType> presetList;

      public PresetFiltersListModel(PresetFiltersType presets) {
         this.presets = presets;
         presetList = new ArrayList<PresetFilterType>();
         for (PresetFilterType filter : presets.getPresetFilterArray()) {
            presetList.add(filter);
         }
      }

      /**
       * Names stay unique in the list: a preset whose name equals an existing one is ignored and
       * no event fires.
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
       * Filters are collected first and then removed by object, because removing by index would
       * shift later rows: for indexes 1 and 3 in [a, b, c, d], b and d are collected and [a, c]
       * remains, whereas removing index 1 and then index 3 would fail on a list of three. Returns
       * true if any was removed.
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

      @Override
      public Object getElementAt(int index) {
         // The list displays preset names; getFilter returns the preset itself.
         return presetList.get(index).getName();
      }

      public PresetFilterType getFilter(int index) {
         return presetList.get(index);
      }

      @Override
      public int getSize() {
         return presetList.size();
      }

   }

   /**
    * Internal class to implement the list model for the extensions list
    * 
    */
   private class ExtensionListModel extends AbstractListModel {

      private static final long serialVersionUID = 1285329381034627301L;

      /**
       * A copy of the filter's values, so edits here reach the filter only through setValues.
       */
      private List<String> extensions;

      /**
       * The preset filter this model writes to; it is set right after construction in the
       * selection listener, and add and remove need it.
       */
      private FilterType filter;

      /**
       * Copies the given list, so edits here never change the caller's list directly.
       */
      public ExtensionListModel(List<String> extensionsList) {
         extensions = new ArrayList<String>();
         for (String val : extensionsList) {
            extensions.add(val);
         }
      }

      /**
       * The last index is taken before clearing, so the removal covers the old rows. The filter's
       * values are left untouched.
       */
      public void clear() {
         int last = getSize() - 1;
         extensions.clear();
         if (last >= 0) {
            fireIntervalRemoved(this, 0, last);
         }
      }

      /**
       * Duplicates are ignored. Otherwise the extension is appended and the filter's values are
       * replaced with a fresh copy of the whole list; for example, [doc] plus pdf sets the values
       * to [doc, pdf].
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
       * Collects the values first and removes them by value, as the presets model does, then
       * writes the remaining list back to the filter.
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

         // Events fire from the highest index down so each reported row is still valid: for rows 1
         // and 3, reporting 1 first would have moved the old row 3 to 2 before 3 is reported.
         for (int i = indexes.length - 1; i >= 0; i--) {
            fireIntervalRemoved(this, indexes[i], indexes[i]);
         }

         return removed;
      }

      @Override
      public Object getElementAt(int index) {
         return extensions.get(index);
      }

      @Override
      public int getSize() {
         return extensions.size();
      }

   }

   /**
    * Recursively search the tree for any references to the given filter name
    * and delete them
    * 
    * @param selectedIndices
    */
   private void deleteFilterReferences(int[] selectedIndices) {

      // Names are read from presetsModel by index, so this must run before the presets are
      // removed. Each name is searched for in both the selection tree and the exclusion tree.
      for (int index : selectedIndices) {

         // Get the filter name
         PresetFilterType filterType = presetsModel.getFilter(index);

         // the root node
         MutableTreeNode rootNode = ((MutableTreeNode) selectionModel.getRoot());

         deleteRefs(rootNode, selectionModel, filterType.getName());

         // the root node of the exclusion
         MutableTreeNode exRootNode = ((MutableTreeNode) exclusionModel
               .getRoot());
         deleteRefs(exRootNode, exclusionModel, filterType.getName());

      }
   }

   /**
    * Recursive search for filters of the given name
    * 
    * @param node
    *           the node to work with
    * @param model
    *           the model to use when deleting
    * @param name
    *           the name of the filter to match
    */
   private void deleteRefs(MutableTreeNode node, DefaultTreeModel model,
         String name) {

      // Only reference FilterNodes whose name equals the deleted preset's are detached, through
      // the tree model so that views are notified.
      if (node instanceof FilterNode) {

         FilterNode filter = (FilterNode) node;
         if (filter.isRef()) {

            if (name.equals(filter.getName())) {

               model.removeNodeFromParent(node);
            }
         }
      }

      // Children are copied first because a recursive call may detach one of them, which would
      // shift the indices a getChildAt loop depends on and skip the next child.
      List<MutableTreeNode> nodes = new ArrayList<MutableTreeNode>();

      for (int i = 0; i < node.getChildCount(); i++) {
         MutableTreeNode childNode = (MutableTreeNode) node.getChildAt(i);

         nodes.add(childNode);
      }

      for (MutableTreeNode chnode : nodes) {
         deleteRefs(chnode, model, name);
      }
   }

   public JideButton getAddExtensionButton() {
      return addExtensionButton;
   }

   /**
    * The setters replace the field only; the listeners and layout stay attached to the buttons
    * built in initComponents.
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
    * This method is called from within the constructor to initialize the form.
    * WARNING: Do NOT modify this code. The content of this method is always
    * regenerated by the Form Editor.
    */
   private void initComponents() {
      // JFormDesigner - Component initialization - DO NOT MODIFY
      // //GEN-BEGIN:initComponents
      panel = new JPanel();
      presetFiltersLabel = new JLabel();
      addFilterButton = new JideButton();
      scrollPane1 = new JScrollPane();
      filterList = new JList<Object>();
      deleteFilterButton = new JideButton();
      label1 = new JLabel();
      scrollPane2 = new JScrollPane();
      extensionList = new JList<Object>();
      addExtensionButton = new JideButton();
      deleteExtensionButton = new JideButton();
      CellConstraints cc = new CellConstraints();

      // ======== this ========
      setPreferredSize(new Dimension(482, 330));
      setOpaque(false);
      // One growing column and two rows, which the inner panel spans together.
      setLayout(new FormLayout("default:grow", "default, default:grow"));

      // ======== panel ========
      {
         panel.setOpaque(false);
         panel.setLayout(new FormLayout(new ColumnSpec[] {
               FormFactory.DEFAULT_COLSPEC,
               FormFactory.LABEL_COMPONENT_GAP_COLSPEC, new ColumnSpec(
                     ColumnSpec.FILL, Sizes.DEFAULT, 1.0),
               FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
               new ColumnSpec(Sizes.DLUX7),
               FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
               FormFactory.BUTTON_COLSPEC,
               FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
               new ColumnSpec(Sizes.DLUX7) },
               new RowSpec[] { new RowSpec(Sizes.DLUY14),
                     FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
                     FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
                     FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
                     FormFactory.LINE_GAP_ROWSPEC, new RowSpec(RowSpec.CENTER,
                           Sizes.DEFAULT, 1.0),
                     new RowSpec(RowSpec.TOP, Sizes.DLUY7, 0.0),
                     new RowSpec(Sizes.DLUY14), FormFactory.LINE_GAP_ROWSPEC,
                     FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
                     FormFactory.DEFAULT_ROWSPEC, FormFactory.LINE_GAP_ROWSPEC,
                     new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1.0),
                     new RowSpec(Sizes.DLUY7) }));

         // ---- presetFiltersLabel ----
         presetFiltersLabel.setText(ViewUtil
               .getMessage("fileselection.filters.useexplanation"));
         panel.add(presetFiltersLabel, cc.xy(3, 1));

         // ---- addFilterButton ----
         addFilterButton
               .setText(ViewUtil.getMessage("fileselection.add"));
         addFilterButton.setButtonStyle(1);
         panel.add(addFilterButton, cc.xy(7, 3));

         // ======== scrollPane1 ========
         {
            scrollPane1.setViewportView(filterList);
         }
         // The preset list sits in column 3 across rows 3 to 9, beside its add and delete buttons
         // in column 7 at rows 3 and 5.
         panel.add(scrollPane1, cc.xywh(3, 3, 1, 7));

         // ---- deleteFilterButton ----
         deleteFilterButton.setText(ViewUtil
               .getMessage("fileselection.tree.delete"));
         deleteFilterButton.setButtonStyle(1);
         panel.add(deleteFilterButton, cc.xy(7, 5));

         // ---- label1 ----
         label1.setText(ViewUtil
               .getMessage("fileselection.filters.extensions"));
         panel.add(label1, cc.xy(3, 11));

         // ======== scrollPane2 ========
         {
            scrollPane2.setViewportView(extensionList);
         }
         // The extension list spans rows 13 to 17, with its buttons in column 7 at rows 13 and 15.
         panel.add(scrollPane2, cc.xywh(3, 13, 1, 5));

         // ---- addExtensionButton ----
         addExtensionButton
               .setText(ViewUtil.getMessage("fileselection.add"));
         addExtensionButton.setButtonStyle(1);
         panel.add(addExtensionButton, cc.xy(7, 13));

         // ---- deleteExtensionButton ----
         deleteExtensionButton.setText(ViewUtil
               .getMessage("fileselection.tree.delete"));
         deleteExtensionButton.setButtonStyle(1);
         panel.add(deleteExtensionButton, cc.xy(7, 15));
      }
      add(panel, cc.xywh(1, 1, 1, 2));
      // JFormDesigner - End of component initialization
      // //GEN-END:initComponents
   }

   // JFormDesigner - Variables declaration - DO NOT MODIFY
   // //GEN-BEGIN:variables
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
   // JFormDesigner - End of variables declaration //GEN-END:variables
}

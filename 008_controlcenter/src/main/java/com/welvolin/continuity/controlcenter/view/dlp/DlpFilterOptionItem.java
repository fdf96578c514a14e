/*
 * Places a checkbox tree of DLP filters inside the options panel. The tree is built lazily and
 * seeded from the current model's filters. Each change to its checked paths rebuilds the filter
 * set and pushes it into the model, which refilters users and fires a change that the editor turns
 * into a panel refresh. The model is reached through the options panel's editor, so that editor
 * must be a DlpEditor holding a model before the tree is built.
 */
package com.welvolin.continuity.controlcenter.view.dlp;

import com.welvolin.continuity.controlcenter.view.OptionItem;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class DlpFilterOptionItem extends OptionItem {
	private final DlpOptionsPanel dlpOptionsPanel;
	private JPanel mainPanel;
	
	private DlpFilterTypesCheckboxTree dlpFilterTypesCheckboxTree;
	
	private FileTypesTreeSelectionListener fileTypesTreeSelectionListener = new FileTypesTreeSelectionListener();

	public DlpFilterOptionItem(final DlpOptionsPanel dlpOptionsPanel) {
		this.dlpOptionsPanel = dlpOptionsPanel;
	}

	@Override
	public JComponent createControl() {
		if (mainPanel == null) {
			final CellConstraints cc = new CellConstraints();

			// One growing column and one row, each framed by 4dlu gaps; the tree sits in cell (2,
			// 2).
			final FormLayout layout = new FormLayout("4dlu, fill:pref:grow", "4dlu, pref, 4dlu");
			mainPanel = new JPanel(layout);
			mainPanel.setOpaque(false);
			mainPanel.add(getFilterPanel(), cc.xy(2, 2));
		}
		return mainPanel;
	}

	private DlpFilterTypesCheckboxTree getFilterPanel() {
		if (dlpFilterTypesCheckboxTree == null) {
			dlpFilterTypesCheckboxTree = new DlpFilterTypesCheckboxTree();
			dlpFilterTypesCheckboxTree.getCheckBoxTreeSelectionModel().addTreeSelectionListener(fileTypesTreeSelectionListener);
			// Checks the boxes that match the model's filters, so a reopened view shows the
			// carried-over selection.
			dlpFilterTypesCheckboxTree.refresh(getDlpModel().getFilters());
		}
		return dlpFilterTypesCheckboxTree;
	}

	private class FileTypesTreeSelectionListener implements TreeSelectionListener {
		private Set<DlpFilter> dlpFilters;

		@Override
		public void valueChanged(final TreeSelectionEvent e) {
			// Rebuilt from scratch on every change. With nothing checked the paths are null, so
			// null is passed to the model, which then builds no filter predicates.
			dlpFilters = null;
			final TreePath[] selectionPaths = dlpFilterTypesCheckboxTree.getCheckBoxTreeSelectionModel().getSelectionPaths();
			if (selectionPaths != null) {
				dlpFilters = new HashSet<DlpFilter>();
				for (final TreePath path : selectionPaths) {
					if (path.getLastPathComponent() instanceof DefaultMutableTreeNode) {
						final DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
						addFilter(node);
					}
				}
			}
			getDlpModel().setFilterTypes(dlpFilters);
		}

		private void addFilter(final DefaultMutableTreeNode node) {
			if (node.isRoot()) {
				// A checked root stands for every filter, NO_DLP included, and duplicates from its
				// checked children collapse in the set. Nodes whose user object is not a DlpFilter
				// are skipped.
				dlpFilters.addAll(Arrays.asList(DlpFilter.values()));
			}
			else if (node.getUserObject() instanceof DlpFilter) {
				final DlpFilter filter = (DlpFilter) node.getUserObject();
				dlpFilters.add(filter);
			}
		}
	}

	private DlpModel getDlpModel() {
		final DlpEditor editor = (DlpEditor) dlpOptionsPanel.getEditor();
		return editor.getDlpModel();
	}
}

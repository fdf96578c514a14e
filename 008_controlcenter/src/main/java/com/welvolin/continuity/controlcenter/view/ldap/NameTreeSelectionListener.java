package com.welvolin.continuity.controlcenter.view.ldap;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.springframework.binding.form.support.DefaultFormModel;
import org.springframework.rules.constraint.property.PropertyConstraint;

/**
 * The tree selection listener for the treeview This object listens for checkbox
 * selection changes and then updates the bound model of the form to match
 */
public class NameTreeSelectionListener implements TreeSelectionListener {
	/** The reference back to the custom tree that this listener listens to */
	private NameTreeForm nameTreeForm;

	/**
	 * Create a new instance of the NameTreeSelectionListener
	 * 
	 * @param nameTreeForm
	 *            The reference back to the custom tree that this listener
	 *            listens to
	 */
	public NameTreeSelectionListener(final NameTreeForm nameTreeForm) {
		this.nameTreeForm = nameTreeForm;
	}

	/** {@inheritDoc} */
	public void valueChanged(final TreeSelectionEvent e) {
		// The whole checkbox selection is read on every event, not just the change the event
		// carries.
		NameTreeModel formObject = (NameTreeModel) nameTreeForm.getFormObject();

		// get the selected nodes from the tree
		List<LDAPName> selectedNames = new ArrayList<LDAPName>();
		TreePath[] selectionPaths = nameTreeForm.getTree()
				.getCheckBoxTreeSelectionModel().getSelectionPaths();
		// A null array means nothing is checked, and the model then gets an empty list.
		if (selectionPaths != null) {
			for (TreePath path : selectionPaths) {
				if (path.getLastPathComponent() instanceof DefaultMutableTreeNode) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
							.getLastPathComponent();

					// Nodes whose user object is not an LDAPName, such as the String root, are
					// skipped.
					if (node.getUserObject() instanceof LDAPName) {
						LDAPName ldapName = (LDAPName) node.getUserObject();
						selectedNames.add(ldapName);
					}
				}
			}
		}

		// update the form model objects selected name
		formObject.setSelectedNames(selectedNames);
		// This is null when the rule was not registered, and enablement is then left as it is.
		PropertyConstraint propertyConstraint = formObject
				.getPropertyConstraint(NameTreeModel.FLD_SELECTEDNAMES);
		if (propertyConstraint != null) {
			if (!propertyConstraint.test(formObject)) {
				// A failing selection always disables the dialog.
				if (nameTreeForm.getDialog().isEnabled()) {
					nameTreeForm.getDialog().setEnabled(false);
				}
			} else {
				DefaultFormModel formModel = (DefaultFormModel) nameTreeForm
						.getFormModel();
				// The dialog is re-enabled only when the whole form validates without errors;
				// otherwise it stays disabled.
				if (formModel.isValidating()
						&& !formModel.getValidationResults().getHasErrors()) {
					nameTreeForm.getDialog().setEnabled(true);
				}
			}
		}
	}
}

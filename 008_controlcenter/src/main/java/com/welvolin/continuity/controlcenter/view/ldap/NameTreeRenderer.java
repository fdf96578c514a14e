/*
 * Draws each name-tree cell with the default Swing renderer, then replaces the icon, and for LDAP
 * names the text, based on the node's user object. The images are fetched from the owning
 * NameTreeForm on every call. A String user object gets the root image. An LDAPName shows its
 * value and takes an image chosen from its RDN type and type flags. Any other node keeps the
 * default look.
 */
package com.welvolin.continuity.controlcenter.view.ldap;

import java.awt.Component;
import java.awt.Image;

import javax.naming.NamingException;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the nodes in the name tree
 * 
 */
public class NameTreeRenderer extends DefaultTreeCellRenderer {
	/** The serial version id of the class */
	private static final long serialVersionUID = 5216590435247420961L;
	/** The reference back to the custom tree that this renderer renders */
	private NameTreeForm nameTreeForm;

	/**
	 * Create a new instance of the NameTreeRenderer
	 * 
	 * @param nameTreeForm
	 *            The reference back to the custom tree that this renderer
	 *            renders
	 */
	public NameTreeRenderer(final NameTreeForm nameTreeForm) {
		super();
		this.nameTreeForm = nameTreeForm;
	}

	/** {@inheritDoc} */
	public Component getTreeCellRendererComponent(final JTree tree,
			final Object value, final boolean sel, final boolean expanded,
			final boolean leaf, final int row, final boolean hasFocus) {
		// The superclass sets the default text, icon and selection colours; only the icon, and the
		// text for LDAP names, are changed below.
		Component component = super.getTreeCellRendererComponent(tree, value,
				sel, expanded, leaf, row, hasFocus);
		if (component instanceof JLabel) {
			JLabel label = (JLabel) component;
			Image root = nameTreeForm.getTreeRootImage();
			Image dc = nameTreeForm.getTreeDCImage();
			Image cn = nameTreeForm.getTreeCNImage();
			Image ou = nameTreeForm.getTreeUsersImage();
			Image other = nameTreeForm.getTreeLeafImage();
			Image user = nameTreeForm.getTreeUserImage();
			Object object = null;
			// A node that is not a DefaultMutableTreeNode leaves object null, so neither branch
			// below applies.
			if (value instanceof DefaultMutableTreeNode) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
				object = node.getUserObject();

			}
			if (object instanceof String) {
				label.setIcon(new ImageIcon(root));
			} else if (object instanceof LDAPName) {
				LDAPName name = (LDAPName) object;
				try {
					label.setText(name.getValue());
					// The checks run in order and the first match wins. An OU or DC type beats any
					// type flag. CN entries named USERS or BUILTIN, in any case, use the OU image
					// even when flagged as groups. If nothing matches, the default icon stays.
					if (name.getType().equalsIgnoreCase("OU")) {
						label.setIcon(new ImageIcon(ou));
					} else if (name.getType().equalsIgnoreCase("DC")) {
						label.setIcon(new ImageIcon(dc));
					} else if (name.getType().equalsIgnoreCase("CN")
							&& (name.getValue().equalsIgnoreCase("USERS") || name
									.getValue().equalsIgnoreCase("BUILTIN"))) {
						label.setIcon(new ImageIcon(ou));
					} else if (name.isOfTypeGroup()) {
						label.setIcon(new ImageIcon(cn));
					} else if (name.isOfTypeOrganizationalUnit()) {
						label.setIcon(new ImageIcon(ou));
					} else if (name.isOfTypeUser()) {
						label.setIcon(new ImageIcon(user));
					} else if (name.isOfTypeTop()) {
						label.setIcon(new ImageIcon(other));
					}
				} catch (NamingException ex) {
					// A NamingException keeps whatever text is already set and falls back to the
					// leaf image.
					label.setIcon(new ImageIcon(other));
				}
			}

		}
		return component;
	}
}

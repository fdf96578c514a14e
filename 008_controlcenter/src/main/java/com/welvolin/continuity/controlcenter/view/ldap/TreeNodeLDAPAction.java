/*
 * Turns each LDAP search result passed to execute into a path of nodes under a given root of a
 * CheckBoxTree, adding only the parts of the path that are missing. The distinguished name is
 * walked one RDN at a time from the most significant end. buildDCName rebuilds the DN up to the
 * current RDN, and that DN goes into the LDAPName stored in each node. The RDN type picks the node
 * kind: DC, OU, one of the configured CN container names, or anything else. Without search text,
 * OU nodes load lazily: expanding one runs a new instance of this action under the OU's relative
 * DN with the same filter.
 */
package com.welvolin.continuity.controlcenter.view.ldap;

import com.welvolin.continuity.common.util.ldap.DefaultLDAPTemplate;
import com.welvolin.continuity.common.util.ldap.LDAPAction;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jidesoft.swing.CheckBoxTree;

import java.util.Enumeration;
import java.util.List;

import javax.naming.InvalidNameException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

/**
 * The tree node ldap action This class implements the LDAPAction interface, to
 * take in name object and transforms the object into a tree node in the name
 * tree
 * 
 */
public class TreeNodeLDAPAction implements LDAPAction {
	private CheckBoxTree tree;
	private DefaultTreeModel model;
	private MutableTreeNode root;
	private DefaultLDAPTemplate ldapTemplate;
	private String filter;
	/**
	 * When true, OU nodes are plain nodes filled only by the current search; when false, they are
	 * lazy nodes that query LDAP when expanded.
	 */
	private boolean searchTextIsSpecified;

	public TreeNodeLDAPAction(final CheckBoxTree tree,
			final DefaultTreeModel model, final MutableTreeNode root,
			final DefaultLDAPTemplate ldapTemplate, final String filter,
			final boolean searchTextIsSpecified) {
		this.tree = tree;
		this.model = model;
		this.root = root;
		this.ldapTemplate = ldapTemplate;
		this.filter = filter;
		this.searchTextIsSpecified = searchTextIsSpecified;
	}

	/** Convert ldap object to a tree node */
	public void execute(final Object obj, final DirContext context) {
		try {
			LdapName name = null;
			Attributes attributes = null;
			// Only SearchResult objects are handled; any other object leaves name null and is
			// skipped. The DirContext argument is not used.
			if (obj instanceof SearchResult) {
				name = new LdapName(((SearchResult) obj).getNameInNamespace());
				attributes = ((SearchResult) obj).getAttributes();
			}

			if (name == null) {
				return; // name is null
			}

			// getRdns lists the RDNs from rightmost to leftmost, so for
			// CN=Alice,OU=Staff,DC=example,DC=com the loop sees DC=com, DC=example, OU=Staff, then
			// CN=Alice.
			List<Rdn> names = name.getRdns();
			String dcName = "";

			// This local cursor shadows the field. Each step moves it to an existing or newly
			// inserted child, so the next RDN is placed beneath it.
			MutableTreeNode root = this.root;

			for (Rdn rdn : names) {
			    // In the example, dcName grows to DC=com, then DC=example,DC=com, then
			    // OU=Staff,DC=example,DC=com.
			    dcName = buildDCName(dcName, rdn);
                                      
                        // check to see if the name already exists                
                        if (containsName(root, rdn)) {                                   
                                 // Matching an existing child first means a later result with the
                                 // same prefix reuses those nodes instead of adding duplicates.
                                 root = getNode(root, rdn);                                   
                        } else if (isDCNode(rdn)) {
                                 // otherwise check/create according to type
                                 root = createDCNode(dcName, rdn, attributes, root);                                  
                        } else if (isOrganizationalUnitNode(rdn)) {
                                 root = createOrganizationalUnitNode(dcName, rdn, attributes, root);                                  
                        } else if (isLeafNode(rdn)) {
                                 root = createLeafNode(dcName, rdn, attributes, root);                                   
                        } else {
                                 root = createOtherNode(dcName, rdn, attributes, root);
                        }
			}
		} catch (Exception ex) {
            // Any failure is published as an ExceptionEvent and not rethrown. Nodes already
            // inserted for this result stay in the tree.
            ApplicationContextUtils.publishEvent(new ExceptionEvent(ex));
		}
	}

	/** Check if the rdn is a DC node */
	private boolean isDCNode(Rdn rdn) {
			// The type comparison is exact and case-sensitive, so a lower-case dc ends up in
			// createOtherNode.
			return rdn.getType().equals("DC");
	}

	/** Insert a DC node */
	private MutableTreeNode createDCNode(String dcName, Rdn rdn,
			  Attributes attributes, MutableTreeNode root) throws InvalidNameException {
			 // The node's LDAPName gets the current RDN, the DN up to and including it, and the
			 // attributes of the whole search result rather than of this DC entry.
			 LDAPName topName = new LDAPName(rdn, new LdapName(dcName), attributes);
			 topName.setOfTypeTop();       
			 root = createNode(root, topName);    
			 return root;
	}

	/** Check if the rdn is an organisational unit node */
	private boolean isOrganizationalUnitNode(Rdn rdn) {
			return rdn.getType().equals("OU");
	}

	/** Insert an organisational unit node */
	private MutableTreeNode createOrganizationalUnitNode(String dcName, Rdn rdn,
			  Attributes attributes, MutableTreeNode root) throws InvalidNameException {
		LDAPName ouName = createOrganizationalUnitObject(attributes, dcName, rdn);                                    
		DefaultMutableTreeNode child;                                         
        // For OU=Staff,DC=example,DC=com this gives OU=Staff, which the lazy node uses as its
        // search base.
        String relativeRD = trimToRelativeDN(dcName);
		if (searchTextIsSpecified) {                                                
			child = new DefaultMutableTreeNode(ouName, true);               
		}                                         

		else {
                        child = new LDAPLazyLoadingTreeNode(ouName, relativeRD);
		}                                          
		// Inserting at the end keeps children in the order the results arrive. The new child
		// becomes the cursor.
		root.insert(child, root.getChildCount());                                  
		root = child;   
		return root;
	}

	/** Create an Ldap object for the node */
	private LDAPName createOrganizationalUnitObject(Attributes attributes,
			String dcName, Rdn rdn) throws InvalidNameException {
		LDAPName ouName = new LDAPName(rdn, new LdapName(dcName), attributes);                              
		ouName.setOfTypeOrganizationalUnit();                                       
		return ouName;
	}

	/** Create other node(not root, ou or leaf) */
	private MutableTreeNode createOtherNode(String dcName, Rdn rdn,
			   Attributes attributes, MutableTreeNode root) throws InvalidNameException {
	 LDAPName ldapName = new LDAPName(rdn, new LdapName(dcName), attributes);
	 root = createNode(root, ldapName);    
	 return root;
	}

	/** Check if the rdn is one of the well-known CN containers */
	private boolean isLeafNode(Rdn rdn) {
			// Container names come from the message bundle and must match exactly. A CN that
			// matches none of them becomes an other node.
			return rdn.getType().equals("CN")
				&& (rdn.getValue().equals(ViewUtil.getMessage("treeNodeLDAPAction.users"))
						|| rdn.getValue().equals(ViewUtil.getMessage("treeNodeLDAPAction.builtin"))
						|| rdn.getValue().equals(ViewUtil.getMessage("treeNodeLDAPAction.computers"))
						|| rdn.getValue().equals(ViewUtil.getMessage("treeNodeLDAPAction.foreignsecurityprincipals"))
						|| rdn.getValue().equals(ViewUtil.getMessage("treeNodeLDAPAction.security.groups")));
	}

	/** Create the users node */
	private MutableTreeNode createLeafNode(String dcName, Rdn rdn,
			 Attributes attributes, MutableTreeNode root) throws InvalidNameException {
	 LDAPName name = new LDAPName(rdn, new LdapName(dcName), attributes);  
	 // Container entries are flagged as organizational units, but unlike real OUs they are plain
	 // nodes that never load lazily.
	 name.setOfTypeOrganizationalUnit();  
	 root = createNode(root, name);    
	 return root;
	}

	/** Create a tree node */
	private MutableTreeNode createNode(MutableTreeNode root, LDAPName name) {
			 // allowsChildren is true, so later RDNs can be inserted beneath this node.
			 DefaultMutableTreeNode child 
			         = new DefaultMutableTreeNode(name, true);
			
			 root.insert(child, root.getChildCount());
			 root = child;
			 
			 return root;
	}
	

	/** Trim the DC components off the name, leaving the relative part */
	private String trimToRelativeDN(String dcName) {
			// The DN must contain DC= with at least one character before it; that character, the
			// comma, is dropped as well. With no DC=, or with a DN that starts with DC=, substring
			// throws and execute publishes the exception.
			int i = dcName.indexOf("DC=");
			return dcName.substring(0, i - 1);
	}
	

	/** Prepend the rdn to the distinguished name built so far */
	private String buildDCName(String dcName, Rdn rdn) {
			// The method prepends because RDNs arrive most significant first. The value is escaped
			// so commas or plus signs inside it keep the rebuilt DN well formed.
			if (dcName.length() > 0) {
					dcName = "," + dcName;
			}
			dcName = rdn.getType() + "=" + Rdn.escapeValue(rdn.getValue())
				+ dcName;
			return dcName;
	}
	
	/** Check if the parent has a child with the specified name */
    private boolean containsName(
                    MutableTreeNode node, Rdn name) {
            Object element;
            Enumeration<?> children = node.children();
            while (children.hasMoreElements()) {
                    // If the child node is a ldap name
                    element = children.nextElement();
                    // Every child must be a DefaultMutableTreeNode, or the cast throws. Children
                    // that hold a raw Rdn are matched as well.
                    if (((DefaultMutableTreeNode) element).getUserObject() instanceof LDAPName) {
                            DefaultMutableTreeNode child 
                            = (DefaultMutableTreeNode) element;  
                            LDAPName n = (LDAPName) child.getUserObject();
                            if (n.getName().equals(name)) {
                                    return true;
                            }
                    } else if (((DefaultMutableTreeNode) element).getUserObject() instanceof Rdn) {
                            Rdn n = (Rdn) ((DefaultMutableTreeNode) element)
                            .getUserObject();
                            if (n.equals(name)) {
                                    return true;
                            }
                    }
            }

            return false;
    }
    
    /** Retrieve the child with the specified name */
    private DefaultMutableTreeNode getNode(
                    MutableTreeNode node, Rdn name) {
            Object element;
            Enumeration<?> children = node.children();
            while (children.hasMoreElements()) {
                    // If the child node is a ldap name
                    element = children.nextElement();
                    // Only LDAPName children are searched here. null is returned when none of them
                    // matches.
                    if (((DefaultMutableTreeNode) element).getUserObject() instanceof LDAPName) {
                            DefaultMutableTreeNode child 
                            = (DefaultMutableTreeNode) element;  
                            LDAPName n = (LDAPName) child.getUserObject();
                            if (n.getName().equals(name)) {
                                    return child;
                            }
                    } 
            }
            return null;
    }
    
    /** An LDAP lazy loading tree node */
    private class LDAPLazyLoadingTreeNode 
        extends LazyLoadingTreeNode {
        /**
         * Holds the relative DN from trimToRelativeDN, used as the search base when this node
         * loads its children.
         */
        private final String cn;

        /** Create an LDAP lazy loading tree node */
        public LDAPLazyLoadingTreeNode(LDAPName dn,
            final String cn) {
            // Passes the outer action's tree field; the parameter of the same name exists only
            // inside loadChildren.
            super(dn, tree);
            this.cn = cn;
        }
    
        /** {@inheritDoc} */
        public Long loadChildren(
                CheckBoxTree tree, 
                MutableTreeNode root, MutableTreeNode currentNode) {
            long result = 0;
            try {
                // The new action shares this instance's template, filter and search flag, so
                // nested OUs load lazily too. Results carry full DNs, so the walk restarts at the
                // given root and reuses existing nodes through containsName.
                LDAPAction action = new TreeNodeLDAPAction(
                        tree, 
                        (DefaultTreeModel)tree.getModel(),
                        root, 
                        ldapTemplate,
                        filter,
                        searchTextIsSpecified);   
                // The count returned by iterate is passed back unchanged as the result of the
                // load.
                result = ldapTemplate.iterate(action, cn, filter,
                        ldapTemplate.getSearchControl());              
            } catch (Exception ex) {
                // Unlike execute, which publishes its errors, a failed load reaches the caller
                // wrapped in a RuntimeException.
                throw new RuntimeException(
                "Could not retrieve details from LDAP.", ex);                                          
            }

            return result;
        }  
    }
}

/*
 * Swing form for picking an LDAP server, typing an optional search text and filling a checkbox
 * tree with matching directory entries fetched in the background. Choosing a different server,
 * pressing Enter in the search field or running the load command all reach loadTree. loadTree
 * clears the tree, commits the form and starts a SwingWorker that queries the server and feeds
 * results into the shared tree model through TreeNodeLDAPAction. When the worker finishes it
 * refreshes and expands the tree, hides the delayed progress dialog, reports errors and shows or
 * hides the "no results" overlay. The show* and loadFirstServer flags are read only while the
 * panes are first built, so they must be set before createFormControl runs.
 */
package com.welvolin.continuity.controlcenter.view.ldap;

import com.welvolin.continuity.common.util.ldap.DefaultLDAPTemplate;
import com.welvolin.continuity.controlcenter.component.ComponentFactory;
import com.welvolin.continuity.controlcenter.component.QuotaBinder;
import com.welvolin.continuity.controlcenter.exception.InvalidLDAPServerException;
import com.welvolin.continuity.controlcenter.exception.LDAPAuthenticationFailedException;
import com.welvolin.continuity.controlcenter.view.DynamicObjectAdapterFactory;
import com.welvolin.continuity.controlcenter.view.ProgressDialog;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.Wrapper;
import com.welvolin.continuity.controlcenter.view.policy.PolicyCompositeView;
import com.welvolin.continuity.controlcenter.view.user.QuotaEditPanel;
import com.welvolin.continuity.core.domain.LDAPServer;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.CheckBoxTree;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialLineBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.naming.AuthenticationException;
import javax.naming.directory.SearchControls;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.config.CommandButtonLabelInfo;
import org.springframework.richclient.command.config.CommandFaceDescriptor;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.Binding;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;
import org.springframework.richclient.tree.TreeUtils;

/**
 * Runs on an unbuffered form model over a NameTreeModel, which the code reads for its servers,
 * selected server, policy keys, default quota and result count.
 */
public class NameTreeForm extends AbstractForm {

	/**
	 * Suffixes appended to the form id to build message keys, so an id of "x" gives a header key
	 * of "x.header.header.label".
	 */
	private static final String HEADER_LABEL = ".header.header.label";

	private static final String SEARCH_LABEL = ".search.header.label";

	private static final String DETAILS_LABEL = ".details.header.label";

	private static final String QUOTA_LABEL = ".quota.header.label";

	private static final String POLICY_LABEL = ".policy.header.label";

	private static final String ROOT_LABEL = ".tree.root.label";

	/**
	 * Image keys resolved through ViewUtil.getImage by the getTree*Image accessors below.
	 */
	private static final String IMAGE_TREE_ROOT = "user.ldap.tree.root.icon";

	private static final String IMAGE_TREE_LEAF = "user.ldap.tree.leaf.icon";

	private static final String IMAGE_TREE_DC = "user.ldap.tree.dc.icon";

	private static final String IMAGE_TREE_CN = "user.ldap.tree.cn.icon";

	private static final String IMAGE_TREE_USERS = "user.ldap.tree.users.icon";

	private static final String IMAGE_TREE_USER = "user.icon";

	private Binding serversBinding;

	private JPanel contentPane;

	/**
	 * Package-private combo box taken from serversBinding; loadTree and ReloadTreeItemListener
	 * read the selected server from it.
	 */
	JComboBox serversField;

	private QuotaEditPanel quotaField;

	private JLabel searchLabel = new JLabel(ViewUtil.getMessage("import.ad.groups.search"));

	/**
	 * Its text is turned into the LDAP filter by getSearch, and whether it is blank decides the
	 * search scope and how the tree is expanded.
	 */
	JTextField searchField = new JTextField();

	private CheckBoxTree tree;

	/**
	 * Created once in getTreeModel and shared by the tree, clearRoot and the background
	 * TreeNodeLDAPAction.
	 */
	private DefaultTreeModel model;

	private DefaultMutableTreeNode root;

	private JScrollPane treePane;

	private NameTreeDialog dialog;

	private ProgressDialog progressDialog;

	private ActionCommand loadCommand;

	private ActionCommand resetCommand;

	private ActionCommand addCommand;

	private ActionCommand editCommand;

	/**
	 * Set true by the worker's done() and reset to false when the delayed progress dialog is
	 * shown; hideStatusDialog waits for it to be true.
	 */
	private boolean done = false;

	/**
	 * Like the three flags below, read only while createFormControl first builds the panes, so
	 * later changes have no effect on an already built form.
	 */
	private boolean loadFirstServer = false;

	private boolean showDefaultQuota = false;

	private boolean showPolicyPanel = false;

	private boolean showMaintainServers = false;

	private JPanel detailsPane;

	/**
	 * Transparent label panel laid over the tree; the worker makes it visible when a search
	 * returns nothing.
	 */
	private JPanel noResultsPane;

	/**
	 * @param id
	 *            The id of this form.
	 */
	public NameTreeForm(String id) {
		this(new NameTreeModel(), id);
	}

	/**
	 * @param formModel
	 *            The object holding the presentation logic for the form.
	 * @param id
	 *            The id of this form.
	 */
	public NameTreeForm(NameTreeModel formModel, String id) {
		// The unbuffered model writes bound values straight to the NameTreeModel instead of
		// holding them until commit.
		super(FormModelHelper.createUnbufferedFormModel(formModel), id);
	}

	public NameTreeDialog getDialog() {
		return dialog;
	}

	public void setDialog(NameTreeDialog dialog) {
		this.dialog = dialog;
	}

	public void setLoadFirstServer(boolean loadFirstServer) {
		this.loadFirstServer = loadFirstServer;
	}

	public void setShowDefaultQuota(boolean showDefaultQuota) {
		this.showDefaultQuota = showDefaultQuota;
	}

	public void setShowPolicyPanel(boolean showPolicyPanel) {
		this.showPolicyPanel = showPolicyPanel;
	}

	public void setShowMaintainServers(boolean showMaintainServers) {
		this.showMaintainServers = showMaintainServers;
	}

	@Override
	protected JComponent createFormControl() {
		// Build the individual panes only once
		if (contentPane == null) {
			CellConstraints cc = new CellConstraints();
			// One column with five content rows separated by 4dlu gaps; only row 5, the tree,
			// grows, and rows 7 and 9 stay empty when the quota or policy pane is switched off.
			FormLayout layout = new FormLayout("fill:pref:grow(1.0)",
					"pref, 4dlu, pref, 4dlu, fill:pref:grow(1.0), 4dlu, pref, 4dlu, pref");
			contentPane = new JPanel(layout);
			contentPane.setPreferredSize(new Dimension(400, 400));
			contentPane.add(getHeaderPane(), cc.xy(1, 1));
			contentPane.add(getSearchPane(), cc.xy(1, 3));
			contentPane.add(getDetailsPane(), cc.xy(1, 5));
			if (showDefaultQuota) {
				contentPane.add(getQuotaPane(), cc.xy(1, 7));
			}
			if (showPolicyPanel) {
				contentPane.add(getPolicyPane(), cc.xy(1, 9));
			}
		}
		return contentPane;
	}

	/**
	 * Creates and returns the header pane containing a combo box from which to select an existing server.
	 * 
	 * @return The newly constructed header pane.
	 */
	protected JComponent getHeaderPane() {
		CellConstraints cc = new CellConstraints();
		// Seven columns leave cells 5 and 7 for the add and edit buttons; without server
		// maintenance only label and combo box are laid out.
		FormLayout layout = new FormLayout(showMaintainServers ? "pref, 4dlu, fill:pref:grow(1.0), 4dlu, pref, 4dlu, pref"
		        : "pref, 4dlu, fill:pref:grow(1.0)", "fill:pref:grow(1.0)");
		JPanel panel = new JPanel(layout);

		panel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1), ViewUtil
		        .getMessage(getId() + HEADER_LABEL), JideTitledBorder.LEFT, JideTitledBorder.TOP));

		SwingBindingFactory bf = new SwingBindingFactory(getFormModel());

		// create a combo box binding that displays entries in the 'servers' list of the form backing object.
		serversBinding = bf.createBoundComboBox("selectedServer", getServers());
		serversField = (JComboBox) serversBinding.getControl();
		// The first server is selected before the item listener is attached, so this preselection
		// does not trigger a tree load.
		if (loadFirstServer && serversField.getItemCount() > 0) {
			serversField.setSelectedIndex(0);
		}

		// The listener records the current selection when it is created, so re-choosing the
		// preselected server later does not reload the tree.
		serversField.addItemListener(new ReloadTreeItemListener());

		// add a label for the server combo box field using the settings for its property name
		panel.add(ComponentFactory.createLabelFor(serversBinding.getProperty(), serversField), cc.xy(1, 1));
		panel.add(serversField, cc.xy(3, 1));

		if (showMaintainServers) {
			panel.add(getAddCommand().createButton(), cc.xy(5, 1));
			panel.add(getEditCommand().createButton(), cc.xy(7, 1));
		}

		return panel;
	}

	/**
	 * Creates and returns a search pane.
	 * 
	 * @return The newly constructed search pane.
	 */
	protected JComponent getSearchPane() {
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout("pref, 4dlu, fill:pref:grow(1.0), 4dlu, pref, 4dlu, pref",
		        "pref, 4dlu, fill:pref:grow(1.0)");
		JPanel panel = new JPanel(layout);

		panel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1), ViewUtil
		        .getMessage(getId() + SEARCH_LABEL), JideTitledBorder.LEFT, JideTitledBorder.TOP));

		// Enter runs the same search as the load button, using whatever text is in the field at
		// key release.
		searchField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					loadTree();
				}
			}
		});

		// add a label for the search field
		panel.add(searchLabel, cc.xy(1, 1));
		// The field spans columns 3 to 7, so the load and reset buttons in row 3 sit beneath its
		// right end.
		panel.add(searchField, cc.xyw(3, 1, 5));

		panel.add(getLoadCommand().createButton(), cc.xy(5, 3));
		panel.add(getResetCommand().createButton(), cc.xy(7, 3));

		return panel;
	}

	/**
	 * Creates if necessary and returns the details pane overlaying the tree and the "no results" pane.
	 * 
	 * @return The details panel.
	 */
	protected JComponent getDetailsPane() {
		CellConstraints cc = new CellConstraints();
		if (detailsPane == null) {
			detailsPane = new JPanel();
			// OverlayLayout stacks the children; the "no results" pane is added first so Swing
			// paints it over the tree scroll pane.
			OverlayLayout layout = new OverlayLayout(detailsPane);
			detailsPane.setLayout(layout);
			detailsPane.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1),
			        ViewUtil.getMessage(getId() + DETAILS_LABEL), JideTitledBorder.LEFT, JideTitledBorder.TOP));
			detailsPane.add(getDetailsNoResultsPane());
			detailsPane.add(getTreePane(), cc.xy(1, 1));
		}
		return detailsPane;
	}

	/**
	 * Creates and returns a details pane overlaying the tree and a "no results" label.
	 * 
	 * @return The newly constructed details panel.
	 */
	protected JComponent getDetailsTreePane() {
		// Unlike getDetailsPane this builds a new panel on every call, while still placing the
		// single shared scroll pane from getTreePane in it.
		CellConstraints cc = new CellConstraints();

		JPanel panel = new JPanel();
		OverlayLayout layout = new OverlayLayout(panel);
		panel.setLayout(layout);

		panel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1), ViewUtil
		        .getMessage(getId() + DETAILS_LABEL), JideTitledBorder.LEFT, JideTitledBorder.TOP));

		JLabel noResultsFoundLabel = new JLabel(ViewUtil.getMessage("nameTreeForm.noResultsFound.label"));
		noResultsFoundLabel.setFont(noResultsFoundLabel.getFont().deriveFont(Font.BOLD));
		panel.add(noResultsFoundLabel);

		panel.add(getTreePane(), cc.xy(1, 1));

		return panel;
	}

	protected JComponent getDetailsNoResultsPane() {
		if (noResultsPane == null) {
			CellConstraints cc = new CellConstraints();

			// The two outer columns grow equally, which centres the label in column 2.
			FormLayout layout = new FormLayout("fill:pref:grow(0.5),pref,fill:pref:grow(0.5)", "fill:pref:grow(1.0)");
			noResultsPane = new JPanel(layout);
			noResultsPane.setBackground(Color.WHITE);
			JLabel noResultsFoundLabel = new JLabel(ViewUtil.getMessage("nameTreeForm.noResultsFound.label"));
			noResultsFoundLabel.setFont(noResultsFoundLabel.getFont().deriveFont(Font.BOLD));
			noResultsPane.add(noResultsFoundLabel, cc.xy(2, 1));
			// Non-opaque so the tree stays visible behind it, and hidden until a search comes back
			// empty.
			noResultsPane.setOpaque(false);
			noResultsPane.setVisible(false);
		}

		return noResultsPane;
	}

	/**
	 * Creates if necessary and then returns the scroll pane for a checkbox tree.
	 * 
	 * @return The newly constructed scroll pane.
	 */
	protected JScrollPane getTreePane() {
		if (treePane == null) {
			treePane = new JScrollPane(getTree());
			// A tiny preferred size keeps the tree from driving the form's size; the growing
			// layout row supplies the real space.
			treePane.setPreferredSize(new Dimension(10, 10));
		}
		return treePane;
	}

	/**
	 * Creates if necessary and then returns a checkbox tree.
	 * 
	 * @return The newly constructed tree.
	 */
	protected CheckBoxTree getTree() {
		if (tree == null) {
			// The tree is built once over the shared model and renderer, so later searches only
			// change the nodes under the root.
			tree = new CheckBoxTree(getTreeModel());
			tree.setCellRenderer(new NameTreeRenderer(this));
			tree.setExpandsSelectedPaths(true);
			tree.getCheckBoxTreeSelectionModel().addTreeSelectionListener(new NameTreeSelectionListener(this));
			// With dig-in off, checking a node does not check or uncheck its children; each entry
			// is chosen on its own.
			tree.setDigIn(false);
			tree.setShowsRootHandles(true);
			// The root is hidden while its handles are shown, so the top-level directory entries
			// look like separate roots.
			tree.setRootVisible(false);
		}
		return tree;
	}

	/**
	 * Creates and returns the quota pane.
	 * 
	 * @return The newly constructed quota panel.
	 */
	protected JComponent getQuotaPane() {
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout("80dlu, 4dlu, pref:grow", "pref");
		JPanel panel = new JPanel(layout);

		panel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1), ViewUtil
		        .getMessage(getId() + QUOTA_LABEL), JideTitledBorder.LEFT, JideTitledBorder.TOP));

		// quota field
		JLabel sizeLabel = ComponentFactory.createLabelFor("defaultQuota", getQuotaField());
		// getQuotaField is called here, while the label is created, which is what creates
		// quotaField before the next line adds it.
		panel.add(sizeLabel, cc.xy(1, 1));
		panel.add(quotaField, cc.xy(3, 1));

		return panel;
	}

	protected JComponent getQuotaField() {
		if (quotaField == null) {
			quotaField = new QuotaEditPanel();
			QuotaBinder binder = new QuotaBinder();
			// Binds the quota panel to the defaultQuota property with an empty context map and
			// then passes the binding to the form's binding factory interceptBinding.
			Binding binding = binder.bind(quotaField, getFormModel(), "defaultQuota", new HashMap<String, Object>());
			((SwingBindingFactory) getBindingFactory()).interceptBinding(binding);
		}
		return quotaField;
	}

	protected JComponent getPolicyPane() {
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout("80dlu, 4dlu, pref:grow", "pref");
		JPanel panel = new JPanel(layout);

		panel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1), ViewUtil
		        .getMessage(getId() + POLICY_LABEL), JideTitledBorder.LEFT, JideTitledBorder.TOP));

		SwingBindingFactory bf = (SwingBindingFactory) getBindingFactory();

		// The combo box edits policyKey, lists the policyKeys collection and shows each entry's
		// policyName.
		Binding policy = bf.createBoundComboBox("policyKey", "policyKeys", "policyName");
		JComponent policyField = policy.getControl();

		applySelectedPolicy(policyField);

		// add a label for the policy combo box field using the setting for its property name
		panel.add(ComponentFactory.createLabelFor(policy.getProperty(), policyField), cc.xy(1, 1));
		panel.add(policyField, cc.xy(3, 1));
		return panel;
	}

	protected ProgressDialog getProgressDialog() {
		if (progressDialog == null) {
			// Created lazily with its title and wait messages and then reused for every search.
			progressDialog = new ProgressDialog(ViewUtil.getMessage("nameTreeForm.retrieving"), ViewUtil
			        .getMessage("nameTreeForm.retrievingdot"), ViewUtil
			        .getMessage("nameTreeForm.please.wait.while.the.organizational.units.are.retrieved"));
		}

		return progressDialog;
	}

	/**
	 * Queues a task on the event thread that polls done every 10 ms and then hides the progress
	 * dialog if one was ever created; the worker sets done before calling this, so in that path
	 * the loop ends at once.
	 */
	protected void hideStatusDialog() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				while (!done) {
					try {
						Thread.sleep(10);
					} catch (Exception e) {
						;
					}
				}

				if (progressDialog != null) {
					progressDialog.hideProgress();
				}
			}
		});

	}

	/**
	 * Retrieves the image associated with the tree roots.
	 * 
	 * @return The tree root image.
	 */
	protected Image getTreeRootImage() {
		return ViewUtil.getImage(IMAGE_TREE_ROOT);
	}

	/**
	 * Retrieves the image associated with the tree leaves.
	 * 
	 * @return The tree leaf image.
	 */
	protected Image getTreeLeafImage() {
		return ViewUtil.getImage(IMAGE_TREE_LEAF);
	}

	/**
	 * Retrieves the image associated with a DC element.
	 * 
	 * @return The tree DC image.
	 */
	protected Image getTreeDCImage() {
		return ViewUtil.getImage(IMAGE_TREE_DC);
	}

	/**
	 * Retrieves the image associated with a CN element.
	 * 
	 * @return The tree CN image.
	 */
	protected Image getTreeCNImage() {
		return ViewUtil.getImage(IMAGE_TREE_CN);
	}

	/**
	 * Retrieves the image associated with a users element.
	 * 
	 * @return The tree users image.
	 */
	protected Image getTreeUsersImage() {
		return ViewUtil.getImage(IMAGE_TREE_USERS);
	}

	/**
	 * Retrieves the image associated with a user element.
	 * 
	 * @return The tree user image.
	 */
	protected Image getTreeUserImage() {
		return ViewUtil.getImage(IMAGE_TREE_USER);
	}

	/**
	 * Returns the server selection binding.
	 * 
	 * @return The server selection binding.
	 */
	Binding getServersBinding() {
		return serversBinding;
	}

	/**
	 * Creates and returns a tree model.
	 * 
	 * @return The newly created model.
	 * @see #getRoot()
	 */
	protected DefaultTreeModel getTreeModel() {
		if (model == null) {
			model = new DefaultTreeModel(getRoot());
		}
		return model;
	}

	/**
	 * Creates and returns the root node of the tree.
	 * 
	 * @return The tree's root.
	 */
	protected DefaultMutableTreeNode getRoot() {
		if (root == null) {
			root = new DefaultMutableTreeNode(getMessage(getId() + ROOT_LABEL));
		}
		return root;
	}

	/**
	 * Each removeNodeFromParent call notifies the model's listeners, so the visible tree empties
	 * node by node; the child count is read once before the loop.
	 */
	protected void clearRoot() {
		int cnt = getTreeModel().getChildCount(getTreeModel().getRoot());
		for (int i = 0; i < cnt; i++) {
			// children shift down after each removal, so always remove the first one
			getTreeModel().removeNodeFromParent((MutableTreeNode) getTreeModel().getChild(getTreeModel().getRoot(), 0));
		}
	}

	/**
	 * With no search text the filter is
	 * "(&(!(objectClass=computer))(|(objectClass=group)(objectClass=builtinDomain)(objectClass=organizationalUnit)))",
	 * so users are left out when browsing. With text "ab" it adds
	 * "(|(OU=*ab*)(CN=*ab*)...(sn=*ab*))" as a substring match on seven attributes and adds
	 * "(objectClass=user)" to the allowed classes.
	 */
	protected String getSearch() {
		boolean displayAll = !searchTextIsSpecified();

		String displayGroupQuery = "(objectClass=group)(objectClass=builtinDomain)";
		String value = displayAll ? "" : escapeFilterValue(searchField.getText());
		String valueSearchQuery = displayAll ? "" : ("(|(OU=*" + value + "*)(CN=*" + value + "*)(DC=*" + value + "*)(sAMAccountName=*" + value
		        + "*)(userPrincipalName=*" + value + "*)(givenName=*" + value + "*)(sn=*" + value + "*))");
		String displayUserQuery = displayAll ? "" : "(objectClass=user)";
		return "(&" + valueSearchQuery + "(!(objectClass=computer))(|" + displayGroupQuery + displayUserQuery + "(objectClass=organizationalUnit)))";
	}

	/**
	 * Escapes the characters that have a special meaning in an LDAP search filter (RFC 4515).
	 */
	private static String escapeFilterValue(String value) {
		// Each filter-special character becomes a backslash and two hex digits, so "a*(b" becomes
		// "a\2a\28b" and the typed text is matched literally instead of acting as a wildcard or
		// grouping.
		StringBuilder escaped = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
			case '\\':
				escaped.append("\\5c");
				break;
			case '*':
				escaped.append("\\2a");
				break;
			case '(':
				escaped.append("\\28");
				break;
			case ')':
				escaped.append("\\29");
				break;
			case '\0':
				escaped.append("\\00");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	private boolean searchTextIsSpecified() {
		// Whitespace-only text counts as no search, but getSearch uses the untrimmed text, so
		// leading or trailing spaces become part of the substring match.
		return searchField != null && !searchField.getText().trim().equals("");
	}

	protected void retrieveOrganizationalUnits(LDAPServer server) {
		final SwingWorker worker = new SwingWorker() {
			private Exception theException;

			@Override
			protected Object doInBackground() throws Exception {
				try {
					// Runs off the event thread; any exception is caught below and kept in
					// theException so done() can report it on the event thread.
					DefaultLDAPTemplate ldapTemplate = createLDAPTemplate(new LDAPServerModel(server));

					// The action receives the shared tree, model and root together with the filter
					// and the search flag, and adds a node for each result it is handed.
					TreeNodeLDAPAction action = new TreeNodeLDAPAction(getTree(), getTreeModel(), getRoot(), ldapTemplate, getSearch(),
					        searchTextIsSpecified());
					// Iterates from an empty base name with the same filter and stores the
					// returned count in the form object for the no-results check in done().
					long resultCount = ldapTemplate.iterate(action, "", getSearch(), ldapTemplate.getSearchControl());
					((NameTreeModel) getFormObject()).setResultCount(resultCount);
				} catch (Exception e) {
					theException = resolveException(e);
				}
				// The returned value is never read; results reach the UI only through the shared
				// tree model and the form object.
				return true;
			}

			@Override
			protected void done() {

				// done() runs on the event thread, so the structure-changed event for the nodes
				// added in the background is fired here.
				model.nodeStructureChanged(getRoot());

				// With search text every branch is expanded so matches deep in the directory are
				// visible; otherwise expandLevels is called with 0 levels.
				if (searchTextIsSpecified()) {
					TreeUtils.expandAll(getTree(), true);
				} else {
					TreeUtils.expandLevels(getTree(), 0, true);
				}

				// Set before hideStatusDialog so its queued wait ends immediately.
				done = true;

				hideStatusDialog();

				if (theException != null) {
					// An authentication failure or unreachable server also closes the owning
					// dialog, which requires setDialog to have been called; every error is logged
					// and then shown with the authentication-failure message.
					if (theException instanceof LDAPAuthenticationFailedException || theException instanceof InvalidLDAPServerException) {
						getDialog().getCancelCommand().execute();
					}
					logger.error("Unable to connect to ldap server", theException);
					JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(), ViewUtil
					        .getMessage("com.welvolin.continuity.controlcenter.exception.LDAPAuthenticationFailedException.description"),
					        ViewUtil.getMessage("com.welvolin.continuity.controlcenter.exception.LDAPAuthenticationFailedException.caption"),
					        JOptionPane.ERROR_MESSAGE);
				}

				// Relies on setResultCount having been called in doInBackground; after an
				// exception the count is whatever the form object held before.
				if (((NameTreeModel) getFormObject()).containsResults()) {
					noResultsPane.setVisible(false);
				} else {
					noResultsPane.setVisible(true);
				}
			}

			// Binds as user@domain; with server details it also passes host, port and SSL flag,
			// otherwise only credentials and the SSL flag.
			private DefaultLDAPTemplate createLDAPTemplate(LDAPServerModel server) {
				DefaultLDAPTemplate ldapTemplate;

				if (server.hasServerInfo()) {
					ldapTemplate = new DefaultLDAPTemplate(server.getLdapUserName() + "@" + server.getDomainName(), server.getLdapUserPassword(),
					        server.getLdapHostname(), server.getLdapPort(), server.getLdapSsl());
				} else {
					ldapTemplate = new DefaultLDAPTemplate(server.getLdapUserName() + "@" + server.getDomainName(), server.getLdapUserPassword(),
					        server.getLdapSsl());
				}

				// Without search text only the direct children of the base are listed, which
				// matches the unexpanded browse view.
				if (!searchTextIsSpecified()) {
					ldapTemplate.setSearchScope(SearchControls.ONELEVEL_SCOPE);
				}

				// Only cn and objectClass are requested for each entry.
				ldapTemplate.setReturningAttributes(new String[] { "cn", "objectClass" });

				return ldapTemplate;
			}

			// An unknown host or refused connection in the direct cause becomes
			// InvalidLDAPServerException and an AuthenticationException becomes
			// LDAPAuthenticationFailedException. Any other exception with a cause is replaced by
			// following getCause links down the chain, and one without a cause is returned as it
			// is.
			private Exception resolveException(Exception e) {
				Throwable cause = e.getCause();
				if ((cause instanceof UnknownHostException) || (cause instanceof ConnectException)) {
					cause = new InvalidLDAPServerException();
				} else if (e instanceof AuthenticationException) {
					cause = new LDAPAuthenticationFailedException();
				} else if (cause != null) {
					while (cause.getCause() != null) {
						if (!(cause instanceof UnknownHostException)) {
							cause = cause.getCause();
						}
					}
				} else {
					cause = e;
				}

				return (Exception) cause;
			}
		};
		worker.execute();
		// The dialog is shown only if the worker is still running after 100 ms, so quick searches
		// never flash it.
		showStatusDialog(100, worker);
	}

	/**
	 * A single-thread executor sleeps for the delay and then, on the event thread, shows the
	 * dialog only while the worker is unfinished. A search that ends after 40 ms has isDone true
	 * by then, so nothing is shown. Shutting the executor down right after submitting lets its
	 * thread end once the task completes.
	 */
	private void showStatusDialog(int delayInMilliSeconds, final SwingWorker worker) {
		Runnable delayCommand = new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(delayInMilliSeconds);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if (!worker.isDone()) {
								done = false;
								if (!getProgressDialog().isVisible()) {
									getProgressDialog().showProgress();
								}
							}
						}
					});
				} catch (InterruptedException e) {
					getProgressDialog().hideProgress();
				}
			}
		};
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.submit(delayCommand);
		executor.shutdown();
	}

	protected List<Object> getServers() {
		// Each server is wrapped by DynamicObjectAdapterFactory; loadTree and the item listener
		// unwrap any Wrapper item, so both wrapped and plain LDAPServer items are accepted.
		List<Object> values = new ArrayList<Object>();
		List<LDAPServer> servers = ((NameTreeModel) getFormObject()).getServers();
		for (LDAPServer server : servers) {
			values.add(DynamicObjectAdapterFactory.adapt(server));
		}
		return values;
	}

	/**
	 * Does nothing unless the selected item is, or wraps, an LDAPServer; otherwise it empties the
	 * tree before the background action adds to the root and commits the form before the search
	 * starts.
	 */
	protected void loadTree() {
		Object value = serversField.getSelectedItem();

		if (value instanceof Wrapper) {
			value = ((Wrapper) value).getObject();
		}

		if (value instanceof LDAPServer) {
			clearRoot();
			commit();

			LDAPServer ldapServer = (LDAPServer) value;
			retrieveOrganizationalUnits(ldapServer);
		}
	}

	/**
	 * Selects the combo entry whose index matches the first policy key with the same policy id as
	 * the model's key. For keys with ids 3, 7 and 9 and a selected id of 7 the index is 1. With no
	 * match the index equals the list size and the selection is left unchanged when the combo box
	 * has no more entries than that.
	 */
	protected void applySelectedPolicy(JComponent component) {
		if (component instanceof JComboBox) {
			JComboBox comboBox = (JComboBox) component;
			NameTreeModel model = (NameTreeModel) getFormObject();

			if (model.getPolicyKey() != null) {
				int selectedIndex = 0;
				for (PolicyCompositeView key : model.getPolicyKeys()) {
					if (model.getPolicyKey() != null && key.getPolicyId() == model.getPolicyKey().getPolicyId()) {
						break;
					}
					selectedIndex++;
				}

				if (selectedIndex < comboBox.getModel().getSize()) {
					comboBox.setSelectedIndex(selectedIndex);
				}
			}
		}
	}

	/**
	 * Reloads the tree only when a different server becomes selected.
	 * 
	 */
	private class ReloadTreeItemListener implements ItemListener {

		/**
		 * Initialised when the listener is constructed, after any preselection of the first
		 * server.
		 */
		private LDAPServer lastSelectedServer = getSelectedServer();

		public void itemStateChanged(ItemEvent e) {
			LDAPServer selectedServer = getSelectedServer();
			// JComboBox fires DESELECTED for the old item and SELECTED for the new one; only the
			// SELECTED event triggers a load, and only when the distinguished name differs, so
			// re-picking the same server or clearing the selection keeps the current tree.
			if (e.getStateChange() == ItemEvent.SELECTED && serverChanged(selectedServer)) {
				loadTree();
				lastSelectedServer = selectedServer;
			}
		}

		private LDAPServer getSelectedServer() {
			Object value = serversField.getSelectedItem();
			if (value instanceof Wrapper) {
				value = ((Wrapper) value).getObject();
			}
			if (value instanceof LDAPServer) {
				return (LDAPServer) value;
			}
			return null;
		}

		private boolean serverChanged(LDAPServer selectedServer) {
			// When no server has been recorded yet, any selected server with a non-null
			// distinguished name counts as changed.
			return selectedServer != null
			        && !selectedServer.getDistinguishedName().equals(lastSelectedServer != null ? lastSelectedServer.getDistinguishedName() : null);
		}
	}

	/**
	 * Each command is created once with this form and labelled from a message key, so repeated
	 * pane builds reuse the same command instance.
	 */
	protected ActionCommand getLoadCommand() {
		if (loadCommand == null) {
			loadCommand = new LoadActionCommand(this);
			loadCommand.setFaceDescriptor(new CommandFaceDescriptor(new CommandButtonLabelInfo(ViewUtil.getMessage("nameTreeForm.search"))));
		}
		return loadCommand;
	}

	protected ActionCommand getResetCommand() {
		if (resetCommand == null) {
			resetCommand = new ResetActionCommand(this);
			resetCommand.setFaceDescriptor(new CommandFaceDescriptor(new CommandButtonLabelInfo(ViewUtil.getMessage("nameTreeForm.reset"))));
		}
		return resetCommand;
	}

	protected ActionCommand getAddCommand() {
		if (addCommand == null) {
			addCommand = new AddActionCommand(this);
			addCommand.setFaceDescriptor(new CommandFaceDescriptor(new CommandButtonLabelInfo(ViewUtil.getMessage("nameTreeForm.add"))));
		}
		return addCommand;
	}

	protected ActionCommand getEditCommand() {
		if (editCommand == null) {
			editCommand = new EditActionCommand(this);
			editCommand.setFaceDescriptor(new CommandFaceDescriptor(new CommandButtonLabelInfo(ViewUtil.getMessage("nameTreeForm.edit"))));
		}
		return editCommand;
	}
}

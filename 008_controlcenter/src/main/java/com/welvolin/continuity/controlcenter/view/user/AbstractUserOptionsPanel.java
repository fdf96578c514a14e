/*
 * Builds an abstract Swing panel for user views: a stack of collapsible panes that holds a groups
 * tree with group and user counts, a combo box that filters enabled or disabled users, and option
 * and action panes supplied by subclasses. Group data comes in through setGroups or the onNew,
 * onReplace and onDelete callbacks, which keep the synchronized groups list, the tree nodes under
 * the root and the counts in step. Tree selection and the combo box both lead to refreshEditor,
 * which puts the selected groups and user option into the current predicate and applies it to the
 * editor. Popup commands read the last selected group through CurrentGroupSelector.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.command.BuildInstallCommand;
import com.welvolin.continuity.controlcenter.command.CurrentObjectSelector;
import com.welvolin.continuity.controlcenter.command.DeleteGroupCommand;
import com.welvolin.continuity.controlcenter.command.DisplayUsersViewCommandExecutor;
import com.welvolin.continuity.controlcenter.command.EditGroupCommand;
import com.welvolin.continuity.controlcenter.command.ImportLDAPGroupsCommand;
import com.welvolin.continuity.controlcenter.command.NewGroupCommand;
import com.welvolin.continuity.controlcenter.command.NewUserCommand;
import com.welvolin.continuity.controlcenter.command.OpenPolicyCommand;
import com.welvolin.continuity.controlcenter.filter.AllPredicate;
import com.welvolin.continuity.controlcenter.filter.UsersFilterPredicate;
import com.welvolin.continuity.controlcenter.jide.ControlCenterCollapsiblePane;
import com.welvolin.continuity.controlcenter.jide.ControlCenterCollapsiblePanes;
import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.controlcenter.main.ControlCenterConstants;
import com.welvolin.continuity.controlcenter.service.SettingsService;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.util.ui.UIUtils;
import com.welvolin.continuity.controlcenter.view.Filterable;
import com.welvolin.continuity.controlcenter.view.OptionItem;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.OptionsFactory;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.collections.Predicate;
import org.apache.log4j.Logger;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationServicesLocator;
import org.springframework.richclient.command.ActionCommandExecutor;
import org.springframework.richclient.command.TargetableActionCommand;
import org.springframework.richclient.command.config.CommandConfigurer;

/**
 * Base panel for user related option views. <br>
 * It contains a TreeView with user groups, a JComboBox to toggle between user
 * display modes as well as several exclusive {@link OptionItem}s. The editor is
 * refreshed through a {@link DisplayUsersViewCommandExecutor}.
 *
 */
public abstract class AbstractUserOptionsPanel extends OptionView {
    private static final long serialVersionUID = 1706816643685904323L;

    /**
     * Logger named after the runtime class, so subclasses log under their own names.
     */
    private Logger log = Logger.getLogger(getClass());

    /**
     * Plain ArrayList with no locking; getGroupSelectionListeners hands out this same list, and
     * refreshSelectedGroups notifies each entry in order.
     */
    private List<GroupSelectedListener> groupSelectedListeners = new ArrayList<GroupSelectedListener>();

    /**
     * Container for every pane, created lazily by getPanes and then filled once by initComponents.
     */
    private CollapsiblePanes panes;

    /**
     * Built once by createGroupsPane; later calls only update its two count labels.
     */
    private CollapsiblePane groupsPane;

    private CollapsiblePane optionsPane;

    private CollapsiblePane actionsPane;

    /**
     * Created on the first getGroupsTree call; while it is null, getSelectedGroups returns an
     * empty list and setSelectedGroups does nothing.
     */
    private JTree groupsTree;

    private JLabel usersOverviewLabel;

    private JLabel groupsOverviewLabel;

    /**
     * Placeholder for the grid cell at column 1, row 2 when the load button is not shown, so the
     * layout keeps the same shape either way.
     */
    private JLabel emptyLabel = new JLabel();

    private DefaultTreeModel treeModel;

    /**
     * Root of the tree, created lazily by getGroupsRoot; getSelectedGroups treats a selected root
     * as a selection of every group.
     */
    private GroupRootNode rootGroup;

    /**
     * Rebuilt on every getGroupsRootTreePopup call, so it only holds the most recently built menu.
     */
    protected JPopupMenu groupsTreeRootPopup;

    /**
     * Built on the first right-click of a group node and reused after that.
     */
    private JPopupMenu groupsTreePopup;

    private String id;

    protected RemoteUserService userService;

    private RemotePolicyService policyService;

    private SettingsService settingsService;

    /**
     * Executor bound to this panel by createViewExecutor; refreshEditor with no arguments runs it.
     */
    protected ActionCommandExecutor viewExecutor;

    private TargetableActionCommand loadSelectedGroupsCommand;

    /**
     * Action behind the optional load button; it exists from construction but is disabled when the
     * button is added.
     */
    private Action loadSelectedGroupsAction = new LoadSelectedGroupsAction();

    private NewGroupCommand newGroupCommand;

    private EditGroupCommand editGroupCommand;

    private DeleteGroupCommand deleteGroupCommand;

    private NewUserCommand newUserCommand;

    private BuildInstallCommand buildInstallGroupCommand;

    private ImportLDAPGroupsCommand importLDAPGroupsCommand;

    private TargetableActionCommand refreshUsersCommand;

    /**
     * Result list reused by getSelectedGroups; it is cleared and refilled in place, so every
     * caller holds this same instance.
     */
    private List<GroupCompositeView> selected = new ArrayList<GroupCompositeView>();

    /**
     * Group last chosen in the tree, read by CurrentGroupSelector when a group command runs;
     * selecting the root does not change it.
     */
    protected GroupCompositeView selectedGroup;

    /**
     * Displayed groups, shared by the tree updates, the counters and AvailableGroupsSelector;
     * loops over it run inside synchronized(groups), as Collections.synchronizedList requires for
     * iteration.
     */
    protected List<GroupCompositeView> groups = Collections.synchronizedList(new ArrayList<GroupCompositeView>());

    /**
     * Derived by calcNumberUsers: users minus deleted users, summed over every group other than
     * APPLICATION.
     */
    private long numberOfUsers;

    /**
     * Derived by calcNumberUsers: number of groups not flagged as deleted.
     */
    private long numberOfGroups;

    /**
     * Last policy read by getServerPolicy, which overwrites it on every call.
     */
    private ServerPolicy serverPolicy;

    private JScrollPane scrollPane;

    private OpenPolicyCommand openPolicyCommand;

    private UserCompositeView selectedUser;

    /**
     * Read only while initComponents runs, so it must be set before createControl.
     */
    private boolean showGroupsPane = true;

    /**
     * Checked on every mouse click and key press in the tree, so it can be changed at any time.
     */
    private boolean showUsersPopup = true;

    /**
     * Read once when the groups pane is built, choosing between the load button and the empty
     * placeholder.
     */
    private boolean showLoadSelected = false;

    /**
     * Created lazily by getShowUsersFilter; once it exists, refreshEditor copies its selection
     * into a UsersFilterPredicate.
     */
    private JComboBox showUsersFilter;

    /**
     * Read once when the groups pane is built to decide whether the combo box is added.
     */
    private boolean showDisabledUsersOption = true;

    /**
     * Null until getCurrentFilter builds the default or refreshEditor stores a new predicate.
     */
    private Predicate currentFilter;

    /**
     * addActionsPane adds the actions pane only when both this list and the display name below are
     * non-null.
     */
    private List<OptionItem> actionItems;

    private String actionsDisplayName;

    public AbstractUserOptionsPanel() {
        super(new BorderLayout());
        // The settings service comes from the Spring context bean named settingsService; the user
        // service stays null here and must be set before createControl, because createViewExecutor
        // passes it to the executor.
        this.settingsService = ApplicationContextUtils.getBean("settingsService", SettingsService.class);
    }

    public AbstractUserOptionsPanel(RemoteUserService userService,
            RemotePolicyService policyService) {
        super(new BorderLayout());
        this.userService = userService;
        this.policyService = policyService;
        this.settingsService = ApplicationContextUtils.getBean("settingsService", SettingsService.class);
    }

    public AbstractUserOptionsPanel(RemoteUserService userService) {
        super(new BorderLayout());
        this.userService = userService;
        this.settingsService = ApplicationContextUtils.getBean("settingsService", SettingsService.class);
    }

    /**
     * Display a control to load the currently selected group(s) on the groups
     * tree.
     *
     * @return true if control should be visible, false otherwise
     */
    public boolean isShowLoadSelected() {
        return this.showLoadSelected;
    }

    /**
     * Display a control to load the currently selected group(s) on the groups
     * tree.
     *
     * @param showLoadSelected
     *            <code>true</code> to display load selected groups control,
     *            <code>false</code> to hide
     */
    public void setShowLoadSelected(boolean showLoadSelected) {
        // Has an effect only if set before createGroupsPane runs, since that pane is built once.
        this.showLoadSelected = showLoadSelected;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * @see RemotePolicyService
     * @return the policy service
     */
    public RemotePolicyService getPolicyService() {
        return this.policyService;
    }

    /**
     * @see RemotePolicyService
     * @param policyService
     */
    public void setPolicyService(RemotePolicyService policyService) {
        this.policyService = policyService;
    }

    /**
     * @see RemoteUserService
     * @return the user service
     */
    public RemoteUserService getUserService() {
        return this.userService;
    }

    /**
     * @see RemoteUserService
     * @param userService
     */
    public void setUserService(RemoteUserService userService) {
        this.userService = userService;
    }

    /**
     * @return the settingsService
     */
    public SettingsService getSettingsService() {
        // Falls back to the context bean when a setter has cleared the field; later calls reuse
        // the looked-up instance.
        if (this.settingsService == null) {
            this.settingsService = ApplicationContextUtils.getBean("settingsService", SettingsService.class);
        }
        return this.settingsService;
    }

    /**
     * @param settingsService
     *            the settingsService to set
     */
    public void setSettingsService(SettingsService settingsService) {
        this.settingsService = settingsService;
    }

    /**
     * Gets the current filter setting for filtering (Enabled, Disabled, All).
     *
     * @return current filter setting
     */
    protected final ShowUsersOption getUserFilterState() {
        try {
            // The enum constant's name is stored and valueOf turns it back. Example: a stored
            // SHOW_ALL_USERS yields SHOW_ALL_USERS, while a value that matches no constant throws
            // IllegalArgumentException and ends in the catch below.
            String setting = getSettingsService().read(getFilterUserSettingKey(), ControlCenterConstants.DEFAULT_USER_FILTER_OPTION.name());
            return ShowUsersOption.valueOf(setting);
        } catch (Exception e) {
            // Any failure, from the lookup, the read or the name conversion, is logged and
            // replaced by the default instead of being thrown.
            this.log.warn("Unable to read show_user_filter settings", e);
            return ControlCenterConstants.DEFAULT_USER_FILTER_OPTION;
        }
    }

    /**
     * The key under which the user filter state is stored. Sub-classes can
     * override this method to use their own setting key.
     *
     * @return the settings key
     */
    protected String getFilterUserSettingKey() {
        // getUserFilterState and setUserFilterState both use this key, so an override keeps a
        // separate stored state for that subclass.
        return "FILTER_USERS_STATE";
    }

    /**
     * Sets the user filter state.
     *
     * @param userFilterState
     *            the new user filter state
     */
    protected final void setUserFilterState(ShowUsersOption userFilterState) {
        try {
            // Failures are only logged; the combo box keeps its selection even when the value was
            // not saved.
            getSettingsService().write(getFilterUserSettingKey(), userFilterState.name());
        } catch (Exception e) {
            this.log.warn("Unable to write show_user_filter settings", e);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see com.welvolin.continuity.controlcenter.view.OptionView#getCurrentFilter()
     */
    @Override
    public Predicate getCurrentFilter() {
        if (this.currentFilter == null) {
            // Lazy default built from the current tree selection and the stored user option;
            // refreshEditor(Predicate) replaces it later.
            this.currentFilter = new AllPredicate(getSelectedGroups(), getUserFilterState());
        }
        return this.currentFilter;
    }

    /**
     * Sets the current filter.
     *
     * @param filter
     *            the new current filter
     */
    protected void setCurrentFilter(Predicate filter) {
        this.currentFilter = filter;
    }

    /**
     * @return the serverPolicy
     */
    protected ServerPolicy getServerPolicy() {
        // Reads the policy from the running application on every call instead of reusing the
        // field; the cast requires the application instance to be a ControlCenterApplication.
        this.serverPolicy = ((ControlCenterApplication) Application.instance()).getServerPolicy();

        return this.serverPolicy;
    }

    /**
     * @return true if there are option items to display
     */
    protected boolean hasOptions() {
        // getOptions runs twice here; a null or empty list means no options pane is added.
        return getOptions() != null && getOptions().size() > 0;
    }

    /**
     * @return the panes
     */
    public CollapsiblePanes getPanes() {
        // Lazy creation lets subclasses call getPanes before initComponents has filled it.
        if (this.panes == null) {
            this.panes = new ControlCenterCollapsiblePanes();
        }
        return this.panes;
    }

    /**
     * Returns a list of {@link OptionItem}s to be displayed in the
     * CollapsiblePane. If this method returns an empty list, a CollapsiblePane
     * will not be added.
     *
     * @return the option items
     */
    protected abstract List<OptionItem> getOptions();

    /**
     * Returns a list of {@link GroupCompositeView} for display in the Tree
     *
     * @return the groups
     */
    public List<GroupCompositeView> getGroups() {
        // Returns the live synchronized list, not a copy, so iteration must hold the list's lock.
        return this.groups;
    }

    /**
     * Gets zero or more currently selected {@link GroupCompositeView} object from
     * the JTree as an array.
     *
     * @return the selected groups or an empty array if no groups are selected.
     *         Return result is never <code>null</code>.
     */
    public synchronized GroupCompositeView[] getSelectedGroupsArray() {
        // Copies the shared list into a new array, so the result does not change when a later
        // getSelectedGroups call clears and refills that list.
        List<GroupCompositeView> values = getSelectedGroups();
        if (values != null) {
            return values.toArray(new GroupCompositeView[values.size()]);
        } else {
            return new GroupCompositeView[0];
        }
    }

    /**
     * Gets zero or more currently selected {@link GroupCompositeView} object from
     * the JTree as a List.
     *
     * @return the selected groups or an empty list if no groups are selected.
     *         Return result is never <code>null</code>.
     */
    public synchronized List<GroupCompositeView> getSelectedGroups() {
        // Before the tree exists there is no selection, so the shared list is emptied and
        // returned.
        if (this.groupsTree == null) {
            this.selected.clear();
            return this.selected;
        }

        TreePath[] selectedPaths = this.groupsTree.getSelectionPaths();
        // With no selection paths the shared list is left as it was, so it still holds the
        // previous selection or the groups that setGroups put in it.
        if (selectedPaths != null && selectedPaths.length > 0) {
            this.selected.clear();
            for (TreePath selectedPath : selectedPaths) {
                TreeNode node = (TreeNode) selectedPath.getLastPathComponent();

                // A selected root stands for every group: the list is replaced by all groups and
                // returned at once, ignoring the other paths. Example: root and group B selected
                // together give all groups once, with no extra B.
                if (node instanceof GroupRootNode) {
                    this.selected.clear();
                    synchronized (this.groups) {
                        for (GroupCompositeView groupCompositeView : this.groups) {
                            this.selected.add(groupCompositeView);
                        }
                    }
                    return this.selected;
                } else if (node instanceof GroupTreeNode) {
                    // Group nodes add their view; any other node type is skipped.
                    this.selected.add(((GroupTreeNode) node).getGroupView());
                }
            }

        }

        return this.selected;
    }

    /**
     * Selects the tree nodes of the given groups.
     *
     * @param selectedGroups
     */
    public synchronized void setSelectedGroups(List<GroupCompositeView> selectedGroups) {
        // Returns quietly when nothing is requested or there is no tree, model or root to select
        // from.
        if (selectedGroups == null || this.groupsTree == null
                || this.groupsTree.getModel() == null
                || this.groupsTree.getModel().getRoot() == null) {
            return;
        }

        // select all groups
        GroupRootNode root = (GroupRootNode) this.groupsTree.getModel().getRoot();

        // Walks every node depth first and keeps the path of each group node whose view equals a
        // requested one; the set drops repeated paths. The root cast requires the model root to be
        // a GroupRootNode.
        Set<TreePath> treePaths = new HashSet<TreePath>();
        Enumeration<TreeNode> e = root.depthFirstEnumeration();
        while (e.hasMoreElements()) {
            TreeNode node = e.nextElement();
            if (node instanceof GroupTreeNode) {
                GroupCompositeView groupCompositeView = ((GroupTreeNode) node).getGroupView();
                if (selectedGroups.contains(groupCompositeView)) {
                    TreePath treePath = new TreePath(((GroupTreeNode) node).getPath());
                    treePaths.add(treePath);
                }
            }
        }
        TreePath[] treePathsArray = treePaths.toArray(new TreePath[treePaths.size()]);
        // Replacing the selection fires MultiSelectionListener, which refreshes the editor;
        // requested groups that have no node in the tree are simply not selected.
        this.groupsTree.setSelectionPaths(treePathsArray);
    }

    /**
     * Replaces the displayed groups, skipping deleted ones.
     *
     * @param groups
     */
    public synchronized void setGroups(List<Group> groups) {
        // Both lists are rebuilt: each non-deleted group gets a new view that also goes into the
        // selection list, so while the tree has no selection getSelectedGroups returns all of
        // them.
        this.groups.clear();
        this.selected.clear();
        for (Group group : groups) {
            // Deleted groups are left out of both the list and the tree.
            if (group.isDeleted())
                continue;
            GroupCompositeView view = new GroupCompositeView(group);
            this.groups.add(view);
            this.selected.add(view);
        }

        // Pushes the new list into the tree nodes, the counts and the labels.
        refresh();
    }

    /**
     * @param selectedUser
     */
    public void setSelectedUser(UserCompositeView selectedUser) {
        this.selectedUser = selectedUser;
    }

    public UserCompositeView getSelectedUser() {
        return this.selectedUser;
    }

    /**
     * @param showGroupsPane
     */
    public void setShowGroupsPane(boolean showGroupsPane) {
        this.showGroupsPane = showGroupsPane;
    }

    public boolean isShowGroupsPane() {
        return this.showGroupsPane;
    }

    /**
     * @param showUsersPopup
     */
    public void setShowUsersPopup(boolean showUsersPopup) {
        this.showUsersPopup = showUsersPopup;
    }

    public boolean isShowUsersPopup() {
        return this.showUsersPopup;
    }

    public boolean isShowDisabledUsersOption() {
        return this.showDisabledUsersOption;
    }

    public void setShowDisabledUsersOption(boolean showDisabledUsersOption) {
        this.showDisabledUsersOption = showDisabledUsersOption;
    }

    /**
     * Calculates the number of users that should be displayed for this instance
     */
    protected void calcNumberUsers() {
        // Counts start from zero on each call and are summed under the list lock, so no concurrent
        // change can interleave with the loop.
        this.numberOfUsers = 0;
        this.numberOfGroups = 0;

        synchronized (this.groups) {
            for (GroupCompositeView view : this.groups) {
                // A view without a group object adds nothing to either count.
                if (view.getGroup() == null)
                    continue;

                Group group = view.getGroup();
                // The APPLICATION group, matched ignoring case, adds no users but is still counted
                // as a group. Example: a group with 5 users, 2 of them deleted, adds 3; the same
                // group named application adds 0.
                if (!group.getDistinguishedName().equalsIgnoreCase("APPLICATION"))  // Skip application ID
                    this.numberOfUsers += (group.getUsers().size() - group.getDeletedUsers().size());
                // The group count ignores deleted groups, independently of the user count above.
                if (!group.isDeleted())
                    this.numberOfGroups++;
            }
        }
    }

    /**
     * @param listener
     */
    public void addGroupSelectionListener(GroupSelectedListener listener) {
        // No duplicate check; a listener added twice is notified twice.
        this.groupSelectedListeners.add(listener);
    }

    /**
     * @param listener
     */
    public void removeGroupSelectionListener(GroupSelectedListener listener) {
        this.groupSelectedListeners.remove(listener);
    }

    public void clearGroupSelectionListeners() {
        this.groupSelectedListeners.clear();
    }

    /**
     * Returns the backing list itself, so changes made through it change who gets notified.
     */
    public Collection<GroupSelectedListener> getGroupSelectionListeners() {
        return this.groupSelectedListeners;
    }

    /**
     * Creates the view executor and builds the panes of this panel.
     */
    @Override
    protected JComponent createControl() {
        // The executor must exist first because the load command below is wired to it.
        createViewExecutor();

        this.loadSelectedGroupsCommand = new TargetableActionCommand(
                "loadSelectedGroupsCommand");
        this.loadSelectedGroupsCommand.setCommandExecutor(this.viewExecutor);

        // Counts are computed before the panes are built, so the summary labels show them from the
        // start.
        calcNumberUsers();
        initComponents();

        // The panel itself is the control; initComponents has already added the scroll pane to it.
        return this;
    }

    /**
     * ViewExecutor handles refresh base on group
     */
    protected void createViewExecutor() {
        // The executor gets the user service as it stands now and is pointed back at this panel;
        // an override must still set viewExecutor, which refreshEditor runs.
        DisplayUsersViewCommandExecutor displayUsersViewCommandExecutor = new DisplayUsersViewCommandExecutor(
                this.userService);
        displayUsersViewCommandExecutor.setOptionView(this);
        this.viewExecutor = displayUsersViewCommandExecutor;
    }

    private void initComponents() {
        // Pane order is fixed: groups, additional panes if isAdditionalPanesFirst, options, custom
        // panes, actions, then additional panes otherwise.
        addGroupsPane();

        if (isAdditionalPanesFirst()) {
            addAdditionalPanes();
        }

        addOptionsPane();

        // Subclass can initialize customized CollapsiblePane here.
        initCustomList();

        addActionsPane();

        if (!isAdditionalPanesFirst()) {
            addAdditionalPanes();
        }

        // Called after every pane has been added, so the JIDE expansion takes the leftover space
        // below the panes.
        getPanes().addExpansion();

        // Wrapped in a scroll pane so a tall stack of panes can scroll.
        this.scrollPane = new JScrollPane(getPanes());

        add(this.scrollPane, BorderLayout.CENTER);
    }

    private void addGroupsPane() {
        // The flag is read only here, so setShowGroupsPane must come before createControl.
        if (isShowGroupsPane()) {
            getPanes().add(createGroupsPane());
        }
    }

    private void addOptionsPane() {
        if (hasOptions()) {
            getPanes().add(createOptionsPane());
        }
    }

    private void addActionsPane() {
        // Both the items and the display name must be set, otherwise no actions pane is added.
        if ((getActionItems() != null) && (getActionsDisplayName() != null)) {
            getPanes().add(createActionsPane(getActionItems(), getActionsDisplayName()));
        }
    }

    private void addAdditionalPanes() {
        // getAdditionalPanes is called once; the default returns an empty list and adds nothing.
        for (CollapsiblePane pane : getAdditionalPanes()) {
            getPanes().add(pane);
        }
    }

    /**
     * Hook for subclasses; the result must not be null, because addAdditionalPanes iterates it
     * directly.
     */
    protected List<CollapsiblePane> getAdditionalPanes() {
        return new ArrayList<CollapsiblePane>();
    }

    protected boolean isAdditionalPanesFirst() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refresh() {
        // The options pane is rebuilt later on the event thread, while the tree work below runs on
        // the calling thread.
        UIUtils.invokeLaterIfNecessary(new Runnable() {
            public void run() {
                refreshOptionsPane();
            }
        });

        Enumeration e = null;
        GroupTreeNode node = null;
        GroupCompositeView view = null;
        boolean found = false;

        synchronized (this.groups) {
            // The root is cleared first; then each group is either merged into a matching child
            // node or added as a new node.
            getGroupsRoot().clearGroups();
            for (GroupCompositeView group : this.groups) {
                found = false;
                e = getGroupsRoot().children();
                while (e.hasMoreElements()) {
                    node = (GroupTreeNode) e.nextElement();

                    view = node.getGroupView();
                    // Children without a group object cannot match and are skipped.
                    if (view == null || view.getGroup() == null) {
                        continue;
                    }
                    // Matching uses GroupCompositeView.equals; the existing view takes the new
                    // group object, and the model is told that node changed.
                    if (group.equals(view)) {
                        found = true;
                        view.setGroup(group.getGroup());
                        getGroupsTreeModel().nodeChanged(node);
                    }
                }

                // A group with no matching child gets a new node under the root.
                if (!found) {
                    getGroupsRoot().addGroup(group);
                }
            }
        }

        // Recalculate the number of users destined to be displayed
        calcNumberUsers();
        getGroupsRoot();

        // Reload the tree
        getGroupsTreeModel().reload();

        // The label text is set on the event thread using the field values at the moment the
        // runnable runs; null labels mean the groups pane was never built.
        if (this.groupsOverviewLabel != null) {
            UIUtils.invokeLaterIfNecessary(new Runnable() {
                public void run() {
                    AbstractUserOptionsPanel.this.groupsOverviewLabel.setText(ViewUtil.getMessage(
                            "user.options.groups.overview.label",
                            new Long[] { AbstractUserOptionsPanel.this.numberOfGroups }));
                }
            });
        }
        if (this.usersOverviewLabel != null) {
            UIUtils.invokeLaterIfNecessary(new Runnable() {
                public void run() {
                    AbstractUserOptionsPanel.this.usersOverviewLabel.setText(ViewUtil.getMessage(
                            "user.options.users.overview.label",
                            new Long[] { AbstractUserOptionsPanel.this.numberOfUsers }));
                }
            });
        }
    }

    /**
     * Dispatches by runtime type; objects that are neither group nor user views are ignored.
     */
    @Override
    public void onNewObject(Object object) {
        if (object instanceof GroupCompositeView) {
            onNewGroup((GroupCompositeView) object);
        } else if (object instanceof UserCompositeView) {
            onNewUser((UserCompositeView) object);
        }
    }

    @Override
    public void onReplaceObject(Object oldObject, Object newObject) {
        // newObject is cast to the same type as oldObject, so both must be the same kind or a
        // ClassCastException follows.
        if (oldObject instanceof GroupCompositeView) {
            onReplaceGroup((GroupCompositeView) oldObject, (GroupCompositeView) newObject);
        } else if (oldObject instanceof UserCompositeView) {
            onReplaceUser((UserCompositeView) oldObject, (UserCompositeView) newObject);
        }
    }

    @Override
    public void onDeleteObject(Object object) {
        // Only group deletions are handled here; any other object is ignored.
        if (object instanceof GroupCompositeView) {
            onDeleteGroup((GroupCompositeView) object);
        }
    }

    /**
     * @param group
     */
    protected void onNewGroup(GroupCompositeView group) {
        // Works as an upsert: a group equal to an existing node updates that node and moves its
        // view to the end of the list, otherwise the group is appended and given a node. Only the
        // first match is updated.
        boolean found = false;
        GroupTreeNode node = null;
        GroupCompositeView view = null;

        Enumeration e = getGroupsRoot().children();
        while (e.hasMoreElements()) {
            node = (GroupTreeNode) e.nextElement();
            view = node.getGroupView();
            if (view == null || view.getGroup() == null) {
                continue;
            }
            if (group.equals(view)) {
                found = true;
                view.setGroup(group.getGroup());
                getGroupsTreeModel().nodeChanged(node);

                // Removing and re-adding moves the view to the end of the groups list.
                this.groups.remove(view);
                this.groups.add(view);
                break;

            }
        }

        if (!found) {
            this.groups.add(group);
            getGroupsRoot().addGroup(group);
        }

        // Recalculate the number of users destined to be displayed
        calcNumberUsers();
        getGroupsRoot();

        // Reload the tree
        getGroupsTreeModel().nodeStructureChanged(getGroupsRoot());

        // Labels are set directly on the calling thread, unlike in refresh, using the counts just
        // recalculated.
        if (this.groupsOverviewLabel != null) {
            this.groupsOverviewLabel.setText(ViewUtil.getMessage("user.options.groups.overview.label",
                    new Long[] { this.numberOfGroups }));
        }
        if (this.usersOverviewLabel != null) {
            this.usersOverviewLabel.setText(ViewUtil.getMessage("user.options.users.overview.label",
                    new Long[] { this.numberOfUsers }));
        }
    }

    /**
     * @param oldGroup
     * @param newGroup
     */
    protected void onReplaceGroup(GroupCompositeView oldGroup, GroupCompositeView newGroup) {
        // The root swaps the node's view and returns that node, which is reported as changed; the
        // list then trades the old view for the new one at its end.
        GroupTreeNode replacedNode = getGroupsRoot().replaceGroup(oldGroup, newGroup);
        getGroupsTreeModel().nodeChanged(replacedNode);
        this.groups.remove(oldGroup);
        this.groups.add(newGroup);

        // Reload the tree
        getGroupsTreeModel().nodeStructureChanged(getGroupsRoot());

        // The labels reuse the counts already held in the fields.
        if (this.groupsOverviewLabel != null) {
            this.groupsOverviewLabel.setText(ViewUtil.getMessage("user.options.groups.overview.label",
                    new Long[] { this.numberOfGroups }));
        }
        if (this.usersOverviewLabel != null) {
            this.usersOverviewLabel.setText(ViewUtil.getMessage("user.options.users.overview.label",
                    new Long[] { this.numberOfUsers }));
        }

        // Also refresh any users editor
        if (getEditor() instanceof UsersEditor) {
            // The users editor gets the same swap, so its content matches the tree.
            UsersEditor editor = (UsersEditor) getEditor();
            editor.replaceGroup(oldGroup, newGroup);
        }
    }

    /**
     * @param group
     */
    protected void onDeleteGroup(GroupCompositeView group) {
        GroupTreeNode node = null;
        GroupCompositeView view = null;

        // Removes the first child whose view equals the group from the model and the list; if none
        // matches, only the notifications below run.
        Enumeration e = getGroupsRoot().children();
        while (e.hasMoreElements()) {
            node = (GroupTreeNode) e.nextElement();
            view = node.getGroupView();
            if (view == null || view.getGroup() == null) {
                continue;
            }
            if (group.equals(view)) {
                getGroupsTreeModel().removeNodeFromParent(node);
                // The argument is removed from the list, and since removal compares with equals,
                // the matching view is the one that goes.
                this.groups.remove(group);
                break;
            }
        }

        // Reload the tree
        getGroupsTreeModel().nodeStructureChanged(getGroupsRoot());

        if (this.groupsOverviewLabel != null) {
            this.groupsOverviewLabel.setText(ViewUtil.getMessage("user.options.groups.overview.label",
                    new Long[] { this.numberOfGroups }));
        }
        if (this.usersOverviewLabel != null) {
            this.usersOverviewLabel.setText(ViewUtil.getMessage("user.options.users.overview.label",
                    new Long[] { this.numberOfUsers }));
        }

        // Also refresh any users editor
        if (getEditor() instanceof UsersEditor) {
            UsersEditor editor = (UsersEditor) getEditor();
            // The users editor drops the group as well.
            editor.deleteGroup(group);
        }
    }

    /**
     * @param view
     */
    protected void onNewUser(UserCompositeView view) {
        // The user's group is wrapped in a new view and passed to onNewGroup, which matches it by
        // equals, puts that group object into the existing node and recounts.
        onNewGroup(new GroupCompositeView(view.getUser().getGroup()));
    }

    /**
     * @param view
     */
    protected void onDeleteUser(UserCompositeView view) {
        // A null view is ignored.
        if (view == null) {
            return;
        }
        User user = view.getUser();
        Group group = view.getUser().getGroup();

        // Remove user
        group.remove(user);

        // With the user removed from its group object, onNewGroup pushes that group into the
        // matching node and recounts.
        onNewGroup(new GroupCompositeView(group));
    }

    /**
     * @param oldUser
     * @param newUser
     */
    protected void onReplaceUser(UserCompositeView oldUser, UserCompositeView newUser) {
        // These fresh views serve only as equals keys against the views held by the tree nodes.
        GroupCompositeView oldGroup = new GroupCompositeView(oldUser.getUser().getGroup());
        GroupCompositeView newGroup = new GroupCompositeView(newUser.getUser().getGroup());

        GroupTreeNode node = null;
        GroupCompositeView view = null;
        Enumeration e = getGroupsRoot().children();
        while (e.hasMoreElements()) {
            node = (GroupTreeNode) e.nextElement();
            view = node.getGroupView();

            if (view == null || view.getGroup() == null) {
                continue;
            }

            // In the old user's group node, the old user is removed from the node's own group
            // object, the node is reported changed and its view moves to the end of the list; the
            // new user's group node gets the new user the same way.
            if (oldGroup.equals(view)) {
                // Remove the old user
                view.getGroup().remove(oldUser.getUser());
                getGroupsTreeModel().nodeChanged(node);

                this.groups.remove(view);
                this.groups.add(view);
            } else if (newGroup.equals(view)) {
                // Add the new user
                view.getGroup().add(newUser.getUser());
                getGroupsTreeModel().nodeChanged(node);

                this.groups.remove(view);
                this.groups.add(view);
            }
        }
    }

    private CollapsiblePane createGroupsPane() {
        // Built once: the first call lays out the content, later calls only refresh the two count
        // labels from the fields.
        if (this.groupsPane == null) {
            String label = ViewUtil.getMessage("user.options.groups.label");
            this.groupsPane = new ControlCenterCollapsiblePane(label);
            this.groupsPane.setEmphasized(true);

            // create the contents of this panel
            JPanel contentPane = new JPanel(new GridBagLayout());
            contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
            contentPane.setOpaque(false);

            // add summary labels
            GridBagConstraints c1 = new GridBagConstraints();
            // Grid layout: row 0 holds the labels, row 1 the tree across two columns, row 2 the
            // filter combo in column 0 and the load button or placeholder in column 1.
            c1.gridx = 0;
            c1.gridy = 0;
            c1.fill = GridBagConstraints.HORIZONTAL;
            c1.insets = new Insets(0, 0, 5, 0);

            // Two stacked rows, group count above user count, 3 pixels apart.
            JPanel panel = new JPanel(new GridLayout(2, 1, 3, 3));
            panel.setOpaque(false);
            contentPane.add(panel, c1);

            // Label texts come from message keys with the count as their single argument.
            this.groupsOverviewLabel = new JLabel(ViewUtil.getMessage(
                    "user.options.groups.overview.label",
                    new Long[] { this.numberOfGroups }));
            this.groupsOverviewLabel.setIcon(new ImageIcon(ViewUtil
                    .getImage("user.group.icon")));
            panel.add(this.groupsOverviewLabel);

            this.usersOverviewLabel = new JLabel(ViewUtil.getMessage(
                    "user.options.users.overview.label",
                    new Long[] { this.numberOfUsers }));
            this.usersOverviewLabel.setIcon(new ImageIcon(ViewUtil.getImage("user.icon")));
            panel.add(this.usersOverviewLabel);

            GridBagConstraints treeConstraints = new GridBagConstraints();
            treeConstraints.gridx = 0;
            treeConstraints.gridy = 1;
            treeConstraints.fill = GridBagConstraints.BOTH;
            treeConstraints.weightx = 1.0;
            treeConstraints.weighty = 1.0;
            treeConstraints.gridwidth = 2;
            treeConstraints.insets = new Insets(0, 5, 0, 5);

            // getGroupsTree builds the tree, its listeners and its renderer on first use.
            JScrollPane treePane = new JScrollPane(getGroupsTree());
            // Width 1 leaves the width to the GridBag weights, while height 250 sets the requested
            // tree area.
            treePane.setPreferredSize(new Dimension(1, 250));
            contentPane.add(treePane, treeConstraints);

            // Calls getShowUsersFilter, which builds the combo box and applies the stored option.
            if (isShowDisabledUsersOption()) {
                GridBagConstraints checkboxConstraints = new GridBagConstraints();
                checkboxConstraints.gridx = 0;
                checkboxConstraints.gridy = 2;
                checkboxConstraints.weightx = 1.0;
                checkboxConstraints.weighty = 1.0;
                checkboxConstraints.fill = GridBagConstraints.BOTH;
                checkboxConstraints.anchor = GridBagConstraints.WEST;
                checkboxConstraints.insets = new Insets(5, 5, 5, 5);
                contentPane.add(getShowUsersFilter(), checkboxConstraints);
            }

            GridBagConstraints buttonConstraints = new GridBagConstraints();
            buttonConstraints.gridx = 1;
            buttonConstraints.gridy = 2;
            buttonConstraints.anchor = GridBagConstraints.EAST;
            buttonConstraints.insets = new Insets(5, 0, 0, 0);
            // The action starts disabled when the button is added.
            if (this.showLoadSelected) {
                JButton loadButton = new JideButton(this.loadSelectedGroupsAction);
                this.loadSelectedGroupsAction.setEnabled(false);
                contentPane.add(loadButton, buttonConstraints);
            } else {
                // just add an empty label for the grid constraint
                contentPane.add(this.emptyLabel, buttonConstraints);
            }

            this.groupsPane.setContentPane(contentPane);
        } else {
            // On later calls the labels already exist and only get fresh text.
            this.groupsOverviewLabel.setText(ViewUtil.getMessage(
                    "user.options.groups.overview.label",
                    new Long[] { this.numberOfGroups }));
            this.usersOverviewLabel.setText(ViewUtil.getMessage(
                    "user.options.users.overview.label",
                    new Long[] { this.numberOfUsers }));
        }

        return this.groupsPane;
    }

    /**
     * Subclasses can override this method to add customized panes.
     */
    protected void initCustomList() {

    }

    /**
     * Title for the options pane, used only when getOptions returns items.
     */
    protected abstract String getOptionsDisplayName();

    protected CollapsiblePane createOptionsPane() {
        // Built once; refreshOptionsPane replaces its content later.
        if (this.optionsPane == null) {
            this.optionsPane = new ControlCenterCollapsiblePane(getOptionsDisplayName());
            this.optionsPane.setEmphasized(true);
            JPanel pane = OptionsFactory.createOptions(getOptions());
            this.optionsPane.setContentPane(pane);
        }

        return this.optionsPane;
    }

    /**
     * Rebuilds the content of the options pane.
     */
    protected void refreshOptionsPane() {
        if (this.optionsPane != null) {
            // Does nothing until the options pane exists; otherwise it calls getOptions again and
            // swaps in a newly built panel, so the option items may differ between calls.
            JPanel pane = OptionsFactory.createOptions(getOptions());
            this.optionsPane.setContentPane(pane);
        }
    }

    protected CollapsiblePane createActionsPane(List<OptionItem> optionItems, String actionsDisplayName) {
        // Cached like the options pane: the arguments are used only on the first call, and later
        // calls return the existing pane.
        if (this.actionsPane == null) {
            this.actionsPane = new ControlCenterCollapsiblePane(actionsDisplayName);
            this.actionsPane.setEmphasized(true);
            JPanel pane = OptionsFactory.createOptions(optionItems);
            this.actionsPane.setContentPane(pane);
        }

        return this.actionsPane;
    }

    protected CollapsiblePane createPane(List<OptionItem> optionItems, String actionsDisplayName) {
        // Unlike the create methods above, builds a new pane on every call without storing it;
        // subclasses can return it from getAdditionalPanes.
        CollapsiblePane relatedPane = new ControlCenterCollapsiblePane(actionsDisplayName);
        relatedPane.setEmphasized(true);
        JPanel panel = OptionsFactory.createOptions(optionItems);
        relatedPane.setContentPane(panel);

        return relatedPane;
    }

    protected void refreshActionsPane() {
        // Rebuilds from the current action items; has no effect before the actions pane exists.
        if (this.actionsPane != null) {
            JPanel pane = OptionsFactory.createOptions(getActionItems());
            this.actionsPane.setContentPane(pane);
        }
    }

    public List<OptionItem> getActionItems() {
        return this.actionItems;
    }

    public void setActionItems(List<OptionItem> actionItems) {
        this.actionItems = actionItems;
    }

    public String getActionsDisplayName() {
        return this.actionsDisplayName;
    }

    public void setActionsDisplayName(String actionsDisplayName) {
        this.actionsDisplayName = actionsDisplayName;
    }

    /**
     * @return the groups tree, created on first use
     */
    protected JTree getGroupsTree() {
        if (this.groupsTree == null) {
            // The model comes from getGroupsTreeModel, so the tree and the update methods share
            // one model and one root.
            this.groupsTree = new JTree(getGroupsTreeModel());

            // Every selection change refreshes the editor through MultiSelectionListener.
            this.groupsTree.getSelectionModel().addTreeSelectionListener(new MultiSelectionListener());

            // Add Popup Menu and behavior
            GroupsTreeEventHandler eventHandler = new GroupsTreeEventHandler();
            this.groupsTree.addMouseListener(eventHandler);
            this.groupsTree.addKeyListener(eventHandler);
            // The renderer receives the server policy once, when the tree is created.
            this.groupsTree.setCellRenderer(new GroupTreeCellRenderer(
                    getServerPolicy()));
        }

        return this.groupsTree;
    }

    /**
     * @return the combo box selecting which users are shown, created on first use
     */
    protected JComboBox getShowUsersFilter() {
        if (this.showUsersFilter == null) {
            // Items appear in this fixed order: enabled only, disabled only, all.
            this.showUsersFilter = new JComboBox(new ShowUsersOption[] {
                    ShowUsersOption.SHOW_ONLY_ENABLED_USERS,
                    ShowUsersOption.SHOW_ONLY_DISABLED_USERS,
                    ShowUsersOption.SHOW_ALL_USERS });
            // Each choice is saved first and then applied to the editor with the current
            // selection. The listener is attached before the stored option is selected, and
            // JComboBox.setSelectedItem fires an action event, so this listener already runs once
            // during creation, saving the same value and refreshing the editor.
            this.showUsersFilter.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    // Save the selected filter state in the settings
                    setUserFilterState((ShowUsersOption) AbstractUserOptionsPanel.this.showUsersFilter.getSelectedItem());

                    // Refresh the viewer
                    refreshEditor(getSelectedGroups());
                }
            });

            // set what was displayed before
            this.showUsersFilter.setSelectedItem(getUserFilterState());
        }

        return this.showUsersFilter;
    }

    /**
     * Creates the command for adding a new user.
     *
     * @return {@link NewUserCommand}
     */
    protected NewUserCommand getNewUserCommand() {
        if (this.newUserCommand == null) {
            // Both selectors are read when the command runs: the target group from selectedGroup,
            // the group choices from the live list.
            this.newUserCommand = new NewUserCommand(getUserService(),
                    new CurrentGroupSelector(),
                    new AvailableGroupsSelector());

            // configures the command with labels and command names from i18n
            this.newUserCommand = (NewUserCommand) getCommandConfigurer()
                    .configure(this.newUserCommand);
        }

        return this.newUserCommand;
    }

    private CommandConfigurer getCommandConfigurer() {
        // Looked up from the Spring Rich Client services on each call.
        return (CommandConfigurer) ApplicationServicesLocator.services().getService(
                CommandConfigurer.class);
    }

    /**
     * Creates the command for adding a new group.
     *
     * @return {@link NewGroupCommand}
     */
    protected NewGroupCommand getNewGroupCommand() {
        if (this.newGroupCommand == null) {
            // Created once and kept, so every menu item built from it shares this command.
            this.newGroupCommand = new NewGroupCommand(getUserService());

            // configures the command with labels and command names from i18n
            this.newGroupCommand = (NewGroupCommand) getCommandConfigurer()
                    .configure(this.newGroupCommand);
        }

        return this.newGroupCommand;
    }

    /**
     * Creates the command for editing the selected group.
     *
     * @return {@link EditGroupCommand}
     */
    protected EditGroupCommand getEditGroupCommand() {
        if (this.editGroupCommand == null) {
            // Edit acts on the group held in selectedGroup at the moment the command runs.
            this.editGroupCommand = new EditGroupCommand(getUserService(),
                    new CurrentGroupSelector());

            // configures the command with labels and command names from i18n
            this.editGroupCommand = (EditGroupCommand) getCommandConfigurer()
                    .configure(this.editGroupCommand);
        }

        return this.editGroupCommand;
    }

    /**
     * Creates the command for deleting the selected group.
     *
     * @return {@link DeleteGroupCommand}
     */
    protected DeleteGroupCommand getDeleteGroupCommand() {
        if (this.deleteGroupCommand == null) {
            // Delete also targets selectedGroup at run time.
            this.deleteGroupCommand = new DeleteGroupCommand(getUserService(),
                    new CurrentGroupSelector());

            // configures the command with labels and command names from i18n
            this.deleteGroupCommand = (DeleteGroupCommand) getCommandConfigurer()
                    .configure(this.deleteGroupCommand);
        }

        return this.deleteGroupCommand;
    }

    /**
     * Creates the command for importing LDAP groups.
     *
     * @return {@link ImportLDAPGroupsCommand}
     */
    protected ImportLDAPGroupsCommand getImportLDAPGroupsCommand() {
        if (this.importLDAPGroupsCommand == null) {
            // Needs no selector; it is created and configured like the other commands.
            this.importLDAPGroupsCommand = new ImportLDAPGroupsCommand();

            this.importLDAPGroupsCommand = (ImportLDAPGroupsCommand) getCommandConfigurer()
                    .configure(this.importLDAPGroupsCommand);
        }

        return this.importLDAPGroupsCommand;
    }

    /**
     * Creates the build and install command.
     *
     * @return {@link BuildInstallCommand}
     */
    protected BuildInstallCommand getBuildInstallGroupCommand() {
        if (this.buildInstallGroupCommand == null) {
            this.buildInstallGroupCommand = new BuildInstallCommand();

            this.buildInstallGroupCommand = (BuildInstallCommand) getCommandConfigurer()
                    .configure(this.buildInstallGroupCommand);
        }

        return this.buildInstallGroupCommand;
    }

    /**
     * Creates the command that refreshes the users from the server.
     *
     * @return {@link TargetableActionCommand}
     */
    protected TargetableActionCommand getRefreshUsersCommand() {
        if (this.refreshUsersCommand == null) {
            // Unlike the view executor, this one is created without a user service; it is still
            // bound to this panel.
            DisplayUsersViewCommandExecutor executor = new DisplayUsersViewCommandExecutor();
            executor.setOptionView(this);
            this.refreshUsersCommand = new TargetableActionCommand(
                    "refreshUsersCommand", executor);

            // configures the command with labels and command names from i18n
            this.refreshUsersCommand = (TargetableActionCommand) getCommandConfigurer()
                    .configure(this.refreshUsersCommand);
            // Enabled explicitly once configuration is done.
            this.refreshUsersCommand.setEnabled(true);
        }

        return this.refreshUsersCommand;
    }

    /**
     * Creates a new menu item for the new user command.
     */
    protected JMenuItem getNewUserMenuItem() {
        // Each call creates a new menu item, but all of them share the cached command.
        return getNewUserCommand().createMenuItem();
    }

    /**
     * Creates a new menu item for the new group command.
     */
    protected JMenuItem getNewGroupMenuItem() {
        return getNewGroupCommand().createMenuItem();
    }

    /**
     * Creates a new menu item for the edit group command.
     */
    protected JMenuItem getEditGroupMenuItem() {
        return getEditGroupCommand().createMenuItem();
    }

    /**
     * Creates a new menu item for the delete group command.
     */
    protected JMenuItem getDeleteGroupMenuItem() {
        return getDeleteGroupCommand().createMenuItem();
    }

    /**
     * Creates a new menu item for the import LDAP groups command.
     */
    protected JMenuItem getImportLDAPGroupsMenuItem() {
        return getImportLDAPGroupsCommand().createMenuItem();
    }

    /**
     * Creates a new menu item for the build and install command.
     */
    protected JMenuItem getBuildInstallGroupMenuItem() {
        return getBuildInstallGroupCommand().createMenuItem();
    }

    /**
     * Creates a new menu item for the refresh users command.
     */
    protected JMenuItem getRefeshUsersMenuItem() {
        return getRefreshUsersCommand().createMenuItem();
    }

    /**
     * Creates the popup shown on right click of the root node. A new popup is
     * built on every call.
     *
     * @return {@link JPopupMenu}
     */
    protected JPopupMenu getGroupsRootTreePopup() {
        // Create the popup menu.
        this.groupsTreeRootPopup = new JidePopupMenu();

        // The menu depends on the server mode read now: standalone offers a new group, integrated
        // offers LDAP import, and any other mode shows only the separator and refresh.
        if (getServerPolicy().getMode() == Mode.STANDALONE) {
            this.groupsTreeRootPopup.add(getNewGroupMenuItem());
        } else if (getServerPolicy().getMode() == Mode.INTEGRATED) {
            this.groupsTreeRootPopup.add(getImportLDAPGroupsMenuItem());
        }

        this.groupsTreeRootPopup.addSeparator();
        this.groupsTreeRootPopup.add(getRefeshUsersMenuItem());

        return this.groupsTreeRootPopup;
    }

    /**
     * Creates the popup shown on right click of a group node, created on first
     * use.
     *
     * @return {@link JPopupMenu}
     */
    protected JPopupMenu getGroupsTreePopup() {
        // Built once; the new user item is added only if it is enabled at that first build, and
        // the check is not repeated.
        if (this.groupsTreePopup == null) {
            // Create the popup menu.
            this.groupsTreePopup = new JidePopupMenu();

            JMenuItem newUserMenuItem = getNewUserMenuItem();

            // show new user only when enabled
            if (newUserMenuItem.isEnabled()) {
                this.groupsTreePopup.add(newUserMenuItem);
            }
            this.groupsTreePopup.add(getOpenPolicyMenuItem());
            this.groupsTreePopup.add(getEditGroupMenuItem());
            this.groupsTreePopup.add(getDeleteGroupMenuItem());
        }

        return this.groupsTreePopup;
    }

    protected JMenuItem getOpenPolicyMenuItem() {
        return getOpenPolicyCommand().createMenuItem();
    }

    protected OpenPolicyCommand getOpenPolicyCommand() {
        // Open policy acts on selectedGroup when run, like the other group commands.
        if (this.openPolicyCommand == null) {
            this.openPolicyCommand = new OpenPolicyCommand(
                    new CurrentGroupSelector());

            // configures the command with labels and command names from i18n
            this.openPolicyCommand = (OpenPolicyCommand) getCommandConfigurer()
                    .configure(this.openPolicyCommand);
        }

        return this.openPolicyCommand;
    }

    protected GroupRootNode getGroupsRoot() {
        if (this.rootGroup == null) {
            // The root label comes from a message key.
            this.rootGroup = new GroupRootNode(ViewUtil.getMessage("abstractUserOptionsPanel.groups"));
        }
        // Every call also recalculates the user and group counts, so any code that reaches the
        // root refreshes them.
        calcNumberUsers();
        return this.rootGroup;
    }

    protected DefaultTreeModel getGroupsTreeModel() {
        if (this.treeModel == null) {
            // Built lazily around the root, so the tree and every update method work on this one
            // model.
            this.treeModel = new DefaultTreeModel(getGroupsRoot());
        }

        return this.treeModel;
    }

    /**
     * Refreshes the viewer through the view executor.
     */
    protected void refreshEditor() {
        // Runs the executor without arguments; createControl must have run, since it creates the
        // executor.
        this.viewExecutor.execute();
    }

    /**
     * Refreshes the editor based on the specified collection of
     * {@link GroupCompositeView} groups.
     *
     * @param groups
     *            the selected groups
     */
    protected void refreshEditor(Collection<GroupCompositeView> groups) {
        // A null collection is ignored; otherwise it is copied into an array before it reaches the
        // filter.
        if (groups != null) {
            refreshEditor(groups.toArray(new GroupCompositeView[groups.size()]));
        }
    }

    /**
     * Refreshes the editor based on the specified array of {@link GroupCompositeView}
     * groups.
     *
     * @param groups
     *            the selected groups
     */
    protected void refreshEditor(GroupCompositeView[] groups) {
        // Only a UsersFilterPredicate takes the groups and user option; any other current filter
        // is applied again unchanged.
        if (getCurrentFilter() instanceof UsersFilterPredicate) {
            UsersFilterPredicate filter = (UsersFilterPredicate) getCurrentFilter();
            filter.setGroups(groups);

            // The combo box exists only after it is built, so until then the filter keeps its
            // previous user option.
            if (this.showUsersFilter != null) {
                filter.setShowUsersFilter((ShowUsersOption) this.showUsersFilter.getSelectedItem());
            }
        }

        refreshEditor(getCurrentFilter());
    }

    /**
     * Refreshes the editor based on the specified filter.
     *
     * @param filterPredicate
     *            the new filter predicate
     */
    protected void refreshEditor(Predicate filterPredicate) {
        // Stored first so getCurrentFilter returns it on later calls, even when there is no
        // editor.
        setCurrentFilter(filterPredicate);

        if (getEditor() != null) {
            // UsersEditor is checked first, then any Filterable; other editors are left alone.
            if (getEditor() instanceof UsersEditor) {
                ((UsersEditor) getEditor()).applyFilter(filterPredicate);
            } else if (getEditor() instanceof Filterable) {
                ((Filterable) getEditor()).applyFilter(filterPredicate);
            }
        }
    }

    /**
     * Notifies the group selection listeners of the groups at the specified
     * tree paths and remembers the last one as selected group.
     *
     * @param selectedPaths
     *            the treePaths reflecting the user's selections. This must not be
     *            null.
     */
    protected void refreshSelectedGroups(TreePath[] selectedPaths) {
        // Each group node notifies every listener and becomes selectedGroup, so after the loop it
        // holds the last group path; the root and other nodes are skipped.
        if (selectedPaths == null) {
            throw new IllegalArgumentException(
                    "Argument [selectedPaths] may not be null");
        }
        for (TreePath selectedPath : selectedPaths) {
            TreeNode node = (TreeNode) selectedPath.getLastPathComponent();
            if (node instanceof GroupTreeNode) {
                GroupCompositeView groupCompositeView = ((GroupTreeNode) node).getGroupView();

                for (GroupSelectedListener listener : getGroupSelectionListeners()) {
                    // An exception from one listener is swallowed so the remaining listeners are
                    // still notified.
                    try {
                        listener.selected(groupCompositeView);
                    } catch (Exception e) {
                        // ignore
                    }
                }
                this.selectedGroup = groupCompositeView;
            }
        }
    }

    /**
     * Notifies the group selection listeners of the groups of the specified
     * tree nodes and remembers the last one as selected group.
     *
     * @param selectedNodes
     *            the nodes reflecting the user's selection. This must not be null.
     */
    protected void refreshSelectedGroups(Enumeration selectedNodes) {
        // Same as the path version, but walks nodes directly, such as the root's children.
        if (selectedNodes == null) {
            throw new IllegalArgumentException(
                    "Argument [selectedNodes] may not be null");
        }
        while (selectedNodes.hasMoreElements()) {
            TreeNode node = (TreeNode) selectedNodes.nextElement();
            if (node instanceof GroupTreeNode) {
                GroupCompositeView groupCompositeView = ((GroupTreeNode) node).getGroupView();

                for (GroupSelectedListener listener : getGroupSelectionListeners()) {
                    try {
                        listener.selected(groupCompositeView);
                    } catch (Exception e) {
                        // ignore
                    }
                }
                this.selectedGroup = groupCompositeView;
            }
        }
    }

    /**
     * Handles single selection for the groups tree.
     */
    @SuppressWarnings("unused")
    private class SingleSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            TreePath selectedPath = getGroupsTree().getSelectionPath();
            if (selectedPath != null) {
                TreePath[] selectedPaths = getGroupsTree().getSelectionPaths();
                if (selectedPaths.length == 1) {
                    TreeNode node = (TreeNode) selectedPath.getLastPathComponent();

                    if (node instanceof GroupRootNode) {
                        AbstractUserOptionsPanel.this.loadSelectedGroupsAction.setEnabled(true);

                        Enumeration children = ((TreeNode) getGroupsTreeModel().getRoot()).children();
                        refreshSelectedGroups(children);
                    } else {
                        AbstractUserOptionsPanel.this.loadSelectedGroupsAction.setEnabled(false);

                        refreshSelectedGroups(selectedPaths);

                        GroupCompositeView view = ((GroupTreeNode) node).getGroupView();
                        refreshEditor(new GroupCompositeView[] { view });
                    }
                } else {
                    AbstractUserOptionsPanel.this.loadSelectedGroupsAction.setEnabled(true);
                    refreshSelectedGroups(selectedPaths);
                }
            }
        }
    }

    /**
     * Handles multi-selection listener for groups tree.
     *
     */
    private class MultiSelectionListener implements TreeSelectionListener {
        /**
         * Each change refreshes the editor with getSelectedGroups, so selecting the root applies
         * every group.
         */
        public void valueChanged(TreeSelectionEvent e) {
            refreshEditor(getSelectedGroups());
            // Only a group node at the lead path updates selectedGroup; a root lead or a cleared
            // selection leaves the previous group in place.
            TreePath path = e.getNewLeadSelectionPath();
            if (path != null) {
                TreeNode node = (TreeNode) path.getLastPathComponent();
                if (node != null && node instanceof GroupTreeNode) {
                    AbstractUserOptionsPanel.this.selectedGroup = ((GroupTreeNode) node).getGroupView();
                }
            }
        }
    }

    /**
     * Handles right-mouse actions in order to display the popup menu. Must be on
     * Groups (or children of group) in order for the menu to be displayed.
     *
     */
    private class GroupsTreeEventHandler extends MouseAdapter implements KeyListener {
        /**
         * A right-click first selects the row under the pointer, which fires
         * MultiSelectionListener and sets selectedGroup, so the popup commands act on that row.
         */
        public void mouseClicked(MouseEvent e) {
            if (!AbstractUserOptionsPanel.this.isShowUsersPopup()) {
                return;
            }

            // Handle RIGHT-CLICK for popup menu when on the tree
            if (e.getButton() == MouseEvent.BUTTON3) {
                TreePath selectedPath = getGroupsTree().getPathForLocation(e.getX(), e.getY());
                if (selectedPath != null) {
                    getGroupsTree().getSelectionModel().setSelectionPath(selectedPath);

                    TreeNode node = (TreeNode) selectedPath.getLastPathComponent();

                    // getGroupsRootTreePopup builds a new menu on each call, so the menu tested
                    // here and the menu shown come from two separate builds.
                    if (node instanceof GroupRootNode) {
                        if (getGroupsRootTreePopup() != null) {
                            getGroupsRootTreePopup().show(getGroupsTree(), e.getX(), e.getY());
                        }
                    } else {
                        if (getGroupsTreePopup() != null) {
                            getGroupsTreePopup().show(getGroupsTree(), e.getX(), e.getY());
                        }
                    }

                }

            }
        }

        /**
         * The context-menu key opens the same popups at the center of the first selected row, in
         * place of a pointer position.
         */
        public void keyPressed(KeyEvent e) {
            if (!AbstractUserOptionsPanel.this.isShowUsersPopup()) {
                return;
            }

            // Handle KeyBoard (the equivalent of a right click) for popup on the
            // selected path
            if (e.getKeyCode() == KeyEvent.VK_CONTEXT_MENU && !getGroupsTree().isSelectionEmpty()) {
                int row = getGroupsTree().getRowForPath(
                        getGroupsTree().getSelectionPath());
                Rectangle bounds = getGroupsTree().getRowBounds(row);
                TreeNode node = (TreeNode) getGroupsTree().getPathForRow(row).getLastPathComponent();

                if (node instanceof GroupRootNode) {
                    if (getGroupsRootTreePopup() != null) {
                        getGroupsRootTreePopup().show(getGroupsTree(),
                                (int) bounds.getCenterX(), (int) bounds.getCenterY());
                    }
                } else {
                    if (getGroupsTreePopup() != null) {
                        getGroupsTreePopup().show(getGroupsTree(),
                                (int) bounds.getCenterX(), (int) bounds.getCenterY());
                    }
                }
            }
        }

        /**
         * Do nothing
         */
        public void keyReleased(KeyEvent e) {
            // do nothing
        }

        /**
         * Do nothing
         */
        public void keyTyped(KeyEvent e) {
            // do nothing
        }
    }

    /**
     * Refreshes the editor with the currently selected groups.
     */
    private class LoadSelectedGroupsAction extends AbstractAction {
        public LoadSelectedGroupsAction() {
            // Button label comes from a message key.
            super(ViewUtil.getMessage("user.options.groups.load.label"));
        }

        public void actionPerformed(ActionEvent e) {
            // Applies the filter again to the groups selected now.
            refreshEditor(getSelectedGroups());
        }
    }

    /**
     * Gives commands whatever selectedGroup holds when they run, which is null before any group
     * has been chosen.
     */
    protected class CurrentGroupSelector implements CurrentObjectSelector {
        /**
         * {@inheritDoc}
         */
        public Object retrieveCurrent() {
            return AbstractUserOptionsPanel.this.selectedGroup;
        }
    }

    /**
     * Gives commands the live groups list, not a copy.
     */
    protected class AvailableGroupsSelector implements CurrentObjectSelector {
        /**
         * {@inheritDoc}
         */
        public Object retrieveCurrent() {
            return getGroups();
        }
    }

    /**
     * Internal listener used when one or more groups on the group tree is selected.
     *
     */
    public interface GroupSelectedListener {
        /**
         * Called by refreshSelectedGroups for each selected group node; any exception it throws is
         * swallowed there.
         */
        public void selected(GroupCompositeView group);
    }
}

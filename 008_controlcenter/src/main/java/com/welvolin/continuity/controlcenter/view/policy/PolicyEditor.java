/*
 * Shows one policy's XML document across five tabs (selection, schedule, DLP, settings, groups and
 * users) and stores it through the remote policy service. initialize must run first with a
 * PolicyResult: it fills the key, name, group and user lists and the working document, and keeps a
 * deep copy as the baseline for undo. getContentControl then builds the tab panels once, all on
 * the same document, and they report edits back through setDirty. save syncs the panels,
 * validates, assigns a revision, gzips the XML, stores it and re-associates groups and users,
 * while saveAs stores a new policy and asks for it to be displayed. Failures are published as
 * ExceptionEvents instead of being thrown.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.event.DisplayOptionsEvent;
import com.welvolin.continuity.controlcenter.event.DisplayPolicyEvent;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.util.PolicyUtils;
import com.welvolin.continuity.controlcenter.util.ui.SecurityOfficerValidator;
import com.welvolin.continuity.controlcenter.util.validation.ValidationResult;
import com.welvolin.continuity.controlcenter.view.AbstractHeaderEditor;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.policy.Policy;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.core.policy.PolicyReader;
import com.welvolin.continuity.core.policy.XmlOptionsFactory;
import com.welvolin.continuity.core.util.GZipper;
import com.welvolin.continuity.server.key.RemoteKeyService;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.welvolin.policy.PolicyDocument;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.commons.collections.CollectionUtils;
import org.apache.xmlbeans.XmlException;
import org.springframework.richclient.application.Application;

/**
 * Editor for displaying and editing a policy.
 *   
 */
public class PolicyEditor extends AbstractHeaderEditor implements DirtyListener, Undoable, Closable {

	private RemotePolicyService policyService;
	
	private RemoteUserService userService;
	
	private RemoteKeyService keyService;
	
	private JPanel panel;
	
	private OptionView optionView;
	
	/**
	 * Serves as the id, display name, description and caption of the editor.
	 */
	private String policyName;
	
	private List<GroupCompositeView> groups;
	
	private List<UserCompositeView> users;
	
	/**
	 * Handed to the groups and users panel and passed on to the PolicyResult built by saveAs.
	 */
	private List<GroupCompositeView> allGroups;

	/**
	 * Working document shared by every tab panel; undoAll replaces it with a fresh copy of the
	 * baseline and hands that copy back to the panels.
	 */
	private PolicyDocument policyDocument;
	
	/**
	 * Baseline copy taken in initialize and after each successful save; undoAll restores from it
	 * and policyChanged compares revisions against it.
	 */
	private PolicyDocument originalDocument;
	
	/**
	 * An id of -1 marks a policy not stored yet; save replaces the key with the one returned by
	 * storePolicy.
	 */
	private PolicyKey policyKey;
	
	private boolean dirty = false;
	
	/**
	 * Set only when the option view implements DirtyListener; otherwise it stays null.
	 */
	private DirtyListener dirtyListener;
	
	private PolicySelectionPanel selectionPanel;
	
	private PolicySettingsPanel settingsPanel;
	
	private PolicySchedulePanel schedulePanel;
	
	private PolicyGroupsAndUsersPanel groupUserPanel;
	
	private PolicyDLPPanel dlpPanel;
	
	/**
	 * Used only by saveAs, which associates the new policy with this group.
	 */
	private GroupCompositeView selectedGroup;
	
	private SecurityOfficerValidator securityOfficerValidator;
	
	/**
	 * First revision of a policy: set on new policies and copies.
	 */
	public static final int REVISION_START_NUMBER = 1;
	
	private final AtomicBoolean handlingFocusGained = new AtomicBoolean(false);
	
	public void setPolicyService(final RemotePolicyService policyService) {
		this.policyService = policyService;
	}

	public void setUserService(final RemoteUserService userService) {
		this.userService = userService;
	}
	
	public void setSecurityOfficerValidator(SecurityOfficerValidator securityOfficerValidator) {
		this.securityOfficerValidator = securityOfficerValidator;
	}
	
	public void setKeyService(RemoteKeyService keyService) {
		this.keyService = keyService;
	}
	
	// Override the DirtyListener to link with any interested option view.
	public void setDirty(final boolean dirty) {
		// Keeps the editor's flag and the option view's dirty state in step.
		this.dirty = dirty;
		if (dirtyListener != null) {
			dirtyListener.setDirty(dirty);
		}
	}
	
	@Override
	public JComponent getContentControl() {
		
		// Built only on the first call and reused afterwards; initialize must have run, because
		// the panels are created from policyDocument, policyKey and the group and user lists.
		if (panel == null) {
			
			panel = new JPanel();
			
			panel.setLayout(new FormLayout("8px, fill:min:grow, 8px", "8px, fill:min:grow, 8px"));
			
			final JTabbedPane tabbedPane = new JTabbedPane();
			
			selectionPanel = new PolicySelectionPanel(policyDocument, this);
			final JScrollPane scrollSelectionPanel = createScrollPane(selectionPanel);
			tabbedPane.addTab(ViewUtil.getMessage("policyEditor.selection"), scrollSelectionPanel);
			
			schedulePanel = new PolicySchedulePanel(policyDocument, this);
			final JScrollPane scrollSchedulePanel = createScrollPane(schedulePanel.getContentPanel());
			tabbedPane.addTab(ViewUtil.getMessage("policyEditor.schedule"), scrollSchedulePanel);
			
			dlpPanel = new PolicyDLPPanel(policyDocument, this, securityOfficerValidator, keyService);
			final JScrollPane scrollDLPPanel = createScrollPane(dlpPanel.getContentPanel());
			tabbedPane.addTab(ViewUtil.getMessage("policyEditor.dlp"), scrollDLPPanel);
			
			settingsPanel = new PolicySettingsPanel(policyDocument, this);
			final JScrollPane scrollSettingsPanel = createScrollPane(settingsPanel.getContentPanel());
			tabbedPane.addTab(ViewUtil.getMessage("policyEditor.settings"), scrollSettingsPanel);
			
			groupUserPanel = new PolicyGroupsAndUsersPanel(policyKey, groups, users, allGroups, userService, policyService, this);
			final JScrollPane scrollGroupUserPanel = createScrollPane(groupUserPanel);
			tabbedPane.addTab(ViewUtil.getMessage("policyEditor.groups.users"), scrollGroupUserPanel);
			
			// The schedule and settings panels refer to each other, so they are linked only after
			// both exist.
			schedulePanel.setSettingsPanel(settingsPanel);
			settingsPanel.setSchedulePanel(schedulePanel);
			
			panel.add(tabbedPane, new CellConstraints(2, 2));
			
			// Don't mark an already stored policy as dirty just because it was displayed.
			if (policyKey.getId() > -1) {
				setDirty(false);
			}
		}
		return panel;
	}
	
	@Override
	protected Icon getHeaderIcon() {
		return new ImageIcon(ViewUtil.getImage("policies"));
	}
	
	// Called when the user attempts to navigate away.
	public boolean closing() {
		if (isDirty()) {
			final String title = ViewUtil.getMessage("policyEditor.closing.dirty.title");
			final String message = ViewUtil.getMessage("policyEditor.closing.dirty.message");
			// YES saves and NO leaves the changes unsaved; either way the method returns true, so
			// the answer only decides whether save runs.
			final int result = JOptionPane.showConfirmDialog(Application.instance().getActiveWindow().getControl(), message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.QUESTION_MESSAGE));
			if (result == JOptionPane.YES_OPTION) {
				save();
			}
		}
		return true;
	}
	
	/**
	 * Scrolls vertically only, in steps of 5 pixels, with no border.
	 */
	private JScrollPane createScrollPane(final JPanel panel) {
		final JScrollPane scrollSelectionPanel = new JScrollPane(panel);
		scrollSelectionPanel.getVerticalScrollBar().setUnitIncrement(5);
		scrollSelectionPanel.setBorder(null);
		scrollSelectionPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollSelectionPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		return scrollSelectionPanel;
	}
	
	public String getId() {
		return policyName;
	}
	
	public void initialize(final Object object) {
		// Any other object is ignored, leaving the editor's fields unset.
		if (object instanceof PolicyResult) {
			
			final PolicyResult result = (PolicyResult) object;
			
			policyKey = result.getPolicyKey();
			
			policyName = result.getPolicyName();
			
			selectedGroup = result.getSelectedGroup();
			
			allGroups = result.getAllGroups();
			
			groups = result.getGroups();
			
			users = result.getUsers();
			
			policyDocument = result.getPolicyDocument();
			
			// The baseline is a separate copy, so edits to policyDocument never reach it; deepCopy
			// returns null if serialization fails.
			originalDocument = deepCopy(policyDocument);
			
			optionView = result.getOptionView();
			
			if (optionView instanceof DirtyListener) {
				dirtyListener = (DirtyListener) optionView;
			}
			
			optionView.setEditor(this);
			
		}
	}
	
	public void componentClosing() {
		if (isDirty()) {
						
			// Builds a dialog with two custom buttons, Save and Discard, instead of the standard
			// yes/no options.
			final JOptionPane pane = new JOptionPane(ViewUtil.getMessage("policyEditor.do.you.want.to.save.or.discard.changes"));
			
			pane.setOptions(new String[] {
					ViewUtil.getMessage("policyEditor.save"), 
					ViewUtil.getMessage("policyEditor.discard")
			});
			
			pane.setMessageType(JOptionPane.QUESTION_MESSAGE);
			
			final JDialog dialog = pane.createDialog(Application.instance().getActiveWindow().getControl(), ViewUtil.getMessage("policyEditor.save.changes"));
			
			dialog.setVisible(true);
			
			// getValue returns the label of the pressed button, so it is compared with the Save
			// label; closing the dialog without choosing leaves a different value and nothing is
			// saved.
			if (ViewUtil.getMessage("policyEditor.save").equals(pane.getValue())) {
				save();
			}
		}
	}

	public boolean isDirty() {
		return dirty;
	}
	
	public void undoAll() {
		if (isDirty()) {
			// Copies the baseline rather than using it directly, so later edits cannot alter it
			// and a further undo still works; if the copy fails nothing is reset.
			final PolicyDocument copy = deepCopy(originalDocument);
			if (copy != null) {
				setDirty(false);
				policyDocument = copy;
				// With false, pushes the group and user lists held in the fields (from initialize
				// or the last save) back into the panel.
				saveGroupsAndUsers(false);
				selectionPanel.setPolicyDocument(policyDocument);
				settingsPanel.reset(policyDocument, dirtyListener);
				schedulePanel.reset(policyDocument, dirtyListener);
				dlpPanel.reset(policyDocument, dirtyListener);
			}
		}
	}
	
	/**
	 * With true, reads the panel's current lists into the fields and sends their ids to the
	 * service; with false, it goes the other way, from the fields to the panel.
	 */
	private void saveGroupsAndUsers(final boolean save) {
		if (save) {
			
			groups = groupUserPanel.getGroups();
			
			users = groupUserPanel.getUsers();
			
			// For example, groups with ids 4 and 9 give groupIds [4, 9], in list order.
			int[] groupIds = new int[groups.size()];
			
			for (int i = 0; i < groupIds.length; i++) {
				groupIds[i] = groups.get(i).getGroupId();
			}
			
			int[] userIds = new int[users.size()];
			
			for (int i = 0; i < userIds.length; i++) {
				userIds[i] = users.get(i).getUserId();
			}
			
			try {
				policyService.associatePolicyToGroups(policyKey.getId(), groupIds);
				// User associations are sent twice: first with an empty id array, then with the
				// current ids.
				policyService.associatePolicyToUsers(policyKey.getId(), new int[0]);
				policyService.associatePolicyToUsers(policyKey.getId(), userIds);
			} catch (Exception e) {
				getApplicationContext().publishEvent(new ExceptionEvent(e));
			}
			
		} else {
			
			groupUserPanel.setGroups(groups);
			
			groupUserPanel.setUsers(users);	
			
		}
	}
	
	/**
	 * Makes an independent document by writing the source to an XML string and parsing it again;
	 * on any failure it publishes the exception and returns null, so callers must handle null.
	 */
	private PolicyDocument deepCopy(final PolicyDocument source) {
		
		final StringWriter writer = new StringWriter();
		
		try {
			
			source.save(writer);
			
			writer.flush();
			
			return PolicyReader.read(writer.toString());
			
		} catch (Exception e) {
			
			getApplicationContext().publishEvent(new ExceptionEvent(e));
			
			return null;
			
		} finally {
			
			try {
				writer.close();
			} catch (Exception e) {
				getApplicationContext().publishEvent(new ExceptionEvent(e));
			}
		}
		
		
	}
	
	public boolean isSaveAsSupported() {
		return true;
	}

	public boolean isSaveOnCloseRecommended() {
		return true;
	}

	public void save() {
		// Does nothing unless there are unsaved changes.
		if (isDirty()) {
			final StringWriter writer = new StringWriter();
			try {
				// If a form has errors, the error dialog is queued and nothing is stored; the
				// dirty flag stays set.
				if (!hasValidationFormErrors()) {
					// All three panels are synced before validation and serialization, so the XML
					// that is checked and stored is the document as it stands after syncing.
					settingsPanel.sync();
					schedulePanel.sync();
					dlpPanel.sync();
					boolean newPolicy = false;
					if (validateXml(policyDocument)) {
						// A stored policy gets its next revision number from the service; a new
						// policy (id -1) starts at REVISION_START_NUMBER.
						if (policyKey.getId() != -1) {
							final int revision = policyService.storeNextRevisionNumber(policyKey.getId(), PolicySchemaVersion.SCHEMA_VERSION_ID);
							policyDocument.getPolicy().setRevision(revision);
						} else {
							newPolicy = true;
							policyDocument.getPolicy().setRevision(REVISION_START_NUMBER);
						}
						// Written with the shared XML options, then gzipped before it is sent.
						policyDocument.save(writer, XmlOptionsFactory.getXmlOptions());
						writer.flush();
						final byte[] compressed = GZipper.compress(writer.toString());
						// The returned key replaces the old one, so a new policy gets its stored
						// id and later saves take the next-revision branch.
						policyKey = policyService.storePolicy(policyKey, compressed, PolicySchemaVersion.SCHEMA_VERSION_ID);
						// Must follow storePolicy, because the associations use policyKey's id,
						// which is -1 for a new policy until the store returns.
						saveGroupsAndUsers(true);
						setDirty(false);
						originalDocument = deepCopy(policyDocument);
					}
				}
			} catch (Exception e) {
				// An invalid document makes validateXml throw, which lands here; the exception is
				// published and the editor stays dirty.
				getApplicationContext().publishEvent(new ExceptionEvent(e));
			} finally {
				try {
					writer.close();
				} catch (Exception e) {
					ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
				}
			}
		}
	}

	// Stores the edited policy as a new policy under the name given in the options panel.
	public void saveAs() {
		// Only works when the option view is the edit options panel, since that is where the new
		// name comes from, and only when there are unsaved changes.
		if (optionView instanceof PolicyEditOptionsPanel) {
			if (isDirty()) {
				final StringWriter writer = new StringWriter();
				try {
					if (!hasValidationFormErrors()) {						
						final String copyName = ((PolicyEditOptionsPanel) optionView).getApplyNewPolicyName();
						// An id of -1 makes storePolicy create a new policy rather than a revision
						// of this one.
						PolicyKey copyKey = new PolicyKey(-1, copyName);
						settingsPanel.sync();
						schedulePanel.sync();
						dlpPanel.sync();
						if (validateXml(policyDocument)) {
							// When saving, this is the first save, so revision should be this.
							policyDocument.getPolicy().setRevision(REVISION_START_NUMBER);
							policyDocument.save(writer);
							writer.flush();
							final byte[] compressed = GZipper.compress(writer.toString());
							copyKey = policyService.storePolicy(copyKey, compressed, PolicySchemaVersion.SCHEMA_VERSION_ID);
							// The new policy's group list holds only the selected group, or
							// nothing if there is none.
							final List<GroupCompositeView> list = new ArrayList<GroupCompositeView>();
							if (selectedGroup != null) {
								policyService.associatePolicyToGroup(copyKey.getId(), selectedGroup.getGroupId());
								list.add(selectedGroup);
							}
							// Receives its own deep copy, so the editor opened for the new policy
							// does not share a document with this one.
							final PolicyResult policyResult = new PolicyResult(copyName, optionView, new PolicyKey(copyKey.getId(), copyKey.getName()), deepCopy(policyDocument));
							policyResult.setAllGroups(allGroups);
							policyResult.setGroups(list);
							final DisplayPolicyEvent displayPolicyEvent = new DisplayPolicyEvent(policyResult);
							// The new policy opens through the published event; this editor's
							// policy, key and dirty flag stay as they were.
							ApplicationContextUtils.publishEvent(displayPolicyEvent);
						}
					}
				} catch (Exception e) {
					ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
				} finally {
					try {
						writer.close();
					} catch (Exception e) {
						ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
					}
				}
			}
		}
	}
	
	/**
	 * Never returns false: an invalid result throws PolicyValidationException with the validator's
	 * message, so callers only see true.
	 */
	private boolean validateXml(final PolicyDocument document) {
		final ValidationResult result = PolicyUtils.validateXml(document);
		if (!result.isValid()) {
			throw new PolicyValidationException(result.getMessage());
		}
		return result.isValid();
	}
	
	private boolean hasValidationFormErrors() {
		// The schedule panel is checked before the settings panel, and only the first panel with
		// errors is reported; the schedule panel's message also includes its own detail text.
		if (schedulePanel.hasErrors()) {	
			final String additionalErrorInfo = schedulePanel.getValidationErrorMessage();
			// The dialog is queued with invokeLater, so this method returns true at once and the
			// dialog appears afterwards.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(), ViewUtil.getMessage("policyEditor.invalid.fields") + " " + additionalErrorInfo, Application.instance().getName(), JOptionPane.ERROR_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
				}
			});
			return true;
		} else if (settingsPanel.hasErrors()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(), ViewUtil.getMessage("policyEditor.invalid.fields"), Application.instance().getName(), JOptionPane.ERROR_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
				}
			});
			return true;
		}
		return false;
	}
	
	public String getDisplayName() {
		return policyName;
	}

	public String getDescription() {
		return policyName;
	}
	
	public String getCaption() {
		return policyName;
	}

	protected void displayOptions(final OptionView optionView) {
		final DisplayOptionsEvent event = new DisplayOptionsEvent(this, optionView);
		getApplicationContext().publishEvent(event);
	}
	
	// Handle the tab change to update the options panel.
	public synchronized void componentFocusGained() {
		// Points the option view at this editor and gives it this editor's dirty flag before
		// publishing the event that shows it, so its state matches the focused editor.
		optionView.setEditor(this);
		dirtyListener.setDirty(isDirty());
		displayOptions(optionView);
	}
	
	// The following 3 methods compare the editor's state against the stored policy.
	private boolean policyUsersChanged(final Policy policy) {
		final List<UserCompositeView> usersInView = groupUserPanel.getUsers();
		final Set<Integer> userIdsInView = new HashSet<Integer>();
		for (UserCompositeView userCompositeView : usersInView) {
			userIdsInView.add(userCompositeView.getUserId());
		}
		final Set<Integer> policyUserIds = new HashSet<Integer>();
		final Set<User> policyUsers = policy.getUsers();
		if (policyUsers.size() > 0) {
			for (User policyUser : policyUsers) {
				policyUserIds.add(policyUser.getId());
			}
		}
		return !CollectionUtils.isEqualCollection(policyUserIds, userIdsInView);
	}
	
	/**
	 * Same set comparison as policyUsersChanged, applied to group ids.
	 */
	private boolean policyGroupsChanged(Policy policy) {
		final List<GroupCompositeView> groupsInView = groupUserPanel.getGroups();
		final Set<Integer> groupIdsInView = new HashSet<Integer>();
		for (GroupCompositeView groupCompositeView : groupsInView) {
			groupIdsInView.add(groupCompositeView.getGroupId());
		}
		final Set<Integer> policyGroupIds = new HashSet<Integer>();
		final Set<Group> policyGroups = policy.getGroups();
		if (policyGroups.size() > 0) {
			for (Group policyGroup : policyGroups) {
				policyGroupIds.add(policyGroup.getId());
			}
		}
		return !CollectionUtils.isEqualCollection(policyGroupIds, groupIdsInView);
	}
	
	/**
	 * Parses every stored document, skipping any that fail to parse or have no policy, and keeps
	 * the one with the highest revision. The result is true only if such a document exists and its
	 * revision differs from the baseline's. For example, stored revisions 2 and 4 against baseline
	 * 3 give true, and no parseable document gives false.
	 */
	private boolean policyChanged(Policy policy) {
		PolicyDocument latestPolicyDocument = null;
		final Set<com.welvolin.continuity.core.domain.policy.PolicyDocument> policyDocuments = policy.getPolicyDocuments();
		for (com.welvolin.continuity.core.domain.policy.PolicyDocument policyDocument : policyDocuments) {
			try {
				final PolicyDocument parsedPolicyDocument = PolicyReader.read(policyDocument.getXml());
				if ((parsedPolicyDocument != null) && (parsedPolicyDocument.getPolicy() != null)) {
					if (latestPolicyDocument == null) {
						latestPolicyDocument = parsedPolicyDocument;
					} else if (parsedPolicyDocument.getPolicy().getRevision() > latestPolicyDocument.getPolicy().getRevision()) {
						latestPolicyDocument = parsedPolicyDocument;
					}
				}
			} catch (XmlException e) {
				// Documents that cannot be parsed are skipped.
			}
		}
		return ((latestPolicyDocument != null) && (latestPolicyDocument.getPolicy().getRevision() != originalDocument.getPolicy().getRevision()));
	}
	
	public String getPolicyXML() {
		// Returns the working document's string form as it is, without syncing the panels or
		// validating.
		return policyDocument.toString();
	}
}

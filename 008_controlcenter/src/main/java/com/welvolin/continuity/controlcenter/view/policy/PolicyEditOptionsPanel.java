/*
 * Supplies four option links for a policy editor: apply changes, apply changes as a new policy,
 * undo changes and export. As a DirtyListener, each setDirty call enables the three change
 * commands only while there are unsaved edits, and enables export only while there are none. The
 * commands act on the editor from getEditor(): apply calls save, and undo calls undoAll when the
 * editor is Undoable. Apply-as-new asks for a name, checks through the RemotePolicyService that it
 * is unused, then calls saveAs, leaving the chosen name readable through getApplyNewPolicyName.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.command.ExportPolicyCommand;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.main.ControlCenterConstants;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.HyperLinkOptionItem;
import com.welvolin.continuity.controlcenter.view.OptionItem;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.AbstractUserOptionsPanel;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.server.policy.RemotePolicyService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.docking.jide.editor.AbstractEditor;
import org.springframework.richclient.command.ActionCommand;

public class PolicyEditOptionsPanel extends AbstractUserOptionsPanel implements DirtyListener {

	private static final long serialVersionUID = -2601635367217685755L;

	private static final String DISPLAY_NAME = "policy.edit.options.displayName";

	private List<OptionItem> options;
	private RemotePolicyService policyService;
	private boolean dirty;
	private ApplyChangesCommand applyChangesCommand;
	private ApplyChangesNewCommand applyChangesNewCommand;
	private UndoChangesCommand undoChangesCommand;
	private ExportPolicyCommand exportPolicyCommand;
	
	/**
	 * Shared by all instances and incremented on each apply-as-new run, even a cancelled one, to
	 * number the suggested policy names.
	 */
	private static int counter;
	
	// temp storage for new name to save as
	private String applyNewPolicyName;
	

	public PolicyEditOptionsPanel() {
		setShowGroupsPane(false);
		undoChangesCommand = new UndoChangesCommand();
		applyChangesNewCommand = new ApplyChangesNewCommand();
		applyChangesCommand = new ApplyChangesCommand();
		exportPolicyCommand = new ExportPolicyCommand("exportPolicy");
	}

	public RemotePolicyService getPolicyService() {
		return policyService;
	}

	public void setPolicyService(RemotePolicyService policyService) {
		this.policyService = policyService;
	}

	public void setOptions(List<OptionItem> options) {
		this.options = options;
	}

	@Override
	protected String getOptionsDisplayName() {
		return ViewUtil.getMessage(DISPLAY_NAME);
	}

	@Override
	protected List<OptionItem> getOptions() {
		// The list is built only if none was injected through setOptions; either way the enabled
		// states below are reapplied on every call, so they follow the current dirty flag.
		if (options == null) {
			options = new ArrayList<OptionItem>();	
			options.add(new HyperLinkOptionItem("applyChangesPolicyOption",
					applyChangesCommand));
			options.add(new HyperLinkOptionItem("applyChangesNewPolicyOption",
					applyChangesNewCommand));
			options.add(new HyperLinkOptionItem("undoChangesPolicyOption",
					undoChangesCommand));
			options.add(new HyperLinkOptionItem("exportPolicyOption",
					exportPolicyCommand));
		}
		undoChangesCommand.setEnabled(dirty);
		applyChangesCommand.setEnabled(dirty);
		applyChangesNewCommand.setEnabled(dirty);
		exportPolicyCommand.setEnabled(!dirty);
		return options;
	}

	/**
	 * Mirrors getOptions: when dirty is true, undo, apply and apply-as-new are enabled and export
	 * is disabled, and false reverses all four.
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		undoChangesCommand.setEnabled(dirty);
		applyChangesNewCommand.setEnabled(dirty);
		applyChangesCommand.setEnabled(dirty);
		exportPolicyCommand.setEnabled(!dirty);
	}

	/**
	 * The export takes the policy of the editor these options are shown for.
	 */
	@Override
	public void setEditor(AbstractEditor editor) {
		super.setEditor(editor);
		// The cast requires the editor to be a PolicyEditor; any other AbstractEditor makes it
		// throw ClassCastException after super.setEditor has already run.
		exportPolicyCommand.setPolicyEditor((PolicyEditor) editor);
	}

	public void componentClosing() {
	}
	
	private class UndoChangesCommand
			extends ActionCommand {
		public UndoChangesCommand() {
			super("undoChangesPolicyCommand");
		}

		/**
		 * Names the security controller for this command; apply and apply-as-new return the same
		 * id.
		 */
		public String getSecurityControllerId() {
			return "adminController";
		}

		@Override
		protected void doExecuteCommand() {
			// Editors that do not implement Undoable are left untouched.
			if (getEditor() instanceof Undoable) {
				((Undoable)getEditor()).undoAll();
			}
		}		
	}

	private class ApplyChangesCommand extends ActionCommand {
		public ApplyChangesCommand() {
			super("applyChangesPolicyCommand");
		}
	
		public String getSecurityControllerId() {
			return "adminController";
		}
	
		@Override
		protected void doExecuteCommand() {
			getEditor().save();
		}
	
	}

	private class ApplyChangesNewCommand extends ActionCommand {
		
		public ApplyChangesNewCommand() {
			super("applyChangesNewPolicyCommand");
		}

		public String getSecurityControllerId() {
			return "adminController";
		}
		
		@Override
		protected void doExecuteCommand() {
			// The suggested name is the localized default followed by a space and the counter;
			// with counter at 2 the name ends in " 2", and counter becomes 3.
			String policyName = ViewUtil.getMessage("newPolicyForm.default.name") + " " + counter++;
			try {
				Collection<PolicyKey>policyKeys = policyService.findPolicies(); 
				PolicyKey defaultPolicy = null;
				// There is no break, so if several policies carry the default name the last one
				// found is used; if none does, null is passed as the base policy.
				for (PolicyKey key : policyKeys) {
					if (key.getName().equals(ControlCenterConstants.DEFAULT_POLICY_NAME)) {
						defaultPolicy = key;
					}
				}
				NewPolicyModel model = new NewPolicyModel(policyName, defaultPolicy, policyKeys);
				NewPolicyForm form = new NewPolicyForm(model);
				form.setShowBasePolicy(false);
				NewPolicyDialog dialog = new NewPolicyDialog(form, this);
				dialog.showDialog();
				// Only a finished dialog proceeds; the name is stored before the uniqueness check
				// and saveAs, and stays stored even when the name is rejected.
				if (dialog.isFinishedCalled()) {
					applyNewPolicyName = model.getPolicyName();
					if (policyService.validatePolicyUniqueByName(applyNewPolicyName)) {
						getEditor().saveAs();
					} else {
						// show an error dialog telling name is already in use
						JFrame parent = Application.instance().getActiveWindow().getControl();
						// A name that is already taken leaves the editor unsaved and shows an
						// information message over the active window.
						JOptionPane.showMessageDialog(parent, 
								ViewUtil.getMessage("policies.error.existingPolicy.message"),  
								ViewUtil.getMessage("policies.error.existingPolicy.title"), 
								JOptionPane.INFORMATION_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.INFORMATION_MESSAGE));
					}
				}
			} catch(Exception e) {
				// Any failure from the policy lookup, the dialog or the save is published as an
				// ExceptionEvent instead of propagating.
				ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
			}
		}
		
	}

	public String getApplyNewPolicyName() {
		return applyNewPolicyName;
	}
	
	public void setApplyNewPolicyName(String applyNewPolicyName) {
		this.applyNewPolicyName = applyNewPolicyName;
	}
	
}

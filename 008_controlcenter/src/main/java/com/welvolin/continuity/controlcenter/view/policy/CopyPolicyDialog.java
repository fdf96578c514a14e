/*
 * Copies an existing policy under a new name through a form-backed dialog page. On finish it
 * commits the form and asks the remote service whether the new name is unique. If the name is
 * taken, it tells the user and keeps the dialog open. Otherwise it loads the source policy
 * document, resets its revision, serializes and gzips it, and stores it as a new policy. The key
 * the service returns is recorded on the model. Any exception is published as an ExceptionEvent
 * and keeps the dialog open. finishedCalled tells the caller whether finish was attempted since
 * the last cancel.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.core.util.GZipper;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.policy.PolicyDocument;

import java.io.StringWriter;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;

public class CopyPolicyDialog extends TitledPageApplicationDialog {

	private CopyPolicyForm form;
	
	private ActionCommand callingCommand;
	
	private RemotePolicyService service;
	
	/**
	 * Set to true as soon as onFinish starts, even when the name check or the store then fails.
	 * Only onCancel sets it back to false.
	 */
	private boolean finishedCalled = false;
	
	public CopyPolicyDialog(RemotePolicyService service, CopyPolicyForm form, ActionCommand callingCommand) {
		super(new FormBackedDialogPage(form));
		this.service = service;
		this.form = form;
		this.callingCommand = callingCommand;
		
	}

	public boolean isFinishedCalled() {
		return finishedCalled;
	}
	
	@Override
	protected void onCancel() {
		super.onCancel();
		finishedCalled = false;
	}

	protected boolean onFinish() {		
		// Writes the field values into the form object before the model is read for the name and
		// the policy id.
		form.commit();
		finishedCalled = true;
		
		// validate the policy unique by name
		CopyPolicyModel model = (CopyPolicyModel)form.getFormObject();
		if(!service.validatePolicyUniqueByName(model.getName())) {
			JFrame parent = Application.instance().getActiveWindow().getControl();
			JOptionPane.showMessageDialog(parent, 
					ViewUtil.getMessage("policies.error.existingPolicy.message"), 
					ViewUtil.getMessage("policies.error.existingPolicy.title"),
					JOptionPane.INFORMATION_MESSAGE, 
					ViewUtil.getDialogIcon(JOptionPane.INFORMATION_MESSAGE));			
			// With a duplicate name the user is told, nothing is stored and copyPolicyKey is left
			// unset, and false is returned so the dialog stays open.
			return false;
			
		} else {
			// clone the policy
			try {
				DefaultPolicyDocumentService documentService = new DefaultPolicyDocumentService(service);
			
				// This key carries only the source policy id, with an empty name and a null date,
				// and is used just to look up the document to copy.
				PolicyKey policyKey = new PolicyKey(model.getPolicyId(), "", null);
				PolicyDocument document = documentService.retrievePolicyDocument(policyKey);
				
				StringWriter writer = new StringWriter();
				// set the revision for the new policy
				document.getPolicy().setRevision(PolicyEditor.REVISION_START_NUMBER);
				document.save(writer);
				writer.flush();
		
				// The document's saved text is what gets compressed and sent to the service.
				byte[] compressedDocument = GZipper.compress(writer.toString());
				
				Date createdDate = new Date();				
													
				// store the copy as a new policy
				policyKey = new PolicyKey(-1, model.getName(), createdDate);
				// The returned key replaces the one sent with id -1 and the new name, so the model
				// gets the key the service assigned.
				policyKey = service.storePolicy(policyKey, compressedDocument, PolicySchemaVersion.SCHEMA_VERSION_ID);
				model.setCopyPolicyKey(policyKey);
	
				return true;
            } catch (Exception e) {
            	// Covers failures in retrieval, saving, compression and storing. finishedCalled
            	// stays true, and false keeps the dialog open.
            	ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
	    		return false;
            }
		}
	}
	
	@Override
	protected ActionCommand getCallingCommand() {
		return callingCommand;
	}
	
	/**
	 * Shows an error dialog titled with the application name, deferred with invokeLater so it runs
	 * later on the event dispatch thread.
	 */
	protected void showMessage(final String message) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(), 
						message, Application.instance().getName(),
						JOptionPane.ERROR_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
			}
		});
	}

}

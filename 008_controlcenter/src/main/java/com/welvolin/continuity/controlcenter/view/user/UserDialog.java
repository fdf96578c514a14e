/*
 * A Swing dialog edits a user through a form and, on finish, saves that user through remote user
 * and policy services on a background SwingWorker while a progress dialog is shown. onFinish
 * commits the form, sets finishedCalled and starts the worker, which runs off the event thread.
 * The worker checks the passwords, then resolves the target user: a deleted user is reactivated, a
 * new user is created, or an existing user is fetched. It copies the model's fields onto the user,
 * saves it, may refresh the current login, adjusts policy links and reloads the user into the
 * model. Messages and the final dispose are posted back to the event thread with invokeLater.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.event.RefreshAuthenticationEvent;
import com.welvolin.continuity.controlcenter.exception.UserSaveException;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ProgressDialog;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.policy.PolicyCompositeView;
import com.welvolin.continuity.core.domain.Role;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.attribute.UserAttribute;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.core.domain.policy.PolicyUserKey;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.dialog.CloseAction;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;
import org.springframework.security.Authentication;
import org.springframework.security.context.SecurityContext;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;

public class UserDialog extends TitledPageApplicationDialog {

	private UserForm form;
	private ActionCommand callingCommand;
	private RemoteUserService service;
	private RemotePolicyService policyService;
	
	/**
	 * Set to true once onFinish has committed the form and started the save, even if the worker
	 * later stops on a validation message; onCancel clears it.
	 */
	private boolean finishedCalled = false;
	/**
	 * Created lazily by getProgressDialog and set back to null by hideProgressDialog, so the next
	 * worker gets a fresh dialog once the previous one is hidden.
	 */
	private ProgressDialog progressDialog;
	
    
	public UserDialog(UserForm form, ActionCommand callingCommand) {
        super(new FormBackedDialogPage(form));
        // Both services are looked up by bean name in the Spring context when the dialog is built.
        service = ApplicationContextUtils.getBean("userService", RemoteUserService.class);
		policyService = ApplicationContextUtils.getBean("policyService", RemotePolicyService.class);
		this.form = form;
		this.callingCommand = callingCommand;
        setCloseAction(CloseAction.DISPOSE);
    }

	public boolean isFinishedCalled() {
		return finishedCalled;
	}
	
	@Override
	protected void onCancel() {
		super.onCancel();
		finishedCalled = false;
	}
	
	@Override
	protected boolean onFinish() {
		// Commit first, on the event thread, so the model holds the values just entered;
		// finishedCalled is set only after this, and onCancel clears it.
		form.commit();		

		finishedCalled = true;
		final UserModel model = (UserModel) form.getFormObject();
		// Constructing the worker shows the progress dialog at once, on the event thread, because
		// the ProgressSwingWorker constructor calls showProgressDialog.
		SwingWorker worker = new ProgressSwingWorker(
	    		ViewUtil.getMessage("newuser.saving.progress.title"),
	    		ViewUtil.getMessage("newuser.saving.progress.header"),
	    		ViewUtil.getMessage("newuser.saving.progress.message")) {
			
			@Override
	    	protected Object doInBackground() throws Exception {
				// isNewUser and isDeletedUser record which case was found, so the later policy
				// step can choose how to relink.
				boolean isNewUser = false;
				boolean isDeletedUser = false;
				User user = null;
				
				// Each early return of false leaves the dialog open, because only the success path
				// disposes it.
				if (model.noPasswords()) {
		    		showMessage((ViewUtil.getMessage("userForm.noPasswords")), 
		    				Application.instance().getName(),
		    				JOptionPane.OK_OPTION);
		    		return false;
		    	}
		    	
		    	if (!model.passwordMatch()) {
		    		showMessage((ViewUtil.getMessage("userForm.passwordsDoNotMatch")), 
		    				Application.instance().getName(),
		    				JOptionPane.OK_OPTION);
		    		return false;
		    	}		
		  		
		    	String error = "";
		    	
		    	try {                   	    	
			    	// Look up an existing user with the same username
		    		user = service.retrieveUser(model.getUserName());		    		
					// There are three cases: the name belongs to a deleted user, which is revived;
					// to a different live user, which is a conflict; or to no user, in which case
					// the id decides between a new record and an existing one.
					if (user != null) {						
						if (user.isDeleted()) {
							isDeletedUser = true;
							
							// The revived user starts with no roles and takes over the model's id,
							// so later steps treat it as this model's user.
							user.setActive(true);
							user.setDeleted(false);
							user.removeAllRoles();
							model.setUserId(user.getId());
						} else if (user.getId() != model.getUserId()) {
							// a user with the same username exists
							error = ViewUtil.getMessage("userDialog.a.user.administrator.with.username.0.already.exists", new Object[] {user.getUserName()});
							showMessage(error, 
						    				Application.instance().getName(),
						    				JOptionPane.OK_OPTION);
							return false;
						}	
					} else {
						// An id of -1 marks a model that has never been saved.
						if (model.getUserId() == -1) {
							// New user
							isNewUser = true;
							user = new User();
						} else {
							// No user has the entered name, but the model carries an id, so the
							// record is fetched by that id instead.
							user = service.retrieveUser(model.getUserId());
							if (user == null) {
								showMessage(ViewUtil.getMessage("userForm.cannotRetrieveUser"), 
					    				Application.instance().getName(),
					    				JOptionPane.OK_OPTION);
								return false;
							}
						}
					}
					
					// The distinguished name is filled in only when it is absent, so an existing
					// one is kept even if the username is edited.
					if (user.getDistinguishedName() == null) {
						user.setDistinguishedName(model.getUserName());
					}
					user.setDisplayName(model.getFullName());
					user.setGroup(model.getGroup());
					user.setUseGroupQuotaSize(model.isUseGroupQuota());
					// The stored quota size is overwritten only when the user does not follow the
					// group quota.
					if (!model.isUseGroupQuota()) {
						user.getQuota().setSize(model.getQuota());	
					}
					
					// Populate the UserAttribute map
					user.addValue(UserAttribute.USER_ID, model.getUserName());
					user.addValue(UserAttribute.PASSWORD, model.getUserPassword());
					user.addValue(UserAttribute.MAIL, model.getEmail());
					user.addValue(UserAttribute.CONTACT_NUMBER, model.getContactNumber());
					
					user.setActive(model.isActive());
					user.setAdministrator(model.isAdministrator());
					
					if (model.isAdministrator()) {
						// the built-in Administrator account may not be deactivated
						if (! model.isActive()) {
							String dn = user.getDistinguishedName();
							// The check is case-insensitive, so "administrator" is protected as
							// well.
							if (dn.equalsIgnoreCase("Administrator")) {
								showMessage(ViewUtil.getMessage("userForm.deactivateAdministrator.message"),
									    ViewUtil.getMessage("userForm.deactivateAdministrator.title"), JOptionPane.INFORMATION_MESSAGE);
								return false;
							}
						}

						// The saved user returned by the service replaces the local one, so later
						// steps use the id it was stored under.
						user = service.saveAdministrator(user);	
					} else {
						user = service.save(user);
					}
					
					// If we're changing the current administrator's credentials, 
					// publish a refreshed authentication with the new username and password.
					if(model.isAdministrator()) {
						SecurityContext context = SecurityContextHolder.getContext();
						if (context != null) {
							Authentication authentication = context.getAuthentication();
							if (authentication != null) {
								String loggedInUsername = null;
								// Only a Spring Security User or a String principal yields a name;
								// any other principal leaves loggedInUsername null and skips the
								// refresh.
								Object principal = authentication.getPrincipal();
								if (principal != null) {
									if (principal instanceof org.springframework.security.userdetails.User) {
										loggedInUsername = ((org.springframework.security.userdetails.User) principal).getUsername();
									} else if (principal instanceof String) {
										loggedInUsername = (String) authentication.getPrincipal();
									}
								}
								
								// The new token carries the username and password just entered,
								// together with the authorities of the current authentication.
								if (loggedInUsername != null && user.getUserName().equals(loggedInUsername)) {
									// User is changing credentials
									ApplicationContextUtils.publishEvent(new RefreshAuthenticationEvent(
											new UsernamePasswordAuthenticationToken(
													model.getUserName(), model.getUserPassword(), 
													SecurityContextHolder.getContext().getAuthentication().getAuthorities())));
								}
							}
						}
					
						// This role is granted on every administrator save, including to a revived
						// user whose roles were cleared above.
						Role role = new Role(1);
						service.grant(user, role);						
					}		
					
					// Policy links change only for non-administrators: with a chosen policy the
					// user is linked to it, and with the group policy the user is removed from its
					// original policy.
					PolicyCompositeView policyKey = model.getPolicyKey();					
					if (isNewUser && !model.isAdministrator()) {
						if (!model.isUseGroupPolicy()) {							
							policyService.associatePolicyToUser(policyKey.getPolicyId(), user.getId());
						}
					} else if (!isNewUser && !model.isAdministrator()) {
						if (!model.isUseGroupPolicy()) {
							policyService.associatePolicyToUser(policyKey.getPolicyId(), user.getId());
						} else {
							PolicyKey originalPolicyKey = null;
							// The original policy comes from the model, or, for a revived user,
							// from the server's current link.
							PolicyCompositeView originalPolicyKeyView = model.getOriginalPolicyKey();
							if (originalPolicyKeyView != null) {
								originalPolicyKey = originalPolicyKeyView.getPolicyKey();
							} else if (isDeletedUser) {
								originalPolicyKey = policyService.findPolicyByUser(user.getId());
							}
							
							if (originalPolicyKey != null) {
								// Every user of the original policy except this one is kept. For
								// example, with users 3, 7 and 9 linked and model id 7, u becomes
								// {3, 9}.
								Collection<PolicyUserKey> policyUsers = policyService.findUsersByPolicy(originalPolicyKey.getId());
								if (policyUsers != null) {
									List<Integer> remapUsers = new ArrayList<Integer>();		
									
									for (PolicyUserKey policyUser : policyUsers) {
										if (policyUser.getId() != model.getUserId()) {							
											remapUsers.add(policyUser.getId());
										}	
									}
									
									int[] u = new int[remapUsers.size()];
									for (int i = 0; i < remapUsers.size(); i++) {
										u[i] = remapUsers.get(i).intValue();
									}								
		
									// Unlink all users from this policy
									policyService.associatePolicyToUsers(originalPolicyKey.getId(), new int[0]);
									// Link remaining users to this policy
									policyService.associatePolicyToUsers(originalPolicyKey.getId(), u);	
								}
							} else if (!isDeletedUser && form.isShowPolicyPanel()) {
								// The exception is caught just below and published as an
								// ExceptionEvent, so the dialog stays open.
								throw new UserSaveException("Cannot change to use group's policy because the user's original policy is not defined");
							}
						}
					}
					
					// The user is reloaded so the model holds the server's state after the grants
					// and policy changes.
					user = service.retrieveUser(user.getId());
					
					model.setUser(user);
						    	
				    // dispose is posted to the event thread because this code runs on the worker
				    // thread.
				    SwingUtilities.invokeLater(new Runnable() {
				    	public void run() {
				    		dispose();
				    	}
				    });
				    return true;
		    	} catch (Exception e) {
		    		// Any failure during the save is published as an ExceptionEvent, the worker
		    		// returns false and the dialog stays open.
		    		ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
		    		return false;
		    	}			
			}
			
			@Override
			protected void doDone() throws Exception {
			}
		};

		worker.execute();
		
        // Returning false keeps the framework from closing the dialog, since the worker closes it
        // itself on success.
        return false;
	}
	
	@Override
	protected ActionCommand getCallingCommand() {
		return callingCommand;
	}

	/**
	 * The message is posted with invokeLater so the worker thread never opens a dialog itself; it
	 * is parented to the active window and uses the icon for messageType.
	 */
	protected void showMessage(final String message, final String title, final int messageType) {
		SwingUtilities.invokeLater(  
				new Runnable() {
		          public void run() { 
		            JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(), 
		    						message,
		    					    title, messageType,
		    					    ViewUtil.getDialogIcon(messageType));
		    	  }
				});
    }

    protected ProgressDialog getProgressDialog(String title, String header, String message, ProgressSwingWorker worker) {
    	// A single progress dialog is reused while one is held, with only its texts updated.
    	if (progressDialog == null) {
    		progressDialog = new ProgressDialog(title, header, message);
    	} else {
    		progressDialog.setTitle(title);
    		progressDialog.setHeading(header);
    		progressDialog.setMessage(message);
    	}
    	
    	return progressDialog;
    }
    
    protected void showProgressDialog(String title, String header, String message, ProgressSwingWorker worker) {
    	ProgressDialog dialog = getProgressDialog(title, header, message, worker);
    	
		// showProgress is called only when the dialog is not already visible, so showing it twice
		// does not reopen it.
		if (!dialog.isVisible()) {
			dialog.showProgress();
		}  	
	}
    
    protected void hideProgressDialog() {
    	if (progressDialog != null) {
    		progressDialog.hideProgress();
    		progressDialog = null;
    	}
    }
    
    /**
     * The constructor shows the progress dialog; done, which SwingWorker runs on the event thread
     * after doInBackground ends, hides it and then calls doDone, and any exception from doDone
     * does not propagate.
     */
    private abstract class ProgressSwingWorker<Boolean> extends SwingWorker<Boolean, Integer> {    	
    	protected ProgressSwingWorker(String title, String header, String message) {
    		showProgressDialog(title, header, message, this);
    	}
    	
    	@Override
    	protected void done() {
    		hideProgressDialog();   	
			try {
				doDone();
			} catch (Exception e) {				
			}
    	}
    	
    	protected abstract void doDone() throws Exception;
    }
}

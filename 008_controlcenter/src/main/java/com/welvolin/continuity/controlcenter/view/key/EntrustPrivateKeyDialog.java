/*
 * Entrusts one user's private key to another user through a form-backed dialog. On finish it
 * commits EntrustPrivateKeyForm and runs the EntrustPrivateKeyModel's blank and match checks. It
 * then calls the remote key service with both users, both master keys and the transfer flag, and
 * reloads the granting user. If the logged-in principal has that user's name, it publishes a
 * RefreshAuthenticationEvent with a new token built from the user's current roles. Any exception
 * is published as an ExceptionEvent and the dialog stays open.
 */
package com.welvolin.continuity.controlcenter.view.key;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.event.RefreshAuthenticationEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.Role;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.key.RemoteKeyService;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.dialog.FormBackedDialogPage;
import org.springframework.richclient.dialog.TitledPageApplicationDialog;
import org.springframework.security.Authentication;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.GrantedAuthorityImpl;
import org.springframework.security.context.SecurityContext;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;

public class EntrustPrivateKeyDialog extends TitledPageApplicationDialog {
    private EntrustPrivateKeyForm form;
    private ActionCommand callingCommand;
    private RemoteKeyService service;
    private RemoteUserService userService;
    /**
     * Set to true as soon as onFinish starts, even if a check then fails; onCancel resets it.
     */
    private boolean finishedCalled = false;
    private int width = 450;
    private int height = 450;

    
    public EntrustPrivateKeyDialog(EntrustPrivateKeyForm form, ActionCommand callingCommand) {
        super(new FormBackedDialogPage(form));
        this.form = form;
        this.callingCommand = callingCommand;
        service = ApplicationContextUtils.getBean("keyService", RemoteKeyService.class);
        userService = ApplicationContextUtils.getBean("userService", RemoteUserService.class);
    }

    public boolean isFinishedCalled() {
        return finishedCalled;
    }

    @Override
    protected void onAboutToShow() {
        super.onAboutToShow();
        // Applied after super.onAboutToShow, so 450 by 450 is the last size set before the dialog
        // is displayed.
        getDialog().setSize(width, height);
    }

    protected void onCancel() {
        super.onCancel();
        finishedCalled = false;
    }
    
    @Override
    protected boolean onFinish() {
        form.commit();
        finishedCalled = true;
        EntrustPrivateKeyModel model = (EntrustPrivateKeyModel)form.getFormObject();

        // Either failed check shows an error box and returns false, keeping the dialog open
        // without calling the service.
        if (model.noMasterKeys()) {
            showMessage(ViewUtil.getMessage("entrustPrivateKeyForm.noMasterKeys"));
            return false;
        }
        if (!model.passwordMatch()) {
            showMessage(ViewUtil.getMessage("entrustPrivateKeyForm.masterKeysDoNotMatch"));
            return false;
        }

        try {
            service.entrustPrivateKey(new User(model.getGrantingUserId()),
                                      model.getGrantingMasterKey(),
                                      new User(model.getRecipientUserId()),
                                      model.getRecipientMasterKey(),
                                      model.isTransfer());
            
            //refresh the authentication when the granting user is the logged-in user
            User user = userService.retrieveUser(model.getGrantingUserId());
            // The granting user reloaded just above supplies the name, password and roles used
            // below. Because that lookup sits in the same try, a failure there publishes an
            // ExceptionEvent and returns false, even though entrustPrivateKey has already
            // returned.
            SecurityContext context = SecurityContextHolder.getContext();
            
            // A null context, a null authentication or a name that does not match skips the
            // refresh, and the method still returns true.
            if (context != null) {
                Authentication authentication = context.getAuthentication();
            
                if (authentication != null) {
                    String loggedInUsername = null;
                    Object principal = authentication.getPrincipal();
                    if (principal != null) {
                        // The fully qualified name is needed because User already refers to the
                        // imported domain class. A principal of any other type leaves
                        // loggedInUsername null, so no refresh is sent.
                        if (principal instanceof org.springframework.security.userdetails.User) {
                            loggedInUsername = 
                                ((org.springframework.security.userdetails.User)principal).getUsername();
                        }
                        else if (principal instanceof String) {
                            loggedInUsername = (String) authentication.getPrincipal();
                        }
                    }
                
                    if ((loggedInUsername != null) && (user.getUserName().equals(loggedInUsername))) {
                        final String DEFAULT_ROLE = "ROLE_USER";
                        Set<Role> roleSet = user.getRoles();
                        List<GrantedAuthority> authorityList = new ArrayList<GrantedAuthority>();
                        // ROLE_USER always comes first, then one authority per role distinguished
                        // name; a user with two roles yields an array of three authorities.
                        authorityList.add(new GrantedAuthorityImpl(DEFAULT_ROLE));
                        for (Role role : roleSet) {
                            authorityList.add(new GrantedAuthorityImpl(role.getDistinguishedName()));
                        }
                        GrantedAuthority[] authorities = authorityList.toArray(new GrantedAuthority[authorityList.size()]);
                        // The new token is handed to listeners of RefreshAuthenticationEvent
                        // rather than being placed in the SecurityContext here.
                        ApplicationContextUtils.publishEvent(new RefreshAuthenticationEvent(
                                                                 new UsernamePasswordAuthenticationToken(user.getUserName(),
                                                                 user.getPassword(),
                                                                 authorities))
                        );
                    }                    
                }
            }
            
            return true;
        }
        catch(Exception e) {
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));

        }
        return false;
    }
    
    @Override
    protected ActionCommand getCallingCommand() {
        return callingCommand;
    }

    protected void showMessage(String message) {
        // Queued on the event thread, so the message box appears after onFinish has returned
        // false.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(Application.instance().getActiveWindow().getControl(),
                                               message, Application.instance().getName(),
                                               JOptionPane.ERROR_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
            }
        });
    }
}

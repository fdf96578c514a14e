/*
 * Administrator specialisation of UsersEditor. It supplies command ids, the summary label, the
 * administrator count, the filter setting key and the header icon, and builds the option commands
 * offered for the selected row. initialize turns off multiple selection after the base setup.
 * Security officers also get a change-master-key and an entrust-private-key command, both gated by
 * the adminController security controller and a KeyPolicy.MANUAL mode context, with their enabled
 * state taken from the user's active flag. On execution each reads the currently selected table
 * row and hands it to onChangeMasterKey or onEntrustPrivateKey, which show the matching key
 * dialog.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.command.ContextControllableActionCommand;
import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ModeContext;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.key.ChangeMasterKeyDialog;
import com.welvolin.continuity.controlcenter.view.key.ChangeMasterKeyForm;
import com.welvolin.continuity.controlcenter.view.key.ChangeMasterKeyModel;
import com.welvolin.continuity.controlcenter.view.key.EntrustPrivateKeyDialog;
import com.welvolin.continuity.controlcenter.view.key.EntrustPrivateKeyForm;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.User;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.TargetableActionCommand;

public class AdministratorsEditor extends UsersEditor {
    /**
     * ID of the command used for editing a user.
     */
    @Override
    protected String getEditUserCommandId() {
        // This id and the two below are passed to the edit, delete and change-password command
        // constructors in getOptionsActions.
        return "editAdministratorCommand";
    }
    
    /**
     * ID of the command used for deleting a user. 
     */
    @Override
    protected String getDeleteUserCommandId() {
        return "deleteAdminisratorCommand";
    }
    
    /**
     * ID of the command used for changing a user's password.
     */
    @Override
    protected String getChangePasswordCommandId() {
        return "changePasswordAdministratorCommand";
    }
    
    /**
     * ID of the command used to change master key
     */
    protected String getChangeMasterKeyCommandId() {
        // Not an override; getOptionsActions uses it, together with the entrust id below, only
        // when the selected user is a security officer.
        return "changeMasterKeyCommand";
    }
    
    /**
     * ID of the command used to entrust private key
     */
    protected String getEntrustPrivateKeyCommandId() {
        return "entrustPrivateKeyCommand";
    }
    
    /**
     * @see com.welvolin.continuity.controlcenter.view.user.UsersEditor#getUsersSummaryLabelId()
     */
    @Override
    protected String getUsersSummaryLabelId() {
        return "adminisratorsSummaryLabel";
    }
    
    /**
     * @see com.welvolin.continuity.controlcenter.view.user.UsersEditor#getUserCount()
     */
    @Override
    protected long getUserCount() {
        // Taken from the table model's administrator counter rather than a general user count.
        return getActualTableModel().getAdministratorCount();
    }
    
    /**
     * @see com.welvolin.continuity.controlcenter.view.user.UsersEditor#getUserFilterSettingKey()
     */
    @Override
    protected String getUserFilterSettingKey() {
        // Same string as AdministratorOptionsPanel.getFilterUserSettingKey; keep the two in step.
        return "FILTER_ADMINISTRATORS_STATE";
    }
    
    /**
     * @see com.welvolin.continuity.controlcenter.view.user.UsersEditor#getHeaderIcon()
     */
    @Override
    protected Icon getHeaderIcon() {
        return new ImageIcon(ViewUtil.getImage("administrators"));
    }
    
    /**
     * @see com.welvolin.continuity.controlcenter.view.user.AbstractUserEditor#initialize(java.lang.Object)
     */
    @Override
    public void initialize(Object object) {
        super.initialize(object);
        // Set after super.initialize, so anything that reads this flag during the base
        // initialisation still sees its earlier value; from here on the editor is single-select.
        super.hasMultipleSelectCapability = false;
    }
    
    /**
     * @see com.welvolin.continuity.controlcenter.view.user.UsersEditor#getOptionsActions()
     */
    @Override
    protected AbstractCommand[] getOptionsActions() {
        // Collected as ActionCommand so toArray yields an ActionCommand[], which array covariance
        // lets the method return as AbstractCommand[].
        List<ActionCommand> optionsActions = new ArrayList<ActionCommand>();
        
        optionsActions.add(new EditUserCommand(getEditUserCommandId()));
        optionsActions.add(new DeleteUserCommand(getDeleteUserCommandId()));
        // Edit, delete and change password are offered even when no row is selected.
        optionsActions.add(new ChangePasswordUserCommand(getChangePasswordCommandId(), null));
        
        UserCompositeView selected = getSelectedUser();
        // With no selection, or a view without a user, only the three commands above are returned.
        // Example: an active security officer yields six commands (edit, delete, change password,
        // change master key, entrust private key, deactivate). An inactive ordinary user yields
        // four (edit, delete, change password, activate).
        if (selected != null && selected.getUser() != null) {
            User user = selected.getUser();
            if (user.isSecurityOfficer()) {
                // Passing user.isActive() as the enabled flag means an inactive security officer
                // still sees both key commands, but isEnabled returns false for them.
                optionsActions.add(new ChangeMasterKeyCommand(getChangeMasterKeyCommandId(), user.isActive()));
                optionsActions.add(new EntrustPrivateKeyCommand(getEntrustPrivateKeyCommandId(), user.isActive()));
            }
            
            if (user.isActive()) {
                optionsActions.add(new DeactivateUserCommand(getDeactivateUserCommandId()));
            } else {
                optionsActions.add(new ActivateUserCommand(getActivateUserCommandId()));
            }
        }
        
        return optionsActions.toArray(new ActionCommand[optionsActions.size()]);
    }
    
    /**
     * @see com.welvolin.continuity.controlcenter.view.user.UsersEditor#getOptionsActionsForMultipleUsers()
     */
    @Override
    protected AbstractCommand[] getOptionsActionsForMultipleUsers() {
        List<ActionCommand> commands = new ArrayList<ActionCommand>();
        commands.add(new EditMultipleUsersCommand(getEditMultipleUsersCommandId()));
        commands.add(new DeleteMultipleUsersCommand(getDeleteMultipleUsersCommandId()));
        commands.add(new ActivateMultipleUsersCommand());
        commands.add(new DeactivateMultipleUsersCommand());
        return commands.toArray(new ActionCommand[commands.size()]);
    }
    
    /**
     * Handler for the action to change the master key of a user.  Used in combination with
     * the ChangeMasterKeyCommand command action.
     * @param source the action as the source of the call to execute the action.
     * @param user the user for which to change the master key
     * @return the given user
     */
    protected UserCompositeView onChangeMasterKey(ActionCommand source, UserCompositeView user) {
        // Only the user id goes into the model; the form and dialog are built around it, and the
        // given view is returned unchanged once showDialog returns.
        ChangeMasterKeyModel model = new ChangeMasterKeyModel();
        model.setUserId(user.getUserId());
        ChangeMasterKeyForm form = new ChangeMasterKeyForm(model);
        
        ChangeMasterKeyDialog dialog =  new ChangeMasterKeyDialog(form, source);
        dialog.showDialog();
        
        return user;
    }
    
    /**
     * handler for entrust private key
     */
    protected UserCompositeView onEntrustPrivateKey(ActionCommand source, UserCompositeView user) {
        // Any exception from building the form or dialog, showing it, or looking up or executing
        // the bean is published as an ExceptionEvent instead of propagating. The user is returned
        // in every case.
        try {
            EntrustPrivateKeyForm form = new EntrustPrivateKeyForm(user);
            
            EntrustPrivateKeyDialog dialog =  new EntrustPrivateKeyDialog(form, source);
            dialog.setResizable(false);
            dialog.showDialog();
            
            // Runs after showDialog returns; fetches the displayAdministratorsViewCommand bean
            // from the application context and executes it.
            TargetableActionCommand command = ApplicationContextUtils.getBean("displayAdministratorsViewCommand", TargetableActionCommand.class);
            command.execute();
        } catch (Exception e) {
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
        }
        return user;
    }
    
    /**
     * @see com.welvolin.continuity.controlcenter.view.user.UsersEditor#getExtendedTableComponent()
     */
    @Override
    protected JComponent getExtendedTableComponent() {
        return null;
    }
    
    /**
     * Enabled state is fixed when the command is built, and the one-argument constructor defaults
     * it to true. Because getOptionsActions builds new commands on each call, the flag reflects
     * the selection at that time.
     */
    protected class ChangeMasterKeyCommand extends ContextControllableActionCommand {
        private boolean enabled;

        public ChangeMasterKeyCommand(String commandId) {
            this(commandId, true);
        }

        public ChangeMasterKeyCommand(String commandId, boolean enabled) {
            super(commandId);
            this.enabled = enabled;
        }
        
        
        @Override
        public String getSecurityControllerId() {
            return "adminController";
        }

        @Override
        public String getContextControllerId() {
            return "modeContextController";
        }

        @Override
        public Context getContextControllerValue() {
            // A new ModeContext with KeyPolicy.MANUAL is returned on each call, paired with the
            // modeContextController id above.
            return new ModeContext(KeyPolicy.MANUAL);
        }
        
        @Override
        public boolean isEnabled() {
            // Returns the flag stored at construction in place of any state the base class would
            // otherwise report.
            return enabled;
        }
        
        @Override
        protected void doExecuteCommand() {
            // Reads the row selected at execution time, not the user the command was built for; if
            // the model returns null for that row nothing happens.
            int rowIndex = getActualSelectedRow();
            UserCompositeView view = (UserCompositeView) getActualTableModel().getRow(rowIndex);
            if (view != null) {
                view = onChangeMasterKey(this, view);
            }
        }
    }
    
    /**
     * Same gating and enablement as ChangeMasterKeyCommand; only the handler called on execution
     * differs.
     */
    protected class EntrustPrivateKeyCommand extends ContextControllableActionCommand {
        private boolean enabled;

        public EntrustPrivateKeyCommand(String commandId) {
            this(commandId, true);
        }

        public EntrustPrivateKeyCommand(String commandId, boolean enabled) {
            super(commandId);
            this.enabled = enabled;
        }
        
        
        @Override
        public String getSecurityControllerId() {
            return "adminController";
        }

        @Override
        public String getContextControllerId() {
            return "modeContextController";
        }

        @Override
        public Context getContextControllerValue() {
            return new ModeContext(KeyPolicy.MANUAL);
        }
        
        @Override
        public boolean isEnabled() {
            return enabled;
        }
        
        @Override
        protected void doExecuteCommand() {
            int rowIndex = getActualSelectedRow();
            // As in ChangeMasterKeyCommand, the row is looked up when the command runs and a null
            // row is ignored.
            UserCompositeView view = (UserCompositeView) getActualTableModel().getRow(rowIndex);
            if (view != null) {
                view = onEntrustPrivateKey(this, view);
            }
        }
    }
}

/*
 * Lets an administrator pick LDAP groups from a name tree and imports each one as a Group. It
 * loads the LDAP servers and all policies, preselects the policy named DEFAULT_POLICY_NAME, and
 * builds the tree model and form. After the user finishes, each selected name that is neither a
 * user nor a computer is saved with the chosen default quota, associated with the chosen policy,
 * and announced with a NewObjectEvent, and an installation notice follows unless a setting
 * suppresses it. Any exception publishes an ExceptionEvent and stops the import at that point, so
 * groups saved before the failure remain.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.config.Context;
import com.welvolin.continuity.controlcenter.config.ModeContext;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.event.NewObjectEvent;
import com.welvolin.continuity.controlcenter.main.ControlCenterConstants;
import com.welvolin.continuity.controlcenter.service.SettingsService;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ldap.LDAPName;
import com.welvolin.continuity.controlcenter.view.ldap.NameTreeDialog;
import com.welvolin.continuity.controlcenter.view.ldap.NameTreeForm;
import com.welvolin.continuity.controlcenter.view.ldap.NameTreeModel;
import com.welvolin.continuity.controlcenter.view.ldap.UserInstallationNoticeDialog;
import com.welvolin.continuity.controlcenter.view.policy.PolicyCompositeView;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.LDAPServer;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerMode;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class ImportLDAPGroupsCommand extends ContextControllableActionCommand
{
    private static Logger log = Logger.getLogger(ImportLDAPGroupsCommand.class);
    private static final String FORM_ID = "importLdapGroupsForm";

    /**
     * These services are fetched from the application context when the command is constructed, so
     * the context must already be available then.
     */
    private RemoteUserService userService = ApplicationContextUtils.getBean("userService", RemoteUserService.class);
    private RemotePolicyService policyService = ApplicationContextUtils.getBean("policyService", RemotePolicyService.class);
    private SettingsService settingsService = ApplicationContextUtils.getBean("settingsService", SettingsService.class);

    public ImportLDAPGroupsCommand()
    {
        super("importLDAPGroupsCommand");
    }

    public String getSecurityControllerId()
    {
        return "adminController";
    }

    @Override
    public String getContextControllerId()
    {
        return "modeContextController";
    }

    public Context getContextControllerValue()
    {
        return new ModeContext(Mode.INTEGRATED, ServerMode.PRIMARY);
    }


    @Override
    protected void doExecuteCommand()
    {
        try
        {
            List<LDAPServer> servers = userService.retrieveLDAPServers();

            List<PolicyCompositeView> policyKeys = new ArrayList<PolicyCompositeView>();
            PolicyCompositeView defaultPolicyKey = null;
            Collection<PolicyKey> keys = policyService.findPolicies();
            // Every policy goes into the choice list; if several share the default name the last
            // one becomes the preselection, and if none does the preselection stays null.
            for(PolicyKey key : keys)
            {
                if(key.getName().equals(ControlCenterConstants.DEFAULT_POLICY_NAME))
                {
                    defaultPolicyKey = new PolicyCompositeView(key);
                }
                policyKeys.add(new PolicyCompositeView(key));
            }

            NameTreeModel model = new NameTreeModel(servers);
            model.setPolicyKeys(policyKeys);
            model.setPolicyKey(defaultPolicyKey);

            NameTreeForm form = new NameTreeForm(model, FORM_ID);
            form.setShowDefaultQuota(true);
            form.setShowPolicyPanel(true);
            // A server is loaded automatically only when there is exactly one; with none or
            // several the user chooses.
            if(servers.size() == 1)
            {
                form.setLoadFirstServer(true);
            }
            else
            {
                form.setLoadFirstServer(false);
            }
            form.setShowMaintainServers(false);
            NameTreeDialog dialog = new NameTreeDialog(form, this);
            dialog.showDialog();

            // Nothing is imported unless the dialog reports that finish was called.
            if(dialog.isFinishedCalled())
            {
                for(LDAPName name : model.getSelectedNames())
                {
                    if(!(name.isOfTypeUser() || name.isOfTypeComputer()))
                    {
                        // Quota and policy are read from the model, so every imported group gets
                        // the same values.
                        long quotaSize = model.getDefaultQuota();
                        PolicyCompositeView policyKey = model.getPolicyKey();

                        Group group = new Group(-1, name.getDistinguishedName());
                        group.setDisplayName(name.getGroupName());
                        group.getQuota().setSize(quotaSize);
                        // The group returned by the service is kept because its id is needed for
                        // the policy association below.
                        group = userService.save(group);

                        policyService.associatePolicyToGroup(policyKey.getPolicyId(), group.getId());

                        NewObjectEvent event = new NewObjectEvent(new GroupCompositeView(group));
                        // Publishing the new group lets other views show it without reloading.
                        ApplicationContextUtils.publishEvent(event);
                    }
                    else
                    {
                        log.info("Skipped LDAP name " + name + " because is either a user or computer");
                    }
                }

                String displayNotice = settingsService.read(ControlCenterConstants.DO_NOT_SHOW_IMPORT_AD_GROUPS_USER_NOTICE, null);
                // The comparison runs on the literal, so a missing setting shows the notice and
                // only "TRUE" in any case suppresses it.
                if(!"TRUE".equalsIgnoreCase(displayNotice))
                {
                    new UserInstallationNoticeDialog(settingsService).showDialog();
                }
            }
        }
        catch(Exception e)
        {
            ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
        }
    }
}

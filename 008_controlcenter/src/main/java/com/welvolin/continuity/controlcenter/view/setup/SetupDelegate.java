/*
 * Applies the finished setup to the server through remote services, all of which must be injected
 * by the @Required setters. saveServerConfiguration first handles keys: it resolves the policy,
 * sets up the server with the selected security officer and key-safe password, refreshes the local
 * authentication when that user now has the SecurityOfficer role, and stores the server's current
 * policy on the application. It then saves the directory server unless the setup is standalone,
 * and finally creates the default policies. An exception in any step stops the steps after it.
 */
package com.welvolin.continuity.controlcenter.view.setup;

import com.welvolin.continuity.controlcenter.command.ControlCenterAuthenticationToken;
import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.controlcenter.event.RefreshAuthenticationEvent;
import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.Role;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.exceptions.stdexceptions.LDAPServerNotUniqueException;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.key.RemoteKeyService;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.GrantedAuthorityImpl;

public class SetupDelegate {

    private RemoteKeyService    keyService;
    private RemoteUserService userService;
    private ServerPolicyResolver serverPolicyResolver;
    private ControlCenterApplication controlCenterApplication;
    private RemotePolicyService remotePolicyService;
    private RemoteServerConfigurationService serverConfigurationService;

    @Required
    public void setKeyService(RemoteKeyService keyService) {
        this.keyService = keyService;
    }

    @Required
    public void setServerPolicyResolver(ServerPolicyResolver serverPolicyResolver) {
        this.serverPolicyResolver = serverPolicyResolver;
    }

    @Required
    public void setControlCenterApplication(ControlCenterApplication controlCenterApplication) {
        this.controlCenterApplication = controlCenterApplication;
    }

    @Required
    public void setUserService(RemoteUserService userService)
    {
        this.userService = userService;
    }

 @Required
    public void setRemotePolicyService(RemotePolicyService remotePolicyService)
    {
        this.remotePolicyService = remotePolicyService;
    }

     @Required
    public void setServerConfigurationService(RemoteServerConfigurationService serverConfigurationService)
    {
        this.serverConfigurationService = serverConfigurationService;
    }
    
    public void saveServerConfiguration(SetupModel setupModel) {
        // Key setup runs before the directory details are saved, and default policies are created
        // only after both return.
        saveKeyManagement(setupModel);
        saveActiveDirectoryDetails(setupModel);
        remotePolicyService.createDefaultPolicies();
    }


    

    private void saveKeyManagement(SetupModel setupModel) {

        ServerPolicy serverPolicy = resolvePolicy(setupModel);
        initialiseKeyManagement(setupModel, serverPolicy);
        updateSecurityContext(setupModel);
        // Reads the policy back after setupServer, so the application holds the server's stored
        // copy rather than the locally resolved one.
        publishServerPolicy();
    }

    private ServerPolicy resolvePolicy(SetupModel setupModel) {
        return serverPolicyResolver.resolve(setupModel);
    }

    private void initialiseKeyManagement(SetupModel setupModel, ServerPolicy serverPolicy) {

        SecurityOfficerModel securityOfficerModel = setupModel.getSecurityOfficerModel();
        User user = getUser(securityOfficerModel);

        // Without a SecurityOfficerModel the user is null and no password from the form is sent.
        String masterKey = securityOfficerModel != null ? securityOfficerModel.getKeySafePassword() : "";

        keyService.setupServer(serverPolicy,
                user,
                masterKey);
    }

    /**
     * Returns null both when the model is missing and when nothing is selected.
     */
    private User getUser(SecurityOfficerModel securityOfficerModel) {
        UserCompositeView selectedSecurityOfficer = null;
        if (securityOfficerModel != null) {
            selectedSecurityOfficer = securityOfficerModel.getSelectedSecurityOfficer();
        }

        User user = null;
        if (selectedSecurityOfficer != null) {
            user = selectedSecurityOfficer.getUser();
        }
        return user;
    }

    private void updateSecurityContext(SetupModel setupModel) {
        //set new credentials
        User user = getUser(setupModel.getSecurityOfficerModel());
 
        if (user != null ) {
            // Re-reads the user by user name after setupServer, so the role check sees the
            // server's current roles.
            user = userService.retrieveUser(user.getUserName());
            if (user != null)
            {
                if (user.hasRole("SecurityOfficer"))
                {
                    updateSecurityContextWithAnyNewRoles(user);
                }
            }
        }
    }

     private void publishServerPolicy()
     {
         ServerPolicy serverPolicy = serverConfigurationService.getServerPolicy();
        controlCenterApplication.setServerPolicy(serverPolicy);
     }

    private void updateSecurityContextWithAnyNewRoles(User user)
    {
            Set<Role> roleSet = user.getRoles();
            List<GrantedAuthority> authorityList = new ArrayList<GrantedAuthority>();

            // A fixed ROLE_USER comes first; each role then adds its distinguished name twice,
            // plain and prefixed with "ROLE_". Roles {SecurityOfficer} give ROLE_USER,
            // SecurityOfficer and ROLE_SecurityOfficer.
            authorityList.add(new GrantedAuthorityImpl("ROLE_USER"));
            for (Role role : roleSet)
            {
                authorityList.add(new GrantedAuthorityImpl(role.getDistinguishedName()));
                authorityList.add(new GrantedAuthorityImpl("ROLE_" + role.getDistinguishedName()));
            }
            GrantedAuthority[] authorities = authorityList.toArray(new GrantedAuthority[authorityList.size()]);
            Server currentServer = controlCenterApplication.getCurrentServer();
            // The token carries the current server's name, and publishing it as a
            // RefreshAuthenticationEvent leaves the update to whoever listens for that event.
            ControlCenterAuthenticationToken authentication = new ControlCenterAuthenticationToken(user.getUserName(), user.getPassword(), authorities, currentServer.getName());
            ApplicationContextUtils.publishEvent(new RefreshAuthenticationEvent(authentication));
    }

    private void saveActiveDirectoryDetails(SetupModel setupModel) {

        // A standalone setup has no directory server to save.
        if (setupModel.isStandaloneMode()) {
            return;
        }

        try {
            userService.save(setupModel.getLdapServerModel().getLDAPServer());
        } catch (LDAPServerNotUniqueException e) {
            // The checked exception is wrapped so it propagates unchecked, which also skips
            // createDefaultPolicies.
            throw new RuntimeException(e);
        }
    }
}

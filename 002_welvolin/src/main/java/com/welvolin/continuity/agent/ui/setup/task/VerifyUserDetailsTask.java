/*
 * Checks the credentials typed into the setup wizard against the server's user record and picks
 * the next setup step. performTask looks the user up once, then runs the administrator check, the
 * standalone-mode password check and the model update in that order. A rejected user therefore
 * throws before the shared SetupModel is touched. The user's pairing ID then decides between the
 * pairing reconfiguration page and ordinary pairing configuration.
 */
package com.welvolin.continuity.agent.ui.setup.task;

import com.welvolin.continuity.agent.pairing.Pairing;
import com.welvolin.continuity.agent.properties.PropertiesManager;
import com.welvolin.continuity.agent.security.AuthenticationException;
import com.welvolin.continuity.agent.ui.setup.AgentInstallationException;
import com.welvolin.continuity.agent.ui.setup.SetupModel;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.UserAccountInfo;
import com.welvolin.continuity.server.security.RemoteSecurityService;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.welvolin.continuity.spring.remoting.ServerResolver;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.util.Assert;

public class VerifyUserDetailsTask extends Task {
    private static final Logger LOG = Logger.getLogger(VerifyUserDetailsTask.class);
    private RemoteSecurityService securityService;
    private RemoteUserService userService;
    private PropertiesManager propertiesManager;
    private ServerResolver serverHostResolver;

    public void setSecurityService(RemoteSecurityService securityService) {
        this.securityService = securityService;
    }

    public void setUserService(RemoteUserService userService) {
        this.userService = userService;
    }

    public void setPropertiesManager(PropertiesManager propertiesManager) {
        this.propertiesManager = propertiesManager;
    }

    public void setServerHostResolver(ServerResolver serverHostResolver) {
        this.serverHostResolver = serverHostResolver;
    }

    /**
     * Meant to run after the setters; Spring's Assert fails fast if the security service,
     * properties manager or server resolver was never injected.
     */
    public void init() {
        Assert.notNull(securityService, "Security service must be specified");
        Assert.notNull(propertiesManager, "Properties managers must be specified");
        Assert.notNull(serverHostResolver, "Server Host Resolver must be specified");
    }

    /**
     * @return if validation is passed, this method will return a task instruction to "configurePairingTask" if the
     *         user is not paired else return "reconfigurePairingPage" if user is already paired.
     */
    @Override
    TaskInstruction performTask(SetupModel setupModel) {
        // The user is null when the name is unknown; each step below handles null itself, and
        // outside standalone mode an unknown user passes through to the configurePairingTask
        // branch.
        String username = setupModel.getUsername();
        String password = setupModel.getPassword();
        User user = securityService.getUser(username);

        verifyUserIsNotAdministrator(user);
        verifyUserAccount(setupModel, username, password, user);
        updateSetupModel(setupModel, user);

        return verifyPairing(setupModel, user);
    }

    /**
     * Rejects a non-deleted user whose group has ID 1; null users and users without a group pass.
     * It runs before the password check, so such a name is refused whatever password was typed.
     */
    private void verifyUserIsNotAdministrator(User user) {
        if (user != null && user.getGroup() != null && user.getGroup().getId() == 1 &&
                !user.isDeleted())
            throw new AgentInstallationException("An Administrator with username " + user.getUserName() +
                    " already exists, and administrators cannot use the backup agent.");
    }

    /**
     * Only standalone mode authenticates here, comparing the typed password to the stored one with
     * equals; in any other mode the method returns without checks, even for a null user.
     */
    private void verifyUserAccount(SetupModel setupModel, String username, String password, User user) {
        if (Mode.STANDALONE == setupModel.getServerMode()) {
            if (user == null) {
                throw new AuthenticationException(String.format("Invalid user '%s'", username));
            }

            if (user.isDeleted()) {
                throw new AuthenticationException(String.format("The user '%s' does not exist.", username));
            }

            if (!password.equals(user.getPassword())) {
                throw new AuthenticationException(String.format("Invalid password specified for user '%s'", username));
            }
        }
    }

    /**
     * A non-blank pairing ID marks the user as already paired; the account details are then
     * fetched and stored in the model as a Pairing.Pair, so the reconfiguration page can show the
     * existing host.
     */
    private TaskInstruction verifyPairing(SetupModel setupModel, User user) {
        if ((user != null) && StringUtils.isNotBlank(user.getPairingId())) {
            /*
             * If the user is already paired, ask the user whether to reconfigure the pairing instead of continuing
             * with the normal pairing setup.
             */
            UserAccountInfo accountInfo = userService.retrieveUserAccountInfo(user.getId());
            LOG.info(String.format("The user '%s' is already paired with pair identifier '%s' to computer '%s'",
                    accountInfo.getUsername(), accountInfo.getPairingId(), accountInfo.getPairedHostName()));
            setupModel.setPair(new Pairing.Pair(accountInfo.getUsername(), accountInfo.getPairingId(), accountInfo
                    .getPairedHostName()));
            return new TaskInstruction("reconfigurePairingPage", setupModel);
        }
        return new TaskInstruction("configurePairingTask", setupModel);
    }

    /**
     * Replaces the typed password with the stored one, so later tasks see the server's value; in
     * standalone mode the two are already known to match. Nothing changes when no user was found.
     */
    private void updateSetupModel(SetupModel setupModel, User user) {
        if (user != null) {
            setupModel.setUser(user);
            setupModel.setPassword(user.getPassword());
            setupModel.updateServerResolver(serverHostResolver);
        }
    }
}

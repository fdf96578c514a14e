package com.welvolin.continuity.agent;

import static com.welvolin.continuity.agent.AgentTestContext.standIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.net.ConnectException;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;
import org.springframework.remoting.RemoteConnectFailureException;

import com.welvolin.continuity.agent.policy.AgentPolicyService;
import com.welvolin.continuity.agent.policy.PolicyDestination;
import com.welvolin.continuity.agent.policy.PolicySource;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.ui.UpdateAccountStatus;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.continuity.core.domain.UserAccountInfo;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.user.RemoteUserService;

/**
 * Policy update and account status: the server's policy is stored locally and read by the
 * settings; the hourly account job follows the server's view of the account; an update from the
 * screens that fails is shown as failed.
 */
public class AccountStatusPolicyTest {

    @After
    public void stop() {
        AgentTestContext.stop();
    }

    /** account: the server's answer, or the exception its call throws. */
    private void start(Object account) throws Exception {
        AgentTestContext.start(
                "serverConfigurationService", standIn(RemoteServerConfigurationService.class),
                "userService", standIn(RemoteUserService.class, "retrieveUserAccountInfo", account),
                "policyService", AgentTestContext.policyService());
        Property.USERNAME.setValue("alice");
        Property.SERVER_ID.setValue("server-1");
        Property.PAIRING_ID.setValue("pair-1");
    }

    private static UserAccountInfo account(boolean active, String pairingId) {
        UserAccountInfo account = new UserAccountInfo(2, "staff", 7, "Alice", "alice", active, null, null);
        account.setPairingId(pairingId);
        account.setPairedHostName("other-pc");
        return account;
    }

    @Test
    public void theServersPolicyIsStoredAndItsSettingsRead() throws Exception {
        start(null);
        new AgentPolicyService().updateExistingPolicy(PolicySource.DATABASE_SOURCE, PolicySource.SERVER_SOURCE,
                PolicyDestination.DATABASE_DESTINATION);
        assertEquals(3, new AgentPolicyService().retrievePolicy(PolicySource.DATABASE_SOURCE, true).getPolicy().getId());
        SettingsCache.getInstance().refresh();
        assertEquals("true", SettingsCache.getInstance().getSetting("enable-agent-tray-icon"));
    }

    @Test
    public void theAccountJobFollowsTheServersAccount() throws Exception {
        AccountStatus status = Agent.getInstance().getAccountStatus();
        start(account(false, "pair-1"));
        new AccountStatusUpdateJob().execute(null);
        assertTrue(status.isDisabled());
        assertEquals("false", Property.ACCOUNT_ENABLED.getValue());
        stop();
        start(account(true, "pair-2"));
        new AccountStatusUpdateJob().execute(null);
        assertTrue(status.isUnpaired());
        assertEquals("other-pc", Property.PAIRED_HOSTNAME.getValue());
        stop();
        start(account(true, "pair-1"));
        new AccountStatusUpdateJob().execute(null);
        assertTrue(status.isEnabled());
    }

    @Test
    public void anUpdateFromTheScreensThatFailsIsShownAsFailed() throws Exception {
        start(new RemoteConnectFailureException("Could not connect", new ConnectException("Connection refused")));
        new UpdateAccountStatus(null).execute();
        boolean shown = false;
        for (int i = 0; i < 100 && !shown; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                shown |= window instanceof JDialog && window.isShowing()
                        && ViewUtil.getMessage("alertconsole.criticalerror").equals(((JDialog) window).getTitle());
            }
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Window window : Window.getWindows()) {
                    window.dispose();
                }
            }
        });
        assertTrue("the failure is shown, not an unchanged status", shown);
    }
}

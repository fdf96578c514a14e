package com.welvolin.continuity.agent.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.welvolin.continuity.agent.AgentTestContext;
import com.welvolin.continuity.agent.policy.AgentPolicyService;
import com.welvolin.continuity.agent.policy.PolicySource;

/**
 * Settings, "update policy now": the settings page fetches the server's newer policy and stores
 * it.
 */
public class SettingsUpdatePolicyTest {

    @After
    public void stop() {
        AgentTestContext.stop();
    }

    @Test
    public void updatePolicyNowStoresTheServersNewerPolicy() throws Exception {
        AgentTestContext.paired();
        // the console has since given the user another policy
        AgentTestContext.serverPolicyId = 4;
        assertTrue(new GeneralSettingsPanel.UpdatePolicy(null).doInBackground());
        assertEquals(4, new AgentPolicyService().retrievePolicy(PolicySource.DATABASE_SOURCE, true).getPolicy().getId());
    }
}

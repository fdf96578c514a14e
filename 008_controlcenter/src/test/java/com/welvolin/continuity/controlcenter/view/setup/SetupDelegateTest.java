package com.welvolin.continuity.controlcenter.view.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerMode;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.key.RemoteKeyService;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;

/** Setup wizard: finishing sets the server up with the chosen policy and creates the default policies. */
public class SetupDelegateTest {

    @Test
    public void finishSetsUpAStandaloneServerWithGeneratedKeysThenItsDefaultPolicies() {
        ControlCenterApplication application = ControlCenterTestSupport.application(null);
        ServerPolicy stored = new ServerPolicy(Mode.STANDALONE, KeyPolicy.MANUAL, ServerMode.PRIMARY);
        List<String> calls = new ArrayList<String>();
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("getServerPolicy", stored);
        SetupDelegate delegate = new SetupDelegate();
        delegate.setKeyService(ControlCenterTestSupport.service(RemoteKeyService.class, answers, calls));
        delegate.setUserService(ControlCenterTestSupport.service(RemoteUserService.class, answers, calls));
        delegate.setRemotePolicyService(ControlCenterTestSupport.service(RemotePolicyService.class, answers, calls));
        delegate.setServerConfigurationService(ControlCenterTestSupport.service(RemoteServerConfigurationService.class, answers, calls));
        delegate.setServerPolicyResolver(new ServerPolicyResolver());
        delegate.setControlCenterApplication(application);
        SetupModel model = new SetupModel();
        model.setServerMode(Mode.STANDALONE);
        model.setEncryptionKeyGenerated(true);

        delegate.saveServerConfiguration(model);

        assertEquals(Arrays.asList("setupServer", "getServerPolicy", "createDefaultPolicies"), calls);
        ServerPolicy sent = (ServerPolicy) ControlCenterTestSupport.arguments.get("setupServer")[0];
        assertEquals(KeyPolicy.MANUAL, sent.getKeyPolicy());
        assertTrue(sent.isGenerateKey());
        assertSame(stored, application.getServerPolicy());
    }

    @Test
    public void keyPolicyFollowsTheModeAndTheKeyChoices() {
        ServerPolicyResolver resolver = new ServerPolicyResolver();
        SetupModel model = new SetupModel();
        model.setServerMode(Mode.INTEGRATED);
        model.setActiveDirectoryManaged(true);
        assertEquals(KeyPolicy.AUTHOMATED, resolver.resolveKeyPolicy(model));
        model.setActiveDirectoryManaged(false);
        assertEquals(KeyPolicy.NONE, resolver.resolveKeyPolicy(model));
        model.setSafeguard(true);
        assertEquals(KeyPolicy.MANUAL, resolver.resolveKeyPolicy(model));
    }
}

package com.welvolin.continuity.controlcenter.command;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.controlcenter.event.DisplayPoliciesEvent;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.user.RemoteUserService;

/** Policies: the policies view lists the server's policies. */
public class DisplayPoliciesCommandExecutorTest {

    @Test
    public void policiesViewListsTheServersPolicies() {
        ControlCenterTestSupport.application(new ServerPolicy(Mode.STANDALONE, KeyPolicy.MANUAL));
        List<String> calls = new ArrayList<String>();
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("findPolicies", Arrays.asList(new PolicyKey(2, "Standard Windows user"), new PolicyKey(6, "New policy")));
        answers.put("retrieveGroups", new ArrayList<Object>());
        DisplayPoliciesCommandExecutor executor = new DisplayPoliciesCommandExecutor();
        executor.setPolicyService(ControlCenterTestSupport.service(RemotePolicyService.class, answers, calls));
        executor.setUserService(ControlCenterTestSupport.service(RemoteUserService.class, answers, calls));
        executor.executeInWorker();

        DisplayPoliciesEvent event = (DisplayPoliciesEvent) ControlCenterTestSupport.events.get(ControlCenterTestSupport.events.size() - 1);
        assertEquals(2, event.getResult().getPolicies().size());
        assertEquals("New policy", event.getResult().getPolicies().get(1).getPolicyName());
        assertEquals(Arrays.asList("retrieveGroups", "findPolicies"), calls);
    }
}

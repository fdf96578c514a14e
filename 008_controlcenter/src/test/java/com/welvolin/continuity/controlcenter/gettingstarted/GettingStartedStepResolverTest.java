package com.welvolin.continuity.controlcenter.gettingstarted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.richclient.command.ActionCommand;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.controlcenter.gettingstarted.step.CreateGroupsStep;
import com.welvolin.continuity.controlcenter.gettingstarted.step.FinishStep;
import com.welvolin.continuity.controlcenter.gettingstarted.step.ReviewPolicyStep;
import com.welvolin.continuity.controlcenter.gettingstarted.step.Step;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.user.RemoteUserService;

/** Dashboard, getting started: the pane shows the first step the server has not done yet. */
public class GettingStartedStepResolverTest {

    private final Map<String, Object> answers = new HashMap<String, Object>();
    private final List<String> calls = new ArrayList<String>();

    private ActionCommand command(String id) {
        return new ActionCommand(id) {
            protected void doExecuteCommand() {
            }
        };
    }

    @Test
    public void skipsTheDoneStepsAndStopsAtTheFirstOpenOneThenAtFinish() {
        ControlCenterTestSupport.application(new ServerPolicy(Mode.STANDALONE, KeyPolicy.MANUAL));
        ReviewPolicyStep review = new ReviewPolicyStep(command("displayPoliciesCommand"));
        review.setServerConfigurationService(ControlCenterTestSupport.service(RemoteServerConfigurationService.class, answers, calls));
        CreateGroupsStep groups = new CreateGroupsStep(command("newGroupCommand"));
        groups.setUserService(ControlCenterTestSupport.service(RemoteUserService.class, answers, calls));
        FinishStep finish = new FinishStep(command("gettingStartedHideViewCommand"));
        finish.setFinalStep(true);
        GettingStartedStepResolver resolver = new GettingStartedStepResolver(new ArrayList<Step>(),
                new ArrayList<Step>(Arrays.asList(review, groups, finish)));

        answers.put("getSystemSetting", "true");
        answers.put("retrieveActiveGroups", Arrays.asList(new Group(1, "Administrators")));
        GettingStartedModel model = new GettingStartedModel(Mode.STANDALONE);
        resolver.resolveNextStep(model);
        assertSame(groups, model.getStep());
        assertEquals(2, model.getTotalStepCount());
        assertEquals(2, groups.getStepNumber());

        answers.put("retrieveActiveGroups", Arrays.asList(new Group(1, "Administrators"), new Group(2, "Sales")));
        resolver.resolveNextStep(model);
        assertSame(finish, model.getStep());
    }
}

package com.welvolin.continuity.controlcenter.view.policy;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import com.welvolin.continuity.core.domain.Group;

/** Policies, choice of groups: the model answers the form's question for the rule on its groupSelected property. */
public class PolicyGroupsModelTest {

    @Test
    public void groupSelectedHasItsRule() {
        PolicyGroupsModel model = new PolicyGroupsModel(new ArrayList<Group>());
        assertTrue(model.getPropertyConstraint("groupSelected").test(model));
    }
}

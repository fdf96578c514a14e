package com.welvolin.continuity.controlcenter.view.policy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.rules.constraint.property.PropertyConstraint;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.policy.PolicyKey;

/** Policies: a new policy needs a name that is not the reserved default policy's. */
public class NewPolicyModelTest {

    @Test
    public void newPolicyNameIsRequiredAndNotTheDefaultPolicys() {
        ControlCenterTestSupport.application(new ServerPolicy(Mode.STANDALONE, KeyPolicy.MANUAL));
        PolicyKey base = new PolicyKey(2, "Standard Windows user");
        NewPolicyModel model = new NewPolicyModel(null, base, Arrays.asList(base));
        PropertyConstraint name = model.getPropertyConstraint(NewPolicyModel.FLD_NAME);
        assertFalse(name.test(model));
        model.setPolicyName("__DEFAULT__");
        assertFalse(name.test(model));
        model.setPolicyName("Laptops");
        assertTrue(name.test(model));
        assertTrue(model.getPropertyConstraint(NewPolicyModel.FLD_BASE_POLICY).test(model));
    }
}

package com.welvolin.continuity.controlcenter.view.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.rules.constraint.property.PropertyConstraint;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.Quota;
import com.welvolin.continuity.core.domain.ServerPolicy;

/** Groups: the rules of the group form. */
public class GroupModelTest {

    private GroupModel model(Mode mode) {
        ControlCenterTestSupport.application(new ServerPolicy(mode, KeyPolicy.MANUAL));
        Group group = new Group(0, null);
        group.setQuota(new Quota(1024L, 0L, null));
        GroupModel model = new GroupModel(group);
        Group sales = new Group(2, "Sales");
        sales.setQuota(new Quota());
        model.setExistingGroups(Arrays.asList(new GroupCompositeView(sales)));
        return model;
    }

    @Test
    public void standaloneGroupNeedsANewNameAPositiveQuotaAndAPolicy() {
        GroupModel model = model(Mode.STANDALONE);
        PropertyConstraint name = model.getPropertyConstraint("groupName");
        assertFalse("required", name.test(model));
        model.setGroupName(" sales ");
        assertFalse("an existing group, whatever its case", name.test(model));
        model.setGroupName("Support");
        assertTrue(name.test(model));

        PropertyConstraint quota = model.getPropertyConstraint(GroupModel.FLD_DEFAULT_QUOTA);
        assertTrue(quota.test(model));
        model.setDefaultQuota(0L);
        assertFalse(quota.test(model));
        assertFalse(model.getPropertyConstraint("policyKey").test(model));
    }

    @Test
    public void integratedGroupIsCheckedByItsDisplayNameOnly() {
        GroupModel model = model(Mode.INTEGRATED);
        assertTrue(model.getPropertyConstraint("groupName") == null);
        assertFalse(model.getPropertyConstraint("groupDisplayName").test(model));
        model.setGroupDisplayName("Sales");
        assertTrue(model.getPropertyConstraint("groupDisplayName").test(model));
    }
}

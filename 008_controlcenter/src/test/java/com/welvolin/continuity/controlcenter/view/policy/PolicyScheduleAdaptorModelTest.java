package com.welvolin.continuity.controlcenter.view.policy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.swing.JideButton;
import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.policy.node.IgnoreExclusionNode;
import com.welvolin.continuity.controlcenter.view.policy.node.ShortcutNode;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.ScheduleType;
import com.welvolin.policy.ShortcutType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

/** The policy editor's schedule, selection and users read from and written back into a policy. */
public class PolicyScheduleAdaptorModelTest {

    private final DirtyListener dirtyListener = new DirtyListener() {
        public void setDirty(boolean dirty) {
        }

        public void componentClosing() {
        }
    };

    @Test
    public void readsTheDefaultPolicyAndWritesTheEditedSchedule() throws Exception {
        PolicyDocument document = PolicyDocument.Factory.parse(getClass().getResourceAsStream(
                "/com/welvolin/continuity/server/jdbc/policy-default-1.0.xml"));
        PolicyScheduleAdaptorModel model = new PolicyScheduleAdaptorModel(document, dirtyListener);
        assertEquals(PolicyScheduleAdaptorModel.DaySetting.Weekdays, model.getDaySetting());
        assertEquals(PolicyScheduleAdaptorModel.TimeSetting.SpecifiedWindow, model.getTimeSetting());
        assertEquals("12" + "00" + "14" + "00", model.getSpecifiedTimeStartHour() + model.getSpecifiedTimeStartMinute()
                + model.getSpecifiedTimeEndHour() + model.getSpecifiedTimeEndMinute());

        model.setDaySetting(PolicyScheduleAdaptorModel.DaySetting.Specified);
        model.setMonday(true);
        model.setWednesday(true);
        model.setTimeSetting(PolicyScheduleAdaptorModel.TimeSetting.Specified);
        model.setSpecifiedTimeHour("09");
        model.setSpecifiedTimeMinute("30");
        model.setTimeLockSetting(PolicyScheduleAdaptorModel.TimeLockSetting.DisallowSetTimeWindow);
        model.synchronizeModelToPolicyDocument();

        ScheduleType schedule = document.getPolicy().getSchedule();
        assertArrayEquals(new int[] {Calendar.MONDAY, Calendar.WEDNESDAY}, schedule.getDays().getDayArray());
        assertFalse(schedule.isSetPresetDays());
        assertFalse(schedule.isSetTimeWindow());
        assertEquals(9, schedule.getStart().get(Calendar.HOUR_OF_DAY));
        assertFalse(schedule.getAllowUserTime());
        assertTrue(document.validate());

        PolicyScheduleAdaptorModel reread = new PolicyScheduleAdaptorModel(document, dirtyListener);
        assertEquals(PolicyScheduleAdaptorModel.TimeSetting.Specified, reread.getTimeSetting());
        assertEquals("0930", reread.getSpecifiedTimeHour() + reread.getSpecifiedTimeMinute());
        assertTrue(reread.isWednesday() && !reread.isTuesday());
    }

    @Test
    public void removingAnIgnoredExclusionRemovesItsOwnEntryFromThePolicy() throws Exception {
        PolicyDocument document = PolicyDocument.Factory.parse(getClass().getResourceAsStream(
                "/com/welvolin/continuity/server/jdbc/policy-default-1.0.xml"));
        ShortcutType documents = document.getPolicy().getSelection().getShortcutArray(0);
        ShortcutNode shortcut = new ShortcutNode(documents);
        DefaultTreeModel tree = new DefaultTreeModel(shortcut);
        IgnoreExclusionNode temporary = new IgnoreExclusionNode("Temporary Files");
        tree.insertNodeInto(temporary, shortcut, shortcut.getInsertIndex(temporary));
        IgnoreExclusionNode archives = new IgnoreExclusionNode("Archives");
        tree.insertNodeInto(archives, shortcut, shortcut.getInsertIndex(archives));
        tree.removeNodeFromParent(archives);
        assertEquals(1, documents.getIgnoreGlobalExclusionArray().length);
        assertEquals("Temporary Files", documents.getIgnoreGlobalExclusionArray(0).getRef());
    }

    @Test
    public void deletingAUserInTheSortedUserTableUnlinksThatUser() {
        ControlCenterTestSupport.application(new ServerPolicy(Mode.STANDALONE, KeyPolicy.MANUAL));
        PolicyGroupsAndUsersPanel panel = new PolicyGroupsAndUsersPanel(new PolicyKey(6, "Laptops"),
                new ArrayList<GroupCompositeView>(), Arrays.asList(new UserCompositeView(new User(3, "bob")),
                        new UserCompositeView(new User(1, "carol")), new UserCompositeView(new User(2, "alice"))),
                new ArrayList<GroupCompositeView>(), null, null, dirtyListener);
        SortableTable users = ControlCenterTestSupport.components(panel, SortableTable.class).get(0);
        users.sortColumn(0);
        users.setRowSelectionInterval(0, 0);
        for (JideButton button : ControlCenterTestSupport.components(panel, JideButton.class)) {
            if (button.isEnabled() && ViewUtil.getMessage("policyGroupsAndUsersPanel.delete").equals(button.getText())) {
                button.doClick();
            }
        }
        assertEquals(2, panel.getUsers().size());
        assertEquals("bob", panel.getUsers().get(0).getUser().getUserName());
        assertEquals("alice", panel.getUsers().get(1).getUser().getUserName());
    }
}

package com.welvolin.continuity.controlcenter.view.policy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.ScheduleType;

import java.util.Calendar;

import org.junit.Test;

/** The schedule form's model read from and written back into a policy document. */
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
}

package com.welvolin.continuity.agent.scheduler;

import static org.junit.Assert.assertEquals;

import com.welvolin.continuity.agent.policy.AgentPolicyService;
import com.welvolin.continuity.agent.policy.PolicyDestination;
import com.welvolin.continuity.agent.policy.PolicySource;
import com.welvolin.continuity.agent.scheduler.expression.Cron;
import com.welvolin.continuity.agent.scheduler.expression.CronField;
import com.welvolin.continuity.agent.scheduler.ui.TimeSelection;
import com.welvolin.continuity.agent.scheduler.ui.WeekDaySelection;
import com.welvolin.continuity.agent.test.AgentDatabase;
import com.welvolin.policy.LockTimeWindowDocument.LockTimeWindow;

import java.util.Calendar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A backup time and days chosen in the schedule panel are saved to the policy and read back. */
public class ScheduleTest {

    @BeforeClass
    public static void start() throws Exception {
        AgentDatabase.start("schedule", new Object[0]);
    }

    @AfterClass
    public static void stop() {
        AgentDatabase.stop();
    }

    @Test
    public void aChosenTimeAndDaysAreSavedToThePolicyAndReadBack() throws Exception {
        Cron cron = new Cron();
        cron.set(CronField.SECOND, "0");
        cron.set(CronField.MINUTE, "30");
        cron.set(CronField.HOUR, "9");
        cron.set(CronField.DAY_OF_WEEK, "2,4");
        AgentPolicyService service = new AgentPolicyService();
        service.persistCronToExistingPolicy(cron, PolicySource.DATABASE_SOURCE, PolicyDestination.DATABASE_DESTINATION);

        Cron saved = service.retrieveCronFromExistingPolicy(PolicySource.DATABASE_SOURCE);
        assertEquals(cron.toString(), saved.toString());

        // Monday and Friday (2 + 6) sum like the weekend (1 + 7) but stay those two days; the
        // weekend preset first clears the days saved above.
        for (String days : new String[] {"1,7", "2,6"}) {
            cron = new Cron();
            cron.set(CronField.SECOND, "0");
            cron.set(CronField.MINUTE, "30");
            cron.set(CronField.HOUR, "9");
            cron.set(CronField.DAY_OF_WEEK, days);
            service.persistCronToExistingPolicy(cron, PolicySource.DATABASE_SOURCE, PolicyDestination.DATABASE_DESTINATION);
        }
        assertEquals(cron.toString(), service.retrieveCronFromExistingPolicy(PolicySource.DATABASE_SOURCE).toString());
    }

    @Test
    public void loadedCustomDaysStayAsTheyAre() throws Exception {
        // Sunday, Tuesday to Thursday and Saturday add up to the same sum as Monday to Friday.
        Cron cron = new Cron();
        cron.set(CronField.DAY_OF_WEEK, "1,3,4,5,7");
        new WeekDaySelection(new Cron()).loadCron(cron);
        assertEquals("1,3,4,5,7", cron.getDayOfWeek().getExpression());
    }

    @Test
    public void anHourOutsideTheLockWindowBecomesTheHourShown() throws Exception {
        LockTimeWindow window = LockTimeWindow.Factory.newInstance();
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 8);
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.HOUR_OF_DAY, 17);
        window.setStart(start);
        window.setEnd(end);
        Cron cron = new Cron();
        cron.set(CronField.HOUR, "3");
        TimeSelection selection = new TimeSelection(new Cron());
        selection.loadLockTimeWindow(window);
        selection.loadCron(cron);
        assertEquals(8, cron.getHours().getFrom().getValue());
    }
}

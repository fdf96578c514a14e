package com.welvolin.continuity.agent.scheduler;

import static org.junit.Assert.assertEquals;

import com.welvolin.continuity.agent.policy.AgentPolicyService;
import com.welvolin.continuity.agent.policy.PolicyDestination;
import com.welvolin.continuity.agent.policy.PolicySource;
import com.welvolin.continuity.agent.scheduler.expression.Cron;
import com.welvolin.continuity.agent.scheduler.expression.CronField;
import com.welvolin.continuity.agent.test.AgentDatabase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** J10: a backup time and days chosen in the schedule panel are saved to the policy and read back. */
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
}

package com.welvolin.continuity.server.scheduling.quartz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvolin.continuity.common.util.TimeUtil;
import com.welvolin.continuity.core.report.DashboardStatisticsDao;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.guard.BRSServerGuard;
import com.welvolin.continuity.server.scheduling.DashboardStatisticsScheduledJob;
import com.welvolin.continuity.server.scheduling.JobScheduler;
import com.welvolin.continuity.server.scheduling.ScheduledJob;
import com.welvolin.continuity.server.settings.SystemSettingsDao;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.spi.TriggerFiredBundle;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The rules of the Quartz jobs' schedules and of the disk reclaim job, on the server's own settings (server-config.xml
 * with its home folder in a temporary folder) and a map of system settings.
 */
public class ScheduledJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File home;
    private ServerContinuityConfiguration configuration;
    private final Map<String, String> settings = new HashMap<String, String>();
    private final SystemSettingsDao systemSettingsDao = new SystemSettingsDao() {
        public void save(String name, String value) { settings.put(name, value); }
        public void remove(String name) { settings.remove(name); }
        public String retrieve(String name) { return settings.get(name); }
        public Map<String, String> list() { return settings; }
    };

    @Before
    public void setUp() throws Exception {
        home = tmp.newFolder("home");
        System.setProperty("welvolin.home.dir", home.getPath());
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("com/welvolin/continuity/server/server-config.xml");
        try {
            configuration = context.getBean(ServerContinuityConfiguration.class);
        } finally {
            context.close();
        }
    }

    @After
    public void tearDown() {
        System.clearProperty("welvolin.home.dir");
    }

    /** Report schedules: daily reports run on working days, weekly ones (and unset schedules) on the configured day. */
    @Test
    public void reportTriggersFollowTheStoredSchedule() throws Exception {
        settings.put("reports.businessreport.schedule", "daily");
        assertEquals("0 0 12 ? * MON-FRI", new BusinessReportCronTriggerBean(systemSettingsDao, configuration).getCronExpression());
        settings.put("reports.businessreport.schedule", "weekly");
        assertEquals("0 0 12 ? * MON", new BusinessReportCronTriggerBean(systemSettingsDao, configuration).getCronExpression());
        assertEquals("0 0 12 ? * MON", new TechnicalReportCronTriggerBean(systemSettingsDao, configuration).getCronExpression());
    }

    /** A blank hot copy hour is the cron trigger's 12:00, and the listener's window opens at 12 as well: a firing goes
     *  through inside the window and is vetoed outside it. */
    @Test
    public void aBlankHotCopyHourOpensTheWindowAtNoon() throws Exception {
        System.setProperty("welvolin.database.hotcopy.automated.hour", "");
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("com/welvolin/continuity/server/server-config.xml");
        try {
            configuration = context.getBean(ServerContinuityConfiguration.class);
        } finally {
            context.close();
            System.clearProperty("welvolin.database.hotcopy.automated.hour");
        }
        JobDetail job = new JobDetail(DatabaseHotCopyJob.NAME, DatabaseHotCopyJob.GROUP, DatabaseHotCopyJob.class);
        DatabaseHotCopyCronTriggerBean trigger = new DatabaseHotCopyCronTriggerBean(job, configuration);
        assertEquals("0 0 12 ? * SUN-SAT", trigger.getCronExpression());
        DatabaseHotCopyTriggerListener listener = new DatabaseHotCopyTriggerListener();
        listener.setServerContinuityConfiguration(configuration);
        listener.setBrsServerGuard(new BRSServerGuard(configuration) { });
        Scheduler scheduler = (Scheduler) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Scheduler.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return method.getReturnType() == boolean.class ? (Object) false : Collections.emptyList();
                    }
                });
        Date now = new Date();
        JobExecutionContext fired = new JobExecutionContext(scheduler, new TriggerFiredBundle(job, trigger, null, false, now, now, null, null), null);
        boolean outside = !TimeUtil.hourInPeriod(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), 12, configuration.getDatabaseHotCopyStopHour());
        assertEquals(outside, listener.vetoJobExecution(trigger, fired));
    }

    /** Daily jobs of the job scheduler (dashboard statistics, licence cache cleaner) first run a minute past their hour
     *  on the next day, then every 24 hours. */
    @Test
    public void dailyJobsFirstRunAMinutePastTheirHourTomorrow() {
        DashboardStatisticsScheduledJob job = new DashboardStatisticsScheduledJob() {
            protected Calendar getCurrentTime() {
                Calendar tenOClock = Calendar.getInstance();
                tenOClock.set(2026, Calendar.JANUARY, 14, 10, 0, 0);
                tenOClock.set(Calendar.MILLISECOND, 0);
                return tenOClock;
            }
        };
        assertEquals((14 * 60 + 1) * 60 * 1000L, job.getInitialDelayInMilliseconds());
        job.setExpectedHourToRun(23);
        assertEquals((37 * 60 + 1) * 60 * 1000L, job.getInitialDelayInMilliseconds());
        assertEquals(24 * 60 * 60 * 1000L, job.getPeriod());
    }

    /** A failed statistics run leaves the job on the JobScheduler's fixed-rate schedule, so it runs again. */
    @Test
    public void aFailedStatisticsRunIsRunAgainByTheSchedule() throws Exception {
        final AtomicInteger runs = new AtomicInteger();
        DashboardStatisticsScheduledJob job = new DashboardStatisticsScheduledJob() {
            public long getInitialDelayInMilliseconds() {
                return 0;
            }
        };
        job.setPeriod(10);
        job.setDashboardStatisticsDao((DashboardStatisticsDao) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DashboardStatisticsDao.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        runs.incrementAndGet();
                        throw new IllegalStateException("the database is not reachable");
                    }
                }));
        JobScheduler scheduler = new JobScheduler();
        scheduler.setJobs(Collections.<ScheduledJob>singletonList(job));
        scheduler.init();
        Thread.sleep(500);
        scheduler.destroy();
        assertTrue("runs: " + runs, runs.get() > 1);
    }

    /** Disk reclaim: the server's utility runs only with dedupe on and users cleared; the cleared flag is lowered only
     *  when the utility succeeds. */
    @Test
    public void reclaimRunsTheUtilityWhenDedupeIsOnAndUsersWereCleared() throws Exception {
        ReclaimDiskspaceJob job = new ReclaimDiskspaceJob();
        job.setServerConfiguration(configuration);
        job.setSystemSettingsDao(systemSettingsDao);
        File calls = new File(home, "calls");
        writeUtility(0);
        settings.put("users.cleared", "true");

        job.executeInternal(null);
        assertFalse(calls.exists());

        settings.put("system.dedupeEnabled", "true");
        job.executeInternal(null);
        assertEquals("dedupe-reclaim\n", FileUtils.readFileToString(calls, "UTF-8"));
        assertEquals("false", settings.get("users.cleared"));

        job.executeInternal(null);
        assertEquals("dedupe-reclaim\n", FileUtils.readFileToString(calls, "UTF-8"));

        writeUtility(3);
        settings.put("users.cleared", "true");
        job.executeInternal(null);
        assertEquals("true", settings.get("users.cleared"));
    }

    /** The server's utility script in its home folder: records its argument, ends with the given status. */
    private void writeUtility(int status) throws Exception {
        File script = new File(home, "cibecsserver-util.sh");
        FileUtils.writeStringToFile(script, "#!/bin/sh\necho \"$1\" >> \"$(dirname \"$0\")/calls\"\nexit " + status + "\n", "UTF-8");
        script.setExecutable(true);
    }
}

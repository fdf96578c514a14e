package com.welvolin.continuity.agent.brs.backup;

import static org.junit.Assert.assertTrue;

import com.welvolin.continuity.agent.snapshot.NoFileSystemSnapshot;
import com.welvolin.continuity.agent.test.AgentDatabase;
import com.welvolin.continuity.agent.throttle.ThrottleBackupAspect;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The woven ThrottleBackupAspect counts a backup step's execute() as processing and sleeps at
 * its throttle points, by the ratio of the policy's process priority (0 gives 30 %).
 */
public class ThrottledBackupStepTest {

    @BeforeClass
    public static void start() throws Exception {
        AgentDatabase.start("throttle", new Object[] {new NoFileSystemSnapshot()},
                "<cp:process-priority value=\"5\"/>", "<cp:process-priority value=\"0\"/>");
        ThrottleBackupAspect.aspectOf().init();
    }

    @AfterClass
    public static void stop() {
        AgentDatabase.stop();
    }

    @Test
    public void aScanStepSleepsAboutThreeTenthsOfItsTimeAtItsThrottlePoints() throws Exception {
        final BackupProcessContext context = new BackupProcessContext();
        final SelectionProcessor selectionProcessor = new SelectionProcessor(context);
        final long[] busy = new long[1];
        PrepareBackupList scan = new PrepareBackupList(context) {
            @Override
            protected void executeProcess() {
                while (busy[0] < 700000000L) {
                    long start = System.nanoTime();
                    while (System.nanoTime() - start < 5000000L) {
                        // scanning
                    }
                    busy[0] += System.nanoTime() - start;
                    selectionProcessor.fireDeletedFile(null, null);
                }
            }
        };
        long start = System.nanoTime();
        scan.execute();
        long slept = System.nanoTime() - start - busy[0];
        // 30 % of the step's time: 0.3 / 0.7 of the processing time, 300 ms here
        assertTrue("slept " + slept / 1000000 + " ms", slept > 200000000L && slept < 600000000L);
    }
}

package com.welvolin.continuity.agent.update;

import static org.junit.Assert.fail;

import com.welvolin.continuity.agent.process.AbstractProcess;
import com.welvolin.continuity.agent.process.ProcessExecutionException;
import com.welvolin.continuity.agent.process.ProcessRegistry;

import org.junit.Test;

/**
 * The daily self-update does not start while a backup runs; afterwards it runs (off Windows
 * it has no updater to start).
 */
public class UpdateProcessTest {

    @Test
    public void theUpdateWaitsForARunningBackup() throws Exception {
        AbstractProcess backup = new AbstractProcess() {
            {
                setRunning(true);
            }

            @Override
            protected void executeProcess() {
            }

            @Override
            public String processId() {
                return "backup_process";
            }
        };
        ProcessRegistry.registerProcess(backup);
        try {
            new UpdateProcess().execute();
            fail("a backup is running");
        } catch (ProcessExecutionException expected) {
        }
        ProcessRegistry.deRegisterProcess(backup);
        new UpdateProcess().execute();
    }
}

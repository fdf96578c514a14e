package com.welvolin.continuity.agent.brs.common.progress;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.welvolin.continuity.agent.AgentTestContext;
import com.welvolin.continuity.agent.brs.util.CurrentFileProcess;

/**
 * The progress display's "connecting" state while a restore or backup connects to the server.
 */
public class ProgressConnectingClientListenerTest {

    @After
    public void stop() {
        AgentTestContext.stop();
    }

    @Test
    public void aRetriedConnectionPutsBackTheFileThatWasShowing() throws Exception {
        AgentTestContext.start();
        ProgressModel model = new ProgressModel();
        model.setFireChanges(false);
        ProgressConnectingClientListener listener = new ProgressConnectingClientListener(model);
        model.setCurrentFile("/data/a.txt");
        model.setCurrentFileProcess(CurrentFileProcess.RESTORE_REBUILDING);
        // the connection for a.txt fails; the next file connects at the second attempt
        listener.connecting();
        model.setCurrentFile("/data/b.txt");
        model.setCurrentFileProcess(CurrentFileProcess.RESTORE_REBUILDING);
        listener.connecting();
        listener.connecting();
        listener.connected();
        assertEquals("/data/b.txt", model.getCurrentFile());
        assertEquals(CurrentFileProcess.RESTORE_REBUILDING, model.getCurrentFileProcess());
    }
}

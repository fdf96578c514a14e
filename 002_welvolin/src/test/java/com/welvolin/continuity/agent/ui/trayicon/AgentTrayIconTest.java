package com.welvolin.continuity.agent.ui.trayicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvolin.continuity.agent.test.AgentDatabase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The tray menu's Backup now fires the one action set last; backup and restore are switched off
 * together while a job runs; Exit is offered as the policy's display settings allow.
 */
public class AgentTrayIconTest {

    @After
    public void stop() {
        AgentDatabase.stop();
    }

    @Test
    public void backupNowFiresItsActionAndExitFollowsThePolicy() throws Exception {
        AgentDatabase.start("tray", new Object[0], "allow-exit-systray=\"true\"", "allow-exit-systray=\"false\"");
        final List<String> fired = new ArrayList<String>();
        UnixAgentTrayIcon tray = new UnixAgentTrayIcon();
        assertFalse(tray.exit.isEnabled());
        tray.setBackup(action(fired, "first"));
        tray.setBackup(action(fired, "backup"));
        tray.setRestore(action(fired, "restore"));
        for (ActionListener listener : tray.backUp.getActionListeners()) {
            listener.actionPerformed(new ActionEvent(tray.backUp, ActionEvent.ACTION_PERFORMED, null));
        }
        assertEquals("[backup]", fired.toString());

        tray.disableBackup();
        assertFalse(tray.backUp.isEnabled() || tray.restore.isEnabled());
        tray.enableBackup();
        assertTrue(tray.backUp.isEnabled() && tray.restore.isEnabled());
    }

    private static ActionListener action(final List<String> fired, final String name) {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fired.add(name);
            }
        };
    }
}

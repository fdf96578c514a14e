package com.welvolin.continuity.agent.ui;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Test;

import com.welvolin.continuity.agent.AgentTestContext;
import com.welvolin.continuity.agent.brs.gui.wizards.restore.RestoreSearchDialog;
import com.welvolin.continuity.agent.ui.settings.ChangeBackupServerCredentialsDialog;
import com.welvolin.continuity.agent.util.ClientSingleton;

/**
 * The restore-locked, server credentials and restore search dialogs open from their own main as README runs
 * them: each main loads the agent's context, here on the data folder of a test agent.
 */
public class DialogMainsTest {

    private final LookAndFeel lookAndFeel = UIManager.getLookAndFeel();

    @After
    public void stop() throws Exception {
        closeWindows();
        UIManager.setLookAndFeel(lookAndFeel);
        ClientSingleton.resetClients();
        AgentTestContext.stop();
    }

    @Test
    public void theDialogsOpenFromTheirOwnMain() throws Exception {
        // a test agent's data folder, and no context loaded, as when README runs a main
        AgentTestContext.start();
        AgentTestContext.stop();
        RestoreLockedDialog.main(new String[0]);
        clickHere();
        assertTrue(shown(ViewUtil.getMessage("restoreLocked.caption")));
        closeWindows();
        ChangeBackupServerCredentialsDialog.main(new String[0]);
        clickHere();
        assertTrue(shown(ViewUtil.getMessage("change.backup.server.admin.credentials.caption")));
        closeWindows();
        RestoreSearchDialog.main(new String[0]);
        assertTrue(shown(ViewUtil.getMessage("restore.wizard.selection.search")));
    }

    /** Presses the button of the main's frame that opens its dialog. */
    private static void clickHere() throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                final JButton button = window.isShowing() ? button(window) : null;
                if (button != null) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            button.doClick();
                        }
                    });
                    return;
                }
            }
            Thread.sleep(100);
        }
    }

    private static JButton button(Component component) {
        if (component instanceof JButton && "Click here".equals(((JButton) component).getText())) {
            return (JButton) component;
        }
        for (Component child : component instanceof Container ? ((Container) component).getComponents() : new Component[0]) {
            JButton button = button(child);
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    /** Whether a dialog of that title shows, waiting for it up to 10 s. */
    private static boolean shown(String title) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
                    return true;
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    private static void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Window window : Window.getWindows()) {
                    window.dispose();
                }
            }
        });
    }
}

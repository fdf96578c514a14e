package com.welvolin.continuity.agent.brs.gui.wizards.restore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsServer;
import com.welvolin.continuity.agent.AgentTestContext;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.util.ClientSingleton;
import com.welvolin.continuity.core.net.shared.CheckPoint;

/**
 * Restore through the wizard's own pages and buttons (the JIDE wizard stand-in) against a stand-in of
 * the server's restore listings: step 1 loads the checkpoints with the latest ticked, step 2 browses and
 * searches with no connecting dialog left open, step 3 shows the selection's size and keeps Finish for the
 * original location.
 */
public class RestoreWizardTest {

    private static final String FILE = "<file folder=\"/data/docs\" filename=\"notes.txt\"><version version=\"1\" parent=\"0\"/>"
            + "<checkpoint ID=\"1002\" timestamp=\"2026-12-02 12:00:00\" keyID=\"\"/>"
            + "<attributes size=\"5\" compressed=\"N\" createdDate=\"\" modifiedDate=\"\"/></file>";

    private HttpsServer server;
    private RestoreWizard wizard;

    @Before
    public void start() throws Exception {
        AgentTestContext.paired();
        server = AgentTestContext.brsServer();
        answer("/agent/brs/list/checkpoints", "<result><checkpoint ID=\"1001\" timestamp=\"2026-12-01 12:00:00\" keyID=\"\"/>"
                + "<checkpoint ID=\"1002\" timestamp=\"2026-12-02 12:00:00\" keyID=\"\"/></result>");
        answer("/agent/brs/list/shortcut-mappings", "<result><shortcut-mappings checkpoint=\"1002\"/></result>");
        answer("/agent/brs/list/checkpoint-folders", "<result><folder path=\"/data\"/><folder path=\"/data/docs\"/></result>", true);
        answer("/agent/brs/list/checkpoint-files", "<result>" + FILE + "</result>");
        answer("/agent/brs/list/search", "<result>" + FILE + "</result>", true);
        answer("/agent/brs/list/restorelistsize", "<result><size value=\"5\"/></result>");
        wizard = onEdt(new Callable<RestoreWizard>() {
            public RestoreWizard call() {
                RestoreWizard wizard = new RestoreWizard();
                wizard.getOptions();
                wizard.initialise();
                return wizard;
            }
        });
    }

    @After
    public void stop() throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                wizard.close();
                return null;
            }
        });
        ClientSingleton.resetClients();
        AgentTestContext.stop();
        server.stop(0);
    }

    @Test
    public void stepOneOffersTheLatestCheckpointAndStepTwoBrowsesIt() throws Exception {
        final CheckpointSelection selection = stepOne();
        assertEquals(1002L, onEdt(new Callable<CheckPoint>() {
            public CheckPoint call() {
                return selection.getSelectedCheckpoint();
            }
        }).getID());
        stepTwo();
    }

    @Test
    public void aSearchAcrossCheckpointsShowsItsResultAndClosesItsDialog() throws Exception {
        final CheckpointSelection selection = stepOne();
        onEdt(new Callable<Object>() {
            public Object call() {
                find(selection, ViewUtil.getMessage("restore.wizard.searchacrossall")).doClick();
                return null;
            }
        });
        press("NEXT");
        final RestoreFileSelection files = find(wizard, RestoreFileSelection.class);
        await("step 2 ready to search", new Callable<Boolean>() {
            public Boolean call() {
                try {
                    return files.getFileSelectionPanel().getFileSelectionSource() != null;
                } catch (IllegalStateException noSourceYet) { // set once its shortcut mappings are in
                    return false;
                }
            }
        });
        awaitNoDialog();
        onEdt(new Callable<Object>() {
            public Object call() {
                files.getTxtSearchCriteriaSearchAcrossCheckPoints().setText("notes");
                files.getBtnSearchAcrossCheckPoints().doClick();
                return null;
            }
        });
        await("the search answered", new Callable<Boolean>() {
            public Boolean call() {
                return files.getBtnSearchAcrossCheckPoints().isEnabled() && files.getFileSelectionPanel().getTree().getRowCount() > 0;
            }
        });
        awaitNoDialog();
    }

    /** Step 3 sizes the selection; back to it after a chosen folder, reset() preselects the original location, which keeps Finish. */
    @Test
    public void finishStaysEnabledForTheOriginalLocation() throws Exception {
        stepOne();
        final RestoreFileSelection files = stepTwo();
        choose(files);
        final RestoreOptions options = find(wizard, RestoreOptions.class);
        onEdt(new Callable<Object>() {
            public Object call() {
                find(options, ViewUtil.getMessage("restore.wizard.options.calculate")).doClick();
                return null;
            }
        });
        await("the selection's size shown", new Callable<Boolean>() {
            public Boolean call() {
                for (JLabel label : all(options, JLabel.class)) {
                    if (label.getText() != null && label.getText().endsWith(": 5 bytes")) {
                        return true;
                    }
                }
                return false;
            }
        });
        Thread closer = closeTheWarning();
        onEdt(new Callable<Object>() {
            public Object call() {
                options.getSpecifiedDestinationRadioButton().setSelected(true);
                options.getDirectoryBrowseTextField().setText("/tmp/restored");
                return null;
            }
        });
        closer.join(10000);
        press("BACK");
        await("step 2 shown again", new Callable<Boolean>() {
            public Boolean call() {
                return files.getFileSelectionPanel().getFileSelectionRegistry().getIncludedFiles().isEmpty();
            }
        });
        choose(files);
        assertTrue("Finish for the original location", onEdt(new Callable<Boolean>() {
            public Boolean call() {
                return options.getOriginalDestinationRadioButton().isSelected() && button("FINISH").isEnabled();
            }
        }));
    }

    /** Opens step 1 and waits for the latest checkpoint to be picked. */
    private CheckpointSelection stepOne() throws Exception {
        press("NEXT");
        final CheckpointSelection selection = find(wizard, CheckpointSelection.class);
        await("the latest checkpoint picked", new Callable<Boolean>() {
            public Boolean call() {
                return selection.getSelectedCheckpoint() != null && button("NEXT").isEnabled();
            }
        });
        return selection;
    }

    /** Goes on to step 2 and waits for the checkpoint's folders, with no dialog left open. */
    private RestoreFileSelection stepTwo() throws Exception {
        press("NEXT");
        final RestoreFileSelection files = find(wizard, RestoreFileSelection.class);
        await("the checkpoint's folders shown", new Callable<Boolean>() {
            public Boolean call() {
                return files.getFileSelectionPanel().getTree().getRowCount() > 0;
            }
        });
        awaitNoDialog();
        return files;
    }

    /** Picks the file in step 2 and goes on to step 3. */
    private void choose(final RestoreFileSelection files) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                files.getFileSelectionPanel().getFileSelectionRegistry().addIncludedFile(new java.io.File("/data/docs/notes.txt"));
                return null;
            }
        });
        press("NEXT");
    }

    private void answer(String path, String text) throws Exception {
        answer(path, text, false);
    }

    /** busy: the event thread is kept busy while the listing is answered, so its folders queue behind the worker's own events. */
    private void answer(String path, String text, final boolean busy) throws Exception {
        final byte[] body = text.getBytes("UTF-8");
        server.createContext(path, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                if (busy) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            sleep(1000);
                        }
                    });
                    sleep(100);
                }
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Presses the wizard's button as a user does, on the event thread. */
    private void press(final String name) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                button(name).doClick();
                return null;
            }
        });
    }

    private JButton button(String name) {
        for (JButton button : all(wizard, JButton.class)) {
            if (name.equals(button.getName())) {
                return button;
            }
        }
        throw new IllegalStateException("no button " + name);
    }

    /** Closes the warning that choosing a folder shows, as the user closes it. */
    private static Thread closeTheWarning() {
        Thread closer = new Thread() {
            public void run() {
                for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.yield()) {
                    for (Window window : Window.getWindows()) {
                        if (window instanceof Dialog && window.isShowing() && !all(window, JOptionPane.class).isEmpty()) {
                            window.dispose();
                            return;
                        }
                    }
                }
            }
        };
        closer.start();
        return closer;
    }

    /** Waits until no dialog (the connecting dialog) stays open. */
    private static void awaitNoDialog() throws Exception {
        await("no dialog left open", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Thread.sleep(500);
                for (Window window : Window.getWindows()) {
                    if (window instanceof Dialog && window.isShowing()) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private static void await(String what, Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            if (onEdt(condition)) {
                return;
            }
        }
        throw new AssertionError("timed out: " + what);
    }

    private static <T> T onEdt(final Callable<T> call) throws Exception {
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result.set(call.call());
                } catch (Exception e) {
                    failure.set(e);
                }
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    private static AbstractButton find(Container parent, String text) {
        for (AbstractButton button : all(parent, AbstractButton.class)) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        throw new IllegalStateException("no button " + text);
    }

    private static <T> T find(Container parent, Class<T> type) {
        java.util.List<T> found = all(parent, type);
        assertNotNull(type.getSimpleName(), found.isEmpty() ? null : found.get(0));
        return found.get(0);
    }

    private static <T> java.util.List<T> all(Container parent, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<T>();
        for (Component child : parent.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }
}

package com.welvolin.continuity.controlcenter.exceptionhandling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.controlcenter.ScreenTestSupport;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerPolicy;

/** Error dialogs: closed with Escape or with the window's close box, they answer no option and the console goes on (needs a display). */
public class ControlCenterMessageDialogExceptionHandlerTest {

    private final List<Throwable> failures = new ArrayList<Throwable>();

    @Test
    public void anErrorDialogClosedWithoutAChoiceLeavesTheConsoleRunning() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        ControlCenterTestSupport.application(new ServerPolicy(Mode.STANDALONE, KeyPolicy.NONE));
        ControlCenterMessageDialogExceptionHandler handler = new ControlCenterMessageDialogExceptionHandler();
        handler.setMessageSource(ScreenTestSupport.messages());

        Thread escaped = notify(handler);
        final JOptionPane pane = ScreenTestSupport.showing(JOptionPane.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Object escape = pane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
                pane.getActionMap().get(escape).actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, escape.toString()));
            }
        });
        escaped.join(10000);
        assertFalse(escaped.isAlive());

        Thread closed = notify(handler);
        final Window dialog = SwingUtilities.getWindowAncestor(ScreenTestSupport.showing(JOptionPane.class));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            }
        });
        closed.join(10000);
        assertFalse(closed.isAlive());
        assertEquals(new ArrayList<Throwable>(), failures);
    }

    /** Shows the error dialog of an exception on the event thread, as an uncaught exception there does; failures are kept. */
    private Thread notify(final ControlCenterMessageDialogExceptionHandler handler) {
        Thread thread = new Thread() {
            public void run() {
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            handler.notifyUserAboutException(Thread.currentThread(), new IllegalStateException("The server refused the request."));
                        }
                    });
                } catch (InvocationTargetException e) {
                    failures.add(e.getCause());
                } catch (InterruptedException e) {
                    failures.add(e);
                }
            }
        };
        thread.start();
        return thread;
    }
}

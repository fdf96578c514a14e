package com.welvolin.continuity.agent.exceptionhandling;

import static org.junit.Assert.assertTrue;

import com.welvolin.continuity.agent.exceptionhandling.purger.LicenseExceptionPurger;
import com.welvolin.continuity.agent.exceptionhandling.purger.RemoteAccessExceptionPurger;
import com.welvolin.continuity.agent.exceptionhandling.purger.RemoteConnectFailureExceptionPurger;
import com.welvolin.continuity.agent.test.AgentDatabase;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ServerNotAvailableException;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.ConnectException;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.apache.commons.httpclient.HttpException;
import org.junit.After;
import org.junit.Test;
import org.springframework.remoting.RemoteAccessException;
import org.springframework.remoting.RemoteConnectFailureException;

/**
 * An uncaught exception goes through the agent's handler (purgers as the context lists them)
 * to the alert console, which shows its message and the purged exception's details.
 */
public class AlertConsoleTest {

    @After
    public void stop() {
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
        AgentDatabase.stop();
    }

    @Test
    public void anUnreachableServerIsShownAsServerNotAvailableInTheAlertConsole() throws Exception {
        AgentDatabase.context();
        final DelegatingExceptionHandler handler = new DelegatingExceptionHandler();
        handler.setExceptionPurgers(Arrays.<ExceptionPurger>asList(new RemoteConnectFailureExceptionPurger(),
                new RemoteAccessExceptionPurger(), new LicenseExceptionPurger()));
        // a thread of the agent: the handler returns once the alert is closed
        new Thread(new Runnable() {
            public void run() {
                handler.uncaughtException(Thread.currentThread(),
                        new RemoteConnectFailureException("Could not connect to the server", new ConnectException("refused")));
            }
        }).start();

        String text = shownAlert("ServerNotAvailableException");
        assertTrue(text, text.contains("Could not connect to the server"));
        assertTrue(text, text.contains("ServerNotAvailableException"));
    }

    @Test
    public void anHttpErrorWithoutBracketsIsMappedToServerNotAvailable() {
        Throwable purged = new RemoteAccessExceptionPurger().purge(
                new RemoteAccessException("Could not access the service", new HttpException("Maximum redirects (100) exceeded")));
        assertTrue(String.valueOf(purged), purged instanceof ServerNotAvailableException);
        assertTrue(purged.getMessage(), purged.getMessage().contains("Maximum redirects (100) exceeded"));
    }

    /** The text of the alert dialog that shows expected, waiting for it up to 10 s; the last dialog's text if none does. */
    public static String shownAlert(String expected) throws InterruptedException {
        String text = "";
        for (int i = 0; i < 100 && !text.contains(expected); i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    text = text(window);
                }
            }
        }
        return text;
    }

    private static String text(Component component) {
        StringBuilder text = new StringBuilder();
        if (component instanceof JLabel) {
            text.append(((JLabel) component).getText()).append('\n');
        } else if (component instanceof JTextComponent) {
            text.append(((JTextComponent) component).getText()).append('\n');
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                text.append(text(child));
            }
        }
        return text.toString();
    }
}

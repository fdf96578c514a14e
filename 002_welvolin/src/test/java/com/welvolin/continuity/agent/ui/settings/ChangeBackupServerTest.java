package com.welvolin.continuity.agent.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;
import org.springframework.remoting.support.RemoteInvocationResult;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsServer;
import com.welvolin.continuity.agent.AgentTestContext;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.util.ClientSingleton;

/**
 * J11 settings, change backup server: the new host and ports, once the new server accepts the
 * administrator's credentials, are kept as the agent's server settings.
 */
public class ChangeBackupServerTest {

    private HttpsServer server;

    @After
    public void stop() {
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
        server.stop(0);
        ClientSingleton.resetClients();
        AgentTestContext.stop();
    }

    @Test
    public void theNewServersHostAndPortsAreKept() throws Exception {
        AgentTestContext.paired();
        server = AgentTestContext.brsServer();
        final String port = Property.USER_SECURE_PORT.getValue();
        Property.USER_HOST.setValue("old-server");
        Property.USER_SECURE_PORT.setValue("9443");
        final List<String> calls = new ArrayList<String>();
        // the new server's security service, answering as an HTTP invoker exporter does
        server.createContext("/remote/securityService", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                calls.add(exchange.getRequestURI().getPath());
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(new RemoteInvocationResult(null));
                out.close();
                exchange.sendResponseHeaders(200, bytes.size());
                exchange.getResponseBody().write(bytes.toByteArray());
                exchange.close();
            }
        });
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ChangeBackupServerDialog.showDialog(null);
            }
        });
        JDialog dialog = dialog(ViewUtil.getMessage("change.backup.server.title"));
        final List<JTextField> fields = fields(dialog, new ArrayList<JTextField>());
        final AbstractButton ok = button(dialog, ViewUtil.getMessage("change.backup.server.ok"));
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fields.get(0).setText("localhost");
                fields.get(1).setText(port);
                fields.get(2).setText("8181");
            }
        });
        click(ok);
        final JDialog credentials = dialog(null);
        final List<JTextField> credentialFields = fields(credentials, new ArrayList<JTextField>());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                credentialFields.get(0).setText("admin");
                credentialFields.get(1).setText("secret");
            }
        });
        click(button(credentials, ViewUtil.getMessage("change.backup.server.admin.credentials.ok")));
        long end = System.currentTimeMillis() + 20000;
        while (!"8181".equals(Property.USER_UNSECURE_PORT.getValue())) {
            assertTrue("the new ports are kept", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
        assertEquals(1, calls.size());
        assertEquals("localhost", Property.USER_HOST.getValue());
        assertEquals(port, Property.USER_SECURE_PORT.getValue());
    }

    /** Clicks once the fields' validation (queued on the event thread) has enabled the button. */
    private static void click(final AbstractButton button) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!button.isEnabled()) {
            assertTrue("enabled: " + button.getText(), System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /** The showing dialog of that title (any other than the change server dialog when null). */
    private static JDialog dialog(String title) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()
                        && (title == null ? !(window instanceof ChangeBackupServerDialog) : title.equals(((JDialog) window).getTitle()))) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog " + title);
    }

    private static List<JTextField> fields(Container container, List<JTextField> fields) {
        for (Component component : container.getComponents()) {
            if (component instanceof JTextField) {
                fields.add((JTextField) component);
            } else if (component instanceof Container) {
                fields((Container) component, fields);
            }
        }
        return fields;
    }

    private static AbstractButton button(Container container, String text) {
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
                return (AbstractButton) component;
            }
            if (component instanceof Container) {
                AbstractButton found = button((Container) component, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

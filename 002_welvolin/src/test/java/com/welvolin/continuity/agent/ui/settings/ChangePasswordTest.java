package com.welvolin.continuity.agent.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.util.Base64;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.jgoodies.binding.PresentationModel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsServer;
import com.welvolin.continuity.agent.AgentTestContext;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.ui.ConfirmPasswordPane;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.util.ClientSingleton;

/**
 * Settings, change password: after the password was changed on the server, the user enters
 * the new one; the agent checks it against the server and keeps it.
 */
public class ChangePasswordTest {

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
    public void theNewPasswordIsCheckedWithTheServerAndKept() throws Exception {
        AgentTestContext.paired();
        Property.USER_PASSWORD.setValue("old");
        server = AgentTestContext.brsServer();
        server.createContext("/general/authenticate", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String credentials = exchange.getRequestHeaders().getFirst("Authorization");
                boolean newPassword = ("Basic " + Base64.getEncoder().encodeToString("alice:new".getBytes("UTF-8"))).equals(credentials);
                byte[] body = "<authenticate><user><account size=\"1\" used=\"0\"/></user></authenticate>".getBytes("UTF-8");
                exchange.sendResponseHeaders(newPassword ? 200 : 401, newPassword ? body.length : -1);
                if (newPassword) {
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            }
        });
        final GeneralSettingsPanel[] panel = new GeneralSettingsPanel[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                panel[0] = new GeneralSettingsPanel(new PresentationModel(new SettingsModel()));
            }
        });
        final AbstractButton change = button(panel[0], ViewUtil.getMessage("general.settings.changepassword"));
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                change.doClick();
            }
        });
        final ConfirmPasswordPane pane = pane();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                pane.getTxtNewPassword().setText("new");
                pane.getTxtConfirmPassword().setText("new");
                pane.getBtnOk().doClick();
            }
        });
        long end = System.currentTimeMillis() + 20000;
        while (!"new".equals(Property.USER_PASSWORD.getValue())) {
            assertTrue("the new password is kept", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
        assertEquals("new", Property.USER_PASSWORD.getValue());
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

    private static ConfirmPasswordPane pane() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Window window : Window.getWindows()) {
                ConfirmPasswordPane pane = find(window);
                if (window.isShowing() && pane != null) {
                    return pane;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no password dialog");
    }

    private static ConfirmPasswordPane find(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof ConfirmPasswordPane) {
                return (ConfirmPasswordPane) component;
            }
            if (component instanceof Container) {
                ConfirmPasswordPane found = find((Container) component);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package com.welvolin.continuity.agent.ui.setup;

import static com.welvolin.continuity.agent.AgentTestContext.calls;
import static com.welvolin.continuity.agent.AgentTestContext.standIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.commons.httpclient.HttpException;
import org.junit.After;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.remoting.RemoteAccessException;
import org.springframework.remoting.RemoteConnectFailureException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsServer;
import com.welvolin.continuity.agent.AgentTestContext;
import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.exceptionhandling.AlertConsoleTest;
import com.welvolin.continuity.agent.exceptionhandling.DelegatingExceptionHandler;
import com.welvolin.continuity.agent.policy.AgentPolicyService;
import com.welvolin.continuity.agent.policy.PolicySource;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.util.ClientSingleton;
import com.welvolin.continuity.agent.security.AuthenticationException;
import com.welvolin.continuity.agent.ui.setup.task.TaskInstruction;
import com.welvolin.continuity.agent.ui.setup.task.TaskProcessor;
import com.welvolin.continuity.agent.ui.setup.task.TaskProcessorListener;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.UserAccountInfo;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.security.RemoteSecurityService;
import com.welvolin.continuity.server.user.RemoteUserService;

/**
 * Setup and pairing, and re-pairing: the setup tasks as the wizard runs them, against stand-ins of a
 * standalone server's services.
 */
public class SetupPairingTest {

    private final List<String> pages = new ArrayList<String>();
    private TaskProcessor processor;

    private HttpsServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
        ClientSingleton.resetClients();
        AgentTestContext.stop();
    }

    private SetupModel start(User user, UserAccountInfo account) throws Exception {
        return start(user, user, account);
    }

    /** getUser: the security service's answer, the user or the server's refusal. */
    private SetupModel start(User user, Object getUser, UserAccountInfo account) throws Exception {
        ServerPolicy policy = new ServerPolicy(Mode.STANDALONE, KeyPolicy.NONE);
        policy.setUuid("server-1");
        listen(AgentTestContext.start(
                "serverConfigurationService", standIn(RemoteServerConfigurationService.class, "getServerPolicy", policy),
                "securityService", standIn(RemoteSecurityService.class, "getUser", getUser),
                "userService", standIn(RemoteUserService.class, "retrieveUserAccountInfo", account, "getCheckpointStartId", 5L),
                "policyService", AgentTestContext.policyService()));
        SetupModel model = new SetupModel();
        process("discoverServerTask", model);
        assertEquals("userDetailsWizardPage", pages.get(0));
        assertEquals(Mode.STANDALONE, model.getServerMode());
        model.setUsername(user.getUserName());
        model.setPassword("pw");
        return model;
    }

    /** The pages that the setup's task processor of the context shows go to {@link #pages}. */
    private void listen(ApplicationContext context) {
        processor = context.getBean(TaskProcessor.class);
        processor.addTaskProcessorListener(new TaskProcessorListener() {
            public void onProcessActionTask(String taskId, SetupModel setupModel) {
            }

            public void onProcessViewTask(String taskId, SetupModel setupModel) {
                pages.add(taskId);
            }
        });
    }

    private void process(String task, SetupModel model) throws Exception {
        processor.process(task, model);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    private static User user(int groupId, String pairingId) {
        User user = new User(7, "alice");
        user.setGroup(new Group(groupId, "staff"));
        user.setPassword("pw");
        user.setPairingId(pairingId);
        return user;
    }

    @Test
    public void aServerUserIsPairedWithThisComputerWhenSetupFinishes() throws Exception {
        SetupModel model = start(user(2, null), null);
        // the agent's setup wizard, packed on its account page and not resizable, as ManualSetupLauncher shows it
        final SetupWizard wizard = new SetupWizard(processor);
        wizard.onProcessViewTask(pages.get(0), model);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                wizard.pack();
                wizard.setResizable(false);
            }
        });
        process("verifyUserDetailsTask", model);
        assertEquals("encryptionKeyWizardPage", pages.get(1));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                wizard.validate();
                assertKeyPageShownInFull(wizard.getCurrentPage());
            }
        });
        String pairingId = model.getPairingId();
        assertNotNull(pairingId);
        model.getKeyModel().setUserKey("secret key");
        // the server's BRS port authenticates the account
        server = AgentTestContext.brsServer();
        server.createContext("/general/authenticate", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = "<authenticate><user><account size=\"1000\" used=\"10\"/></user></authenticate>".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        model.setServerSecurePort(String.valueOf(server.getAddress().getPort()));
        process("finaliseSetupTask", model);
        assertEquals("setupCompleteWizardPage", pages.get(2));
        assertTrue(calls.toString(), calls.toString().contains("establishPairing alice " + pairingId));
        assertEquals("true", Property.AGENT_SETUP_COMPLETED.getValue());
        assertEquals(pairingId, Property.PAIRING_ID.getValue());
        assertEquals("1000", Property.ACCOUNT_SIZE.getValue());
        assertEquals(3, new AgentPolicyService().retrievePolicy(PolicySource.DATABASE_SOURCE, true).getPolicy().getId());
    }

    /** The key page's texts, key fields and notice box lie within the dialog. */
    private static void assertKeyPageShownInFull(Container parent) {
        for (Component child : parent.getComponents()) {
            if (child instanceof JLabel || child instanceof JTextComponent || child instanceof JCheckBox) {
                Rectangle shown = ((JComponent) child).getVisibleRect();
                assertEquals(child.toString(), child.getSize(), shown.getSize());
            } else if (child instanceof Container) {
                assertKeyPageShownInFull((Container) child);
            }
        }
    }

    @Test
    public void administratorsAndWrongPasswordsAreRefused() throws Exception {
        SetupModel model = start(user(1, null), null);
        try {
            process("verifyUserDetailsTask", model);
            fail();
        } catch (AgentInstallationException e) {
            // administrators cannot use the backup agent
        }
        stop();
        model = start(user(2, null), null);
        model.setPassword("wrong");
        try {
            process("verifyUserDetailsTask", model);
            fail();
        } catch (AuthenticationException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Invalid password"));
        }
    }

    /** A login the server refuses is shown as the agent's refusal over the account page, not as the wrapped remote failure. */
    @Test
    public void aLoginTheServerRefusesIsShownAsTheRefusal() throws Exception {
        // the server's 401 as Spring's HttpInvoker client reports it
        SetupModel model = start(user(2, null), new RemoteAccessException("Could not access HTTP invoker remote service at [/remote/securityService]",
                new HttpException("Did not receive successful HTTP response: status code = 401, status message = [Bad credentials]")), null);
        final SetupWizard wizard = new SetupWizard(processor);
        final TaskInstruction next = new TaskInstruction("verifyUserDetailsTask", model);
        // the page's thread, with the handler the agent registers for every thread
        Thread page = new Thread(new Runnable() {
            public void run() {
                wizard.onTaskInstruction(next);
            }
        });
        page.setUncaughtExceptionHandler(ApplicationContextHolder.getApplicationContext().getBean("exceptionHandler", DelegatingExceptionHandler.class));
        page.start();
        String alert = AlertConsoleTest.shownAlert("Unauthorised");
        assertTrue(alert, alert.contains("<html>Bad credentials</html>") && alert.contains("Unauthorised: Bad credentials"));
    }

    /** A server that refuses the connection is shown in the agent's alert, and setup asks it again once the user has closed the alert. */
    @Test
    public void aRefusedConnectionIsShownAndTriedAgainWhenTheAlertIsClosed() throws Exception {
        final List<Object> answers = new ArrayList<Object>(Arrays.asList(new RemoteConnectFailureException(
                "Could not connect to HTTP invoker remote service", new ConnectException("Connection refused")), new ServerPolicy(Mode.STANDALONE, KeyPolicy.NONE)));
        listen(AgentTestContext.start("serverConfigurationService", standIn(RemoteServerConfigurationService.class, "getServerPolicy", new Callable<Object>() {
            public Object call() {
                return answers.remove(0);
            }
        })));
        // the setup wizard's worker thread
        Thread setup = new Thread(new Runnable() {
            public void run() {
                processor.process("discoverServerTask", new SetupModel());
            }
        });
        setup.start();
        String alert = AlertConsoleTest.shownAlert("Connection refused");
        assertTrue(alert, alert.contains("<html>Connection refused</html>"));
        Thread.sleep(500);
        assertEquals("[getServerPolicy]", calls.toString());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Window window : Window.getWindows()) {
                    window.dispose();
                }
            }
        });
        setup.join(10000);
        process("noFurtherActionTask", null); // nothing more: the pages shown by then
        assertEquals("[getServerPolicy, getServerPolicy]", calls.toString());
        assertEquals("[userDetailsWizardPage]", pages.toString());
    }

    /** Any other server failure is shown too, and setup asks the server again rather than going on without its policy. */
    @Test
    public void anotherServerFailureIsShownAndTriedAgain() throws Exception {
        final List<Object> answers = new ArrayList<Object>(Arrays.asList(new IllegalStateException("Server error"), new ServerPolicy(Mode.STANDALONE, KeyPolicy.NONE)));
        listen(AgentTestContext.start("serverConfigurationService", standIn(RemoteServerConfigurationService.class, "getServerPolicy", new Callable<Object>() {
            public Object call() {
                return answers.remove(0);
            }
        })));
        final SetupModel model = new SetupModel();
        Thread setup = new Thread(new Runnable() {
            public void run() {
                processor.process("discoverServerTask", model);
            }
        });
        setup.start();
        assertTrue(AlertConsoleTest.shownAlert("Server error").contains("Server error"));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Window window : Window.getWindows()) {
                    window.dispose();
                }
            }
        });
        setup.join(10000);
        assertEquals(Mode.STANDALONE, model.getServerMode());
    }

    @Test
    public void aUserPairedElsewhereIsAskedToRePair() throws Exception {
        UserAccountInfo account = new UserAccountInfo("alice");
        account.setPairingId("old-pair");
        account.setPairedHostName("other-pc");
        SetupModel model = start(user(2, "old-pair"), account);
        process("verifyUserDetailsTask", model);
        assertEquals("reconfigurePairingPage", pages.get(1));
        assertEquals("other-pc", model.getPairedHostName());
        model.setPairingOption(SetupModel.PairingOption.NEW_PAIR);
        process("configurePairingTask", model);
        assertTrue(!"old-pair".equals(model.getPairingId()));
    }
}

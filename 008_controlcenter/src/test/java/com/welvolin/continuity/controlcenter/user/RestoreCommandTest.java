package com.welvolin.continuity.controlcenter.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.richclient.application.ApplicationWindow;

import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.controlcenter.ScreenTestSupport;
import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.exceptionhandling.ControlCenterMessageDialogExceptionHandler;
import com.welvolin.continuity.controlcenter.exceptionhandling.ExceptionOptionPane;
import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.controlcenter.richclient.FormFieldOrderCache;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.Role;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.exceptions.stdexceptions.KeyServiceCheckoutException;
import com.welvolin.continuity.server.admin.RemoteAdminService;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.key.RemoteKeyService;
import com.welvolin.continuity.server.user.RemoteUserService;

/**
 * Users, Restore... of a user's row menu: the restore command that the console's context declares, looked up
 * by its class as the users editor does, checks the security officer, asks for its options and stops at a
 * blocked server or asks for the key again after a refused one (needs a display).
 */
public class RestoreCommandTest {

    @Test
    public void asksForTheOptionsThenRefusesOnABlockedServer() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("isServerBlocked", true);
        List<String> calls = new ArrayList<String>();
        execute(new User(3, "alice"), answers, calls);
        final JDialog options = ScreenTestSupport.showing(JDialog.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                options.getRootPane().getDefaultButton().doClick();
            }
        });
        final JOptionPane message = ScreenTestSupport.showing(JOptionPane.class);
        assertEquals(ViewUtil.getMessage("restoreCommand.error.serverBlocked"), message.getMessage());
        assertEquals(Arrays.asList("retrieveUser", "isServerBlocked"), calls);
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(message).dispose());
    }

    /** A master key the server refuses reads the bundle's caption and text in the console's error pane, and the key is asked for again. */
    @Test
    public void aRefusedKeyIsShownPlainlyAndAskedForAgain() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("getCheckpointStartId", 1L);
        answers.put("checkOutEncryptionKey", new KeyServiceCheckoutException("Unable to check users key out"));
        List<String> calls = new ArrayList<String>();
        User user = new User(3, "alice");
        user.setUserKey(new byte[] {1});
        execute(user, answers, calls);
        final JDialog options = ScreenTestSupport.showing(JDialog.class);
        SwingUtilities.invokeLater(() -> options.getRootPane().getDefaultButton().doClick());
        final JPasswordField key = ScreenTestSupport.showing(JPasswordField.class);
        SwingUtilities.invokeLater(() -> {
            key.setText("wrong");
            ((JDialog) SwingUtilities.getWindowAncestor(key)).getRootPane().getDefaultButton().doClick();
        });
        for (int i = 0; i < 100 && !calls.contains("checkOutEncryptionKey"); i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue("the key is asked for again", key.isShowing());
        ExceptionEvent refused = (ExceptionEvent) ControlCenterTestSupport.events.get(ControlCenterTestSupport.events.size() - 1);

        ControlCenterMessageDialogExceptionHandler handler = new ControlCenterMessageDialogExceptionHandler();
        handler.setMessageSource(ScreenTestSupport.messages());
        handler.notifyUserAboutException(Thread.currentThread(), refused.getException());
        final ExceptionOptionPane pane = ScreenTestSupport.showing(ExceptionOptionPane.class);
        assertEquals("Key refused", ((JDialog) SwingUtilities.getWindowAncestor(pane)).getTitle());
        assertEquals("The key given does not unlock the data of this user. Check the key and try again.",
                ControlCenterTestSupport.components(pane, JLabel.class).get(0).getText());
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(pane).dispose());
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(key).dispose());
    }

    /** Runs the restore command that the console's context declares for the user, by the security officer Administrator. */
    private void execute(User user, Map<String, Object> answers, List<String> calls) {
        ControlCenterApplication application = ControlCenterTestSupport.application(new ServerPolicy(Mode.STANDALONE, KeyPolicy.MANUAL));
        Server server = new Server();
        server.setUsername("Administrator");
        application.setCurrentServer(server);
        final JFrame frame = new JFrame();
        application.setActiveWindow((ApplicationWindow) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ApplicationWindow.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return "getControl".equals(method.getName()) ? frame : null;
                    }
                }));
        User officer = new User(2, "Administrator");
        officer.addRole(new Role(User.ROLE_SECURITY_OFFICER, User.ROLE_SECURITY_OFFICER));
        answers.put("retrieveUser", officer);

        DefaultListableBeanFactory declared = new DefaultListableBeanFactory();
        new XmlBeanDefinitionReader(declared).loadBeanDefinitions(new ClassPathResource("com/welvolin/continuity/controlcenter/ctx/management-context.xml"));
        StaticApplicationContext context = (StaticApplicationContext) application.getApplicationContext();
        context.registerBeanDefinition("restoreCommand", declared.getBeanDefinition("restoreCommand"));
        context.getBeanFactory().registerSingleton("userService", ControlCenterTestSupport.service(RemoteUserService.class, answers, calls));
        context.getBeanFactory().registerSingleton("keyService", ControlCenterTestSupport.service(RemoteKeyService.class, answers, calls));
        context.getBeanFactory().registerSingleton("adminService", ControlCenterTestSupport.service(RemoteAdminService.class, answers, calls));
        context.getBeanFactory().registerSingleton("serverConfigurationService",
                ControlCenterTestSupport.service(RemoteServerConfigurationService.class, answers, calls));
        context.getBeanFactory().registerSingleton("formFieldOrderCache", new FormFieldOrderCache()); // the key prompt's reporter asks it

        final Map<String, Object> parameters = Collections.<String, Object>singletonMap("user", user);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ApplicationContextUtils.getBean(RestoreCommand.class).execute(parameters);
            }
        });
    }
}

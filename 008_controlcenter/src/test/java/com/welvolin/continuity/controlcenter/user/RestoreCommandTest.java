package com.welvolin.continuity.controlcenter.user;

import static org.junit.Assert.assertEquals;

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
import javax.swing.JOptionPane;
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
import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.Role;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.admin.RemoteAdminService;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.key.RemoteKeyService;
import com.welvolin.continuity.server.user.RemoteUserService;

/**
 * C3 users, Restore... of a user's row menu: the restore command that the console's context declares, looked up
 * by its class as the users editor does, checks the security officer, asks for its options and stops at a
 * blocked server (needs a display).
 */
public class RestoreCommandTest {

    @Test
    public void asksForTheOptionsThenRefusesOnABlockedServer() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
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
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("retrieveUser", officer);
        answers.put("isServerBlocked", true);
        List<String> calls = new ArrayList<String>();

        DefaultListableBeanFactory declared = new DefaultListableBeanFactory();
        new XmlBeanDefinitionReader(declared).loadBeanDefinitions(new ClassPathResource("com/welvolin/continuity/controlcenter/ctx/management-context.xml"));
        StaticApplicationContext context = (StaticApplicationContext) application.getApplicationContext();
        context.registerBeanDefinition("restoreCommand", declared.getBeanDefinition("restoreCommand"));
        context.getBeanFactory().registerSingleton("userService", ControlCenterTestSupport.service(RemoteUserService.class, answers, calls));
        context.getBeanFactory().registerSingleton("keyService", ControlCenterTestSupport.service(RemoteKeyService.class, answers, calls));
        context.getBeanFactory().registerSingleton("adminService", ControlCenterTestSupport.service(RemoteAdminService.class, answers, calls));
        context.getBeanFactory().registerSingleton("serverConfigurationService",
                ControlCenterTestSupport.service(RemoteServerConfigurationService.class, answers, calls));

        final Map<String, Object> parameters = Collections.<String, Object>singletonMap("user", new User(3, "alice"));
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ApplicationContextUtils.getBean(RestoreCommand.class).execute(parameters);
            }
        });
        final JDialog options = ScreenTestSupport.showing(JDialog.class);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                options.getRootPane().getDefaultButton().doClick();
            }
        });
        JOptionPane message = ScreenTestSupport.showing(JOptionPane.class);
        assertEquals(ViewUtil.getMessage("restoreCommand.error.serverBlocked"), message.getMessage());
        assertEquals(Arrays.asList("retrieveUser", "isServerBlocked"), calls);
    }
}

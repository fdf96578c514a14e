package com.welvolin.continuity.controlcenter.troubleshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.junit.Test;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;

import com.welvolin.continuity.controlcenter.config.ControlCenterContinuityConfiguration;
import com.welvolin.continuity.controlcenter.config.ControlCenterContinuityPropertyPlaceholderConfigurer;
import com.welvolin.continuity.controlcenter.spring.remoting.HttpInvokerRequestExecutor;
import com.welvolin.continuity.core.admin.LogsRetriever;
import com.welvolin.continuity.spring.remoting.ServerResolver;

/** Help, Export troubleshooting info: the zip holds the control center's own log. */
public class ProblemReporterDelegateTest {

    @Test
    public void zipsTheLogThatTheConsoleWrites() throws Exception {
        String home = Files.createTempDirectory("home").toString();
        System.setProperty("user.home", home);
        PropertyConfigurator.configure(ProblemReporterDelegate.class.getResource("/log4j.properties")); // as at the start
        Logger.getLogger(ProblemReporterDelegate.class).warn("a line of the console's log");
        // the logs folder that the console's context hands to its configuration
        DefaultListableBeanFactory context = new DefaultListableBeanFactory();
        context.registerBeanDefinition("logs", BeanDefinitionBuilder.genericBeanDefinition(String.class)
                .addConstructorArgValue("${welvolin.logs.dir}").getBeanDefinition());
        new ControlCenterContinuityPropertyPlaceholderConfigurer("Welvolin Continuity", "Control Center").postProcessBeanFactory(context);
        ProblemReporterDelegate delegate = new ProblemReporterDelegate();
        delegate.setControlCenterConfiguration(new ControlCenterContinuityConfiguration("5.0.0", "1", home, home, home, home,
                (String) context.getBean("logs"), home, home));
        delegate.setLogsRetriever(new LogsRetriever());

        File zip = delegate.getControlCenterLog();

        ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()));
        try {
            assertEquals("controlcenter.log", in.getNextEntry().getName());
            String log = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(log, log.contains("a line of the console's log"));
        } finally {
            in.close();
        }
    }

    /** The same export with the logs, while the server is down: the server logs of an earlier export don't go in. */
    @Test
    public void aServerThatIsDownGivesNoEarlierLogs() throws Exception {
        Files.write(new File(System.getProperty("java.io.tmpdir"), "serverlogs.zip").toPath(), "an earlier export".getBytes("UTF-8"));
        ServerSocket closed = new ServerSocket(0);
        final int port = closed.getLocalPort();
        closed.close();
        ProblemReporterDelegate delegate = new ProblemReporterDelegate();
        delegate.setHttpInvokerRequestExecutor(new HttpInvokerRequestExecutor(new ServerResolver() {
            public String getHost() { return "localhost"; }
            public Integer getSecurePort() { return port; }
            public Integer getUnsecurePort() { return port; }
            public String getUserName() { return "admin"; }
            public String getPassword() { return "admin"; }
        }));

        assertEquals(0, delegate.getServerLogs(1).length());
    }
}

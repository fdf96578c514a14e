package com.welvolin.continuity.controlcenter.user;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.richclient.application.ApplicationWindow;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.welvolin.continuity.controlcenter.ControlCenterTestSupport;
import com.welvolin.continuity.controlcenter.ScreenTestSupport;
import com.welvolin.continuity.controlcenter.config.ControlCenterContinuityConfiguration;
import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.controlcenter.main.ControlCenterApplication;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.spring.PreLoginEvent;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;

/**
 * Keys, Export EFS key of a user's row menu: the export command that the console's context declares, looked up by
 * its class as the users editor does, asks where to save and writes there what the server's /logs/retrieve/efs sends
 * for the user, asked over the secure port as the logged-in administrator (needs a display).
 */
public class ExportEFSEncryptionKeyCommandTest {

    @Test
    public void savesTheServersKeyArchiveInTheChosenFile() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File home = Files.createTempDirectory("home").toFile();
        System.setProperty("user.home", home.getPath()); // where the file chooser remembers its folder
        final List<String> requests = new ArrayList<String>();
        HttpsServer server = secureServer(home);
        server.createContext("/logs/retrieve/efs", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
                        + exchange.getRequestHeaders().getFirst("Authorization"));
                byte[] archive = "the user's key archives".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, archive.length);
                OutputStream out = exchange.getResponseBody();
                out.write(archive);
                out.close();
            }
        });
        server.start();
        try {
            ControlCenterApplication application = ControlCenterTestSupport.application(new ServerPolicy(Mode.STANDALONE, KeyPolicy.MANUAL));
            final JFrame frame = new JFrame();
            application.setActiveWindow((ApplicationWindow) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {ApplicationWindow.class}, new InvocationHandler() {
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            return "getControl".equals(method.getName()) ? frame : null;
                        }
                    }));
            // the console's own wiring: the command with its delegate, and the executor of the server logged in to
            DefaultListableBeanFactory declared = new DefaultListableBeanFactory();
            new XmlBeanDefinitionReader(declared).loadBeanDefinitions(new ClassPathResource("com/welvolin/continuity/controlcenter/ctx/services-context.xml"));
            StaticApplicationContext context = (StaticApplicationContext) application.getApplicationContext();
            for (String name : new String[] {"serverResolver", "httpInvokerRequestExecutor", "exportEFSEncryptionKeyCommand"}) {
                context.registerBeanDefinition(name, declared.getBeanDefinition(name));
            }
            String folder = home.getPath();
            ControlCenterContinuityConfiguration configuration = new ControlCenterContinuityConfiguration("5.0.0", "1", folder, folder, folder,
                    folder, folder, folder, folder);
            Server login = new Server();
            login.setName("127.0.0.1");
            login.setPort(server.getAddress().getPort());
            login.setUsername("Administrator");
            login.setPassword("secure");
            configuration.onApplicationEvent(new PreLoginEvent(login));
            ControlCenterTestSupport.register("continuityConfiguration", configuration);

            final Map<String, Object> parameters = Collections.<String, Object>singletonMap("user", new User(3, "alice"));
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ApplicationContextUtils.getBean(ExportEFSEncryptionKeyCommand.class).execute(parameters);
                }
            });
            final JFileChooser chooser = ScreenTestSupport.showing(JFileChooser.class);
            final File chosen = new File(home, "alice.kz");
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    chooser.setSelectedFile(chosen);
                    chooser.approveSelection();
                }
            });
            for (int i = 0; i < 100 && chosen.length() < 23; i++) {
                Thread.sleep(100);
            }
            assertEquals("the user's key archives", new String(Files.readAllBytes(chosen.toPath()), "UTF-8"));
            assertEquals(Collections.singletonList("POST userId=3 Basic QWRtaW5pc3RyYXRvcjpzZWN1cmU="), requests);
        } finally {
            server.stop(0);
        }
    }

    /** An HTTPS server on a free local port, with a key made by the JDK's keytool as the server's own is. */
    private static HttpsServer secureServer(File folder) throws Exception {
        File keystore = new File(folder, "keystore");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server",
                "-keyalg", "RSA", "-dname", "CN=localhost", "-storepass", "changeit", "-keypass", "changeit", "-keystore",
                keystore.getPath()).inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
        keys.load(new FileInputStream(keystore), "changeit".toCharArray());
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(managers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return server;
    }
}

package com.welvolin.continuity.server.reporting;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.welvolin.continuity.core.domain.Server;
import com.welvolin.continuity.core.domain.resource.ConsolidatedReportDao;
import com.welvolin.continuity.core.domain.resource.ConsolidatedReportScheduleDao;
import com.welvolin.continuity.core.domain.resource.ServerDao;
import com.welvolin.continuity.core.domain.resource.ServerGroupDao;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;

/** Run it now of a consolidated report: a listed server is asked as its system administrator, with the password of the setting. */
public class ConsolidatedReportLoginTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aListedServerIsAskedWithTheSystemAdministratorsSetPassword() throws Exception {
        final String[] sent = new String[1];
        HttpsServer listed = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        listed.setHttpsConfigurator(new HttpsConfigurator(tls()));
        listed.createContext("/remote/reportingService", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                sent[0] = exchange.getRequestHeaders().getFirst("Authorization");
                exchange.sendResponseHeaders(401, -1);
                exchange.close();
            }
        });
        listed.start();
        System.setProperty("welvolin.sysadmin.password", "system set");
        try {
            reporting(Server.at("127.0.0.1").on(listed.getAddress().getPort())).runConsolidatedReport(true);
        } finally {
            System.clearProperty("welvolin.sysadmin.password");
            listed.stop(0);
        }
        assertEquals("Basic " + Base64.getEncoder().encodeToString("SysAdmin:system set".getBytes("UTF-8")), sent[0]);
    }

    /** The reporting service with the given server listed, no groups, no schedule; saves are kept nowhere. */
    private RemoteReportingServiceImpl reporting(final Server server) throws Exception {
        InvocationHandler daos = new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if ("retrieveActive".equals(method.getName())) {
                    return proxy instanceof ServerDao ? Collections.singletonList(server) : new ArrayList<Object>();
                }
                return "save".equals(method.getName()) ? args[0] : null;
            }
        };
        RemoteReportingServiceImpl reporting = new RemoteReportingServiceImpl();
        reporting.setServerDao(proxy(ServerDao.class, daos));
        reporting.setServerGroupDao(proxy(ServerGroupDao.class, daos));
        reporting.setConsolidatedReportDao(proxy(ConsolidatedReportDao.class, daos));
        reporting.setConsolidatedReportScheduleDao(proxy(ConsolidatedReportScheduleDao.class, daos));
        String dir = tmp.getRoot().getPath();
        // autowired into a private field by the server's context
        Field configuration = RemoteReportingServiceImpl.class.getDeclaredField("serverContinuityConfiguration");
        configuration.setAccessible(true);
        configuration.set(reporting, new ServerContinuityConfiguration("8.0.3", "5.0.0", dir, dir, dir, dir, dir, dir, dir, dir, dir, dir,
                1L, 8080, 8443, 60, false, "22", 6, "12", "12", "12", "MON", "MON", "jdbc:derby:memory:none", "welvolin", "",
                64, 32, 64, 32, 64, 120000, true, 20, false, "0", "12", "MON"));
        return reporting;
    }

    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler));
    }

    /** The listed server's TLS, with a key made by the JDK's keytool as the server's own is. */
    private SSLContext tls() throws Exception {
        File keystore = new File(tmp.getRoot(), "keystore");
        assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server", "-keyalg",
                "RSA", "-dname", "CN=localhost", "-storepass", "changeit", "-keypass", "changeit", "-keystore", keystore.getPath())
                .inheritIO().start().waitFor());
        KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
        try (FileInputStream in = new FileInputStream(keystore)) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), null, null);
        return tls;
    }
}

package com.welvolin.continuity.spring.remoting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.welvolin.continuity.server.update.RemoteUpdateService;
import com.welvolin.continuity.server.update.Update;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.remoting.RemoteAccessException;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;
import org.springframework.remoting.httpinvoker.SimpleHttpInvokerServiceExporter;

/**
 * A remote service called through the project's executor: the path-only service URL goes to the
 * secure port of the resolver's host, over the server's self-signed certificate, as the user the
 * executor names.
 */
public class HttpInvokerExecutorTest {

    private static HttpsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        File keystore = new File("target/remoting-test.p12");
        keystore.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server",
                "-keyalg", "RSA", "-keystore", keystore.getPath(), "-storetype", "PKCS12", "-storepass", "secret",
                "-keypass", "secret", "-dname", "CN=localhost", "-validity", "2").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new FileInputStream(keystore), "secret".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "secret".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        final SimpleHttpInvokerServiceExporter exporter = new SimpleHttpInvokerServiceExporter();
        exporter.setServiceInterface(RemoteUpdateService.class);
        exporter.setService(new RemoteUpdateService() {
            public byte[] getUpdatesIni() {
                return new byte[0];
            }

            public List<Update> listUpdates() {
                return java.util.Collections.singletonList(new Update("agent-5.0.msi", true));
            }

            public void activateUpdate(String updateVersion, String msiName) {
            }
        });
        exporter.afterPropertiesSet();

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/remote/updateService", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String expected = "Basic " + java.util.Base64.getEncoder().encodeToString("SysAdmin:secure".getBytes("UTF-8"));
                if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                    exchange.sendResponseHeaders(401, -1);
                    exchange.close();
                    return;
                }
                exporter.handle(exchange);
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static RemoteUpdateService service(final String user) {
        final int port = server.getAddress().getPort();
        AbstractHttpInvokerRequestExecutor executor = new AbstractHttpInvokerRequestExecutor(new ServerResolver() {
            public String getHost() {
                return "127.0.0.1";
            }

            public Integer getSecurePort() {
                return port;
            }

            public Integer getUnsecurePort() {
                throw new UnsupportedOperationException();
            }

            public String getUserName() {
                return user;
            }

            public String getPassword() {
                return "secure";
            }
        }) {
            @Override
            protected Authentication requestAuthentication() {
                return new Authentication(this, serverHostResolver.getUserName(), serverHostResolver.getPassword());
            }
        };
        HttpInvokerProxyFactoryBean proxy = new HttpInvokerProxyFactoryBean();
        proxy.setServiceUrl("/remote/updateService");
        proxy.setServiceInterface(RemoteUpdateService.class);
        proxy.setHttpInvokerRequestExecutor(executor);
        proxy.afterPropertiesSet();
        return (RemoteUpdateService) proxy.getObject();
    }

    @Test
    public void callReachesTheServiceAsTheResolversUser() {
        List<Update> updates = service("SysAdmin").listUpdates();
        assertEquals("agent-5.0.msi", updates.get(0).getName());
    }

    @Test
    public void anotherUserIsRefused() {
        try {
            service("nobody").listUpdates();
            fail();
        } catch (RemoteAccessException expected) {
            // 401
        }
    }
}

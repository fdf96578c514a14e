package com.welvolin.continuity.core.net.client.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvolin.continuity.agent.brs.BackupClient;
import com.welvolin.continuity.core.domain.AgentMetaData;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.UserAccountClearing;
import com.welvolin.continuity.core.domain.license.LicenseSummary;
import com.welvolin.continuity.core.domain.license.ValidationResult;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountClearedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountIsNotPairedToServerException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountIsUnPairedException;
import com.welvolin.continuity.core.license.LicenseException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.IllegalFileVersionException;
import com.welvolin.continuity.core.net.client.BaseClient;
import com.welvolin.continuity.core.net.restore.RestoreFilesDelegate;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.FileAttributes;
import com.welvolin.continuity.core.net.shared.FileStatus;
import com.welvolin.continuity.core.net.shared.HeaderFactory;
import com.welvolin.continuity.core.net.shared.RequestHeaders;
import com.welvolin.continuity.core.net.shared.RequestParameters;
import com.welvolin.continuity.core.net.shared.SessionStatus;
import com.welvolin.continuity.core.net.shared.TransferItemStatus;
import com.welvolin.continuity.core.net.shared.UserActivityType;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.server.brs.BRSServlet;
import com.welvolin.continuity.server.brs.GetDispatcher;
import com.welvolin.continuity.server.brs.GetHandler;
import com.welvolin.continuity.server.brs.InitialiseDispatcher;
import com.welvolin.continuity.server.brs.ListDispatcher;
import com.welvolin.continuity.server.brs.ListHandler;
import com.welvolin.continuity.server.brs.PutHandler;
import com.welvolin.continuity.server.brs.QueryDispatcher;
import com.welvolin.continuity.server.brs.QueryHandler;
import com.welvolin.continuity.server.brs.ServletCall;
import com.welvolin.continuity.server.brs.SessionHandler;
import com.welvolin.continuity.server.brs.StoreDispatcher;
import com.welvolin.continuity.server.brs.store.ContainerManager;
import com.welvolin.continuity.server.brs.store.ContainerManagerImpl;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.guard.BRSServerGuard;
import com.welvolin.continuity.server.license.RemoteLicenseService;
import com.welvolin.continuity.server.security.WelvolinUserDetails;
import com.welvolin.continuity.server.user.RemoteUserService;
import com.welvolin.continuity.server.user.support.account.AccountInfo;
import com.welvolin.continuity.server.user.support.account.AccountManager;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Base64;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.annotation.AnnotatedBeanDefinitionReader;
import org.springframework.core.io.ClassPathResource;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.GenericWebApplicationContext;

/**
 * The BRS round trip: the agent's BRS client classes against the server's BRS servlet and
 * dispatchers on an in-process Jetty, with the server's settings, its container manager and session guard.
 * The account, user, server policy and licence services are stand-ins of this test; the licence one refuses
 * as an unlicensed server does, so the licence-checked session start answers 599 and the session starts
 * behind that check, through the session handler. Then a file is stored, queried and, in a restore session, got
 * back.
 * Sits in SessionImpl's package to write and read the session start as SessionImpl does.
 */
public class BrsRoundTripTest {

    private static final UserInfo USER = new UserInfo(7, "alice");
    private static Server jetty;
    private static GenericWebApplicationContext context;
    private static int port;
    private static int securePort;
    private static final Map<String, Object> answers = new HashMap<String, Object>();

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("welvolin.home.dir", Files.createTempDirectory("brs").toString());
        ServletContextHandler web = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context = new GenericWebApplicationContext();
        context.setServletContext(web.getServletContext());
        new XmlBeanDefinitionReader(context).loadBeanDefinitions(new ClassPathResource("com/welvolin/continuity/server/server-config.xml"));
        new AnnotatedBeanDefinitionReader(context).register(InitialiseDispatcher.class, StoreDispatcher.class, QueryDispatcher.class,
                GetDispatcher.class, ListDispatcher.class, SessionHandler.class, PutHandler.class, QueryHandler.class, GetHandler.class,
                ListHandler.class);
        context.registerBeanDefinition("brsServerGuard", BeanDefinitionBuilder.genericBeanDefinition(BRSServerGuard.class)
                .addConstructorArgReference("serverContinuityConfiguration").getBeanDefinition());
        context.registerBeanDefinition("containerManager", BeanDefinitionBuilder.genericBeanDefinition(ContainerManagerImpl.class)
                .addPropertyReference("serverContinuityConfiguration", "serverContinuityConfiguration").getBeanDefinition());

        answers.put("getAccountInfo", new AccountInfo(USER.getUserID(), USER.getUsername(), 1L << 30, 0, true, new UserAccountClearing()));
        answers.put("getServerFreeSpace", 1L << 40);
        User user = new User();
        user.setPairingId("pairing-1");
        answers.put("retrieveUser", user);
        ServerPolicy policy = new ServerPolicy();
        policy.setUuid("server-1");
        answers.put("getServerPolicy", policy);
        ValidationResult notConfigured = new ValidationResult();
        notConfigured.addReason(ValidationResult.Reason.NOT_CONFIGURED);
        answers.put("retrieveLicense", LicenseSummary.createLicenseSummary(null, notConfigured, 0));
        for (Class<?> type : new Class<?>[] { AccountManager.class, RemoteUserService.class, RemoteServerConfigurationService.class,
                RemoteLicenseService.class }) {
            context.getBeanFactory().registerSingleton(type.getSimpleName(), standIn(type, answers));
        }
        context.refresh();
        web.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
        web.addFilter(new FilterHolder(new BasicAuthentication()), "/*", EnumSet.of(DispatcherType.REQUEST));
        web.addServlet(BRSServlet.class, "/agent/brs/*");
        jetty = new Server(0);
        jetty.addConnector(new ServerConnector(jetty, secure()));
        jetty.setHandler(web);
        jetty.start();
        port = ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
        securePort = ((ServerConnector) jetty.getConnectors()[1]).getLocalPort();
        FileProtectionStore.createFileProtectionStore(USER, context.getBean(ContainerManager.class));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        jetty.stop();
        context.close();
    }

    @Test
    public void startsASessionThenStoresQueriesAndGetsAFile() throws Exception {
        // as the agent's FileStore makes it: no key ID (key policy NONE)
        CheckPoint checkpoint = new CheckPoint(1, new Date(1000000000000L));
        SessionImpl session = new Client().session();
        try {
            session.startBackup(null, null, "pairing-1", "server-1", checkpoint, null, null);
            fail("session started on an unlicensed server");
        } catch (LicenseException refused) {
            // 599, the licence's refusal: not one of the account or pairing refusals that precede it
        }
        SessionStatus status = startBehindTheLicenceCheck(checkpoint);
        assertEquals("5.0.0", status.serverVersion);
        assertTrue(status.accountActive);
        assertEquals(0, status.resumable.length);

        byte[] data = new byte[10000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31);
        }
        BackupFileHeader header = HeaderFactory.createBackupFileHeaderCheckpointOptional("C:/docs", "a.txt", new Version(1, 0),
                new FileAttributes(data.length, false, checkpoint.getTimeStamp(), checkpoint.getTimeStamp()), checkpoint);
        BackupClient backup = new BackupClient("localhost", port, "alice", "pw", false, null);
        backup.mkdir(HeaderFactory.createDirHeader("C:/docs", checkpoint), null);
        assertEquals(TransferItemStatus.STATUS.UNKNOWN, backup.query(header, null).status);
        assertEquals(data.length, backup.put(header, new ByteArrayInputStream(data), null, null, null, null).transferred);
        FileStatus stored = backup.query(header, null);
        assertEquals(TransferItemStatus.STATUS.OK, stored.status);
        assertEquals(1, stored.version.getVersion());
        try {
            backup.put(header, new ByteArrayInputStream(data), null, null, null, null);
            fail("the stored version stored again");
        } catch (IllegalFileVersionException refused) {
            // 480
        }

        // the console's restore of the user's files (a restore asks for no licence), over the secure port
        RestoreFilesDelegate console = new RestoreFilesDelegate("localhost", securePort, null, null, true);
        console.setVersion("5.0.0");
        File chosen = Files.createTempDirectory("chosen").toFile();
        answers.remove("agentMetaData"); // the backup session's
        console.restoreFiles("alice", "pw", "key".toCharArray(), chosen, false, false);
        assertArrayEquals(data, Files.readAllBytes(new File(chosen, "alice/C/docs/a.txt").toPath()));
        assertEquals("5.0.0", ((AgentMetaData) answers.get("agentMetaData")).getVersion());
    }

    /** The account and pairing checks come before the licence's, each with its own status. */
    @Test
    public void refusesTheSessionStartOfAClearedOrUnpairedAccount() throws Exception {
        SessionImpl session = new Client().session();
        try {
            session.startBackup(null, null, "pairing-2", "server-1", null, null, null);
            fail("unpaired agent accepted");
        } catch (AccountIsUnPairedException refused) {
            // 555
        }
        try {
            session.startBackup(null, null, "pairing-1", "server-2", null, null, null);
            fail("agent of another server accepted");
        } catch (AccountIsNotPairedToServerException refused) {
            // 557
        }
        Object active = answers.put("getAccountInfo", new AccountInfo(USER.getUserID(), USER.getUsername(), 1L << 30, 0, true,
                new UserAccountClearing(false, true, null, new Date(), null)));
        try {
            session.startBackup(null, null, "pairing-2", "server-2", null, null, null);
            fail("cleared account accepted");
        } catch (AccountClearedException refused) {
            // 551
        } finally {
            answers.put("getAccountInfo", active);
        }
    }

    /** The agent's session start handed to the session handler directly, as the dispatcher does once the checks pass. */
    private static SessionStatus startBehindTheLicenceCheck(CheckPoint checkpoint) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        new SessionImpl.StartSessionEntity(checkpoint, null).writeRequest(body);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Map<String, String> values = new HashMap<String, String>();
        values.put(RequestParameters.SESSION_TYPE, UserActivityType.BACKUP.name());
        values.put(RequestParameters.PAIRING_ID, "pairing-1");
        values.put(RequestHeaders.VERSION, "5.0.0.0");
        FileProtectionStore store = FileProtectionStore.openFileProtectionStore(USER, context.getBean(ContainerManager.class));
        context.getBean(SessionHandler.class).initialise(USER, store, ServletCall.request("/session/start", values, body.toByteArray()),
                ServletCall.response(out));
        SessionImpl.SessionReader reader = new SessionImpl.SessionReader();
        reader.parse(new ByteArrayInputStream(out.toByteArray()));
        return reader.status;
    }

    /** The agent's connection as BackupClient builds it, for its session requests. */
    private class Client extends BaseClient {
        Client() {
            super("localhost", port, "/agent/brs", "agent", "alice", "pw", false, null);
            setVersion("5.0.0.0");
        }

        SessionImpl session() {
            SessionImpl session = new SessionImpl(manager, client, url);
            session.setVersion(version);
            return session;
        }
    }

    /** HTTP Basic as the server's security chain checks it, for the one user of this test. */
    private static class BasicAuthentication implements Filter {
        public void init(FilterConfig config) { }
        public void destroy() { }

        public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, javax.servlet.ServletException {
            String header = ((HttpServletRequest) request).getHeader("Authorization");
            if (header != null && new String(Base64.decodeBase64(header.substring(6).getBytes("ISO-8859-1")), "ISO-8859-1").equals("alice:pw")) {
                GrantedAuthority[] authorities = new GrantedAuthority[0];
                WelvolinUserDetails details = new WelvolinUserDetails(USER.getUserID(), USER.getUsername(), "pw", true, true, true, true, authorities);
                SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(details, "pw", authorities));
            }
            try {
                chain.doFilter(request, response);
            } finally {
                SecurityContextHolder.clearContext();
            }
        }
    }

    /** The secure port's TLS, with a key made by the JDK's keytool as the server's own is. */
    private static SslContextFactory secure() throws Exception {
        File keystore = new File(Files.createTempDirectory("tls").toFile(), "keystore");
        assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server", "-keyalg",
                "RSA", "-dname", "CN=localhost", "-storepass", "changeit", "-keypass", "changeit", "-keystore", keystore.getPath())
                .inheritIO().start().waitFor());
        SslContextFactory ssl = new SslContextFactory.Server();
        ssl.setKeyStorePath(keystore.getPath());
        ssl.setKeyStorePassword("changeit");
        return ssl;
    }

    /** Answers a call by its method's name from the given answers, a reservation with the bytes asked for, else nothing. */
    private static Object standIn(Class<?> type, final Map<String, Object> answers) {
        return ServletCall.proxy(type, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
                if (answers.containsKey(m.getName())) return answers.get(m.getName());
                if ("updateUserAgentExtendedMetaData".equals(m.getName())) answers.put("agentMetaData", a[2]);
                if ("reserve".equals(m.getName()) && m.getReturnType() == long.class) return a[1];
                Class<?> result = m.getReturnType();
                return result == long.class ? Long.valueOf(0) : result == int.class ? Integer.valueOf(0) : result == boolean.class ? Boolean.FALSE : null;
            }
        });
    }
}

package com.welvolin.continuity.agent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.io.IOUtils;
import org.quartz.SchedulerException;

import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;
import com.welvolin.continuity.agent.policy.AgentPolicyService;
import com.welvolin.continuity.agent.policy.PolicyDestination;
import com.welvolin.continuity.agent.policy.PolicySource;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.agent.scheduler.PersistedScheduler;
import com.welvolin.continuity.agent.scheduler.TimeScheduler;
import com.welvolin.continuity.agent.ui.setup.SetupModel;
import com.welvolin.continuity.agent.ui.setup.task.Task;
import com.welvolin.continuity.common.util.spring.jdbc.DerbyDataSource;
import com.welvolin.continuity.core.domain.policy.PolicyRevisionKey;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.policy.RemotePolicyService;

/**
 * The agent's own context (context.xml) in a fresh data folder, with the server's remote services
 * replaced by in-process stand-ins, and the local database created by the setup's database task.
 */
public class AgentTestContext {

    /** The id of the policy the server's policy service of {@link #paired} holds for the user. */
    public static int serverPolicyId = 3;

    /** Calls the stand-ins received, as "method arg0 arg1 ...". */
    public static final List<String> calls = new ArrayList<String>();

    /**
     * Starts the context; standIns holds bean names and their replacements (see {@link #standIn}).
     */
    public static GenericApplicationContext start(Object... standIns) throws Exception {
        stop();
        calls.clear();
        File root = Files.createTempDirectory("agent").toFile();
        System.setProperty("welvolin.root.dir", root.getAbsolutePath());
        System.setProperty("welvolin.agent.userhost", "localhost");
        System.setProperty("derby.stream.error.file", new File(root, "derby.log").getAbsolutePath());
        GenericApplicationContext context = new GenericApplicationContext();
        new XmlBeanDefinitionReader(context).loadBeanDefinitions("classpath:com/welvolin/continuity/agent/context.xml");
        for (int i = 0; i < standIns.length; i += 2) {
            context.removeBeanDefinition((String) standIns[i]);
            context.getBeanFactory().registerSingleton((String) standIns[i], standIns[i + 1]);
        }
        context.refresh();
        ApplicationContextHolder.setApplicationContext(context);
        // created as SetupManager creates it, filled by the setup's database task
        DerbyDataSource creator = new DerbyDataSource();
        creator.setCreateDatabaseIfNoneExists(true);
        creator.setDatabaseUrl(context.getBean(DerbyDataSource.class).getDatabaseUrl());
        creator.afterPropertiesSet();
        context.getBean("configureLocalDatabaseTask", Task.class).execute(new SetupModel());
        return context;
    }

    /**
     * The context of an agent that setup has paired as alice, with the server's policy stored; the
     * policy service's stand-in is added to the given ones.
     */
    public static GenericApplicationContext paired(Object... standIns) throws Exception {
        List<Object> all = new ArrayList<Object>(Arrays.asList(standIns));
        if (!all.contains("serverConfigurationService")) {
            all.addAll(Arrays.asList("serverConfigurationService", standIn(RemoteServerConfigurationService.class)));
        }
        all.addAll(Arrays.asList("policyService", policyService()));
        GenericApplicationContext context = start(all.toArray());
        Property.USERNAME.setValue("alice");
        Property.SERVER_ID.setValue("server-1");
        Property.PAIRING_ID.setValue("pair-1");
        new AgentPolicyService().updateExistingPolicy(PolicySource.DATABASE_SOURCE, PolicySource.SERVER_SOURCE,
                PolicyDestination.DATABASE_DESTINATION);
        calls.clear();
        return context;
    }

    /**
     * A stand-in of the server's HTTPS port (the BRS servlets) on this machine, with a key made by the
     * JDK's keytool; the agent's properties point at it.
     */
    public static HttpsServer brsServer() throws Exception {
        File keystore = new File(System.getProperty("welvolin.root.dir"), "keystore");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server",
                "-keyalg", "RSA", "-dname", "CN=localhost", "-storepass", "changeit", "-keypass", "changeit",
                "-keystore", keystore.getPath()).inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
        keys.load(new FileInputStream(keystore), "changeit".toCharArray());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.start();
        Property.USER_HOST.setValue("localhost");
        Property.USER_SECURE_PORT.setValue(String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** The server's policy service: its latest policy for the user is {@link #serverPolicyId}, the test policy. */
    public static RemotePolicyService policyService() throws Exception {
        return standIn(RemotePolicyService.class,
                "findLatestPolicyRevision", new Callable<PolicyRevisionKey>() {
                    public PolicyRevisionKey call() {
                        return new PolicyRevisionKey(serverPolicyId, 1, 1, PolicyRevisionKey.PolicyLevelAssignment.GROUP_LEVEL);
                    }
                },
                "findPolicy", serverPolicy());
    }

    /** The test policy as the server's policy service sends it (gzipped XML). */
    public static byte[] serverPolicy() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(bytes);
        IOUtils.copy(AgentTestContext.class.getResourceAsStream("/policy.xml"), out);
        out.close();
        return bytes.toByteArray();
    }

    public static void stop() {
        serverPolicyId = 3;
        if (ApplicationContextHolder.isLoaded()) {
            try {
                // as the agent stops its scheduler
                TimeScheduler.shutdownSchedulerAndListener();
                PersistedScheduler.shutdown();
            } catch (SchedulerException e) {
                throw new IllegalStateException(e);
            }
            ApplicationContextHolder.close();
            ResourceManager.shutdown();
        }
    }

    /**
     * A stand-in of a remote service: each call is recorded and answered from answers by method
     * name (an Exception answer is thrown, a Callable answer is called); unknown methods answer null.
     */
    public static <T> T standIn(Class<T> type, final Object... answers) {
        final Map<String, Object> byName = new HashMap<String, Object>();
        for (int i = 0; i < answers.length; i += 2) {
            byName.put((String) answers[i], answers[i + 1]);
        }
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                StringBuilder call = new StringBuilder(method.getName());
                for (Object arg : args == null ? new Object[0] : args) {
                    call.append(' ').append(arg);
                }
                calls.add(call.toString());
                Object answer = byName.get(method.getName());
                if (answer instanceof Callable) {
                    answer = ((Callable<?>) answer).call();
                }
                if (answer instanceof Throwable) {
                    throw (Throwable) answer;
                }
                if (answer == null && method.getReturnType() == boolean.class) {
                    return false;
                }
                if (answer == null && method.getReturnType() == long.class) {
                    return 0L;
                }
                return answer;
            }
        }));
    }
}

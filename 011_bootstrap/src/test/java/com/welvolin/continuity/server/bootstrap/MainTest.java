package com.welvolin.continuity.server.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvolin.continuity.common.util.date.DateUtil;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.Server;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.attribute.UserAttribute;
import com.welvolin.continuity.core.domain.event.BackupSessionEvent;
import com.welvolin.continuity.core.domain.event.EventStatus;
import com.welvolin.continuity.core.domain.event.EventType;
import com.welvolin.continuity.core.domain.report.consolidatedreport.ConsolidatedReportInfo;
import com.welvolin.continuity.core.license.LicenseNotConfiguredException;
import com.welvolin.continuity.server.consolidation.RemoteServerConsolidationService;
import com.welvolin.continuity.server.event.RemoteEventService;
import com.welvolin.continuity.server.key.RemoteKeyService;
import com.welvolin.continuity.server.license.RemoteLicenseService;
import com.welvolin.continuity.server.reporting.RemoteReportingService;
import com.welvolin.continuity.server.security.RemoteSecurityService;
import com.welvolin.continuity.spring.remoting.AbstractHttpInvokerRequestExecutor;
import com.welvolin.continuity.spring.remoting.ServerResolver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

/**
 * Starts the server's bootstrap Main as its own JVM in a working folder of its own, as a user would.
 */
public class MainTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File work;
	private File home;
	private Process process;

	@Before
	public void setUp() throws Exception
	{
		work = folder.newFolder("work");
		home = folder.newFolder("home");
	}

	@After
	public void tearDown()
	{
		if (process != null)
			process.destroyForcibly();
	}

	/** Starts the bootstrap Main as a user does, in its working folder (the log settings, the ports in the INI file, a key
	 *  store of its own), with its own home folder and the given JVM options. The other server tests start it here too. */
	static Process start(File work, File home, int port, int securePort, String... options) throws Exception
	{
		new File(work, "conf").mkdirs();
		Files.copy(new File("conf/log4j.xml").toPath(), new File(work, "conf/log4j.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
		Files.write(new File(work, "cibecsserver.ini").toPath(), ("[Configuration]\nwelvolin.server.unsecure.port=" + port
				+ "\nwelvolin.server.secure.port=" + securePort + "\n").getBytes("UTF-8"));
		File keystore = new File(work, "keystore");
		String bin = new File(System.getProperty("java.home"), "bin").getPath();
		assertEquals(0, new ProcessBuilder(bin + "/keytool", "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-dname", "CN=localhost",
				"-storepass", "changeit", "-keypass", "changeit", "-keystore", keystore.getPath()).inheritIO().start().waitFor());
		// java.lang is opened to the server as the root pom's jvm.modules opens it (the class proxies of its transactions)
		List<String> command = new ArrayList<String>(Arrays.asList(bin + "/java", "--add-opens", "java.base/java.lang=ALL-UNNAMED", "-Duser.home=" + home, "-Dlog4j.configuration=file:conf/log4j.xml",
				"-Djetty.base=" + new File(".").getAbsolutePath(), "-Dwelvolin.server.keystore=" + keystore));
		command.addAll(Arrays.asList(options));
		command.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), Main.class.getName()));
		return new ProcessBuilder(command).directory(work).redirectErrorStream(true).redirectOutput(new File(work, "server.log")).start();
	}

	static int freePort() throws Exception
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}

	/** Jetty opens its ports once the web application is deployed: the first answer of /general/ping is the application's. */
	static String awaitPing(Process process, File work, int port) throws Exception
	{
		int code = -1;
		String application = null;
		for (int i = 0; i < 240 && code == -1 && process.isAlive(); i++)
		{
			try
			{
				HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/general/ping").openConnection();
				code = connection.getResponseCode();
				application = connection.getHeaderField("Application-ID");
				connection.disconnect();
			}
			catch (java.io.IOException notYet)
			{
				Thread.sleep(500);
			}
		}
		String log = new String(Files.readAllBytes(new File(work, "server.log").toPath()), "UTF-8");
		assertEquals(log, 200, code);
		return application;
	}

	/** The server started on the ports of its INI file answers ping as the application. */
	private int[] startOnFreePorts() throws Exception
	{
		int[] ports = { freePort(), freePort() };
		process = start(work, home, ports[0], ports[1]);
		String application = awaitPing(process, work, ports[0]);
		assertTrue(application, application != null && application.startsWith("WELVOLIN SERVER"));
		return ports;
	}

	/** A service of /remote/ as the console calls it: HttpInvoker over the secure port with the user's Basic credentials. */
	static <T> T remote(final int securePort, String name, Class<T> type, final String user, final String password)
	{
		ServerResolver resolver = new ServerResolver()
		{
			public String getHost() { return "localhost"; }
			public Integer getSecurePort() { return securePort; }
			public Integer getUnsecurePort() { return null; }
			public String getUserName() { return user; }
			public String getPassword() { return password; }
		};
		HttpInvokerProxyFactoryBean proxy = new HttpInvokerProxyFactoryBean();
		proxy.setServiceUrl("/remote/" + name);
		proxy.setServiceInterface(type);
		proxy.setHttpInvokerRequestExecutor(new AbstractHttpInvokerRequestExecutor(resolver)
		{
			protected Authentication requestAuthentication()
			{
				return new Authentication(serverHostResolver.getUserName(), serverHostResolver.getPassword());
			}
		});
		proxy.afterPropertiesSet();
		return type.cast(proxy.getObject());
	}

	/** The schema's administrator logs in over /remote/securityService; adding a user is refused by the licence; Run it now of the
	 *  consolidated report gathers each listed server. */
	@Test
	public void servesRemoteServicesToTheAdministrator() throws Exception
	{
		int securePort = startOnFreePorts()[1];
		RemoteSecurityService security = remote(securePort, "securityService", RemoteSecurityService.class, "Administrator", "secure");
		security.authenticateAdministrator("Administrator", "secure");
		assertEquals("Administrator", security.getUser("Administrator").getUserName());
		assertNull(security.getUser("SysAdmin"));
		assertTrue(remote(securePort, "licenseService", RemoteLicenseService.class, "Administrator", "secure").retrieveLicense().licenseNotConfigured());
		try
		{
			security.installActiveDirectoryUser("jdoe", "secret");
			fail("user installed without a licence");
		}
		catch (LicenseNotConfiguredException refused)
		{
		}
		RemoteEventService events = remote(securePort, "eventService", RemoteEventService.class, "Administrator", "secure");
		BackupSessionEvent backup = new BackupSessionEvent();
		backup.setUserId(security.getUser("Administrator").getId());
		backup.setStatus(EventStatus.SUCCESS);
		// whole seconds, as the user's attributes keep them
		backup.setStartTime(new Date(System.currentTimeMillis() / 1000 * 1000));
		events.queue(backup);
		for (int wait = 0; wait < 100 && events.getLatestEvent(backup.getUserId(), EventType.BACKUP_SESSION_EVENT) == null; wait++)
		{
			Thread.sleep(100);
		}
		assertTrue("the queued event is recorded", events.getLatestEvent(backup.getUserId(), EventType.BACKUP_SESSION_EVENT) != null);
		assertNotNull("the user's summary takes the backup", security.getUser("Administrator").getValue(UserAttribute.LAST_SUCCESSFUL_BACKUP));
		RemoteReportingService reporting = remote(securePort, "reportingService", RemoteReportingService.class, "Administrator", "secure");
		reporting.refreshDashboardStatisticsNow();
		assertNull("no dashboard before the console sets the server policy", reporting.getServerProtectionSummary());
		// the console's setup, then Run it now of a consolidated report of this server and of one on a port that does not answer
		remote(securePort, "keyService", RemoteKeyService.class, "Administrator", "secure").setupServer(new ServerPolicy(Mode.STANDALONE, KeyPolicy.NONE), security.getUser("Administrator"), "master");
		RemoteServerConsolidationService servers = remote(securePort, "consolidationService", RemoteServerConsolidationService.class, "Administrator", "secure");
		servers.save(Server.at("127.0.0.1").on(securePort));
		servers.save(Server.at("localhost").on(freePort()));
		reporting.runConsolidatedReport(true);
		ConsolidatedReportInfo report = new ConsolidatedReportInfo(reporting.retrieveLatestConsolidatedReport());
		assertEquals("each listed server is in the report", 2, report.getNoOfServers());
		assertEquals("the server that answers gives its summary", Collections.singletonMap("8.0.3", 1L), report.getServerVersions());
		String log = new String(Files.readAllBytes(new File(work, "server.log").toPath()), "UTF-8");
		assertFalse("the request queue starts once the new server's schema is made", log.contains("Schema 'WELVOLIN' does not exist"));
		assertFalse("no connection asks to create the existing database", log.contains("not created, connection made to existing database"));
	}

	@Test
	public void refusesToStartWhenTheClockWasSetBack() throws Exception
	{
		File startup = new File(home, ".Welvolin Continuity/Continuity Server/serverstartup.data");
		startup.getParentFile().mkdirs();
		String future = DateUtil.convertDateToString(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)));
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(startup)))
		{
			out.writeUTF(future);
		}
		process = start(work, home, freePort(), freePort());
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		assertEquals(255, process.exitValue());
		try (DataInputStream in = new DataInputStream(new FileInputStream(startup)))
		{
			assertEquals(future, in.readUTF());
		}
	}

	/** An interrupted start leaves the empty "new" folder of the data folder's write check: the next start goes on. */
	@Test
	public void startsWithTheFolderOfAnInterruptedWriteCheckLeftInTheDataFolder() throws Exception
	{
		assertTrue(new File(work, "data/new").mkdirs());
		startOnFreePorts();
		assertFalse(new File(work, "data/new").exists());
	}
}

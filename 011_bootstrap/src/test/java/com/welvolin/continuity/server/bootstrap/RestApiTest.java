package com.welvolin.continuity.server.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.spring.remoting.AbstractHttpInvokerRequestExecutor;
import com.welvolin.continuity.spring.remoting.ServerResolver;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Scanner;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

/**
 * Starts the server's bootstrap Main as its own JVM (as MainTest does) and calls the REST API under /api as the schema's
 * administrator with HTTP Basic credentials.
 */
public class RestApiTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Process process;
	private int securePort;

	@After
	public void tearDown()
	{
		if (process != null)
			process.destroyForcibly();
	}

	private static int freePort() throws Exception
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}

	private int start() throws Exception
	{
		File work = folder.newFolder("work");
		new File(work, "conf").mkdirs();
		Files.copy(new File("conf/log4j.xml").toPath(), new File(work, "conf/log4j.xml").toPath());
		File keystore = new File(work, "keystore");
		String bin = new File(System.getProperty("java.home"), "bin").getPath();
		assertEquals(0, new ProcessBuilder(bin + "/keytool", "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-dname", "CN=localhost",
				"-storepass", "changeit", "-keypass", "changeit", "-keystore", keystore.getPath()).inheritIO().start().waitFor());
		int port = freePort();
		Files.write(new File(work, "cibecsserver.ini").toPath(), ("[Configuration]\nwelvolin.server.unsecure.port=" + port
				+ "\nwelvolin.server.secure.port=" + (securePort = freePort()) + "\n").getBytes("UTF-8"));
		process = new ProcessBuilder(bin + "/java", "-Duser.home=" + folder.newFolder("home"), "-Dlog4j.configuration=file:conf/log4j.xml",
				"-Djetty.base=" + new File(".").getAbsolutePath(), "-Dwelvolin.server.keystore=" + keystore, "-cp", System.getProperty("java.class.path"),
				Main.class.getName()).directory(work).redirectErrorStream(true).redirectOutput(new File(work, "server.log")).start();
		for (int i = 0; i < 240 && process.isAlive(); i++)
		{
			try
			{
				HttpURLConnection ping = (HttpURLConnection) new URL("http://localhost:" + port + "/general/ping").openConnection();
				if (ping.getResponseCode() == 200)
					return port;
			}
			catch (java.io.IOException notYet)
			{
				Thread.sleep(500);
			}
		}
		throw new AssertionError(new String(Files.readAllBytes(new File(work, "server.log").toPath()), "UTF-8"));
	}

	/** The status and body of a GET; the credentials are "user:password" or null. */
	private static String get(int port, String path, String credentials) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/api" + path).openConnection();
		if (credentials != null)
			connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes("UTF-8")));
		int code = connection.getResponseCode();
		InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
		try (Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A"))
		{
			return code + " " + (body.hasNext() ? body.next() : "");
		}
	}

	/** The policy service of /remote as the console calls it, as the administrator. */
	private RemotePolicyService policyService()
	{
		HttpInvokerProxyFactoryBean proxy = new HttpInvokerProxyFactoryBean();
		proxy.setServiceUrl("/remote/policyService");
		proxy.setServiceInterface(RemotePolicyService.class);
		proxy.setHttpInvokerRequestExecutor(new AbstractHttpInvokerRequestExecutor(new ServerResolver()
		{
			public String getHost() { return "localhost"; }
			public Integer getSecurePort() { return securePort; }
			public Integer getUnsecurePort() { return null; }
			public String getUserName() { return "Administrator"; }
			public String getPassword() { return "secure"; }
		})
		{
			protected Authentication requestAuthentication()
			{
				return new Authentication(serverHostResolver.getUserName(), serverHostResolver.getPassword());
			}
		});
		proxy.afterPropertiesSet();
		return (RemotePolicyService) proxy.getObject();
	}

	@Test
	public void answersTheAdministratorsManageAndReportCalls() throws Exception
	{
		int port = start();
		assertTrue(get(port, "/user", null).startsWith("401 "));
		assertTrue(get(port, "/user", "Administrator:wrong").startsWith("401 "));
		assertEquals("200 []", get(port, "/user", "Administrator:secure"));
		String groups = get(port, "/group", "Administrator:secure");
		assertTrue(groups, groups.startsWith("200 [") && groups.contains("\"name\":\"Application\""));
		String policy = get(port, "/policy/1", "Administrator:secure");
		assertTrue(policy, policy.startsWith("200 {") && policy.contains("\"policyName\":\"__default__\"") && policy.contains("<"));
		assertTrue(get(port, "/policy/99", "Administrator:secure").startsWith("500 "));
		// a group answers once the console has given it a policy
		policyService().associatePolicyToGroups(2, new int[] { 1 });
		String group = get(port, "/group/1", "Administrator:secure");
		assertTrue(group, group.startsWith("200 {") && group.contains("Standard Windows user"));
		String storage = get(port, "/reports/storagestatus?format=csv", "Administrator:secure");
		assertTrue(storage, storage.startsWith("200 \"Data free space\",") && storage.split("\n").length == 2);
	}
}

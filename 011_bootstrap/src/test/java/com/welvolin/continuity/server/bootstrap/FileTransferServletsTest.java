package com.welvolin.continuity.server.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.store.ContainerUtils;
import com.welvolin.continuity.server.deployment.RemoteDeploymentService;
import com.welvolin.continuity.server.security.RemoteSecurityService;
import com.welvolin.continuity.server.update.RemoteUpdateService;
import com.welvolin.continuity.spring.remoting.AbstractHttpInvokerRequestExecutor;
import com.welvolin.continuity.spring.remoting.ServerResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.remoting.httpinvoker.HttpInvokerClientConfiguration;

/**
 * Starts the server's bootstrap Main once (with MainTest's start) and sends the uploads and downloads of /fileupload, /logs,
 * /task and /update as the agent, the console, the deployment targets and the agent's updater send them.
 */
public class FileTransferServletsTest
{
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static File work;
	private static Process process;
	private static int port;
	private static int securePort;

	@BeforeClass
	public static void start() throws Exception
	{
		work = folder.newFolder("work");
		port = MainTest.freePort();
		securePort = MainTest.freePort();
		process = MainTest.start(work, folder.newFolder("home"), port, securePort);
		MainTest.awaitPing(process, work, port);
	}

	@AfterClass
	public static void stop()
	{
		if (process != null)
			process.destroyForcibly();
	}

	/** The request executor of the agent and the console: the secure port, the user's Basic credentials (none for null). */
	private static class Client extends AbstractHttpInvokerRequestExecutor
	{
		private final String user;

		Client(String user)
		{
			super(new ServerResolver()
			{
				public String getHost() { return "localhost"; }
				public Integer getSecurePort() { return securePort; }
				public Integer getUnsecurePort() { return port; }
				public String getUserName() { return null; }
				public String getPassword() { return null; }
			});
			this.user = user;
		}

		protected Authentication requestAuthentication()
		{
			return new Authentication(user, "secure");
		}

		PostMethod post(final String path, NameValuePair... query) throws IOException
		{
			PostMethod post = createPostMethod(new HttpInvokerClientConfiguration()
			{
				public String getServiceUrl() { return path; }
				public String getCodebaseUrl() { return null; }
			});
			post.setQueryString(query);
			return post;
		}
	}

	private static <T> T remote(String name, Class<T> type)
	{
		return MainTest.remote(securePort, name, type, "Administrator", "secure");
	}

	/** A multipart upload of one file part, as the agent's FileUploader and the console's uploaders send it. */
	private static PostMethod upload(String path, String user, String fileName, byte[] data, String type, NameValuePair... query) throws IOException
	{
		PostMethod post = new Client(user).post(path, query);
		post.setRequestEntity(new MultipartRequestEntity(new Part[] { new FilePart(fileName, new ByteArrayPartSource(fileName, data), type, "ISO-8859-1") },
				post.getParams()));
		new HttpClient().executeMethod(post);
		return post;
	}

	private static byte[] gzip(String text) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(bytes))
		{
			out.write(text.getBytes("UTF-8"));
		}
		return bytes.toByteArray();
	}

	private static byte[] zip(String entry, String text) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes))
		{
			out.putNextEntry(new ZipEntry(entry));
			out.write(text.getBytes("UTF-8"));
		}
		return bytes.toByteArray();
	}

	private static Map<String, String> unzip(InputStream in) throws IOException
	{
		Map<String, String> entries = new HashMap<String, String>();
		ZipInputStream zip = new ZipInputStream(in);
		for (ZipEntry entry; (entry = zip.getNextEntry()) != null;)
			entries.put(entry.getName(), IOUtils.toString(zip, "UTF-8"));
		return entries;
	}

	private static File container(User user) throws IOException
	{
		return ContainerUtils.getContainer(new File(work, "data/containers").getCanonicalPath(), user.getId());
	}

	private static User administrator()
	{
		return remote("securityService", RemoteSecurityService.class).getUser("Administrator");
	}

	private static final String KEYS = "efs{4f2a}{2026-12-17 03-25-31.123}.kz";

	@Test
	public void agentUploadsItsGzippedLogAndItsKeyArchiveIntoItsContainer() throws Exception
	{
		PostMethod log = upload("/fileupload/agentlog", "Administrator", "agent.log", gzip("line one\n"), "application/x-gzip");
		assertEquals(200, log.getStatusCode());
		assertEquals("Success", log.getResponseBodyAsString());
		assertEquals("line one\n", new String(Files.readAllBytes(new File(container(administrator()), "logs/agent.log").toPath()), "UTF-8"));

		assertEquals(200, upload("/fileupload/keys", "Administrator", KEYS, zip("key.pfx", "pfx"), "application/zip").getStatusCode());
		assertTrue(new File(container(administrator()), "keys/" + KEYS).isFile());
		assertEquals("the user keeps the hash of its last key archive", "4f2a", administrator().getLastEFSKeyHash());

		assertEquals("no upload without a user", 401, upload("/fileupload/agentlog", null, "agent.log", gzip("x"), "application/x-gzip").getStatusCode());
	}

	@Test
	public void consoleUploadsThePackageUpToTheLicenceCheckAndTheDeploymentTool() throws Exception
	{
		PostMethod msi = upload("/fileupload/package", "Administrator", "agent.msi", "msi".getBytes(), "application/x-msi", new NameValuePair("product", "Continuity"),
				new NameValuePair("version", "5.0.1"), new NameValuePair("type", "UPDATE"), new NameValuePair("overwriteExisting", "false"));
		assertEquals("the console reports a licence not configured", 599, msi.getStatusCode());
		assertFalse(new File(work, "data/updates/Continuity-5.0.1.msi").exists());

		assertEquals(200, upload("/fileupload/deploytool", "Administrator", "PsExec.exe", "MZ".getBytes(), "application/octet-stream").getStatusCode());
		assertEquals("MZ", new String(Files.readAllBytes(new File(work, "bin/psexec.exe").toPath()), "UTF-8"));
		assertTrue("the console sees the tool", remote("deploymentService", RemoteDeploymentService.class).getDeploymentToolInformation().isAvailable());
	}

	@Test
	public void consoleDownloadsTheServerLogsAndTheAgentsLogsAndKeys() throws Exception
	{
		new File(work, "logs").mkdirs();
		Files.write(new File(work, "logs/test-server.log").toPath(), "started\n".getBytes("UTF-8"));
		PostMethod server = new Client("Administrator").post("/logs/retrieve", new NameValuePair("numberOfDays", "1"));
		assertEquals(200, new HttpClient().executeMethod(server));
		assertEquals("started\n", unzip(server.getResponseBodyAsStream()).get("test-server.log"));

		User administrator = administrator();
		upload("/fileupload/agentlog", "Administrator", "agent.log", gzip("backup done\n"), "application/x-gzip");
		upload("/fileupload/keys", "Administrator", KEYS, zip("key.pfx", "pfx"), "application/zip");
		String id = String.valueOf(administrator.getId());
		PostMethod agent = new Client("Administrator").post("/logs/retrieve/agent", new NameValuePair("numberOfDays", "1"), new NameValuePair("userIds", id));
		assertEquals(200, new HttpClient().executeMethod(agent));
		assertEquals("backup done\n", unzip(agent.getResponseBodyAsStream()).get("Administrator - agent.log"));
		PostMethod keys = new Client("Administrator").post("/logs/retrieve/efs", new NameValuePair("userId", id));
		assertEquals(200, new HttpClient().executeMethod(keys));
		assertEquals("pfx", unzip(keys.getResponseBodyAsStream()).get("1/key.pfx"));

		assertEquals("a user without keys", 404, new HttpClient().executeMethod(new Client("Administrator").post("/logs/retrieve/efs",
				new NameValuePair("userId", "9999"))));
		assertEquals("the number of days is required", 500, new HttpClient().executeMethod(new Client("Administrator").post("/logs/retrieve")));
		assertEquals(401, new HttpClient().executeMethod(new Client(null).post("/logs/retrieve", new NameValuePair("numberOfDays", "1"))));
	}

	private static HttpURLConnection get(String path) throws IOException
	{
		return (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
	}

	private static HttpURLConnection notify(String path, String json) throws IOException
	{
		HttpURLConnection connection = get(path);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json");
		connection.getOutputStream().write(json.getBytes("UTF-8"));
		return connection;
	}

	@Test
	public void deploymentTargetsDownloadTheirPackageAndAskForARetryDelay() throws Exception
	{
		File instance = new File(work, "data/task/7");
		instance.mkdirs();
		Files.write(new File(instance, "agent.msi").toPath(), "msi".getBytes());
		assertEquals("msi", IOUtils.toString(get("/task/7/package/agent.msi").getInputStream(), "UTF-8"));
		assertEquals(404, get("/task/8/package/agent.msi").getResponseCode());

		HttpURLConnection control = notify("/task/notification/control", "{\"token\":\"7\",\"command\":\"requestRetry\"}");
		assertEquals(200, control.getResponseCode());
		assertTrue(IOUtils.toString(control.getInputStream(), "UTF-8").contains("\"delay\":0"));
		assertEquals("no deployment activity 7", 400, notify("/task/notification/finished", "{\"token\":\"7\",\"exitCode\":0}").getResponseCode());
	}

	@Test
	public void agentUpdaterReadsTheActivatedUpdateAndDownloadsItsMsi() throws Exception
	{
		assertEquals(";aiu;\r\n", IOUtils.toString(get("/update/agent?username=alice").getInputStream(), "UTF-8"));

		// the console's package upload (licence-guarded) leaves the agent's MSI in the updates folder
		Files.write(new File(work, "data/updates/Continuity-5.1.0.msi").toPath(), "msi 5.1".getBytes());
		RemoteUpdateService updates = remote("updateService", RemoteUpdateService.class);
		updates.activateUpdate("5.1.0", "Continuity");
		assertTrue(updates.listUpdates().get(0).isPublished());

		String ini = IOUtils.toString(get("/update/agent?username=alice").getInputStream(), "UTF-8");
		assertTrue(ini, ini.contains("[Continuity-5.1.0]") && ini.contains("Size = 7"));
		String url = ini.replaceAll("(?s).*URL = (\\S+).*", "$1");
		assertTrue(url, url.endsWith(":" + port + "/update/Continuity-5.1.0.msi"));
		assertEquals("msi 5.1", IOUtils.toString(get(new URL(url).getPath()).getInputStream(), "UTF-8"));
		assertEquals(485, get("/update/Continuity-9.msi").getResponseCode());
	}
}

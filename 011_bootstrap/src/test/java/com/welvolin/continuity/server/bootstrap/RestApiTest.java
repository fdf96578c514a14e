package com.welvolin.continuity.server.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerMode;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.report.config.EmailSettingsDTO;
import com.welvolin.continuity.core.domain.report.config.MailConfigurationDTO;
import com.welvolin.continuity.core.domain.report.config.ReportRecipientDTO;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.key.RemoteKeyService;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.reporting.RemoteReportingService;
import com.welvolin.continuity.server.security.RemoteSecurityService;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the server's bootstrap Main once as its own JVM (as MainTest does), sets the server up as the console's setup
 * wizard does (standalone server policy, the default policies, a policy for the Application group), and calls the REST API under /api as the
 * schema's administrator (HTTP Basic) or with the server's API key. The server has no licence (the licence stand-in
 * refuses), so saving users and groups stops at the licence check.
 */
public class RestApiTest
{
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static final String ADMINISTRATOR = "Administrator:secure";
	private static Process process;
	private static int port;
	private static int securePort;
	private static int administratorId;
	private static File work;

	@BeforeClass
	public static void start() throws Exception
	{
		work = folder.newFolder("work");
		port = MainTest.freePort();
		securePort = MainTest.freePort();
		process = MainTest.start(work, folder.newFolder("home"), port, securePort);
		MainTest.awaitPing(process, work, port);
		// the console's setup: a standalone server policy and the default policies, then the "Standard Windows user" policy for the Application group
		User administrator = remote("securityService", RemoteSecurityService.class).getUser("Administrator");
		administratorId = administrator.getId();
		ServerPolicy policy = new ServerPolicy(Mode.STANDALONE, KeyPolicy.NONE, ServerMode.PRIMARY);
		policy.setUuid("5b2a8f0e-3c1d-4e7a-9f60-1d2c3b4a5e6f");
		remote("keyService", RemoteKeyService.class).setupServer(policy, administrator, "master");
		remote("policyService", RemotePolicyService.class).createDefaultPolicies();
		remote("policyService", RemotePolicyService.class).associatePolicyToGroups(2, new int[] { 1 });
	}

	@AfterClass
	public static void stop()
	{
		if (process != null)
			process.destroyForcibly();
	}

	private static <T> T remote(String name, Class<T> type)
	{
		return MainTest.remote(securePort, name, type, "Administrator", "secure");
	}

	/** "status body" of a request to /api; the headers come in name, value pairs. */
	private static String call(String method, String path, String json, String... headers) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/api" + path).openConnection();
		connection.setRequestMethod(method);
		for (int i = 0; i < headers.length; i += 2)
			connection.setRequestProperty(headers[i], headers[i + 1]);
		if (json != null)
		{
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = connection.getOutputStream())
			{
				out.write(json.getBytes("UTF-8"));
			}
		}
		int code = connection.getResponseCode();
		InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
		if (in == null)
			return code + " ";
		try (Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A"))
		{
			return code + " " + (body.hasNext() ? body.next().replace("&apos;", "'") : "");
		}
	}

	/** A request of the administrator (HTTP Basic). */
	private static String admin(String method, String path, String json) throws Exception
	{
		return call(method, path, json, "Authorization", "Basic " + Base64.getEncoder().encodeToString(ADMINISTRATOR.getBytes("UTF-8")));
	}

	private static void assertAnswer(String expectedStart, String expectedPart, String answer)
	{
		assertTrue(answer, answer.startsWith(expectedStart) && answer.contains(expectedPart));
	}

	@Test
	public void answersTheAdministratorOrTheApiKeyOnly() throws Exception
	{
		String apiKey = remote("serverConfigurationService", RemoteServerConfigurationService.class).getSystemSetting("system.api.key");
		assertAnswer("401 ", "", call("GET", "/policy", null));
		assertAnswer("401 ", "", call("GET", "/policy", null, "Authorization", "Basic " + Base64.getEncoder().encodeToString("Administrator:wrong".getBytes("UTF-8"))));
		assertAnswer("401 ", "Invalid API key", call("GET", "/policy", null, "X-API-Key", apiKey + "0"));
		assertAnswer("200 [", "\"policyName\":\"__default__\"", call("GET", "/policy", null, "X-API-Key", apiKey));
		assertAnswer("404 ", "Invalid Servlet request [/nothing]", admin("GET", "/nothing", null));
	}

	@Test
	public void manageUsers() throws Exception
	{
		String user = "/user/" + administratorId;
		assertEquals("200 []", admin("GET", "/user", null));
		assertAnswer("200 {", "\"policy\":{\"policyId\":2,\"policyName\":\"Standard Windows user\"}", admin("GET", user, null));
		assertAnswer("200 {", "\"usingGroupQuota\":true", admin("GET", user + "/quota", null));
		assertAnswer("200 {", "\"policy\":{\"policyId\":3,", admin("PUT", user + "/policy", "{\"useGroupPolicy\":false,\"policyId\":3}"));
		assertAnswer("200 {", "\"policyId\":3", admin("GET", user + "/policy", null));
		assertAnswer("500 ", "The 'groupId' property must be specified.", admin("POST", "/user", "{\"username\":\"bob\",\"password\":\"pw\"}"));
		assertAnswer("500 ", "The request is an invalid format", admin("POST", "/user", "{\"username\":"));
		assertAnswer("500 ", "reasons=[NOT_CONFIGURED]", admin("POST", "/user", "{\"username\":\"bob\",\"password\":\"pw\",\"groupId\":1,\"useGroupQuota\":true}"));
		assertAnswer("500 ", "The user with id '99' does not exist.", admin("GET", "/user/99", null));
		// the licence refuses every save of a user; a cleared account cannot be cleared again
		assertAnswer("500 ", "", admin("PUT", user + "/password", "{\"password\":\"other\"}"));
		assertAnswer("500 ", "", admin("DELETE", user + "/storage", null));
		assertEquals("200 {}", admin("DELETE", "/user/1", null));
		assertAnswer("200 {", "\"enabled\":false", admin("GET", "/user/1", null));
	}

	/** Clear user storage: the request queue's worker clears the account (first made uncleared, as the agent's first backup
	 *  makes it). */
	@Test
	public void clearsTheUsersStorage() throws Exception
	{
		final RemoteUserService users = remote("userService", RemoteUserService.class);
		users.resetUserAccountClearing("Administrator");
		assertEquals("200 {}", admin("DELETE", "/user/" + administratorId + "/storage", null));
		assertTrue(ScheduledWorkTest.await(new ScheduledWorkTest.Condition()
		{
			public boolean met()
			{
				User administrator = users.retrieveUser(administratorId);
				return administrator.getAccountClearing().isCleared() && !administrator.getAccountClearing().isRequested();
			}
		}));
	}

	/** The console's "E-mail the report" to a recipient of the mail settings: the snapshot report is produced on its own
	 *  thread, in a transaction of its own, up to the licence check. */
	@Test
	public void producesTheSnapshotReportUpToTheLicence() throws Exception
	{
		RemoteServerConfigurationService configuration = remote("serverConfigurationService", RemoteServerConfigurationService.class);
		MailConfigurationDTO mail = configuration.getMailConfigurationSettings();
		configuration.saveMailConfiguration(new MailConfigurationDTO(new EmailSettingsDTO("localhost", "2525", "server@localhost", "NONE", true, null, null),
				Arrays.asList(new ReportRecipientDTO("admin@localhost", true, false, false)), mail.getScheduleSettingsDTO(), mail.getFeedbackSettingsDTO()));
		remote("reportingService", RemoteReportingService.class).sendSnapshotTechnicalReport();
		assertTrue(ScheduledWorkTest.await(new ScheduledWorkTest.Condition()
		{
			public boolean met() throws Exception
			{
				return new String(Files.readAllBytes(new File(work, "server.log").toPath()), "UTF-8").contains("Server not licensed yet. Cannot produce report.");
			}
		}));
	}

	@Test
	public void manageGroups() throws Exception
	{
		assertAnswer("200 [", "\"name\":\"Application\"", admin("GET", "/group", null));
		assertAnswer("200 {", "\"policy\":{\"policyId\":2,\"policyName\":\"Standard Windows user\"}", admin("GET", "/group/1", null));
		assertAnswer("200 {", "\"policyId\":2", admin("GET", "/group/1/policy", null));
		assertAnswer("500 ", "The 'quota' property must be specified.", admin("POST", "/group", "{\"name\":\"Sales\",\"policyId\":2}"));
		assertAnswer("500 ", "reasons=[NOT_CONFIGURED]", admin("POST", "/group", "{\"name\":\"Sales\",\"policyId\":2,\"quota\":{\"metric\":\"GB\",\"value\":5}}"));
		assertTrue(!admin("GET", "/group", null).contains("Sales"));
		assertAnswer("500 ", "The group with id '99' does not exist.", admin("GET", "/group/99", null));
		// the group holds the security officer; saving a group stops at the licence
		assertAnswer("500 ", "", admin("DELETE", "/group/1", null));
		assertAnswer("500 ", "", admin("PUT", "/group/1", "{\"name\":\"Application\",\"policyId\":3}"));
		assertAnswer("404 ", "", admin("PUT", "/policy", null));
	}

	@Test
	public void policies() throws Exception
	{
		assertAnswer("200 [", "{\"policyId\":5,\"policyName\":\"Executive Mac user\"}", admin("GET", "/policy", null));
		assertAnswer("200 {", "\"policyName\":\"__default__\"", admin("GET", "/policy/1", null));
		assertAnswer("500 ", "The policy with id '99' does not exist.", admin("GET", "/policy/99", null));
	}

	@Test
	public void dataLossPreventionRequests() throws Exception
	{
		for (String request : new String[] { "/wipe/user/", "/revoke/user/" })
		{
			String path = request + administratorId;
			assertEquals("202 {}", admin("POST", path, null));
			assertAnswer("200 {", request.startsWith("/wipe") ? "WIPE_REQUESTED" : "REVOKE_REQUESTED", admin("GET", path, null));
			assertAnswer("500 ", "", admin("POST", "/revoke/user/" + administratorId, null));
			assertEquals("200 {}", admin("DELETE", path, null));
			assertAnswer("200 {", "NOT_REQUESTED", admin("GET", path, null));
		}
	}

	@Test
	public void reportsAsJsonOrCsv() throws Exception
	{
		assertEquals("202 ", admin("POST", "/reports", null));
		assertAnswer("405 ", "", admin("GET", "/reports", null));
		assertEquals("200 []", admin("GET", "/reports/userstatus", null));
		assertEquals("200 \"Total users\",\"Protected users\",\"Protected factor\",\"Unprotected users\",\"Unprotected factor\"\n\"0\",\"0\",\"0.0\",\"0\",\"0.0\"\n",
				admin("GET", "/reports/protectionstatus?format=csv", null));
		assertAnswer("200 \"User ID\",\"Group\"", "\"Backup Status\"", admin("GET", "/reports/backupstatus?format=csv", null));
		assertAnswer("200 {", "\"Deduplication enabled\":false", admin("GET", "/reports/storagesaving", null));
		assertEquals("200 []", admin("GET", "/reports/groupstatus?format=json", null));
		assertAnswer("200 {", "\"licenseValidAndActive\":false", admin("GET", "/reports/licensestatus", null));
		String storage = admin("GET", "/reports/storagestatus?format=csv", null);
		assertTrue(storage, storage.startsWith("200 \"Data free space\",") && storage.split("\n").length == 2);
		assertAnswer("200 \"User ID\",", "\"Enabled\"", admin("GET", "/reports/users/disabled?format=csv", null));
		assertAnswer("406 ", "", call("GET", "/reports/storagestatus", null, "Authorization", "Basic "
				+ Base64.getEncoder().encodeToString(ADMINISTRATOR.getBytes("UTF-8")), "Accept", "text/html"));
	}
}

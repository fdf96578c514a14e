package com.welvolin.continuity.server.bootstrap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.store.ContainerUtils;
import com.welvolin.continuity.server.admin.RemoteAdminService;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.jdbc.CreateDbCommand;
import com.welvolin.continuity.server.jdbc.CreateDefaultPoliciesCommand;
import com.welvolin.continuity.server.jdbc.DerbyProcedures;
import com.welvolin.continuity.server.security.RemoteSecurityService;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The server's scheduled work and start-up migration: the bootstrap Main started, as a user starts it, on a
 * server database of an older schema version that still holds the licence table of version 2 and a clear request left
 * pending; mails go to an SMTP listener of this test named in the database's SMTP settings.
 */
public class ScheduledWorkTest
{
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static final byte[] LEGACY_LICENCE = "licence of a version 2 server".getBytes();
	private static final List<String> mails = new CopyOnWriteArrayList<String>();
	private static File work;
	private static ServerSocket smtp;
	private static Process process;
	private static int port;
	private static int securePort;
	private static int userWithoutRole;

	@BeforeClass
	public static void startOnAnOlderDatabase() throws Exception
	{
		work = folder.newFolder("work");
		smtp = new ServerSocket(0);
		Thread listener = new Thread()
		{
			public void run()
			{
				receiveMails();
			}
		};
		listener.setDaemon(true);
		listener.start();
		createOlderDatabase(new File(work, "server/welvolin/data/derby/localDB"));
		new File(work, "server/welvolin/data/user/containers").mkdirs();
		File agentLogs = new File(work, "logs/agent");
		agentLogs.mkdirs();
		File expired = new File(agentLogs, "2_agent_2026-01-01_10-00-00.log");
		Files.write(expired.toPath(), "shipped".getBytes());
		expired.setLastModified(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1));
		Files.write(new File(agentLogs, "2_agent_2026-01-01_11-00-00.log").toPath(), "shipped".getBytes());

		port = MainTest.freePort();
		securePort = MainTest.freePort();
		process = MainTest.start(work, folder.newFolder(), port, securePort, "-Dwelvolin.logshipper.enabled=true");
		MainTest.awaitPing(process, work, port);
	}

	/** The database as a version 2 server left it, in that version's folders: the schema and seed of the first version,
	 *  a user without a role (with its login name and password), the default policies with __default__ for the user's group, its
	 *  licence in a table, a table of its former application server, SMTP settings, an administrator's address and a
	 *  pending clear request. */
	private static void createOlderDatabase(File database) throws Exception
	{
		String url = "jdbc:derby:" + database.getPath() + ";user=welvolin";
		try (Connection connection = DriverManager.getConnection(url + ";create=true"))
		{
			new CreateDbCommand().execute(connection);
			connection.createStatement().execute("CREATE TABLE L_LICENSE (License BLOB)");
			connection.createStatement().execute("CREATE TABLE HILOSEQUENCES (SEQUENCENAME VARCHAR(50), HIGHVALUES INTEGER)");
			connection.createStatement().execute("CREATE TABLE SYSTEM_SETTINGS (Name VARCHAR(255) PRIMARY KEY, Value VARCHAR(255) NOT NULL)");
			update(connection, DerbyProcedures.INSERT_USER, "jdoe", "jdoe", "Application");
			update(connection, "INSERT INTO L_USER_ATTRIBUTE (USER_ID, ATTR_ID, VALUE) SELECT ID, 202, DN FROM L_USER WHERE DN = ?", "jdoe");
			update(connection, "INSERT INTO L_USER_ATTRIBUTE (USER_ID, ATTR_ID, VALUE) SELECT ID, 203, DN FROM L_USER WHERE DN = ?", "jdoe");
			new CreateDefaultPoliciesCommand().execute(connection);
			update(connection, "INSERT INTO L_POLICY_GROUP (POLICY_ID, GROUP_ID) SELECT p.ID, g.ID FROM L_POLICY p, L_GROUP g WHERE p.NAME = ? AND g.DN = ?",
					"__default__", "Application");
			ResultSet user = connection.createStatement().executeQuery("SELECT ID FROM L_USER WHERE DN = 'jdoe'");
			user.next();
			userWithoutRole = user.getInt(1);
			update(connection, "INSERT INTO L_LICENSE (License) VALUES (?)", LEGACY_LICENCE);
			update(connection, "INSERT INTO SYSTEM_SETTINGS (Name, Value) VALUES ('smtp.hostname', ?), ('smtp.port', ?)", "127.0.0.1",
					String.valueOf(smtp.getLocalPort()));
			update(connection, "INSERT INTO L_USER_ATTRIBUTE (USER_ID, ATTR_ID, VALUE) SELECT ID, 3, ? FROM L_USER WHERE DN = ?", "admin@localhost",
					"Administrator");
			update(connection, "UPDATE L_USER SET CLEAR_REQUESTED = 1, CLEARED = 0 WHERE DN = ?", "Administrator");
			update(connection, "INSERT INTO L_REQUEST_QUEUE (UserID, UserName, Request) SELECT ID, DN, ? FROM L_USER WHERE DN = ?", "clear",
					"Administrator");
		}
		try
		{
			DriverManager.getConnection(url + ";shutdown=true");
		}
		catch (SQLException closed)
		{
		}
	}

	private static void update(Connection connection, String sql, Object... values) throws SQLException
	{
		try (PreparedStatement statement = connection.prepareStatement(sql))
		{
			for (int i = 0; i < values.length; i++)
				statement.setObject(i + 1, values[i]);
			statement.executeUpdate();
		}
	}

	/** A plain SMTP listener: each message's envelope recipients and text are kept in mails. */
	private static void receiveMails()
	{
		while (!smtp.isClosed())
		{
			try (Socket socket = smtp.accept())
			{
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
				OutputStream out = socket.getOutputStream();
				out.write("220 localhost\r\n".getBytes());
				StringBuilder mail = new StringBuilder();
				boolean data = false;
				for (String line; (line = in.readLine()) != null;)
				{
					String reply = null;
					if (data && line.equals("."))
					{
						mails.add(mail.toString());
						mail.setLength(0);
						data = false;
						reply = "250 queued";
					}
					else if (data)
						mail.append(line).append('\n');
					else if (line.toUpperCase().startsWith("DATA"))
					{
						data = true;
						reply = "354 go ahead";
					}
					else
					{
						if (line.toUpperCase().startsWith("RCPT"))
							mail.append(line).append('\n');
						reply = line.toUpperCase().startsWith("QUIT") ? "221 bye" : "250 ok";
					}
					if (reply != null)
						out.write((reply + "\r\n").getBytes());
					if (line.toUpperCase().startsWith("QUIT"))
						break;
				}
			}
			catch (java.io.IOException closed)
			{
			}
		}
	}

	@AfterClass
	public static void stop() throws Exception
	{
		if (process != null)
			process.destroyForcibly().waitFor();
		smtp.close();
	}

	private static <T> T remote(String name, Class<T> type)
	{
		return MainTest.remote(securePort, name, type, "Administrator", "secure");
	}

	private static Condition exists(final File file, final boolean exists)
	{
		return new Condition()
		{
			public boolean met()
			{
				return file.exists() == exists;
			}
		};
	}

	/** Polls for up to 30 seconds (the other server tests poll with it too). The test class has no lambdas: the server's
	 *  class path scan reads it. */
	interface Condition { boolean met() throws Exception; }
	static boolean await(Condition condition) throws Exception
	{
		for (int i = 0; i < 150; i++)
		{
			if (condition.met())
				return true;
			Thread.sleep(200);
		}
		return condition.met();
	}

	/** The version 2 folders were moved to the current layout (3), the user without a role got a file protection store
	 *  (4) and the store's version was recorded. */
	@Test
	public void migratesTheVersion2DataLayout() throws Exception
	{
		assertTrue(new File(work, "data/db/server/service.properties").isFile());
		assertFalse(new File(work, "server/welvolin/data/derby/localDB").exists());
		assertTrue(new File(work, "data/containers/0/" + userWithoutRole + "/FP/db").isDirectory());
		assertTrue(new String(Files.readAllBytes(new File(work, "data/.metadata").toPath()), "UTF-8").contains("serverStoreVersion=4.0.0"));
	}

	/** When the version 2 containers cannot move (the current containers folder holds data), the server
	 *  stops (exit 1) after moving the database, and the old containers stay where they are. */
	@Test
	public void stopsWhenTheVersion2ContainersCannotMove() throws Exception
	{
		File other = folder.newFolder("other");
		new File(other, "server/welvolin/data/derby/localDB").mkdirs();
		new File(other, "server/welvolin/data/user/containers/0").mkdirs();
		new File(other, "data/containers/0").mkdirs();
		Process stopped = MainTest.start(other, folder.newFolder(), MainTest.freePort(), MainTest.freePort(), "-Dwelvolin.logshipper.enabled=false");
		assertTrue(stopped.waitFor(60, TimeUnit.SECONDS));
		assertEquals(1, stopped.exitValue());
		assertTrue("the database moved first", new File(other, "data/db/server").isDirectory());
		assertTrue(new File(other, "server/welvolin/data/user/containers/0").isDirectory());
	}

	/** Then the upgrade commands ran on the older schema: the licence moved from its table to the licence file of the
	 *  configuration folder (version 3) and the API key was made (version 7.1). */
	@Test
	public void upgradesTheOlderDatabaseOnStart() throws Exception
	{
		assertArrayEquals(LEGACY_LICENCE, Files.readAllBytes(new File(work, "conf/continuity.license").toPath()));
		String apiKey = remote("serverConfigurationService", RemoteServerConfigurationService.class).getSystemSetting("system.api.key");
		assertTrue(apiKey, apiKey != null && apiKey.trim().length() > 0);
	}

	/** Request queue: the clear request left pending by the older server is carried out at start. */
	@Test
	public void carriesOutTheClearRequestLeftPending() throws Exception
	{
		final RemoteSecurityService security = remote("securityService", RemoteSecurityService.class);
		assertTrue(await(new Condition()
		{
			public boolean met()
			{
				User administrator = security.getUser("Administrator");
				return administrator.getAccountClearing().isCleared() && !administrator.getAccountClearing().isRequested();
			}
		}));
	}

	/** Request queue: the console's Clear of a user of the older database is carried out by its first attempt. The columns
	 *  that the upgrade added to the user's row are not yet its group policy's settings, so the clear's save of the user
	 *  writes the row again in the transaction that requested the clearing. */
	@Test
	public void clearsAUserOfTheOlderDatabaseAtTheFirstAttempt() throws Exception
	{
		final RemoteUserService users = remote("userService", RemoteUserService.class);
		users.resetUserAccountClearing(userWithoutRole);
		users.clear(users.retrieveUser(userWithoutRole));
		boolean cleared = await(new Condition()
		{
			public boolean met()
			{
				User user = users.retrieveUser(userWithoutRole);
				return user.getAccountClearing().isCleared() && !user.getAccountClearing().isRequested();
			}
		});
		String log = new String(Files.readAllBytes(new File(work, "server.log").toPath()), "UTF-8");
		assertFalse(log, log.contains("has not requested that the account be cleared") || log.contains("Retrying request"));
		assertTrue(cleared);
	}

	/** Database hot copy: the administrator's request runs the Quartz job (through its trigger listener, which blocks
	 *  and unblocks the server), which backs the server database up beside the containers. */
	@Test
	public void hotCopiesTheDatabasesWhenTheAdministratorAsks() throws Exception
	{
		final RemoteAdminService admin = remote("adminService", RemoteAdminService.class);
		admin.scheduleServerDatabasesHotCopy();
		assertTrue(await(exists(new File(work, "data/hotcopy/derby/server/service.properties"), true)));
		assertTrue(await(new Condition()
		{
			public boolean met()
			{
				return !admin.isServerBlocked();
			}
		}));
	}

	/** Database hot copy after a backup session: its end copies the user's database. The server refuses the agent's
	 *  session start (its account and licence checks stay in force) after its guard has marked the user backing up. */
	@Test
	public void hotCopiesTheUsersDatabaseWhenItsBackupSessionEnds() throws Exception
	{
		File metadata = new File(ContainerUtils.getContainer(new File(work, "data/hotcopy/containers").getPath(), userWithoutRole), "metadata.properties");
		metadata.delete();
		brs("/session/start?session_type=BACKUP&validateLicense=true");
		brs("/session/end?session_type=BACKUP");
		assertTrue(await(exists(metadata, true)));
	}

	private static void brs(String path) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/agent/brs" + path).openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("jdoe:jdoe".getBytes("UTF-8")));
		connection.getResponseCode();
	}

	/** The console's Disable of several users at once: the disabled user's agent is refused (550) at its next request, as
	 *  after the Disable of one user, though the account was read (and cached) before. */
	@Test
	public void refusesTheAgentOfUsersDisabledTogether() throws Exception
	{
		RemoteUserService users = remote("userService", RemoteUserService.class);
		brs("/query?validateLicense=true");
		users.enableDisableUsers(new Integer[] { userWithoutRole }, false);
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/agent/brs/query?validateLicense=true").openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("jdoe:jdoe".getBytes("UTF-8")));
			assertEquals(550, connection.getResponseCode());
		}
		finally
		{
			users.enableDisableUsers(new Integer[] { userWithoutRole }, true);
		}
	}

	/** Licence validator: an unlicensed server has no seat left, which the administrators learn by mail. */
	@Test
	public void mailsTheAdministratorsThatNoLicenceSeatIsLeft() throws Exception
	{
		assertTrue(String.valueOf(mails), await(new Condition()
		{
			public boolean met()
			{
				for (String mail : mails)
					if (mail.contains("<admin@localhost>") && mail.contains("Subject: License seats notification"))
						return true;
				return false;
			}
		}));
	}

	/** Agent log janitor: shipped agent logs older than 45 minutes are deleted, newer ones stay. */
	@Test
	public void deletesExpiredShippedAgentLogs() throws Exception
	{
		File agentLogs = new File(work, "logs/agent");
		assertTrue(await(exists(new File(agentLogs, "2_agent_2026-01-01_10-00-00.log"), false)));
		assertTrue(new File(agentLogs, "2_agent_2026-01-01_11-00-00.log").exists());
	}
}

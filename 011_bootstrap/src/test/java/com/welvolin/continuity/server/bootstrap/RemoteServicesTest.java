package com.welvolin.continuity.server.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.KeyRing;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.LDAPServer;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.SecureWipeState;
import com.welvolin.continuity.core.domain.Server;
import com.welvolin.continuity.core.domain.ServerGroup;
import com.welvolin.continuity.core.domain.ServerMode;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.attribute.UserAttribute;
import com.welvolin.continuity.core.domain.deployment.DeploymentTaskDTO;
import com.welvolin.continuity.core.domain.deployment.IPRangeDeploymentSource;
import com.welvolin.continuity.core.domain.deployment.IPRangeDeploymentSource.IPRange;
import com.welvolin.continuity.core.domain.deployment.NetworkPackageSource;
import com.welvolin.continuity.core.domain.report.config.EmailSettingsDTO;
import com.welvolin.continuity.core.domain.report.config.MailConfigurationDTO;
import com.welvolin.continuity.core.exceptions.ResourceException;
import com.welvolin.continuity.core.exceptions.stdexceptions.KeyServiceCheckoutException;
import com.welvolin.continuity.core.exceptions.stdexceptions.KeyServiceException;
import com.welvolin.continuity.core.exceptions.stdexceptions.LDAPServerNotUniqueException;
import com.welvolin.continuity.core.exceptions.stdexceptions.NoGroupsConfiguredException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServerNotBlockedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountIsNotPairedToServerException;
import com.welvolin.continuity.core.license.LicenseNotConfiguredException;
import com.welvolin.continuity.core.offlinebackup.OfflineBackupMonitoringStateDTO;
import com.welvolin.continuity.core.offlinebackup.OfflineBackupOperation;
import com.welvolin.continuity.core.user.ExportUserContainersValidationException;
import com.welvolin.continuity.core.user.MultiUserEditFields;
import com.welvolin.continuity.core.user.UserErrorInfo;
import com.welvolin.continuity.server.admin.RemoteAdminService;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.consolidation.RemoteServerConsolidationService;
import com.welvolin.continuity.server.deployment.RemoteDeploymentService;
import com.welvolin.continuity.server.key.RemoteKeyService;
import com.welvolin.continuity.server.offlinebackup.OfflineBackupReportingService;
import com.welvolin.continuity.server.offlinebackup.OfflineBackupService;
import com.welvolin.continuity.server.security.RemoteSecurityService;
import com.welvolin.continuity.server.update.RemoteUpdateService;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.remoting.RemoteAccessException;

/**
 * Starts the server's bootstrap Main once (with MainTest's start and the stand-ins of the push-install's programs in its
 * bin folder) and calls the HttpInvoker services of /remote as the console calls them.
 */
public class RemoteServicesTest
{
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static File work;
	private static Process process;
	private static int securePort;

	@BeforeClass
	public static void start() throws Exception
	{
		work = folder.newFolder("work");
		new File(work, "bin").mkdirs();
		for (String program : new String[] { "psexec.exe", "taskexec.exe" })
			Files.copy(new File("../stubs/bin", program).toPath(), new File(work, "bin/" + program).toPath());
		int port = MainTest.freePort();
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

	/** A service of /remote/ through the console's request executor: the secure port, the administrator's Basic credentials. */
	private static <T> T remote(String name, Class<T> type)
	{
		return MainTest.remote(securePort, name, type, "Administrator", "secure");
	}

	/** A wrong password and an unknown user are refused logins alike: 401 with the refusal as the reason the agent reads. */
	@Test
	public void refusesAnUnknownUserAsAWrongPassword() throws Exception
	{
		String[][] logins = { { "Administrator", "wrong", "Bad credentials]" },
				{ "nobody", "secure", "User 'nobody' is not a registered user. Please contact your product provider.]" } };
		for (String[] login : logins)
		{
			try
			{
				MainTest.remote(securePort, "securityService", RemoteSecurityService.class, login[0], login[1]).getUser(login[0]);
				fail(login[0] + " logged in");
			}
			catch (RemoteAccessException refused)
			{
				String answer = refused.getCause().getMessage();
				assertTrue(answer, answer.endsWith("status code = 401, status message = [" + login[2]));
			}
		}
	}

	/** Users: the administrator's details, pairing, quota (multi-edit), account status and DLP wipe requests; new groups and activations stop at the licence. */
	@Test
	public void userServiceKeepsTheAccountsUpToTheLicence() throws Exception
	{
		RemoteUserService users = remote("userService", RemoteUserService.class);
		assertEquals("Application", ((Group) users.retrieveGroups().iterator().next()).getDistinguishedName());
		User administrator = users.retrieveUser("Administrator");
		administrator.addValue(UserAttribute.MAIL, "admin@localhost");
		users.saveAdministrator(administrator);
		assertEquals("admin@localhost", users.retrieveUser("Administrator").getValue(UserAttribute.MAIL).getValue());
		User bob = new User();
		bob.setDistinguishedName("bob");
		bob.addValue(UserAttribute.USER_ID, "bob");
		bob.setGroup((Group) users.retrieveGroups().iterator().next());
		bob.setAdministrator(true);
		users.saveAdministrator(bob);
		assertTrue("a new administrator from the console", users.retrieveUser("bob").isAdministrator());
		assertFalse("stored with the account clearing state", users.retrieveUserAccountInfo(users.retrieveUser("bob").getId()).getAccountClearing().isRequested());
		users.establishPairing("Administrator", "pairing-1", "host1");
		assertEquals("pairing-1", users.getUserPairingId(administrator.getId()));
		assertTrue(users.getAccountStatus(administrator.getId()));

		long quota = 5L << 30;
		List<UserErrorInfo> errors = users.editUsers(Arrays.asList(new MultiUserEditFields(quota, 0, false, null, administrator.getId(), true, "Administrator"),
				new MultiUserEditFields(quota, 0, false, null, 999, true, "nobody")));
		assertEquals("the user the multi-edit could not change", "nobody", errors.get(0).getUserName());
		assertEquals(1, errors.size());
		users.updateAccountUsed(administrator.getId(), 1L << 30);
		assertEquals(quota, users.retrieveUserAccountInfo("Administrator").getQuota().getSizeInBytes());
		assertEquals(4L << 30, users.retrieveUserAccountInfo(administrator.getId()).getQuota().getSizeAvailableInBytes());
		try
		{
			users.updateAccountUsed(999, 1);
			fail("quota of an unknown user");
		}
		catch (ServiceException refused)
		{
		}

		assertEquals(SecureWipeState.WIPE_REQUESTED, users.requestWipe(administrator.getId()).getSecureWipeState());
		try
		{
			users.requestRevoke(administrator.getId());
			fail("a second request while one is pending");
		}
		catch (ServiceException pending)
		{
		}
		assertEquals(SecureWipeState.NOT_REQUESTED, users.cancelRequest(administrator.getId()).getSecureWipeState());

		Group group = new Group();
		group.setDistinguishedName("Sales");
		try
		{
			users.save(group);
			fail("group added without a licence");
		}
		catch (LicenseNotConfiguredException refused)
		{
		}
		try
		{
			users.updateAccountStatus(administrator);
			fail("account activated without a licence");
		}
		catch (LicenseNotConfiguredException refused)
		{
		}
	}

	/** Directory servers of the LDAP import are kept once a domain; installing a directory user stops at the licence. */
	@Test
	public void userServiceKeepsTheDirectoryServers() throws Exception
	{
		RemoteUserService users = remote("userService", RemoteUserService.class);
		LDAPServer directory = new LDAPServer();
		directory.setDistinguishedName("localhost");
		directory.setDomainName("example.local");
		directory.setServerAddress("localhost");
		directory.setServerPort(MainTest.freePort());
		directory.setUserName("cn=admin");
		directory.setPassword("secret");
		directory = users.save(directory);
		assertEquals("localhost", users.retrieveLDAPServers().get(0).getServerAddress());
		LDAPServer again = new LDAPServer();
		again.setDistinguishedName("localhost");
		again.setDomainName("example.local");
		again.setServerAddress("localhost");
		try
		{
			users.save(again);
			fail("a second server of the domain");
		}
		catch (LDAPServerNotUniqueException refused)
		{
		}
		try
		{
			users.install("alice", "alice");
			fail("directory user installed without a licence");
		}
		catch (LicenseNotConfiguredException refused)
		{
		}
		users.delete(directory);
		assertTrue(users.retrieveLDAPServers().isEmpty());
	}

	/** The setup wizard's server policy with manual key management, then an agent's key checked in and checked out by the security officer as the key the agent keeps, twice for a user the console adds. */
	@Test
	public void keyServiceSetsUpTheServerAndChecksTheUsersKeyInAndOut() throws Exception
	{
		RemoteKeyService keys = remote("keyService", RemoteKeyService.class);
		RemoteServerConfigurationService configuration = remote("serverConfigurationService", RemoteServerConfigurationService.class);
		User administrator = remote("securityService", RemoteSecurityService.class).getUser("Administrator");
		ServerPolicy policy = new ServerPolicy(Mode.STANDALONE, KeyPolicy.MANUAL, ServerMode.PRIMARY);
		policy.setUuid("8c7d0c4e-5f0e-4b8a-9a57-2f3f0c1d2e3f");
		assertNotNull(keys.setupServer(policy, administrator, "master").getPublicKey());
		try
		{
			keys.setupServer(new ServerPolicy(Mode.STANDALONE, KeyPolicy.NONE), administrator, "master");
			fail("a second server policy");
		}
		catch (KeyServiceException refused)
		{
		}
		assertTrue(keys.hasSecurityOfficer());
		assertEquals(policy.getUuid(), configuration.getServerUUID());
		configuration.verifyServerUUID(policy.getUuid());
		try
		{
			configuration.verifyServerUUID("an agent of another server");
			fail("uuid of another server accepted");
		}
		catch (AccountIsNotPairedToServerException refused)
		{
		}

		assertEquals(keptKey(keys.checkIn("Administrator", "secure", "static key", "user key", "UTF-8")), keys.checkOutEncryptionKey("Administrator", "Administrator", "master"));
		try
		{
			keys.checkOutEncryptionKey("Administrator", "Administrator", "wrong");
			fail("checked out with a wrong master key");
		}
		catch (KeyServiceCheckoutException refused)
		{
		}

		// a user the console adds has upgraded keys: the key checked out stays the one the agent keeps, whatever is retrieved
		User user = new User();
		user.setDistinguishedName("carol");
		user.setUserName("carol");
		user.setPassword("carol");
		RemoteUserService users = remote("userService", RemoteUserService.class);
		user.setGroup((Group) users.retrieveGroups().iterator().next());
		users.saveAdministrator(user);
		for (String staticKey : new String[] { "first key", "second key" })
		{
			keys.retrieveKeyRing("carol", "carol");
			String keptKey = keptKey(keys.checkIn("carol", "carol", staticKey, "user key", "UTF-8"));
			assertEquals(keptKey, keys.checkOutEncryptionKey("carol", "Administrator", "master"));
			assertEquals(keptKey, keys.checkOutEncryptionKey("carol", "Administrator", "master"));
		}
	}

	/** The key the agent encrypts its backups with, as its KeyManagementService.save makes it from the ring that checkIn returns. */
	private static String keptKey(KeyRing ring)
	{
		return new String(ring.getStaticKey(), Charset.forName(ring.getEncoding()));
	}

	/** System settings and the SMTP settings of the mail dialog. */
	@Test
	public void serverConfigurationServiceKeepsTheSettingsAndTheMailServer() throws Exception
	{
		RemoteServerConfigurationService configuration = remote("serverConfigurationService", RemoteServerConfigurationService.class);
		configuration.saveSystemSetting("gettingStarted.hidden", "true");
		assertEquals("true", configuration.listSystemSettings().getProperty("gettingStarted.hidden"));
		assertFalse(configuration.hasMailSettingsBeenConfigured());
		MailConfigurationDTO mail = configuration.getMailConfigurationSettings();
		configuration.saveMailConfiguration(new MailConfigurationDTO(new EmailSettingsDTO("localhost", "2525", "server@localhost", "NONE", true, null, null),
				mail.getReportRecipientDTOs(), mail.getScheduleSettingsDTO(), mail.getFeedbackSettingsDTO()));
		assertTrue(configuration.hasMailSettingsBeenConfigured());
		assertEquals("2525", configuration.getMailConfigurationSettings().getEmailSettingsDTO().getPort());
		assertEquals(new File(work, "data/containers").getCanonicalPath(), new File(configuration.getContainersDataDirectory()).getCanonicalPath());
	}

	/** Blocking sessions, storage, troubleshooting and the server's logs. */
	@Test
	public void adminServiceBlocksSessionsAndReportsStorageAndLogs() throws Exception
	{
		RemoteAdminService admin = remote("adminService", RemoteAdminService.class);
		admin.blockServerSessions();
		assertTrue(admin.isServerBlocked());
		admin.unblockServerSessions();
		assertFalse(admin.isServerBlocked());
		assertEquals(securePort, admin.getSecurePort());
		assertNotNull(admin.getServerSessionSummary());
		assertTrue(admin.getStorageSummary() != null && admin.getAvailableContainersDataFreeSpace() > 0);
		assertNotNull(admin.getTroubleShootInfo());
		assertEquals("server.log", admin.retrieveServerLogs(1)[0].getName());
	}

	/** A push-install task over an address range is listed, summarised, cloned, cancelled and deleted. */
	@Test
	public void deploymentServiceKeepsThePushInstallTasks() throws Exception
	{
		RemoteDeploymentService deployment = remote("deploymentService", RemoteDeploymentService.class);
		assertTrue("the remote execution tool is in the server's bin folder", deployment.getDeploymentToolInformation().isAvailable());
		deployment.newDeploymentTask(task("127.0.0.1", "127.0.0.2"));
		assertEquals("admin", deployment.getSavedNetworkCredentials().getAdminUsername());
		DeploymentTaskDTO running = deployment.getAllRunningTasks().get(0);
		assertEquals(2, deployment.getTaskSummary(running.getId()).getTotal());
		assertEquals("\\\\fileserver\\share\\agent.msi", deployment.cloneDeploymentTask(running.getId()).getPackageSource().getSource());
		deployment.cancelDeploymentTask(running.getId());
		deployment.deleteDeploymentTask(running.getId());
		assertTrue(deployment.getAllRunningTasks().isEmpty());
	}

	private static DeploymentTaskDTO task(String from, String to)
	{
		DeploymentTaskDTO task = new DeploymentTaskDTO();
		task.setTaskName("lab");
		task.setDeploymentSource(new IPRangeDeploymentSource(Arrays.asList(new IPRange(from, to))));
		NetworkPackageSource source = new NetworkPackageSource("\\\\fileserver\\share\\agent.msi");
		source.setBackupServerHostName("localhost");
		source.setSecurePort(securePort);
		task.setPackageSource(source);
		task.setAdminUsername("admin");
		task.setAdminPassword("password");
		task.setCredentialsSaved(true);
		task.setExpiryDays(1);
		return task;
	}

	/** Servers of the consolidated reports and their groups. */
	@Test
	public void consolidationServiceKeepsTheServersAndTheirGroups() throws Exception
	{
		RemoteServerConsolidationService consolidation = remote("consolidationService", RemoteServerConsolidationService.class);
		Server server = Server.at("localhost").on(securePort);
		server.setUsername("SysAdmin");
		server.setPassword("secure");
		server.setActive(true);
		server = consolidation.save(server);
		ServerGroup group = new ServerGroup("Lab");
		group.add(server);
		consolidation.save(group);
		assertEquals("localhost", consolidation.retrieveAllServerGroups().get(0).getServers().get(0).getName());
		consolidation.deleteServerGroups(consolidation.retrieveAllServerGroups());
		consolidation.deleteServers(consolidation.retrieveAllServers());
		assertTrue(consolidation.retrieveAllServers().isEmpty());
	}

	/** An agent update is activated only once its MSI was uploaded. */
	@Test
	public void updateServiceRefusesAnUpdateWithoutItsPackage() throws Exception
	{
		RemoteUpdateService updates = remote("updateService", RemoteUpdateService.class);
		try
		{
			updates.activateUpdate("9.9.9", "Continuity");
			fail("update without its MSI activated");
		}
		catch (ResourceException refused)
		{
		}
		assertTrue(updates.listUpdates().isEmpty());
	}

	/** Offline backup: a server with only the default group has no configuration to export; user containers need a blocked server and backed-up users. */
	@Test
	public void offlineBackupServiceRefusesWhatItCannotExport() throws Exception
	{
		OfflineBackupService offline = remote("offlineBackupService", OfflineBackupService.class);
		try
		{
			offline.exportServerConfiguration();
			fail("configuration without groups exported");
		}
		catch (NoGroupsConfiguredException refused)
		{
		}
		try
		{
			offline.exportUserContainers(folder.getRoot().getPath(), "Administrator");
			fail("containers exported while agents may connect");
		}
		catch (ServerNotBlockedException refused)
		{
		}
		RemoteAdminService admin = remote("adminService", RemoteAdminService.class);
		admin.blockServerSessions();
		try
		{
			offline.validateExport(folder.getRoot().getPath());
			fail("export without backed-up users");
		}
		catch (ExportUserContainersValidationException refused)
		{
			assertFalse("a refused export unblocks the server", admin.isServerBlocked());
		}
	}

	/** Offline backup import: the console's report reads the import's totals from its start (here an empty folder: none). */
	@Test
	public void userContainersImportReportsItsTotalsFromItsStart() throws Exception
	{
		RemoteAdminService admin = remote("adminService", RemoteAdminService.class);
		OfflineBackupService offline = remote("offlineBackupService", OfflineBackupService.class);
		File archives = folder.newFolder("archives");
		admin.blockServerSessions();
		offline.validateImport(archives.getPath());
		offline.importUserContainers(archives.getPath());
		OfflineBackupMonitoringStateDTO state = remote("offlineBackupReportingService", OfflineBackupReportingService.class).geOfflineBackupState();
		assertEquals(OfflineBackupOperation.IMPORT, state.getOperation());
		assertEquals(Integer.valueOf(0), state.getTotalUsersToProcess());
		while (admin.isServerBlocked())
			Thread.sleep(100);
	}
}

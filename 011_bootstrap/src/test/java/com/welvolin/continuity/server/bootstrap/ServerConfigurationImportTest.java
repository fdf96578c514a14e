package com.welvolin.continuity.server.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerMode;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.report.config.EmailSettingsDTO;
import com.welvolin.continuity.core.domain.report.config.MailConfigurationDTO;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;
import com.welvolin.continuity.server.config.ServerConfigIOException;
import com.welvolin.continuity.server.key.RemoteKeyService;
import com.welvolin.continuity.server.offlinebackup.OfflineBackupService;
import com.welvolin.continuity.server.policy.RemotePolicyService;
import com.welvolin.continuity.server.security.RemoteSecurityService;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Offline backup: a new server imports the configuration of a server set up as the console's setup wizard sets it up,
 * with a group a licensed administrator made (a row of the stopped server's database) and its policy.
 */
public class ServerConfigurationImportTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Process primary;
	private Process fresh;

	@After
	public void stop()
	{
		for (Process process : new Process[] { primary, fresh })
			if (process != null)
				process.destroyForcibly();
	}

	@Test
	public void newServerImportsThePoliciesMailSettingsAndServerPolicyOfAnother() throws Exception
	{
		File work = folder.newFolder("primary");
		File home = folder.newFolder("primaryHome");
		int[] ports = { MainTest.freePort(), MainTest.freePort(), MainTest.freePort(), MainTest.freePort() };
		primary = MainTest.start(work, home, ports[0], ports[1]);
		File freshWork = folder.newFolder("fresh");
		fresh = MainTest.start(freshWork, folder.newFolder("freshHome"), ports[2], ports[3]);
		MainTest.awaitPing(primary, work, ports[0]);
		User administrator = MainTest.remote(ports[1], "securityService", RemoteSecurityService.class, "Administrator", "secure").getUser("Administrator");
		MainTest.remote(ports[1], "keyService", RemoteKeyService.class, "Administrator", "secure").setupServer(
				new ServerPolicy(Mode.STANDALONE, KeyPolicy.NONE, ServerMode.PRIMARY), administrator, "master");
		MainTest.remote(ports[1], "policyService", RemotePolicyService.class, "Administrator", "secure").createDefaultPolicies();
		primary.destroy();
		primary.waitFor();
		String database = "jdbc:derby:" + new File(work, "data/db/server").getPath();
		try (Connection connection = DriverManager.getConnection(database, "welvolin", ""))
		{
			connection.createStatement().execute("INSERT INTO L_GROUP (DN, DISPLAY_NAME, QUOTA_SIZE, QUOTA_USED) VALUES ('Sales', 'Sales', 1000000, 0)");
		}
		try
		{
			DriverManager.getConnection(database + ";shutdown=true");
		}
		catch (SQLException shutDown)
		{
		}
		new File(work, "keystore").delete();
		primary = MainTest.start(work, home, ports[0], ports[1]);
		MainTest.awaitPing(primary, work, ports[0]);
		Group sales = MainTest.remote(ports[1], "userService", RemoteUserService.class, "Administrator", "secure").retrieveGroup("Sales");
		MainTest.remote(ports[1], "policyService", RemotePolicyService.class, "Administrator", "secure").associatePolicyToGroups(2, new int[] { sales.getId() });
		RemoteServerConfigurationService configuration = MainTest.remote(ports[1], "serverConfigurationService", RemoteServerConfigurationService.class, "Administrator", "secure");
		MailConfigurationDTO mail = configuration.getMailConfigurationSettings();
		configuration.saveMailConfiguration(new MailConfigurationDTO(new EmailSettingsDTO("mail.example.local", "2525", "server@localhost", "NONE", true, null, null),
				mail.getReportRecipientDTOs(), mail.getScheduleSettingsDTO(), mail.getFeedbackSettingsDTO()));
		byte[] exported = MainTest.remote(ports[1], "offlineBackupService", OfflineBackupService.class, "Administrator", "secure").exportServerConfiguration();

		MainTest.awaitPing(fresh, freshWork, ports[2]);
		OfflineBackupService offline = MainTest.remote(ports[3], "offlineBackupService", OfflineBackupService.class, "Administrator", "secure");
		offline.importServerConfiguration(exported);
		RemoteServerConfigurationService imported = MainTest.remote(ports[3], "serverConfigurationService", RemoteServerConfigurationService.class, "Administrator", "secure");
		assertEquals(ServerMode.PORTABLE, imported.getServerPolicy().getServerMode());
		assertEquals("mail.example.local", imported.getMailConfigurationSettings().getEmailSettingsDTO().getHostName());
		Group importedSales = MainTest.remote(ports[3], "userService", RemoteUserService.class, "Administrator", "secure").retrieveGroup("Sales");
		RemotePolicyService policies = MainTest.remote(ports[3], "policyService", RemotePolicyService.class, "Administrator", "secure");
		assertEquals(5, policies.findPolicies().size());
		assertEquals("Standard Windows user", policies.findPolicyByGroup(importedSales.getId()).getName());
		try
		{
			offline.importServerConfiguration(exported);
			fail("a configured server imported a configuration");
		}
		catch (ServerConfigIOException refused)
		{
			assertEquals("Unable to import server config - Server has already been configured", refused.getMessage());
		}
	}
}

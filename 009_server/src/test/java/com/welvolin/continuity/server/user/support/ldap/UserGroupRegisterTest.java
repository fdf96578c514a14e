package com.welvolin.continuity.server.user.support.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.LDAPServer;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.attribute.UserAttribute;
import com.welvolin.continuity.core.exceptions.stdexceptions.LDAPUserNotFoundException;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import javax.naming.NamingException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The directory lookup that installing a directory user runs behind the licence check (RemoteUserService.install), against
 * a local OpenLDAP server (Debian's slapd) holding an Active Directory's user attributes. The service account binds as
 * user@domain, as with an Active Directory: a database of that name holds it.
 */
public class UserGroupRegisterTest
{
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static Process slapd;
	private static int port;

	@BeforeClass
	public static void startDirectory() throws Exception
	{
		assumeTrue("slapd is installed", new File("/usr/sbin/slapd").canExecute());
		File dir = folder.getRoot();
		new File(dir, "users").mkdirs();
		new File(dir, "admin").mkdirs();
		write(dir, "ad.schema", "attributetype ( 1.3.6.1.4.1.55555.9.1 NAME 'sAMAccountName' EQUALITY caseIgnoreMatch SYNTAX 1.3.6.1.4.1.1466.115.121.1.15 SINGLE-VALUE )",
				"attributetype ( 1.3.6.1.4.1.55555.9.2 NAME 'userPrincipalName' EQUALITY caseIgnoreMatch SUBSTR caseIgnoreSubstringsMatch SYNTAX 1.3.6.1.4.1.1466.115.121.1.15 SINGLE-VALUE )",
				"attributetype ( 1.3.6.1.4.1.55555.9.3 NAME 'memberOf' SUP distinguishedName )",
				"objectclass ( 1.3.6.1.4.1.55555.9.4 NAME 'user' SUP inetOrgPerson STRUCTURAL MAY ( sAMAccountName $ userPrincipalName $ memberOf $ distinguishedName ) )");
		write(dir, "slapd.conf", "include /etc/ldap/schema/core.schema", "include /etc/ldap/schema/cosine.schema", "include /etc/ldap/schema/inetorgperson.schema",
				"include " + dir + "/ad.schema", "modulepath /usr/lib/ldap", "moduleload back_mdb",
				"database mdb", "maxsize 1048576", "suffix \"dc=example,dc=local\"", "directory " + dir + "/users",
				"database mdb", "maxsize 1048576", "suffix \"cn=admin@example.local\"", "rootdn \"cn=admin@example.local\"", "rootpw secret", "directory " + dir + "/admin");
		write(dir, "users.ldif", "dn: dc=example,dc=local", "objectClass: dcObject", "objectClass: organization", "o: Example", "dc: example", "",
				"dn: ou=Sales,dc=example,dc=local", "objectClass: organizationalUnit", "ou: Sales", "",
				"dn: uid=alice,ou=Sales,dc=example,dc=local", "objectClass: user", "uid: alice", "cn: Alice Example", "sn: Example", "givenName: Alice",
				"displayName: Alice Example", "mail: alice@example.local", "sAMAccountName: alice", "userPrincipalName: alice@example.local",
				"distinguishedName: uid=alice,ou=Sales,dc=example,dc=local", "memberOf: cn=Unknown,dc=example,dc=local", "memberOf: cn=Sales,dc=example,dc=local");
		assertEquals(0, new ProcessBuilder("/usr/sbin/slapadd", "-f", dir + "/slapd.conf", "-b", "dc=example,dc=local", "-l", dir + "/users.ldif")
				.inheritIO().start().waitFor());
		try (ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		slapd = new ProcessBuilder("/usr/sbin/slapd", "-d", "0", "-f", dir + "/slapd.conf", "-h", "ldap://localhost:" + port + "/").inheritIO().start();
		for (int i = 0; i < 100; i++)
		{
			try
			{
				new Socket("localhost", port).close();
				return;
			}
			catch (java.io.IOException notYet)
			{
				Thread.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stopDirectory()
	{
		if (slapd != null)
			slapd.destroy();
	}

	private static void write(File dir, String name, String... lines) throws Exception
	{
		Files.write(new File(dir, name).toPath(), (String.join("\n", lines) + "\n").getBytes("UTF-8"));
	}

	private static LDAPServer directory(String password)
	{
		LDAPServer server = new LDAPServer();
		server.setDomainName("example.local");
		server.setServerAddress("localhost");
		server.setServerPort(port);
		server.setUserName("cn=admin");
		server.setPassword(password);
		return server;
	}

	/** The server's groups by distinguished name, as RemoteUserService.retrieveGroup(String) answers (null for none). */
	private static RemoteUserService groups(final Group... groups)
	{
		return (RemoteUserService) Proxy.newProxyInstance(RemoteUserService.class.getClassLoader(), new Class<?>[] { RemoteUserService.class }, new InvocationHandler()
		{
			public Object invoke(Object proxy, Method method, Object[] args)
			{
				for (Group group : groups)
					if (method.getName().equals("retrieveGroup") && group.getDistinguishedName().equalsIgnoreCase((String) args[0]))
						return group;
				return null;
			}
		});
	}

	/** Installing "alice": her details come from the directory and her first security group known to the server becomes her group. */
	@Test
	public void installingADirectoryUserReadsHerDetailsAndSecurityGroup() throws Exception
	{
		Group sales = new Group(7, "cn=Sales,dc=example,dc=local");
		User alice = new User();
		new UserGroupRegister().registerUserInGroup("alice", alice, directory("secret"), groups(sales));
		assertEquals("uid=alice,ou=Sales,dc=example,dc=local", alice.getDistinguishedName());
		assertEquals("alice@example.local", alice.getValue(UserAttribute.MAIL).getValue());
		assertEquals(sales, alice.getGroup());
	}

	/** Without a matching security group the user's organisational unit is looked up as a group, most specific first. */
	@Test
	public void aUserWithoutAKnownSecurityGroupJoinsTheGroupOfHerUnit() throws Exception
	{
		Group unit = new Group(8, "ou=Sales,dc=example,dc=local");
		User alice = new User();
		new UserGroupRegister().registerUserInGroup("alice", alice, directory("secret"), groups(unit, new Group(9, "dc=local")));
		assertEquals(unit, alice.getGroup());
	}

	@Test
	public void unknownUsersAndWrongCredentialsAreRefused() throws Exception
	{
		try
		{
			new UserGroupRegister().registerUserInGroup("bob", new User(), directory("secret"), groups());
			fail("bob is not in the directory");
		}
		catch (LDAPUserNotFoundException refused)
		{
		}
		try
		{
			new UserGroupRegister().registerUserInGroup("alice", new User(), directory("wrong"), groups());
			fail("bound with a wrong password");
		}
		catch (NamingException refused)
		{
		}
	}
}

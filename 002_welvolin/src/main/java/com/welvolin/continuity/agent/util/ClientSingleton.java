/*
 * Builds the agent's connections to the backup server. Backup and restore clients are created
 * once, on first request, and cached in volatile static fields under one shared lock, while each
 * general-client call builds a fresh client. Every client gets the resolver's host and secure
 * port, the stored user name and password, SSL, the timeout and retry count, the agent version and
 * build id, and an optional proxy from proxy.properties. resetClients drops the cached pair so the
 * next request rebuilds them.
 */
package com.welvolin.continuity.agent.util;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.brs.BackupClient;
import com.welvolin.continuity.agent.config.AgentContinuityConfiguration;
import com.welvolin.continuity.agent.general.GeneralClient;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.core.net.client.BaseClient;
import com.welvolin.continuity.core.net.restore.RestoreClient;
import com.welvolin.continuity.core.util.StreamUtils;
import com.welvolin.continuity.spring.remoting.ServerResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

/**
 * Factory for client code to get a client to access the BRS services.
 */
public class ClientSingleton {

    private static final Logger log = Logger.getLogger(ClientSingleton.class);
	/**
	 * Guards creation of both cached clients and resetClients, so a reset waits until a client
	 * being built has been published.
	 */
	private static final Lock L = new ReentrantLock();

	/**
	 * Passed to every client constructor, so all three client kinds connect over SSL.
	 */
	public static final boolean          SSL                 	= true;
	/**
	 * Applied to each client built here through setConnectionTimeout and setRetries.
	 */
	public static final int              CONNECTION_TIMEOUT  	= 15000;
	public static final int              RETRIES				= 3;
	/**
	 * Volatile so the unlocked null check in each getter sees a client only after it has been
	 * fully published.
	 */
	public static volatile BackupClient 			 backupClient 			= null;
	public static volatile RestoreClient		     restoreClient 			= null;
	
	/**
	 * Prevent any instantiation of this class as its for static use only.
	 */
	private ClientSingleton() {
	}
	
	public static BackupClient getBackupClient()
	{
		// Double-checked: once a client exists the lock is skipped; the second check inside the
		// lock stops two threads that both saw null from building two clients.
		if (backupClient == null)
		{
			L.lock();
			try
			{
				if (backupClient == null)
				{
					ServerResolver serverResolver = ServiceLocator.getServerHostResolver();
					String serverHost = serverResolver.getHost();
					Integer serverPort = serverResolver.getSecurePort();
					BackupClient client = new BackupClient(serverHost,
									serverPort,
									Property.USERNAME.getValue(),
									Property.USER_PASSWORD.getValue(),
									SSL,
									new String[]{serverHost});
					client.setConnectionTimeout(CONNECTION_TIMEOUT);
					client.setRetries(RETRIES);
					client.setVersion(getAgentVersion());
					client.setBuildId(getAgentBuildId());
					checkProxy(client);
					// Assigned only after full configuration, so another thread reading the field
					// never gets a client without its timeout, version or proxy.
					backupClient = client;
				}

			}
			finally
			{
				L.unlock();
			}
		}
		return backupClient;
	}

	private static String getAgentVersion() {
		AgentContinuityConfiguration config = ServiceLocator.getAgentContinuityConfiguration();
		return config.getVersion();
	}
	
	private static String getAgentBuildId() {
		AgentContinuityConfiguration config = ServiceLocator.getAgentContinuityConfiguration();
		return config.getBuildId();
	}

    /**
     *
     * @return A recovery client to talk to BRS servers with.
     */
    public static RestoreClient getRestoreClient()
    {
        // Same double-checked creation as the backup client and under the same lock, so a restore
        // client and a backup client are never built at the same time.
        if (restoreClient == null)
        {
            L.lock();
            try
            {
                if (restoreClient == null)
                {
                    ServerResolver serverResolver = ServiceLocator.getServerHostResolver();
                    String serverHost = serverResolver.getHost();
                    Integer serverPort = serverResolver.getSecurePort();
                    RestoreClient client = new RestoreClient(serverHost,
                            serverPort,
                            Property.USERNAME.getValue(),
                            Property.USER_PASSWORD.getValue(),
                            SSL,
                            new String[]{serverHost});
                    client.setConnectionTimeout(CONNECTION_TIMEOUT);
                    client.setRetries(RETRIES);
                    client.setVersion(getAgentVersion());
					client.setBuildId(getAgentBuildId());
					checkProxy(client);
					restoreClient = client;
                }
            }
            finally
            {
                L.unlock();
            }
        }
        return restoreClient;
    }

    /**
     *
     * @return general client to talk to BRS servers with.
     */
    public static GeneralClient getGeneralClient()
    {
        // Not cached: each call reads the host, port and stored credentials again and builds a new
        // client.
        ServerResolver serverResolver = ServiceLocator.getServerHostResolver();
        String serverHost = serverResolver.getHost();
        Integer serverPort = serverResolver.getSecurePort();
        return getGeneralClientForAuthenticate(serverHost,serverPort, Property.USERNAME.getValue(), Property.USER_PASSWORD.getValue());
    }

    /**
     * Configured like the cached clients but never cached; callers may pass any host, port and
     * credentials instead of the stored ones.
     */
    public static GeneralClient getGeneralClientForAuthenticate(String host,Integer port,String username,String password)
    {
        GeneralClient generalClient = new GeneralClient(host,
                port,
                username,
                password,
                SSL,
                new String[]{host});
        generalClient.setConnectionTimeout(CONNECTION_TIMEOUT);
        generalClient.setRetries(RETRIES);
        generalClient.setVersion(getAgentVersion());
		generalClient.setBuildId(getAgentBuildId());
		checkProxy(generalClient);
        return generalClient;
    }

	/**
	 * Sets a proxy on the client when a proxy.properties file exists in the working directory.
	 */
	private static void checkProxy(BaseClient client) {
		// Relative path, so the file is looked up in the process working directory; when it is
		// absent the client gets no proxy.
		File proxyFile = new File("proxy.properties");
		if (proxyFile.exists()) {
			log.info("Proxy file found!");
			InputStream proxyFileIn = null;
			try
			{
				proxyFileIn = new FileInputStream(proxyFile);
				Properties proxyProp = new Properties();
				proxyProp.load(proxyFileIn);
				// keep the proxy password out of the log
				Properties loggedProp = new Properties();
				// Only the logged copy loses credentials.password; proxyProp keeps it for
				// setProxy.
				loggedProp.putAll(proxyProp);
				loggedProp.remove("credentials.password");
				log.info("Loaded proxy properties: " + loggedProp);
				// parseBoolean is true only for the text true in any letter case; a missing or
				// other value takes the unauthenticated branch.
				boolean auth = Boolean.parseBoolean(proxyProp.getProperty("authenticate"));
				if (auth) {
					log.info("Setting proxy with authentication");
					// A missing or non-numeric port makes Integer.parseInt throw
					// NumberFormatException, which the catches below do not handle; it reaches the
					// getter's caller, the cached field stays null and the lock is still released.
					client.setProxy(proxyProp.getProperty("host"), Integer.parseInt(proxyProp.getProperty("port")),
									proxyProp.getProperty("credentials.username"),
									proxyProp.getProperty("credentials.password"));
				} else {
					log.info("Setting proxy without authentication");
					client.setProxy(proxyProp.getProperty("host"), Integer.parseInt(proxyProp.getProperty("port")));
				}
				log.info("Proxy set on client");
			}
			catch (FileNotFoundException x)
			{
				log.error("Proxy file not found", x);
			}
			catch (IOException x)
			{
				log.error("Problem reading proxy file properties", x);
			}
			finally
			{
				// Runs on every path, including when the file disappears between the exists check
				// and the open.
				StreamUtils.close(proxyFileIn);
			}
		}
	}


	/*
	 * Forces new client code to be created (and log user in again) the next time a client is asked for.
	 */
	public static void resetClients()
	{
		// References already handed to callers are not touched; only later getter calls build new
		// clients.
		L.lock();
		try
		{
			backupClient = null;
			restoreClient = null;
		}
		finally
		{
			L.unlock();
		}
	}
}

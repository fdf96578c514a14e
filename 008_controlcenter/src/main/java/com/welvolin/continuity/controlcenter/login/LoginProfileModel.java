/*
 * Holds the login values (selected server name, port, user name, password and save flag), the
 * saved Server entries, and a matching list of their names that the login form shows in its combo.
 * The constructor fills the names from the servers in order. If the list is null or empty, it
 * treats the run as a possible first login: it fills in default credentials, keeps the local host
 * name only if a ping to it succeeds, and clears the preferences node for the login package. Both
 * remove methods keep the names list and the servers list in step.
 */
package com.welvolin.continuity.controlcenter.login;

import com.welvolin.continuity.client.common.util.net.PingClient;
import com.welvolin.continuity.controlcenter.domain.Server;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.apache.log4j.Logger;

public class LoginProfileModel
{
    private static final Logger log = Logger.getLogger(LoginProfileModel.class);
    private String server;
    /**
     * Returned as this same instance by getNames and changed in place by remove. The form relies
     * on this when it refreshes its combo.
     */
    private List<String> names = new ArrayList<String>();
    private List<Server> servers = new ArrayList<Server>();
    private String userName = "Administrator";
    private String profilePassword;
    private String port = "8443";
    private boolean saveDetails = false;
    
    private PingClient pingClient;

    /**
     * Normal constructor setting up with the server list provided
     * 
     * @param pingClient
     * @param servers
     */
    public LoginProfileModel(PingClient pingClient, List<Server> servers)
    {
        // A null server list leaves both lists empty, so lookups find nothing and the run counts
        // as a possible first login.
        if(servers != null)
        {
            for(Server server : servers)
            {
                names.add(server.getName());
            }
            // Keeps the caller's list itself, not a copy, so removals here also change that list.
            this.servers = servers;
        }
        // Assigned before the first-login check, because filling in the default server pings
        // through this client.
        this.pingClient = pingClient;
        if (isPossibleFirstLogin())
        {
            setFirstTimeLoginCredentials();
            // Clear the login preferences
            try
            {
                // Removes the stored keys of this package's preference node. A
                // BackingStoreException is rethrown unchecked, so the constructor fails.
                Preferences.userNodeForPackage(LoginProfileForm.class).clear();
            } catch (BackingStoreException e)
            {
                throw new RuntimeException(e);
            }
        }
    }
    
    public void setPingClient(PingClient pingClient)
    {
        this.pingClient = pingClient;
    }

    public boolean isPossibleFirstLogin(){
        return servers == null || servers.size() == 0;
    }

    public String getProfilePassword()
    {
        return profilePassword;
    }

    public void setProfilePassword(String password)
    {
        this.profilePassword = password;
    }

    public String getServer()
    {
        return server;
    }

    public void setServer(String server)
    {
        this.server = server;
    }

    public List<String> getNames()
    {
        return names;
    }

    public void setNames(List<String> names)
    {
        this.names = names;
    }

    public void setServers(List<Server> servers)
    {
        this.servers = servers;
    }

    public List<Server> getServers()
    {
        return servers;
    }
    
    public Server getServer(String name)
    {
        // Returns the first server whose name equals the argument exactly, or null if there is
        // none.
        for(Server s : servers)
        {
            if(s.getName().equals(name))
            {
                return s;
            }
        }
        return null;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }
    
    public void setSaveDetails(boolean saveDetails)
    {
        this.saveDetails = saveDetails;
    }

    public boolean isSaveDetails()
    {
        return saveDetails;
    }

    public void remove(String server)
    {
        // Removes the first matching name, then the first server with that name, and stops there.
        names.remove(server);
        for(int i = 0; i < servers.size(); i++)
        {
            Server s = servers.get(i);
            if(s.getName().equals(server))
            {
                servers.remove(s);
                break;
            }
        }
    }
    
    public void remove(Server server)
    {
        if(server != null)
        {
            names.remove(server.getName());
            // Removes the server by equality; a null server changes nothing.
            servers.remove(server);
        }
    }

    private void setFirstTimeLoginCredentials()
    {
        userName = getDefaultUsername();
        // The server may end up as an empty string when the local host does not answer a ping or
        // cannot be resolved.
        server = getDefaultServer();
        port = getDefaultPort(); 
        saveDetails = false;
    }


    private String getDefaultServer()
    {
        String defaultServer = "";
        try
        {
            defaultServer = InetAddress.getLocalHost().getHostName();
            // The local host name is kept only if the ping succeeds. If the host lookup fails, the
            // error is logged and the empty default is returned.
            if(!isServerRunning(defaultServer))
            {
                defaultServer = "";
            }
        } catch (UnknownHostException e)
        {
            log.error("Unable to retrieve default server", e);
        }
        return defaultServer;
    }

    private boolean isServerRunning(String server)
    {
        return pingClient.ping(server);
    }

    private String getDefaultUsername()
    {
        return "Administrator";
    }
    
    private String getDefaultPort()
    {
        return "8443";
    }

    public String getPort()
    {
        return port;
    }

    public void setPort(String port)
    {
        this.port = port;
    }

}

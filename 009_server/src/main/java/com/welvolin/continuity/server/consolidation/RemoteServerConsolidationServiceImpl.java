/*
 * Stores, looks up and deletes servers and server groups by delegating to injected DAOs, and wraps
 * any DAO failure in a ServiceException. Saving a single server first matches each group member to
 * a stored server by name and copies its id. It then saves every group, and saves the server last.
 * Deleting a server removes its consolidated summaries, detaches it from each stored group and
 * then deletes it. Deleting a group detaches it from each of its servers before the group itself
 * goes. The list methods repeat the single-item calls in list order.
 */
package com.welvolin.continuity.server.consolidation;

import com.welvolin.continuity.core.domain.Server;
import com.welvolin.continuity.core.domain.ServerGroup;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.core.domain.resource.ConsolidatedReportDao;
import com.welvolin.continuity.core.domain.resource.ConsolidatedServerSummaryDao;
import com.welvolin.continuity.core.domain.resource.Dao;
import com.welvolin.continuity.core.domain.resource.ServerDao;
import com.welvolin.continuity.core.domain.resource.ServerGroupDao;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Simple implementation of the RemoteServerConsolidationService.
 * 
 */
@Service
public class RemoteServerConsolidationServiceImpl implements RemoteServerConsolidationService
  {
  private static final long serialVersionUID = -5028999495345838005L;

  private static final Log LOG = LogFactory.getLog(RemoteServerConsolidationServiceImpl.class);

  private Dao<ServerPolicy> serverPolicyDao;
  private ServerDao serverDao;
  private ServerGroupDao serverGroupDao;
  private ConsolidatedServerSummaryDao consolidatedServerSummaryDao;
  private ConsolidatedReportDao consolidatedReportDao;

  /**
   * The no-argument constructor lets the container create the bean before the setters inject the
   * DAOs.
   */
  public RemoteServerConsolidationServiceImpl()
    {
    }
  
  /**
   * Verifies that all the DAOs have been set.
   */
  public void init()
    {
    // Assert.notNull throws IllegalArgumentException carrying the given message; the checks run in
    // field order, so only the first missing DAO is reported.
    Assert.notNull(this.serverPolicyDao, "The serverPolicyDao must be specified.");
    Assert.notNull(this.serverDao, "The serverDao must be specified.");
    Assert.notNull(this.serverGroupDao, "The serverGroupDao must be specified.");
    Assert.notNull(this.consolidatedServerSummaryDao, "The consolidatedServerSummaryDao must be specified.");
    Assert.notNull(this.consolidatedReportDao, "The consolidatedReportDao must be specified.");
    }

  /**
   * Set the DAO for the policy. 
   * 
   * @param serverPolicyDao a non-null DAO instance.
   */
  @Resource
  public void setServerPolicyDao(final Dao<ServerPolicy> serverPolicyDao)
    {
    this.serverPolicyDao = serverPolicyDao;
    }

  
  /**
   * Set the DAO for the server. 
   * 
   * @param serverDao a non-null DAO instance.
   */
  @Resource
  public void setServerDao(final ServerDao serverDao)
    {
    this.serverDao = serverDao;
    }

  /**
   * Set the DAO for the server group. 
   * 
   * @param serverGroupDao a non-null DAO instance.
   */
  @Resource
  public void setServerGroupDao(final ServerGroupDao serverGroupDao)
    {
    this.serverGroupDao = serverGroupDao;
    }

  /**
   * Set the DAO for the consolidated server summary. 
   * 
   * @param consolidatedServerSummaryDao a non-null consolidatedServerSummaryDao instance.
   */
  @Resource
  public void setConsolidatedServerSummaryDao(final ConsolidatedServerSummaryDao consolidatedServerSummaryDao)
    {
    this.consolidatedServerSummaryDao = consolidatedServerSummaryDao;
    }

  /**
   * Set the DAO for the consolidated report. 
   * 
   * @param consolidatedReportDao a non-null consolidatedReportDao instance.
   */
  @Resource
  public void setConsolidatedReportDao(final ConsolidatedReportDao consolidatedReportDao)
    {
    this.consolidatedReportDao = consolidatedReportDao;
    }
  
  /**
   * {@inheritDoc}
   */
  public List<Server> saveServers(final List<Server> servers)
    {
    // The flag is read once so the XML dump, which concatenates toXML of every server, is built
    // only when debug logging is enabled.
    boolean debug = LOG.isDebugEnabled();
    if (debug)
      {
      if (servers != null)
        {
        String s = "";
        
        for(Server server : servers)
          {
          // The separator goes only between entries, so three servers A, B, C log as A\r\nB\r\nC
          // with no trailing break.
          if (s.length() > 0)
            {
            s += "\r\n";
            }
          s += server.toXML();
          }
        LOG.debug("Saving the servers: \r\n" + s);
        }
      else
        {
        LOG.debug("Servers is null, not saving");
        }
      }

    // This only logs; the throw below happens whatever the log level is.
    if (debug && this.serverDao == null)
      {
      LOG.debug("Unable to save the servers because the serverDao is null");
      }
    // The DAO check runs before the null-list check, so a missing DAO throws even when servers is
    // null.
    if (this.serverDao == null)
      {
      throw new ServiceException("Unable to save the servers because the data access object is null");
      }

    // A null list gives back null rather than an empty list.
    if (servers == null)
      {
      return null;
      }
    
    try
      {
      // The result collects what the DAO's save returns for each server, in input order, not the
      // passed instances.
      List<Server> result = new ArrayList<Server>();
      
      for (Server server : servers)
        {
        // If a save fails partway, the exception is wrapped below and servers saved earlier in the
        // loop are not rolled back here.
        result.add(this.serverDao.save(server));
        }
      return result;
      }
    catch (Exception e)
      {
      throw new ServiceException("Unable to save the servers", e);
      }
    }
  
  /**
   * {@inheritDoc}
   */
  public List<ServerGroup> saveServerGroups(final List<ServerGroup> groups)
    {
    // Same flow as saveServers: optional XML debug dump, DAO check, null for a null list, then one
    // DAO save per group with the results kept in order.
    boolean debug = LOG.isDebugEnabled();
    if (debug)
      {
      if (groups != null)
        {
        String g = "";
        
        for(ServerGroup group : groups)
          {
          if (g.length() > 0)
            {
            g += "\r\n";
            }
          g += group.toXML();
          }
        LOG.debug("Saving the server groups: \r\n" + g);
        }
      else
        {
        LOG.debug("Server groups is null, not saving");
        }
      }

    if (debug && this.serverGroupDao == null)
      {
      LOG.debug("Unable to save the server groups because the serverGroupDao is null");
      }
    if (this.serverGroupDao == null)
      {
      throw new ServiceException("Unable to save the server groups because the data access object is null");
      }

    if (groups == null)
      {
      return null;
      }
    
    try
      {
      List<ServerGroup> result = new ArrayList<ServerGroup>();
      
      for (ServerGroup group : groups)
        {
        result.add(this.serverGroupDao.save(group));
        }
      return result;
      }
    catch (Exception e)
      {
      throw new ServiceException("Unable to save the server groups", e);
      }
    }
  
  /**
   * {@inheritDoc}
   */
  public Server save(final Server server)
    {
    boolean debug = LOG.isDebugEnabled();
    if (debug)
      {
      if (server != null)
        {
        LOG.debug("Saving the server: \r\n" + server.toXML());
        }
      else
        {
        LOG.debug("Server is null, not saving");
        }
      }

    if (debug && this.serverDao == null)
      {
      LOG.debug("Unable to save the server because the serverDao is null");
      }
    if (this.serverDao == null)
      {
      throw new ServiceException("Unable to save the server because the data access object is null");
      }

    // The group DAO is required too, because the server's groups are saved before the server
    // itself.
    if (this.serverGroupDao == null)
      {
      throw new ServiceException("Unable to save the server groups because the data access object is null");
      }

    if (server == null)
      {
      return null;
      }
    
    try
      {
      // The copy lets each slot be replaced by the saved group; the replaced list stays local and
      // is not written back to the server.
      List<ServerGroup> groups = new ArrayList<ServerGroup>(server.getServerGroups());
      
      for (int i = 0; i < groups.size(); i++)
        {
        ServerGroup group = groups.get(i);
        
        // Each member is looked up by name, and when a stored server exists its id is copied in so
        // the group save refers to the existing record.
        for (Server s : group.getServers())
          {
          // A lookup failure arrives as a ServiceException from retrieveServer and is wrapped
          // again by the catch below.
          Server testServer = retrieveServer(s.getName());
          
          if (testServer != null)
            {
            s.setId(testServer.getId());
            }
          }
        
        groups.set(i, this.serverGroupDao.save(group));
        }
      // The server is saved only after all of its groups, and the DAO's returned instance is the
      // result.
      return this.serverDao.save(server);
      }
    catch (Exception e)
      {
      throw new ServiceException("Unable to save the server", e);
      }
    }

  /**
   * {@inheritDoc}
   */
  public ServerGroup save(final ServerGroup group)
    {
    boolean debug = LOG.isDebugEnabled();
    if (debug)
      {
      if (group != null)
        {
        LOG.debug("Saving the server group: \r\n" + group.toXML());
        }
      else
        {
        LOG.debug("Server group is null, not saving");
        }
      }

    if (debug && this.serverGroupDao == null)
      {
      LOG.debug("Unable to save the server group because the serverGroupDao is null");
      }
    if (this.serverGroupDao == null)
      {
      throw new ServiceException("Unable to save the server group because the data access object is null");
      }

    // As in the other save methods, a null group returns null, but only after the DAO check has
    // passed.
    if (group == null)
      {
      return null;
      }
    
    try
      {
      return this.serverGroupDao.save(group);
      }
    catch (Exception e)
      {
      throw new ServiceException("Unable to save the server group", e);
      }
    }

  /**
   * {@inheritDoc}
   */
  public List<Server> retrieveAllServers()
    {
    boolean debug = LOG.isDebugEnabled();
    if (debug)
      {
      LOG.debug("Retrieving all the servers");
      }

    if (debug && this.serverDao == null)
      {
      LOG.debug("Unable to retrieve the servers because the serverDao is null");
      }
    // Unlike the retrieve methods below, this one checks the DAO explicitly before the call.
    if (this.serverDao == null)
      {
      throw new ServiceException("Unable to retrieve the servers because the data access object is null");
      }

    try
      {
      return this.serverDao.retrieveAll();
      }
    catch (Exception e)
      {
      throw new ServiceException("Unable to retrieve the servers", e);
      }
    }
  
  
  /**
   * {@inheritDoc}
   */
  public List<Server> retrieveActiveServers()
    {
    try
      {
      // There is no explicit DAO check here, so a null serverDao shows up as a
      // NullPointerException that the catch wraps in a ServiceException.
      return this.serverDao.retrieveActive();
      }
    catch (Exception e)
      {
      throw new ServiceException("Unable to retrieve the servers", e);
      }
    }
  
  /**
   * {@inheritDoc}
   */
  public Server retrieveServer(String hostName)
    {
    try
      {
      // save(Server) calls this and treats a null result as meaning no stored server has that
      // name.
      return this.serverDao.retrieveByName(hostName);
      }
    catch (Exception e)
      {
      throw new ServiceException("Unable to retrieve the server by name " + hostName, e);
      }
    }
  
  /**
   * {@inheritDoc}
   */
  public ServerGroup retrieveServerGroup(final String name)
    {
    try
      {
      return this.serverGroupDao.retrieveByName(name);
      }
    catch (Exception e)
      {
      throw new ServiceException("Unable to retrieve the server group by name " + name, e);
      }
    }
  
  /**
   * {@inheritDoc}
   */
  public Server retrieveServer(int serverId)
    {
    try
      {
      return this.serverDao.retrieveById(serverId);
      }
    catch (Exception e)
      {
      throw new ServiceException("Unable to retrieve the server by id " + serverId, e);
      }
    }
  
  /**
   * {@inheritDoc}
   */
  public ServerGroup retrieveServerGroup(final int serverGroupId)
    {
    try
      {
      return this.serverGroupDao.retrieveById(serverGroupId);
      }
    catch (Exception e)
      {
      throw new ServiceException("Unable to retrieve the server group by id " + serverGroupId, e);
      }
    }
  
  /**
   * {@inheritDoc}
   */
  public List<ServerGroup> retrieveAllServerGroups()
    {
    try
      {
      return this.serverGroupDao.retrieveAll();
      }
    catch (Exception e)
      {
      throw new ServiceException("Unable to retrieve all the server groups", e);
      }
    }
  
  /**
   * {@inheritDoc}
   */
  public List<ServerGroup> retrieveActiveServerGroups()
    {
    try
      {
      return this.serverGroupDao.retrieveActive();
      }
    catch (Exception e)
      {
      throw new ServiceException("Unable to retrieve all active server groups", e);
      }
    }

  /**
   * {@inheritDoc}
   */
  public void delete(Server server)
    {
    boolean debug = LOG.isDebugEnabled();
    if (debug)
      {
      // Logging comes before the null check, so a null argument is logged as "Deleting server
      // null".
      LOG.debug("Deleting server " + server);
      }

    if (server == null)
      {
      // This throw sits outside the try, so it reaches the caller as it is, without the outer
      // wrapping.
      throw new ServiceException("Unable to delete a null server");
      }

    try
      {
      Server storedServer = null;
      
      // Summaries are deleted before the stored server is resolved, so they are removed even when
      // no stored server is found.
      this.consolidatedServerSummaryDao.deleteFor(server);
      
      // An id of -1 is treated as unsaved, so the lookup falls back to the name. With id -1 and a
      // null name the throw below is caught and rewrapped as "Error deleting server".
      if (server.getId() != -1)
        {
        storedServer = this.serverDao.retrieveById(server.getId());
        }
      else if (server.getId() == -1 && server.getName() != null)
        {
        storedServer = this.serverDao.retrieveByName(server.getName());
        }
      else
        {
        throw new ServiceException("Unable to retrieve by id or host name");
        }
      
      // When nothing is stored under that id or name, the method returns quietly after clearing
      // the summaries.
      if (storedServer != null)
        {
        ServerGroup g = null;
        List<ServerGroup> groups = new ArrayList<ServerGroup>(storedServer.getServerGroups());
        
        // The stored server's groups are walked over a copy, from last to first. The passed
        // instance, not storedServer, is removed from each group, and each group is saved before storedServer is
        // deleted.
        for (int i = groups.size()-1; i >= 0; i--)
          {
          g = groups.get(i);
          g.remove(server);
          
          this.serverGroupDao.save(g);
          }
        
        // The server is deleted only after every group that referred to it has been saved without
        // it.
        this.serverDao.delete(storedServer);
        }
      }
    catch (Exception e)
      {
      throw new ServiceException("Error deleting server " + server, e);
      }
    }

  /**
   * {@inheritDoc}
   */
  public void delete(ServerGroup group)
    {
    try
      {
      // A null group fails on getId with a NullPointerException, which is wrapped as "Error
      // deleting server group null".
      ServerGroup g = this.serverGroupDao.retrieveById(group.getId());
      
      if (g != null)
        {
        Server s = null;
        // The stored group's servers are walked over a copy from last to first. Each server drops
        // the group and is saved before the group is deleted.
        List<Server> servers = new ArrayList<Server>(g.getServers());
        
        for (int i = servers.size()-1; i >= 0; i--)
          {
          s = servers.get(i);
          s.remove(g);
          
          this.serverDao.save(s);
          }
        
        this.serverGroupDao.delete(g);
        }
      else
        {
        // A group that is not stored is not an error; it is only logged at debug level.
        LOG.debug("Server Group " + group.getName() + " not found in database");
        }
      }
    catch (Exception e)
      {
      throw new ServiceException("Error deleting server group " + group, e);
      }
    }
  
  
  /**
   * {@inheritDoc}
   */
  public void deleteServers(List<Server> servers)
  {
  boolean debug = LOG.isDebugEnabled();
  if (debug)
    {
    LOG.debug("Deleting servers ");
    }
  
  try
    {
    if (servers != null)
      {
      for (Server server : servers)
        {
        // Null entries are skipped. Each remaining server goes through the full delete(Server),
        // including clearing its summaries.
        if (server != null)
          {
          delete(server);
          }
        }
      }
    }
  catch (Exception e)
    {
    // Any failure, including a ServiceException from delete, is rethrown as a RuntimeException
    // with the same message; servers deleted before it stay deleted.
    throw new RuntimeException(e.getLocalizedMessage(), e);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void deleteServerGroups(List<ServerGroup> groups)
    {
    boolean debug = LOG.isDebugEnabled();
    if (debug)
      {
      LOG.debug("Deleting server groups ");
      }
    
    try
      {
      if (groups != null)
        {
        for (ServerGroup group : groups)
          {
          if (group != null)
            {
            // Null groups are skipped. A failure stops the loop, and groups deleted before it are
            // not restored.
            delete(group);
            }
          }
        }
      }
    catch (Exception e)
      {
      throw new RuntimeException(e.getLocalizedMessage(), e);
      }
    }
  
  }

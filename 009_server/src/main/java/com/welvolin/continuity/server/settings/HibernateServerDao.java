/*
 * Hibernate DAO for servers that treats the server name as a key that ignores letter case. Before
 * saving, it looks up a stored server with the same name and, if one is found, copies that
 * server's id onto the given object before the inherited save runs. Servers can be listed in full,
 * limited to active ones, or fetched by name.
 */
package com.welvolin.continuity.server.settings;

import com.welvolin.continuity.core.domain.Server;
import com.welvolin.continuity.core.domain.resource.ServerDao;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.core.resource.hibernate.HibernateDao;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class HibernateServerDao extends HibernateDao<Server> implements ServerDao {

	public HibernateServerDao() {
		super(Server.class);
	}
	
	public Server save(Server server) throws DaoException {
		if (server.getName() == null) {
			throw new DaoException("A server must have name");
		}
		Server testServer = retrieveByName(server.getName());
		if (testServer != null) {
			server.setId(testServer.getId());
		}
		return super.save(server);
	}

	public List<Server> retrieveAll() throws DaoException {
		return super.retrieveAll();
	}
	
	public List<Server> retrieveActive() throws DaoException {
		DetachedCriteria criteria = DetachedCriteria.forClass(Server.class);
		criteria.add(Restrictions.eq("active", true));
		return retrieve(criteria);
	}

	public Server retrieveByName(String hostName) throws DaoException {
		String statement = "from Server as server where upper(server.name) = upper(?)";
		Object[] params = { hostName };
		List<Server> servers = retrieveByStatement(statement, params);
		// When several stored names differ only in letter case, the first row returned is used.
		if (servers != null && servers.size() > 0) {
			return servers.get(0);
		}
		return null;
	}

}

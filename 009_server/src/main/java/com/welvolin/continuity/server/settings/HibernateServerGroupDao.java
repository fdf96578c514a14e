/*
 * Hibernate DAO for server groups keyed by a name that ignores letter case. save finds any stored
 * group whose name matches and gives the new object that group's id. For example, saving "Berlin"
 * while "BERLIN" is stored hands the inherited save the stored group's id. retrieveActive filters
 * on the active flag through a detached criteria query.
 */
package com.welvolin.continuity.server.settings;

import com.welvolin.continuity.core.domain.ServerGroup;
import com.welvolin.continuity.core.domain.resource.ServerGroupDao;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.core.resource.hibernate.HibernateDao;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class HibernateServerGroupDao extends HibernateDao<ServerGroup> implements ServerGroupDao {

	public HibernateServerGroupDao() {
		super(ServerGroup.class);
	}
	
	/**
	 * A group without a name is refused, since the name lookup below is what decides which id the
	 * saved group carries.
	 */
	public ServerGroup save(ServerGroup serverGroup) throws DaoException {
		if (serverGroup.getName() == null) {
			throw new DaoException("A server group must have name");
		}
		ServerGroup testGroup = retrieveByName(serverGroup.getName());
		if (testGroup != null) {
			serverGroup.setId(testGroup.getId());
		}
		return super.save(serverGroup);
	}

	public List<ServerGroup> retrieveAll() throws DaoException {
		return super.retrieveAll();
	}
	
	public List<ServerGroup> retrieveActive() throws DaoException {
		DetachedCriteria criteria = DetachedCriteria.forClass(ServerGroup.class);
		criteria.add(Restrictions.eq("active", true));
		return retrieve(criteria);
	}

	public ServerGroup retrieveByName(String name) throws DaoException {
		String statement = "from ServerGroup as serverGroup where upper(serverGroup.name) = upper(?)";
		Object[] params = { name };
		List<ServerGroup> groups = retrieveByStatement(statement, params);
		// When several stored names differ only in letter case, the first group returned is used.
		if (groups != null && groups.size() > 0) {
			return groups.get(0);
		}
		return null;
	}

}

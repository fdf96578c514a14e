/*
 * Hibernate DAO for LDAP server entries that adds lookup by domain name. The match ignores letter
 * case on both sides, so "Corp.Local" and "CORP.LOCAL" find the same rows, and every matching
 * server is returned.
 */
package com.welvolin.continuity.server.settings;

import com.welvolin.continuity.core.domain.LDAPServer;
import com.welvolin.continuity.core.domain.resource.LDAPServerDao;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.core.resource.hibernate.HibernateDao;

import java.util.List;

public class HibernateLDAPServerDao extends HibernateDao<LDAPServer> implements LDAPServerDao {

	public HibernateLDAPServerDao() {
		super(LDAPServer.class);
	}

	public List<LDAPServer> retrieveByDomainName(String domain) throws DaoException {
		String statement = "from LDAPServer as s where upper(s.domainName) = upper(?)";
		Object[] params = { domain };
		return retrieveByStatement(statement, params);
	}

}

package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.domain.LDAPServer;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import java.util.List;

public interface LDAPServerDao extends Dao<LDAPServer> {
    List<LDAPServer> retrieveByDomainName(String domain) throws DaoException;
}

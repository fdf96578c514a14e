package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.domain.Server;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import java.util.List;

public interface ServerDao extends Dao<Server> {
    Server save(Server server) throws DaoException;

    List<Server> retrieveAll() throws DaoException;

    List<Server> retrieveActive() throws DaoException;

    Server retrieveByName(String hostName) throws DaoException;
}

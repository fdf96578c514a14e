package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.domain.ServerGroup;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import java.util.List;

public interface ServerGroupDao extends Dao<ServerGroup> {
    ServerGroup save(ServerGroup serverGroup) throws DaoException;

    List<ServerGroup> retrieveAll() throws DaoException;

    List<ServerGroup> retrieveActive() throws DaoException;

    ServerGroup retrieveByName(String name) throws DaoException;
}

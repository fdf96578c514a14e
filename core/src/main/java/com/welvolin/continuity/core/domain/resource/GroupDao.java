package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.NamedObject;
import com.welvolin.continuity.core.domain.Role;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import java.util.List;

public interface GroupDao extends NamedAttributableObjectDao {
    List<NamedObject> retrieveAll() throws DaoException;

    NamedObject save(NamedObject object) throws DaoException;

    void delete(Group object) throws DaoException;

    List<Group> retrieveByRole(Role role) throws DaoException;
}

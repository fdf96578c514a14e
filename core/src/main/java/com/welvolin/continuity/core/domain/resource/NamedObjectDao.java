package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.domain.NamedObject;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;

public interface NamedObjectDao extends Dao<NamedObject> {
    /** The object of that distinguished name, ignoring case, or null. */
    NamedObject retrieveByName(String distinguishedName) throws DaoException;
}

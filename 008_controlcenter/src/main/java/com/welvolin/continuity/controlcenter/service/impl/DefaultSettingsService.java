/*
 * Implements settings with two DAOs. Servers are listed with the query "from Server s", saved or
 * deleted directly, and any DaoException is wrapped in ServiceException. Properties are looked up
 * by distinguished name; read and write log failures at warn level and carry on instead of
 * throwing. The two-argument read and write both build on the single-key lookup, so write updates
 * a found property or creates a new one before saving. The DAOs must be supplied through the
 * constructor or setters before any call.
 */
package com.welvolin.continuity.controlcenter.service.impl;

import com.welvolin.continuity.controlcenter.domain.Property;
import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.controlcenter.service.SettingsService;
import com.welvolin.continuity.core.domain.resource.Dao;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.core.exceptions.stdexceptions.ServiceException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class DefaultSettingsService implements SettingsService {
    private final static Logger log = Logger.getLogger(DefaultSettingsService.class);

    /**
     * Raw Dao type, so results are cast to Server by the methods below.
     */
    private Dao serverDao;
    private Dao<Property> propertyDao;

    public DefaultSettingsService() {
    }

    public DefaultSettingsService(Dao serverDao, Dao propertyDao) {
        this.serverDao = serverDao;
        this.propertyDao = propertyDao;
    }

    public Dao getServerDao() {
        return serverDao;
    }

    public void setServerDao(Dao dao) {
        this.serverDao = dao;
    }

    public Dao getPropertyDao() {
        return propertyDao;
    }

    public void setPropertyDao(Dao propertyDao) {
        this.propertyDao = propertyDao;
    }

    public List<Server> retrieveServers() throws ServiceException {
        try {
            Collection values = serverDao.retrieveByStatement("from Server s");
            // Copies the returned collection into a new list; the element type is unchecked
            // because the DAO is raw.
            return new ArrayList<Server>(values);
        } catch (DaoException e) {
            throw new ServiceException(e);
        }
    }

    public Server save(Server server) throws ServiceException {
        try {
            return (Server) serverDao.save(server);
        } catch (DaoException e) {
            throw new ServiceException(e);
        }
    }

    public void delete(Server server) throws ServiceException {
        try {
            serverDao.delete(server);
        } catch (DaoException e) {
            throw new ServiceException(e);
        }
    }

    public Property read(String key) {
        try {
            // The key is bound as the positional parameter rather than concatenated into the
            // query.
            List values = propertyDao.retrieveByStatement("from Property p where p.distinguishedName=?", new Object[]{key});
            if (values == null) {
                return null;
            }
            if (values.size() == 0) {
                return null;
            }
            // When several properties share a key, the first one the iterator yields wins.
            return (Property) values.iterator().next();

        } catch (Exception e) {
            // hide the exception
            log.warn(e);

            // Any failure, including a database error, looks to callers the same as a missing key.
            return null;

        }
    }

    public String read(String key, String defaultValue) {
        Property property = read(key);
        if (property == null) {
            return defaultValue;
        }
        // A stored null value also falls back, so read("x", "5") returns "5" both for a missing
        // key and for a null value.
        if (property.getValue() == null) {
            return defaultValue;
        }
        return property.getValue();
    }

    public void write(String key, String value) {
        try {
            // Reusing the lookup means an existing property object is changed and saved again
            // instead of a second one being created for the same key.
            Property property = read(key);
            if (property == null) {
                property = new Property(-1, key, key, value);
            } else {
                property.setValue(value);
            }

            propertyDao.save(property);
        } catch (Exception e) {
            // A failed write is only logged; the caller gets no signal.
            log.warn(e);
        }
    }

}

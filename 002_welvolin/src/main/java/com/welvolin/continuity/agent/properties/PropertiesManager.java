package com.welvolin.continuity.agent.properties;

import com.welvolin.continuity.agent.dao.dto.PropertiesPL;
import com.welvolin.continuity.agent.dao.exceptions.PropertiesPLDaoException;
import com.welvolin.continuity.core.exceptions.errors.DaoTransactionFailedException;

import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class PropertiesManager {

    private PropertiesDao propertiesDao;
    /**
     * Null until the first read or write. refreshCachedProperties replaces it with a new map
     * holding every row.
     */
    private volatile HashMap<String, String> cachedProperties;

    @Autowired
    public void setPropertiesDao(PropertiesDao propertiesDao) {
        this.propertiesDao = propertiesDao;
    }

    /**
     * Initialize the manager
     */
    public void init() {
        // Fails with IllegalArgumentException when no DAO was injected.
        Assert.notNull(propertiesDao);
    }

    /**
     * Sets the value of the specified property.
     * 
     * @param property
     * @param propertyValue
     */
    public void setProperty(Property property, String propertyValue) {
        setProperty(property.getKey(), propertyValue);
    }

    /**
     * Sets the value of the property specified by propKey.
     * 
     * @param propKey
     * @param propValue
     */
    public void setProperty(String propKey, String propValue) {
        // Only the empty string is rejected by these two checks.
        if ("".equals(propKey)) {
            throw new IllegalArgumentException("String [propKey] argument cannot be null or empty");
        }

        if ("".equals(propValue)) {
            throw new IllegalArgumentException("String [propValue] argument cannot be null or empty");
        }

        try {
            PropertiesPL properties = new PropertiesPL();
            PropertiesPL tmpProperties = null;
            properties.setPropKey(propKey);
            properties.setPropValue(propValue);

            // The key is looked up first, so an existing row is updated in place by its id instead
            // of a second row being inserted.
            if ((tmpProperties = propertiesDao.findValueByKey(propKey)) == null) {
                propertiesDao.insert(properties);
            } else {
                propertiesDao.update(tmpProperties.createPk(), properties);
            }
        } catch (PropertiesPLDaoException e) {
            // Because this throw leaves the method before the reload, the cache is not refreshed
            // after a failed write.
            throw new DaoTransactionFailedException("Unable to set property key (" + propKey + ") value (" + propValue + ")", e);
        }

        /*
         * Refresh the cache once the update or insert is complete so that it
         * matches the values stored in the database.
         */
        refreshCachedProperties();
    }

    /**
     * Returns a collection of all the property values currently existing in the
     * database.
     * 
     * @return An array containing all property values currently in the database
     */
    public PropertiesPL[] getAllPropertyValues() {
        try {
            return propertiesDao.findAll();
        } catch (PropertiesPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to retrieve all property values", e);
        }
    }

    /**
     * Gets the value for the property keyed with String propertyKey
     * 
     * @param propertyKey
     * @return String containing property value
     */
    public String getPropertyValue(String propertyKey) {
        // Reads always go through the cache, which is loaded on first use. Returns null for a key
        // with no row.
        return getCachedProperties().get(propertyKey);
    }

    private HashMap<String, String> getCachedProperties() {
        if (cachedProperties == null) {
            refreshCachedProperties();
        }
        return cachedProperties;
    }

    /**
     * Refreshes the internal cache of properties
     */
    public void refreshCachedProperties() {

        // Get all the property values from the db first
        PropertiesPL[] propertiesPL = getAllPropertyValues();

        // Create the map
        HashMap<String, String> newProperties = new HashMap<String, String>();

        // Store values from the db in the map
        for (int i = 0; i < propertiesPL.length; i++) {
            // If a key appears in several rows, the row listed last wins.
            newProperties.put(propertiesPL[i].getPropKey(), propertiesPL[i].getPropValue());
        }

        cachedProperties = newProperties;
    }

    /**
     * Removes a property from the table
     * 
     * @param propKey
     */
    public void deleteProperty(String propKey) {
        if ("".equals(propKey)) {
            throw new IllegalArgumentException("String [propKey] argument cannot be null or empty");
        }

        try {
            PropertiesPL properties = null;

            // A missing key is a no-op on the table, but the cache is still reloaded below.
            if ((properties = propertiesDao.findValueByKey(propKey)) != null) {
                propertiesDao.delete(properties.createPk());
            }

        } catch (PropertiesPLDaoException e) {
            throw new DaoTransactionFailedException("Unable to delete property key (" + propKey + ")", e);
        }

        /*
         * Refresh the cache once the delete is complete so that it matches
         * the values stored in the database.
         */
        refreshCachedProperties();
    }

    public String getPropertyValue(Property property) {
        return getPropertyValue(property.getKey());
    }

}

package com.welvolin.continuity.agent.properties;

import com.welvolin.continuity.agent.dao.dto.PropertiesPL;
import com.welvolin.continuity.agent.dao.dto.PropertiesPLPk;
import com.welvolin.continuity.agent.dao.exceptions.PropertiesPLDaoException;

/**
 * Data Access Object Interface for domain model class PropertiesPL.
 * 
 * @see PropertiesPL
 */
public interface PropertiesDao {

    /**
     * Inserts a new PropertiesPL object in the database.
     * <p>
     * The return value is the primary key for the new PropertiesPL.  If the
     * primary key is a single column and is generated on add this value can be
     * ignored, otherwise the value e.g. can be used to create a new
     * PropertiesPLPk.
     * 
     * @returns the pk of the updated row in the database
     * @param dto - properties - the PropertiesPL object to be added
     */
    public PropertiesPLPk insert(PropertiesPL dto) throws PropertiesPLDaoException;

    /**
     * Updates the single row in the database.
     * 
     * @param pk the primary key for the updated row
     * @param dto properties - this PropertiesPL object with updated values
     */
    public void update(PropertiesPLPk pk, PropertiesPL dto) throws PropertiesPLDaoException;

    /**
     * Deletes a single row in the database.
     * 
     * @param pk the primary key for the deleted row
     */
    public void delete(PropertiesPLPk pk) throws PropertiesPLDaoException;

    /**
     * Returns the PropertiesPL object specified by the primary key.
     * 
     * @param pk the primary key for the requested row
     */
    public PropertiesPL findByPrimaryKey(PropertiesPLPk pk) throws PropertiesPLDaoException;

    /**
     * Returns the PropertiesPL object specified by the primary key.
     * 
     * @param propertyId key - The primary key of the PropertiesPL object we
     *            want
     */
    public PropertiesPL findByPrimaryKey(long propertyId) throws PropertiesPLDaoException;

    /**
     * Returns all rows from the properties table.
     */
    public PropertiesPL[] findAll() throws PropertiesPLDaoException;

    /**
     * Returns the property with the specified key
     */
    public PropertiesPL findValueByKey(String key) throws PropertiesPLDaoException;

    /**
     * Sets the maximum number of rows to be returned on the previous
     * executeQuery, or insert/update/delete if batch operation
     * 
     * @param maxRows the maximum number of rows to be returned
     */
    public void setMaxRows(int maxRows);

    /**
     * Gets the maximum number of rows to be returned on the previous
     * executeQuery, or insert/update/delete if batch operation
     */
    public int getMaxRows();

    /**
     * Returns all rows from the properties table that match the specified
     * arbitrary SQL statement
     * 
     * @param sql The query string to be executed
     * @param sqlParams Array of SQL parameters to use in the query.
     */
    public PropertiesPL[] findByDynamicSelect(String sql, Object[] sqlParams) throws PropertiesPLDaoException;

    /**
     * Returns all rows from the properties table that match the specified
     * arbitrary SQL where clause
     * 
     * @param sqlWhereClause is the where clause to the SQL string
     * @param sqlParams Array of SQL parameters to use in the query.
     */
    public PropertiesPL[] findByDynamicWhere(String sqlWhereClause, Object[] sqlParams) throws PropertiesPLDaoException;
}

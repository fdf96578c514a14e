package com.welvolin.continuity.agent.dao.dao;

import com.welvolin.continuity.agent.dao.dto.FilterPL;
import com.welvolin.continuity.agent.dao.dto.FilterPLPk;
import com.welvolin.continuity.agent.dao.exceptions.FilterPLDaoException;

/**
 * This interface defines standard (CRUD) database operations for table
 * "FILTER_PL".
 * 
 * 
 */
public interface FilterPLDao {

    /**
     * Inserts a new row in the FILTER_PL table.
     * 
     * @param dto
     * @return pk
     * @throws FilterPLDaoException
     */
    public FilterPLPk insert(FilterPL dto) throws FilterPLDaoException;

    /**
     * Updates a single row in the FILTER_PL table.
     * 
     * @param pk
     * @param dto
     * @throws FilterPLDaoException
     */
    public void update(FilterPLPk pk, FilterPL dto) throws FilterPLDaoException;

    /**
     * Deletes a single row in the FILTER_PL table.
     * 
     * @param pk
     * @throws FilterPLDaoException
     */
    public void delete(FilterPLPk pk) throws FilterPLDaoException;

    /**
     * Returns the rows from the FILTER_PL table that matches the specified
     * primary-key value.
     * 
     * @param pk
     * @return return the singe row via FilterPL
     * @throws FilterPLDaoException
     */
    public FilterPL findByPrimaryKey(FilterPLPk pk) throws FilterPLDaoException;

    /**
     * Returns the rows from the FILTER_PL table that matches the specified
     * primary-key value.
     * 
     * @param pk
     * @return return the singe row via FilterPL
     * @throws FilterPLDaoException
     */
    public FilterPL findByPrimaryKey(long pk) throws FilterPLDaoException;

    /**
     * Returns all rows from the FILTER_PL table that match the criteria ''.
     * 
     * @return rows via FilterPL
     * @throws FilterPLDaoException
     */
    public FilterPL[] findAll() throws FilterPLDaoException;

    /**
     * Returns all rows from the FILTER_PL table that match the criteria
     * 'type = :type'.
     * 
     * @param type
     * @return rows via FilterPL
     * @throws FilterPLDaoException
     */
    public FilterPL[] findWhereType(int type) throws FilterPLDaoException;

    /**
     * Sets the value of maxRows
     */
    public void setMaxRows(int maxRows);

    /**
     * Gets the value of maxRows
     */
    public int getMaxRows();

    /**
     * Method 'FilterPLDaoImpl.findByDynamicSelect'
     * 
     * @param sqlQuery
     * @param sqlParams
     * @return FilterPL[]
     */
    public FilterPL[] findByDynamicSelect(String sqlQuery, Object[] sqlParams) throws FilterPLDaoException;

    /**
     * Method 'FilterPLDaoImpl.findByDynamicWhere'
     * 
     * @param sqlWhere
     * @param sqlParams
     * @return FilterPL[]
     */
    public FilterPL[] findByDynamicWhere(String sqlWhere, Object[] sqlParams) throws FilterPLDaoException;

}

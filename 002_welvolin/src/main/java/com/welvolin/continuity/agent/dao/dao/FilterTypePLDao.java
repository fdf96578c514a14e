package com.welvolin.continuity.agent.dao.dao;

import com.welvolin.continuity.agent.dao.dto.FilterTypePL;
import com.welvolin.continuity.agent.dao.dto.FilterTypePLPk;
import com.welvolin.continuity.agent.dao.exceptions.FilterTypePLDaoException;

/**
 * This interface defines standard (CRUD) database operations for table
 * "FILTER_TYPE_PL".
 * 
 * 
 */
public interface FilterTypePLDao {

    /**
     * Inserts a new row in the FILTER_TYPE_PL table.
     * 
     * @param dto
     * @return pk
     * @throws FilterTypePLDaoException
     */
    public FilterTypePLPk insert(FilterTypePL dto) throws FilterTypePLDaoException;

    /**
     * Updates a single row in the FILTER_TYPE_PL table.
     * 
     * @param pk
     * @param dto
     * @throws FilterTypePLDaoException
     */
    public void update(FilterTypePLPk pk, FilterTypePL dto) throws FilterTypePLDaoException;

    /**
     * Deletes a single row in the FILTER_TYPE_PL table.
     * 
     * @param pk
     * @throws FilterTypePLDaoException
     */
    public void delete(FilterTypePLPk pk) throws FilterTypePLDaoException;

    /**
     * Returns the rows from the FILTER_TYPE_PL table that matches the specified
     * primary-key value.
     * 
     * @param pk
     * @return return the singe row via FilterTypePL
     * @throws FilterTypePLDaoException
     */
    public FilterTypePL findByPrimaryKey(FilterTypePLPk pk) throws FilterTypePLDaoException;

    /**
     * Returns the rows from the FILTER_TYPE_PL table that matches the specified
     * primary-key value.
     * 
     * @param pk
     * @return return the singe row via FilterTypePL
     * @throws FilterTypePLDaoException
     */
    public FilterTypePL findByPrimaryKey(long pk) throws FilterTypePLDaoException;

    /**
     * Returns all rows from the FILTER_TYPE_PL table that match the criteria ''.
     * 
     * @return rows via FilterTypePL
     * @throws FilterTypePLDaoException
     */
    public FilterTypePL[] findAll() throws FilterTypePLDaoException;

    /**
     * Returns the row from the FILTER_TYPE_PL table that matches the criteria
     * 'classname = :classname'.
     * 
     * @param classname
     * @return row via FilterTypePL
     * @throws FilterTypePLDaoException
     */
    public FilterTypePL findByClassname(String classname) throws FilterTypePLDaoException;

    /**
     * Sets the value of maxRows
     */
    public void setMaxRows(int maxRows);

    /**
     * Gets the value of maxRows
     */
    public int getMaxRows();

    /**
     * Method 'FilterTypePLDaoImpl.findByDynamicSelect'
     * 
     * @param sqlQuery
     * @param sqlParams
     * @return FilterTypePL[]
     */
    public FilterTypePL[] findByDynamicSelect(String sqlQuery, Object[] sqlParams) throws FilterTypePLDaoException;

    /**
     * Method 'FilterTypePLDaoImpl.findByDynamicWhere'
     * 
     * @param sqlWhere
     * @param sqlParams
     * @return FilterTypePL[]
     */
    public FilterTypePL[] findByDynamicWhere(String sqlWhere, Object[] sqlParams) throws FilterTypePLDaoException;

}

package com.welvolin.continuity.agent.dao.dao;

import com.welvolin.continuity.agent.dao.dto.FilterCompositionPL;
import com.welvolin.continuity.agent.dao.dto.FilterCompositionPLPk;
import com.welvolin.continuity.agent.dao.exceptions.FilterCompositionPLDaoException;

/**
 * This interface defines standard (CRUD) database operations for table
 * "FILTER_COMPOSITION_PL".
 * 
 * 
 */
public interface FilterCompositionPLDao {

    /**
     * Inserts a new row in the FILTER_COMPOSITION_PL table.
     * 
     * @param dto
     * @return pk
     * @throws FilterCompositionPLDaoException
     */
    public FilterCompositionPLPk insert(FilterCompositionPL dto) throws FilterCompositionPLDaoException;

    /**
     * Updates a single row in the FILTER_COMPOSITION_PL table.
     * 
     * @param pk
     * @param dto
     * @throws FilterCompositionPLDaoException
     */
    public void update(FilterCompositionPLPk pk, FilterCompositionPL dto) throws FilterCompositionPLDaoException;

    /**
     * Deletes a single row in the FILTER_COMPOSITION_PL table.
     * 
     * @param pk
     * @throws FilterCompositionPLDaoException
     */
    public void delete(FilterCompositionPLPk pk) throws FilterCompositionPLDaoException;

    /**
     * Returns the rows from the FILTER_COMPOSITION_PL table that matches the
     * specified primary-key value.
     * 
     * @param pk
     * @return return the singe row via FilterCompositionPL
     * @throws FilterCompositionPLDaoException
     */
    public FilterCompositionPL findByPrimaryKey(FilterCompositionPLPk pk) throws FilterCompositionPLDaoException;

    /**
     * Returns the rows from the FILTER_COMPOSITION_PL table that matches the
     * specified primary-key value.
     * 
     * @param pk
     * @return return the singe row via FilterCompositionPL
     * @throws FilterCompositionPLDaoException
     */
    public FilterCompositionPL findByPrimaryKey(long pk) throws FilterCompositionPLDaoException;

    /**
     * Returns all rows from the FILTER_COMPOSITION_PL table that match the
     * criteria ''.
     * 
     * @return rows via FilterCompositionPL
     * @throws FilterCompositionPLDaoException
     */
    public FilterCompositionPL[] findAll() throws FilterCompositionPLDaoException;

    /**
     * Sets the value of maxRows
     */
    public void setMaxRows(int maxRows);

    /**
     * Gets the value of maxRows
     */
    public int getMaxRows();

    /**
     * Method 'FilterCompositionPLDaoImpl.findByDynamicSelect'
     * 
     * @param sqlQuery
     * @param sqlParams
     * @return FilterCompositionPL[]
     */
    public FilterCompositionPL[] findByDynamicSelect(String sqlQuery, Object[] sqlParams)
	    throws FilterCompositionPLDaoException;

    /**
     * Method 'FilterCompositionPLDaoImpl.findByDynamicWhere'
     * 
     * @param sqlWhere
     * @param sqlParams
     * @return FilterCompositionPL[]
     */
    public FilterCompositionPL[] findByDynamicWhere(String sqlWhere, Object[] sqlParams)
	    throws FilterCompositionPLDaoException;

}

package com.welvolin.continuity.agent.dao.dao;

import com.welvolin.continuity.agent.dao.dto.MapFilterCompositionPL;
import com.welvolin.continuity.agent.dao.dto.MapFilterCompositionPLPk;
import com.welvolin.continuity.agent.dao.exceptions.MapFilterCompositionPLDaoException;

/**
 * This interface defines standard (CRUD) database operations for table
 * "MAP_FILTER_COMPOSITION_PL".
 * 
 * 
 */
public interface MapFilterCompositionPLDao {

    /**
     * Inserts a new row in the MAP_FILTER_COMPOSITION_PL table.
     * 
     * @param dto
     * @return pk
     * @throws MapFilterCompositionPLDaoException
     */
    public MapFilterCompositionPLPk insert(MapFilterCompositionPL dto) throws MapFilterCompositionPLDaoException;

    /**
     * Updates a single row in the MAP_FILTER_COMPOSITION_PL table.
     * 
     * @param pk
     * @param dto
     * @throws MapFilterCompositionPLDaoException
     */
    public void update(MapFilterCompositionPLPk pk, MapFilterCompositionPL dto)
	    throws MapFilterCompositionPLDaoException;

    /**
     * Deletes a single row in the MAP_FILTER_COMPOSITION_PL table.
     * 
     * @param pk
     * @throws MapFilterCompositionPLDaoException
     */
    public void delete(MapFilterCompositionPLPk pk) throws MapFilterCompositionPLDaoException;

    /**
     * Returns the rows from the MAP_FILTER_COMPOSITION_PL table that matches
     * the specified primary-key value.
     * 
     * @param pk
     * @return return the singe row via MapFilterCompositionPL
     * @throws MapFilterCompositionPLDaoException
     */
    public MapFilterCompositionPL findByPrimaryKey(MapFilterCompositionPLPk pk)
	    throws MapFilterCompositionPLDaoException;

    /**
     * Returns the rows from the MAP_FILTER_COMPOSITION_PL table that matches
     * the specified primary-key value.
     * 
     * @param pk
     * @return return the singe row via MapFilterCompositionPL
     * @throws MapFilterCompositionPLDaoException
     */
    public MapFilterCompositionPL findByPrimaryKey(long pk) throws MapFilterCompositionPLDaoException;

    /**
     * Returns all rows from the MAP_FILTER_COMPOSITION_PL table that match the
     * criteria ''.
     * 
     * @return rows via MapFilterCompositionPL
     * @throws MapFilterCompositionPLDaoException
     */
    public MapFilterCompositionPL[] findAll() throws MapFilterCompositionPLDaoException;

    /**
     * Returns all rows from the MAP_FILTER_COMPOSITION_PL table that match the
     * criteria 'filter_id = :filterId'.
     * 
     * @param filterId
     * @return rows via MapFilterCompositionPL
     * @throws MapFilterCompositionPLDaoException
     */
    public MapFilterCompositionPL[] findWhereFilterID(long filterId) throws MapFilterCompositionPLDaoException;

    /**
     * Returns the row from the MAP_FILTER_COMPOSITION_PL table that matches the
     * criteria 'filter_id = :filterId and composition_id = :compositionId'.
     * 
     * @param filterId
     * @param compositionId
     * @return row via MapFilterCompositionPL
     * @throws MapFilterCompositionPLDaoException
     */
    public MapFilterCompositionPL findWhereFilterIDAndCompositionID(long filterId, long compositionId)
	    throws MapFilterCompositionPLDaoException;

    /**
     * Sets the value of maxRows
     */
    public void setMaxRows(int maxRows);

    /**
     * Gets the value of maxRows
     */
    public int getMaxRows();

    /**
     * Method 'MapFilterCompositionPLDaoImpl.findByDynamicSelect'
     * 
     * @param sqlQuery
     * @param sqlParams
     * @return MapFilterCompositionPL[]
     */
    public MapFilterCompositionPL[] findByDynamicSelect(String sqlQuery, Object[] sqlParams)
	    throws MapFilterCompositionPLDaoException;

    /**
     * Method 'MapFilterCompositionPLDaoImpl.findByDynamicWhere'
     * 
     * @param sqlWhere
     * @param sqlParams
     * @return MapFilterCompositionPL[]
     */
    public MapFilterCompositionPL[] findByDynamicWhere(String sqlWhere, Object[] sqlParams)
	    throws MapFilterCompositionPLDaoException;

}

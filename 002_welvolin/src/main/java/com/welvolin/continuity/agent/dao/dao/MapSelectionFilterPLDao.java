package com.welvolin.continuity.agent.dao.dao;

import com.welvolin.continuity.agent.dao.dto.MapSelectionFilterPL;
import com.welvolin.continuity.agent.dao.dto.MapSelectionFilterPLPk;
import com.welvolin.continuity.agent.dao.exceptions.MapSelectionFilterPLDaoException;

/**
 * This interface defines standard (CRUD) database operations for table
 * "MAP_SELECTION_FILTER_PL".
 * 
 * 
 */
public interface MapSelectionFilterPLDao {

    /**
     * Inserts a new row in the MAP_SELECTION_FILTER_PL table.
     * 
     * @param dto
     * @return pk
     * @throws MapSelectionFilterPLDaoException
     */
    public MapSelectionFilterPLPk insert(MapSelectionFilterPL dto) throws MapSelectionFilterPLDaoException;

    /**
     * Updates a single row in the MAP_SELECTION_FILTER_PL table.
     * 
     * @param pk
     * @param dto
     * @throws MapSelectionFilterPLDaoException
     */
    public void update(MapSelectionFilterPLPk pk, MapSelectionFilterPL dto) throws MapSelectionFilterPLDaoException;

    /**
     * Deletes a single row in the MAP_SELECTION_FILTER_PL table.
     * 
     * @param pk
     * @throws MapSelectionFilterPLDaoException
     */
    public void delete(MapSelectionFilterPLPk pk) throws MapSelectionFilterPLDaoException;

    /**
     * Returns the rows from the MAP_SELECTION_FILTER_PL table that matches the
     * specified primary-key value.
     * 
     * @param pk
     * @return return the singe row via MapSelectionFilterPL
     * @throws MapSelectionFilterPLDaoException
     */
    public MapSelectionFilterPL findByPrimaryKey(MapSelectionFilterPLPk pk) throws MapSelectionFilterPLDaoException;

    /**
     * Returns the rows from the MAP_SELECTION_FILTER_PL table that matches the
     * specified primary-key value.
     * 
     * @param pk
     * @return return the singe row via MapSelectionFilterPL
     * @throws MapSelectionFilterPLDaoException
     */
    public MapSelectionFilterPL findByPrimaryKey(long pk) throws MapSelectionFilterPLDaoException;

    /**
     * Returns all rows from the MAP_SELECTION_FILTER_PL table that match the
     * criteria ''.
     * 
     * @return rows via MapSelectionFilterPL
     * @throws MapSelectionFilterPLDaoException
     */
    public MapSelectionFilterPL[] findAll() throws MapSelectionFilterPLDaoException;

    /**
     * Returns all rows from the MAP_SELECTION_FILTER_PL table that match the
     * criteria 'selection_id = :selectionId'.
     * 
     * @param selectionId
     * @return rows via MapSelectionFilterPL
     * @throws MapSelectionFilterPLDaoException
     */
    public MapSelectionFilterPL[] findWhereSelectionID(long selectionId) throws MapSelectionFilterPLDaoException;

    /**
     * Returns the row from the MAP_SELECTION_FILTER_PL table that matches the
     * criteria 'selection_id = :selectionId and filter_id = :filterId'.
     * 
     * @param selectionId
     * @param filterId
     * @return row via MapSelectionFilterPL
     * @throws MapSelectionFilterPLDaoException
     */
    public MapSelectionFilterPL findWhereSelectionIDAndFilterID(long selectionId, long filterId)
	    throws MapSelectionFilterPLDaoException;

    /**
     * Sets the value of maxRows
     */
    public void setMaxRows(int maxRows);

    /**
     * Gets the value of maxRows
     */
    public int getMaxRows();

    /**
     * Method 'MapSelectionFilterPLDaoImpl.findByDynamicSelect'
     * 
     * @param sqlQuery
     * @param sqlParams
     * @return MapSelectionFilterPL[]
     */
    public MapSelectionFilterPL[] findByDynamicSelect(String sqlQuery, Object[] sqlParams)
	    throws MapSelectionFilterPLDaoException;

    /**
     * Method 'MapSelectionFilterPLDaoImpl.findByDynamicWhere'
     * 
     * @param sqlWhere
     * @param sqlParams
     * @return MapSelectionFilterPL[]
     */
    public MapSelectionFilterPL[] findByDynamicWhere(String sqlWhere, Object[] sqlParams)
	    throws MapSelectionFilterPLDaoException;

}

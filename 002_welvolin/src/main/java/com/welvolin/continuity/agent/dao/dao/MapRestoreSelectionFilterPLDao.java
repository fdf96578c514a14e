package com.welvolin.continuity.agent.dao.dao;

import com.welvolin.continuity.agent.dao.dto.MapRestoreSelectionFilterPL;
import com.welvolin.continuity.agent.dao.dto.MapRestoreSelectionFilterPLPk;
import com.welvolin.continuity.agent.dao.exceptions.MapRestoreSelectionFilterPLDaoException;

/**
 * This interface defines standard (CRUD) database operations for table
 * "MAP_RESTORE_SELECTION_FILTER_PL".
 * 
 * 
 */
public interface MapRestoreSelectionFilterPLDao {

    /**
     * Inserts a new row in the MAP_RESTORE_SELECTION_FILTER_PL table.
     * 
     * @param dto
     * @return pk
     * @throws MapRestoreSelectionFilterPLDaoException
     */
    public MapRestoreSelectionFilterPLPk insert(MapRestoreSelectionFilterPL dto)
	    throws MapRestoreSelectionFilterPLDaoException;

    /**
     * Updates a single row in the MAP_RESTORE_SELECTION_FILTER_PL table.
     * 
     * @param pk
     * @param dto
     * @throws MapRestoreSelectionFilterPLDaoException
     */
    public void update(MapRestoreSelectionFilterPLPk pk, MapRestoreSelectionFilterPL dto)
	    throws MapRestoreSelectionFilterPLDaoException;

    /**
     * Deletes a single row in the MAP_RESTORE_SELECTION_FILTER_PL table.
     * 
     * @param pk
     * @throws MapRestoreSelectionFilterPLDaoException
     */
    public void delete(MapRestoreSelectionFilterPLPk pk) throws MapRestoreSelectionFilterPLDaoException;

    /**
     * Returns the rows from the MAP_RESTORE_SELECTION_FILTER_PL table that
     * matches the specified primary-key value.
     * 
     * @param pk
     * @return return the singe row via MapRestoreSelectionFilterPL
     * @throws MapRestoreSelectionFilterPLDaoException
     */
    public MapRestoreSelectionFilterPL findByPrimaryKey(MapRestoreSelectionFilterPLPk pk)
	    throws MapRestoreSelectionFilterPLDaoException;

    /**
     * Returns the rows from the MAP_RESTORE_SELECTION_FILTER_PL table that
     * matches the specified primary-key value.
     * 
     * @param pk
     * @return return the singe row via MapRestoreSelectionFilterPL
     * @throws MapRestoreSelectionFilterPLDaoException
     */
    public MapRestoreSelectionFilterPL findByPrimaryKey(long pk) throws MapRestoreSelectionFilterPLDaoException;

    /**
     * Returns all rows from the MAP_RESTORE_SELECTION_FILTER_PL table that
     * match the criteria ''.
     * 
     * @return rows via MapRestoreSelectionFilterPL
     * @throws MapRestoreSelectionFilterPLDaoException
     */
    public MapRestoreSelectionFilterPL[] findAll() throws MapRestoreSelectionFilterPLDaoException;

    /**
     * Returns all rows from the MAP_RESTORE_SELECTION_FILTER_PL table that
     * match the criteria 'restore_set_id = :restoreSetId and selection_id =
     * :selectionId'.
     * 
     * @param restoreSetId
     * @param selectionId
     * @return rows via MapRestoreSelectionFilterPL
     * @throws MapRestoreSelectionFilterPLDaoException
     */
    public MapRestoreSelectionFilterPL[] findWhereRestoreSetAndSelection(long restoreSetId, long selectionId)
	    throws MapRestoreSelectionFilterPLDaoException;

    /**
     * Returns the row from the MAP_RESTORE_SELECTION_FILTER_PL table that
     * matches the criteria 'restore_set_id = :restoreSetId and selection_id =
     * :selectionId and filter_id = :filterId'.
     * 
     * @param restoreSetId
     * @param selectionId
     * @param filterId
     * @return row via MapRestoreSelectionFilterPL
     * @throws MapRestoreSelectionFilterPLDaoException
     */
    public MapRestoreSelectionFilterPL findWhereRestoreSetSelectionAndFilter(long restoreSetId, long selectionId,
	    long filterId) throws MapRestoreSelectionFilterPLDaoException;

    /**
     * Sets the value of maxRows
     */
    public void setMaxRows(int maxRows);

    /**
     * Gets the value of maxRows
     */
    public int getMaxRows();

    /**
     * Method 'MapRestoreSelectionFilterPLDaoImpl.findByDynamicSelect'
     * 
     * @param sqlQuery
     * @param sqlParams
     * @return MapRestoreSelectionFilterPL[]
     */
    public MapRestoreSelectionFilterPL[] findByDynamicSelect(String sqlQuery, Object[] sqlParams)
	    throws MapRestoreSelectionFilterPLDaoException;

    /**
     * Method 'MapRestoreSelectionFilterPLDaoImpl.findByDynamicWhere'
     * 
     * @param sqlWhere
     * @param sqlParams
     * @return MapRestoreSelectionFilterPL[]
     */
    public MapRestoreSelectionFilterPL[] findByDynamicWhere(String sqlWhere, Object[] sqlParams)
	    throws MapRestoreSelectionFilterPLDaoException;

}

package com.welvolin.continuity.server.brs.store.fp.dao.dao;

import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.ClearTransitStoreDaoException;

/** Service interface encapsuling logic for ClearTransitStore.
 */
public interface ClearTransitStoreDao
{
	/**
	 * No WHERE clause, so execute removes every row of TransitStore. It returns the deleted count,
	 * which is 0 on an empty table.
	 */
	public static final String SQL = "DELETE FROM TransitStore" ;

	/**
	 * Executes the specified SQL statement.
	 * 
	 * @param dynaSql SQL query string.
	 * @throws ClearTransitStoreDaoException on error
	 * @return number of affected rows
	 */
	public int executeDynamicSQL(String dynaSql) throws ClearTransitStoreDaoException;

	/**
	 * Service Execute method. Executes the service and returns the affected rows.
	 * 
	 * @throws ClearTransitStoreDaoException on error
	 * @return number of affected rows
	 */
	public int execute() throws ClearTransitStoreDaoException;

}

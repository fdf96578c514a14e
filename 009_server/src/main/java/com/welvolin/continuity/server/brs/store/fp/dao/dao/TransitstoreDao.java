/*
 * Declares the data-access contract for Transitstore records. insert hands back a TransitstorePk,
 * the same key type that update, delete and one findByPrimaryKey overload accept. Lookups go by
 * key, by uri, by id, over all rows, or through caller-supplied SQL text with an Object array of
 * parameters. Every operation reports failure through TransitstoreDaoException.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.dao;

import com.welvolin.continuity.server.brs.store.fp.dao.dto.Transitstore;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.TransitstorePk;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.TransitstoreDaoException;

public interface TransitstoreDao {

	public TransitstorePk insert(Transitstore dto) throws TransitstoreDaoException;

	public void update(TransitstorePk pk, Transitstore dto) throws TransitstoreDaoException;

	public void delete(TransitstorePk pk) throws TransitstoreDaoException;

	public Transitstore findByPrimaryKey(TransitstorePk pk) throws TransitstoreDaoException;

	public Transitstore findWhereUriEquals(String uri) throws TransitstoreDaoException;

	public Transitstore[] findAll() throws TransitstoreDaoException;

	/**
	 * This overload takes a raw long instead of a TransitstorePk and returns one record.
	 * findWhereIdEquals below takes an int and returns an array instead.
	 */
	public Transitstore findByPrimaryKey(long id) throws TransitstoreDaoException;

	public Transitstore[] findWhereIdEquals(int id) throws TransitstoreDaoException;

	public Transitstore[] findByDynamicSelect(String sql, Object[] sqlParams) throws TransitstoreDaoException;

	public Transitstore[] findByDynamicWhere(String sql, Object[] sqlParams) throws TransitstoreDaoException;
}

package com.welvolin.continuity.core.util.db;

import java.sql.ResultSet;

/**
 * Builds one object from the current row of a result set.
 */
public interface DaoObjectFactory<T> {

    T create(ResultSet rs);
}

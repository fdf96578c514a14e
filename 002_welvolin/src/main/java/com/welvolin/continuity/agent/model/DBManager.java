package com.welvolin.continuity.agent.model;

/**
 * A database manager provided to each DataModel to aid in load
 * and saving data back into the current managed database.
 * The actual implementation is decided by the DataModel which can
 * implement a web service, JDBC connectivity etc.
 */
public interface DBManager {
    /**
     * Save Data in non-TableDataModel form
     */
    Key save(Object saveObject,Key linkKey) throws Exception;

    /**
     *  Resolve TableDataModel object values in orderable driver object
     *  values.  Useful for decoupling the client information to database
     *  connection context.
     */
    Object resolveObject(Object... values) throws Exception;
}

package com.welvolin.continuity.agent.model;

import java.util.List;

/**
 * The Manager is responsible for persistence of data between the
 * Table Data Model  and the database.  It has been decoupled from the TableDataModel
 * to provide developers with an interface only to manage a single database table.
 *
 */
public interface Manager {
	/**
	 *
	 * @param params Parameters to delete an object
	 * @param linkKey Link key
	 * @return the link key
	 * @throws Exception if an error occurs
	 */
    Key delete(Object params,Key linkKey) throws Exception;

   /**
	 *
	 * @param params Parameters to insert an object
	 * @param linkKey Link key
	 * @return the link key
	 * @throws Exception if an error occurs
	 */
	Key insert(Object params,Key linkKey) throws Exception;
   /**
	 *
	 * @param params Parameters to update an object
	 * @param linkKey Link key
	 * @return the link key
	 * @throws Exception if an error occurs
	 */
	Key update(Object params,Key linkKey) throws Exception;

    /**
     * Resolves an object values in direct object form.
     * @param objects The object values for which to resolve
     * @return null if not implemented
     * @throws Exception if an error occurs
     */
	Object resolveObject(Object... objects) throws Exception;

    /**
     * Sets the name of the object being managed.
     * @param name Manager Name
     */
	void setName(String name);

    /**
     * Returns a collection of all persisted objects.
     * @return Collection or Iterator item.
     */
	List<?> loadAll();

    /**
     * Loads the given parameters from the object class definition
     * @param params The object parameters to retrieve.
     * @return List of items
     */
	List<?> load(Object params);

}

/*
 * Hibernate DAO for named objects that adds to the generic HibernateDao a lookup of an entity by
 * its distinguished name.
 */
package com.welvolin.continuity.server.base.dao;

import com.welvolin.continuity.core.domain.NamedObject;
import com.welvolin.continuity.core.domain.resource.NamedObjectDao;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.core.resource.hibernate.HibernateDao;

import java.util.List;

/*
 * Object DAO.
 * 
 */

public class HibernateNamedObjectDao <T extends NamedObject> extends HibernateDao <NamedObject> implements NamedObjectDao
	{
	/**
	 * Property name placed into the generated HQL, so it must match the mapped field of the
	 * entity.
	 */
	private static final String FIELD_DN = "distinguishedName";
	
	public HibernateNamedObjectDao (String clazz) throws ClassNotFoundException
		{
		super (clazz);
		}
	
	@SuppressWarnings("unchecked")
	public HibernateNamedObjectDao (Class clazz)
		{
		super (clazz);
		}
	
	// Case-insensitive lookup by distinguished name; returns the first match or null.
	public NamedObject retrieveByName (String distinguishedName) throws DaoException
		{
		final StringBuffer buffer = new StringBuffer (getHQLSelectStatement ("t"));
		// Both sides are uppercased, so "cn=Admin" and "CN=ADMIN" match. A null name throws
		// NullPointerException before any query runs. No ordering is added, so with duplicates the
		// row returned is whichever the query yields first.
		buffer.append ("where ").append ("ucase(").append ("t.").append (FIELD_DN).append (")").append (" = ?");
		List<NamedObject> values = getHibernateTemplate().find (buffer.toString(), distinguishedName.toUpperCase ());
		if (values != null && values.size () > 0)
			{
			return values.get (0);
			}
		return null;
		}
	}

/*
 * Gives named attributable objects a Hibernate DAO by inheriting the case-insensitive name lookup
 * of HibernateNamedObjectDao. Both constructors only pass the entity class, as a name or a Class
 * object, to the superclass.
 */
package com.welvolin.continuity.server.base.dao;

import com.welvolin.continuity.core.domain.NamedAttributableObject;
import com.welvolin.continuity.core.domain.resource.NamedAttributableObjectDao;
import com.welvolin.continuity.core.domain.resource.NamedObjectDao;

public class HibernateNamedAttributableObjectDao <T extends NamedAttributableObject> extends HibernateNamedObjectDao <NamedAttributableObject> implements NamedObjectDao, NamedAttributableObjectDao
	{
	public HibernateNamedAttributableObjectDao (String clazz) throws ClassNotFoundException
		{
		super (clazz);
		}
	
	@SuppressWarnings("unchecked")
	public HibernateNamedAttributableObjectDao (Class clazz)
		{
		super (clazz);
		}
	}

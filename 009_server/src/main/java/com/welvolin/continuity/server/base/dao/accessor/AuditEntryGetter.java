/*
 * Hibernate Getter that reads an entity's audit entries through DomainObject.DomainObjectProxy
 * rather than through a reflected bean method.
 */
package com.welvolin.continuity.server.base.dao.accessor;

import com.welvolin.continuity.core.domain.DomainObject;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.property.Getter;

public class AuditEntryGetter implements Getter
	{	
	private static final long serialVersionUID = -6699922545540761817L;
	
	public Object get (Object owner) throws HibernateException
		{
		// Owners that are not DomainObjects yield null rather than an error.
		if (owner instanceof DomainObject)
			{
			DomainObject.DomainObjectProxy proxy = new DomainObject.DomainObjectProxy ((DomainObject) owner);
			return proxy.getAuditEntries ();
			}
		
		return null;
		}
	
	@SuppressWarnings("unchecked")
	public Object getForInsert (Object owner, Map mergeMap, SessionImplementor session) throws HibernateException
		{		
		if (owner instanceof DomainObject)
			{
			DomainObject.DomainObjectProxy proxy = new DomainObject.DomainObjectProxy ((DomainObject) owner);
			return proxy.getAuditEntries();
			}
		
		return null;
		}

	/**
	 * No reflected method backs this property, so both method lookups report null.
	 */
	public String getMethodName()
		{
		return null;
		}

	public Method getMethod()
		{
		return null;
		}

	@SuppressWarnings("unchecked")
	public Class getReturnType()
		{
		return Set.class;
		}
	}

/*
 * Hibernate Setter that stores an audit-entry set into a DomainObject through its
 * DomainObjectProxy, the write counterpart of AuditEntryGetter.
 */
package com.welvolin.continuity.server.base.dao.accessor;

import com.welvolin.continuity.core.domain.DomainObject;

import java.lang.reflect.Method;
import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.property.Setter;

public class AuditEntrySetter implements Setter
	{	
	private static final long serialVersionUID = -670967408760991729L;
	
	@SuppressWarnings("unchecked")
	public void set (Object owner, Object object, SessionFactoryImplementor session) throws HibernateException
		{
		// Other owners are skipped silently. A value that is not a Set throws ClassCastException,
		// while null passes through the cast.
		if (owner instanceof DomainObject)
			{
			DomainObject.DomainObjectProxy proxy = new DomainObject.DomainObjectProxy ((DomainObject) owner);
			proxy.setAuditEntries ((Set) object);			
			}
		}

	public String getMethodName()
		{
		return null;
		}

	public Method getMethod()
		{
		return null;
		}
	}

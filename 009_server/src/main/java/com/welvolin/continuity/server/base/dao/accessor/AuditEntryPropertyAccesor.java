/*
 * Hibernate PropertyAccessor that routes any mapped property to the audit-entry getter and setter,
 * whatever class and property name it is asked for.
 */
package com.welvolin.continuity.server.base.dao.accessor;

import org.hibernate.PropertyNotFoundException;
import org.hibernate.property.Getter;
import org.hibernate.property.PropertyAccessor;
import org.hibernate.property.Setter;

public class AuditEntryPropertyAccesor implements PropertyAccessor
	{	
	/**
	 * One instance of each is shared by every property, and neither holds per-call state.
	 */
	private AuditEntryGetter getter = new AuditEntryGetter ();
	private AuditEntrySetter setter = new AuditEntrySetter ();
		
	@SuppressWarnings("unchecked")
	public Getter getGetter (Class clazz, String propertyName) throws PropertyNotFoundException
		{
		return getter;
		}

	@SuppressWarnings("unchecked")
	public Setter getSetter (Class clazz, String propertyName) throws PropertyNotFoundException
		{
		return setter;
		}
	}

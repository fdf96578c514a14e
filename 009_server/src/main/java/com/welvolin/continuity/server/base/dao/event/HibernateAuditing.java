/*
 * Post-load listener that sets the audit flag to true on each DomainObject Hibernate loads, while
 * other entities pass through untouched.
 */
package com.welvolin.continuity.server.base.dao.event;

import com.welvolin.continuity.core.domain.DomainObject;

import org.hibernate.event.PostLoadEvent;
import org.hibernate.event.PostLoadEventListener;

public class HibernateAuditing implements PostLoadEventListener
	{	
	private static final long serialVersionUID = 3549002938889040820L;
	
	public void onPostLoad (PostLoadEvent event)
		{		
		final Object object = event.getEntity ();
		
		if (!(object instanceof DomainObject)) { return; }
		
		final DomainObject value = (DomainObject) object;
		
		value.setAudit (true);
		
		event.setEntity (object);
		
		return;
		}
	}

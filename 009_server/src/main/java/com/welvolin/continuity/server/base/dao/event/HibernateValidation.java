/*
 * Pre-insert and pre-update listener that runs the injected DomainObjectValidator on each
 * DomainObject before it is written. Problems are gathered into one ValidationException, which is
 * thrown only if it holds at least one entry, so the write is aborted.
 */
package com.welvolin.continuity.server.base.dao.event;

import com.welvolin.continuity.core.domain.DomainObject;
import com.welvolin.continuity.core.domain.validator.DomainObjectValidator;
import com.welvolin.continuity.core.exceptions.rtexceptions.ValidationException;

import org.hibernate.event.PreInsertEvent;
import org.hibernate.event.PreInsertEventListener;
import org.hibernate.event.PreUpdateEvent;
import org.hibernate.event.PreUpdateEventListener;

public class HibernateValidation implements PreInsertEventListener, PreUpdateEventListener
	{	
	private static final long serialVersionUID = 3549002938889040820L;
	
	private DomainObjectValidator validator;
	
	public HibernateValidation (DomainObjectValidator validator)
		{
		this.validator = validator;
		}
	
	public boolean onPreInsert (PreInsertEvent event)
		{		
		final Object object = event.getEntity ();
		
		// Non-domain entities are not validated. Returning false never vetoes the operation, so
		// writes go ahead unless the exception is thrown.
		if (!(object instanceof DomainObject)) { return false; }
		
		ValidationException ve = new ValidationException ();
			
		this.validator.validate ((DomainObject) object, ve);
		
		if (ve.size () > 0) { throw ve; }
		
		return false;
		}

	/**
	 * Same steps as onPreInsert, applied to updates.
	 */
	public boolean onPreUpdate (PreUpdateEvent event)
		{
		final Object object = event.getEntity ();
		
		if (!(object instanceof DomainObject)) { return false; }
		
		ValidationException ve = new ValidationException ();
			
		this.validator.validate ((DomainObject) object, ve);
		
		if (ve.size () > 0) { throw ve; }
		
		return false;
		}
	
	}

package com.welvolin.continuity.server.base.dao;

import com.welvolin.continuity.core.domain.AttributableObject;
import com.welvolin.continuity.core.domain.DomainObject;
import com.welvolin.continuity.core.domain.Group;
import com.welvolin.continuity.core.domain.User;

/*
 * Utility class for Hibernate objects.
 * 
 */

public class HibernateUtil
	{	
	// So it won't be instantiated.
	protected HibernateUtil () {}
	
	/**
	 * Returns the given group unchanged.
	 * 
	 * @param entity the group.
	 * @return the same group.
	 * @throws Exception
	 */
	public static Group convertSets (Group entity) throws Exception
		{
		// Returns its argument, so callers get back the same instance they passed.
		return entity;
		}
	
	/**
	 * Returns the given user unchanged.
	 * 
	 * @param entity the user.
	 * @return the same user.
	 * @throws Exception
	 */
	public static User convertSets (User entity) throws Exception
		{
		return entity;
		}
	
	/**
	 * Overloads are chosen by static type at compile time, so a Group or User argument always
	 * binds to its public overload.
	 */
	private static DomainObject convertSets (DomainObject entity) throws Exception
		{		
		return entity;
		}
	
	@SuppressWarnings("unused")
	private static AttributableObject convertSets (AttributableObject entity) throws Exception
		{
		return entity;
		}
	}

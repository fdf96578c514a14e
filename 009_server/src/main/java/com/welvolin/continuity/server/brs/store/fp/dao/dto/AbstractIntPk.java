package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

/**
 * Primary key of a row keyed by an int ID.
 */
public abstract class AbstractIntPk implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final int id;

	protected AbstractIntPk(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}
}

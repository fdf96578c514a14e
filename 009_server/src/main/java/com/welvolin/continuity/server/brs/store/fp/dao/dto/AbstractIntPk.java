package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

/**
 * Primary key of a row keyed by an int ID: keys of one class with the same ID are equal.
 */
public abstract class AbstractIntPk implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int id;

	protected AbstractIntPk()
	{
	}

	protected AbstractIntPk(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public boolean equals(Object other)
	{
		return other != null && other.getClass() == getClass() && ((AbstractIntPk) other).id == id;
	}

	public int hashCode()
	{
		return Long.valueOf(id).hashCode();
	}

	public String toString()
	{
		return getClass().getName() + ": id='" + id + "'";
	}
}

package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

/**
 * Primary key of a Checkpoints row: its ID.
 */
public class CheckpointsPk implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int id;

	public CheckpointsPk()
	{
	}

	public CheckpointsPk(int id)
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
		return other instanceof CheckpointsPk && ((CheckpointsPk) other).id == id;
	}

	public int hashCode()
	{
		return Long.valueOf(id).hashCode();
	}

	public String toString()
	{
		return "com.welvolin.continuity.server.brs.store.fp.dao.dto.CheckpointsPk: id='" + id + "'";
	}
}

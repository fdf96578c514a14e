package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

/**
 * Primary key of a Files row: its ID.
 */
public class FilesPk implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int id;

	public FilesPk()
	{
	}

	public FilesPk(int id)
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
		return other instanceof FilesPk && ((FilesPk) other).id == id;
	}

	public int hashCode()
	{
		return Long.valueOf(id).hashCode();
	}

	public String toString()
	{
		return "com.welvolin.continuity.server.brs.store.fp.dao.dto.FilesPk: id='" + id + "'";
	}
}

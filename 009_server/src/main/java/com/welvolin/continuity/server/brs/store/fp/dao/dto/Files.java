package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

/**
 * A row of the backup store's FILES table.
 */
public class Files implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int id;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	private long folder;

	public long getFolder()
	{
		return folder;
	}

	public void setFolder(long folder)
	{
		this.folder = folder;
	}

	private String name;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public FilesPk createPk()
	{
		return new FilesPk(id);
	}
}

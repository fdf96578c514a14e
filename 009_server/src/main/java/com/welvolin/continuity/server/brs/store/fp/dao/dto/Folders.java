package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

/**
 * A row of the backup store's FOLDERS table.
 */
public class Folders implements Serializable
{
	private static final long serialVersionUID = 1L;

	private long id;

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	private String path;

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	private int level;

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public FoldersPk createPk()
	{
		return new FoldersPk(id);
	}
}

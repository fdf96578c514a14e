package com.welvolin.continuity.server.brs.store.fp.dao.dto;

import java.io.Serializable;

/**
 * A row of the backup store's FOLDERCHECKPOINTS table.
 */
public class Foldercheckpoints implements Serializable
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

	private long checkpointid;

	public long getCheckpointid()
	{
		return checkpointid;
	}

	public void setCheckpointid(long checkpointid)
	{
		this.checkpointid = checkpointid;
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

	private String deleted;

	public String getDeleted()
	{
		return deleted;
	}

	public void setDeleted(String deleted)
	{
		this.deleted = deleted;
	}

	private String flag;

	public String getFlag()
	{
		return flag;
	}

	public void setFlag(String flag)
	{
		this.flag = flag;
	}

	public FoldercheckpointsPk createPk()
	{
		return new FoldercheckpointsPk(id);
	}
}

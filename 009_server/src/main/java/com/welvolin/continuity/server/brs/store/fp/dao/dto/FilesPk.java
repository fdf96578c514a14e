package com.welvolin.continuity.server.brs.store.fp.dao.dto;

/**
 * Primary key of a Files row: its ID.
 */
public class FilesPk extends AbstractIntPk
{
	private static final long serialVersionUID = 1L;

	public FilesPk(int id)
	{
		super(id);
	}
}

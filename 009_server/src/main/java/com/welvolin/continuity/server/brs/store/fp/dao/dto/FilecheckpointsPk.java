package com.welvolin.continuity.server.brs.store.fp.dao.dto;

/**
 * Primary key of a Filecheckpoints row: its ID.
 */
public class FilecheckpointsPk extends AbstractIntPk
{
	private static final long serialVersionUID = 1L;

	public FilecheckpointsPk(int id)
	{
		super(id);
	}
}

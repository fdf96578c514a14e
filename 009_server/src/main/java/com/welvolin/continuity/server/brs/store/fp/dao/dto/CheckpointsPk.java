package com.welvolin.continuity.server.brs.store.fp.dao.dto;

/**
 * Primary key of a Checkpoints row: its ID.
 */
public class CheckpointsPk extends AbstractIntPk
{
	private static final long serialVersionUID = 1L;

	public CheckpointsPk(int id)
	{
		super(id);
	}
}

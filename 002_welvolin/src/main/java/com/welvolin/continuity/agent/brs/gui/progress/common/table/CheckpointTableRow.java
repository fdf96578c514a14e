package com.welvolin.continuity.agent.brs.gui.progress.common.table;

import java.util.Date;

/**
 * One checkpoint of the progress table: its date, its status and whether it is the one being
 * worked on.
 */
public class CheckpointTableRow {

	private final Date date;

	private CheckpointTableRowStatus status;

	private boolean active;

	public CheckpointTableRow(Date date, CheckpointTableRowStatus status) {
		this.date = date;
		this.status = status;
	}

	public Date getDate() {
		return date;
	}

	public CheckpointTableRowStatus getStatus() {
		return status;
	}

	public void setStatus(CheckpointTableRowStatus status) {
		this.status = status;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}

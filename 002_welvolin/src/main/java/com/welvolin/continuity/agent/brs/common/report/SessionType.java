package com.welvolin.continuity.agent.brs.common.report;

import com.welvolin.continuity.agent.ui.ViewUtil;

/**
 * The kind of a reported session, stored by id in report_session.session_type.
 */
public enum SessionType {

	BACKUP(1, "reports.sessiontype.backup"),
	RESTORE(2, "reports.sessiontype.restore");

	private final int id;

	private final String messageKey;

	SessionType(int id, String messageKey) {
		this.id = id;
		this.messageKey = messageKey;
	}

	public int getId() {
		return id;
	}

	/**
	 * Returns null for an unknown id.
	 */
	public static SessionType parse(int id) {
		for (SessionType type : values()) {
			if (type.id == id) {
				return type;
			}
		}
		return null;
	}

	/**
	 * The localised name, shown in the report type combo.
	 */
	@Override
	public String toString() {
		return ViewUtil.getMessage(messageKey);
	}
}

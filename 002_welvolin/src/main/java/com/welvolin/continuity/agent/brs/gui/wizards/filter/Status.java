/*
 * Lifecycle of a staged row, deciding which storage call, if any, a commit makes.
 */
package com.welvolin.continuity.agent.brs.gui.wizards.filter;

public enum Status
{
	CURRENT,
	NEW,
	EDITED,
	DELETED;
}

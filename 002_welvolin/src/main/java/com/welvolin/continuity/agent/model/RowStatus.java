/*
 * Lists row lifecycle states; editing a LOADED row through ReadWriteRow.setValue makes it UPDATED.
 */
package com.welvolin.continuity.agent.model;

public enum RowStatus {
	NEW, LOADED, UPDATED, DELETED;
}

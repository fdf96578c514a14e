/*
 * Maps each per-file restore outcome to a numeric id, a FileRestoreStatus, a localized message, a
 * short display name and a FileRestoreEventReason. An outcome can be found by id, or by the
 * exception a file restore threw. Both lookups fall back to ERROR.
 */
package com.welvolin.continuity.agent.brs.restore.report;

import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.core.domain.event.FileRestoreEventReason;
import com.welvolin.continuity.core.exceptions.stdexceptions.OverwriteProhibitedException;

import java.io.IOException;

/*
1. Rebuild
2. Skipped
3. I/O error
4. Unknown Error
*/
public enum FileRestoreReason {

	/**
	 * Each id must equal its event reason's id, or the constructor throws when the enum is first
	 * loaded. Messages are looked up through ViewUtil at that same moment.
	 */
	REBUILD(11, FileRestoreStatus.COMPLETED, ViewUtil.getMessage("reports.FileRestoreReason.REBUILD"), null, "Rebuild", FileRestoreEventReason.REBUILD),
	SKIPPED(24, FileRestoreStatus.FAILED, ViewUtil.getMessage("reports.FileRestoreReason.SKIPPED"), OverwriteProhibitedException.class, "File skipped", FileRestoreEventReason.SKIPPED),
	IO_ERROR(25, FileRestoreStatus.FAILED, ViewUtil.getMessage("reports.FileRestoreReason.IO_ERROR"), IOException.class, "File IO error", FileRestoreEventReason.IO_ERROR),
	ERROR(31, FileRestoreStatus.ERROR, ViewUtil.getMessage("reports.FileRestoreReason.ERROR"), Exception.class, "Error", FileRestoreEventReason.ERROR);
	
	private int id;
	private FileRestoreStatus status;
	private String message;
	private String normalName;
	/**
	 * Exception type used by parse(Exception). It is null for REBUILD, so that reason never comes
	 * from an exception.
	 */
	private Class clazz;
	private FileRestoreEventReason eventReason;
	
	private FileRestoreReason(int id, FileRestoreStatus status, String message, Class clazz, String normalName, FileRestoreEventReason eventReason) {
		if ( message == null) throw new IllegalArgumentException("Message must be specified");
		// A mismatch makes the whole enum fail to initialize, not just this constant.
		if ( id != eventReason.getId() ) throw new IllegalArgumentException( String.format("Reason (%s) id (%s) must match status id (%s)", name(), id, eventReason.getId()) );
		this.id = id;
		this.status = status;
		this.message = message;
		this.clazz = clazz;
		this.normalName = normalName;
		this.eventReason = eventReason;
	}
	
	public int getId() {
		return id;
	}
	
	public String getMessage() {
		return message;
	}
	
	public FileRestoreStatus getStatus() {
		return status;
	}
	
	public FileRestoreEventReason getEventReason() {
		return eventReason;
	}
	
	public static FileRestoreReason parse(int id) {
		for (FileRestoreReason reason : values() ) {
			if ( reason.getId() == id ) return reason;
		}
		// Unknown ids, such as 0, become ERROR rather than null.
		return ERROR;
	}
	
	public static FileRestoreReason parse(Exception e) {
		if ( e != null ) {
			for (FileRestoreReason reason : values() ) {
				// Constants are checked in declaration order and the first match wins. ERROR
				// matches any Exception, so more specific reasons must stay above it. For example,
				// a FileNotFoundException is an IOException and yields IO_ERROR.
				if ( reason.clazz != null && reason.clazz.isInstance(e) ) return reason;
			}
		} 
		return ERROR;
	}
	
	@Override
	public String toString() {
		// Returns the fixed English name, not the localized message.
		return normalName;
	}
	
}

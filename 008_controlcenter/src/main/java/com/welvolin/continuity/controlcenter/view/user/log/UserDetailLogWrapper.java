/*
 * Flattens one file backup or restore event into fields ready for display: event type, status, the
 * file name split from its parent directory, the checkpoint, and localized status and reason
 * texts. The texts come from ViewUtil.getMessage, with keys built as "<enum simple name>.<constant
 * name>". Both constructors take the same steps and differ only in the type tag and in the reason
 * enum that prefixes the key. equals and hashCode use the same six fields and leave out the
 * localized status text.
 */
package com.welvolin.continuity.controlcenter.view.user.log;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.EventType;
import com.welvolin.continuity.core.domain.event.EventStatus;
import com.welvolin.continuity.core.domain.event.FileBackupEvent;
import com.welvolin.continuity.core.domain.event.FileBackupEventReason;
import com.welvolin.continuity.core.domain.event.FileRestoreEvent;
import com.welvolin.continuity.core.domain.event.FileRestoreEventReason;

import java.io.File;
import java.util.Date;

public class UserDetailLogWrapper
{
  private EventType eventType;
  private EventStatus eventStatus;
  private String status;
  private String reason;
  private String file;
  private String path;
  private Date checkPoint;
  
  public UserDetailLogWrapper(FileBackupEvent event)
  { 
    eventType = EventType.BACKUP;
    eventStatus = event.getStatus();
    // Name and parent directory both come from the same path, and a null path leaves both null;
    // for "/home/a/report.doc" file becomes "report.doc" and path becomes "/home/a".
    file = getFileNameFromPath(event.getFilePath());
    path = getFilePathFromPath(event.getFilePath());
    checkPoint = event.getCheckpoint();
    // The message lookup runs only when a status or reason is present, so a missing enum leaves
    // the matching text null rather than failing.
    if (event.getStatus() != null)
      status = ViewUtil.getMessage(EventStatus.class.getSimpleName() + "." 
                     + event.getStatus().name());
    if (event.getReason() != null)
      reason = ViewUtil.getMessage(FileBackupEventReason.class.getSimpleName() + "." 
                     + event.getReason().name());        
  }
  
  public UserDetailLogWrapper(FileRestoreEvent event) 
  {
    eventType = EventType.RESTORE;
    eventStatus = event.getStatus();
    file = getFileNameFromPath(event.getFilePath());
    path = getFilePathFromPath(event.getFilePath());
    checkPoint = event.getCheckpoint();
    if (event.getStatus() != null)
      status = ViewUtil.getMessage(EventStatus.class.getSimpleName() + "." 
                                   + event.getStatus().name());
    // Restore events build their reason key from FileRestoreEventReason, so the same constant name
    // can map to a different text than for a backup.
    if (event.getReason() != null)
      reason = ViewUtil.getMessage(FileRestoreEventReason.class.getSimpleName() 
                         + "." + event.getReason().name());    
  }
  
  /**
   * Takes the last name element through java.io.File, which does not touch the file system; a null
   * path returns null.
   */
  protected String getFileNameFromPath(String path)
  {
    if (path == null)
      return null;
    File file = new File(path);
    return file.getName();
  }
  
  /**
   * Returns null when the path has no parent, so a bare "report.doc" yields a null path.
   */
  protected String getFilePathFromPath(String path)
  {
    if (path == null)
      return null;
    File file = new File(path);
    return file.getParent();
  }

  public EventType getEventType()
  {
    return eventType;
  }

  public void setEventType(EventType eventType)
  {
    this.eventType = eventType;
  }

  public Date getCheckPoint()
  {
    return checkPoint;
  }

  public void setCheckPoint(Date checkPoint)
  {
    this.checkPoint = checkPoint;
  }

  public EventStatus getEventStatus()
  {
    return eventStatus;
  }

  public void setEventStatus(EventStatus eventStatus)
  {
    this.eventStatus = eventStatus;
  }

  public String getFile()
  {
    return file;
  }

  public void setFile(String file)
  {
    this.file = file;
  }

  public String getPath()
  {
    return path;
  }

  public void setPath(String path)
  {
    this.path = path;
  }

  public String getReason()
  {
    return reason;
  }

  public void setReason(String reason)
  {
    this.reason = reason;
  }

  public String getStatus()
  {
    return status;
  }

  public void setStatus(String status)
  {
    this.status = status;
  }
  
  /**
   * Compares event type, event status, reason, file, path and checkpoint.
   */
	public boolean equals(final Object object) 
	{
		if (!(object instanceof UserDetailLogWrapper))
			return false;
		UserDetailLogWrapper wrapper = (UserDetailLogWrapper) object;
    boolean eventType = this.eventType == wrapper.getEventType();
    boolean eventStatus = this.eventStatus == wrapper.getEventStatus();
    boolean reason = false;
    // Two null values count as equal. If only this side is null the flag stays false, and
    // otherwise String.equals decides, which is false when the other side is null.
    if ((this.reason == null) & (wrapper.getReason() == null))
      reason = true;
    else 
    	if (this.reason != null)
    		reason = this.reason.equals(wrapper.getReason());
    boolean file = false;
    if ((this.file == null) & (wrapper.getFile() == null))
    	file = true; 
    else 
    	if (this.file != null)
    		file = this.file.equals(wrapper.getFile());
    boolean path = false;
    if ( (this.path == null) & (wrapper.getPath() == null))
    	path = true; 
    else 
    	if (this.path != null)
    		path = this.path.equals(wrapper.getPath());
    // Checkpoints are compared with Date.equals, so they must match to the millisecond.
    boolean checkPoint = false;
    if ((this.checkPoint == null) & (wrapper.getCheckPoint() == null))
    	checkPoint = true; 
    else 
    	if (this.checkPoint != null)
    		checkPoint = this.checkPoint.equals(wrapper.getCheckPoint());
		// Every one of the six flags must hold for the wrappers to be equal.
		return eventType & eventStatus & reason & file & path & checkPoint;
	}
	
  
  public int hashCode() 
 	{

 		// Combines the same six fields that equals compares, with 31 as multiplier and 0 for a
 		// null field, so equal wrappers get equal hash codes.
 		int index = 7;
 		index = 31 * index + (null == eventType ? 0 : eventType.hashCode());
 		index = 31 * index + (null == eventStatus ? 0 : eventStatus.hashCode());
 		index = 31 * index + (null == reason ? 0 : reason.hashCode());
 		index = 31 * index + (null == file ? 0 : file.hashCode());
 		index = 31 * index + (null == path ? 0 : path.hashCode());
 		index = 31 * index + (null == checkPoint ? 0 : checkPoint.hashCode());
 		return index;
 	}
  
}

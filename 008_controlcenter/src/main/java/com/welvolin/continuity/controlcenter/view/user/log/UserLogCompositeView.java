/*
 * Turns a backup or restore session event into one row of summary data: times, status, localized
 * reason, total size, file counts, session id, host, operating system and IP addresses. A
 * UserCompositeView can also supply group and user names. setEvent does all the extraction,
 * choosing a branch by the event's runtime class; the constructors call it, and a later call
 * refreshes the derived fields. An event of any other class is stored but leaves the derived
 * fields unchanged. The selected flag is separate state held only for the view.
 */
package com.welvolin.continuity.controlcenter.view.user.log;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.EventType;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.event.BackupSessionEvent;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.EventStatus;
import com.welvolin.continuity.core.domain.event.RestoreSessionEvent;
import com.welvolin.continuity.core.domain.event.RestoreSessionEventReason;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class UserLogCompositeView
{
  private static final Logger log = Logger.getLogger(UserLogCompositeView.class);
  
  /**
   * Simple class names serve as message-key prefixes, giving keys such as
   * "BackupSessionEventReason.<constant name>".
   */
  private static final String BACKUP_REASON_CLASS = BackupSessionEventReason.class.getSimpleName();
  private static final String RESTORE_REASON_CLASS = RestoreSessionEventReason.class.getSimpleName();
  
  
  
  private String groupName;
  private String userName;

  private boolean selected;

  private Date startDate;
  private Date endDate;
  private EventStatus status;
  private String reason;
  private Event event;
  private long sizeTotal;
  private EventType eventType;
  private long sessionId;
  private long fileCountErrors;
  private long fileCountFailed;
  private long fileCountCompleted;
  private String hostName;
  private String operatingSystem;
  private List<String> ipAddresses;
  
  public UserLogCompositeView(Event event)
  {
    this.event = event;
    setEvent(event);
  }
  
  /**
   * Group and user name are copied once here, so the user must be non-null, and later changes to
   * the user are not seen.
   */
  public UserLogCompositeView(UserCompositeView user, Event event)
  {
    groupName = user.getGroupName();
    userName = user.getUserName();
    
    this.event = event;
    setEvent(event);
  }
  
  public boolean isSelected()
  {
    return selected;
  }
  
  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }
  
  public int getUserId()
  {
    // Reads through to the stored event rather than a copied field, so it needs an event to be
    // set.
    return event.getUserId();
  }
  
  public Date getEndDate()
  {
    return endDate;
  }
  
  public Event getEvent()
  {
    return event;
  }
  
  public void setEvent(Event event)
  {
    this.event = event;
    if (event instanceof BackupSessionEvent)
    {
      BackupSessionEvent bse = (BackupSessionEvent) event;
      this.startDate = bse.getStartTime();
      this.endDate = bse.getEndTime();
      this.status = bse.getStatus();
      // Backup size counts changed plus new data: 300 changed and 200 new give 500. Completed
      // files likewise add new and changed counts: 4 new and 6 changed give 10.
      this.sizeTotal = bse.getBackupSizeChanged() + bse.getBackupSizeNew();
      // The event must carry a reason, because name() is called on it with no null check.
      this.reason = ViewUtil.getMessage(BACKUP_REASON_CLASS + "." + bse.getReason().name());
      this.eventType = EventType.BACKUP;
      this.sessionId = bse.getSessionID();
      this.fileCountCompleted = bse.getFileCountNew() 
                                + bse.getFileCountChanged();
      this.fileCountErrors = bse.getFileCountError();
      this.fileCountFailed = bse.getFileCountFailed();
      this.hostName = bse.getHostName();
      this.operatingSystem = bse.getOs();
      // IPv4 entries come first and IPv6 entries are appended after them. convertToList always
      // returns a new mutable list, so addAll can extend it.
      this.ipAddresses = convertToList(bse.getIpAddressesV4());
      this.ipAddresses.addAll(convertToList(bse.getIpAddressesV6()));
    }
    else if (event instanceof RestoreSessionEvent)
    {
      RestoreSessionEvent rse = (RestoreSessionEvent) event;
      this.startDate = rse.getStartTime();
      this.endDate = rse.getEndTime();
      this.status = rse.getStatus();
      // A restore reports one size value, and its restored-file count is used as the completed
      // count.
      this.sizeTotal = rse.getSize();
      this.reason = ViewUtil.getMessage(RESTORE_REASON_CLASS + "." + rse.getReason().name());
      this.eventType = EventType.RESTORE;
      this.sessionId = rse.getSessionID();
      this.fileCountErrors = rse.getFileCountError();
      this.fileCountFailed = rse.getFileCountFailed();
      this.fileCountCompleted = rse.getFileCountRestored();
      this.hostName = rse.getHostName();
      this.operatingSystem = rse.getOs();
      this.ipAddresses = convertToList(rse.getIpAddressesV4());
      this.ipAddresses.addAll(convertToList(rse.getIpAddressesV6()));
    }
  }
  
  private List<String> convertToList(String value)
  {
    List<String> out = new ArrayList<String>();
    if (value != null)
    {
      StringTokenizer tok = new StringTokenizer(value, ",");
      while (tok.hasMoreTokens())
      {
        out.add(tok.nextToken());
      }
    }
    return out;
  }
  
  public String getReason()
  {
    return reason;
  }
  
  public Date getStartDate()
  {
    return startDate;
  }
  
  public EventStatus getStatus()
  {
    return status;
  }
  
  public long getSizeTotal()
  {
    return sizeTotal;
  }
  
  public EventType getEventType()
  {
	  return eventType;
  }
  
  public long getSessionId()
  {
	  return sessionId;
  }
  
  public long getFileCountCompleted()
  {
	  return fileCountCompleted;
  }
  
  public long getFileCountErrors()
  {
	  return fileCountErrors;
  }
  
  public long getFileCountFailed()
  {
	  return fileCountFailed;
  }
  
  public String getGroupName()
  {
    return groupName;
  }
  
  public void setGroupName(String groupName)
  {
    this.groupName = groupName;
  }
  
  public String getUserName()
  {
    return userName;
  }
  
  public void setUserName(String userName)
  {
    this.userName = userName;
  }
  
  /**
   * Returns the held list itself, or null when the event was neither a backup nor a restore
   * session event.
   */
  public List<String> getIpAddresses()
  {
    return ipAddresses;
  }
  
  public String getOperatingSystem()
  {
    return operatingSystem;
  }
  
  public String getHostName()
  {
    return hostName;
  }
}

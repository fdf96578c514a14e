/*
 * Groups one user's log entries with the table column specification and option view used to show
 * them. All values are stored as passed to the constructor, and the setters replace them.
 * getLogs(Class[]) returns a filtered copy of the entry list by event class and leaves the stored
 * list unchanged.
 */
package com.welvolin.continuity.controlcenter.view.user.log;

import com.welvolin.continuity.controlcenter.component.TableColumnSpec;
import com.welvolin.continuity.controlcenter.view.OptionView;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.event.Event;

import java.util.ArrayList;
import java.util.List;

public class UserLog
{
  private String id;
  private List<UserLogCompositeView> logs;
  private UserCompositeView user;
  private TableColumnSpec[] columnSpec;
  private OptionView optionView;
  
  public UserLog(String id, UserCompositeView user,
        List<UserLogCompositeView> events, 
        TableColumnSpec[] columnSpec, 
        OptionView optionView)
  {
    this.id = id;
    this.columnSpec = columnSpec;
    this.optionView = optionView;
    this.user = user;
    // The entry list is kept by reference, so later changes to the caller's list show through
    // getLogs().
    this.logs = events;
    
  }
  
  public String getId()
  {
    return this.id;
  }
  
  public int getUserId()
  {
    return 0;
  }
  
  public String getUserName()
  {
    return null;
  }
  
  public TableColumnSpec[] getColumnSpec()
  {
    return columnSpec;
  }
  
  public void setColumnSpec(TableColumnSpec[] columnSpec)
  {
    this.columnSpec = columnSpec;
  }
  
  public OptionView getOptionView()
  {
    return optionView;
  }
  
  public void setOptionView(OptionView optionView)
  {
    this.optionView = optionView;
  }
  
  public UserCompositeView getUser()
  {
    return user;
  }
  
  public void setUser(UserCompositeView user)
  {
    this.user = user;
  }
  
  public List<UserLogCompositeView> getLogs()
  {
    return logs;
  }
  
  /**
   * The outer loop runs over the classes, so results are grouped by class in the order given. An
   * entry matching several classes, such as a class and its superclass, appears once per match. An
   * empty array gives an empty list, and passing {BackupSessionEvent.class} keeps entries whose
   * event is that class or a subclass.
   */
  public List<UserLogCompositeView> getLogs(Class[] classes)
  {
    List<UserLogCompositeView> results = new ArrayList<UserLogCompositeView>();
    for (Class<Event> clas: classes)
      for (UserLogCompositeView log: logs)
        if (clas.isAssignableFrom(log.getEvent().getClass()))
          results.add(log);
    return results;
  }
  
  public void setLogs(List<UserLogCompositeView> logs)
  {
    this.logs = logs;
  }
}

/*
 * Opens the detail log for whichever user log row the selector currently reports. On execution the
 * command asks its CurrentObjectSelector for the current object. It wraps that object in a
 * UserDetailLog only if it is a UserLogCompositeView, then publishes a DisplayUserDetailLogEvent
 * through ApplicationContextUtils for other components to show.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.event.DisplayUserDetailLogEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.user.log.UserDetailLog;
import com.welvolin.continuity.controlcenter.view.user.log.UserLogCompositeView;

import org.springframework.richclient.command.ActionCommand;

public class ViewLastEventCommand extends ActionCommand {
   private CurrentObjectSelector selector;

   public ViewLastEventCommand(CurrentObjectSelector userLogSelector) {
      super("viewLastEventCommand");
      this.selector = userLogSelector;
   }
   
   public String getSecurityControllerId() {
      return "adminController";
   }

   public CurrentObjectSelector getSelector() {
      return selector;
   }

   public void setSelector(CurrentObjectSelector selector) {
      this.selector = selector;
   }

   /**
    * A null selector, or a current object of any other type (null included), ends execution
    * silently with no event published.
    */
   protected void doExecuteCommand() {
      if (selector == null) {
         return;
      }
      
      Object object = selector.retrieveCurrent();
      if (!(object instanceof UserLogCompositeView)) {
         return;
      }
      
      UserLogCompositeView view;
      UserDetailLog result;
      
      view = (UserLogCompositeView) object;
      result = new UserDetailLog(view);
      
      ApplicationContextUtils.publishEvent(new DisplayUserDetailLogEvent(result));
   }
}

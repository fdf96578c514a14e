/*
 * Opens the detail log for the user log entry picked by a CurrentObjectSelector. It wraps the
 * selected UserLogCompositeView in a UserDetailLog and publishes a DisplayUserDetailLogEvent
 * through ApplicationContextUtils.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.event.DisplayUserDetailLogEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.user.log.UserDetailLog;
import com.welvolin.continuity.controlcenter.view.user.log.UserLogCompositeView;

import org.springframework.richclient.command.ActionCommand;

public class UserDetailLogCommand extends ActionCommand
{
	private CurrentObjectSelector selector;
	
	public UserDetailLogCommand(CurrentObjectSelector userLogSelector)
    {
        super("userDetailLogCommand");
        this.selector = userLogSelector;
    }
    
	@Override
	public String getSecurityControllerId()
    {
    	return "adminController";
    }	

	public CurrentObjectSelector getSelector()
	{
		return selector;
	}

	public void setSelector(CurrentObjectSelector selector)
	{
		this.selector = selector;
	}


	@Override
	protected void doExecuteCommand()
	{
		// Neither the constructor nor the setter rejects null. A missing selector makes execution
		// do nothing, just as a current object that is not a UserLogCompositeView does.
		if (selector == null)
		{
			return;
		}
		Object object = selector.retrieveCurrent();
		
		if (!(object instanceof UserLogCompositeView))
		{
			return;
		}
		UserLogCompositeView view = (UserLogCompositeView)object;
		
		UserDetailLog result = new UserDetailLog(view);
		ApplicationContextUtils.publishEvent(new DisplayUserDetailLogEvent(result));
	}
	
}

/*
 * Starts a ShowUserSummaryReportExecutor for the UserLogCompositeView the selector currently
 * returns. A null selection, or an object of any other type, is ignored.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.view.user.log.UserLogCompositeView;

import org.springframework.richclient.command.ActionCommand;
import org.springframework.richclient.command.ActionCommandExecutor;

public class UserSummaryReportCommand extends ActionCommand
{
	private static String ID = "userSummaryReportCommand";

	private CurrentObjectSelector selector;

	public UserSummaryReportCommand(CurrentObjectSelector selector)
	{
		super(ID);
		// The constructor throws IllegalArgumentException for a null selector.
		if (selector == null)
		{
			throw new IllegalArgumentException("selector may not be null");
		}

		this.selector = selector;
	}

	public void setSelector(CurrentObjectSelector selector)
	{
		this.selector = selector;
	}

	public CurrentObjectSelector getSelector()
	{
		return selector;
	}

	@Override
	protected void doExecuteCommand()
	{
		Object object = selector.retrieveCurrent();
		if (object == null || !(object instanceof UserLogCompositeView))
		{
			return;
		}

		
		// A new executor is created on each run with the view picked at that moment, so no state
		// carries over from an earlier report.
		ActionCommandExecutor executor = new ShowUserSummaryReportExecutor((UserLogCompositeView)object);
		executor.execute();
	}
}

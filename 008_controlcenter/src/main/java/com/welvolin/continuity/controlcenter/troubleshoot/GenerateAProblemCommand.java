/*
 * Publishes an exception event on each execution, cycling through four prebuilt exceptions so that
 * error handling can be exercised.
 */
package com.welvolin.continuity.controlcenter.troubleshoot;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.view.policy.PolicyValidationException;

import java.awt.AWTException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.command.ActionCommand;

public class GenerateAProblemCommand extends ActionCommand {

	private List<Exception> throwables = new ArrayList<Exception>();
	/**
	 * Static, so the position is shared by every instance while each instance keeps its own list.
	 * It wraps to 0 at the list size, so the fifth execution publishes the
	 * IllegalArgumentException again, as the same object.
	 */
	private static int index = 0;

	public GenerateAProblemCommand() {
		throwables.add(new IllegalArgumentException("This is a non-critical runtime error"));
		throwables.add(new NullPointerException());
		throwables.add(new PolicyValidationException());
		throwables.add(new AWTException("This is critical error"));
		
	}

	@Override
	protected void doExecuteCommand() {
		if (index >= throwables.size()) {
			index = 0;
		}
		Application.instance().getApplicationContext().publishEvent(new ExceptionEvent(throwables.get(index++)));
	}

}

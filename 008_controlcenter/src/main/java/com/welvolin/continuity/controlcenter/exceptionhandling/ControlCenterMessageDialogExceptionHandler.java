/*
 * Shows an uncaught exception to the user in a Swing dialog and, depending on the shutdown policy,
 * closes the application. notifyUserAboutException moves the work onto the event dispatch thread,
 * doNotifyUserAboutException builds an ExceptionOptionPane with the buttons from getOptions and
 * the icon from resolveMessageType, and shutdownIfNecessary compares the chosen button label with
 * the shutdown labels. Button labels are looked up once from the message source and cached in
 * fields.
 */
package com.welvolin.continuity.controlcenter.exceptionhandling;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.springframework.richclient.application.Application;
import org.springframework.richclient.exceptionhandling.MessagesDialogExceptionHandler;
import org.springframework.richclient.exceptionhandling.ShutdownPolicy;

public class ControlCenterMessageDialogExceptionHandler extends MessagesDialogExceptionHandler
{
	private static final String DIALOG_EXCEPTION_HANDLER_KEY = "dialogExceptionHandler";
	private String none;
	private String askShutdown;
	private String askContinue;
	private String obligateShutdown;

	@Override
	public void notifyUserAboutException(final Thread thread, final Throwable throwable)
	{
		
		// Swing components must be built on the event dispatch thread; from any other thread the
		// dialog is queued with invokeLater and this call returns without waiting.
		if (SwingUtilities.isEventDispatchThread())
		{
			doNotifyUserAboutException(thread, throwable);
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					doNotifyUserAboutException(thread, throwable);
				}
			});
		}
	}

	private void doNotifyUserAboutException(final Thread thread, final Throwable throwable)
	{
		Object[] options = getOptions();
		
		Object selectedOption = "";
		// With policy NONE the throwable is not passed, so the pane shows only the message; ASK
		// and OBLIGATE also get the description and report buttons.
		if ( shutdownPolicy.equals(ShutdownPolicy.NONE) )
		{
			ExceptionOptionPane od = new ExceptionOptionPane( (String)createExceptionContent(throwable), resolveExceptionCaption(throwable), resolveMessageType(), options );
			selectedOption = od.showDialog();
		}
		else
		{
			ExceptionOptionPane od = new ExceptionOptionPane( (String)createExceptionContent(throwable), resolveExceptionCaption(throwable), resolveMessageType(), options , throwable ); 
			selectedOption = od.showDialog();
		}
		
		shutdownIfNecessary(selectedOption);
	}

	private void shutdownIfNecessary(Object option)
	{
		// The choice is matched by its label text, so the shutdown labels must differ from the
		// continue and none labels. A dialog closed without a choice (Escape or its close box)
		// answers no label and shuts nothing down.
		if (getAskShutdown().equals(option) || getObligateShutdown().equals(option))
		{
			logger.info("Shutting down due to uncaught exception.");
			// The finally block exits the VM with status 2 even when the application was never
			// loaded or close throws.
			try
			{
				if (Application.isLoaded())
				{
					Application.instance().close(true, 1);
				}
			}
			finally
			{
				System.exit(2);
			}
		}
	}

	private Object[] getOptions()
	{
		Object[] options;
		switch (shutdownPolicy)
		{
		case NONE:
			options = new String[] {getNone() };
			break;
		case ASK:
			// The first option becomes the pane's initial value, so under ASK shutdown is the
			// default button.
			options = new String[] { getAskShutdown(), getAskContinue() };
			break;
		case OBLIGATE:
			options = new String[] { getObligateShutdown() };
			break;
		default:
			throw new IllegalStateException("Unrecognized shutdownPolicy: " + shutdownPolicy);
		}
		return options;
	}

	private int resolveMessageType()
	{
		// Maps the inherited log level to a dialog icon: TRACE, DEBUG and INFO give information,
		// WARN warning, and every other level error.
		switch (logLevel)
		{
		case TRACE:
		case DEBUG:
		case INFO:
			return JOptionPane.INFORMATION_MESSAGE;
		case WARN:
			return JOptionPane.WARNING_MESSAGE;
		default:
			return JOptionPane.ERROR_MESSAGE;
		}
	}

	private String getNone()
	{
		// Labels are loaded lazily, with null meaning not yet loaded; the other label getters
		// follow the same pattern.
		if (none == null)
		{
			none = messageSourceAccessor.getMessage(DIALOG_EXCEPTION_HANDLER_KEY + ".none.ok");
		}
		return none;
	}

	private String getAskShutdown()
	{
		if (askShutdown == null)
		{
			askShutdown = messageSourceAccessor.getMessage(DIALOG_EXCEPTION_HANDLER_KEY + ".ask.shutdown");
		}
		return askShutdown;
	}

	private String getAskContinue()
	{
		if (askContinue == null)
		{
			askContinue = messageSourceAccessor.getMessage(DIALOG_EXCEPTION_HANDLER_KEY + ".ask.continue");
		}
		return askContinue;
	}

	private String getObligateShutdown()
	{
		if (obligateShutdown == null)
		{
			obligateShutdown = messageSourceAccessor.getMessage(DIALOG_EXCEPTION_HANDLER_KEY + ".obligate.shutdown");
		}
		return obligateShutdown;
	}
}

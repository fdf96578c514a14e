// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.exceptionhandling;

import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.MessageSource;
import org.springframework.context.NoSuchMessageException;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationServicesLocator;

/**
 * Handles uncaught exceptions: logs them and shows a dialog with the messages
 * "&lt;exception class&gt;.caption" / ".description" (or the exception's own message), then shuts
 * down as the shutdown policy says.
 */
public class MessagesDialogExceptionHandler implements Thread.UncaughtExceptionHandler {
    protected final Log logger = LogFactory.getLog(getClass());
    protected LogLevel logLevel = LogLevel.ERROR;
    protected ShutdownPolicy shutdownPolicy = ShutdownPolicy.ASK;
    protected MessageSourceAccessor messageSourceAccessor;

    public void setMessageSource(MessageSource messageSource) {
        this.messageSourceAccessor = new MessageSourceAccessor(messageSource);
    }

    /** Makes this the handler of all threads, the event dispatch thread included. */
    public void registerExceptionHandler() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void uncaughtException(Thread thread, Throwable throwable) {
        log(throwable);
        if (messageSourceAccessor == null) {
            MessageSource source = (MessageSource) ApplicationServicesLocator.findService(MessageSource.class);
            if (source != null) {
                setMessageSource(source);
            }
        }
        notifyUserAboutException(thread, throwable);
    }

    private void log(Throwable t) {
        String text = "Uncaught exception";
        switch (logLevel) {
        case TRACE:
            logger.trace(text, t);
            break;
        case DEBUG:
            logger.debug(text, t);
            break;
        case INFO:
            logger.info(text, t);
            break;
        case WARN:
            logger.warn(text, t);
            break;
        case FATAL:
            logger.fatal(text, t);
            break;
        default:
            logger.error(text, t);
        }
    }

    public void notifyUserAboutException(Thread thread, final Throwable throwable) {
        Runnable show = new Runnable() {
            public void run() {
                Object[] options = shutdownPolicy == ShutdownPolicy.ASK ? new Object[] {"Shut down", "Continue"}
                        : new Object[] {shutdownPolicy == ShutdownPolicy.OBLIGATE ? "Shut down" : "OK"};
                int choice = JOptionPane.showOptionDialog(parent(), createExceptionContent(throwable),
                        resolveExceptionCaption(throwable), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null,
                        options, options[0]);
                if (shutdownPolicy == ShutdownPolicy.OBLIGATE || (shutdownPolicy == ShutdownPolicy.ASK && choice == 0)) {
                    try {
                        if (Application.isLoaded()) {
                            Application.instance().close(true, 1);
                        }
                    } finally {
                        System.exit(1);
                    }
                }
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else {
            SwingUtilities.invokeLater(show);
        }
    }

    private static java.awt.Component parent() {
        return Application.isLoaded() && Application.instance().getActiveWindow() != null
                ? Application.instance().getActiveWindow().getControl() : null;
    }

    protected String resolveExceptionCaption(Throwable throwable) {
        return message(throwable, ".caption", throwable.getClass().getSimpleName());
    }

    protected Object createExceptionContent(Throwable throwable) {
        String fallback = throwable.getLocalizedMessage() != null ? throwable.getLocalizedMessage() : throwable.getClass().getName();
        return message(throwable, ".description", fallback);
    }

    private String message(Throwable throwable, String suffix, String fallback) {
        if (messageSourceAccessor != null) {
            for (Class c = throwable.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                try {
                    return messageSourceAccessor.getMessage(c.getName() + suffix, new Object[] {throwable.getMessage()},
                            Locale.getDefault());
                } catch (NoSuchMessageException e) {
                    // try the superclass
                }
            }
        }
        return fallback;
    }
}

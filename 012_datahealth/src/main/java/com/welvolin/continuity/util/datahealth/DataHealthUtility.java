/*
 * Command-line entry point for the health check. It loads properties from configuration.ini and
 * then from the arguments, and builds the Spring context. It then posts a StartupEvent on the
 * context's eventBus bean and starts the once-off job bean. An IllegalArgumentException prints the
 * error plus the list of valid keys, while any other exception prints only the error. Both paths
 * exit with status -1.
 */
package com.welvolin.continuity.util.datahealth;

import static com.welvolin.continuity.util.datahealth.Constants.CONFIG_FILE_NAME;
import static com.welvolin.continuity.util.datahealth.Constants.SPRING_CONTEXT_CONFIG_PATH;
import static com.welvolin.continuity.util.datahealth.Constants.VALID_PROPERTIES;

import com.welvolin.continuity.util.datahealth.event.StartupEvent;
import com.welvolin.continuity.util.datahealth.schedule.OnceOffJobRun;
import com.welvolin.continuity.util.datahealth.utils.ConfigUtils;
import com.welvolin.continuity.util.datahealth.utils.Msg;
import com.google.common.eventbus.EventBus;

import java.io.File;
import java.util.logging.Handler;
import java.util.logging.Logger;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class DataHealthUtility {

	static {
		// Keeps only the message (argument 5) and any throwable (argument 6) on each line. It is
		// set in the static initializer so it is in place before main builds anything that logs.
		System.setProperty("java.util.logging.SimpleFormatter.format", "%5$s%6$s%n");

		// Clean up root logger. Do it before anything else gets off the ground.
		Logger rootLogger = Logger.getLogger("");
		// remove all handlers from root logger
		Handler[] handlers = rootLogger.getHandlers();
		// Removing the root handlers drops the default console output. Handlers added later by the
		// application are not affected.
		for (Handler handler : handlers) {
			rootLogger.removeHandler(handler);
		}

	}

	public static void main(String[] args) {
		try {
			ConfigUtils.loadConfigProperties(new File(CONFIG_FILE_NAME));
			ConfigUtils.loadConfigProperties(args);

			ApplicationContext applicationContext = new ClassPathXmlApplicationContext(SPRING_CONTEXT_CONFIG_PATH);
			// Initial start-up. Uses the EventBus directly after application context has been initialised.
			EventBus eventBus = (EventBus) applicationContext.getBean("eventBus");
			// The startup event is posted before runOnce, so its subscribers act first.
			eventBus.post(new StartupEvent());

			OnceOffJobRun onceOffJobRun = (OnceOffJobRun) applicationContext.getBean("onceOffJobRun");
			onceOffJobRun.runOnce();
		} catch (IllegalArgumentException e) {
			// IllegalArgumentException is the path for bad configuration, so the valid keys are
			// listed as well.
			printError(e);
			printConfigOptions();

			System.exit(-1);
		} catch (Exception e) {
			printError(e);
			System.exit(-1);
		}
	}

	private static void printConfigOptions() {
		System.err.println(Msg.getString("msg.global.valid.configuration.options")); //$NON-NLS-1$
		for (String config : VALID_PROPERTIES) {
			System.err.println(String.format("\t %s=<value>", config)); //$NON-NLS-1$
		}
		System.err.println();
	}

	private static void printError(Exception e) {
		// Only the message is printed, not the stack trace, so a wrapped exception shows just its
		// outer message.
		String cause = e.getMessage();
		System.err.println(Msg.getString("err.global.error.occured", cause)); //$NON-NLS-1$
		System.err.println();
	}
}

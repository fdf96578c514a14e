/*
 * Looks up message texts by key from the deployment message bundle on the classpath, read as
 * UTF-8, and fills in the given arguments.
 */
package com.welvolin.continuity.server.deployment.util;

import java.util.Locale;

import org.springframework.context.support.ReloadableResourceBundleMessageSource;

public class DeploymentErrorUtil {

	/**
	 * Captured once when the class loads, so later changes to the JVM default locale are not
	 * picked up.
	 */
	private static final Locale LOCALE = Locale.getDefault();

	private static ReloadableResourceBundleMessageSource messageSource = new ReloadableResourceBundleMessageSource();

	static {
		messageSource.setBasename("classpath:com/welvolin/continuity/server/deployment/messages");
		messageSource.setDefaultEncoding("UTF-8");
	}

	public static String getMessage(String messageKey, Object... args) {
		return messageSource.getMessage(messageKey, args, LOCALE);
	}
}

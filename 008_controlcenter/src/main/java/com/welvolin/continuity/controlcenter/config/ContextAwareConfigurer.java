/*
 * Relays each ContextEvent published in the Spring application context to every ContextAware bean
 * by calling contextChanged with the event's context; all other events are ignored. Spring must
 * supply the application context before any event arrives.
 */
package com.welvolin.continuity.controlcenter.config;

import com.welvolin.continuity.controlcenter.event.ContextEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;

/**
 * Passes context events on to all context aware beans.
 */
public class ContextAwareConfigurer implements ApplicationListener, ApplicationContextAware {

	/** The Spring application context. */
	private ApplicationContext applicationContext;

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

	public void onApplicationEvent(ApplicationEvent event) {
		if (event instanceof ContextEvent) {
			ContextEvent e = (ContextEvent) event;
			List<Object> listeners = getListeners();
			for (Object object : listeners) {
				ContextAware listener = (ContextAware) object;
				listener.contextChanged(e.getContext());
			}
		}
	}

	protected List<Object> getListeners() {
		// The bean list is fetched anew for each event; only singleton beans are included, and
		// lazily initialised ones may be created to answer.
		Map<String, ContextAware> classes = this.applicationContext.getBeansOfType(ContextAware.class, false, true);
		return new ArrayList(classes.values());
	}

}

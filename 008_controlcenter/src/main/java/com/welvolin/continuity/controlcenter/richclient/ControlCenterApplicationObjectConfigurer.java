/*
 * Extends the default rich-client bean configuration so that, once the standard settings are
 * applied, any bean implementing ContextControllable is handed to the ContextController registered
 * under the id that bean reports. The controller map is injected through the setter, and a bean
 * whose id has no entry is switched off instead of being configured.
 */
package com.welvolin.continuity.controlcenter.richclient;

import com.welvolin.continuity.controlcenter.config.ContextControllable;
import com.welvolin.continuity.controlcenter.config.ContextController;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.richclient.application.config.DefaultApplicationObjectConfigurer;

public class ControlCenterApplicationObjectConfigurer extends DefaultApplicationObjectConfigurer {

    private static final Logger log = Logger.getLogger(ControlCenterApplicationObjectConfigurer.class);

    /**
     * Keyed by controller id; it starts empty, so until the setter supplies a map every
     * context-controllable bean gets disabled.
     */
    private Map<String, ContextController> contextControllers = new HashMap<String, ContextController>();

    public ControlCenterApplicationObjectConfigurer() {
        super();
    }

    public void setContextControllers(Map<String, ContextController> contextControllers) {
        this.contextControllers = contextControllers;
    }

    public Map<String, ContextController> getContextControllers() {
        return contextControllers;
    }

    /**
     * Runs the inherited configuration first, so the enabled-state handling below always comes
     * after the default configuration.
     */
    public void configure(Object bean, String beanName) {
        super.configure(bean, beanName);
        configureEnabled(bean, beanName);
    }

    private void configureEnabled(Object bean, String beanName) {
        if (bean instanceof ContextControllable) {
            ContextControllable controllable = (ContextControllable) bean;
            String id = controllable.getContextControllerId();
            if (log.isDebugEnabled()) {
                log.debug("Looking for context controller with id " + id);
            }
            ContextController controller = getContextControllers().get(id);
            if (log.isDebugEnabled()) {
                log.debug((controller == null ? "Could not find" : "Found") + " context controller with id " + id);
            }
            // A missing controller fails closed: for example, an id "admin" absent from the map
            // leaves the bean disabled rather than in its default state.
            if (controller == null) {
                if (log.isDebugEnabled()) {
                    log.debug("Setting enabled to false on bean " + beanName + " because the bean is context controllable but the context controller id " + id + " could not be found");
                }
                controllable.setEnabled(false);
            } else {
                controller.configure(controllable);
            }
        }
    }
}

/*
 * A Spring component that holds the shared EventBus and Config. Each create() call returns a new
 * ContainerProcessor, so no two processors share a container logger field.
 */
package com.welvolin.continuity.util.datahealth.container;

import com.welvolin.continuity.util.datahealth.Config;
import com.google.common.eventbus.EventBus;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ContainerProcessorFactory {
    private EventBus eventBus;
    private Config config;

    @Autowired
    public ContainerProcessorFactory(EventBus eventBus, Config config) {
        this.eventBus = eventBus;
        this.config = config;
    }

    public ContainerProcessor create() {
        return new ContainerProcessor(config, eventBus);
    }
}

// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application.event;

import org.springframework.context.ApplicationEvent;

/** An application event of a named type about one object. */
public class LifecycleApplicationEvent extends ApplicationEvent {
    private final String eventType;

    public LifecycleApplicationEvent(String eventType, Object source) {
        super(source);
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }

    public Object getObject() {
        return getSource();
    }
}

package com.welvolin.continuity.server.event;

import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.domain.event.EventType;
import java.util.List;

/**
 * Remote interface of RemoteEventServiceImpl, as the clients call it over HttpInvoker.
 */
public interface RemoteEventService {

    void queue(Event event);

    void queue(List<Event> events);

    Event getLatestEvent(int userId, EventType eventType);
}

/*
 * Contract for a store of pending events: add one, remove one by id, check whether any remain, and
 * list all queued events.
 */
package com.welvolin.continuity.agent.event;

import com.welvolin.continuity.core.domain.event.Event;

import java.util.List;

public interface EventQueue {

    public void queueEvent( Event event ) throws EventQueueException;
    
    public void removeEvent( Integer eventId ) throws EventQueueException;
    
    public boolean containsEvents() throws EventQueueException;

    public List<Event> getQueuedEvents() throws EventQueueException;

}

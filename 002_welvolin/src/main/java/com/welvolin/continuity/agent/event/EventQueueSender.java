/*
 * Drains the persistent event queue to a remote event service in batches. sendEvents checks the
 * queue, loads every queued event and groups them into lists of batchSize. Each full list, and any
 * remainder, goes out in one eventService.queue call, after which those events are deleted from
 * the local queue one by one. Deletion happens only after the remote call returns, so a failed
 * send leaves the events queued for the next sendEvents call. A connection failure is logged as a
 * warning and any other exception as an error; nothing propagates to the caller.
 */
package com.welvolin.continuity.agent.event;

import com.welvolin.continuity.core.domain.event.Event;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.server.event.RemoteEventService;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.remoting.RemoteConnectFailureException;

public class EventQueueSender {

    private Logger log = Logger.getLogger( EventQueueSender.class );
    private EventQueue eventQueue;
    private RemoteEventService eventService;
    private int batchSize;


    @Required
    public void setEventQueue( EventQueue eventQueue ) {
        this.eventQueue = eventQueue;
    }
    @Required
    public void setEventService( RemoteEventService eventService ) {
        this.eventService = eventService;
    }
    @Required
    public void setBatchSize( int batchSize ) {
        this.batchSize = batchSize;
    }

    
    public void sendEvents(){
        try {

            // Returns early when the queue is empty, which skips the fetch and its log line.
            if ( allEventsSent() ) return;

            processQueuedEvents( getQueuedEvents() );
            
        } catch (RemoteConnectFailureException e) {
            log.warn("Unable to send queued events at this time a server seems to " +
                    "be unavailable. Will try to re-send event on next backup/restore");
        } catch ( Exception e ) {
            log.error("Unable to send queued events",e);
        }
    }

    private void processQueuedEvents( List<Event> events ) {

        List<Event> batchedEvents = new ArrayList<Event>();
        for( Event event : events ){
            if( log.isDebugEnabled() )
                log.debug( "Sending message: " + event.getId() );

            batchedEvents.add( event );
            // Example: with batchSize 10 and 25 events, two batches of 10 are sent inside the loop
            // and the remaining 5 are sent after it.
            if( batchedEvents.size() >= batchSize ){
                //Queue the event
                queueEvents( batchedEvents );
                batchedEvents.clear();
            }
        }

        if( batchedEvents.size() > 0 )
            queueEvents( batchedEvents );

    }

    private List<Event> getQueuedEvents() throws EventQueueException {
        List<Event> events = eventQueue.getQueuedEvents();
        log.info( String.format("EventQueue contains '%d' events. Sending events...", events.size()) );
        return events;
    }

    private boolean allEventsSent() throws EventQueueException {
        if( ! eventQueue.containsEvents() ){
            log.info( "EventQueue doesn't contain any events" );
            return true;
        }

        return false;
    }

    private void queueEvents( List<Event> events ){
        List<Event> queuedEvents = new ArrayList<Event>();
        List<Integer> removedEvents = new ArrayList<Integer>();
        for( Event event : events ){
            // Take backup of id, then reset the id before sending
            int eventId = event.getId();
            // The original row id is kept in removedEvents while the object sent carries -1; the
            // same Event instances are modified, so they lose their local ids after this call.
            event.setId(-1);

            queuedEvents.add( event );
            // save the old values so we can delete after successfully queing
            removedEvents.add(eventId);
        }
        // send the events, then remove them from the event queue
        eventService.queue( queuedEvents );
        // If eventService.queue throws, this line is skipped and the batch stays queued. If a
        // delete fails after a successful send, ClientException stops the remaining deletions and
        // batches and is caught in sendEvents.
        removeEvents( removedEvents );
    }



    private void removeEvents( List<Integer> removedEvents ) {
        for( Integer eventId : removedEvents){
            try {
                eventQueue.removeEvent( eventId );
            } catch (EventQueueException e) {
                throw new ClientException("Unable to delete event from queue", e);
            }
        }
    }


}

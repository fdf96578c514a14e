package com.welvolin.continuity.server.deployment;

import com.welvolin.continuity.server.RESTBaseServlet;

/**
 * Receives the client call and forwards the request to the appropriate dispatcher.
 * 
 */
public class TaskServlet extends RESTBaseServlet {

    /**
     * Task notifications are not required to be secured.
     */
    @Override
    protected boolean mustBeSecured() {
        return false;
    };

    /**
     * All servlets must override this method to return only dispatchers allowed to operate in this mapping.
     */
    @Override
    protected Class[] getValidDispatchers() {
        return new Class[] { PackageDispatcher.class, TaskStartedDispatcher.class, TaskFailedDispatcher.class, TaskFinishedDispatcher.class,
                TaskControlDispatcher.class };
    };

}

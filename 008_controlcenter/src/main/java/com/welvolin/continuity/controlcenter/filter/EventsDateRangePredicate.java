package com.welvolin.continuity.controlcenter.filter;

import com.welvolin.continuity.server.user.RemoteUserService;

import java.util.Date;

/**
 * Base class for date range predicates that need the remote user service to
 * retrieve events.
 * 
 */
public abstract class EventsDateRangePredicate extends DateRangePredicate {

    /**
     * Read through getUserService at each evaluation, so a service set later by setUserService
     * applies to later evaluations.
     */
    private RemoteUserService userService;

    /**
     * Public constructor
     * 
     * @param userService
     * @param startDate
     * @param endDate
     */
    public EventsDateRangePredicate( RemoteUserService userService, Date startDate, Date endDate ) {
        super( startDate, endDate );
        this.userService = userService;
    }

    public RemoteUserService getUserService() {
        return userService;
    }

    public void setUserService( RemoteUserService userService ) {
        this.userService = userService;
    }
}

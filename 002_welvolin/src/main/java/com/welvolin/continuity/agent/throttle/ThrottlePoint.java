package com.welvolin.continuity.agent.throttle;

/**
 * Used to mark places where throttling is possible; the throttling aspect looks for join points with 
 * this annotation.
 * 
 */
public @interface ThrottlePoint {
    
    
}

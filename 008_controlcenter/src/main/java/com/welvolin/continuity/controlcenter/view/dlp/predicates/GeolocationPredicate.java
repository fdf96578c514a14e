/*
 * Accepts a UserCompositeView only when geolocation is enabled on it, as a Commons Collections
 * predicate; null and objects of any other type are rejected.
 */
package com.welvolin.continuity.controlcenter.view.dlp.predicates;

import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;

import org.apache.commons.collections.Predicate;

public class GeolocationPredicate implements Predicate {
    public boolean evaluate(Object object) {
        if (object instanceof UserCompositeView) {
            UserCompositeView user = (UserCompositeView) object;
            return user.isGeolocationEnabled();
        }
        return false;
    }
}

package com.welvolin.continuity.common.geolocate;

/**
 * The control center's geolocation bean. The user profile view looks it up; the location itself
 * is found by the geolocation web page it opens with the user's access points, so the bean has no
 * operations of its own.
 */
public class GeoLocateService {
}

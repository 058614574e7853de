/*
 * Copies latitude, longitude and the provider name out of an Android Location into a plain holder
 * that AdUtils hands to the ad macros.
 */
package com.bs.btmx.e;

import android.location.Location;

public class LocationInfo {
    public double lat, lon;
    public String provider;

    /**
     * Null when there is no last known location.
     */
    public static LocationInfo fromLocation(Location location, String provider) {
        if (location == null) {
            return null;
        }
        LocationInfo info = new LocationInfo();
        info.lat = location.getLatitude();
        info.lon = location.getLongitude();
        info.provider = provider;
        return info;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    @Override
    public String toString() {
        // Formats as provider:lat,lon, for example gps:31.2,121.5. A null provider prints as null.
        return provider + ":" + lat + "," + lon;
    }
}

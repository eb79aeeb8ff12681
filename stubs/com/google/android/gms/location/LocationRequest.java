// Stand-in for Play services' location request (see README): only the update interval.
package com.google.android.gms.location;

public final class LocationRequest {
    private long interval = 60 * 60 * 1000L;

    private LocationRequest() {
    }

    /** Interval defaults to one hour. */
    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        if (millis < 0) throw new IllegalArgumentException("invalid interval: " + millis);
        this.interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}

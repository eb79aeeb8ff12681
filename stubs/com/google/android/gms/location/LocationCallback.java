// Stand-in for Play services' location callback (see README): override onLocationResult to get fixes.
package com.google.android.gms.location;

public class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}

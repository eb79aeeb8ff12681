// Stand-in for Google Maps' map-ready callback (see README): called once the fragment's map exists.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

// Stand-in for Google Maps' bitmap descriptor (see README): it holds the icon's resource id, decodes nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}

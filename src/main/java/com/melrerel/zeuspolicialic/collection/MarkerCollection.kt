package com.melrerel.zeuspolicialic.collection

import com.google.android.gms.maps.model.Marker

/**
 * The alert markers now on the map, keyed by the alert id each marker carries in its tag.
 */
object MarkerCollection {

    private val markers = LinkedHashMap<String, Marker>()

    fun insertMarker(marker: Marker) {
        markers[marker.tag.toString()] = marker
    }

    fun allMarkers(): List<Marker> = markers.values.toList()

    fun getMarker(id: String): Marker? = markers[id]

    /**
     * Takes the marker off the map too; an unknown id does nothing.
     */
    fun removeMarker(id: String) {
        markers.remove(id)?.remove()
    }
}

/*
 * Builds camera moves and marker options for the map: one camera preset and one factory per marker
 * kind. Each factory loads its icon through getMarkerOptions at the given position and sets the
 * marker flat, so it lies on the map surface and turns with it when the map rotates or tilts. A
 * few factories also centre the icon on the point. Nothing is kept between calls, so each call
 * returns a new MarkerOptions that the caller can still change before adding it.
 */
package com.melrerel.zeuspolicialic.helpers

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.melrerel.zeuspolicialic.R

class GoogleMapHelper {

    /**
     * Returns an update for the caller to apply with moveCamera or animateCamera; the target is
     * centred at zoom 18 with a 25 degree tilt.
     */
    fun buildCameraUpdate(latLng: LatLng): CameraUpdate {
        val cameraPosition = CameraPosition.Builder().target(latLng).tilt(TILT_LEVEL.toFloat()).zoom(ZOOM_LEVEL.toFloat()).build()
        return CameraUpdateFactory.newCameraPosition(cameraPosition)
    }

    fun getDriverMarkerOptionsInforma(position: LatLng): MarkerOptions {
        val markerOptions = getMarkerOptions(R.mipmap.informa_mar_icon, position)
        markerOptions.flat(true)

        return markerOptions
    }

    /**
     * An anchor of (0.5, 0.5) puts the icon's centre on the position instead of the default
     * bottom-centre; the Motopnp and Patrulleropnp factories below do the same.
     */
    fun getDriverMarkerOptionsAlerta(position: LatLng): MarkerOptions {
        val markerOptions = getMarkerOptions(R.mipmap.apie_mar_icon, position)
        markerOptions.flat(true)
        markerOptions.anchor(0.5f, 0.5f)
        return markerOptions
    }

    fun getDriverMarkerOptionsMotopnp(position: LatLng): MarkerOptions {
        val markerOptions = getMarkerOptions(R.drawable.ic_motopnp, position)
        markerOptions.flat(true)
        markerOptions.anchor(0.5f, 0.5f)
        return markerOptions
    }

    fun getDriverMarkerOptionsPatrulleropnp(position: LatLng): MarkerOptions {
        val markerOptions = getMarkerOptions(R.drawable.ic_patrupnp, position)
        markerOptions.flat(true)
        markerOptions.anchor(0.5f, 0.5f)
        return markerOptions
    }

    fun getDriverMarkerOptionsTransito(position: LatLng): MarkerOptions {
        val markerOptions = getMarkerOptions(R.mipmap.accidente_mar_icon, position)
        markerOptions.flat(true)
        return markerOptions
    }

    fun getDriverMarkerOptionsRobo(position: LatLng): MarkerOptions {
        val markerOptions = getMarkerOptions(R.mipmap.robo_mar_icon, position)
        markerOptions.flat(true)
        return markerOptions
    }

    fun getDriverMarkerOptionsViolencia(position: LatLng): MarkerOptions {
        val markerOptions = getMarkerOptions(R.mipmap.violencia_mar_icon, position)
        markerOptions.flat(true)
        return markerOptions
    }

    fun getDriverMarkerOptionsCasa(position: LatLng): MarkerOptions {
        val markerOptions = getMarkerOptions(R.mipmap.casa_mar_icon, position)
        markerOptions.flat(true)
        return markerOptions
    }

    fun getDriverMarkerOptionsNegocio(position: LatLng): MarkerOptions {
        val markerOptions = getMarkerOptions(R.mipmap.neg_mar_icon, position)
        markerOptions.flat(true)
        return markerOptions
    }

    fun getDriverMarkerOptionsDrogas(position: LatLng): MarkerOptions {
        val markerOptions = getMarkerOptions(R.mipmap.drogas_mar_icon, position)
        markerOptions.flat(true)
        return markerOptions
    }

    fun getDriverMarkerOptionsHomicidio(position: LatLng): MarkerOptions {
        val markerOptions = getMarkerOptions(R.mipmap.muerte_mar_icon, position)
        markerOptions.flat(true)
        return markerOptions
    }

    fun getDriverMarkerOptionsVehiculo(position: LatLng): MarkerOptions {
        val markerOptions = getMarkerOptions(R.mipmap.motrobo_mar_icon, position)
        markerOptions.flat(true)
        return markerOptions
    }

    /**
     * Uses the same icon as getDriverMarkerOptionsAlerta but keeps the default anchor, so the
     * icon's bottom-centre, not its middle, sits on the point.
     */
    fun getDriverMarkerOptionsPie(position: LatLng): MarkerOptions {
        val markerOptions = getMarkerOptions(R.mipmap.apie_mar_icon, position)
        markerOptions.flat(true)
        return markerOptions
    }

    /**
     * Every factory above relies on this to wrap the resource id in a bitmap descriptor and set
     * the position, which leaves flat and anchor to the caller.
     */
    private fun getMarkerOptions(drawable: Int, position: LatLng): MarkerOptions {
        return MarkerOptions().icon(BitmapDescriptorFactory.fromResource(drawable))
                .position(position)
    }

    companion object {
        /**
         * buildCameraUpdate uses this tilt, in degrees from vertical, and this zoom level,
         * converting both to Float.
         */
        private val TILT_LEVEL = 25
        private val ZOOM_LEVEL = 18
    }

}

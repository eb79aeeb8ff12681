/*
 * Finds a point a given fraction of the way along the great-circle arc between two map
 * coordinates. Spherical converts both points to radians, gets their central angle with the
 * haversine formula, then weights the two points' unit vectors by slerp factors and turns the
 * summed vector back into degrees.
 */
package com.melrerel.zeuspolicialic.interfaces

import com.google.android.gms.maps.model.LatLng

interface LatLngInterpolator {


    fun interpolate(fraction: Float, a: LatLng, b: LatLng): LatLng


    class Spherical : LatLngInterpolator {

        override fun interpolate(fraction: Float, a: LatLng, b: LatLng): LatLng {
            // Spherical linear interpolation (slerp)
            val radLat1 = Math.toRadians(a.latitude)
            val radLng1 = Math.toRadians(a.longitude)
            val radLat2 = Math.toRadians(b.latitude)
            val radLng2 = Math.toRadians(b.longitude)
            val cosLat1 = Math.cos(radLat1)
            val cosLat2 = Math.cos(radLat2)
            val sinLat1 = Math.sin(radLat1)
            val sinLat2 = Math.sin(radLat2)
            val cosLng1 = Math.cos(radLng1)
            val cosLng2 = Math.cos(radLng2)
            val sinLng1 = Math.sin(radLng1)
            val sinLng2 = Math.sin(radLng2)
            val delta = computeAngleBetween(radLat1, radLng1, radLat2, radLng2)
            val sinDelta = Math.sin(delta)

            // Points closer than about 1E-6 radians, or exactly opposite on the globe, give a
            // near-zero sine; returning a avoids dividing by it.
            if (sinDelta < 1E-6) {
                return a
            }

            // At fraction 0, f1 is 1 and f2 is 0, so the result is a; at 1 it is b; fraction is
            // not clamped, so values outside 0..1 extrapolate along the same arc.
            val f1 = Math.sin((1 - fraction) * delta) / sinDelta
            val f2 = Math.sin(fraction.toDouble() * delta) / sinDelta

            val x = f1 * cosLat1 * cosLng1 + f2 * cosLat2 * cosLng2
            val y = f1 * cosLat1 * sinLng1 + f2 * cosLat2 * sinLng2
            val z = f1 * sinLat1 + f2 * sinLat2

            val lat = Math.atan2(z, Math.sqrt(x * x + y * y))
            val lng = Math.atan2(y, x)

            return LatLng(Math.toDegrees(lat), Math.toDegrees(lng))
        }


        private fun computeAngleBetween(fromLat: Double, fromLng: Double, toLat: Double, toLng: Double): Double {
            // Haversine's formula
            val dLat = fromLat - toLat
            val dLng = fromLng - toLng
            return 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2.0) +
                    Math.cos(fromLat) * Math.cos(toLat) * Math.pow(Math.sin(dLng / 2), 2.0)))
        }
    }
}

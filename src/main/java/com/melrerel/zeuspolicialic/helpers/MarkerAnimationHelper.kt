/*
 * Moves a marker to a target over two seconds by posting one Runnable again about every 16 ms.
 * Each run places the marker at an eased fraction of the way between the fixed start and the end,
 * using the caller's LatLngInterpolator.
 */
package com.melrerel.zeuspolicialic.helpers

import android.os.Handler
import android.os.SystemClock
import android.view.animation.AccelerateDecelerateInterpolator
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.melrerel.zeuspolicialic.interfaces.LatLngInterpolator

object MarkerAnimationHelper {

    // Make driver marker move from start to end
    fun animateMarkerToGB(marker: Marker, finalPosition: LatLng, latLngInterpolator: LatLngInterpolator) {
        val startPosition = marker.position
        // Handler() uses the calling thread's Looper, so callers must be on a Looper thread such
        // as the main thread.
        val handler = Handler()
        val start = SystemClock.uptimeMillis()
        val interpolator = AccelerateDecelerateInterpolator()
        val durationInMs = 2000f

        handler.post(object : Runnable {
            var elapsed: Long = 0
            var t: Float = 0f
            var v: Float = 0f

            override fun run() {
                // Calculate progress using interpolator
                elapsed = SystemClock.uptimeMillis() - start
                t = elapsed / durationInMs
                // Eases the linear progress: at 500 ms t is 0.25 and v about 0.146, and at 1000 ms
                // both are 0.5.
                v = interpolator.getInterpolation(t)

                marker.position = latLngInterpolator.interpolate(v, startPosition, finalPosition)

                // Repeat till progress is complete.
                if (t < 1) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16)
                }
            }
        })
    }
}

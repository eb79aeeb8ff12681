/*
 * Stateless helpers that report whether the device is ready to track location, and that build the
 * location request and a one-button dialog used around that. Each check compares a platform result
 * with its success constant, so any other status reads as false.
 */
package com.melrerel.zeuspolicialic.helpers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationRequest
import com.melrerel.zeuspolicialic.interfaces.IPositiveNegativeListener

class UiHelper {

    /**
     * Location updates every 3 seconds.
     */
    fun getLocationRequest(): LocationRequest = LocationRequest.create().setInterval(3000)

    /**
     * Any status other than SUCCESS returns false, including ones the user could resolve by
     * updating Play services.
     */
    fun isPlayServicesAvailable(context: Context): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    /**
     * Only fine location is checked, so a grant of coarse location alone yields false.
     */
    fun isHaveLocationPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * Whether the GPS provider is switched on.
     */
    fun isLocationProviderEnabled(context: Context): Boolean =
        (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)

    /**
     * Only a positive button is set, so the dialog calls the listener only through onPositive from
     * that button. When cancelable is true, dismissing it with back or an outside touch calls
     * nothing on the listener.
     */
    fun showPositiveDialogWithListener(context: Context, title: String, content: String,
                                       listener: IPositiveNegativeListener, positiveText: String, cancelable: Boolean) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(content)
            .setCancelable(cancelable)
            .setPositiveButton(positiveText) { _, _ -> listener.onPositive() }
            .show()
    }
}

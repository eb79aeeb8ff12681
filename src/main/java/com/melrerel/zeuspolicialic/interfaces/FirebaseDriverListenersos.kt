/*
 * Callbacks receiving a Driver on update, removal, or through onDriverSos.
 */
package com.melrerel.zeuspolicialic.interfaces

import com.melrerel.zeuspolicialic.model.Driver

interface FirebaseDriverListenersos {

    fun onDriverUpdated(driver: Driver)
    fun onDriverRemoved(driver: Driver)
    fun onDriverSos(driver: Driver)
}

/*
 * Callbacks receiving a Driver when one is added, updated or removed.
 */
package com.melrerel.zeuspolicialic.interfaces

import com.melrerel.zeuspolicialic.model.Driver

interface FirebaseDriverListener {

    fun onDriverUpdated(driver: Driver)
    fun onDriverRemoved(driver: Driver)
    fun onDriverAdded(driver: Driver)
}

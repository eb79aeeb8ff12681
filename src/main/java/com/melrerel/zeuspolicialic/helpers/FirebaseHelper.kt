/*
 * Writes or deletes one node under Alertas_Policiales, keyed by the id given to the constructor;
 * every call on an instance touches that same node.
 */
package com.melrerel.zeuspolicialic.helpers

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.melrerel.zeuspolicialic.model.Driver
import com.melrerel.zeuspolicialic.model.DriverEnvio

class FirebaseHelper(id: String) {

    private val onlineDriverDatabaseReference: DatabaseReference

    init {
        this.onlineDriverDatabaseReference = FirebaseDatabase.getInstance().reference
                .child(ONLINE_DRIVERS).child(id)
    }

    /**
     * setValue replaces the whole node, so any field from an earlier Driver or DriverEnvio write
     * that the new object lacks is removed.
     */
    fun updateDriver(driver: Driver) {
        this.onlineDriverDatabaseReference.setValue(driver)
    }

    fun updateDriver(driverEnvio: DriverEnvio) {
        this.onlineDriverDatabaseReference.setValue(driverEnvio)
    }

    fun deleteDriver() {
        this.onlineDriverDatabaseReference.removeValue()
    }

    companion object {
        private val ONLINE_DRIVERS = "Alertas_Policiales"
    }
}

/*
 * Turns child events from a database listener into Driver objects and passes additions, changes
 * and removals to the FirebaseDriverListener given at construction. Moves and cancellations are
 * not passed on.
 */
package com.melrerel.zeuspolicialic.helpers

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.melrerel.zeuspolicialic.interfaces.FirebaseDriverListener
import com.melrerel.zeuspolicialic.model.Driver

class FirebaseEventListenerHelper(private val firebaseDriverListener: FirebaseDriverListener) : ChildEventListener {

    override fun onChildAdded(dataSnapshot: DataSnapshot, previousChildName: String?) {
        // Fields are mapped by name onto Driver; the !! throws if the snapshot holds no value.
        val driver = dataSnapshot.getValue(Driver::class.java)!!
        firebaseDriverListener.onDriverAdded(driver)
    }

    override fun onChildChanged(dataSnapshot: DataSnapshot, previousChildName: String?) {
        val driver = dataSnapshot.getValue(Driver::class.java)!!
        firebaseDriverListener.onDriverUpdated(driver)
    }

    override fun onChildRemoved(dataSnapshot: DataSnapshot) {
        // A removed child's snapshot still holds its last data, so the listener gets the driver as
        // it was before deletion.
        val driver = dataSnapshot.getValue(Driver::class.java)!!
        firebaseDriverListener.onDriverRemoved(driver)
    }

    override fun onChildMoved(dataSnapshot: DataSnapshot, previousChildName: String?) {

    }

    override fun onCancelled(databaseError: DatabaseError) {

    }
}

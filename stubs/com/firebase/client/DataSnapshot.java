// Stand-in for the legacy Firebase client snapshot, wrapping the database stand-in's snapshot.
package com.firebase.client;

public class DataSnapshot {
    private final com.google.firebase.database.DataSnapshot snap;

    DataSnapshot(com.google.firebase.database.DataSnapshot snap) {
        this.snap = snap;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(snap.child(path));
    }

    public <T> T getValue(Class<T> cls) {
        return snap.getValue(cls);
    }
}

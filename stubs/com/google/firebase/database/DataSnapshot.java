// Stand-in for the Firebase Realtime Database snapshot: an unchanging node of the in-process tree.
package com.google.firebase.database;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public DataSnapshot child(String path) {
        String[] p = FirebaseDatabase.join(new String[0], path);
        return new DataSnapshot(p.length == 0 ? key : FirebaseDatabase.keyOf(p),
                FirebaseDatabase.nodeAt(value, p));
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return key;
    }

    /**
     * Mapped by Gson; the real mapper also uses setters and requires a no-argument constructor.
     */
    public <T> T getValue(Class<T> cls) {
        if (value == null) return null;
        return FirebaseDatabase.GSON.fromJson(FirebaseDatabase.GSON.toJsonTree(value), cls);
    }
}

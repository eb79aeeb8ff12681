// Stand-in for the legacy Firebase client reference, over the in-process database stand-in.
package com.firebase.client;

import android.content.Context;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import java.util.Map;
import java.util.HashMap;

public class Firebase {
    /** The database stand-in's listener that stands for each listener added here. */
    private static final Map<ChildEventListener, com.google.firebase.database.ChildEventListener> WRAPPED = new HashMap<>();
    private final DatabaseReference ref;

    /** The URL is ignored: every Firebase starts at the root of the one in-process tree. */
    public Firebase(String url) {
        this(FirebaseDatabase.getInstance().getReference());
    }

    private Firebase(DatabaseReference ref) {
        this.ref = ref;
    }

    /**
     * The empty body keeps no context. The legacy client needed this call, with a context, before
     * use; in this stub nothing depends on it.
     */
    public static void setAndroidContext(Context context) {
    }

    public Firebase child(String path) {
        return new Firebase(ref.child(path));
    }

    public ChildEventListener addChildEventListener(final ChildEventListener l) {
        WRAPPED.put(l, ref.addChildEventListener(new com.google.firebase.database.ChildEventListener() {
            public void onChildAdded(com.google.firebase.database.DataSnapshot s, String prev) {
                l.onChildAdded(new DataSnapshot(s), prev);
            }

            public void onChildChanged(com.google.firebase.database.DataSnapshot s, String prev) {
                l.onChildChanged(new DataSnapshot(s), prev);
            }

            public void onChildRemoved(com.google.firebase.database.DataSnapshot s) {
                l.onChildRemoved(new DataSnapshot(s));
            }

            public void onChildMoved(com.google.firebase.database.DataSnapshot s, String prev) {
                l.onChildMoved(new DataSnapshot(s), prev);
            }

            public void onCancelled(DatabaseError e) {
                l.onCancelled(new FirebaseError(e.getMessage()));
            }
        }));
        return l;
    }

    public void removeEventListener(ChildEventListener l) {
        com.google.firebase.database.ChildEventListener wrapped = WRAPPED.remove(l);
        if (wrapped != null) ref.removeEventListener(wrapped);
    }
}

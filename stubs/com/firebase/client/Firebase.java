// Stand-in for the legacy Firebase client reference, over the in-process database stand-in.
package com.firebase.client;

import android.content.Context;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class Firebase {
    private final DatabaseReference ref;

    /** The URL is ignored: every Firebase starts at the root of the one in-process tree. */
    public Firebase(String url) {
        this(FirebaseDatabase.getInstance().getReference());
    }

    private Firebase(DatabaseReference ref) {
        this.ref = ref;
    }

    public static void setAndroidContext(Context context) {
    }

    public Firebase child(String path) {
        return new Firebase(ref.child(path));
    }

    public ChildEventListener addChildEventListener(final ChildEventListener l) {
        ref.addChildEventListener(new com.google.firebase.database.ChildEventListener() {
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
        });
        return l;
    }
}

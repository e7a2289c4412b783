// Stand-in for Firebase App Indexing's FirebaseAppIndex, which is not served here: it keeps the
// pages it is sent, so that a test can read them, and reports each update done.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAppIndex {

    private static FirebaseAppIndex instance;

    /** The pages updated, in order. */
    public final List<Indexable> updated = new ArrayList<Indexable>();

    private FirebaseAppIndex() {
    }

    public static synchronized FirebaseAppIndex getInstance() {
        if (instance == null) {
            instance = new FirebaseAppIndex();
        }
        return instance;
    }

    public synchronized Task<Void> update(Indexable indexable) {
        updated.add(indexable);
        return Tasks.forResult(null);
    }
}

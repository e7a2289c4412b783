// Stand-in for Firebase App Indexing's FirebaseUserActions, which is not served here: it keeps the
// actions started and ended, so that a test can read them, and reports each call done.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUserActions {

    private static FirebaseUserActions instance;

    /** Actions started, in order. */
    public final List<Action> started = new ArrayList<Action>();
    /** Actions ended, in order. */
    public final List<Action> ended = new ArrayList<Action>();

    private FirebaseUserActions() {
    }

    public static synchronized FirebaseUserActions getInstance() {
        if (instance == null) {
            instance = new FirebaseUserActions();
        }
        return instance;
    }

    public synchronized Task<Void> start(Action action) {
        started.add(action);
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> end(Action action) {
        ended.add(action);
        return Tasks.forResult(null);
    }
}

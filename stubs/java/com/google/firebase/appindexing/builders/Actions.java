// Stand-in for Firebase App Indexing's Actions, which is not served here: it makes the actions
// handed to FirebaseUserActions.
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Action;

public class Actions {

    private Actions() {
    }

    /** A user viewing the page with this name and url. */
    public static Action newView(String name, String url) {
        return new Action("view", name, url);
    }
}

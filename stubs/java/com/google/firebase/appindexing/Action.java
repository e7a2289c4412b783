// Stand-in for Firebase App Indexing's Action, which is not served here: what a user does on a
// page (its type, the page's name and url), as handed to FirebaseUserActions.
package com.google.firebase.appindexing;

public class Action {

    public final String type;
    public final String name;
    public final String url;

    public Action(String type, String name, String url) {
        this.type = type;
        this.name = name;
        this.url = url;
    }
}

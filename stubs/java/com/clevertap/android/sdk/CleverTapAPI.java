// Stand-in for CleverTap's CleverTapAPI, which is not served here: it keeps the events and the
// profile it is sent in memory, so that a test can read them, and sends nothing anywhere.
package com.clevertap.android.sdk;

import android.content.Context;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CleverTapAPI {

    private static CleverTapAPI instance;

    public final Events event = new Events();
    public final Profile profile = new Profile();
    public boolean personalizationEnabled;

    private CleverTapAPI() {
    }

    /**
     * Declares what the service throws when the app's account keys or permissions are missing;
     * this stand-in needs neither, so it never throws.
     */
    public static synchronized CleverTapAPI getInstance(Context context)
            throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        if (instance == null) {
            instance = new CleverTapAPI();
        }
        return instance;
    }

    public void enablePersonalization() {
        personalizationEnabled = true;
    }

    public static class Events {

        /** Names of the events pushed, in order. */
        public final List<String> pushed = new ArrayList<String>();

        public synchronized void push(String eventName) {
            pushed.add(eventName);
        }
    }

    public static class Profile {

        /** The profile as it stands: each push adds its keys, replacing older values. */
        public final Map<String, Object> values = new HashMap<String, Object>();

        public synchronized void push(Map<String, Object> update) {
            values.putAll(update);
        }
    }
}

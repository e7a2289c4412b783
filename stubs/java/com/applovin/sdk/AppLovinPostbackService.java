// Stand-in for the AppLovin SDK, which is not served here: a postback service that records the
// URLs it is asked to send and sends none.
package com.applovin.sdk;

import java.util.ArrayList;
import java.util.List;

public class AppLovinPostbackService {

    private final List<String> dispatchedUrls = new ArrayList<String>();

    /**
     * The app only passes null as the listener, so it is taken as any object and never called.
     */
    public void dispatchPostbackAsync(String url, Object listener) {
        dispatchedUrls.add(url);
    }

    /**
     * Every URL dispatched so far, oldest first.
     */
    public List<String> getDispatchedUrls() {
        return dispatchedUrls;
    }
}

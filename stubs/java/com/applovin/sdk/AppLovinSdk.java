// Stand-in for the AppLovin SDK, which is not served here: an SDK instance that offers its logger
// and postback service.
package com.applovin.sdk;

public class AppLovinSdk {

    private final AppLovinLogger logger = new AppLovinLogger();
    private final AppLovinPostbackService postbackService = new AppLovinPostbackService();

    public AppLovinLogger getLogger() {
        return logger;
    }

    public AppLovinPostbackService getPostbackService() {
        return postbackService;
    }
}

package com.elmelia.ads.lw;

import android.content.Context;
import android.webkit.WebSettings;

import java.util.List;

/**
 * What the application tells the ad server about itself with each request. The app's bundle, name
 * and the web view's user agent are read from the context; the rest is set by the application and
 * sent as "na" when it is not.
 */
public class LVDOAdRequest {

    private final String appBundle;
    private final String appName;
    private final String userAgent;
    private String requester;
    private String appDomain;
    private String appStoreUrl;
    private String category;
    private String publisherDomain;
    private List<LVDOConstants.PARTNERS> partnerNames;

    public LVDOAdRequest(Context context) {
        appBundle = context.getPackageName();
        appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        userAgent = WebSettings.getDefaultUserAgent(context);
    }

    public String getAppBundle() {
        return appBundle;
    }

    public String getAppName() {
        return appName;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getRequester() {
        return requester;
    }

    public void setRequester(String requester) {
        this.requester = requester;
    }

    public String getAppDomain() {
        return appDomain;
    }

    public void setAppDomain(String appDomain) {
        this.appDomain = appDomain;
    }

    public String getAppStoreUrl() {
        return appStoreUrl;
    }

    public void setAppStoreUrl(String appStoreUrl) {
        this.appStoreUrl = appStoreUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPublisherDomain() {
        return publisherDomain;
    }

    public void setPublisherDomain(String publisherDomain) {
        this.publisherDomain = publisherDomain;
    }

    /**
     * The partners to ask, or null to ask every partner the server lists.
     */
    public List<LVDOConstants.PARTNERS> getPartnerNames() {
        return partnerNames;
    }

    public void setPartnerNames(List<LVDOConstants.PARTNERS> partnerNames) {
        this.partnerNames = partnerNames;
    }
}

package com.elmelia.ads.lw;

import java.util.List;

/**
 * The ad server's config for one request: the auction, the partners to ask and the templates of
 * the tracking URLs.
 */
public class AdConfig {

    private final String auctionId;
    private final List<Partner> partners;
    private final String trackingUrl;
    private final String tracker;

    public AdConfig(String auctionId, List<Partner> partners, String trackingUrl, String tracker) {
        this.auctionId = auctionId;
        this.partners = partners;
        this.trackingUrl = trackingUrl;
        this.tracker = tracker;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public List<Partner> getPartners() {
        return partners;
    }

    /**
     * The mediation tracking template, with PARTNER_ID, STATUS, MEASURE, RESPONSE_TIME and YIELD
     * left for Mediator.getTrackingUrl to fill.
     */
    public String getTrackingUrl() {
        return trackingUrl;
    }

    /**
     * The impression and click template, with PARTNER_ID and MEASURE left to fill.
     */
    public String getTracker() {
        return tracker;
    }
}

package com.elmelia.ads.lw;

/**
 * One banner answer of the ad server: the markup to show, and its priority level.
 */
public class BannerAdConfig {

    private final String adData;
    private final int priorityLevel;

    public BannerAdConfig(String adData, int priorityLevel) {
        this.adData = adData;
        this.priorityLevel = priorityLevel;
    }

    /**
     * The MRAID markup; empty when the server had no ad.
     */
    public String getAdData() {
        return adData;
    }

    /**
     * -1 when the answer named no priority level.
     */
    public int getPriorityLevel() {
        return priorityLevel;
    }

    @Override
    public String toString() {
        return "BannerAdConfig{priorityLevel=" + priorityLevel + ", adData=" + adData.length() + " chars}";
    }
}

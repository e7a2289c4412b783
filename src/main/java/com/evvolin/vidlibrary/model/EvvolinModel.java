/*
 * Holds one status answer as Gson builds it: each private field is filled by reflection from the
 * key of the same name, and each getter hands its field back unchanged. Nothing here parses,
 * checks or defaults a value, so a key the answer lacks reads as null and switch text stays text
 * until a reader converts it. Most fields are strings; the mid-roll tags and promo videos are
 * string arrays and the live mid-roll schedule is a list of lists.
 */
package com.evvolin.vidlibrary.model;

import java.util.List;

/**
 * The status answer, read by Gson: each JSON key is a field name. Switches come as "true" or
 * "false", mid-roll schedules as seconds, one list per promo video.
 */
public class EvvolinModel {

    /**
     * Gson matches keys to these names exactly, so renaming a field, however it is spelled, stops
     * it being filled and its getter returns null.
     */
    private String m_amtGaAnalyticId;
    /**
     * Stream URLs are kept as given; no scheme or format is checked here.
     */
    private String m_amtliveTvUrl;
    private String m_amtliveTvUrl3g;
    private String m_amtliveTvUrl2g;
    private String m_amtradiourl;
    private String m_amtLivetvPreRollAdTag;
    /**
     * Must be a JSON array of strings: a single string under this key makes Gson reject the whole
     * answer, and a missing key leaves null, not an empty array.
     */
    private String[] m_amtLiveMidRollTag;
    private String m_amtVodPreRollTag;
    private String m_amtVodMidRollTag;
    /**
     * This schedule is one string, unlike the live schedule below, so splitting it into times is
     * left to whoever reads it.
     */
    private String m_amtVodMidRolladSchdule;
    /**
     * Nested JSON arrays of numbers: [[30, 120], [60]] becomes two lists, the first holding 30.0
     * and 120.0, since whole numbers arrive as Double.
     */
    private List<List<Double>> m_amtLiveTvMidRolladSchdule;
    private String m_amtAdbreakPollUrl;
    /**
     * Switches are Strings: Gson stores a JSON true, or the text "true", as "true", so a switch
     * never holds a boolean and a missing one is null rather than false.
     */
    private String m_amtLiveMidRollEnable;
    private String m_amtLiveTvToBannerDisplay;
    private String m_amtLiveTvBottomannerDisplay;
    private String m_amtLiveTvBottomLandscapeBannerDisplay;
    private String m_amtRadioTopBannerDisplay;
    private String m_amtRadioBottomBannerDisplay;
    /**
     * No Pref field is checked here against the matching Admob or Fb id fields; each is read on
     * its own.
     */
    private String m_amtLiveTvTopBannerPref;
    private String m_amtLiveTvBottomBannerPref;
    private String m_amtLiveTvLandscapeBottomPref;
    private String m_amtVodTopBannerPref;
    private String m_amtVodBottomBannerPref;
    private String m_amtVodLandscapeBottomPref;
    private String m_amtRadioTopBannerPref;
    private String m_amtRadioBottomBannerPref;
    private String m_amtRadioIntPref;
    private String m_amtRadioIntIdAdmob;
    private String m_amtRadioIntIdFb;
    private String m_amtVodIntPref;
    private String m_amtVodIntIdAdmob;
    private String m_amtVodIntIdFb;
    /**
     * Ids are kept one field per screen, position and provider, so a new placement needs a new
     * field named after its JSON key.
     */
    private String m_amtLiveTvTopBannerIdAdmob;
    private String m_amtLiveTvBottomBannerIdAdmob;
    private String m_amtLiveTvBottomLandscapeBannerIdAdmob;
    private String m_amtVodTopBannerIdAdmob;
    private String m_amtVodBottomBannerIdAdmob;
    private String m_amtVodBottomLandscapeBannerIdAdmob;
    private String m_amtRadioTopBannerIdAdmob;
    private String m_amtRadioBottomBannerIdAdmob;
    private String m_amtLiveTvTopBannerIdFb;
    private String m_amtLiveTvBottomBannerIdFb;
    private String m_amtLiveTvBottomLandscapeBannerIdFb;
    private String m_amtVodTopBannerIdFb;
    private String m_amtVodBottomBannerIdFb;
    private String m_amtVodBottomLandscapeBannerIdFb;
    private String m_amtRadioTopBannerIdFb;
    private String m_amtRadioBottomBannerIdFb;
    private String m_amtLivetvIntPref;
    private String m_amtLivetvIntIdAdmob;
    private String m_amtLivetvIntIdFb;
    /**
     * Back switches follow the same rule as the display switches: "true" or "false" text, or null.
     */
    private String m_amtradioIntAdBack;
    private String m_amtVodIntAdBack;
    private String m_amtLivetvIntAdBack;
    private String m_amtVodTopBannerDisplay;
    private String m_amtVodBottomBannerDisplay;
    private String m_amtVodBottomLandscapeBannerDisplay;
    /**
     * A JSON array like the mid-roll tags; a plain string here fails the parse.
     */
    private String[] m_amtLiveTvPromoVideos;
    private String m_amtLiveTvMidRollPromoEnd;
    private String m_amtLiveTvAdBreakMsg;
    /**
     * Held as text, so 30 and "30" in the JSON both read as "30".
     */
    private String m_amtLiveTvInt_Duration;
    private String m_amtLiveeventurl;
    private String m_amtLiveeventtittle;
    private String m_amtLiveEventPreRollAd;
    private String m_amtLiveTvChannelName;
    private String m_amtLiveTvAutoRotate;
    private String m_amtIsComScoreEnabled;
    private String m_amtComScorePublicId;
    private String m_amtComScorePublicSecret;

    /**
     * Every getter returns the field itself; an array or list handed out is the same one this
     * object holds.
     */
    public String getM_amtGaAnalyticId() {
        return m_amtGaAnalyticId;
    }

    public String getM_amtliveTvUrl() {
        return m_amtliveTvUrl;
    }

    public String getM_amtliveTvUrl3g() {
        return m_amtliveTvUrl3g;
    }

    public String getM_amtliveTvUrl2g() {
        return m_amtliveTvUrl2g;
    }

    public String getM_amtradiourl() {
        return m_amtradiourl;
    }

    public String getM_amtLivetvPreRollAdTag() {
        return m_amtLivetvPreRollAdTag;
    }

    /**
     * Null when the key was absent, so a reader checks before taking its length.
     */
    public String[] getM_amtLiveMidRollTag() {
        return m_amtLiveMidRollTag;
    }

    public String getM_amtVodPreRollTag() {
        return m_amtVodPreRollTag;
    }

    public String getM_amtVodMidRollTag() {
        return m_amtVodMidRollTag;
    }

    public String getM_amtVodMidRolladSchdule() {
        return m_amtVodMidRolladSchdule;
    }

    /**
     * The inner lists may differ in length or be empty; nothing in this class pairs them with
     * other fields.
     */
    public List<List<Double>> getM_amtLiveTvMidRolladSchdule() {
        return m_amtLiveTvMidRolladSchdule;
    }

    public String getM_amtAdbreakPollUrl() {
        return m_amtAdbreakPollUrl;
    }

    public String getM_amtLiveMidRollEnable() {
        return m_amtLiveMidRollEnable;
    }

    public String getM_amtLiveTvToBannerDisplay() {
        return m_amtLiveTvToBannerDisplay;
    }

    public String getM_amtLiveTvBottomannerDisplay() {
        return m_amtLiveTvBottomannerDisplay;
    }

    public String getM_amtLiveTvBottomLandscapeBannerDisplay() {
        return m_amtLiveTvBottomLandscapeBannerDisplay;
    }

    public String getM_amtRadioTopBannerDisplay() {
        return m_amtRadioTopBannerDisplay;
    }

    public String getM_amtRadioBottomBannerDisplay() {
        return m_amtRadioBottomBannerDisplay;
    }

    public String getM_amtLiveTvTopBannerPref() {
        return m_amtLiveTvTopBannerPref;
    }

    public String getM_amtLiveTvBottomBannerPref() {
        return m_amtLiveTvBottomBannerPref;
    }

    public String getM_amtLiveTvLandscapeBottomPref() {
        return m_amtLiveTvLandscapeBottomPref;
    }

    public String getM_amtVodTopBannerPref() {
        return m_amtVodTopBannerPref;
    }

    public String getM_amtVodBottomBannerPref() {
        return m_amtVodBottomBannerPref;
    }

    public String getM_amtVodLandscapeBottomPref() {
        return m_amtVodLandscapeBottomPref;
    }

    public String getM_amtRadioTopBannerPref() {
        return m_amtRadioTopBannerPref;
    }

    public String getM_amtRadioBottomBannerPref() {
        return m_amtRadioBottomBannerPref;
    }

    public String getM_amtRadioIntPref() {
        return m_amtRadioIntPref;
    }

    public String getM_amtRadioIntIdAdmob() {
        return m_amtRadioIntIdAdmob;
    }

    public String getM_amtRadioIntIdFb() {
        return m_amtRadioIntIdFb;
    }

    public String getM_amtVodIntPref() {
        return m_amtVodIntPref;
    }

    public String getM_amtVodIntIdAdmob() {
        return m_amtVodIntIdAdmob;
    }

    public String getM_amtVodIntIdFb() {
        return m_amtVodIntIdFb;
    }

    public String getM_amtLiveTvTopBannerIdAdmob() {
        return m_amtLiveTvTopBannerIdAdmob;
    }

    public String getM_amtLiveTvBottomBannerIdAdmob() {
        return m_amtLiveTvBottomBannerIdAdmob;
    }

    public String getM_amtLiveTvBottomLandscapeBannerIdAdmob() {
        return m_amtLiveTvBottomLandscapeBannerIdAdmob;
    }

    public String getM_amtVodTopBannerIdAdmob() {
        return m_amtVodTopBannerIdAdmob;
    }

    public String getM_amtVodBottomBannerIdAdmob() {
        return m_amtVodBottomBannerIdAdmob;
    }

    public String getM_amtVodBottomLandscapeBannerIdAdmob() {
        return m_amtVodBottomLandscapeBannerIdAdmob;
    }

    public String getM_amtRadioTopBannerIdAdmob() {
        return m_amtRadioTopBannerIdAdmob;
    }

    public String getM_amtRadioBottomBannerIdAdmob() {
        return m_amtRadioBottomBannerIdAdmob;
    }

    public String getM_amtLiveTvTopBannerIdFb() {
        return m_amtLiveTvTopBannerIdFb;
    }

    public String getM_amtLiveTvBottomBannerIdFb() {
        return m_amtLiveTvBottomBannerIdFb;
    }

    public String getM_amtLiveTvBottomLandscapeBannerIdFb() {
        return m_amtLiveTvBottomLandscapeBannerIdFb;
    }

    public String getM_amtVodTopBannerIdFb() {
        return m_amtVodTopBannerIdFb;
    }

    public String getM_amtVodBottomBannerIdFb() {
        return m_amtVodBottomBannerIdFb;
    }

    public String getM_amtVodBottomLandscapeBannerIdFb() {
        return m_amtVodBottomLandscapeBannerIdFb;
    }

    public String getM_amtRadioTopBannerIdFb() {
        return m_amtRadioTopBannerIdFb;
    }

    public String getM_amtRadioBottomBannerIdFb() {
        return m_amtRadioBottomBannerIdFb;
    }

    public String getM_amtLivetvIntPref() {
        return m_amtLivetvIntPref;
    }

    public String getM_amtLivetvIntIdAdmob() {
        return m_amtLivetvIntIdAdmob;
    }

    public String getM_amtLivetvIntIdFb() {
        return m_amtLivetvIntIdFb;
    }

    public String getM_amtradioIntAdBack() {
        return m_amtradioIntAdBack;
    }

    public String getM_amtVodIntAdBack() {
        return m_amtVodIntAdBack;
    }

    public String getM_amtLivetvIntAdBack() {
        return m_amtLivetvIntAdBack;
    }

    public String getM_amtVodTopBannerDisplay() {
        return m_amtVodTopBannerDisplay;
    }

    public String getM_amtVodBottomBannerDisplay() {
        return m_amtVodBottomBannerDisplay;
    }

    public String getM_amtVodBottomLandscapeBannerDisplay() {
        return m_amtVodBottomLandscapeBannerDisplay;
    }

    public String[] getM_amtLiveTvPromoVideos() {
        return m_amtLiveTvPromoVideos;
    }

    public String getM_amtLiveTvMidRollPromoEnd() {
        return m_amtLiveTvMidRollPromoEnd;
    }

    public String getM_amtLiveTvAdBreakMsg() {
        return m_amtLiveTvAdBreakMsg;
    }

    /**
     * Returned unconverted; turning it into a number is left to the reader.
     */
    public String getM_amtLiveTvInt_Duration() {
        return m_amtLiveTvInt_Duration;
    }

    public String getM_amtLiveeventurl() {
        return m_amtLiveeventurl;
    }

    public String getM_amtLiveeventtittle() {
        return m_amtLiveeventtittle;
    }

    public String getM_amtLiveEventPreRollAd() {
        return m_amtLiveEventPreRollAd;
    }

    public String getM_amtLiveTvChannelName() {
        return m_amtLiveTvChannelName;
    }

    public String getM_amtLiveTvAutoRotate() {
        return m_amtLiveTvAutoRotate;
    }

    public String getM_amtIsComScoreEnabled() {
        return m_amtIsComScoreEnabled;
    }

    public String getM_amtComScorePublicId() {
        return m_amtComScorePublicId;
    }

    public String getM_amtComScorePublicSecret() {
        return m_amtComScorePublicSecret;
    }
}

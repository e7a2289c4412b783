package com.elmelia.ads.lw;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the ad server's config on its own thread and hands the listener an ApiResponse with
 * request id CONFIG_REQUEST: status 0 with an AdConfig, or status 1 with NETWORK_ERROR (no
 * network, or no answer) or INTERNAL_ERROR (an answer that is not a config). The listener is
 * called on this thread.
 */
public class ConfigFetcher extends Thread {

    public static final int CONFIG_REQUEST = 5000;

    private final ResponseListener listener;
    private final String url;
    private final String postBody;

    /**
     * A null postBody fetches with GET, any other is POSTed.
     */
    public ConfigFetcher(ResponseListener listener, String url, String postBody) {
        this.listener = listener;
        this.url = url;
        this.postBody = postBody;
    }

    @Override
    public void run() {
        ApiResponse response;
        String body = null;
        if (HttpRequester.isNetworkAvailable(listener.getContext())) {
            body = HttpRequester.sendRequest(url, postBody == null ? HttpMethodHolder.Method.GET : HttpMethodHolder.Method.POST, postBody);
        }
        if (body == null) {
            response = new ApiResponse(CONFIG_REQUEST, 1, null, LVDOConstants.LVDOErrorCode.NETWORK_ERROR);
        } else {
            try {
                response = new ApiResponse(CONFIG_REQUEST, 0, parseConfig(body), null);
            } catch (JSONException e) {
                LVDOAdUtil.log("ConfigFetcher", "Config is not valid : " + e.getMessage());
                response = new ApiResponse(CONFIG_REQUEST, 1, null, LVDOConstants.LVDOErrorCode.INTERNAL_ERROR);
            }
        }
        listener.onResponseHandle(response);
    }

    /**
     * Reads {"auction_id", "trkurl", "tracker", "partners": [{"partner_id", "partner_name", "type",
     * "priority", "yield", "adunit_id", "ad_url"}]}.
     */
    private AdConfig parseConfig(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        JSONArray array = json.getJSONArray("partners");
        List<Partner> partners = new ArrayList<Partner>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Partner partner = new Partner();
            partner.setPartnerId(item.optString("partner_id"));
            partner.setPartner_name(item.optString("partner_name"));
            partner.setType(item.optString("type"));
            partner.setPriority(item.optInt("priority"));
            partner.setYield(item.optString("yield"));
            partner.setAdunitId(item.optString("adunit_id"));
            partner.setAdURL(item.optString("ad_url"));
            partners.add(partner);
        }
        return new AdConfig(json.optString("auction_id"), partners, json.optString("trkurl", null), json.optString("tracker", null));
    }
}

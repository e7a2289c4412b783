package utils;

import org.json.JSONObject;

import models.SubMenuModel;

/** Reads a sub-menu entry of the app config. */
public class JsonParser {

    /**
     * Missing keys take defaults: name and URLs "", more "more", flags false. A base_url that is
     * not an object gives null.
     */
    public static SubMenuModel getSubMenuModel(JSONObject object) {
        try {
            String api = "", s3 = "";
            if (object.has("base_url")) {
                api = object.getJSONObject("base_url").optString("api", "");
                s3 = object.getJSONObject("base_url").optString("s3", "");
            }
            return new SubMenuModel(object.optString("name", ""), object.optBoolean("displayStatus", false),
                    object.optString("displayTemplate", ""), api, object.optBoolean("apikey", false),
                    object.optString("latestStories", ""), object.optBoolean("timestamp", false),
                    object.optBoolean("paging", false), object.optString("more", "more"), s3);
        } catch (Exception e) {
            return null;
        }
    }
}

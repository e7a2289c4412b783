package splash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.indiatv.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import asynctasks.ExecuteBackground;
import demo.indiatv.com.indiatv.LanguageSelection;
import interfaces.PostDataExecute;
import models.SubMenuModel;
import models.TabsModel;
import utils.ApiConfig;
import utils.ArraysContainer;
import utils.ConnectionManager;
import utils.JsonParser;
import utils.Pref;

/**
 * Launcher, and the target of the site's links. Fetches the app config for the stored language from
 * the server, keeps it in Pref and in ApiConfig / ArraysContainer, then opens LanguageSelection with
 * the push extras it was given, or with a link's path as the URL to open.
 * With no network it goes on from the config stored for the language; with none stored, or when
 * the config cannot be had, it says so and stays.
 */
public class SplashScreen extends AppCompatActivity implements PostDataExecute {

    private Pref pref;
    private TextView txtMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        txtMessage = (TextView) findViewById(R.id.txt_splash_message);
        pref = new Pref(this);
        if (ConnectionManager.isNetworkOnline(this)) {
            new ExecuteBackground(this, 1).execute(configUrl(this, pref.getLanguage("language")));
        } else if (!pref.getConfig(pref.getLanguage("language")).isEmpty()) {
            onPostRequestSuccess(1, pref.getConfig(pref.getLanguage("language")));
        } else {
            txtMessage.setText(R.string.no_internet);
        }
    }

    @Override
    public void onPostRequestSuccess(int requestId, String data) {
        boolean hindi = pref.getLanguage("language");
        if (!applyConfig(data)) {
            onPostRequestFailed(requestId, data);
            return;
        }
        pref.setConfig(hindi, data);
        Intent intent = new Intent(this, LanguageSelection.class);
        // A site link opened in the app is routed on its path, as a pushed URL is.
        Uri link = getIntent().getData();
        intent.putExtra("URL", link != null ? link.getPath() : getIntent().getStringExtra("URL"));
        intent.putExtra("Push_News_Title", getIntent().getStringExtra("Push_News_Title"));
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onPostRequestFailed(int requestId, String message) {
        txtMessage.setText(R.string.server_error);
    }

    /** The config address for a language: the server setting plus config/en or config/hi. */
    public static String configUrl(Context context, boolean hindi) {
        return context.getString(R.string.server_url) + "config/" + (hindi ? "hi" : "en");
    }

    /** Drops the stored config of both languages, so the next start fetches it again. */
    public static void deleteConfigIfExist(Context context) {
        new Pref(context).deleteConfig();
    }

    /**
     * Fills ApiConfig and ArraysContainer from a config. Returns false, changing nothing, when the
     * config does not parse.
     */
    public static boolean applyConfig(String config) {
        try {
            JSONObject root = new JSONObject(config);
            JSONObject baseApiUrls = root.getJSONObject("baseApiUrls");
            JSONObject detailPages = root.getJSONObject("detailPages");
            JSONObject otherApi = root.getJSONObject("otherapi");
            JSONObject ads = root.getJSONObject("ads");
            JSONArray sections = root.getJSONArray("sections");
            JSONArray notifications = root.getJSONArray("notifications");

            ArrayList<TabsModel> tabs = new ArrayList<>();
            for (int i = 0; i < sections.length(); i++) {
                JSONObject section = sections.getJSONObject(i);
                if (section.getBoolean("displayStatus")) tabs.add(getTabsModel(section));
            }

            ApiConfig.baseUrl = baseApiUrls.getString("contentapi");
            ApiConfig.NotifucationDetailPath = baseApiUrls.getString("contentapi_article_path");
            ApiConfig.NewsDetailUrl = detailPages.getString("storypage");
            ApiConfig.VideoDetailUrl = detailPages.getString("videopage");
            ApiConfig.VideoDetailPath = detailPages.optString("videopath", "");
            ApiConfig.LikeUrl = otherApi.getJSONObject("LikeAPI").getString("baseapi");
            ApiConfig.LikeUrlCall = otherApi.getJSONObject("LikeAPI").getString("call");
            ApiConfig.ShareUrl = otherApi.getJSONObject("ShareAPI").getString("baseapi");
            ApiConfig.ShareUrlCall = otherApi.getJSONObject("ShareAPI").getString("call");
            ApiConfig.CommentUrl = otherApi.getJSONObject("CommentAPI").getString("baseapi");
            ApiConfig.CommentUrlCall = otherApi.getJSONObject("CommentAPI").getString("call");
            ApiConfig.category = ads.getJSONObject("category").toString();
            ApiConfig.trending_screen = ads.getJSONObject("trending_screen").toString();
            ApiConfig.photo_landing = ads.getJSONObject("photo_landing").toString();
            ApiConfig.article_detail = ads.getJSONObject("article_detail").toString();
            ApiConfig.inmobiID = ads.optString("inmobi", "");
            ApiConfig.probingLocationName = root.optString("probingLocationName", "");

            ArraysContainer.TABS.clear();
            ArraysContainer.menuArr.clear();
            ArraysContainer.childList.clear();
            ArraysContainer.subMenuExpander.clear();
            ArraysContainer.homeTabPosition.clear();
            for (int i = 0; i < tabs.size(); i++) {
                TabsModel tab = tabs.get(i);
                ArraysContainer.TABS.add(tab);
                ArraysContainer.menuArr.add(tab.getTabName());
                ArraysContainer.childList.put(tab.getTabName(), tab.getTabSubMenuTitle());
                ArraysContainer.subMenuExpander.add(false);
                ArraysContainer.homeTabPosition.add(i);
            }
            ArraysContainer.NotificationArr.clear();
            for (int i = 0; i < notifications.length(); i++) {
                ArraysContainer.NotificationArr.add(notifications.getJSONObject(i).toString());
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /** A section of the config as a tab; its sub-menus are those shown (displayStatus true). */
    private static TabsModel getTabsModel(JSONObject section) throws JSONException {
        ArrayList<String> subMenuNames = new ArrayList<>();
        ArrayList<String> subMenuJson = new ArrayList<>();
        ArrayList<SubMenuModel> subMenuModels = new ArrayList<>();
        JSONArray subMenus = section.optJSONArray("submenu");
        for (int i = 0; subMenus != null && i < subMenus.length(); i++) {
            JSONObject subMenu = subMenus.getJSONObject(i);
            if (!subMenu.optBoolean("displayStatus", false)) continue;
            subMenuNames.add(subMenu.getString("name"));
            subMenuJson.add(subMenu.toString());
            subMenuModels.add(JsonParser.getSubMenuModel(subMenu));
        }
        JSONObject baseUrl = section.getJSONObject("base_url");
        return new TabsModel(section.getString("name"), section.getString("key"), true,
                section.getString("displayTemplate"), section.optBoolean("apikey", false), baseUrl.getString("api"),
                section.optString("detailPage", ""), subMenuNames, subMenuModels, subMenuJson, "",
                section.optString("latestStories", ""), "", 0, "", section.optBoolean("timestamp", false),
                false, 0, section.optString("more", "more"), baseUrl.optString("s3", ""));
    }
}

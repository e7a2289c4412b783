/*
 * Fetches one gallery and passes it on, with no screen of its own, since no layout is set.
 * onCreate builds the request URL by putting hi or en into the path template and adding the pushed
 * url. onPostRequestSuccess reads the reply's gallery object into parallel image and caption lists
 * and starts GalleryViewNewActivity. Both callbacks end in finish, so this activity does not stay
 * in the back stack.
 */
package demo.indiatv.com.indiatv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import asynctasks.ExecuteBackground;
import interfaces.PostDataExecute;
import utils.ApiConfig;
import utils.Pref;

/**
 * Opens the photo gallery of a pushed URL (extras "url" and "base"): asks the server for it at the
 * config's notification detail path and hands its images and captions to GalleryViewNewActivity with
 * the extras GalleryViewAdapter puts. Closes when the server has no such gallery.
 */
public class NotifyGalleryViewActivity extends AppCompatActivity implements PostDataExecute {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language flag is true for Hindi, so the path gets hi, else en.
        String language = new Pref(this).getLanguage("language") ? "hi" : "en";
        // Example: a template "{language}/detail/" with Hindi and url "x" gives "hi/detail/x".
        new ExecuteBackground(this, 1).execute(ApiConfig.NotifucationDetailPath.replace("{language}", language)
                + getIntent().getStringExtra("url"));
    }

    @Override
    public void onPostRequestSuccess(int requestId, String data) {
        try {
            JSONObject gallery = new JSONObject(data).getJSONObject("gallery");
            JSONArray images = gallery.getJSONArray("gallery_images");
            ArrayList<String> imageArray = new ArrayList<>();
            ArrayList<String> captionArray = new ArrayList<>();
            // Image i and caption i come from the same entry, so the two lists line up by index.
            // One entry missing either key throws, and no gallery opens.
            for (int i = 0; i < images.length(); i++) {
                imageArray.add(images.getJSONObject(i).getString("image"));
                captionArray.add(images.getJSONObject(i).getString("caption"));
            }
            // The cover image goes out as both thumb and image.
            String image = gallery.getJSONObject("image").getString("url");
            Intent intent = new Intent(this, GalleryViewNewActivity.class);
            intent.putExtra("imageArr", imageArray);
            intent.putExtra("captionArr", captionArray);
            intent.putExtra("header", "Gallery");
            intent.putExtra("news_id", gallery.getString("id"));
            intent.putExtra("title", gallery.getString("title"));
            intent.putExtra("thumb", image);
            intent.putExtra("image", image);
            intent.putExtra("url", gallery.getString("url"));
            intent.putExtra("news_url", gallery.getString("news_url"));
            intent.putExtra("caption", gallery.getString("caption"));
            intent.putExtra("Md5", gallery.getString("md5_url"));
            startActivity(intent);
            // Zero transitions, so the hand-off shows no animation.
            overridePendingTransition(0, 0);
        } catch (JSONException e) {
            Log.d("notify gallery", "" + e.getMessage());
        }
        // Runs after a parse failure too, so a bad reply just closes this activity.
        finish();
    }

    @Override
    public void onPostRequestFailed(int requestId, String message) {
        finish();
    }
}

package com.elmelia.ads.lw.mraid;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The ad's storePicture: downloads the image and adds it to the device's pictures. A failure is
 * reported to the ad as an MRAID error.
 */
@SuppressWarnings("deprecation")
public class StorePictureTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = StorePictureTask.class.getSimpleName();

    private final Activity activity;
    private final ELMELIAMraidView view;
    private final String imageUrl;

    public StorePictureTask(Activity activity, ELMELIAMraidView view, String imageUrl) {
        this.activity = activity;
        this.view = view;
        this.imageUrl = imageUrl;
    }

    /**
     * The stored picture's URI, or null when it could not be fetched, decoded or stored.
     */
    @Override
    protected String doInBackground(Void... params) {
        try {
            InputStream in = new URL(imageUrl).openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap == null) {
                return null;
            }
            return MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "Ad picture", imageUrl);
        } catch (IOException e) {
            Log.e(TAG, "Picture not stored : " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String storedUri) {
        if (storedUri == null) {
            MraidUtility.triggerError(view, "Picture could not be stored", "storePicture");
        } else {
            Log.d(TAG, "Picture stored as " + storedUri);
        }
    }
}

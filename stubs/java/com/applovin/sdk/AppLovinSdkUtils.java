// Stand-in for the AppLovin SDK, which is not served here: the layout and image helpers the app
// calls.
package com.applovin.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class AppLovinSdkUtils {

    private static final String TAG = "AppLovinSdkUtils";

    private AppLovinSdkUtils() {
    }

    /**
     * Rounds to the nearest pixel, for example 8 dp at density 2.0 gives 16 px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isValidString(String value) {
        return !TextUtils.isEmpty(value);
    }

    /**
     * Reads the image on a background thread (http and https through URL, other schemes through
     * the content resolver), scales it down so that its longer side is at most maxSize pixels, and
     * sets it on the main looper. A failure is logged and leaves the view as it was.
     */
    public static void safePopulateImageView(final ImageView imageView, final Uri uri, final int maxSize) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in;
                    if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                        in = new URL(uri.toString()).openStream();
                    } else {
                        in = imageView.getContext().getContentResolver().openInputStream(uri);
                    }
                    Bitmap decoded;
                    try {
                        decoded = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    int longerSide = Math.max(decoded.getWidth(), decoded.getHeight());
                    final Bitmap bitmap = longerSide <= maxSize ? decoded : Bitmap.createScaledBitmap(decoded,
                            decoded.getWidth() * maxSize / longerSide, decoded.getHeight() * maxSize / longerSide, true);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    Log.w(TAG, "Unable to load image " + uri, e);
                }
            }
        }).start();
    }

    /**
     * Sets the drawable at once. A resource is drawn at the view's size, so maxSize bounds
     * nothing here.
     */
    public static void safePopulateImageView(Context context, ImageView imageView, int resourceId, int maxSize) {
        imageView.setImageResource(resourceId);
    }
}

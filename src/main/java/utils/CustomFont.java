/*
 * Loads the bold Arial typeface from the app's assets on every call.
 */
package utils;

import android.content.Context;
import android.graphics.Typeface;

public class CustomFont {

    public static Typeface getArialBold(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "arialbd.ttf");
    }
}

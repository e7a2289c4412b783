package utils;

import android.text.Html;

/** Titles and descriptions arrive with HTML entities (&amp;, &#39; ...): this turns them into text. */
public class CharecterEncode {

    public static String decodeChar(String text) {
        if (text == null) return "";
        return Html.fromHtml(text).toString();
    }
}

package utils;

import android.content.Context;
import android.content.Intent;

/** Opens the system share sheet with the text. */
public class ShareData {

    public ShareData(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }
}

package utils;

import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.indiatv.R;

/**
 * The device's push registration id: asked of GCM once for the app's sender id, then kept in
 * Pref. "" when registration fails; it is asked again next time.
 */
public class DeviceToken {

    private static final String KEY = "device_id";

    public static String getDeviceId(Context context) {
        Pref pref = new Pref(context);
        String id = pref.getStrData(KEY);
        if (id.equals("")) {
            try {
                id = GoogleCloudMessaging.getInstance(context).register(context.getString(R.string.gcm_sender_id));
                pref.saveData(KEY, id);
            } catch (Exception e) {
                return "";
            }
        }
        return id;
    }
}

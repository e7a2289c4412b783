package utils;

import android.content.Context;

import java.util.UUID;

/** An id for this installation, made once and kept in Pref. */
public class DeviceToken {

    private static final String KEY = "device_id";

    public static String getDeviceId(Context context) {
        Pref pref = new Pref(context);
        String id = pref.getStrData(KEY);
        if (id.equals("")) {
            id = UUID.randomUUID().toString();
            pref.saveData(KEY, id);
        }
        return id;
    }
}

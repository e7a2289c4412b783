// Stand-in for Google Cloud Messaging's client, which is not served here: it hands out a
// registration id and tells the kind of a received message from the intent that carries it.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static GoogleCloudMessaging instance;
    private String packageName;

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
            instance.packageName = context.getPackageName();
        }
        return instance;
    }

    /** A registration id for this app and these senders, the same on every call. */
    public String register(String... senderIds) {
        return "stand-in-" + Integer.toHexString((packageName + java.util.Arrays.toString(senderIds)).hashCode());
    }

    /** The intent's "message_type" extra; a plain data message when it has none. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}

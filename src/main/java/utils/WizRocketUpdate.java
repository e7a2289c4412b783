/*
 * Sends user profile properties to CleverTap through the profile field of the instance passed in.
 * Each method builds a fresh map of property names to values and pushes it in one call. The
 * MSG-push property is sent as the boolean true in updateWiz but as the string "true" or "false"
 * in the other methods.
 */
package utils;

import android.util.Log;

import com.clevertap.android.sdk.CleverTapAPI;

import java.util.ArrayList;
import java.util.HashMap;

public class WizRocketUpdate {

    public static void updateWiz(CleverTapAPI clevertapDefaultInstance, String name, String phone, String email, String dob, String gender) {
        HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
        profileUpdate.put("Name", name);        // String
        profileUpdate.put("Email", email);      // Email address of the user
        profileUpdate.put("DOB", dob);
        profileUpdate.put("Gender", gender);
        profileUpdate.put("MSG-email", false);      // Disable email notifications
        profileUpdate.put("MSG-push", true);        // Enable push notifications
        profileUpdate.put("MSG-sms", false);        // Disable SMS notifications
        clevertapDefaultInstance.profile.push(profileUpdate);

    }

    /**
     * Pairs prefNames and prefValues by index, so prefValues needs at least as many entries as
     * prefNames, and a null value throws at equals. MSG-push is put after the loop, so it
     * overrides any MSG-push entry in prefNames.
     */
    public static void setNotifWizRocket(CleverTapAPI clevertapDefaultInstance, ArrayList<String> prefNames, ArrayList<String> prefValues) {
        HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
        for (int i = 0; i < prefNames.size(); i++) {
            profileUpdate.put(prefNames.get(i), prefValues.get(i));
            if (prefValues.get(i).equals("true")) {

            }
        }
        profileUpdate.put("MSG-push", "true");        // Enable push notifications
        clevertapDefaultInstance.profile.push(profileUpdate);
    }

    public static void setSingleNotifWizRocket(CleverTapAPI clevertapDefaultInstance, String notName, String Value) {
        HashMap<String, Object> profileUpdate = new HashMap<String, Object>();

        profileUpdate.put(notName, Value);
        clevertapDefaultInstance.profile.push(profileUpdate);
        Log.d("wiz Updated", notName + "  ==  " + Value);
    }

    public static void setNotifWizRocket(CleverTapAPI clevertapDefaultInstance, String AllValue) {
        HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
        // Only the exact string "true" enables push; "TRUE" or any other value sends "false", and
        // a null argument throws.
        if (AllValue.equals("true"))
            profileUpdate.put("MSG-push", "true");
        else profileUpdate.put("MSG-push", "false");

        clevertapDefaultInstance.profile.push(profileUpdate);
        Log.d("wiz Updated", "All notif" + "  ==  " + AllValue);
    }

    public static void setLanguageWizRocket(CleverTapAPI clevertapDefaultInstance, Boolean isEnglish) {
        HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
        // A null Boolean throws here; false maps to HINDI.
        if (isEnglish.equals(true)) {
            profileUpdate.put("Language", "ENGLISH");
            Log.d("ENGLISH", "Language" + "  ==  " + isEnglish);
        } else {
            profileUpdate.put("Language", "HINDI");
            Log.d("HINDI", "Language" + "  ==  " + isEnglish);
        }
        clevertapDefaultInstance.profile.push(profileUpdate);
    }
}

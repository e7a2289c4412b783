package utils;

/** State shared between screens for one run of the app. */
public class Global {
    /** Tab to open in the next category pager; read once, then reset to 0. */
    public static int childPagerPos = 0;
    public static String app_language = "en";
    public static boolean isDeepLink = false;
    public static String notification_title = "";
}

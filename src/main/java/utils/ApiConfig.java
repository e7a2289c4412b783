/*
 * Plain public static strings with no locking: every screen reads the same values, and each keeps
 * its initial value until SplashScreen.applyConfig assigns it.
 */
package utils;

/** URL templates and ad blocks of the app config, filled by SplashScreen.applyConfig. */
public class ApiConfig {
    public static String baseUrl = "";
    /**
     * These four hold the text of JSON objects from the config's ads block, not URLs.
     */
    public static String category = "";
    public static String trending_screen = "";
    public static String photo_landing = "";
    public static String article_detail = "";
    /**
     * Each Url and UrlCall pair comes from one otherapi entry: its baseapi and its call.
     */
    public static String ShareUrl = "";
    public static String ShareUrlCall = "";
    public static String LikeUrl = "";
    public static String LikeUrlCall = "";
    public static String CommentUrl = "";
    public static String CommentUrlCall = "";
    public static String NewsDetailUrl = "";
    public static String VideoDetailUrl = "";
    public static String VideoDetailPath = "";
    public static String NotifucationDetailPath = "";
    public static String probingLocationName = "";
    public static String inmobiID = "";
}

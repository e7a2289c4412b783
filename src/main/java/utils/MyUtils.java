package utils;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

public class MyUtils {

    /** Lower-case hex MD5 of the text: the key under which the servers count likes, shares and comments. */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    /** Empties the app's cache folder. */
    public static void trimCache(Context context) {
        deleteDir(context.getCacheDir());
    }

    /** Nothing is kept on the side of the cache, so there is nothing more to clear. */
    public static void clearApplicationData() {
    }

    private static void deleteDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) deleteDir(file);
            file.delete();
        }
    }
}

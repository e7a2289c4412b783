package utils;

/** Menu names arrive in any case: each word is given a capital first letter and the rest lower case. */
public class Capitalize {

    public static String reCapitalizeWord(String text) {
        if (text == null) return "";
        StringBuilder builder = new StringBuilder();
        for (String word : text.split(" ")) {
            if (builder.length() > 0) builder.append(' ');
            if (!word.isEmpty()) builder.append(word.substring(0, 1).toUpperCase()).append(word.substring(1).toLowerCase());
        }
        return builder.toString();
    }
}

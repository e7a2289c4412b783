/*
 * Holds one notification's title, short URL, message and date. The constructor sets them, and
 * nothing in this class changes them afterwards.
 */
package models;

/** A received push notification, one row of the notification table. */
public class Notification {
    private String title;
    private String shortUrl;
    private String message;
    private String date;

    public Notification(String title, String shortUrl, String message, String date) {
        this.title = title;
        this.shortUrl = shortUrl;
        this.message = message;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public String getDate() {
        return date;
    }
}

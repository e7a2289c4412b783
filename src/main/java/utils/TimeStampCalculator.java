package utils;

import java.util.Date;

/** How long before now a story was updated, as the lists show it ("5 mins ago"). */
public class TimeStampCalculator {

    private final long difference;

    public TimeStampCalculator(Date now, Date updated) {
        difference = now.getTime() - updated.getTime();
    }

    public String getDifferenceString() {
        long minutes = Math.max(0, difference / 60000);
        if (minutes < 1) return "Just now";
        if (minutes < 60) return minutes + (minutes == 1 ? " min ago" : " mins ago");
        long hours = minutes / 60;
        if (hours < 24) return hours + (hours == 1 ? " hour ago" : " hours ago");
        long days = hours / 24;
        return days + (days == 1 ? " day ago" : " days ago");
    }
}

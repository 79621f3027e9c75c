/*
 * Turns a millisecond timestamp into a relative English phrase. It takes the gap from now and
 * checks it against minute, hour and day bounds in rising order, so the first bound the gap falls
 * under picks the wording. Gaps of seven days or more fall through to a fixed English date. The
 * context parameter is never read.
 */
package velnenix.com.flyy.helpers;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Turns a past moment into "just now", "5 minutes ago", "yesterday" or, past a week, its date. */
public class FlyyGetTimeAgo {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String getDateTimeString(long time, Context context) {
        // A timestamp in the future gives a negative gap, which is under every bound and so reads
        // "just now".
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "just now";
        } else if (diff < 2 * MINUTE) {
            return "a minute ago";
        } else if (diff < HOUR) {
            // Integer division floors the count: a gap of 150 seconds is 150000 / 60000 = 2,
            // giving "2 minutes ago".
            return diff / MINUTE + " minutes ago";
        } else if (diff < 2 * HOUR) {
            return "an hour ago";
        } else if (diff < DAY) {
            return diff / HOUR + " hours ago";
        } else if (diff < 2 * DAY) {
            return "yesterday";
        } else if (diff < 7 * DAY) {
            return diff / DAY + " days ago";
        }
        // A new formatter is built on each call, with English month names whatever the device
        // locale is; the date is shown in the device's default time zone.
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date(time));
    }
}

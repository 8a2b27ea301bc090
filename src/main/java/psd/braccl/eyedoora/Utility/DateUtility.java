package psd.braccl.eyedoora.Utility;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as the timeline and the recording lists show and request them.
 */
public class DateUtility {

    /**
     * Today moved by days (negative goes back), in the given format.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat(dateFormat).format(calendar.getTime());
    }

    /**
     * The date of an epoch time in seconds, in this phone's time zone, e.g. "Mar 05, 2024".
     */
    public static String getDateCurrentTimeZone(long timestamp) {
        return new SimpleDateFormat("MMM dd, yyyy").format(new Date(timestamp * 1000));
    }

    /**
     * The time of an epoch time in seconds, in this phone's time zone, e.g. "02:30 PM".
     */
    public static String getTimeCurrentTimeZone(long timestamp) {
        return new SimpleDateFormat("hh:mm a").format(new Date(timestamp * 1000));
    }

    /**
     * A timeline group date "yyyy-MM-dd" as shown above the list, e.g. "Mar 05, 2024". Text in
     * another form is returned as it is.
     */
    public static String getFormatDateFromString(String date) {
        try {
            return new SimpleDateFormat("MMM dd, yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /**
     * Camera name, device UID and timestamp from the path of a download named
     * "Seemo_Video|name|_mh_|UID|timestamp.avi".
     */
    public static String[] getThreeData(String path) {
        String name = new File(path).getName();
        if (name.endsWith(".avi")) {
            name = name.substring(0, name.length() - 4);
        }
        int nameStart = name.indexOf('|') + 1;
        int marker = name.lastIndexOf("|_mh_|");
        String rest = name.substring(marker + 6);
        int split = rest.lastIndexOf('|');
        return new String[]{name.substring(nameStart, marker), rest.substring(0, split), rest.substring(split + 1)};
    }

    /**
     * Milliseconds as minutes and seconds, e.g. 75000 gives "01:15".
     */
    public static String getDurationBreakdown(long millis) {
        long seconds = millis / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}

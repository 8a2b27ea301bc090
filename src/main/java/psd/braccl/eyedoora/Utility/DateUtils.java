package psd.braccl.eyedoora.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and time checks of the push and high-alert schedules.
 */
public class DateUtils {

    public static String convertOneDateFormatToAnother(String date, String fromFormat, String toFormat) throws ParseException {
        return new SimpleDateFormat(toFormat).format(new SimpleDateFormat(fromFormat).parse(date));
    }

    /**
     * Whether start comes before end: "before" checks start against end, "after" end against
     * start.
     */
    public static boolean isStartTimeEndTimeCorrect(String start, String end, String format, String check) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date startDate = dateFormat.parse(start);
        Date endDate = dateFormat.parse(end);
        if (check.equals("after")) {
            return endDate.after(startDate);
        }
        return startDate.before(endDate);
    }

    /**
     * Whether the daily window from start to end (wrapping past midnight) covers the whole day to
     * the minute, e.g. 12:00 AM to 11:59 PM, or start equal to end.
     */
    public static boolean is24Hour(String start, String end, String format) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        long day = 24 * 60 * 60 * 1000L;
        long window = dateFormat.parse(end).getTime() - dateFormat.parse(start).getTime();
        if (window <= 0) {
            window += day;
        }
        return window >= day - 60 * 1000L;
    }
}

package com.jalbevo.uspdhub.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date formatting helpers.
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * Formats the calendar's time with the given pattern, for example "dd/MM/yyyy" gives
     * "07/03/2015". US locale digits, so the text is the same on every device.
     */
    public static String getDate(Calendar calendar, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);
        simpleDateFormat.setTimeZone(calendar.getTimeZone());
        return simpleDateFormat.format(calendar.getTime());
    }
}

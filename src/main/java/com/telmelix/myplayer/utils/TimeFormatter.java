/*
 * Formats epoch milliseconds as dates or date-times through shared fixed-pattern formatters in the
 * default time zone, and formats durations as zero-padded hours, minutes and seconds.
 */
package com.telmelix.myplayer.utils;

import android.icu.text.SimpleDateFormat;

import java.util.Date;
import java.util.Locale;

public final class TimeFormatter {
    public static final TimeFormatter instance = new TimeFormatter();

    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.CHINA
    );
    public static final SimpleDateFormat minuteFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm", Locale.CHINA
    );
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy/MM/dd", Locale.CHINA
    );
    public static final SimpleDateFormat shortDateFormat = new SimpleDateFormat(
            "MM.dd", Locale.CHINA
    );
    public static final SimpleDateFormat dottedDateFormat = new SimpleDateFormat(
            "yyyy.MM.dd", Locale.CHINA
    );

    public String formatDate(long millis) {
        Date date = new Date(millis);
        return dateFormat.format(date);
    }

    public String formatDateTime(long millis) {
        Date date = new Date(millis);
        return dateTimeFormat.format(date);
    }

    /**
     * Splits the value by repeated division and remainder: 3,725,000 ms gives 1 h, 2 min and 5 s,
     * and returns "01:02:05". Hours are not capped, so 100 hours prints "100:00:00".
     */
    public String formatDuration(long millis) {
        long msec = millis;
        long hour = msec / (60 * 60 * 1000L);
        String hourStr = padTwoDigits(hour);
        msec %= (60 * 60 * 1000L);
        long minute = msec / (60 * 1000L);
        String minuteStr = padTwoDigits(minute);
        msec %= (60 * 1000L);
        long second = msec / 1000L;
        String secondStr = padTwoDigits(second);
        padThreeDigits(millis % 1000L);

        // Under a minute, the seconds come straight from the total, so 59,000 gives "00:00:59".
        if (millis < 60 * 1000L) {
            return "00:00:" + padTwoDigits(millis / 1000L);
        }
        if (millis < 60 * 60 * 1000L) {
            return "00:" + minuteStr + ":" + secondStr;
        }
        return hourStr + ":" + minuteStr + ":" + secondStr;
    }

    /**
     * Left-pads to three digits: 7 gives "007" and 42 gives "042". Values of 100 or more come back
     * unchanged.
     */
    public String padThreeDigits(long num) {
        String numberStr;
        if (num >= 100) {
            numberStr = String.valueOf(num);
        } else if (num >= 10) {
            numberStr = "0" + num;
        } else {
            numberStr = "00" + num;
        }
        return numberStr;
    }

    /**
     * Left-pads to two digits: 5 gives "05", and 10 or more comes back as is.
     */
    public String padTwoDigits(long num) {
        String numberStr;
        if (num >= 10) {
            numberStr = String.valueOf(num);
        } else {
            numberStr = "0" + num;
        }
        return numberStr;
    }
}

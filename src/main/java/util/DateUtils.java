/*
 * Builds the seven-day strip for daily practice by stepping a Calendar one day at a time, and
 * formats second counts as clock-style durations.
 */
package util;

import app.util.OptionHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Dates for the daily practice and durations for the exam screens.
 */
public class DateUtils {
    /**
     * Indexed from Sunday, to match Calendar.DAY_OF_WEEK after subtracting one.
     */
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * The seven days up to today, oldest first, today selected: week day as content, day of the
     * month as label, and the date as yyyy-MM-dd.
     */
    public static List<DayItem> getWeekDays() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        // Starting six days back means the seven one-day steps end on today, which is the last
        // item.
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        List<DayItem> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            DayItem day = new DayItem();
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives the
            // index into WEEK_DAYS.
            day.content = WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            day.label = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            day.date = format.format(calendar.getTime());
            day.selected = i == 6;
            days.add(day);
            // Calendar.add carries over month and year ends, so a strip across the end of a month
            // keeps counting correctly.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /**
     * Seconds as hours, minutes and seconds, e.g. 3725 gives "01:02:05".
     */
    public static String formatSeconds(long seconds) {
        // Hours are not wrapped at 24, so 90000 seconds gives "25:00:00".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * One day of the week strip.
     */
    public static class DayItem extends OptionHelper.Option {
        public String date;
    }
}

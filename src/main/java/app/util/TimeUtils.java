/*
 * Reads date-times split at T into epoch milliseconds or display strings, and chooses a
 * live-session label by comparing start and end times with the device clock. Parsing keeps the
 * date and the first five characters of the time, so seconds and anything later are dropped, and
 * it uses the default time zone.
 */
package app.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static Long parseLiveTimeMillis(String startTime) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The input must contain a T followed by at least five characters. A time part of 10:20:30
        // is cut to 10:20 and joined to the date with a space, which matches the yyyy-MM-dd HH:mm
        // pattern; a string that fails to parse returns null.
        String time = startTime.split("T")[1].substring(0, 5);
        String dateTime = startTime.split("T")[0] + " " + time;
        Long result = null;
        try {
            Date date = dateFormat.parse(dateTime);
            result = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same parsing as parseLiveTimeMillis; getLiveStatus uses it for the end time.
     */
    public static Long parseLiveStartMillis(String startTime) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = startTime.split("T")[1].substring(0, 5);
        String dateTime = startTime.split("T")[0] + " " + time;
        Long result = null;
        try {
            Date date = dateFormat.parse(dateTime);
            result = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static  String getLiveStatus(String startTimeStr, String endTimeStr, String recordingsUrl, boolean isRemind){
        long now = System.currentTimeMillis();
        long startTime = TimeUtils.parseLiveTimeMillis(startTimeStr);
        long endTime = TimeUtils.parseLiveStartMillis(endTimeStr);
        // The checks run in order with strict comparisons: between start and end, before start
        // with the label chosen by isRemind, then after end split by whether recordingsUrl is
        // empty. A current time exactly equal to start or end matches none of them and returns an
        // empty string.
        if(startTime<now&&now<endTime){
            return "进入直播";
        }else if(now<startTime){
            return !isRemind?"预约":"已预约";
        }else if(endTime<now&&TextUtils.isEmpty(recordingsUrl)){
            return "上传中";
        }else if(endTime<now&&!TextUtils.isEmpty(recordingsUrl)){
            return "回放";
        }
        return "";
    }

    public static String formatTimeRange(String startTime, String endTime) {
        String startClock = startTime.split("T")[1].substring(0, 5);
        String endClock = endTime.split("T")[1].substring(0, 5);
        // Only the start date is kept: times of 09:00:00 and 10:30:00 give the start date, a
        // space, and 09:00-10:30.
        return startTime.split("T")[0]+" "+startClock+"-"+endClock;
    }

    /**
     * Shows a date-time such as 2021-05-01T10:20:30.123 to the minute: 2021-05-01 10:20.
     */
    public static String format(String dateTime) {
        String text = dateTime.replace("T", " ");
        return text.length() > 16 ? text.substring(0, 16) : text;
    }
}

package com.zalroto.common.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.zalroto.common.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Calendar and format work here uses the default time zone and locale, except where UTC is named.
 */
public class DateTimeHelper {

    private static final int MINUTES_IN_AN_HOUR = 60;
    private static final int SECONDS_IN_A_MINUTE = 60;


    /**
     * @return minutes between the two given dates
     */
    public static int calculateDifferenceInMinutes(Date startDate, Date endDate)
    {
        // Both times are cut to whole minutes before subtracting, so 10:00:59 to 10:01:00 counts
        // as 1 minute.
        long endTime = endDate.getTime() / (1000 * 60);
        long startTime = startDate.getTime() / (1000 * 60);

        return (int) (endTime - startTime);
    }
    
    public static long calculateDifferenceInHoursBetweenTwoDates(Date startDate, Date endDate) {
        // The millisecond difference is divided and truncated toward zero: 1 h 59 min gives 1,
        // minus 90 min gives -1.
        return (endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60);
    }

    public static long calculateAgeFromBirthday(String birthday) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date datBirth = null;
        try {
            // On a parse error datBirth stays null, and setTime below then throws a
            // NullPointerException.
            datBirth = sdf.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cldBirth = new GregorianCalendar();
        cldBirth.setTime(datBirth);

        Calendar cldNow = new GregorianCalendar();
        cldNow.setTime(new Date());

        // One less than the year difference while this year's birthday is still ahead: born on 15
        // June, checked on 14 June, the year difference is lowered by one.
        long age = cldNow.get(Calendar.YEAR) - cldBirth.get(Calendar.YEAR);

        if (cldNow.get(Calendar.MONTH) < cldBirth.get(Calendar.MONTH)
                || (cldNow.get(Calendar.MONTH) == cldBirth.get(Calendar.MONTH) && cldNow.get(Calendar.DAY_OF_MONTH) < cldBirth.get(Calendar.DAY_OF_MONTH)))
            age--;

        return age;
    }

    /**
     * Returns null when the string does not match the pattern.
     */
    public static Date getDateFromTimespanAndPattern(String ISO8601Timespan, String pattern) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        try {
            date = sdf.parse(ISO8601Timespan);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static long convertSecondsToHours(int seconds) {
        // Whole hours, truncated: 7199 s gives 1.
        return (long) seconds / MINUTES_IN_AN_HOUR / SECONDS_IN_A_MINUTE;
    }

    public static long convertSecondsToMinutes(int seconds) {
        int minutesInSeconds = seconds;
        // Only the minutes left after whole hours are removed: 3725 s is 1 h plus 125 s, giving 2.
        int hoursInsSeconds = convertHoursToSeconds(seconds / MINUTES_IN_AN_HOUR / SECONDS_IN_A_MINUTE);
        minutesInSeconds-=hoursInsSeconds;
        return (long) minutesInSeconds / SECONDS_IN_A_MINUTE;
    }

    private static int convertHoursToSeconds(int hours) {
        return hours * MINUTES_IN_AN_HOUR * SECONDS_IN_A_MINUTE;
    }



    /**
     * <p>Checks if two dates are on the same day ignoring time.</p>
     * <p> 28 Mar 2002 13:45 and 28 Mar 2002 06:01 would return true.
     * 28 Mar 2002 13:45 and 12 Mar 2002 13:45 would return false.
     * </p>
     *
     * @param date1  the first date, not altered, not null
     * @param date2  the second date, not altered, not null
     * @return true if they represent the same day
     * @throws IllegalArgumentException if either date is <code>null</code>
     */
    private static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isSameDay(cal1, cal2);
    }

    /**
     * <p>Checks if two calendars represent the same day ignoring time.</p>
     * <p>28 Mar 2002 13:45 and 28 Mar 2002 06:01 would return true.
     * 28 Mar 2002 13:45 and 12 Mar 2002 13:45 would return false.
     * </p>
     *
     * @param cal1  the first calendar, not altered, not null
     * @param cal2  the second calendar, not altered, not null
     * @return true if they represent the same day
     * @throws IllegalArgumentException if either calendar is <code>null</code>
     */
    private static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        // Era, year and day of year must all match, so the time of day is ignored.
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }


    /**
     * <p>Checks if a date is today.</p>
     *
     * @param date the date, not altered, not null.
     * @return true if the date is today.
     * @throws IllegalArgumentException if the date is <code>null</code>
     */
    public static boolean isToday(Date date) {
        return isSameDay(date, Calendar.getInstance().getTime());
    }

    /**
     * <p>Checks if a date is yesterday.</p>
     *
     * @param date the date, not altered, not null
     * @return true if the date is yesterday
     * @throws IllegalArgumentException if the date is <code>null</code>
     */
    public static boolean isYesterday(Date date) {
        if (date == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(new Date());
        // Only earlier dates count, and only when they fall on the calendar day before today.
        if(cal1.getTime().before(cal2.getTime())){
            cal2.add(Calendar.DAY_OF_YEAR, -1);
            return isSameDay(cal1, cal2);
        }else{
            return false;
        }

    }

    /**
     * is the passed date in the past, but not older than 7 days
     */
    public static boolean isPastButNotOlderThan7Days(Date validDate){
        if(!validDate.before(new Date())){
            return false;
        }else{
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(validDate);

            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(new Date());
            // Exactly one week ago, keeping the current time of day.
            cal2.add(Calendar.WEEK_OF_YEAR, -1); //one week before

            //selected date not older than one week
            if(cal2.compareTo(cal1) > 0){
                return false;
            }else{
                //now let's do comparison between days
                if(inSameYear(cal1.getTime(), cal2.getTime())) {
                    // Within one year the date must be on a later day than the one a week ago, so
                    // today and the six days before it qualify.
                    if (cal1.get(Calendar.DAY_OF_YEAR) > cal2.get(Calendar.DAY_OF_YEAR)) {
                        return true;
                    }
                }else{
                    // Across a year boundary: days left in the earlier year plus the day of year,
                    // e.g. day 362 of 365 and day 2 give 3 + 2 = 5.
                    int remainingDaysFromLastYear = (cal2.getActualMaximum(Calendar.DAY_OF_YEAR) - cal2.get(Calendar.DAY_OF_YEAR)) + cal1.get(Calendar.DAY_OF_YEAR);
                    if(remainingDaysFromLastYear<=7) return true;
                }
            }

            return false;
        }
    }


    private static boolean inSameYear(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date1);
        int year1 = calendar.get(Calendar.YEAR);

        calendar = Calendar.getInstance();
        calendar.setTime(date2);
        int year2 = calendar.get(Calendar.YEAR);

        return year1 == year2;
    }


    public static String getRFC3339FromDate(Date date){
        // An offset that ends in four bare digits, such as +0100, becomes +01:00; one that already
        // has a colon is left as it is.
        return sRFC3339DateFormatter.format(date).replaceAll("(\\d\\d)(\\d\\d)$", "$1:$2");
    }

    public static Date getDateFromString(String dateString){
        try {
            // Returns null when parsing fails.
            return sRFC3339DateFormatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Date getDateFromStringTest(String dateString){
        // The pattern has no zone, so the string is read as local time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            return sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static SimpleDateFormat sRFC3339DateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
    /**
     * Both patterns are built once at class load, in the locale current then.
     */
    public static SimpleDateFormat sDayMonthFormatter = new SimpleDateFormat(new SimpleDateFormat("dd.MM.").toLocalizedPattern());
    public static SimpleDateFormat sDayMonthYearFormatter = new SimpleDateFormat(new SimpleDateFormat("dd.MM.yyyy").toLocalizedPattern());

    public static String getDayMonth(Date date){
        return sDayMonthFormatter.format(date);
    }

    public static String getDayMonthYear(Date date){
        return sDayMonthYearFormatter.format(date);
    }

    /**
     * Formats the day of a date for display, in the user's long date format (e.g. "5. März 2024").
     * Dates on the same day give equal strings; null gives an empty string.
     */
    public static String getDateForProdFromTimestamp(Context context, Date date){
        if(date == null){
            return "";
        }
        return android.text.format.DateFormat.getLongDateFormat(context).format(date);
    }

    /**
     * gets day and month ("d.M.") from an RFC 3339 date string
     */
    public static String getMonthAndDay(String dateValueAsString){
        Date date = getDateFromString(dateValueAsString);
        if (date == null) {
            return "";
        }
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        // MONTH counts from zero, hence the +1; nothing is zero-padded, e.g. "5.3.".
        return gc.get(Calendar.DAY_OF_MONTH) + "." + (gc.get(GregorianCalendar.MONTH) + 1) + ".";
    }

    public static String getDateMonthAndYear(Date date){
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        return  String.valueOf(gc.get(Calendar.DAY_OF_MONTH)) + "." + (gc.get(GregorianCalendar.MONTH) + 1) + "." + gc.get(Calendar.YEAR);
    }

    public static String getTimeAgo(Context context, Date date) {
        if(date == null){
            return null;
        }else{
            String result;
            long minutes;
            long hours;

            minutes = DateTimeHelper.calculateDifferenceInMinutes(date, new Date());
            hours = DateTimeHelper.calculateDifferenceInHoursBetweenTwoDates(date, new Date());

            // Below an hour shows minutes, then up to and including 24 whole hours shows hours;
            // older dates and dates more than an hour ahead use the platform's relative text.
            if(0<=minutes && minutes<MINUTES_IN_AN_HOUR){
                result = String.format(context.getResources().getString(R.string.common__minutes_ago), String.valueOf(minutes));
            } else if (0 <= hours && hours <=24){
                result = String.format(context.getResources().getString(R.string.common__hours_ago), String.valueOf(hours));
            } else{
                result = DateUtils.getRelativeTimeSpanString(context, date.getTime(), true).toString();
            }

            return result;
        }

    }

    public static Date startOfToday(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    public static Date endOfToday(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);

        return calendar.getTime();
    }

    /**
     * Checks only the shape "dd:dd"; "99:99" matches as well.
     */
    public static final String sSimpleTimeRegex = "[0-9][0-9]\\:[0-9][0-9]";

    public static int getInSeconds(String time){
        //only supports HH:mm
        if(time.matches(sSimpleTimeRegex)){
            // 60 times the minute count, e.g. "08:30" gives 30600; -1 when the shape does not
            // match.
            return getInMinutes(time) * SECONDS_IN_A_MINUTE;
        }
        return -1;
    }

    public static int getInMinutes(String time){
        //only supports HH:mm
        if(time.matches(sSimpleTimeRegex)){
            String[] timeValue = time.split(":"); //at index 0 is hour value, at one index one is minute value
            // "08:30" gives 8 * 60 + 30 = 510.
            return Integer.parseInt(timeValue[0])*MINUTES_IN_AN_HOUR + Integer.parseInt(timeValue[1]);
        }
        return -1;
    }

    public static String getAsString(int hour, int minute){
        // Null for a negative hour or minute; otherwise each is padded to two digits, e.g. 7 and 5
        // give "07:05".
        if(hour<0 || minute<0) return null;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(String.format("%02d", hour)).append(":").append(String.format("%02d", minute));

        return stringBuilder.toString();
    }
    
    public static int[] getHoursMinutes(String time) {
        // Stays {-1, -1} when the shape does not match.
        int[] result = {-1, -1};
        if (time.matches(sSimpleTimeRegex)) {
            String[] timeValue = time.split(":"); // at index 0 is hour value,
            // at one index one is minute
            // value
            result[0] = Integer.parseInt(timeValue[0]);
            result[1] = Integer.parseInt(timeValue[1]);
        }
        return result;
    }


    public static String getTimeInUTC(String localTime) {
        if (!localTime.matches(sSimpleTimeRegex)) {
            return null;
        }

        int[] hoursMinutes = getHoursMinutes(localTime);
        GregorianCalendar gc = new GregorianCalendar();
        // The time is set on today's date in the default zone, with seconds and milliseconds
        // cleared.
        gc.set(GregorianCalendar.HOUR_OF_DAY, hoursMinutes[0]);
        gc.set(GregorianCalendar.MINUTE, hoursMinutes[1]);
        gc.set(GregorianCalendar.SECOND, 0);
        gc.set(GregorianCalendar.MILLISECOND, 0);

        TimeZone tz = gc.getTimeZone();
        
        // Uses the daylight-saving state of the current moment; subtracting it maps local to UTC,
        // e.g. 14:30 at +01:00 gives 13:30, and 00:30 wraps to 23:30.
        int msOffset = tz.getRawOffset() + (tz.inDaylightTime(new Date()) ? tz.getDSTSavings() : 0);

        gc.add(Calendar.MILLISECOND, -1 * msOffset);
        hoursMinutes[0] = gc.get(GregorianCalendar.HOUR_OF_DAY);
        hoursMinutes[1] = gc.get(GregorianCalendar.MINUTE);
        
        return getAsString(hoursMinutes[0], hoursMinutes[1]);
    }

    public static String getLocalTimeFromUTC(String UTCTime) {
        if (!UTCTime.matches(sSimpleTimeRegex)) {
            return null;
        }

        int[] hoursMinutes = getHoursMinutes(UTCTime);
        // The input is read as a UTC time on today's UTC date.
        GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        gc.set(GregorianCalendar.HOUR_OF_DAY, hoursMinutes[0]);
        gc.set(GregorianCalendar.MINUTE, hoursMinutes[1]);
        gc.set(GregorianCalendar.SECOND, 0);
        gc.set(GregorianCalendar.MILLISECOND, 0);

        TimeZone tz = Calendar.getInstance().getTimeZone();
        
        // Adds the default zone's current offset: 13:30 UTC at +02:00 gives 15:30.
        int msOffset = tz.getRawOffset()
                + (tz.inDaylightTime(new Date()) ? tz.getDSTSavings() : 0);

        gc.add(Calendar.MILLISECOND, msOffset);
        hoursMinutes[0] = gc.get(GregorianCalendar.HOUR_OF_DAY);
        hoursMinutes[1] = gc.get(GregorianCalendar.MINUTE);
        
        return getAsString(hoursMinutes[0], hoursMinutes[1]);
    }
}

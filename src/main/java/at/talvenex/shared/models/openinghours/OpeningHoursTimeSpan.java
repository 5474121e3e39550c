package at.talvenex.shared.models.openinghours;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * One opening interval, stored as "HH:mm" strings, as minutes after midnight, or both. A minute
 * value of -1 means not yet known, and each getter derives a missing form from the other.
 */
public class OpeningHoursTimeSpan {

    public String fromString;
    public String toString;
    public Integer fromInteger = -1;
    public Integer toInteger = -1;

    private Calendar calendar;

    public String getFromString() {
        // If we don't have a fromString, then we will compute it from minutes stored in fromInteger.
        if (fromString == null) {
            fromString = getStringTime(fromInteger);
        }
        return fromString;
    }

    public String getToString() {
        // If we don't have a toString, then we will compute it from minutes stored in toInteger.
        if (toString == null) {

            toString = getStringTime(toInteger);

            // Day ends are shown as "24:00". For example, toInteger 1439 gives "23:59", which is
            // shown as "24:00".
            if (toString.equals("00:00")) {
                toString = "24:00";
            } else if (toString.equals("23:59")) {
                toString = "24:00";
            }
        }
        return toString;
    }

    public Integer getFromInteger() {
        // If we don't have an integer value of minutes, then we will compute it from string stored in fromString
        if (fromInteger < 0) {
            fromInteger = getIntTime(fromString);
        }
        return fromInteger;
    }

    public Integer getToInteger() {
        // If we don't have an integer value of minutes, then we will compute it from string stored in toString
        if (toInteger < 0) {
            //Minutes computed from hours and minutes in strings (Not from strings itself!)
            toInteger = getIntTime(toString);
        }
        return toInteger;
    }

    public String getFromToFromated() {
        return String.format("%s - %s", getFromString(), getToString());
    }

    /**
     * For example, 570 minutes gives "09:30".
     */
    public String getStringTime(int minutes) {
        return String.format("%02d", minutes/60) + ":" + String.format("%02d", minutes%60);
    }

    /**
     * Expects hours and minutes separated by a colon, so "09:30" gives 570. Malformed or null
     * input throws.
     */
    public int getIntTime(String time) {
        String[] pieces = time.split(":");
        return(Integer.parseInt(pieces[0]) * 60 + Integer.parseInt(pieces[1]));
    }

    public Calendar getCalendar() {
        if (calendar == null) {
            calendar = new GregorianCalendar();
        }
        return calendar;
    }

    /**
     * Spans whose start is after their end run past midnight. For example, 22:00 - 02:00 covers
     * 23:00 by case 3 and 01:00 by case 2.
     */
    public boolean isDateIncluded(Date date) {
        // Get minutes since last midnight
        getCalendar().setTime(date);
        int minutesOnDay = getCalendar().get(Calendar.HOUR_OF_DAY) * 60 + getCalendar().get(Calendar.MINUTE);

        // Do we have spanning day?

        // Case 1: fromDayTime <= dayTime <= toDayTime
        // ---------|             ---|
        if (minutesOnDay >= getFromInteger() && minutesOnDay <= getToInteger())
            return true;

        // Case 2: dayTime <= toDayTime && fromDayTime > toDayTime
        // |----              |----
        if (minutesOnDay <= getToInteger() && getToInteger() < getFromInteger())
            return true;

        // Case 3: dayTime >= fromDayTime && fromDayTime > toDayTime
        // --|                      --|
        if (minutesOnDay >= getFromInteger() && getToInteger() < getFromInteger())
            return true;

        return false;
    }

    /**
     * This overloads rather than overrides Object.equals, so collections and hash lookups do not
     * use it.
     */
    public boolean equals(OpeningHoursTimeSpan oTimeSpan) {
        if (oTimeSpan == this) {
            return true;
        } else if (oTimeSpan == null || oTimeSpan.getClass() != this.getClass()){
            return false;
        }

        return equalsToTimeSpan(oTimeSpan);
    }

    public boolean equalsToTimeSpan(OpeningHoursTimeSpan oTimeSpan) {
        if (this == oTimeSpan) return true;
        // Compares string forms, so end values of 0 and 1439 minutes both read "24:00" and match
        // when both were derived from integers.
        if (!this.getFromString().equals(oTimeSpan.getFromString())) return false;
        if (!this.getToString().equals(oTimeSpan.getToString())) return false;

        return true;
    }
}

/*
 * Holds one weekly schedule as lists of time spans for each weekday plus a holiday list, and
 * answers questions about it. Callers fill the public lists and may call sortTimeSpans. They then
 * use enumerateDays or enumerateOpeningTimes to list days for display, isOpenAtDate to test a
 * moment, or getTimeToNextOpenCloseEvent to find the next opening or closing. Weekday lookups go
 * through getDay and getTimeSpansOfCurrentDay, which map Calendar day constants to the lists, and
 * the holiday list never feeds those lookups. A Calendar is created on first use and kept between
 * calls.
 */
package at.talvenex.shared.models.openinghours;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class OpeningHours {

    /**
     * Receives one call for each weekday that has spans, with that day's display name.
     */
    public interface DayListener {
        void onSingleDay(String day, ArrayList<OpeningHoursTimeSpan> openingHoursTimeSpans);
    }
    /**
     * Receives one call for each run of days with equal spans. toDay is null when the run holds a
     * single day.
     */
    public interface GroupDayListener {
        void onGroupDays(String fromDay, String toDay, ArrayList<OpeningHoursTimeSpan> openingHoursTimeSpans);
    }

    /**
     * Pairs each Calendar day constant with the display name that is passed to listeners.
     */
    public enum DayOfWeek {
        SUNDAY(Calendar.SUNDAY, "Sonntag"),
        MONDAY(Calendar.MONDAY,    "Montag"), TUESDAY(Calendar.TUESDAY,"Dienstag"),
        WEDNESDAY(Calendar.WEDNESDAY,"Mittwoch"), THURSDAY(Calendar.THURSDAY,"Donnerstag"),
        FRIDAY(Calendar.FRIDAY,  "Freitag"), SATURDAY(Calendar.SATURDAY,"Samstag");

        private int value;
        private String name;

        private DayOfWeek(int value, String localizedName) {
            this.value = value;
            this.name = localizedName;
        }

        public int getValue() { return this.value; }
        public String getName() { return this.name; }
    }

    /**
     * Display name given for the holiday list in both enumerations.
     */
    private static final String HOLIDAY_NAME = "Feiertag";

    public String title;
    public String freeText;

    /**
     * A null list and an empty list both mean no spans for that day, and the enumeration and
     * lookup methods treat the two alike.
     */
    public ArrayList<OpeningHoursTimeSpan> monday;
    public ArrayList<OpeningHoursTimeSpan> tuesday;
    public ArrayList<OpeningHoursTimeSpan> wednesday;
    public ArrayList<OpeningHoursTimeSpan> thursday;
    public ArrayList<OpeningHoursTimeSpan> friday;
    public ArrayList<OpeningHoursTimeSpan> saturday;
    public ArrayList<OpeningHoursTimeSpan> sunday;

    /**
     * Holiday spans are listed and counted, but no date is ever tested against them.
     */
    public ArrayList<OpeningHoursTimeSpan> holiday;

    /**
     * Reused by isOpenAtDate and getTimeToNextOpenCloseEvent, and each of them sets its time from
     * the given date before reading it.
     */
    private Calendar mCalendar;

    /**
     * Returns true at the first list that holds a span, checking Monday through Sunday and then
     * holiday. It returns false only when all eight lists are null or empty.
     */
    public boolean hasOpeningHours() {
        boolean hasOpeningTimes = false;

        hasOpeningTimes = monday     != null && monday.size( ) > 0; if (hasOpeningTimes == true) return true;
        hasOpeningTimes = tuesday    != null && tuesday.size() > 0; if (hasOpeningTimes == true) return true;
        hasOpeningTimes = wednesday  != null && wednesday.size() > 0; if (hasOpeningTimes == true) return true;
        hasOpeningTimes = thursday   != null && thursday.size() > 0; if (hasOpeningTimes == true) return true;
        hasOpeningTimes = friday     != null && friday.size( ) > 0; if (hasOpeningTimes == true) return true;
        hasOpeningTimes = saturday   != null && saturday.size() > 0; if (hasOpeningTimes == true) return true;
        hasOpeningTimes = sunday     != null && sunday.size( ) > 0; if (hasOpeningTimes == true) return true;
        hasOpeningTimes = holiday    != null && holiday.size( ) > 0; if (hasOpeningTimes == true) return true;

        return hasOpeningTimes;
    }

    /**
     * Sorts each non-null list in place by start minute, so the index-by-index check in
     * compareTimeSpans matches lists whose spans were entered in a different order.
     */
    public void sortTimeSpans() {
        if(monday != null) {
            Collections.sort(monday, this.timeSpansComparator);
        }
        if(tuesday != null) {
            Collections.sort(tuesday, this.timeSpansComparator);
        }
        if(wednesday != null) {
            Collections.sort(wednesday, this.timeSpansComparator);
        }
        if(thursday != null) {
            Collections.sort(thursday, this.timeSpansComparator);
        }
        if(friday != null) {
            Collections.sort(friday, this.timeSpansComparator);
        }
        if(saturday != null) {
            Collections.sort(saturday, this.timeSpansComparator);
        }
        if(sunday != null) {
            Collections.sort(sunday, this.timeSpansComparator);
        }
        if(holiday != null) {
            Collections.sort(holiday, this.timeSpansComparator);
        }
    }

    /**
     * Two lists count as equal when both are null, or when they have the same size and equal spans
     * at each index. A null list never equals an empty one. Because the elements are typed
     * OpeningHoursTimeSpan, equals resolves to that class's overload, which compares the from and
     * to strings. So ends computed from toInteger 0 or 1439 both read 24:00 and match.
     */
    public boolean compareTimeSpans(ArrayList<OpeningHoursTimeSpan> timeSpans, ArrayList<OpeningHoursTimeSpan> otherTimeSpans) {
        if(timeSpans == null && otherTimeSpans == null) {
            return true;
        }
        else if(timeSpans == null || otherTimeSpans == null) {
            return false;
        }
        else if(timeSpans.size() != otherTimeSpans.size()) {
            return false;
        }

        for(int i = 0; i < timeSpans.size(); i++) {
            if(timeSpans.get(i).equals(otherTimeSpans.get(i)) == false) {
                return false;
            }
        }

        return true;
    }

    public void enumerateDays(DayListener listener) {
        this.enumerateDays(listener, true);
    }

    /**
     * Calls the listener once for each non-empty weekday list, from Monday to Sunday, and then for
     * the holiday list when enumerateHoliday is true. A null listener receives no calls.
     */
    public void enumerateDays(DayListener listener, boolean enumerateHoliday) {
        if(listener == null) {
            return;
        }

        if(monday != null && monday.size() > 0) {
            listener.onSingleDay(DayOfWeek.MONDAY.getName(), monday);
        }
        if(tuesday != null && tuesday.size() > 0 ) {
            listener.onSingleDay(DayOfWeek.TUESDAY.getName(), tuesday);
        }
        if(wednesday != null && wednesday.size() > 0) {
            listener.onSingleDay(DayOfWeek.WEDNESDAY.getName(), wednesday);
        }
        if(thursday != null && thursday.size() > 0) {
            listener.onSingleDay(DayOfWeek.THURSDAY.getName(), thursday);
        }
        if(friday != null && friday.size() > 0) {
            listener.onSingleDay(DayOfWeek.FRIDAY.getName(), friday);
        }
        if(saturday != null && saturday.size() > 0) {
            listener.onSingleDay(DayOfWeek.SATURDAY.getName(), saturday);
        }
        if(sunday != null && sunday.size() > 0) {
            listener.onSingleDay(DayOfWeek.SUNDAY.getName(), sunday);
        }
        if(enumerateHoliday) {
            if(holiday != null && holiday.size() > 0) {
                listener.onSingleDay(HOLIDAY_NAME, holiday);
            }
        }
    }

    /**
     * Groups days with equal spans into runs and reports each run once, then reports the holiday
     * list on its own. For example, Monday to Wednesday at 08:00-12:00 and Thursday at 09:00-17:00
     * yield (Montag, Mittwoch) and then (Donnerstag, null). Days without spans are skipped by
     * enumerateDays, so they do not end a run: an equal Monday and Wednesday on either side of an
     * empty Tuesday form one run.
     */
    public void enumerateOpeningTimes(GroupDayListener listener) {
        if(listener == null) {
            return;
        }

        // One-element arrays hold the run state because the anonymous listener can capture only
        // effectively final locals but has to update them.
        final String[] currentFrom = new String[1];
        final String[] currentTo = new String[1];
        final ArrayList<OpeningHoursTimeSpan>[] currentTimespans = new ArrayList[1];
        // An empty starting list differs in size from any reported day, so the first day takes the
        // else branch. That branch emits nothing while currentFrom is still null and then opens
        // the first run.
        currentTimespans[0] = new ArrayList<>();

        // Holidays are left out here so they are never merged into a weekday run.
        this.enumerateDays(new DayListener() {
            @Override
            public void onSingleDay(String day, ArrayList<OpeningHoursTimeSpan> openingHoursTimeSpans) {

                if(currentTimespans[0] == null) {
                    currentFrom[0] = day;
                    currentTimespans[0] = openingHoursTimeSpans;
                }
                else if(compareTimeSpans(currentTimespans[0], openingHoursTimeSpans)) {
                    // An equal day extends the run, and only the latest day's name is kept as the
                    // run's end.
                    currentTo[0] = day;
                }
                else {
                    // A different day closes the open run and starts a new run that has no end
                    // yet.
                    if(currentFrom[0] != null && currentTimespans[0] != null) {
                        listener.onGroupDays(currentFrom[0], currentTo[0], currentTimespans[0]);
                    }
                    currentFrom[0] = day;
                    currentTo[0] = null;
                    currentTimespans[0] = openingHoursTimeSpans;
                }
            }
        }, false);

        // Sends the last open run, which no later day closed.
        if(currentFrom[0] != null && currentTimespans[0] != null) {
            listener.onGroupDays(currentFrom[0], currentTo[0], currentTimespans[0]);
        }

        // The holiday list, when it has spans, is reported alone with a null end.
        if(holiday != null && holiday.size() > 0) {
            listener.onGroupDays(HOLIDAY_NAME, null, holiday);
        }
    }

    /**
     * Returns true when the whole schedule is empty, treating no data as open. Otherwise it
     * returns true only if some span on the given date's weekday includes that time of day, and
     * holiday spans are not consulted.
     */
    public boolean isOpenAtDate(Date givenDate) {
        if(hasOpeningHours() == false) {
            return true;
        }

        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
        mCalendar.setTime(givenDate);
        int dayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek < Calendar.SUNDAY || dayOfWeek > Calendar.SATURDAY) {
            return true;
        }

        ArrayList<OpeningHoursTimeSpan> timeSpans = getTimeSpansOfCurrentDay(getDay(dayOfWeek));
        if (timeSpans != null && timeSpans.size() > 0) {
            for (OpeningHoursTimeSpan openingHoursTimeSpan : timeSpans) {
                // isDateIncluded also accepts spans that cross midnight; for example, 01:00 falls
                // inside 22:00-02:00.
                if (openingHoursTimeSpan.isDateIncluded(givenDate) == true) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the next moment the place opens or closes, searching forward from the given date. It
     * returns null when the date is null, the schedule is empty, a span covers whole days, or
     * nothing is found.
     */
    public Calendar getTimeToNextOpenCloseEvent(Date givenDate) {
        return getTimeToNextOpenCloseEvent(givenDate, 0);
    }
    /**
     * Searches day by day, with recurseDepth counting the days moved forward. Past 7 it gives up,
     * so at most eight days are checked, including the start day.
     */
    private Calendar getTimeToNextOpenCloseEvent(Date givenDate, int recurseDepth) {
        if(givenDate == null) {
            return null;
        }

        if (recurseDepth > DayOfWeek.SATURDAY.getValue()) {
            return null;
        }

        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
        mCalendar.setTime(givenDate);
        int dayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek < DayOfWeek.SUNDAY.getValue() || dayOfWeek > DayOfWeek.SATURDAY.getValue()) {
            return null;
        }

        if(hasOpeningHours() == false) {
            return null;
        }

        // A day without spans moves the search to the next day's midnight.
        if(hasTimeSpansOnDate(mCalendar) == true) {

            List<OpeningHoursTimeSpan> currentDayTimeSpans = getTimeSpansOfCurrentDay(getDay(dayOfWeek));
            if (currentDayTimeSpans != null && currentDayTimeSpans.size() > 0) {
                // Sorting the day's own list in place lets the earliest span that lies ahead of
                // the time, or contains it, decide the result.
                Collections.sort(currentDayTimeSpans, this.timeSpansComparator);

                for (int i = 0; i < currentDayTimeSpans.size(); i++) {

                    Date currentDateTime = mCalendar.getTime();

                    // Minutes since midnight are split into hours and minutes; for example, 510
                    // gives 08:30. A toInteger of 1440 gives hour 24, which a lenient Calendar
                    // rolls over to the next midnight.
                    int fromHour = currentDayTimeSpans.get(i).getFromInteger() / 60;
                    int fromMinute = currentDayTimeSpans.get(i).getFromInteger() % 60;
                    int toHour = currentDayTimeSpans.get(i).getToInteger() / 60;
                    int toMinute = currentDayTimeSpans.get(i).getToInteger() % 60;

                    Calendar calendarFrom = Calendar.getInstance();
                    calendarFrom.setTime(givenDate);
                    calendarFrom.set(Calendar.HOUR_OF_DAY, fromHour);
                    calendarFrom.set(Calendar.MINUTE, fromMinute);
                    calendarFrom.set(Calendar.SECOND, 0);

                    Calendar calendarTo = Calendar.getInstance();
                    calendarTo.setTime(givenDate);
                    calendarTo.set(Calendar.HOUR_OF_DAY, toHour);
                    calendarTo.set(Calendar.MINUTE, toMinute);
                    calendarTo.set(Calendar.SECOND, 0);

                    // A span whose length is a whole number of days, such as 00:00 to 24:00, never
                    // opens or closes, so there is no event to return.
                    if (isPOIAlwaysOpen(calendarTo.getTime(), calendarFrom.getTime())) {
                        return null;
                    }

                    //should only be true if from > currentTime
                    if (currentDateTime.compareTo(calendarFrom.getTime()) < 0) {
                        // For example, 07:30 checked against 08:00-12:00 returns today at 08:00. A
                        // time of 10:00 takes the next branch, which also accepts the end minute,
                        // and returns 12:00.
                        return calendarFrom;
                    } else if (currentDateTime.compareTo(calendarFrom.getTime()) >= 0 && currentDateTime.compareTo(calendarTo.getTime()) <= 0) {
                        return calendarTo;
                    }
                }
                // After every span of the day has passed, the search continues from the next day's
                // midnight, where a span starting after midnight yields its opening time.
                return getTimeToNextOpenCloseEvent(getFutureData(givenDate, 1).getTime(), recurseDepth + 1);
            }
            else {
                return getTimeToNextOpenCloseEvent(getFutureData(givenDate, 1).getTime(), recurseDepth + 1);
            }
        }
        else {
            return getTimeToNextOpenCloseEvent(getFutureData(givenDate, 1).getTime(), recurseDepth + 1);
        }
    }

    /**
     * Returns a new Calendar at midnight the given number of days after offset, with hour, minute
     * and second set to zero. Adding to DAY_OF_WEEK moves the date by whole days.
     */
    private Calendar getFutureData(Date offset, int futureDays) {

        Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(offset);

        currentDate.add(Calendar.DAY_OF_WEEK, futureDays);
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);

        return currentDate;
    }

    /**
     * Counts whole minutes between the two times. A multiple of 24 hours, including zero, means
     * always open.
     */
    private boolean isPOIAlwaysOpen(Date toTime, Date fromTime) {
        long diff = toTime.getTime() - fromTime.getTime();
        int timeDiff = (int) (diff / (60 * 1000));
        return (timeDiff % (24 * 60) == 0);
    }

    /**
     * Reports whether the weekday of cal has a non-empty list, and it never picks the holiday
     * list.
     */
    private boolean hasTimeSpansOnDate(Calendar cal){
        switch (getDay(cal.get(Calendar.DAY_OF_WEEK))) {

            case SUNDAY:
                return sunday != null && sunday.size() > 0;

            case MONDAY:
                return monday != null && monday.size() > 0;

            case TUESDAY:
                return tuesday != null && tuesday.size() > 0;

            case WEDNESDAY:
                return wednesday != null && wednesday.size() > 0;

            case THURSDAY:
                return thursday != null && thursday.size() > 0;

            case FRIDAY:
                return friday != null && friday.size() > 0;

            case SATURDAY:
                return saturday != null && saturday.size() > 0;
        }
        return false;
    }

    /**
     * Maps a weekday to its list, which may be null. day must not be null, because switching on a
     * null enum throws NullPointerException.
     */
    public ArrayList<OpeningHoursTimeSpan> getTimeSpansOfCurrentDay(DayOfWeek day) {
        switch (day) {

            case SUNDAY:
                return sunday;

            case MONDAY:
                return monday;

            case TUESDAY:
                return tuesday;

            case WEDNESDAY:
                return wednesday;

            case THURSDAY:
                return thursday;

            case FRIDAY:
                return friday;

            case SATURDAY:
                return saturday;
        }
        return null;
    }

    /**
     * Converts a Calendar DAY_OF_WEEK constant, 1 for Sunday through 7 for Saturday, into the
     * enum, and returns null for any other number.
     */
    public DayOfWeek getDay(int dayOfWeek) {
        if (dayOfWeek == DayOfWeek.SUNDAY.getValue()) {
            return DayOfWeek.SUNDAY;
        } else if (dayOfWeek == DayOfWeek.MONDAY.getValue()) {
            return DayOfWeek.MONDAY;
        } else if (dayOfWeek == DayOfWeek.TUESDAY.getValue()) {
            return DayOfWeek.TUESDAY;
        } else if (dayOfWeek == DayOfWeek.WEDNESDAY.getValue()) {
            return DayOfWeek.WEDNESDAY;
        } else if (dayOfWeek == DayOfWeek.THURSDAY.getValue()) {
            return DayOfWeek.THURSDAY;
        } else if (dayOfWeek == DayOfWeek.FRIDAY.getValue()) {
            return DayOfWeek.FRIDAY;
        } else if (dayOfWeek == DayOfWeek.SATURDAY.getValue()) {
            return DayOfWeek.SATURDAY;
        }

        return null;
    }

    /**
     * Orders spans by the raw fromInteger field, earliest start first. It returns -1 only when the
     * left start is strictly earlier and returns 1 otherwise, including for equal starts.
     */
    private Comparator<OpeningHoursTimeSpan> timeSpansComparator = new Comparator<OpeningHoursTimeSpan>() {

        @Override
        public int compare(OpeningHoursTimeSpan lhs, OpeningHoursTimeSpan rhs) {
            if(lhs.fromInteger < rhs.fromInteger) {
                return -1;
            }
            return 1;
        }
    };
}

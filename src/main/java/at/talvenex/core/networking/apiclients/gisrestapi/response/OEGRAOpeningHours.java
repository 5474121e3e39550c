/*
 * Turns the weekly opening-hours JSON into per-weekday lists of opentimes and answers questions
 * about them: whether a day or the whole week is covered, and how many minutes remain until the
 * place closes or opens. Gson first fills gson_day_of_week through the delegate adapter, and
 * Factory then copies each day's non-null opentimes into _values as an unmodifiable list. The
 * queries read _values through the weekday accessors and today(Calendar), and sort a copy of a
 * day's list by start minute before scanning it. getMinutesUntilOpen calls getMinutesUntilClose to
 * catch a span carried over from the previous evening.
 */
package at.talvenex.core.networking.apiclients.gisrestapi.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pepper.google.gson.DefaultGsonFactoryDelegate;
import pepper.google.gson.GsonFactoryDelegate;
import pepper.google.gson.PassthroughGsonAdapter;

@DefaultGsonFactoryDelegate(OEGRAOpeningHours.Factory.class)
public class OEGRAOpeningHours {

    /**
     * Orders opentimes by start minute, then by length, so a scan can stop at the first start past
     * now. An entry whose from() is null sorts ahead of the other one, and so does one whose
     * duration() is null once the starts tie. Example: 08:00-09:00 sorts before 08:00-10:00, and
     * both sort before 12:00-14:00.
     */
    private static final Comparator<? super OEGRAOpeningHoursOpentime> OPENTIMES_BY_FROM_ASC_COMPARATOR = new Comparator<OEGRAOpeningHoursOpentime>() {
        @Override
        public int compare(final OEGRAOpeningHoursOpentime item1,
                final OEGRAOpeningHoursOpentime item2) {
            final Integer from1 = item1.from();
            final Integer from2 = item2.from();
            final Integer duration1 = item1.duration();
            final Integer duration2 = item2.duration();
            int result = 0;
            if (from1 != null && from2 != null) {
                result = from1.compareTo(from2);
            }
            if (from1 == null) return -1;
            if (from2 == null) return 1;
            if (result != 0) return result;

            if (duration1 != null && duration2 != null) {
                result = duration1.compareTo(duration2);
            }
            if (duration1 == null) return -1;
            if (duration2 == null) return 1;

            if (result != 0) return result;

            return 0;
        }
    };

    @DefaultGsonFactoryDelegate(DayOfWeek.Factory.class)
    public enum DayOfWeek {
        MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY;

        public static class Factory implements GsonFactoryDelegate {

            @SuppressWarnings("unchecked")
            @Override
            public <T> TypeAdapter<T> create (final Gson gson,
                    final TypeToken<T> type,
                    final TypeAdapterFactory skipThis) {
                // Compares the full type, so only the plain DayOfWeek type matches; returning null
                // lets Gson go on to its other factories.
                if (!(type.getType().equals(DayOfWeek.class))) return null;

                return (TypeAdapter<T>) new TypeAdapter<DayOfWeek>() {
                    @Override
                    public DayOfWeek read (final JsonReader in) throws IOException {
                        // Upper-casing with a fixed German locale lets "monday" map to MONDAY; any
                        // name outside the seven constants makes valueOf throw
                        // IllegalArgumentException, which propagates out of read.
                        return DayOfWeek.valueOf(in.nextString().toUpperCase(Locale.GERMAN));
                    }

                    @Override
                    public void write (final JsonWriter out, final DayOfWeek value) throws IOException {
                        // Writes the lower-case name, e.g. SUNDAY as "sunday", a form that read()
                        // accepts.
                        out.value(value.toString().toLowerCase(Locale.GERMAN));
                    }
                };
            }
        }
    }
    public static class Factory implements GsonFactoryDelegate {

        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create (final Gson gson,
                final TypeToken<T> type,
                final TypeAdapterFactory skipThis) {
            // Any other type gets null, so Gson keeps searching for a matching factory.
            if (!(type.getRawType().equals(OEGRAOpeningHours.class))) return null;

            // This is the adapter Gson picks after skipThis; it does the plain field read that the
            // wrapper below post-processes.
            final TypeAdapter<OEGRAOpeningHours> superAdapter = gson.getDelegateAdapter(skipThis,
                    (TypeToken<OEGRAOpeningHours>) type);
            return (TypeAdapter<T>) new PassthroughGsonAdapter<OEGRAOpeningHours>(superAdapter) {

                @Override
                public OEGRAOpeningHours read (final JsonReader in) throws IOException {
                    final OEGRAOpeningHours result = mDelegate.read(in);

                    // JSON null, or a document without a day list, leaves _values empty, so every
                    // weekday accessor returns null and the minute queries answer -1.
                    if (result == null || result.gson_day_of_week == null) return result;

                    final Iterator<GsonDayOfWeek> dayGsonIterator = result.gson_day_of_week.iterator();
                    while (dayGsonIterator.hasNext()) {
                        final GsonDayOfWeek dayOfWeek = dayGsonIterator.next();
                        // Entries without a day are dropped because _values is keyed by day; a day
                        // listed twice keeps only its last entry, since put overwrites.
                        if (dayOfWeek == null) continue;
                        if (dayOfWeek.day == null) continue;

                        // A day that is present but has no hours still gets an empty list, unlike
                        // an absent day: getMinutesUntilClose returns 0 for it instead of -1.
                        final List<OEGRAOpeningHoursOpentime> hours = new ArrayList<OEGRAOpeningHoursOpentime>(
                                1);
                        if (dayOfWeek.hours != null) {
                            if (dayOfWeek.hours.hour != null) {
                                final Iterator<OEGRAOpeningHoursOpentime> iterator = dayOfWeek.hours.hour.iterator();
                                while (iterator.hasNext()) {
                                    final OEGRAOpeningHoursOpentime item = iterator.next();
                                    // Null opentimes are left out because the sort and the scans
                                    // call from() on every element.
                                    if (item != null) {
                                        hours.add(item);
                                    }
                                }
                            }
                        }
                        // The unmodifiable wrapper keeps callers of the day accessors and valueMap
                        // from changing the parsed hours.
                        result._values.put(dayOfWeek.day, Collections.unmodifiableList(hours));
                    }

                    return result;
                }
            };
        }
    }

    public static class GsonDayOfWeek {
        @SerializedName("@day")
        public DayOfWeek day;
        @SerializedName("talvenex.opening-hours")
        public GsonOpeningHours hours;
    }

    public static class GsonOpeningHours {
        @SerializedName("talvenex.opening-hour")
        public List<OEGRAOpeningHoursOpentime> hour;
    }

    /**
     * Holds at most one list per weekday and is filled by Factory's read after the field read.
     */
    private final Map<DayOfWeek, List<OEGRAOpeningHoursOpentime>> _values = new HashMap<DayOfWeek, List<OEGRAOpeningHoursOpentime>>(
            7);

    /**
     * The raw day list stays set after parsing and is part of equals and hashCode, alongside
     * _values.
     */
    @SerializedName("talvenex.day-of-week")
    public List<GsonDayOfWeek> gson_day_of_week;

    /**
     * True only when all seven days pass openAllDay, so one day missing from the data makes it
     * false.
     */
    public boolean openAllWeek () {
        return openAllMonday() && openAllTuesday() && openAllWednesday() && openAllThursday()
                && openAllFriday() && openAllSaturday() && openAllSunday();
    }
    public boolean openAllMonday () {
        final List<OEGRAOpeningHoursOpentime> hours = monday();
        return openAllDay(hours);
    }
    public boolean openAllTuesday () {
        final List<OEGRAOpeningHoursOpentime> hours = tuesday();
        return openAllDay(hours);
    }
    public boolean openAllWednesday () {
        final List<OEGRAOpeningHoursOpentime> hours = wednesday();
        return openAllDay(hours);
    }
    public boolean openAllThursday () {
        final List<OEGRAOpeningHoursOpentime> hours = thursday();
        return openAllDay(hours);
    }
    public boolean openAllFriday () {
        final List<OEGRAOpeningHoursOpentime> hours = friday();
        return openAllDay(hours);
    }
    public boolean openAllSaturday () {
        final List<OEGRAOpeningHoursOpentime> hours = saturday();
        return openAllDay(hours);
    }
    public boolean openAllSunday () {
        final List<OEGRAOpeningHoursOpentime> hours = sunday();
        return openAllDay(hours);
    }

    public int getMinutesUntilClose () {
        return getMinutesUntilClose(new GregorianCalendar());
    }

    /**
     *
     * @param now
     * @return how many minutes the poi is still open from now on today. returns -1 when opening hours
     *         are undefined. returns 0 when the poi is already closed today.
     */
    public int getMinutesUntilClose (final Calendar now) {
        // A weekday absent from the data yields null here, which is the undefined case.
        final List<OEGRAOpeningHoursOpentime> ts = today(now);
        if (ts == null) return -1;

        final int max = ts.size();
        final OEGRAOpeningHoursOpentime[] t = new OEGRAOpeningHoursOpentime[max];
        ts.toArray(t);
        // Sorting a copy leaves the unmodifiable stored list untouched and makes t[0] the earliest
        // start.
        Arrays.sort(t, OPENTIMES_BY_FROM_ASC_COMPARATOR);

         final int minutesNow = getMinuteOfDay(now);

        // An empty day, or one whose earliest entry has no readable start, counts as closed all
        // day.
        if (max == 0 || t[0] == null || t[0].from() == null) return 0;
        // Before today's first opening, a span that began yesterday may still be running. Example:
        // yesterday 22:00-02:00 and today from 08:00; at 01:00 (minute 60) the last entry of
        // yesterday has to 120 below from 1320, and 60 < 120, so the result is 60.
        if (minutesNow < t[0].from()) {
            // roll moves only the weekday and wraps within the week, which is all that
            // today(Calendar) reads; it changes the caller's calendar, which is why
            // getMinutesUntilOpen passes a clone.
            now.roll(Calendar.DAY_OF_WEEK, false);
            final List<OEGRAOpeningHoursOpentime> yesterdayList = today(now);
            if (yesterdayList != null && !yesterdayList.isEmpty()) {
                final OEGRAOpeningHoursOpentime[] y = new OEGRAOpeningHoursOpentime[yesterdayList.size()];
                yesterdayList.toArray(y);
                Arrays.sort(y, OPENTIMES_BY_FROM_ASC_COMPARATOR);
                // The entry with the latest start is the one checked for a span that runs past
                // midnight.
                final OEGRAOpeningHoursOpentime ytoday = y[yesterdayList.size() - 1];
                if (ytoday.to() < ytoday.from() && minutesNow < ytoday.to()) {
                    // yesterday our opening hours went into the next day, is still open
                    return ytoday.to() - minutesNow;
                }
            }
            return 0;
        }

        int openIndex = -1;
        // Scans the ascending starts for the first span that has begun and not yet ended; entries
        // without a start or a length are skipped, and once a start lies after now, no later entry
        // can cover now.
        for (int i = 0; i < max; i++) {
            final OEGRAOpeningHoursOpentime oht = t[i];
            final Integer from = oht.from();
            final Integer duration = oht.duration();
            if (from == null) continue;
            if (duration == null) continue;
            if (from > minutesNow) break;
            // The end minute counts as open, so at exactly closing time the span is found and the
            // result is 0.
            if (from + duration >= minutesNow) {
                openIndex = i;
                break;
            }
        }

        if (openIndex < 0) return 0; // we're closed already

        final int openFrom = t[openIndex].from();

        // Example: 09:00-17:00 (from 540, duration 480) at 12:30 (minute 750) gives 480 - (750 -
        // 540) = 270; for 22:00-02:00 at 23:00 it gives 180.
        final int openDuration = t[openIndex].duration();
        // NOTE: this can be past the 24h mark
        return openDuration - (minutesNow - openFrom);
    }

    public int getMinutesUntilOpen () {
        return getMinutesUntilOpen(new GregorianCalendar());
    }

    /**
     *
     * @param now
     * @return how many minutes until the poi opens from now on. returns -1 when opening hours
     *         are undefined. returns 0 when the poi is open now. returns -2 when now is 00:00 and
     *         no opening is left today. returns -3 when no opening can be found for the next day.
     */
    public int getMinutesUntilOpen (final Calendar now) {
        final List<OEGRAOpeningHoursOpentime> ts = today(now);
        if (ts == null) return -1;

        final int max = ts.size();
        final OEGRAOpeningHoursOpentime[] t = new OEGRAOpeningHoursOpentime[max];
        ts.toArray(t);
        Arrays.sort(t, OPENTIMES_BY_FROM_ASC_COMPARATOR);

        final int minutesNow = getMinuteOfDay(now);

        int openIndex = -1;
        boolean open = false;
        // Finds the first span, by ascending start, that ends after now: if it has already begun
        // the place is open, otherwise it is the next opening today.
        for (int i = 0; i < max; i++) {
            final OEGRAOpeningHoursOpentime oht = t[i];
            final Integer from = oht.from();
            final Integer duration = oht.duration();
            if (from == null) continue;
            if (duration == null) continue;
            final int close = from + duration;
            // Here the end minute counts as closed, so at exactly closing time the search moves on
            // to later spans.
            if (close > minutesNow) {
                if (from <= minutesNow && close > minutesNow) {
                    open = true;
                    break;
                }
                openIndex = i;
                break;
            }
        }

        // getMinutesUntilClose also sees a span carried over from yesterday, which this scan
        // misses; it gets a clone because it may roll the weekday.
        if (open || getMinutesUntilClose((Calendar) now.clone()) > 0) return 0;
        if (openIndex < 0) {
            // already at the start of the day, going on to tomorrow would not terminate
            if (minutesNow <= 0) return -2;

            // ok, perform a mini calculation, while already pretending we're tomorrow
            now.add(Calendar.DAY_OF_MONTH, 1);
            // Starting tomorrow at 00:00 makes the recursive call's minutesNow 0, so that call
            // returns -2 instead of recursing again; the caller's calendar is left at that point.
            now.set(Calendar.HOUR_OF_DAY, 0);
            now.set(Calendar.MINUTE, 0);
            final int minutesUntilOpenTomorrow = getMinutesUntilOpen(now);
            // A negative answer for tomorrow, whether an undefined day (-1) or no opening at all
            // (-2), becomes -3.
            if (minutesUntilOpenTomorrow < 0) return -3;
            if (minutesUntilOpenTomorrow == 0) return 24 * 60 - minutesNow;
            // Example: at 18:00 (minute 1080), with tomorrow opening at 08:00, the recursive call
            // returns 480 and the result is 1440 - 1080 + 480 = 840.
            return 24 * 60 - minutesNow + minutesUntilOpenTomorrow;
        }
        // The chosen span starts after now, so the difference is positive; an opening at 14:00
        // seen at 12:30 gives 90.
        return t[openIndex].from() - minutesNow;
    }

    public Map<DayOfWeek, List<OEGRAOpeningHoursOpentime>> valueMap () {
        // Read-only view over the live map; the lists inside it are already unmodifiable.
        return Collections.unmodifiableMap(_values);
    }

    public List<OEGRAOpeningHoursOpentime> today () {
        return today(new GregorianCalendar());
    }

    /**
     * Maps Calendar's weekday numbering onto the stored days; only DAY_OF_WEEK is read, so the
     * date itself does not matter.
     */
    public List<OEGRAOpeningHoursOpentime> today (final Calendar today) {
        switch (today.get(java.util.Calendar.DAY_OF_WEEK)) {
            case java.util.Calendar.MONDAY:
                return monday();
            case java.util.Calendar.TUESDAY:
                return tuesday();
            case java.util.Calendar.WEDNESDAY:
                return wednesday();
            case java.util.Calendar.THURSDAY:
                return thursday();
            case java.util.Calendar.FRIDAY:
                return friday();
            case java.util.Calendar.SATURDAY:
                return saturday();
            case java.util.Calendar.SUNDAY:
                return sunday();
            default:
                return null;
        }
    }

    public List<OEGRAOpeningHoursOpentime> monday () {
        return _values.get(DayOfWeek.MONDAY);
    }

    public List<OEGRAOpeningHoursOpentime> tuesday () {
        return _values.get(DayOfWeek.TUESDAY);
    }

    public List<OEGRAOpeningHoursOpentime> wednesday () {
        return _values.get(DayOfWeek.WEDNESDAY);
    }

    public List<OEGRAOpeningHoursOpentime> thursday () {
        return _values.get(DayOfWeek.THURSDAY);
    }

    public List<OEGRAOpeningHoursOpentime> friday () {
        return _values.get(DayOfWeek.FRIDAY);
    }

    public List<OEGRAOpeningHoursOpentime> saturday () {
        return _values.get(DayOfWeek.SATURDAY);
    }

    public List<OEGRAOpeningHoursOpentime> sunday () {
        return _values.get(DayOfWeek.SUNDAY);
    }

    @Override
    public String toString () {
        // Drops the first 17 characters of the qualified name, which is the "at.talvenex.core."
        // prefix for this package.
        return getClass().getName().substring(17)
                + "@"
                + System.identityHashCode(this)
                + ": { " + _values + " }";
    }

    /**
     * Sorted by start, the spans must chain from midnight without a gap, each starting where the
     * last ended, and must reach minute 1439 (23:59). Example: 00:00-12:00 and 12:00-23:59 give
     * offsets 0, 720 and 1439, so the result is true; an empty list stops at 0 and gives false.
     */
    private boolean openAllDay (final List<OEGRAOpeningHoursOpentime> hours1) {
        if (hours1 == null) return false;

        final int max = hours1.size();
        final OEGRAOpeningHoursOpentime[] hours = new OEGRAOpeningHoursOpentime[max];
        hours1.toArray(hours);
        Arrays.sort(hours, OPENTIMES_BY_FROM_ASC_COMPARATOR);

        int offset = 0;
        for (int i = 0; i < max; i++) {
            final OEGRAOpeningHoursOpentime oht = hours[i];
            final Integer from = oht.from();
            final Integer duration = oht.duration();
            if (from == null) return false;
            if (duration == null) return false;
            if (from != offset) return false;
            offset += duration;
        }
        return offset >= 1439;
    }

    /**
     * Minute of the day in 0..1439, ignoring seconds; 13:45 gives 825.
     */
    private int getMinuteOfDay (final Calendar now) {
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }

    @Override
    public int hashCode () {
        // Combines the derived map and the raw day list, the same two fields that equals compares.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_values == null) ? 0 : _values.hashCode());
        result = prime * result + ((gson_day_of_week == null) ? 0 : gson_day_of_week.hashCode());
        return result;
    }

    @Override
    public boolean equals (final Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        final OEGRAOpeningHours other = (OEGRAOpeningHours) obj;
        if (_values == null) {
            if (other._values != null) return false;
        } else if (!_values.equals(other._values)) return false;
        if (gson_day_of_week == null) {
            if (other.gson_day_of_week != null) return false;
        } else if (!gson_day_of_week.equals(other.gson_day_of_week)) return false;
        return true;
    }
}

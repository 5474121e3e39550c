/*
 * Converts a backend list of typed opening-hour intervals, all measured on one week-long axis,
 * into the per-weekday OpeningHours model, and formats a zone's OpeningHours as display text.
 * parseOpeningHours drives the conversion. First, parseEntranceIntervals keeps only "entrance"
 * entries, sorts them by start and merges overlapping or touching ones. Then
 * getTimespansForWeekday cuts that list into each day's window and shifts the pieces to
 * day-relative values. getParkingZoneOpeningHourStrings works on an already built model and yields
 * a days column and a times column whose lines correspond. All methods are static and share no
 * state.
 */
package at.talvenex.subappparking.openinghours;

import at.talvenex.shared.models.openinghours.OpeningHours;
import at.talvenex.shared.models.openinghours.OpeningHoursTimeSpan;
import at.talvenex.subappparking.backend.engines.ParkingSitesGsonResponse;
import at.talvenex.subappparking.backend.engines.parkingzone.ParkingZone;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ParkingOpeningHoursHelper {

    /**
     * Returns null only for a null list. An empty list yields an OpeningHours whose seven day
     * fields are all null, because getTimespansForWeekday returns null for a day without
     * intervals.
     */
    public static OpeningHours parseOpeningHours(List<ParkingSitesGsonResponse.OpeningHour> openingHours) {
        List<ParkingSitesGsonResponse.OpeningHour> entranceIntervals = parseEntranceIntervals(openingHours);

        // convert the entrance intervals into the OpeningHours model, one list of time spans per weekday
        if (entranceIntervals != null) {
            OpeningHours expressionArrayListMap = new OpeningHours();

            expressionArrayListMap.monday = getTimespansForWeekday(Calendar.MONDAY, entranceIntervals);
            expressionArrayListMap.tuesday = getTimespansForWeekday(Calendar.TUESDAY, entranceIntervals);
            expressionArrayListMap.wednesday = getTimespansForWeekday(Calendar.WEDNESDAY, entranceIntervals);
            expressionArrayListMap.thursday = getTimespansForWeekday(Calendar.THURSDAY, entranceIntervals);
            expressionArrayListMap.friday = getTimespansForWeekday(Calendar.FRIDAY, entranceIntervals);
            expressionArrayListMap.saturday = getTimespansForWeekday(Calendar.SATURDAY, entranceIntervals);
            expressionArrayListMap.sunday = getTimespansForWeekday(Calendar.SUNDAY, entranceIntervals);

            return expressionArrayListMap;
        }

        return null;
    }

    /**
     * Works on a copy, so the caller's list keeps its entries. Every entry needs a non-null type,
     * because type.equals is called on it.
     */
    private static List<ParkingSitesGsonResponse.OpeningHour> parseEntranceIntervals(List<ParkingSitesGsonResponse.OpeningHour> openingHours) {
        if (openingHours != null) {
            List<ParkingSitesGsonResponse.OpeningHour> entranceIntervals = new ArrayList<>();

            List<ParkingSitesGsonResponse.OpeningHour> openingHoursList = new ArrayList<>(openingHours);

            // Selection sort: each pass discards non-entrance entries and moves the entrance entry
            // with the smallest start to the result, so the list shrinks on every pass and the
            // loop ends. With equal starts the earlier entry wins, because the comparison is
            // strict.
            while (openingHoursList.size() > 0) {
                List<ParkingSitesGsonResponse.OpeningHour> hoursToRemove = new ArrayList<>();
                ParkingSitesGsonResponse.OpeningHour earliestOpeningHour = null;

                for (ParkingSitesGsonResponse.OpeningHour openingHour : openingHoursList) {
                    if (openingHour.type.equals("entrance")) {
                        if (earliestOpeningHour == null || earliestOpeningHour.start > openingHour.start) {
                            earliestOpeningHour = openingHour;
                        }
                    } else {
                        hoursToRemove.add(openingHour);
                    }
                }

                openingHoursList.removeAll(hoursToRemove);

                if (earliestOpeningHour != null) {
                    entranceIntervals.add(earliestOpeningHour);
                    openingHoursList.remove(earliestOpeningHour);
                }
            }

            //check if openinghours overlap -> merge them
            int i = 0;
            // Because the list is sorted, only neighbours need comparing, and i stays put after a
            // merge so the new interval meets the next one. For example, [60,120], [100,200] and
            // [200,300] become [60,200] and then [60,300]: touching ends also merge, and Math.max
            // keeps the later end.
            while (i + 1 < entranceIntervals.size()) {
                ParkingSitesGsonResponse.OpeningHour openingHour = entranceIntervals.get(i);
                ParkingSitesGsonResponse.OpeningHour nextOpeningHour = entranceIntervals.get(i + 1);
                if (openingHour.end >= nextOpeningHour.start) {
                    ParkingSitesGsonResponse.OpeningHour openingHourMerged = new ParkingSitesGsonResponse.OpeningHour();
                    openingHourMerged.type = openingHour.type;
                    openingHourMerged.start = openingHour.start;
                    openingHourMerged.end = Math.max(openingHour.end, nextOpeningHour.end);

                    entranceIntervals.set(i, openingHourMerged);
                    entranceIntervals.remove(i + 1); //shift to left because of removal
                } else {
                    i++;
                }
            }
            return entranceIntervals;

        }
        return null;
    }

    private static ArrayList<OpeningHoursTimeSpan> getTimespansForWeekday(int day, List<ParkingSitesGsonResponse.OpeningHour> openingHours) {
        // Each weekday owns a 1440-wide window of the week axis, Monday starting at 0 and Sunday
        // ending at 10080; an unrecognised day gets the window [0,0].
        int weekdayOffset = 0;
        int nextWeekdayOffset = 1440;
        switch (day) {
            case Calendar.MONDAY:
                weekdayOffset = 0;
                nextWeekdayOffset = 1440;
                break;
            case Calendar.TUESDAY:
                weekdayOffset = 1440;
                nextWeekdayOffset = 2880;
                break;
            case Calendar.WEDNESDAY:
                weekdayOffset = 2880;
                nextWeekdayOffset = 4320;
                break;
            case Calendar.THURSDAY:
                weekdayOffset = 4320;
                nextWeekdayOffset = 5760;
                break;
            case Calendar.FRIDAY:
                weekdayOffset = 5760;
                nextWeekdayOffset = 7200;
                break;
            case Calendar.SATURDAY:
                weekdayOffset = 7200;
                nextWeekdayOffset = 8640;
                break;
            case Calendar.SUNDAY:
                weekdayOffset = 8640;
                nextWeekdayOffset = 10080;
                break;
            default:
                weekdayOffset = 0;
                nextWeekdayOffset = 0;
                break;
        }

        List<ParkingSitesGsonResponse.OpeningHour> filteredOpeningHours = new ArrayList<>();
        for (int i = 0; i < openingHours.size(); i++) {
            ParkingSitesGsonResponse.OpeningHour openingHour = openingHours.get(i);
            int
                    start = openingHour.start,
                    end = openingHour.end;
            // The four branches take an interval that lies inside the window, starts inside and
            // runs past it, starts before and ends inside, or covers the whole window. The last
            // three add a clipped copy whose type is not set. For example, [1320,1560] gives
            // [1320,1440] on Monday through the second branch and [1440,1560] on Tuesday through
            // the third. An interval that only touches the window, such as [1000,1440] for
            // Tuesday, matches no branch, and nothing beyond 10080 is carried over to Monday.
            if (weekdayOffset <= start && end <= nextWeekdayOffset) {
                filteredOpeningHours.add(openingHour);
            } else if (weekdayOffset <= start && nextWeekdayOffset <= end && start < nextWeekdayOffset) {
                ParkingSitesGsonResponse.OpeningHour openingHourMerged = new ParkingSitesGsonResponse.OpeningHour();
                openingHourMerged.start = start;
                openingHourMerged.end = nextWeekdayOffset;
                filteredOpeningHours.add(openingHourMerged);
            } else if (start <= weekdayOffset && end <= nextWeekdayOffset && weekdayOffset < end) {
                ParkingSitesGsonResponse.OpeningHour openingHourMerged = new ParkingSitesGsonResponse.OpeningHour();
                openingHourMerged.start = weekdayOffset;
                openingHourMerged.end = end;
                filteredOpeningHours.add(openingHourMerged);
            } else if (start <= weekdayOffset && nextWeekdayOffset <= end) {
                ParkingSitesGsonResponse.OpeningHour openingHourMerged = new ParkingSitesGsonResponse.OpeningHour();
                openingHourMerged.start = weekdayOffset;
                openingHourMerged.end = nextWeekdayOffset;
                filteredOpeningHours.add(openingHourMerged);
            }
        }

        ArrayList<OpeningHoursTimeSpan> times = new ArrayList();

        if (filteredOpeningHours.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            boolean first = false;
            for (ParkingSitesGsonResponse.OpeningHour openingHour : filteredOpeningHours) {
                if (first) {
                    stringBuilder.append(" ");
                } else {
                    first = true;
                }

                // Subtracting the day's offset makes the pieces day-relative, so the Tuesday piece
                // [1440,1560] is stored as 0 to 120; the pieces keep the order of the sorted
                // input.
                int
                        start = openingHour.start - weekdayOffset,
                        end = openingHour.end - weekdayOffset;

                OpeningHoursTimeSpan span = new OpeningHoursTimeSpan();
                span.fromInteger = start;
                span.toInteger = end;

                times.add(span);
            }

            return times;
        }

        // A day with no pieces gets null rather than an empty list.
        return null;
    }

    /**
     * Returns {days, times}, and both stay empty when the zone has no opening hours.
     * getOpeningHours must not return null, since its result is used directly.
     */
    public static String[] getParkingZoneOpeningHourStrings(ParkingZone parkingZone) {
        final String[] returnValues = new String[]{"", ""};
        final StringBuilder daysStringBuilder = new StringBuilder();
        final StringBuilder timeStringBuilder = new StringBuilder();

        OpeningHours openingHours = parkingZone.getOpeningHours();
        if (openingHours.hasOpeningHours()) {

            openingHours.enumerateOpeningTimes(new OpeningHours.GroupDayListener() {
                @Override
                public void onGroupDays(String pFrom, String pTo, ArrayList<OpeningHoursTimeSpan> pOpeningTimes) {
                    // Separates one group from the previous one; the length check keeps a newline
                    // off the start.
                    if (daysStringBuilder.length() > 0 && pOpeningTimes != null) {
                        daysStringBuilder.append("\n");
                        timeStringBuilder.append("\n");
                    }

                    // The day label is repeated for every span so the two columns stay
                    // line-aligned. For example, a group from A to B with two spans writes "A - B:
                    // " on two lines beside two time lines; without pTo, only pFrom and the colon
                    // appear.
                    for (OpeningHoursTimeSpan timeSpan : pOpeningTimes) {
                        if (pFrom != null) {
                            daysStringBuilder.append(pFrom);
                        }

                        if (pTo != null) {
                            daysStringBuilder.append(" - ").append(pTo);
                        }

                        daysStringBuilder.append(": ");

                        timeStringBuilder.append(timeSpan.getFromToFromated());

                        // indexOf finds the span's position so that no newline follows the group's
                        // last span; the next group adds its own separator.
                        if (pOpeningTimes.indexOf(timeSpan) < pOpeningTimes.size() - 1) {
                            daysStringBuilder.append("\n");
                            timeStringBuilder.append("\n");
                        }
                    }
                }
            });

        }

        returnValues[0] = daysStringBuilder.toString();
        returnValues[1] = timeStringBuilder.toString();

        return returnValues;
    }
}

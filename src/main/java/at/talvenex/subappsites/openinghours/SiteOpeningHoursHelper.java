/*
 * Turns the opening-hours part of a sites backend response into OpeningHours models, one per Hours
 * entry. For each entry, parseTimespans looks up a day key in that entry's calculate map, and
 * parseMinutes turns each pair of integers found there into a from/to span. Missing data at the
 * response, day or minutes level yields an empty list rather than null, so every day field of a
 * built model holds a list.
 */
package at.talvenex.subappsites.openinghours;

import at.talvenex.shared.models.openinghours.OpeningHours;
import at.talvenex.shared.models.openinghours.OpeningHoursTimeSpan;
import at.talvenex.subappsites.backend.engines.SitesGsonResponse;

import java.util.ArrayList;
import java.util.List;

public class SiteOpeningHoursHelper {

    public static List<OpeningHours> parseOpeningHours(SitesGsonResponse.OpeningHours openingHours) {
        final List<OpeningHours> openingHoursList = new ArrayList<>();

        // No response, or no hours inside it, gives an empty list, not null.
        if (openingHours == null || openingHours.hours == null) {
            return openingHoursList;
        }

        for (SitesGsonResponse.Hours hours : openingHours.hours) {
            OpeningHours newOpeningHours = new OpeningHours();
            newOpeningHours.title = hours.name;
            // The info text belongs to the outer object, so every model built in this loop carries
            // the same free text.
            newOpeningHours.freeText = openingHours.info;

            // Keys "1" to "7" are read as Monday to Sunday and "8" as holiday.
            newOpeningHours.monday = parseTimespans("1", hours);
            newOpeningHours.tuesday = parseTimespans("2", hours);
            newOpeningHours.wednesday = parseTimespans("3", hours);
            newOpeningHours.thursday = parseTimespans("4", hours);
            newOpeningHours.friday = parseTimespans("5", hours);
            newOpeningHours.saturday = parseTimespans("6", hours);
            newOpeningHours.sunday = parseTimespans("7", hours);
            newOpeningHours.holiday = parseTimespans("8", hours);

            openingHoursList.add(newOpeningHours);
        }

        return openingHoursList;
    }

    private static ArrayList<OpeningHoursTimeSpan> parseTimespans(String weekDay, SitesGsonResponse.Hours oh) {
        ArrayList<OpeningHoursTimeSpan> result = new ArrayList<>();

        if (oh == null) {
            return result;
        }

        SitesGsonResponse.Minutes value = oh.calculate.get(weekDay);
        if (value == null) {
            return result;
        }

        // parseMinutes returns null when there are no valid spans
        ArrayList<OpeningHoursTimeSpan> timeSpans = parseMinutes(value);
        // A null from parseMinutes leaves result empty, so the caller always receives a non-null
        // list.
        if (timeSpans != null) {
            result.addAll(timeSpans);
        }
        return result;
    }

    private static ArrayList<OpeningHoursTimeSpan> parseMinutes(SitesGsonResponse.Minutes minutes) {
        ArrayList<OpeningHoursTimeSpan> timeSpans = new ArrayList<>();

        if (minutes == null) {
            return timeSpans;
        }

        for (List<Integer> open : minutes.minutes) {
            // Entries with fewer than two values are skipped and values past the second are
            // ignored; for example [[480, 720], [780]] yields one span from 480 to 720, with the
            // numbers copied as given.
            if (open.size() > 1) {
                Integer fromInt = open.get(0);
                Integer toInt = open.get(1);

                OpeningHoursTimeSpan newTimeSpan = new OpeningHoursTimeSpan();
                newTimeSpan.fromInteger = fromInt;
                newTimeSpan.toInteger = toInt;
                timeSpans.add(newTimeSpan);
            }
        }

        if (timeSpans.size() > 0) {
            return timeSpans;
        }

        // Returns null rather than an empty list when no entry had two values.
        return null;
    }
}

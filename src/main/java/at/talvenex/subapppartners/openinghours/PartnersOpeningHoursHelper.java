/*
 * Converts an opening-hours response into one new OpeningHours object. Each day-of-week entry in
 * the response becomes a list of from/to time spans, and that list is stored in the weekday field
 * that matches the entry's day.
 */
package at.talvenex.subapppartners.openinghours;

import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAOpeningHours;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAOpeningHoursOpentime;
import at.talvenex.shared.models.openinghours.OpeningHours;
import at.talvenex.shared.models.openinghours.OpeningHoursTimeSpan;

import com.zalroto.common.utils.Strings;

import java.util.ArrayList;

public class PartnersOpeningHoursHelper {

    public static OpeningHours parsePartnerOpeningHours(OEGRAOpeningHours openingHoursResponse) {

        OpeningHours openingHours = new OpeningHours();
        ArrayList<OpeningHoursTimeSpan> timeSpans;


        // Days missing from the response leave their field untouched. If a day appears twice, the
        // later entry's list replaces the earlier one.
        for (OEGRAOpeningHours.GsonDayOfWeek dow : openingHoursResponse.gson_day_of_week) {

            // Each day gets a fresh list, so no two weekday fields share the same list object.
            timeSpans = new ArrayList<OpeningHoursTimeSpan>();

            for (OEGRAOpeningHoursOpentime hour : dow.hours.hour) {
                // A span is kept only when both of its ends are non-empty strings. An hour missing
                // its from or to value is dropped, so a day can end up with an empty list.
                if (Strings.isNeitherNullNorEmpty(hour._from) && Strings.isNeitherNullNorEmpty(hour._to)) {
                    OpeningHoursTimeSpan timeSpan = new OpeningHoursTimeSpan();
                    timeSpan.fromString = hour._from;
                    timeSpan.toString = hour._to;
                    timeSpans.add(timeSpan);
                }
            }

            switch (dow.day) {

                case MONDAY:
                    openingHours.monday = timeSpans;
                    break;

                case TUESDAY:
                    openingHours.tuesday = timeSpans;
                    break;

                case WEDNESDAY:
                    openingHours.wednesday = timeSpans;
                    break;

                case THURSDAY:
                    openingHours.thursday = timeSpans;
                    break;

                case FRIDAY:
                    openingHours.friday = timeSpans;
                    break;

                case SATURDAY:
                    openingHours.saturday = timeSpans;
                    break;

                case SUNDAY:
                    openingHours.sunday = timeSpans;
                    break;

            }
        }
        return openingHours;
    }
}

/*
 * Converts the seven per-weekday hour strings of a fuel station backend response into an
 * OpeningHours model. parseOpeningHours passes each day's string through getTimeSpans, which
 * splits it into from/to pairs kept as raw text.
 */
package at.talvenex.subappfuel.openinghours;

import at.talvenex.shared.models.openinghours.OpeningHours;
import at.talvenex.shared.models.openinghours.OpeningHoursTimeSpan;
import at.talvenex.subappfuel.backend.engines.FuelGsonResponse;

import java.util.ArrayList;

public class FuelOpeningHoursHelper {

    /**
     * Returns null for a null response. Otherwise all seven weekday fields are assigned, and a day
     * whose string is null gets null rather than an empty list.
     */
    public static OpeningHours parseOpeningHours(FuelGsonResponse.FuelStationGsonResponse fuelStationGsonInnerResponse) {
        if (fuelStationGsonInnerResponse != null) {
            OpeningHours openingHours = new OpeningHours();
            openingHours.monday    = getTimeSpans(fuelStationGsonInnerResponse.hours_monday);
            openingHours.tuesday   = getTimeSpans(fuelStationGsonInnerResponse.hours_tuesday);
            openingHours.wednesday = getTimeSpans(fuelStationGsonInnerResponse.hours_wednesday);
            openingHours.thursday  = getTimeSpans(fuelStationGsonInnerResponse.hours_thursday);
            openingHours.friday    = getTimeSpans(fuelStationGsonInnerResponse.hours_friday);
            openingHours.saturday  = getTimeSpans(fuelStationGsonInnerResponse.hours_saturday);
            openingHours.sunday    = getTimeSpans(fuelStationGsonInnerResponse.hours_sunday);
            return openingHours;
        }
        return null;
    }

    /**
     * Splits on the pipe into spans, then splits each span on a hyphen. For example,
     * "06:00-12:00|13:00-20:00" yields two spans, while an empty string yields an empty list.
     */
    private static ArrayList<OpeningHoursTimeSpan> getTimeSpans(String timeSpansString) {
        if (timeSpansString != null) {
            ArrayList<OpeningHoursTimeSpan> timeSpans = new ArrayList<>();
            String[] timeSpanStringArray = timeSpansString.split("\\|");
            for (String timeSpanString : timeSpanStringArray) {
                String[] timeArray = timeSpanString.split("-");
                // Only exact two-part pairs become spans. "06:00-" splits to one element because
                // split drops trailing empty strings, so it is skipped, and a span with two
                // hyphens is skipped too.
                if (timeArray.length == 2) {
                    OpeningHoursTimeSpan openingHoursTimeSpan = new OpeningHoursTimeSpan();
                    openingHoursTimeSpan.fromString = timeArray[0];
                    openingHoursTimeSpan.toString = timeArray[1];
                    timeSpans.add(openingHoursTimeSpan);
                }
            }
            return timeSpans;
        }
        return null;
    }
}

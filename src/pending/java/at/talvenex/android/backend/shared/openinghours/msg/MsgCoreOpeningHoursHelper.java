/*
 * Converts the opening-hour entries of a parking zone's active time slots into OpeningHours
 * models. The public method walks the hours list and skips null entries. The private overload
 * copies name and info, then maps the eight numbered days to the weekdays plus a holiday slot.
 * getTimespanFromDay turns each from/to integer pair into a time span.
 */
package at.talvenex.android.backend.shared.openinghours.msg;

import at.talvenex.shared.models.openinghours.OpeningHours;
import at.talvenex.shared.models.openinghours.OpeningHoursTimeSpan;
import at.talvenex.subappparking.backend.engines.parkingzone.ParkingZonesGsonResponse;
import at.talvenex.subappparking.openinghours.OpeningHourGson;

import java.util.ArrayList;
import java.util.List;

public class MsgCoreOpeningHoursHelper {

    /**
     * Never returns null: a null slots object or a null hours list gives an empty list, and each
     * non-null entry adds exactly one OpeningHours in input order.
     */
    public static List<OpeningHours> parseMsgCoreOpeningHours(ParkingZonesGsonResponse.Zone.ActiveTimeSlots activeTimeSlots) {

        List<OpeningHours> result = new ArrayList<>();

        if (activeTimeSlots == null || activeTimeSlots.hours == null) {
            return result;
        }

        for (OpeningHourGson openingHourGson : activeTimeSlots.hours) {

            if (openingHourGson != null) {
                result.add(parseMsgCoreOpeningHours(openingHourGson));
            }
        }

        return result;
    }

    private static OpeningHours parseMsgCoreOpeningHours(OpeningHourGson openingHourGson) {

        OpeningHours result = new OpeningHours();
        result.title = openingHourGson.name;
        result.freeText = openingHourGson.info;

        // Day keys 1 to 7 go to monday through sunday and key 8 goes to holiday. A null day leaves
        // that OpeningHours field at whatever its constructor set.
        if (openingHourGson.calculate != null) {

            if (openingHourGson.calculate.day1 != null) {
                result.monday = getTimespanFromDay(openingHourGson.calculate.day1);
            }

            if (openingHourGson.calculate.day2 != null) {
                result.tuesday = getTimespanFromDay(openingHourGson.calculate.day2);
            }

            if (openingHourGson.calculate.day3 != null) {
                result.wednesday = getTimespanFromDay(openingHourGson.calculate.day3);
            }

            if (openingHourGson.calculate.day4 != null) {
                result.thursday = getTimespanFromDay(openingHourGson.calculate.day4);
            }

            if (openingHourGson.calculate.day5 != null) {
                result.friday = getTimespanFromDay(openingHourGson.calculate.day5);
            }

            if (openingHourGson.calculate.day6 != null) {
                result.saturday = getTimespanFromDay(openingHourGson.calculate.day6);
            }

            if (openingHourGson.calculate.day7 != null) {
                result.sunday = getTimespanFromDay(openingHourGson.calculate.day7);
            }

            if (openingHourGson.calculate.day8 != null) {
                result.holiday = getTimespanFromDay(openingHourGson.calculate.day8);
            }
        }

        return result;
    }

    /**
     * Returns null for a missing or empty minutes list but an empty list when entries exist and
     * all are skipped, so callers can receive two different results that both mean no hours.
     */
    private static ArrayList<OpeningHoursTimeSpan> getTimespanFromDay(OpeningHourGson.Calculate.Day day) {

        if (day == null || day.minutes == null || day.minutes.size() <= 0) {
            return null;
        }

        ArrayList<OpeningHoursTimeSpan> result = new ArrayList<>();

        for (List<Integer> minutesArray : day.minutes) {

            // Only the first two values are read and any extra values are ignored. For [[480,
            // 720], [900], [780, null]] the result holds one span, 480 to 720: the second entry is
            // too short and the third has a null end.
            if (minutesArray.size() < 2) {
                continue;
            }

            Integer from = minutesArray.get(0);
            Integer to = minutesArray.get(1);

            if (from == null || to == null) {
                continue;
            }

            OpeningHoursTimeSpan timeSpan = new OpeningHoursTimeSpan();
            timeSpan.fromInteger = from;
            timeSpan.toInteger = to;

            result.add(timeSpan);
        }

        return result;
    }
}

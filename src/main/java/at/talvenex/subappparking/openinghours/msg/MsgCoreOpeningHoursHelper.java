/*
 * Turns a parking zone's active time slots into a list of OpeningHours objects, one for each
 * non-null hour entry. The public method walks the entries and hands each one to the private
 * overload. That overload copies name and info into title and free text, maps day1 to day7 onto
 * Monday to Sunday, and maps day8 onto the holiday field. Each day's minute lists go through
 * getTimespanFromDay, which builds the time spans. All methods are static and share no state.
 */
package at.talvenex.subappparking.openinghours.msg;

import at.talvenex.core.models.OpeningHourGson;
import at.talvenex.shared.models.openinghours.OpeningHours;
import at.talvenex.shared.models.openinghours.OpeningHoursTimeSpan;
import at.talvenex.subappparking.backend.engines.parkingzone.ParkingZonesGsonResponse;

import java.util.ArrayList;
import java.util.List;

public class MsgCoreOpeningHoursHelper {

    /**
     * Returns an empty list, not null, when the slots or their hours are null; null entries are
     * skipped rather than added.
     */
    public static List<OpeningHours> parseMsgCoreOpeningHours(ParkingZonesGsonResponse.Zone.ActiveTimeSlots activeTimeSlots) {
        List<OpeningHours> data = new ArrayList<>();
        if (activeTimeSlots != null && activeTimeSlots.hours != null) {
            for (OpeningHourGson host : activeTimeSlots.hours) {
                if (host != null) {
                    OpeningHours item = parseMsgCoreOpeningHours(host);
                    data.add(item);
                }
            }
        }

        return data;
    }

    private static OpeningHours parseMsgCoreOpeningHours(OpeningHourGson hour) {
        OpeningHours item = new OpeningHours();
        item.title = hour.name;
        item.freeText = hour.info;

        // A missing calculate block, or a null day inside it, leaves that day field as new
        // OpeningHours() set it.
        if (hour.calculate != null) {
            if (hour.calculate.day1 != null) {
                item.monday = getTimespanFromDay(hour.calculate.day1);
            }
            if (hour.calculate.day2 != null) {
                item.tuesday = getTimespanFromDay(hour.calculate.day2);
            }
            if (hour.calculate.day3 != null) {
                item.wednesday = getTimespanFromDay(hour.calculate.day3);
            }
            if (hour.calculate.day4 != null) {
                item.thursday = getTimespanFromDay(hour.calculate.day4);
            }
            if (hour.calculate.day5 != null) {
                item.friday = getTimespanFromDay(hour.calculate.day5);
            }
            if (hour.calculate.day6 != null) {
                item.saturday = getTimespanFromDay(hour.calculate.day6);
            }
            if (hour.calculate.day7 != null) {
                item.sunday = getTimespanFromDay(hour.calculate.day7);
            }
            if (hour.calculate.day8 != null) {
                item.holiday = getTimespanFromDay(hour.calculate.day8);
            }
        }

        return item;
    }

    private static ArrayList<OpeningHoursTimeSpan> getTimespanFromDay(OpeningHourGson.Calculate.Day day) {
        // A missing or empty minutes list yields null, but a list whose pairs are all skipped
        // below yields an empty list.
        if (day == null || day.minutes == null || day.minutes.size() <= 0) {
            return null;
        }

        ArrayList<OpeningHoursTimeSpan> timeSpans = new ArrayList<>();

        for (List<Integer> minutee : day.minutes) {
            // Each inner list is read as [from, to]; shorter lists and pairs with a null end are
            // dropped, and elements after the second are ignored. For [[480, 720], [780]] a single
            // span from 480 to 720 is returned.
            if (minutee.size() < 2) {
                continue;
            }

            Integer from = minutee.get(0);
            Integer to = minutee.get(1);
            if (from == null || to == null) {
                continue;
            }

            OpeningHoursTimeSpan timeSpan = new OpeningHoursTimeSpan();
            timeSpan.fromInteger = from;
            timeSpan.toInteger = to;
            timeSpans.add(timeSpan);
        }

        return timeSpans;
    }
}

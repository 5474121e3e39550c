/*
 * Lists the weekdays plus a holiday entry, each tied to an Android string resource for its display
 * name.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.R

/**
 * title holds a string resource id, not text, so it must be resolved through a Context before it
 * is shown.
 */
public enum class DaysOfWeek(val title: Int) {
    MONDAY(R.string.poi_detail_openingHours_weekday_monday),
    TUESDAY(R.string.poi_detail_openingHours_weekday_tuesday),
    WEDNESDAY(R.string.poi_detail_openingHours_weekday_wednesday),
    THURSDAY(R.string.poi_detail_openingHours_weekday_thursday),
    FRIDAY(R.string.poi_detail_openingHours_weekday_friday),
    SATURDAY(R.string.poi_detail_openingHours_weekday_saturday),
    SUNDAY(R.string.poi_detail_openingHours_weekday_sunday),
    HOlIDAY(R.string.poi_detail_openingHours_weekday_holiday)
}

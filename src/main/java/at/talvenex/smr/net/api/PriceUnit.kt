/*
 * Billing periods a Price can be quoted in, each carrying a title string resource. The @Json names
 * match the constant names, so JSON text maps one to one.
 */
package at.talvenex.smr.net.api

import androidx.annotation.StringRes
import at.talvenex.smr.R
import com.squareup.moshi.Json

/**
 * shortTitle is set only for PER_HOUR and PER_HALFHOUR. Every other constant leaves it null, so
 * for those only title is available.
 */
enum class PriceUnit(@StringRes val title: Int, @StringRes val shortTitle: Int? = null) {
    @Json(name = "PER_HOUR")
    PER_HOUR(R.string.parking_price_type_hour, R.string.parking_price_type_hour_short),

    @Json(name = "PER_HALFHOUR")
    PER_HALFHOUR(R.string.parking_price_type_halfHour, R.string.parking_price_type_halfHour_short),

    @Json(name = "PER_NIGHT")
    PER_NIGHT(R.string.parking_price_type_night),

    @Json(name = "PER_NIGHT_HOUR")
    PER_NIGHT_HOUR(R.string.parking_price_type_nightHour),

    @Json(name = "PER_NIGHT_HALFHOUR")
    PER_NIGHT_HALFHOUR(R.string.parking_price_type_nightHalfHour),

    @Json(name = "PER_WEEKEND")
    PER_WEEKEND(R.string.parking_price_type_weekend),

    @Json(name = "PER_WEEK")
    PER_WEEK(R.string.parking_price_type_week),

    @Json(name = "PER_MONTH")
    PER_MONTH(R.string.parking_price_type_month),

    @Json(name = "PER_MONTH_NIGHT_ONLY")
    PER_MONTH_NIGHT_ONLY(R.string.parking_price_type_monthNightOnly),

    @Json(name = "PER_SEASON")
    PER_SEASON(R.string.parking_price_type_season),

    @Json(name = "PER_YEAR")
    PER_YEAR(R.string.parking_price_type_year),

    @Json(name = "PER_RIDE")
    PER_RIDE(R.string.parking_price_type_ride),

    @Json(name = "PER_DAY")
    PER_DAY(R.string.parking_price_type_day)
}

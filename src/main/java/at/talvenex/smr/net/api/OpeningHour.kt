/*
 * Holds one opening interval as "HH:mm" strings from JSON, turns either end into a LocalTime and
 * formats both ends with a localized dash between them for display.
 */
package at.talvenex.smr.net.api

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.R
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

@JsonClass(generateAdapter = true)
@Parcelize
data class OpeningHour(
    @Json(name = "from")
    val from: String,
    @Json(name = "to")
    val to: String
) : Parcelable {

    /**
     * Replaces "24:00" with "23:59" so the end of the day fits a LocalTime on the same day; any
     * other text is returned unchanged, and getString shows the replaced value too.
     */
    private fun parse(value: String): String = if (value == "24:00") "23:59" else value

    /**
     * LocalTime.parse throws a DateTimeParseException for text that is not a two-digit hour, a
     * colon and two-digit minutes.
     */
    fun getStartTime(): LocalTime = LocalTime.parse(
        parse(from),
        DateTimeFormatter.ofPattern("HH:mm")
    )

    fun getEndTime(): LocalTime = LocalTime.parse(
        parse(to),
        DateTimeFormatter.ofPattern("HH:mm")
    )

    fun getString(context: Context): String {
        return parse(from) + context.getString(R.string.separator_dash) + parse(to)
    }
}

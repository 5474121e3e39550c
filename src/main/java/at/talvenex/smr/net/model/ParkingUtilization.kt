/*
 * Carries the live occupancy of a parking spot and derives from it an opening state, a two-line
 * availability text and a coloured version of that text. The spannable method splits the text into
 * lines and colours it using the state.
 */
package at.talvenex.smr.net.model

import android.content.Context
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.res.ResourcesCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.poi.PoiOpeningState
import at.talvenex.smr.util.helper.LocalizationHelper
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import org.threeten.bp.Instant

@Parcelize
@JsonClass(generateAdapter = true)
data class ParkingUtilization(
    @Json(name = "maxParkingLots") val maxParkingLots: Int?,
    @Json(name = "hasFreeParkingLots") val hasFreeParkingLots: Boolean,
    @Json(name = "freeParkingLots") val freeParkingLots: Int?,
    @Json(name = "timestamp") val timestamp: Instant?
) : Parcelable
{
    // Exact counts win when both are known and the maximum is non-zero: 12 free of 40 gives
    // Available(12, 40). Otherwise the boolean flag picks Free or Full, so a maximum of 0 falls
    // back to the flag.
    fun getParkingUtilizationState(): PoiOpeningState {

        return if (freeParkingLots != null && maxParkingLots != null && maxParkingLots != 0) {
            PoiOpeningState.Available(freeParkingLots, maxParkingLots)
        } else if (hasFreeParkingLots) {
            // Parkplätze vorhanden
            PoiOpeningState.Free
        } else {
            PoiOpeningState.Full
        }
    }

    private fun getParkingUpdateInfo(context: Context): String {
        // Without a timestamp, the text says the data is outdated instead of showing a time.
        val dt = timestamp?.let { LocalizationHelper.getLocalizedDateTime(context, it) }
        return if (dt != null)
            context.getString(R.string.poi_parkingLots_updated_format, dt)
        else
            context.getString(R.string.poi_parkingLots_outdated)
    }

    fun getParkingLotsAvailabilityString(context: Context) : String {
        val availabilityInfo: String
        val updateInfo: String

        updateInfo = getParkingUpdateInfo(context)

        val freeLots = freeParkingLots
        val maxLots = maxParkingLots

        availabilityInfo = if (freeLots != null && maxLots != null) {
            context.getString(R.string.poi_parkingLots_free_format, java.lang.Integer.toString(freeLots), maxLots.toString())
        } else {
            context.getString(R.string.poi_parkingLots_noInfo)
        }

        // The <br/> marker separates the two lines; the spannable method replaces it with a
        // newline.
        return "$availabilityInfo<br/>$updateInfo"
    }

    fun getParkingLotsAvailabilitySpannable(context: Context) : SpannableStringBuilder {
        val s = getParkingLotsAvailabilityString(context).replace("<br/>", "\n")
        val ssb = SpannableStringBuilder(s)
        val textColor = getParkingUtilizationState().getTextColor()
        // Colouring starts two characters after the first colon and covers the digits of the free
        // count plus one more character. With the colon at index 4 and 12 free, the range is 6 to
        // 9.
        val start = s.indexOf(":") + 2
        if (freeParkingLots != null && maxParkingLots != null) {
            ssb.setSpan(
                ForegroundColorSpan(ResourcesCompat.getColor(context.resources, textColor, null)),
                start,
                start + freeParkingLots.toString().length + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return ssb
    }
}

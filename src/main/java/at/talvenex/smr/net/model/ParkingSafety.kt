/*
 * Holds the video, guard and emergency-call safety options of a parking spot, each as a nullable
 * availability, and turns the available ones into display labels.
 */
package at.talvenex.smr.net.model

import android.content.Context
import android.os.Parcelable
import at.talvenex.smr.R
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class ParkingSafety(
    @Json(name = "video") val video: OptionAvailability?,
    @Json(name = "guard") val guard: OptionAvailability?,
    @Json(name = "emergencyCall") val emergencyCall: OptionAvailability?
) : Parcelable {
    /**
     * Labels follow the fixed order video, guard, emergency call. An option that is null or not
     * marked available is left out, so the list is empty when none qualify.
     */
    fun getSelectedOptions(context: Context): List<String> {
        val list = mutableListOf<String>()
        if (video?.isAvailable == true) {
            list.add(context.getString(R.string.poi_detail_service_safety_video))
        }
        if (guard?.isAvailable == true) {
            list.add(context.getString(R.string.poi_detail_service_safety_guard))
        }
        if (emergencyCall?.isAvailable == true) {
            list.add(context.getString(R.string.poi_detail_service_safety_emergencyCall))
        }
        return list
    }
}

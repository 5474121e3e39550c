/*
 * Holds one season and its price list, parcelable and read through Moshi, and merges the prices'
 * comments into one string separated by HTML breaks.
 */
package at.talvenex.smr.net.api

import android.os.Parcelable
import at.talvenex.smr.util.extensions.joinedComment
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class SeasonPrices(
    @Json(name = "seasons") val season: Season?,
    @Json(name = "prices") val prices: List<Price>?,
) : Parcelable {

    /**
     * Gives null when prices is null. Each price's comment list is joined by the extension, and
     * the blocks are then separated by two breaks.
     */
    fun joinedComment(): String? {
        return comments?.joinToString("<br/><br/>") { it.joinedComment() }
    }

    /**
     * Left out of the parcel and rebuilt from prices when the object is created. Prices whose
     * comment is null are dropped.
     */
    @IgnoredOnParcel
    val comments: List<List<Comment>>? = prices?.mapNotNull { it.comment }
}

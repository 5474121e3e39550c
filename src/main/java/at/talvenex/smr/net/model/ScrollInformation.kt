package at.talvenex.smr.net.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Describes two optional hints that may be attached if a query can be adjusted further, giving the user feedback
 * that another query needs to be run to get additional/other connections.
 *
 * @property earlierConnections Optional hint that can be shown to the user before the actual connections (i.e. implying earlier or previous connections)
 * @property laterConnections Optional hint that can be shown to the user after the actual connection list (i.e. implying later connections)
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class ScrollInformation(
    @Json(name = "earlierConnectionsHint")
    val earlierConnections: String? = null,
    @Json(name = "laterConnectionsHint")
    val laterConnections: String? = null
) : Parcelable

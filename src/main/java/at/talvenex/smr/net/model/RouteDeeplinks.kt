/*
 * Carries a route's nullable ticket list, mapped from JSON and passed as a Parcelable.
 */
package at.talvenex.smr.net.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class RouteDeeplinks(
        val tickets: List<Ticket>?
) : Parcelable

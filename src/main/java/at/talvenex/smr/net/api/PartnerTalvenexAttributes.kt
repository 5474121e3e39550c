/*
 * Holds a partner's TalvenexCategory list, read from the "categories" key and passed between
 * components as a Parcelable.
 */
package at.talvenex.smr.net.api

import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class PartnerTalvenexAttributes(
    @Json(name = "categories") val categories: List<TalvenexCategory>,
) : Parcelable

package at.talvenex.smr.net.api

import android.os.Parcelable
import at.talvenex.smr.R
import at.talvenex.smr.ui.poi.TextPoiLabel
import at.talvenex.smr.util.helper.PartnershipLabelHelper
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Rating(

    @Json(name = "talvenexPartner")
    val talvenexPartner: PartnerRating?,

    @Json(name = "oeccPartner")
    val oeccPartner: PartnerRating?

) : Parcelable {

    /**
     * Only talvenexPartner can yield a label and oeccPartner is ignored, so the list holds zero or
     * one element.
     */
    fun getPartnershipLabels(): List<TextPoiLabel> {

        val talvenexPartnerRating = if (this.talvenexPartner?.isRatingType == true) {
            // Only the first short comment is used; a missing or empty list passes null on to
            // parsePartnershipText.
            val text = this.talvenexPartner.shortComment?.firstOrNull()?.content
            TextPoiLabel(labelText = PartnershipLabelHelper.parsePartnershipText(shortComment = text), backgroundDrawableRes = R.drawable.drawable_poi_label_background_brand)
        } else {
            null
        }

        return listOfNotNull(talvenexPartnerRating)
    }

    /**
     * A null talvenexPartner counts as no partner.
     */
    val isPartner: Boolean
        get() = this.talvenexPartner?.isRatingType ?: false
}

package at.talvenex.core.favorites.models.multi

import com.google.gson.annotations.SerializedName

/**
 * One favorite POI as the multi-favorites endpoint returns it. Every field is nullable: the
 * mappers of the subapps check what they need and drop incomplete entries.
 */
data class MultiFavoriteExpanded(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("street")
    var street: String? = null,
    @SerializedName("houseNumber")
    var houseNumber: String? = null,
    @SerializedName("postalCode")
    var postalCode: String? = null,
    @SerializedName("city")
    var city: String? = null,
    @SerializedName("country")
    var country: String? = null,
    @SerializedName("latitude")
    var latitude: Double? = null,
    @SerializedName("longitude")
    var longitude: Double? = null,
    @SerializedName("openingInformation")
    var openingInformation: MultiOpeningInformation? = null,
    @SerializedName("partnerInformation")
    var partnerInformation: MultiPartnerInformation? = null,
    @SerializedName("typeSpecificAttributes")
    var typeSpecificAttributes: MultiTypeSpecificAttributes? = null
)

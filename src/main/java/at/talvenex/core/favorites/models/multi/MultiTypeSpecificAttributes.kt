/*
 * Gson model that groups one attribute object per favorite type, each field bound to the JSON key
 * given in its @SerializedName.
 */
package at.talvenex.core.favorites.models.multi

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor for Gson; keys missing
 * from the JSON keep a fresh empty object, while an explicit JSON null sets that field to null.
 */
data class MultiTypeSpecificAttributes(
    @SerializedName("parking")
    var parking: MultiParking? = MultiParking(),
    @SerializedName("shorttermparking")
    var shorttermparking: MultiShorttermparking? = MultiShorttermparking(),
    @SerializedName("traffic")
    var traffic: MultiTraffic? = MultiTraffic(),
    @SerializedName("camera")
    var camera: MultiCamera? = MultiCamera(),
    @SerializedName("favorite")
    var favorite: MultiFavorite? = MultiFavorite(),
    @SerializedName("fuel")
    var fuel: MultiFuel? = MultiFuel(),
    @SerializedName("efuel")
    var efuel: MultiEfuel? = MultiEfuel(),
    @SerializedName("passroad")
    var passroad: MultiPassroad? = MultiPassroad(),
    @SerializedName("talvenex")
    var talvenex: MultiTalvenex? = MultiTalvenex(),
    @SerializedName("sight")
    var sight: MultiSight? = MultiSight()
)

/*
 * Bundles a route's toll, fuel, sticker, parking, zone and hint data into one immutable value.
 * @Parcelize generates its Parcel code, so the value can move between Android components.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcelable
import at.talvenex.smr.net.model.EnvironmentalZone
import at.talvenex.smr.net.model.RoutingHints
import at.talvenex.smr.net.model.TollCountryInformation
import at.talvenex.smr.net.model.TollEntry
import kotlinx.parcelize.Parcelize

@Parcelize
data class AdditionalRouteInformation(
    val toll: Double?,
    val fuelCosts: Double?,
    val fuelConsumption: Double?,
    val stickerRequiredIn: Set<String>,
    val shortTermParking: Boolean,
    val environmentalZones: List<EnvironmentalZone>? = null,
    val vignettes: List<TollEntry>?,
    val tollCountries: List<TollEntry>?,
    val tollInformations: List<TollCountryInformation>?,
    val routingHints: RoutingHints? = null
) : Parcelable

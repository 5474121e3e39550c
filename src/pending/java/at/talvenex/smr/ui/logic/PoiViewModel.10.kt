package at.talvenex.smr.ui.logic

import android.app.Application
import at.talvenex.smr.R
import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.options.EFuelSettings
import at.talvenex.smr.data.options.FuelSettings
import at.talvenex.smr.data.options.ParkingSettings
import at.talvenex.smr.data.options.Settings
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.data.poi.item.CampingPoiItem
import at.talvenex.smr.data.poi.item.EFuelItem
import at.talvenex.smr.data.poi.item.FuelItem
import at.talvenex.smr.data.poi.item.GreenZonePoiItem
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.data.poi.item.TalvenexPoiItem
import at.talvenex.smr.data.poi.item.ParkingItem
import at.talvenex.smr.data.poi.item.PassroadPoiItem
import at.talvenex.smr.data.poi.item.PoiItem
import at.talvenex.smr.data.poi.item.PublicTransportItem
import at.talvenex.smr.data.poi.item.RoadhousePoiItem
import at.talvenex.smr.data.poi.item.ShortTermParkingItem
import at.talvenex.smr.data.poi.item.SightPoiItem
import at.talvenex.smr.data.poi.item.TollroadPoiItem
import at.talvenex.smr.data.poi.item.TrafficBroadcastItem
import at.talvenex.smr.data.poi.item.TrafficCameraItem
import at.talvenex.smr.data.poi.item.TravelAlertPoiItem
import at.talvenex.smr.data.poi.item.TunnelPoiItem
import at.talvenex.smr.net.api.PartnerPoiCategory
import at.talvenex.smr.net.api.VehicleType
import at.talvenex.smr.net.api.color
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.logic.data.LocationBase
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.ui.poi.AdditionalPoiSubItem
import at.talvenex.smr.ui.poi.PoiListViewData
import at.talvenex.smr.ui.poi.TextPoiLabel
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.helper.LocalizationHelper

class PoiViewModel(
    private val app: Application,
    private val settingsRepository: SettingsRepository,
    private val urlConfiguration: UrlConfiguration
) : BaseLoginViewModel(app) {

    /**
     * Builds the list row data for a single POI, resolving its distance where the item kind shows one.
     * Returns null for items without a location or of an unsupported kind.
     */
    private suspend fun convertToPoiListViewData(poi: PoiItem, overridenDistanceBase: LocationBase?): PoiListViewData? {
        // Items without a location produce no row at all, whatever their kind.
        val location = poi.location ?: return null

        // Branches are tested top to bottom and the first matching type wins, so a kind that
        // extends another listed kind must sit above it or it is handled by the wider branch.
        when (poi) {
            is TalvenexPoiItem -> {
                return PoiListViewData(
                    id = poi.header.id,
                    title = poi.name,
                    poiImage = ImageResource.DrawableRes(poi.header.categories?.firstOrNull()?.icon ?: R.drawable.ic_talvenex_headquarter),
                    leftInfos = listOfNotNull(poi.address?.format(app)?.let { AdditionalInfoText(it) }, poi.getOpeningHourLabel(app)),
                    poiLabel = null,
                    prices = null,
                    favorite = isFavorite(poi.header.id),
                    distance = getDistance(location, overridenDistanceBase),
                    locationWrapper = location,
                    baseItem = poi,
                    favoritable = true
                )
            }
            is ShortTermParkingItem -> {
                // The PARKING settings value must be a non-null ParkingSettings, because the cast
                // throws on null or on another settings type. The same applies to the FUEL and
                // EFUEL casts below.
                val settings = settingsRepository.getSettings(SettingsType.PARKING).value as ParkingSettings
                // Only the first price group is searched, for the first car price in the unit of
                // the chosen price mode. first() throws when allPrices is a non-null empty list.
                // With no match, both the price and its unit stay null.
                val price = poi.allPrices?.first()?.prices?.firstOrNull { it.vehicle?.vehicleType == VehicleType.CAR && it.unit == settings.priceMode.parkingPriceUnit }
                // header.names must not be empty, because first() throws otherwise. Every branch
                // that reads the first name relies on this.
                return PoiListViewData(
                    id = poi.header.id,
                    title = poi.header.names.first().value,
                    poiImage = ImageResource.DrawableRes(poi.type.iconRes),
                    leftInfos = listOfNotNull(AdditionalInfoText(app.getString(poi.type.title)), poi.getMaxDuration(app), poi.getOpeningInfo(app)),
                    poiLabel = null,
                    prices = price?.price?.let { LocalizationHelper.getLocalizedCurrency(app, it) },
                    priceUnit = price?.unit?.shortTitle?.let { app.getString(it) },
                    distance = null,
                    favorite = isFavorite(poi.header.id),
                    locationWrapper = location,
                    baseItem = poi,
                    favoritable = false
                )
            }
            is ParkingItem -> {
                val settings = settingsRepository.getSettings(SettingsType.PARKING).value as ParkingSettings
                // Unlike short-term parking, an empty price list here just gives no price.
                val price = poi.prices?.firstOrNull()?.prices?.firstOrNull { it.vehicle?.vehicleType == VehicleType.CAR && it.unit == settings.priceMode.parkingPriceUnit }
                return PoiListViewData(
                    id = poi.header.id,
                    title = poi.header.names.first().value,
                    poiImage = ImageResource.DrawableRes(poi.header.categories?.first()?.icon ?: R.drawable.ic_parking_open_area),
                    leftInfos = listOfNotNull(poi.address?.format(app)?.let { AdditionalInfoText(it) },
                        if (poi.parkingUtilization != null) poi.parkingUtilization.parkingUtilizationState.run { AdditionalInfoText(getText(app), textColor) } else poi.getOpeningHourLabel(app)),
                    partnershipLabel = poi.rating?.partnershipLabels,
                    prices = price?.price?.let { LocalizationHelper.getLocalizedCurrency(app, it.toDouble()) },
                    favorite = isFavorite(poi.header.id),
                    distance = getDistance(location, overridenDistanceBase),
                    locationWrapper = location,
                    baseItem = poi,
                    favoritable = true
                )
            }
            is FuelItem -> {
                val settings = settingsRepository.getSettings(SettingsType.FUEL).value as FuelSettings
                // Shows the first price entry of the first group that matches the selected fuel,
                // or no price when none matches.
                val price = poi.prices?.firstOrNull()?.prices?.firstOrNull { it.fuel == settings.selectedFuel }

                return PoiListViewData(
                    id = poi.header.id,
                    title = poi.header.names.first().value,
                    poiImage = poi.header.getLogoUrl(urlConfiguration)?.let { ImageResource.UrlRes(it.trim()) } ?: poi.operatorLogoId?.let { id ->
                        ImageResource.AssetsRes(String.format("gas-station-logos/fuel__company_icon_%d.png", id.toInt()), R.drawable.ic_gas_station_fallback)
                    } ?: ImageResource.DrawableRes(R.drawable.ic_gas_station_fallback),
                    poiImageLoadError = R.drawable.ic_poi_border_blue,
                    leftInfos = listOfNotNull(poi.address?.format(app)?.let { AdditionalInfoText(it) }, poi.getOpeningHourLabel(app)),
                    partnershipLabel = poi.rating?.partnershipLabels,
                    prices = price?.price?.let { LocalizationHelper.getLocalizedCurrency(app, it.toDouble(), fractionDigits = 3) },
                    favorite = isFavorite(poi.header.id),
                    distance = getDistance(location, overridenDistanceBase),
                    locationWrapper = location,
                    baseItem = poi,
                    favoritable = true
                )
            }
            is EFuelItem -> {
                val settings = settingsRepository.getSettings(SettingsType.EFUEL).value as EFuelSettings
                // A charging point is kept only when its first plug is one of the plug types in
                // the settings. A point with no plugs fails this test unless the set contains
                // null. Points whose plug has no title resource are dropped as well. A null
                // chargingPoints list gives null sub-items, not an empty list.
                val filteredCPs = poi.chargingPoints?.mapNotNull { cp ->
                    if (cp.plugs.firstOrNull() in settings.plugTypes) {
                        val iconTint = cp.availability?.color()
                        val plugType = cp.plugs.firstOrNull()
                        val capacityKw = cp.capacityKw
                        plugType?.titleRes?.let { titleRes ->
                            AdditionalPoiSubItem(
                                iconRes = plugType.iconRes,
                                iconTint = iconTint,
                                leftInfos = listOfNotNull(
                                    AdditionalInfoText(app.getString(titleRes), R.color.black_primary),
                                    AdditionalInfoText(app.getString(R.string.efuel_capacityKW_format, capacityKw.toInt()))
                                ),
                                rightInfos = listOfNotNull(cp.availability?.let { AdditionalInfoText(app.getString(it.title)) })
                            )
                        }
                    } else null
                }
                return PoiListViewData(
                    id = poi.header.id,
                    title = poi.operator?.companyName ?: poi.header.names.first().value,
                    poiImage = ImageResource.DrawableRes(poi.icon),
                    leftInfos = listOfNotNull(poi.address?.format(app)?.let { AdditionalInfoText(it) }, poi.getOpeningHourLabel(app)),
                    partnershipLabel = poi.rating?.partnershipLabels,
                    prices = null,
                    favorite = isFavorite(poi.header.id),
                    distance = getDistance(location, overridenDistanceBase),
                    additionalPoiSubItems = filteredCPs,
                    locationWrapper = location,
                    baseItem = poi,
                    favoritable = true
                )
            }
            is TrafficBroadcastItem -> {
                // Traffic broadcasts are keyed by their own id rather than a header id. This id is
                // used for both the row and the favorite lookup.
                return PoiListViewData(
                    id = poi.id,
                    title = app.getString(poi.type.stringRes),
                    poiImage = ImageResource.DrawableRes(if (poi.resolved) poi.type.resolvedIconRes else poi.type.iconRes),
                    leftInfos = poi.description?.shortDescription?.let { listOf(AdditionalInfoText(it)) } ?: emptyList(),
                    poiLabel = poi.road?.let { TextPoiLabel(it, R.drawable.drawable_poi_label_background_blue, R.color.white) },
                    prices = null,
                    favorite = isFavorite(poi.id),
                    distance = getDistance(location, overridenDistanceBase),
                    locationWrapper = location,
                    baseItem = poi,
                    favoritable = false
                )
            }
            is PublicTransportItem -> {
                return PoiListViewData(
                    id = poi.header.id,
                    title = poi.header.names.first().value,
                    poiImage = ImageResource.DrawableRes(R.drawable.ic_public_transport),
                    leftInfos = emptyList(),
                    poiLabel = null,
                    prices = null,
                    distance = poi.distance,
                    favorite = isFavorite(poi.header.id),
                    locationWrapper = location,
                    baseItem = poi,
                    favoritable = true
                )
            }
            is TrafficCameraItem -> {
                return PoiListViewData(
                    id = poi.id,
                    title = poi.displayName ?: app.getString(poi.type.stringRes),
                    poiImage = ImageResource.DrawableRes(if (poi.resolved) poi.type.resolvedIconRes else poi.type.iconRes),
                    leftInfos = poi.displayName?.let { listOf(AdditionalInfoText(it)) } ?: emptyList(),
                    poiLabel = poi.road?.let { TextPoiLabel(it, R.drawable.drawable_poi_label_background_blue, R.color.white) },
                    prices = null,
                    favorite = isFavorite(poi.id),
                    distance = getDistance(location, overridenDistanceBase),
                    locationWrapper = location,
                    baseItem = poi,
                    favoritable = true
                )
            }
            is MultiPartnerPoiItem -> {
                // Only the first category decides which settings drive price and unit. Parking and
                // parking zones use parking settings, fuel uses fuel settings, and anything else
                // passes null. first() throws when categories is a non-null empty list.
                val settings: Settings? = when (poi.header.categories?.first()) {
                    PartnerPoiCategory.PARKING, PartnerPoiCategory.PARKING_ZONE -> settingsRepository.getSettings(SettingsType.PARKING).value as ParkingSettings
                    PartnerPoiCategory.FUEL -> settingsRepository.getSettings(SettingsType.FUEL).value as FuelSettings
                    else -> null
                }
                // The fixed ids "work" and "home" always count as favorites. Other partner items
                // are looked up by their favorite reference id and fall back to the header id when
                // there is none.
                val favorite = if (poi.header.id == "work" || poi.header.id == "home") true else isFavorite(poi.partnerSpecificAttributes?.favorite?.referenceId ?: poi.header.id)
                // Parking zones are areas, so no distance is shown for them
                val distance = when (poi.header.categories?.first()) {
                    PartnerPoiCategory.PARKING_ZONE -> null
                    else -> getDistance(location, overridenDistanceBase)
                }

                return PoiListViewData(
                    id = poi.header.id,
                    title = poi.getName(app),
                    poiImage = poi.icon,
                    poiImageLoadError = poi.getBackgroundRes(),
                    prices = poi.getPriceInfo(app, settings),
                    priceUnit = poi.getPriceUnit(app, settings),
                    leftInfos = poi.getAdditionalInfo(app),
                    poiLabel = poi.getPoiLabel(),
                    favorite = favorite,
                    distance = distance,
                    locationWrapper = location,
                    baseItem = poi,
                    favoritable = poi.partnerSpecificAttributes?.shorttermparking == null && poi.partnerSpecificAttributes?.traffic == null
                )
            }
            is GreenZonePoiItem -> {
                return PoiListViewData(
                    id = poi.id,
                    title = poi.name,
                    poiImage = ImageResource.DrawableRes(R.drawable.ic_greenzones_list),
                    leftInfos = poi.address?.country?.let { listOf(AdditionalInfoText(it)) } ?: emptyList(),
                    poiLabel = null,
                    prices = null,
                    favorite = false,
                    distance = getDistance(location, overridenDistanceBase),
                    locationWrapper = location,
                    baseItem = poi,
                    favoritable = false
                )
            }
            is CampingPoiItem -> {
                return PoiListViewData(
                    id = poi.header.id,
                    title = poi.header.names.first().value,
                    poiImage = ImageResource.DrawableRes(if (poi.rating?.oeccPartner?.isRatingType == true) R.drawable.map_icon_camping_oecc else poi.header.categories?.firstOrNull()?.icon ?: R.drawable.ic_camping_black),
                    leftInfos = listOfNotNull(poi.address?.format(app)?.let { AdditionalInfoText(it) }),
                    rightInfos = listOf(poi.getGeoInfo(app)),
                    poiLabel = null,
                    prices = null,
                    favorite = isFavorite(poi.header.id),
                    distance = getDistance(location, overridenDistanceBase),
                    locationWrapper = location,
                    baseItem = poi,
                    favoritable = true
                )
            }
            is PassroadPoiItem -> {
                return PoiListViewData(
                    id = poi.header.id,
                    title = poi.operator?.companyName ?: poi.header.names.first().value,
                    poiImage = ImageResource.DrawableRes(poi.header.categories?.first()?.icon ?: R.drawable.ic_passroad),
                    leftInfos = listOfNotNull(AdditionalInfoText(poi.format(app))),
                    poiLabel = poi.roadConnection?.number?.let { TextPoiLabel(it, R.drawable.drawable_poi_label_background_blue, R.color.white) },
                    prices = null,
                    favorite = isFavorite(poi.header.id),
                    distance = getDistance(location, overridenDistanceBase),
                    locationWrapper = location,
                    baseItem = poi,
                    favoritable = true
                )
            }
            is TollroadPoiItem -> {
                return PoiListViewData(
                    id = poi.header.id,
                    title = poi.header.names.first().value,
                    poiImage = ImageResource.DrawableRes(poi.header.categories?.first()?.icon ?: R.drawable.ic_tollroad),
                    leftInfos = listOfNotNull(AdditionalInfoText(poi.format(app))),
                    poiLabel = poi.roadConnection?.number?.let { TextPoiLabel(it, R.drawable.drawable_poi_label_background_blue, R.color.white) },
                    prices = null,
                    favorite = isFavorite(poi.header.id),
                    distance = getDistance(location, overridenDistanceBase),
                    locationWrapper = location,
                    baseItem = poi,
                    favoritable = true
                )
            }
            is TunnelPoiItem -> {
                return PoiListViewData(
                    id = poi.header.id,
                    title = poi.header.names.first().value,
                    poiImage = ImageResource.DrawableRes(poi.header.categories?.first()?.icon ?: R.drawable.ic_tunnel),
                    leftInfos = poi.getAdditionalInfo(app),
                    poiLabel = poi.roadConnection?.number?.let { TextPoiLabel(it, R.drawable.drawable_poi_label_background_blue, R.color.white) },
                    prices = null,
                    favorite = isFavorite(poi.header.id),
                    distance = getDistance(location, overridenDistanceBase),
                    locationWrapper = location,
                    baseItem = poi,
                    favoritable = true
                )
            }
            is RoadhousePoiItem -> {
                return PoiListViewData(
                    id = poi.header.id,
                    title = poi.header.names.first().value,
                    poiImage = ImageResource.DrawableRes(poi.header.categories?.first()?.icon ?: R.drawable.ic_restaurant),
                    leftInfos = poi.getListViewInfo(app),
                    partnershipLabel = poi.poiLabels,
                    prices = null,
                    favorite = isFavorite(poi.header.id),
                    distance = getDistance(location, overridenDistanceBase),
                    locationWrapper = location,
                    baseItem = poi,
                    favoritable = true
                )
            }
            is TravelAlertPoiItem -> {
                return PoiListViewData(
                    id = poi.id,
                    title = poi.title,
                    poiImage = ImageResource.DrawableRes(poi.icon),
                    leftInfos = if (this.isUserLoggedIn()) poi.getListViewInfo(app) else emptyList(),
                    partnershipLabel = poi.poiLabels,
                    prices = null,
                    favorite = false,
                    loginRequired = !this.isUserLoggedIn(),
                    distance = getDistance(location, overridenDistanceBase),
                    locationWrapper = location,
                    baseItem = poi,
                    favoritable = false
                )
            }
            is SightPoiItem -> {
                return PoiListViewData(
                    id = poi.header.id,
                    title = poi.header.names.first().value,
                    poiImage = ImageResource.DrawableRes(poi.header.categories?.first()?.icon ?: R.drawable.ic_sight),
                    leftInfos = poi.getListViewInfo(app),
                    partnershipLabel = poi.poiLabels,
                    prices = null,
                    favorite = isFavorite(poi.header.id),
                    loginRequired = !this.isUserLoggedIn(),
                    distance = getDistance(location, overridenDistanceBase),
                    locationWrapper = location,
                    baseItem = poi,
                    favoritable = true
                )
            }
        }

        // Reached only by kinds with no branch above. These get no row.
        return null
    }
}

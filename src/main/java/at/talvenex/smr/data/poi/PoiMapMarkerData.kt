/*
 * Converts POI sources into map marker data, and lets each marker build its dynamic marker from
 * the matching part of the user's POI settings. fromDeeplinkItem turns a deeplink's category
 * string and sub-category into a marker with fixed placeholder flags. fromPoiItem dispatches on
 * the concrete PoiItem class. MultiPartnerPoiItem values are routed a second time, by their first
 * header category, in fromMultiPartnerItem. Each marker exposes its settings type as a KClass, so
 * the PoiSettings overload of generateDynamicPoiMarkerData can pick the entry for the marker's
 * category, cast it, and pass it to the typed overload that each implementation supplies.
 */
package at.talvenex.smr.data.poi

import android.content.Context
import android.os.Parcelable

import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.options.PoiSettings
import at.talvenex.smr.data.options.Settings
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.data.poi.item.CampingPoiItem
import at.talvenex.smr.data.poi.item.EFuelItem
import at.talvenex.smr.data.poi.item.FuelItem
import at.talvenex.smr.data.poi.item.GreenZonePoiItem
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.data.poi.item.TalvenexPoiItem
import at.talvenex.smr.data.poi.item.ParkingItem
import at.talvenex.smr.data.poi.item.PartnerPoiItem
import at.talvenex.smr.data.poi.item.PassroadPoiItem
import at.talvenex.smr.data.poi.item.PoiItem
import at.talvenex.smr.data.poi.item.PublicTransportItem
import at.talvenex.smr.data.poi.item.RoadhousePoiItem
import at.talvenex.smr.data.poi.item.ShortTermParkingItem
import at.talvenex.smr.data.poi.item.ShortTermParkingType
import at.talvenex.smr.data.poi.item.SightPoiItem
import at.talvenex.smr.data.poi.item.TollroadPoiItem
import at.talvenex.smr.data.poi.item.TrafficBroadcastItem
import at.talvenex.smr.data.poi.item.TrafficCameraItem
import at.talvenex.smr.data.poi.item.TrafficPoiItem
import at.talvenex.smr.data.poi.item.TravelAlertPoiItem
import at.talvenex.smr.data.poi.item.TunnelPoiItem
import at.talvenex.smr.data.poi.marker.CampingMarkerData
import at.talvenex.smr.data.poi.marker.EFuelMarkerData
import at.talvenex.smr.data.poi.marker.FavoriteMarkerData
import at.talvenex.smr.data.poi.marker.GasStationMarkerData
import at.talvenex.smr.data.poi.marker.GreenZonesMarkerData
import at.talvenex.smr.data.poi.marker.TalvenexMarkerData
import at.talvenex.smr.data.poi.marker.ParkingMarkerData
import at.talvenex.smr.data.poi.marker.PartnerMarkerData
import at.talvenex.smr.data.poi.marker.PassroadMarkerData
import at.talvenex.smr.data.poi.marker.PublicTransportMarkerData
import at.talvenex.smr.data.poi.marker.RoadhouseMarkerData
import at.talvenex.smr.data.poi.marker.ShortTermParkingMarkerData
import at.talvenex.smr.data.poi.marker.SightMarkerData
import at.talvenex.smr.data.poi.marker.TollroadMarkerData
import at.talvenex.smr.data.poi.marker.TrafficMarkerData
import at.talvenex.smr.data.poi.marker.TravelAlertMarkerData
import at.talvenex.smr.data.poi.marker.TunnelMarkerData
import at.talvenex.smr.data.search.MapMarkerGenerator
import at.talvenex.smr.net.api.CampingCategory
import at.talvenex.smr.net.api.PartnerPoiCategory
import at.talvenex.smr.net.api.TrafficBroadcastType
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.poi.DynamicPoiMarkerData

import kotlin.reflect.KClass
import kotlin.reflect.cast

/**
 * Common shape of every map marker. The type parameter ties a marker to the Settings subtype its
 * dynamic marker needs. Extending Parcelable means every implementation must also be writable to a
 * Parcel.
 */
interface PoiMapMarkerData<T : Settings<*>> : Parcelable {
    /**
     * In the multi-partner path this is the favorite reference id when present, otherwise the
     * header id, so it need not equal the source item's header id.
     */
    val id: String
    val name: String
    /**
     * Drives the settings lookup in generateDynamicPoiMarkerData through
     * SettingsType.fromPoiCategory.
     */
    val category: PoiCategory
    /**
     * The factories fill this from geo coordinates. Without them they fall back to a one-element
     * list of the item's single location, or to an empty list when neither exists.
     */
    val locations: List<LocationWrapper>
    val markerGenerator: MapMarkerGenerator
    val isFavorite: Boolean
    /**
     * Depending on the factory path, this comes from the rating, from the partner information, or
     * from a fixed placeholder.
     */
    val isPartner: Boolean
    val isLocked: Boolean
    /**
     * Runtime class of T, used by the PoiSettings overload to cast the untyped settings entry. It
     * must match the class of the entry that the category's SettingsType selects, or the cast
     * throws ClassCastException.
     */
    val settingsClass: KClass<T>
    /**
     * Builds the dynamic marker from settings that are already typed. The PoiSettings overload
     * calls it after its lookup; a direct call skips the category lookup entirely.
     */
    fun generateDynamicPoiMarkerData(context: Context, settings: T): DynamicPoiMarkerData

    /**
     * Returns a marker of the same settings type with the given favorite flag; how the other
     * fields carry over is left to each implementation.
     */
    fun asFavorite(isFavorite: Boolean): PoiMapMarkerData<T>

    /**
     * Steps: the category is mapped to a SettingsType, the first entry of allSettings with that
     * type is taken, cast to T, and passed to the abstract overload.
     */
    fun generateDynamicPoiMarkerData(context: Context, settings: PoiSettings): DynamicPoiMarkerData {
        // The mapping may yield null. In that case only an entry whose own settingsType is null
        // can match below.
        val nullableType = SettingsType.fromPoiCategory(category)
        // first throws NoSuchElementException when no entry has the wanted type, so PoiSettings
        // must hold an entry for every category that reaches here. If several entries match, the
        // earliest one wins.
        return settings.allSettings.first {
            it.settingsType == nullableType
        }.let {
            // KClass.cast throws ClassCastException if the matched entry is not an instance of
            // settingsClass.
            val typedSettings = settingsClass.cast(it)
            // typedSettings is statically T, so this call resolves to the abstract overload rather
            // than recursing into this one.
            generateDynamicPoiMarkerData(context, typedSettings)
        }
    }


    /**
     * Factories that turn a deeplink or a PoiItem into marker data. The PoiItem path needs a
     * Context for string resources and a UrlConfiguration for logo URLs.
     */
    companion object {
        /**
         * Builds a marker from deeplink parts alone, so fields the API would supply (partner
         * flags, favorites, prices, categories) get fixed placeholders. Every listed category
         * string yields a non-null marker. Only the else branch yields null, which the trailing
         * elvis replaces with a PartnerMarkerData, so the result is never null. Example: unknown
         * category "xyz" with sub-category "abc" becomes a partner marker whose category is
         * PartnerPoiCategory.getByDeeplinkId("abc").
         */
        fun fromDeeplinkItem(
            category: String,
            subCategory: String?,
            id: String,
            name: String,
            locationList: List<LocationWrapper>,
            isUserLoggedIn: Boolean
        ): PoiMapMarkerData<*> = when (category) {
            "talvenex-standorte" -> TalvenexMarkerData(id, name, locationList, null, false)
            "parken" -> ParkingMarkerData(id, name, locationList, false, false, null, null)
            "kurzparkzonen" -> ShortTermParkingMarkerData(
                id,
                name,
                locationList,
                null,
                ShortTermParkingType.getFromId(id),
                null,
                false
            )

            "tanken" -> GasStationMarkerData(
                id,
                name,
                locationList,
                false,
                false,
                emptyList(),
                null,
                null
            )

            "laden" -> EFuelMarkerData(
                id,
                name,
                locationList,
                false,
                false,
                isAvailable = false,
                isUnknown = true,
                isCpoStation = false,
                isEmpStation = false
            )

            "sehenswertes" -> SightMarkerData(
                id,
                name,
                locationList,
                null,
                true,
                false,
                !isUserLoggedIn
            )

            "camping" -> CampingMarkerData(
                id,
                name,
                locationList,
                null,
                oeccPartner = false,
                isPartner = false,
                isFavorite = false
            )

            "vorteilspartner" -> PartnerMarkerData(
                id,
                name,
                locationList,
                subCategory?.let {
                    // A null subCategory gives a null partner category without calling the lookup.
                    // The fallback after the when repeats this same construction for unknown
                    // categories.
                    PartnerPoiCategory.getByDeeplinkId(it)
                },
                isPartner = true,
                isFavorite = false
            )

            "raststaetten" -> RoadhouseMarkerData(id, name, locationList, false, true)
            "berg-passstrassen" -> PassroadMarkerData(id, name, locationList, false, false)
            "mautstrassen" -> TollroadMarkerData(id, name, locationList, false, false)
            "tunnel" -> TunnelMarkerData(id, name, locationList, false, false)
            "verkehrslage" -> {
                // Only the exact sub-category "camera" gives a webcam marker. Null or any other
                // value, including a differently cased one, falls to the roadblock variant. Both
                // pass true as the fifth argument, the slot that fromPoiItem fills with the item's
                // resolved flag.
                when (subCategory) {
                    "camera" -> {
                        TrafficMarkerData(
                            id,
                            name,
                            locationList,
                            TrafficBroadcastType.WEBCAM,
                            true
                        )
                    }

                    else -> {
                        // Default for traffic deeplinks with no sub-category or an unrecognised
                        // one.
                        TrafficMarkerData(
                            id,
                            name,
                            locationList,
                            TrafficBroadcastType.ROADBLOCK,
                            true
                        )
                    }

                }
            }

            "umweltzonen" -> GreenZonesMarkerData(id, name, locationList, null)
            "favoriten" -> FavoriteMarkerData(
                id,
                name,
                locationList,
                isFavorite = true
            )

            "reise-radar" -> TravelAlertMarkerData(
                id,
                name,
                locationList,
                null,
                null,
                !isUserLoggedIn
            )

            "haltestellen" -> PublicTransportMarkerData(id, name, locationList, false)

            else -> null
        } ?: PartnerMarkerData(
            id, name, locationList,
            subCategory?.let { PartnerPoiCategory.getByDeeplinkId(subCategory) },
            isPartner = true,
            isFavorite = false
        )

        /**
         * Dispatches on the runtime type of poi, and the first matching is-branch wins. A class
         * that is both a TrafficPoiItem and one of the later types is therefore handled as
         * traffic. Returns null for any unlisted PoiItem subtype, and for traffic items that are
         * neither broadcasts nor cameras. Names default to the first header name or "", and
         * locations to geo coordinates or the single location, so missing data gives "" or an
         * empty list rather than a failure.
         */
        @Suppress("CyclomaticComplexMethod")
        fun fromPoiItem(
            poi: PoiItem,
            context: Context,
            urlConfiguration: UrlConfiguration,
            isUserLoggedIn: Boolean
        ): PoiMapMarkerData<*>? {
            // For fuel, nested price lists are flattened and null inner lists contribute nothing:
            // [[a, b], null, [c]] gives [a, b, c]. A null outer list stays null here, whereas the
            // multi-partner path substitutes an empty list. Roadhouses fall back to the operator's
            // company name before "". Sights and travel alerts receive !isUserLoggedIn, so a
            // logged-out user gets true in that slot.
            return when (poi) {
                is TalvenexPoiItem -> TalvenexMarkerData(
                    poi.header.id,
                    poi.name,
                    poi.geoData?.coordinates ?: listOfNotNull(poi.location),
                    poi.header.categories?.firstOrNull(),
                    poi.favorite
                )

                is ShortTermParkingItem -> ShortTermParkingMarkerData(
                    poi.header.id,
                    poi.header.names.firstOrNull()?.value ?: "",
                    listOfNotNull(poi.centerPoint),
                    listOf(
                        ShortTermParkingMarkerData.polygonDrawingInfo(poi.type) to (poi.geoData.wkt?.locations ?: emptyList())
                    ),
                    poi.type,
                    poi.allPrices,
                    poi.favorite
                )

                is ParkingItem -> ParkingMarkerData(
                    poi.header.id,
                    poi.header.names.firstOrNull()?.value ?: "",
                    poi.geoData.coordinates,
                    poi.rating?.isPartner ?: false,
                    poi.favorite,
                    poi.prices,
                    poi.header.categories?.firstOrNull()
                )

                is TrafficPoiItem -> when (poi) {
                    is TrafficBroadcastItem -> TrafficMarkerData(
                        poi.id,
                        context.getString((poi as TrafficPoiItem).type.stringRes),
                        poi.locations,
                        poi.type,
                        poi.resolved
                    )

                    is TrafficCameraItem -> TrafficMarkerData(
                        poi.id,
                        context.getString((poi as TrafficPoiItem).type.stringRes),
                        poi.locations,
                        poi.type,
                        poi.resolved,
                        poi.favorite
                    )

                    else -> null
                }

                is MultiPartnerPoiItem -> {
                    // Multi-partner items carry their kind in the header categories, so they are
                    // routed by category rather than by class. This path always returns a non-null
                    // marker.
                    fromMultiPartnerItem(context, urlConfiguration, poi, isUserLoggedIn)
                }

                is FuelItem -> GasStationMarkerData(
                    poi.header.id,
                    poi.header.names.firstOrNull()?.value ?: "",
                    poi.geoData?.coordinates ?: listOfNotNull(poi.location),
                    poi.rating?.isPartner ?: false,
                    poi.favorite,
                    poi.prices?.flatMap { it.prices ?: emptyList() },
                    poi.operatorLogoId,
                    poi.header.getLogoUrl(urlConfiguration)
                )

                is EFuelItem -> EFuelMarkerData(
                    poi.header.id,
                    poi.header.names.firstOrNull()?.value ?: "",
                    poi.geoData?.coordinates ?: listOfNotNull(poi.location),
                    poi.rating?.isPartner ?: false,
                    poi.favorite,
                    poi.isAvailable(),
                    poi.isAvailabilityUnknown(),
                    poi.header.isCpoStation(),
                    poi.header.isEmpStation()
                )

                is PublicTransportItem -> PublicTransportMarkerData(
                    poi.header.id,
                    poi.header.names.firstOrNull()?.value ?: "",
                    poi.geoData.coordinates,
                    poi.favorite
                )

                is PartnerPoiItem -> PartnerMarkerData(
                    poi.header.id,
                    poi.header.names.firstOrNull()?.value ?: "",
                    poi.geoData?.coordinates ?: listOfNotNull(poi.location),
                    poi.header.categories?.firstOrNull(),
                    poi.rating?.isPartner ?: false,
                    poi.favorite
                )

                is GreenZonePoiItem -> GreenZonesMarkerData(
                    poi.id,
                    poi.name,
                    poi.geoData?.coordinates ?: listOfNotNull(poi.location),
                    listOf(GreenZonesMarkerData.polygonDrawingInfo to (poi.geoData?.wkt?.locations ?: emptyList()))
                )

                is CampingPoiItem -> CampingMarkerData(
                    poi.header.id,
                    poi.header.names.firstOrNull()?.value ?: "",
                    poi.geoData?.coordinates ?: listOfNotNull(poi.location),
                    poi.header.categories?.firstOrNull(),
                    poi.rating?.oeccPartner?.isRatingType ?: false,
                    poi.rating?.isPartner ?: false,
                    poi.favorite
                )

                is PassroadPoiItem -> PassroadMarkerData(
                    poi.header.id,
                    poi.header.names.firstOrNull()?.value ?: "",
                    poi.geoData?.coordinates ?: listOfNotNull(poi.location),
                    poi.rating?.isPartner ?: false,
                    poi.favorite
                )

                is TollroadPoiItem -> TollroadMarkerData(
                    poi.header.id,
                    poi.header.names.firstOrNull()?.value ?: "",
                    poi.geoData?.coordinates ?: listOfNotNull(poi.location),
                    poi.rating?.isPartner ?: false,
                    poi.favorite
                )

                is TunnelPoiItem -> TunnelMarkerData(
                    poi.header.id,
                    poi.header.names.firstOrNull()?.value ?: "",
                    poi.geoData?.coordinates ?: listOfNotNull(poi.location),
                    poi.rating?.isPartner ?: false,
                    poi.favorite
                )

                is RoadhousePoiItem -> RoadhouseMarkerData(
                    poi.header.id,
                    poi.header.names.firstOrNull()?.value ?: poi.operator?.companyName ?: "",
                    poi.geoData?.coordinates ?: listOfNotNull(poi.location),
                    poi.rating?.isPartner ?: false,
                    poi.favorite
                )

                is TravelAlertPoiItem -> TravelAlertMarkerData(
                    poi.id,
                    poi.title,
                    listOfNotNull(poi.location),
                    poi.getPolygonDrawingInfo(),
                    poi.level,
                    !isUserLoggedIn
                )

                is SightPoiItem -> SightMarkerData(
                    poi.header.id,
                    poi.header.names.firstOrNull()?.value ?: "",
                    poi.geoData?.coordinates ?: listOfNotNull(poi.location),
                    poi.header.categories?.firstOrNull(),
                    poi.favorite,
                    poi.rating?.isPartner ?: false,
                    !isUserLoggedIn
                )

                else -> null
            }
        }

        /**
         * Chooses the marker type from the first header category. A null category list selects the
         * else branch. An empty list makes first() in the when subject throw
         * NoSuchElementException before any branch runs. Every branch except ADDRESS/FALLBACK uses
         * the favorite reference id whenever it is non-null, even when it is empty, and falls back
         * to the header id otherwise.
         */
        @Suppress("CyclomaticComplexMethod", "LongMethod")
        private fun fromMultiPartnerItem(
            context: Context,
            urlConfiguration: UrlConfiguration,
            poi: MultiPartnerPoiItem,
            isUserLoggedIn: Boolean
        ): PoiMapMarkerData<*> = when (poi.header.categories?.first()) {
            // first() here throws on an empty talvenex category list. A null list, or a null talvenex
            // block, yields a null category instead.
            PartnerPoiCategory.TALVENEX -> TalvenexMarkerData(
                poi.partnerSpecificAttributes?.favorite?.referenceId ?: poi.header.id,
                poi.header.names.firstOrNull()?.value ?: "",
                poi.geoData?.coordinates
                    ?: listOfNotNull(poi.location),
                poi.partnerSpecificAttributes?.talvenex?.categories?.first(),
                poi.favorite
            )

            // Here the partner flag comes from partnerInformation, not from the rating as in the
            // FUEL branch and later ones. Prices and category are read from the parking block and
            // are null when that block is absent.
            PartnerPoiCategory.PARKING -> ParkingMarkerData(
                poi.partnerSpecificAttributes?.favorite?.referenceId ?: poi.header.id,
                poi.header.names.firstOrNull()?.value ?: "",
                poi.geoData?.coordinates
                    ?: listOfNotNull(poi.location),
                poi.partnerInformation?.talvenexPartner ?: false,
                poi.favorite,
                poi.partnerSpecificAttributes?.parking?.getPrices(),
                poi.partnerSpecificAttributes?.parking?.categories?.firstOrNull()
            )

            // Address and fallback items become favorite markers that also receive the whole poi.
            // Unlike the other branches, the name uses first(), which throws on an empty name
            // list. Locations do not fall back to poi.location, so missing geo data gives an empty
            // list.
            PartnerPoiCategory.ADDRESS, PartnerPoiCategory.FALLBACK -> FavoriteMarkerData(
                poi.partnerSpecificAttributes?.favorite?.referenceId?.let {
                    // The reference id replaces the header id only when it is non-empty and the
                    // header id is neither "home" nor "work". Example: header id "home" with
                    // reference id "r1" keeps "home"; header id "h9" with "r1" gives "r1"; an
                    // empty reference id gives "h9". poiReferenceId below still receives the raw
                    // reference id in every case.
                    if (it.isNotEmpty() && poi.header.id != "home" && poi.header.id != "work") it else null
                } ?: poi.header.id,
                poi.header.names.first().value,
                poi.geoData?.coordinates ?: emptyList(),
                poi,
                poi.partnerInformation?.talvenexPartner ?: false,
                poiReferenceId = poi.partnerSpecificAttributes?.favorite?.referenceId,
            )

            // Public transport markers take only the favorite flag; no partner information or
            // rating is read.
            PartnerPoiCategory.PUBLICTRANSPORT -> PublicTransportMarkerData(
                poi.partnerSpecificAttributes?.favorite?.referenceId ?: poi.header.id,
                poi.header.names.firstOrNull()?.value ?: "",
                poi.geoData?.coordinates
                    ?: listOfNotNull(poi.location),
                poi.favorite
            )

            // Cameras always use the WEBCAM type and its label, whatever the item holds. They pass
            // false in the slot that the deeplink path sets to true.
            PartnerPoiCategory.CAMERA -> TrafficMarkerData(
                poi.partnerSpecificAttributes?.favorite?.referenceId ?: poi.header.id,
                context.getString(TrafficBroadcastType.WEBCAM.stringRes),
                poi.geoData?.coordinates
                    ?: listOfNotNull(poi.location),
                TrafficBroadcastType.WEBCAM,
                false,
                poi.favorite
            )

            // The polygon styling is chosen from poi.type and paired with the WKT points, which
            // become an empty list when there is no WKT data. Prices come from the short-term
            // parking block.
            PartnerPoiCategory.SHORTTERMPARKING -> ShortTermParkingMarkerData(
                poi.partnerSpecificAttributes?.favorite?.referenceId ?: poi.header.id,
                poi.header.names.firstOrNull()?.value ?: "",
                poi.geoData?.coordinates
                    ?: listOfNotNull(poi.location),
                listOf(ShortTermParkingMarkerData.polygonDrawingInfo(poi.type) to (poi.geoData?.wkt?.locations ?: emptyList())),
                poi.type,
                poi.partnerSpecificAttributes?.shorttermparking?.prices,
                poi.favorite
            )

            // When the traffic block or its type is missing, ROADBLOCK is used for both the label
            // and the type, so the label and the type always agree.
            PartnerPoiCategory.TRAFFIC -> TrafficMarkerData(
                poi.partnerSpecificAttributes?.favorite?.referenceId ?: poi.header.id,
                context.getString(
                    poi.partnerSpecificAttributes?.traffic?.type?.stringRes
                        ?: TrafficBroadcastType.ROADBLOCK.stringRes
                ),
                poi.geoData?.coordinates
                    ?: listOfNotNull(poi.location),
                poi.partnerSpecificAttributes?.traffic?.type
                    ?: TrafficBroadcastType.ROADBLOCK,
                false
            )

            // A missing fuel block or price list yields an empty list rather than null. The
            // operator logo id is always null here, and only the logo URL from the header is set.
            PartnerPoiCategory.FUEL -> GasStationMarkerData(
                poi.partnerSpecificAttributes?.favorite?.referenceId ?: poi.header.id,
                poi.header.names.firstOrNull()?.value ?: "",
                poi.geoData?.coordinates
                    ?: listOfNotNull(poi.location),
                poi.rating?.isPartner ?: false,
                poi.favorite,
                poi.partnerSpecificAttributes?.fuel?.prices?.flatMap { it.prices ?: emptyList() }
                    ?: emptyList(),
                null,
                operatorLogoUrl = poi.header.getLogoUrl(urlConfiguration)
            )

            // The availability arguments are omitted, so the constructor's defaults apply.
            // fromPoiItem, by contrast, reads availability from the item.
            PartnerPoiCategory.EFUEL -> EFuelMarkerData(
                poi.partnerSpecificAttributes?.favorite?.referenceId ?: poi.header.id,
                poi.header.names.firstOrNull()?.value ?: "",
                poi.geoData?.coordinates
                    ?: listOfNotNull(poi.location),
                poi.rating?.isPartner ?: false,
                poi.favorite,
                isCpoStation = poi.header.isCpoStation(),
                isEmpStation = poi.header.isEmpStation()
            )

            // The camping category is fixed to CAMPING instead of being read from the item; the
            // partner flags still come from the rating.
            PartnerPoiCategory.CAMPING -> CampingMarkerData(
                poi.partnerSpecificAttributes?.favorite?.referenceId ?: poi.header.id,
                poi.header.names.firstOrNull()?.value ?: "",
                poi.geoData?.coordinates
                    ?: listOfNotNull(poi.location),
                CampingCategory.CAMPING,
                poi.rating?.oeccPartner?.isRatingType ?: false,
                poi.rating?.isPartner ?: false,
                poi.favorite
            )

            // Pass roads, toll roads, tunnels and roadhouses share one argument shape: id, name,
            // locations, a rating-based partner flag, and the favorite flag.
            PartnerPoiCategory.PASSROAD -> PassroadMarkerData(
                poi.partnerSpecificAttributes?.favorite?.referenceId ?: poi.header.id,
                poi.header.names.firstOrNull()?.value ?: "",
                poi.geoData?.coordinates
                    ?: listOfNotNull(poi.location),
                poi.rating?.isPartner ?: false,
                poi.favorite
            )

            PartnerPoiCategory.TOLLROAD -> TollroadMarkerData(
                poi.partnerSpecificAttributes?.favorite?.referenceId ?: poi.header.id,
                poi.header.names.firstOrNull()?.value ?: "",
                poi.geoData?.coordinates
                    ?: listOfNotNull(poi.location),
                poi.rating?.isPartner ?: false,
                poi.favorite
            )

            PartnerPoiCategory.TUNNEL -> TunnelMarkerData(
                poi.partnerSpecificAttributes?.favorite?.referenceId ?: poi.header.id,
                poi.header.names.firstOrNull()?.value ?: "",
                poi.geoData?.coordinates
                    ?: listOfNotNull(poi.location),
                poi.rating?.isPartner ?: false,
                poi.favorite
            )

            // Unlike fromPoiItem, the operator's company name is not used as a name fallback here,
            // so a missing header name gives "".
            PartnerPoiCategory.ROADHOUSE -> RoadhouseMarkerData(
                poi.partnerSpecificAttributes?.favorite?.referenceId ?: poi.header.id,
                poi.header.names.firstOrNull()?.value ?: "",
                poi.geoData?.coordinates
                    ?: listOfNotNull(poi.location),
                poi.rating?.isPartner ?: false,
                poi.favorite
            )

            // The sight sub-type comes from the sight block. The last argument is true for
            // logged-out users, matching the deeplink and fromPoiItem paths.
            PartnerPoiCategory.SIGHT -> SightMarkerData(
                poi.partnerSpecificAttributes?.favorite?.referenceId ?: poi.header.id,
                poi.header.names.firstOrNull()?.value ?: "",
                poi.geoData?.coordinates
                    ?: listOfNotNull(poi.location),
                poi.partnerSpecificAttributes?.sight?.subType,
                poi.favorite,
                poi.rating?.isPartner ?: false,
                !isUserLoggedIn
            )

            else -> PartnerMarkerData(
                poi.partnerSpecificAttributes?.favorite?.referenceId ?: poi.header.id,
                poi.header.names.firstOrNull()?.value ?: "",
                poi.geoData?.coordinates
                    ?: listOfNotNull(poi.location),
                poi.header.categories?.firstOrNull(),
                poi.partnerInformation?.talvenexPartner ?: false,
                poi.favorite
            )
        }
    }
}

/*
 * Abstract base for parking points of interest: a BusinessPoiItem whose header category is
 * narrowed to ParkingCategory, with all properties forwarded to the superclass.
 */
package at.talvenex.smr.data.poi.item

import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.ComputedOpeningInformation
import at.talvenex.smr.net.api.GeoData
import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.PoiHeader
import at.talvenex.smr.net.api.Rating
import at.talvenex.smr.net.api.WeekOpeningHours
import at.talvenex.smr.net.model.ParkingCategory

/**
 * The superclass order puts rating and geoData before the opening-hours fields, which differs from
 * this constructor's parameter order.
 */
abstract class PoiParkingItem(
    override val header: PoiHeader<ParkingCategory>,
    override val address: Address?,
    override val openingHours: List<Opening>?,
    override val maxOpeningHours: WeekOpeningHours?,
    override val currentOpeningInformation: ComputedOpeningInformation?,
    override val rating: Rating?,
    override val geoData: GeoData,
    override val favorite: Boolean) : BusinessPoiItem(header, address, rating, geoData, openingHours, maxOpeningHours, currentOpeningInformation, favorite)

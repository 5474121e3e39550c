package at.talvenex.smr.net.api.model

import at.talvenex.smr.data.poi.item.TravelAlertPoiItem

/**
 * When data is null, every field drawn from it becomes null. header and computed are used
 * directly.
 */
fun TravelAlert.toTravelAlertPoiItem(): TravelAlertPoiItem {
    return TravelAlertPoiItem(
        header.id,
        header.coordinate,
        header.title,
        header.level,
        header.region,
        header.iso2,
        data?.administrativeLevel?.shortName,
        data?.description,
        data?.firstAvailable,
        data?.timeStart,
        data?.timeEnd,
        data?.timeValid,
        data?.polygonWKT,
        data?.polygon2WKT,
        data?.polygon3WKT,
        data?.source,
        computed.lastUpdated
    )
}

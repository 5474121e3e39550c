/*
 * Query parameter names for route deeplinks. They cover start, destination and via points, arrival
 * mode, time and date, transport type, the transfer limit, bike options, several avoid flags, the
 * route itself and coordinates.
 */
package at.talvenex.smr.util.deeplink

object RouteParam {
    const val TAG_START: String = "start"
    const val TAG_DESTINATION: String = "ziel"
    const val TAG_VIA: String = "via"
    const val TAG_MODE: String = "modus"
    const val TAG_MODE_ARRIVAL: String = "ankunft"
    const val TAG_TIME: String = "zeit"
    const val TAG_DATE: String = "datum"
    const val TAG_TRANSPORT_TYPE: String = "verkehrsmittel"
    const val POI_TYPE: String = "type"
    const val STOPS: String = "maxumstiege"
    const val BIKE_ALLOWED: String = "fahrradmitnahme"
    const val BIKE_INFRASTRUCTURE: String = "radinfrastruktur"
    const val AVOID: String = "vermeiden"
    const val AVOID_TUNNEL: String = "tunnelvermeiden"
    const val AVOID_PUBLIC_TRANSPORT: String = "oeffentlicheverkehrsmittel"
    const val AVOID_COUNTRIES: String = "laendervermeiden"
    const val AVOID_INCLINES: String = "anstiegevermeiden"
    const val AVOID_BARRIERS: String = "barrierenvermeiden"
    const val ROUTE: String = "strecke"
    /**
     * Longitude is "lon" here, while DeeplinkHandler.TAG_LONGITUDE uses "long", so the two sets of
     * names cannot be swapped.
     */
    const val LAT: String = "lat"
    const val LON: String = "lon"
}

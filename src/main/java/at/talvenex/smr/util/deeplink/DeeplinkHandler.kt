/*
 * Declares the contract for acting on an incoming deeplink Uri. Its companion gathers the keys,
 * host name, path segment names and query tags that implementations match against. Segment
 * position constants give the expected index of host, page, category and an optional POI id within
 * a link.
 */
package at.talvenex.smr.util.deeplink

import android.net.Uri

interface DeeplinkHandler {

    /**
     * Returns nothing, so any navigation or state change happens as a side effect of the
     * implementation.
     */
    fun handleDeeplink(link: Uri)

    companion object {

        const val KEY_DEEPLINK = "deeplink"
        const val KEY_TRAFFIC = "traffic"

        // hosts
        const val HOST_ROUTEPLANER = "routenplaner"

        // first path segments
        const val ROUTE = "route"
        const val ROUTES = "routes"
        const val CAMERA = "camera"
        const val SAVED = "saved"
        const val TRAFFIC = "verkehrslage"
        const val SHORTTERMPARKING = "kurzparkzonen"
        const val GREENZONES = "umweltzonen"
        const val FUEL = "tanken"
        const val EFUEL = "laden"
        const val SIGHT = "sehenswertes"
        const val TALVENEX_LOCATION = "talvenex-standorte"
        const val PARKING = "parken"
        const val CAMPING = "camping"
        const val PARTNER = "vorteilspartner"
        const val MAP = "map"
        const val REPORT = "report"
        const val TRAVEL_ALERT = "reise-radar"

        //route (r) segments
        const val TOLLROAD = "mautstrassen"
        const val ROADHOUSE = "raststaetten"
        const val PASSROAD = "berg-passstrassen"
        const val TUNNEL = "tunnel"

        //route (t) segments
        const val FAVOURITES = "favoriten"
        const val POI = "poi"
        const val PUBLIC_STOPS = "haltestellen"
        const val RETURN = "return"

        // Query parameter names: the name tag is matched as "title", and longitude as "long".
        const val TAG_NAME = "title"
        const val TAG_LATITUDE = "lat"
        const val TAG_LONGITUDE = "long"
        const val TAG_ZOOM = "zoom"
        const val TAG_SUBCATEGORY = "sub"
        const val TAG_POIPRESET = "poipreset"
        const val TAG_BBOX = "bbox"

        // Positions in a link's segment sequence. Index 3 is marked optional, so a link may stop
        // after the category, and a reader must check the length before taking it.
        const val SEGMENT_KEY_HOST = 0
        const val SEGMENT_KEY_PAGE = 1
        const val SEGMENT_KEY_CATEGORY = 2 // traffic...
        const val SEGMENT_KEY_POIID = 3 // optional

    }

}

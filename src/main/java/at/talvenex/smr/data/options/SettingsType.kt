/*
 * Lists the kinds of POI filter settings and maps each UI PoiCategory onto exactly one of them, so
 * category-based code can find the matching settings.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory

/**
 * Represents settings types used for POI filters.
 */
enum class SettingsType {
    FAVORITES,
    FUEL,
    EFUEL,
    PARKING,
    TRAFFIC,
    TALVENEX,
    PUBLIC_TRANSPORT,
    PARTNERS,
    GREENZONE,
    CAMPING,
    PASSROAD,
    TOLLROAD,
    TUNNEL, // Tunnels
    ROADHOUSE,
    TRAVEL_ALERT,
    SIGHT,
    /**
     * The semicolon ends the entry list and is required because the companion object follows.
     */
    ;

    companion object {
        /**
         * The when has no else branch, so the compiler demands a case for every PoiCategory, and a
         * new category must be mapped here before the code builds.
         */
        fun fromPoiCategory(category: PoiCategory): SettingsType {
            return when (category) {
                // Some names differ between the enums: GAS_STATIONS maps to FUEL, E_CHARGING to
                // EFUEL and PARTNER to PARTNERS.
                PoiCategory.GAS_STATIONS -> FUEL
                PoiCategory.E_CHARGING -> EFUEL
                PoiCategory.PARKING -> PARKING
                PoiCategory.TRAFFIC -> TRAFFIC
                PoiCategory.TALVENEX -> TALVENEX
                PoiCategory.PUBLIC_TRANSPORT -> PUBLIC_TRANSPORT
                PoiCategory.PARTNER -> PARTNERS
                PoiCategory.FAVORITES -> FAVORITES
                PoiCategory.GREENZONE -> GREENZONE
                PoiCategory.CAMPING -> CAMPING
                PoiCategory.PASSROAD -> PASSROAD
                PoiCategory.TOLLROAD -> TOLLROAD
                PoiCategory.TUNNEL -> TUNNEL
                PoiCategory.ROADHOUSE -> ROADHOUSE
                PoiCategory.TRAVEL_ALERT -> TRAVEL_ALERT
                PoiCategory.SIGHT -> SIGHT
            }
        }
    }
}

/*
 * Lists the nine kinds of route information that a Line can carry.
 */
package at.talvenex.smr.ui.route

enum class LineType {
    DEPARTURE_TIME,
    GAS_PRICE,
    ECO_ROUTE,
    TOLL_PRICE,
    VIGNETTE,
    ENVIRONMENTAL_ZONE,
    CO2_EMISSIONS,
    PARKING,
    SHORT_OR_FAST_ROUTE
}

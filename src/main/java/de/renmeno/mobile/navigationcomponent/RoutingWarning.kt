package de.renmeno.mobile.navigationcomponent

/**
 * Non-fatal condition, reported through RoutingWarningException in RoutingResult.warnings.
 */
enum class RoutingWarning {

    /**
     * The routes basic parameters are ok, but traffic is not taken into account.
     */
    TRAFFIC_NOT_CONSIDERED,

    /**
     * undocumented warning
     */
    UNKNOWN_WARNING
}

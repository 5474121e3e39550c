package de.renmeno.mobile.navigationcomponent

/**
 * Reason a routing request failed, carried in RoutingErrorException.kind for callers to branch on.
 */
enum class RoutingError {

    /**
     * Probably request params problem: Routing Server does not support transport profile in the requested region.
     */
    NO_ROUTE,

    /**
     * Routing impossible. Could not find segment for one or more coordinates.
     */
    NO_SEGMENT,

    /**
     * The routes basic parameters are ok, but the route takes too much time.
     */
    TOO_FAR,

    /**
     * Server error.
     */
    SERVER_ERROR,

    /**
     * IO error
     */
    IO_ERROR,

    /**
     * undocumented error
     */
    UNKNOWN_ERROR;
}

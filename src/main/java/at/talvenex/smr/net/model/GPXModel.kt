/*
 * Wraps a section list in the request, route and journey nesting.
 */
package at.talvenex.smr.net.model

fun List<RouteSection>.toGPXRequest(): GPXRequest {
    return GPXRequest(GPXRoute(GPXJourney(this)))
}

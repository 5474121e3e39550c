/*
 * Request body that nests a location body under a field named circle.
 */
package dashboard.engines

class TrafficEventsCircleRequestBody(
    val circle: TrafficEventsListLocationRequestBody)

/*
 * Request body that nests a circle body under a field named geographic.
 */
package dashboard.engines

class TrafficEventsListRequestBody(
    val geographic: TrafficEventsCircleRequestBody)

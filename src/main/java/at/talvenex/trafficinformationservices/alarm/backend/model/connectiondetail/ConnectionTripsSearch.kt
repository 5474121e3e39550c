package at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail

/**
 * The trips a trip search (GET /msg/vibs/v2/trips/search) found, under the server's key "Trip".
 */
class ConnectionTripsSearch(val Trip: List<ConnectionDetailTrip>)

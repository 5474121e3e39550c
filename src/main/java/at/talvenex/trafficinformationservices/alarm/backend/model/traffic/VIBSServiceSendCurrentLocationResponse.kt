package at.talvenex.trafficinformationservices.alarm.backend.model.traffic

/**
 * Answer to a sent position: the server's status code (500 and above stops the GPS tracking).
 */
class VIBSServiceSendCurrentLocationResponse(val status: Long?)

package at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail

/**
 * Both fields are nullable, so a price can be present without a currency.
 */
class ConnectionDetailTariff(
    val mainPrice: Double?,
    val cur: String?
)

package at.talvenex.fusion.user.api.models

import com.squareup.moshi.Json

/**
 *
 * @param id Vehicle ID
 * @param allWheel Allrad or not
 * @param makeKey Key for vehicle manufacturer
 * @param categoryKey Key of vehicle category
 * @param curbWeight Leergewicht
 * @param farbe Farbe
 * @param modelKey Key of vehicle model
 * @param registrationDate Registration date
 * @param selfserviceUrl Self-service URL
 * @param totalWeight Gesamte / höchst zulässige Masse
 * @param transmissionTypeKey Key of vehicle transmission type
 * @param vin VIN
 * @param yearOfManufacture Baujahr
 */

data class UserVehicleV2 (
    /* Vehicle ID */
    @Json(name = "id")
    val id: java.math.BigDecimal,

    /* Allrad or not */
    @Json(name = "allWheel")
    val allWheel: kotlin.Boolean? = null,

    /* Key for vehicle manufacturer */
    @Json(name = "makeKey")
    val makeKey: kotlin.String? = null,

    @Json(name = "make")
    val make: UserVehicleV2Brand? = null,

    /* Key of vehicle category */
    @Json(name = "categoryKey")
    val categoryKey: kotlin.String? = null,

    @Json(name = "category")
    val category: UserVehicleV2Category? = null,

    @Json(name = "connectedcar")
    val connectedcar: UserVehicleV2ConnectedCar? = null,

    /* Leergewicht */
    @Json(name = "curbWeight")
    val curbWeight: java.math.BigDecimal? = null,

    /* Farbe */
    @Json(name = "farbe")
    val farbe: kotlin.String? = null,

    @Json(name = "licensePlate")
    val licensePlate: UserVehicleV2LicensePlate? = null,

    /* Key of vehicle model */
    @Json(name = "modelKey")
    val modelKey: kotlin.String? = null,

    @Json(name = "model")
    val model: UserVehicleV2Model? = null,

    @Json(name = "p57a_reminder")
    val p57aReminder: UserVehicleV2P57aReminder? = null,

    /* Registration date */
    @Json(name = "registrationDate")
    val registrationDate: java.time.LocalDate? = null,

    /* Self-service URL */
    @Json(name = "selfservice_url")
    val selfserviceUrl: kotlin.String? = null,

    /* Gesamte / höchst zulässige Masse */
    @Json(name = "totalWeight")
    val totalWeight: java.math.BigDecimal? = null,

    /* Key of vehicle transmission type */
    @Json(name = "transmissionTypeKey")
    val transmissionTypeKey: kotlin.String? = null,

    @Json(name = "transmissionType")
    val transmissionType: UserVehicleV2TransmissionType? = null,

    /* VIN */
    @Json(name = "vin")
    val vin: kotlin.String? = null,

    /* Baujahr */
    @Json(name = "yearOfManufacture")
    val yearOfManufacture: kotlin.String? = null
) {

}

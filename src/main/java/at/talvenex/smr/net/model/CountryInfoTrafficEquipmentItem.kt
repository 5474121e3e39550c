/*
 * Models the traffic-safety equipment section of a country-info JSON object. Each equipment item,
 * such as the vest, triangle or first-aid kit, is a nullable CountryInfoValueItem of Boolean. The
 * comment and the additionalInformation list carry structured text, and a key missing from the
 * JSON leaves its property null.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key additionalInformation maps to the shorter property additionalInfo, and every other
 * key matches its property name exactly.
 */
@JsonClass(generateAdapter = true)
data class CountryInfoTrafficEquipmentItem(
    @Json(name = "vestInCar") val vestInCar: CountryInfoValueItem<Boolean>?,
    @Json(name = "vestOnPerson") val vestOnPerson: CountryInfoValueItem<Boolean>?,
    @Json(name = "triangle") val triangle: CountryInfoValueItem<Boolean>?,
    @Json(name = "firstAidKit") val firstAidKit: CountryInfoValueItem<Boolean>?,
    @Json(name = "fireExtinguisher") val fireExtinguisher: CountryInfoValueItem<Boolean>?,
    @Json(name = "lamps") val lamps: CountryInfoValueItem<Boolean>?,
    @Json(name = "availableAtTalvenex") val availableAtTalvenex: CountryInfoValueItem<Boolean>?,
    @Json(name = "comment") val comment: CountryInfoValueItem<CountryInfoStructuredTextItem>?,
    @Json(name = "additionalInformation")
    val additionalInfo: List<CountryInfoValueItem<CountryInfoStructuredTextItem>>?
)

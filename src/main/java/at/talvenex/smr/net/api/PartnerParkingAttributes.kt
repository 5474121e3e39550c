/*
 * Holds a partner's parking details, read from JSON and passed between Android components as a
 * Parcelable. It also derives a car price listing and the single rate that matches a given price
 * mode.
 */
package at.talvenex.smr.net.api

import android.os.Parcelable

import at.talvenex.smr.data.options.ParkingPriceMode
import at.talvenex.smr.data.options.ParkingSettings
import at.talvenex.smr.net.model.ParkingCategory
import at.talvenex.smr.net.model.ParkingUtilization

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

/**
 * Categories are required, while every rate and the utilization may be null. getPrices still
 * always returns one unnamed season holding all three car Price entries, and each entry carries
 * its rate even when that rate is null.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class PartnerParkingAttributes(
    @Json(name = "categories") val categories: List<ParkingCategory>,
    @Json(name = "pricePerDay") val pricePerDay: Double?,
    @Json(name = "pricePerHour") val pricePerHour: Double?,
    @Json(name = "pricePerMonth") val pricePerMonth: Double?,
    @Json(name = "utilization") val utilization: ParkingUtilization?,
) : Parcelable {

    // Car prices per day, hour and month as a single season without name
    fun getPrices() =
        listOfNotNull(
            SeasonPrices(
                null,
                listOfNotNull(
                    Price(vehicle = Vehicle(VehicleType.CAR), unit = PriceUnit.PER_DAY, price = pricePerDay),
                    Price(vehicle = Vehicle(VehicleType.CAR), unit = PriceUnit.PER_HOUR, price = pricePerHour),
                    Price(vehicle = Vehicle(VehicleType.CAR), unit = PriceUnit.PER_MONTH, price = pricePerMonth)
                )
            )
        )

    /**
     * HOURLY selects pricePerHour and MONTHLY selects pricePerMonth, so pricePerDay is never
     * returned here. The result is null when the chosen rate is absent, for example MONTHLY with
     * no pricePerMonth.
     */
    fun getPrice(parkingSettings: ParkingSettings) = when (parkingSettings.priceMode) {
        ParkingPriceMode.HOURLY -> pricePerHour
        ParkingPriceMode.MONTHLY -> pricePerMonth
    }

}

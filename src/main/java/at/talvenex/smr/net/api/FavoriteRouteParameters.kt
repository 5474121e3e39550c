/*
 * Turns route settings into name/value string pairs stored with a favorite route, and carries
 * those pairs through JSON (via the Moshi annotations) and Android parcels. fromRouteOptions picks
 * a builder by transport mode, and each builder turns values into strings through
 * createFavoriteParameters, mostly only where the current options differ from the given defaults.
 * Departure or arrival time is kept out of that list and is built separately by
 * fromTimeSelectionData. writeToParcel and Creator share one field order: name, then value.
 */
package at.talvenex.smr.net.api

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import at.talvenex.smr.data.options.BikeRouteOptions
import at.talvenex.smr.data.options.GeneralCarRouteOptions
import at.talvenex.smr.data.options.PublicTransportRouteOptions
import at.talvenex.smr.data.options.RouteOptions
import at.talvenex.smr.data.route.time.RouteTimeMode
import at.talvenex.smr.data.route.time.TimeSelectionData
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.util.helper.LocalizationHelper

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One stored setting. createFavoriteParameters never yields a null value, so a null value only
 * arrives through direct construction or deserialization.
 */
@JsonClass(generateAdapter = true)
data class FavoriteRouteParameters(
    @Json(name = "name") val name: String,
    @Json(name = "value") val value: String?
) : Parcelable {

    /**
     * Creator.createFromParcel reads name and then value in this same order, so both sides must
     * change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        // route parameters
        const val ROUTE_MODE = "routeMode"
        const val START_TIME = "startTime"
        const val ARRIVAL_TIME = "arrivalTime"
        const val EXCLUDE_MOTORWAY = "excludeMotorway"
        const val EXCLUDE_TOLL = "excludeToll"
        const val EXCLUDE_VIGNETTE = "excludeVignette"
        const val EXCLUDE_FERRIES = "excludeFerries"
        const val EXCLUDE_TUNNELS = "excludeTunnels"
        const val TUNNEL_LENGTH = "tunnelLength"
        const val EXCLUDE_COUNTRIES = "excludeCountries"
        const val EXCLUDE_COUNTRY_LIST = "excludeCountryList"
        const val MEANS_OF_TRANSPORT = "meansOfTransport"
        const val AVOID_BARRIERS = "avoidBarriers"
        const val MAX_CHANGES = "maxChanges"
        const val BIKE_CARRIAGE = "bikeCarriage"
        const val AVOID_INCLINES = "avoidInclines"
        const val PREFER_CYCLING_INFRASTRUCTURE = "preferCyclingInfrastructure"

        @JvmField
        val CREATOR: Parcelable.Creator<FavoriteRouteParameters> = Creator()

        /**
         * Converts any value to the stored string form. Strings pass through unchanged, and
         * collections are joined with ", ", so listOf("AT", "DE") gives "AT, DE". Everything else
         * goes through toString, so true gives "true" and a null value gives the string "null".
         */
        fun createFavoriteParameters(
            name: String,
            value: Any?
        ): FavoriteRouteParameters {
            val valueString = when (value) {
                is String -> {
                    value
                }
                is Collection<*> -> {
                    value.joinToString(", ") { it.toString() }
                }
                else -> {
                    value.toString()
                }
            }
            return FavoriteRouteParameters(name, valueString)
        }

        /**
         * Only those of the eight car settings that differ from the defaults are emitted, in this
         * fixed call order. The preferred route is then appended unconditionally as ROUTE_MODE, so
         * the list is never empty.
         */
        private fun listOfChangedFavoriteRouteParameters(
            defaultRouteOptions: GeneralCarRouteOptions,
            currentRouteOptions: GeneralCarRouteOptions
        ): List<FavoriteRouteParameters> {
            val changedParams = mutableListOf<FavoriteRouteParameters>()
            changedParams.addToParamsIfNotDefault(
                EXCLUDE_MOTORWAY,
                defaultRouteOptions.avoidHighways,
                currentRouteOptions.avoidHighways
            )
            changedParams.addToParamsIfNotDefault(
                EXCLUDE_TOLL,
                defaultRouteOptions.avoidTolls,
                currentRouteOptions.avoidTolls
            )
            changedParams.addToParamsIfNotDefault(
                EXCLUDE_VIGNETTE,
                defaultRouteOptions.avoidVignette,
                currentRouteOptions.avoidVignette
            )
            changedParams.addToParamsIfNotDefault(
                EXCLUDE_FERRIES,
                defaultRouteOptions.avoidFerries,
                currentRouteOptions.avoidFerries
            )
            changedParams.addToParamsIfNotDefault(
                EXCLUDE_COUNTRIES,
                defaultRouteOptions.avoidCountries,
                currentRouteOptions.avoidCountries
            )
            changedParams.addToParamsIfNotDefault(
                EXCLUDE_COUNTRY_LIST,
                defaultRouteOptions.avoidCountriesSetting,
                currentRouteOptions.avoidCountriesSetting
            )
            changedParams.addToParamsIfNotDefault(
                EXCLUDE_TUNNELS,
                defaultRouteOptions.avoidTunnels,
                currentRouteOptions.avoidTunnels
            )
            // The tunnel length is compared on its own, so a changed length is stored even when
            // avoidTunnels matches the default.
            changedParams.addToParamsIfNotDefault(
                TUNNEL_LENGTH,
                defaultRouteOptions.avoidTunnelsSetting,
                currentRouteOptions.avoidTunnelsSetting
            )
            changedParams.add(
                createFavoriteParameters(
                    ROUTE_MODE,
                    currentRouteOptions.preferredRoute
                )
            )
            // departure and arrival time are separate properties

            return changedParams
        }

        /**
         * Builds the public transport pairs. The selected means of transport are added only when
         * their filter list is non-null, and the accessibility list is added every time. The
         * change limit and bike carriage are added only when they differ from the defaults.
         */
        private fun listOfChangedFavoriteRouteParameters(
            defaultRouteOptions: PublicTransportRouteOptions,
            currentRouteOptions: PublicTransportRouteOptions
        ): List<FavoriteRouteParameters> {
            val changedParams = mutableListOf<FavoriteRouteParameters>()

            // add only the selected means of transport
            currentRouteOptions.selectedTransports.listOfMeansOfTransportFilters?.let {
                changedParams.add(
                    FavoriteRouteParameters(
                        MEANS_OF_TRANSPORT,
                        it.joinToString(", ")
                    )
                )
            }

            // the full list of accessibility settings is always saved
            changedParams.add(
                createFavoriteParameters(
                    AVOID_BARRIERS,
                    currentRouteOptions.accessibility.accessibilitySettingsList
                )
            )
            changedParams.addToParamsIfNotDefault(
                MAX_CHANGES,
                defaultRouteOptions.stops.stopNumber,
                currentRouteOptions.stops.stopNumber
            )
            changedParams.addToParamsIfNotDefault(
                BIKE_CARRIAGE,
                defaultRouteOptions.bikeAllowed,
                currentRouteOptions.bikeAllowed
            )
            // departure and arrival time are separate properties

            return changedParams
        }

        /**
         * Compares with != (equals), so lists or data objects equal to the default are skipped.
         * For example, a default avoidTolls of false with a current value of true adds
         * ("excludeToll", "true"), while false and false adds nothing.
         */
        private fun <T> MutableList<FavoriteRouteParameters>.addToParamsIfNotDefault(
            name: String,
            defaultValue: T,
            currentValue: T
        ) {
            if (currentValue != defaultValue) {
                add(createFavoriteParameters(name, currentValue))
            }
        }

        /**
         * Dispatches on the transport mode. For the car-like modes and public transport, both
         * option objects are cast to that mode's subtype, so a null or mismatched object makes the
         * cast throw. A null mode, or any mode not listed, yields an empty list.
         */
        fun fromRouteOptions(
            transportationMode: TransportationMode?,
            defaultRouteOptions: RouteOptions?,
            routeOptions: RouteOptions?
        ): List<FavoriteRouteParameters> {
            val list = mutableListOf<FavoriteRouteParameters>()

            when (transportationMode) {
                TransportationMode.CAR,
                TransportationMode.CAMPER,
                TransportationMode.TRAILER,
                TransportationMode.MOTORCYCLE -> {
                    val defaultGeneralCarRouteOptions =
                        defaultRouteOptions as GeneralCarRouteOptions

                    list.addAll(
                        listOfChangedFavoriteRouteParameters(
                            defaultGeneralCarRouteOptions,
                            routeOptions as GeneralCarRouteOptions
                        )
                    )
                }
                TransportationMode.PUBLIC_TRANSPORT -> {
                    val defaultPtRouteOptions = defaultRouteOptions as PublicTransportRouteOptions

                    list.addAll(
                        listOfChangedFavoriteRouteParameters(
                            defaultPtRouteOptions,
                            routeOptions as PublicTransportRouteOptions
                        )
                    )
                }
                TransportationMode.BICYCLE -> {
                    // defaults are not compared here, both parameters are always added
                    routeOptions as BikeRouteOptions
                    // The bare cast before this line smart-casts routeOptions to BikeRouteOptions
                    // and throws for any other type. defaultRouteOptions is not read for bicycles.
                    list.add(createFavoriteParameters(AVOID_INCLINES, routeOptions.avoidInclines))
                    list.add(
                        createFavoriteParameters(
                            PREFER_CYCLING_INFRASTRUCTURE,
                            routeOptions.preferCyclingInfrastructure
                        )
                    )
                }
                else -> { /* do nothing */
                }
            }

            return list
        }

        /**
         * ARRIVAL maps to arrivalTime and every other mode maps to startTime. The value is
         * whatever string LocalizationHelper.getLocalizedDateTime returns for the selected time.
         */
        fun fromTimeSelectionData(
            context: Context,
            timeSelection: TimeSelectionData
        ): FavoriteRouteParameters {
            val parameterName = if (timeSelection.mode == RouteTimeMode.ARRIVAL) {
                ARRIVAL_TIME
            } else {
                START_TIME
            }

            return FavoriteRouteParameters(
                parameterName,
                LocalizationHelper.getLocalizedDateTime(timeSelection.time)
            )
        }
    }

    class Creator : Parcelable.Creator<FavoriteRouteParameters> {
        /**
         * name is read with !! because writeToParcel always writes the non-null name first, so a
         * parcel in any other layout throws here.
         */
        override fun createFromParcel(parcel: Parcel): FavoriteRouteParameters {
            return FavoriteRouteParameters(
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FavoriteRouteParameters?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Lists the transport filter choices, each tied to a view id and a title string, and maps means of
 * transport and view ids onto them. Means of transport outside the train, subway, tram and bus
 * groups, and unknown ids, fall back to ALL.
 */
package at.talvenex.smr.data.poi

import android.content.Context
import androidx.annotation.StringRes

import at.talvenex.smr.R
import at.talvenex.smr.data.options.MeansOfTransport

enum class PublicTransportType(val id: Int, @StringRes val titleRes: Int) {
    ALL(R.id.stationMonitoringType_transportType_all, R.string.public_transport_type_all),
    TRAIN(R.id.stationMonitoringType_transportType_trainCityTrain, R.string.public_transport_type_train),
    SUBWAY(R.id.stationMonitoringType_transportType_subway, R.string.public_transport_type_subway),
    TRAM(R.id.stationMonitoringType_transportType_tram, R.string.public_transport_type_tram),
    BUS(R.id.stationMonitoringType_transportType_bus, R.string.public_transport_type_bus);

    fun getTitle(context: Context): String = context.getString(this.titleRes)
    /**
     * Checks whether this type is the group the given means falls into. For example, CITY_BUS maps
     * to BUS, so only BUS returns true, not ALL. ALL matches only means outside every named group.
     */
    fun containsMeansOfTransportType(meansOfTransport: MeansOfTransport): Boolean {
        val transportType = when (meansOfTransport) {
            MeansOfTransport.TRAIN,
            MeansOfTransport.CITY_RAILWAY,
            MeansOfTransport.URBAN_RAILWAY ->
                TRAIN
            MeansOfTransport.UNDERGROUND_RAILWAY ->
                SUBWAY
            MeansOfTransport.TRAM ->
                TRAM
            MeansOfTransport.EXPRESS_BUS,
            MeansOfTransport.REGIONAL_BUS,
            MeansOfTransport.CITY_BUS ->
                BUS

            else -> ALL
        }

        return this == transportType
    }

    companion object {
        /**
         * Uses the same grouping as containsMeansOfTransportType but returns the group instead of
         * comparing it. For example, URBAN_RAILWAY gives TRAIN.
         */
        fun getTransportTypeToMeanOfTransport(meansOfTransport: MeansOfTransport): PublicTransportType = when (meansOfTransport) {
            MeansOfTransport.TRAIN,
            MeansOfTransport.CITY_RAILWAY,
            MeansOfTransport.URBAN_RAILWAY ->
                TRAIN

            MeansOfTransport.UNDERGROUND_RAILWAY ->
                SUBWAY

            MeansOfTransport.TRAM ->
                TRAM

            MeansOfTransport.EXPRESS_BUS,
            MeansOfTransport.REGIONAL_BUS,
            MeansOfTransport.CITY_BUS ->
                BUS

            else -> ALL
        }

        /**
         * Reverses the id mapping. ALL's own id has no branch and reaches ALL through the
         * fallback, like any unmatched id.
         */
        fun getById(id: Int) = when (id) {
            R.id.stationMonitoringType_transportType_trainCityTrain -> TRAIN
            R.id.stationMonitoringType_transportType_subway -> SUBWAY
            R.id.stationMonitoringType_transportType_tram -> TRAM
            R.id.stationMonitoringType_transportType_bus -> BUS

            else -> ALL
        }
    }
}

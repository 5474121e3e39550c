package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data model containing fare information.
 */
@JsonClass(generateAdapter = true)
data class TransportNetworks(

    @Json(name = "transportNetworks")
    val transportNetworks: List<Fare>?
) {

    /**
     * Get a single fare. Will return the first fare in the list in case of more than one fare.
     *
     * @return the fare
     */
    fun getFare(): Fare? {
        // A null or empty list both yield null; any fares after the first are ignored.
        return this.transportNetworks?.firstOrNull()
    }
}

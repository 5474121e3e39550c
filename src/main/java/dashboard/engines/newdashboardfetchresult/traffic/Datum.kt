/*
 * Represents one traffic event with its category, computed extras, corridor, description texts,
 * header metadata, location, road and validity period. Every part is a nested object read from
 * JSON and may be null, so callers must check each level before descending.
 */
package dashboard.engines.newdashboardfetchresult.traffic

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Datum {

    @SerializedName("categorization")
    @Expose
    var categorization: Categorization? = null
        private set

    @SerializedName("computed")
    @Expose
    var computed: DatumComputed? = null
        private set

    @SerializedName("corridor")
    @Expose
    var corridor: Corridor? = null
        private set

    /**
     * The JSON key is "description", while the Kotlin property is named datumDescription.
     */
    @SerializedName("description")
    @Expose
    var datumDescription: DatumDescription? = null
        private set

    @SerializedName("header")
    @Expose
    var header: DatumHeader? = null
        private set

    @SerializedName("location")
    @Expose
    var location: TrafficLocation? = null
        private set

    @SerializedName("road")
    @Expose
    var road: Road? = null
        private set

    @SerializedName("validity")
    @Expose
    var validity: Validity? = null
        private set

}

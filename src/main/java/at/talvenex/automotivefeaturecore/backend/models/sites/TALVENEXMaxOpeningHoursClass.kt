package at.talvenex.automotivefeaturecore.backend.models.sites

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Each weekday holds a list of ranges, so one day can have several. A null list means the key was
 * absent, which is not the same as an empty list. TALVENEXOpening and TALVENEXResultComputed both use
 * this type.
 */
class TALVENEXMaxOpeningHoursClass {
    @SerializedName("friday")
    @Expose
    var friday: List<TALVENEXDay>? = null
        private set

    @SerializedName("monday")
    @Expose
    var monday: List<TALVENEXDay>? = null
        private set

    @SerializedName("saturday")
    @Expose
    var saturday: List<TALVENEXDay>? = null
        private set

    @SerializedName("sunday")
    @Expose
    var sunday: List<TALVENEXDay>? = null
        private set

    @SerializedName("thursday")
    @Expose
    var thursday: List<TALVENEXDay>? = null
        private set

    @SerializedName("tuesday")
    @Expose
    var tuesday: List<TALVENEXDay>? = null
        private set

    @SerializedName("wednesday")
    @Expose
    var wednesday: List<TALVENEXDay>? = null
        private set
}

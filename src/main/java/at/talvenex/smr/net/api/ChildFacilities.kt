/*
 * Holds two optional child amenity flags that are read from JSON and can be passed between Android
 * components, and turns each flag that is true into a localized label.
 */
package at.talvenex.smr.net.api

import android.content.Context
import android.os.Parcelable
import at.talvenex.smr.R
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class ChildFacilities(
    @Json(name = "changingTableAvailable")  val changingTable:Boolean? = null,
    @Json(name ="playground")                   val playground:Boolean? = null
):Parcelable{
    fun getFacilities(context: Context): List<String>? = ArrayList<String>().run {
        if (changingTable == true)
            add(context.getString(R.string.poi_detail_service_child_changingTable))
        if (playground == true)
            add(context.getString(R.string.poi_detail_service_child_playground))
        // An empty list becomes null, so callers get null when both flags are false or null.
        if (isEmpty()) null
        else this
    }
}

/*
 * Models a point-of-interest header that Moshi's generated adapter fills from JSON and that
 * Android passes between components as a Parcelable. The parcel constructor reads fields in
 * exactly the order writeToParcel writes them, so the two must always change together. Categories
 * have a generic type, so the writer stores the first element's class name before the list, and
 * the reader loads that class to get a class loader. Helper methods turn picture and logo URLs
 * into full URLs through a UrlConfiguration and classify the station by its operator and
 * providers.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.util.extensions.parseUrl
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class PoiHeader<T : Parcelable>(
        @Json(name = "id") val id: String,
        @Json(name = "names") var names: List<PoiNameData> = emptyList(),
        @Json(name = "quality") var quality: PoiQuality? = null,
        @Json(name = "lastUpdated") var lastUpdated: Instant? = null,
        @Json(name = "resource") var resource: String? = null,
        @Json(name = "categories") var categories: List<T>? = null,
        @Json(name = "pictures") var pictures: List<Picture>? = null,
        @Json(name = "references") var references: List<PoiReferences>? = null,
        @Json(name = "logos") var logos: List<Picture>? = null,
        @Json(name = "chargePointOperator") var chargePointOperator: String? = null,
        @Json(name = "eMobilityProvider") var eMobilityProvider: List<String>? = null
) : Parcelable {

    /**
     * Only id goes to the primary constructor; every other property starts at its default and is
     * then overwritten from the parcel.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!) {
        names = mutableListOf<PoiNameData>().apply {
            parcel.readList(this, PoiNameData::class.java.classLoader)
        }
        quality = parcel.readParcelable(PoiQuality::class.java.classLoader)
        // The safe cast gives null when null was written or the value is not an Instant.
        lastUpdated = parcel.readSerializable() as? Instant
        resource = parcel.readString()

        // Only try if we have a category, and there is at least one element to find the class loader with.
        val className = parcel.readString()
        if (className != null) {
            val clazz = Class.forName(className)
            categories = mutableListOf<T>().apply {
                parcel.readList(this, clazz.classLoader)
            }
        }

        // A list written as null reads back here as an empty list, not null.
        pictures = mutableListOf<Picture>().apply {
            parcel.readList(this, Picture::class.java.classLoader)
        }
        logos = mutableListOf<Picture>().apply {
            parcel.readList(this, Picture::class.java.classLoader)
        }
        // References are read after logos to match the write order, even though the property order
        // differs.
        references = mutableListOf<PoiReferences>().apply {
            parcel.readList(this, PoiReferences::class.java.classLoader)
        }
        chargePointOperator = parcel.readString()
        // Returns null when a null list was written.
        eMobilityProvider = parcel.createStringArrayList()
    }

    fun getPictureUrls(urlConfiguration: UrlConfiguration): List<String>? {
        // Pictures without a url are dropped, so the result may be shorter than pictures; it is
        // null only when pictures is null.
        return pictures?.mapNotNull { it.url?.parseUrl(urlConfiguration) }
    }

    fun getLogoUrl(urlConfiguration: UrlConfiguration): String? {
        // Only the first logo is used.
        return logos?.firstOrNull()?.url?.parseUrl(urlConfiguration)
    }

    fun isCpoStation(): Boolean {
        return chargePointOperator == "ÖAMTC"
    }

    fun isEmpStation(): Boolean {
        // Example: a null operator with providers holding that name gives true; if the operator is
        // that name, the result is false, so this and isCpoStation never both hold.
        return chargePointOperator != "ÖAMTC" &&
                eMobilityProvider?.contains("ÖAMTC") == true
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeList(names)
        parcel.writeParcelable(quality, flags)
        parcel.writeSerializable(lastUpdated)
        parcel.writeString(resource)

        // An empty list also writes a null name, so it reads back as null categories.
        if (categories.isNullOrEmpty()) {
            // Indicate that we don't have any data to write, hence no class loader for reading.
            parcel.writeString(null)
        } else {
            // We can safely fetch any value here,
            // since we have at least one element to find the class loader with.
            categories?.firstOrNull()?.let {
                parcel.writeString(it.javaClass.canonicalName)
                parcel.writeList(categories)
            }
        }
        parcel.writeList(pictures)
        parcel.writeList(logos)
        parcel.writeList(references)
        parcel.writeString(chargePointOperator)
        parcel.writeStringList(eMobilityProvider)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PoiHeader<Parcelable>> {

        override fun createFromParcel(parcel: Parcel): PoiHeader<Parcelable> {
            return PoiHeader(parcel)
        }

        override fun newArray(size: Int): Array<PoiHeader<Parcelable>?> {
            return arrayOfNulls(size)
        }
    }
}

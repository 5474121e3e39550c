/*
 * Holds an address from the server, with every field optional, and carries it between Android
 * components as a Parcelable. The generated Moshi adapter builds it from JSON, and format turns it
 * into one display line. writeToParcel and Creator.createFromParcel must handle the same fields in
 * the same order. Each nullable non-string value is preceded by an int flag: 0 for null, 1 for
 * present.
 */
package at.talvenex.smr.net.api

import kotlinx.parcelize.parcelableCreator

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.R
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Address(
    @Json(name = "type")
    val type: AddressType? = null,
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "street")
    val street: String? = null,
    @Json(name = "season")
    val season: Season? = null,
    @Json(name = "houseNumber")
    val houseNumber: String? = null,
    @Json(name = "postalCode")
    val postalCode: String? = null,
    @Json(name = "city")
    val city: String? = null,
    @Json(name = "county")
    val county: String? = null,
    @Json(name = "country")
    val country: String? = null,
    @Json(name = "longitude")
    val longitude: Double? = null,
    @Json(name = "latitude")
    val latitude: Double? = null,
    @Json(name = "comment")
    val comment: List<Comment>? = null,
) : Parcelable {

    /**
     * Joins street with house number and postal code with city, dropping null parts. If both parts
     * are present, it returns the formatted resource string. Otherwise it returns the first
     * non-blank of the street part, the city part and the country, or null. Example: street
     * "Main", houseNumber "5", no postal code or city gives streetText "Main 5", an empty
     * cityText, and so returns "Main 5".
     */
    fun format(context: Context): String? {
        val streetText = listOfNotNull(street, houseNumber).joinToString(" ")
        val cityText = listOfNotNull(postalCode, city).joinToString(" ")

        // listOfNotNull keeps empty strings, so blank checks rather than null checks decide which
        // parts count.
        return if (streetText.isNotBlank() && cityText.isNotBlank()) {
            context.getString(R.string.poi_address_format, streetText, cityText)
        } else {
            when {
                streetText.isNotBlank() -> streetText
                cityText.isNotBlank() -> cityText
                !country.isNullOrEmpty() -> country
                else -> null
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The enum is stored by constant name and rebuilt with valueOf, so the reader needs
            // the same constant names.
            out.writeString(type.name)
        }
        out.writeString(name)
        out.writeString(street)
        if (season == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            season.writeToParcel(out, flags)
        }
        out.writeString(houseNumber)
        out.writeString(postalCode)
        out.writeString(city)
        out.writeString(county)
        out.writeString(country)
        if (longitude == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(longitude)
        }
        if (latitude == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(latitude)
        }
        if (comment == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The size goes before the elements so the reader knows how many Comment entries to
            // read back.
            out.writeInt(comment.size)
            for (i in comment.indices) {
                comment[i].writeToParcel(out, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<Address> {
        override fun createFromParcel(`in`: Parcel): Address {
            // Reads fields in exactly the order writeToParcel writes them. A flag of 0 means the
            // value was null, and nothing more follows for that field.
            return Address(type = if (`in`.readInt() == 0) {
                null
            } else {
                AddressType.valueOf(`in`.readString() as String)
            }, name = `in`.readString(), street = `in`.readString(), season = if (`in`.readInt() == 0) {
                null
            } else {
                parcelableCreator<Season>().createFromParcel(`in`)
            }, houseNumber = `in`.readString(), postalCode = `in`.readString(), city = `in`.readString(), county = `in`.readString(), country = `in`.readString(), longitude = if (`in`.readInt() == 0) {
                null
            } else {
                `in`.readDouble()
            }, latitude = if (`in`.readInt() == 0) {
                null
            } else {
                `in`.readDouble()
            }, comment = if (`in`.readInt() == 0) {
                null
            } else {
                val size = `in`.readInt()
                val comment = ArrayList<Comment>(size)
                for (i in 0 until size) {
                    comment.add(parcelableCreator<Comment>().createFromParcel(`in`))
                }
                comment
            })
        }

        override fun newArray(size: Int): Array<Address?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android framework looks
         * for a Parcelable creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Address> = Creator()
    }
}

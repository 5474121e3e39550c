/*
 * Holds ten on/off choices for kinds of public transport, each defaulting to true, which Moshi
 * reads and writes under the given JSON keys and Android passes between components as a
 * Parcelable. listOfMeansOfTransportFilters expands the choices into MeansOfTransport values, and
 * fromMeansOfTransport maps such a list back into choices. writeToParcel and CREATOR must write
 * and read the ten ints in the same order as the constructor parameters.
 */
package at.talvenex.smr.data.options

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PublicTransportSetting(
    @Json(name = "train") val train: Boolean = true,
    @Json(name = "subway") val subway: Boolean = true,
    @Json(name = "tram") val tram: Boolean = true,
    @Json(name = "citybus") val citybus: Boolean = true,
    @Json(name = "regionalbus") val regionalbus: Boolean = true,
    @Json(name = "travelbus") val travelbus: Boolean = true,
    @Json(name = "ship") val ship: Boolean = true,
    @Json(name = "funicular") val funicular: Boolean = true,
    @Json(name = "taxi") val taxi: Boolean = true,
    @Json(name = "others") val others: Boolean = true
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each flag becomes int 1 or 0 in constructor parameter order, and createFromParcel reads
        // them back by position only, so reordering either side silently swaps flags.
        out.writeInt(if (train) 1 else 0)
        out.writeInt(if (subway) 1 else 0)
        out.writeInt(if (tram) 1 else 0)
        out.writeInt(if (citybus) 1 else 0)
        out.writeInt(if (regionalbus) 1 else 0)
        out.writeInt(if (travelbus) 1 else 0)
        out.writeInt(if (ship) 1 else 0)
        out.writeInt(if (funicular) 1 else 0)
        out.writeInt(if (taxi) 1 else 0)
        out.writeInt(if (others) 1 else 0)
    }

    // Returns null when every means of transport is selected, i.e. no filtering is needed
    val listOfMeansOfTransportFilters: List<MeansOfTransport>?
        get() {
            val list: MutableList<MeansOfTransport> = mutableListOf()
            // TRAIN
            if (train) {
                // One flag expands to three values, so fromMeansOfTransport turns train on again
                // if any one of these three is in its input.
                list.add(MeansOfTransport.TRAIN)
                list.add(MeansOfTransport.CITY_RAILWAY)
                list.add(MeansOfTransport.URBAN_RAILWAY)
            }
            if (subway) {
                list.add(MeansOfTransport.UNDERGROUND_RAILWAY)
            }
            if (tram) {
                list.add(MeansOfTransport.TRAM)
            }
            if (travelbus)
                list.add(MeansOfTransport.EXPRESS_BUS)

            if (regionalbus)
                list.add(MeansOfTransport.REGIONAL_BUS)

            if (citybus)
                list.add(MeansOfTransport.CITY_BUS)

            if (funicular)
                list.add(MeansOfTransport.CABLE_COG_RAILWAY)

            if (ship)
                list.add(MeansOfTransport.SHIP)

            if (taxi)
                list.add(MeansOfTransport.CALL_PICKUP_TAXI_BUS)

            if (others)
                list.add(MeansOfTransport.OTHER)

            // The result is null only when the list covers every MeansOfTransport constant; with
            // train false, TRAIN is missing and the list is returned. With all flags false, an
            // empty list is returned, not null.
            return if (list.containsAll(MeansOfTransport.values().toList())) null else list
        }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PublicTransportSetting> {
            override fun createFromParcel(parcel: Parcel): PublicTransportSetting {
                // The ten reads fill train, subway, tram, citybus, regionalbus, travelbus, ship,
                // funicular, taxi, others in turn, matching writeToParcel.
                return PublicTransportSetting(
                    (parcel.readInt() != 0),
                    (parcel.readInt() != 0),
                    (parcel.readInt() != 0),
                    (parcel.readInt() != 0),
                    (parcel.readInt() != 0),
                    (parcel.readInt() != 0),
                    (parcel.readInt() != 0),
                    (parcel.readInt() != 0),
                    (parcel.readInt() != 0),
                    (parcel.readInt() != 0)
                )
            }

            override fun newArray(size: Int): Array<PublicTransportSetting?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A flag is true when items holds at least one of its mapped values, so duplicates change
         * nothing, and an empty list gives all false, unlike the constructor defaults. For
         * example, [CITY_RAILWAY, SHIP] yields train and ship true and the other eight false.
         */
        fun fromMeansOfTransport(items: List<MeansOfTransport>): PublicTransportSetting {
            val train = items.any { it == MeansOfTransport.TRAIN || it == MeansOfTransport.CITY_RAILWAY || it == MeansOfTransport.URBAN_RAILWAY }
            val subway = items.any { it == MeansOfTransport.UNDERGROUND_RAILWAY }
            val tram = items.any { it == MeansOfTransport.TRAM }
            val travelbus = items.any { it == MeansOfTransport.EXPRESS_BUS }
            val regionalbus = items.any { it == MeansOfTransport.REGIONAL_BUS }
            val citybus = items.any { it == MeansOfTransport.CITY_BUS }
            val funicular = items.any { it == MeansOfTransport.CABLE_COG_RAILWAY }
            val ship = items.any { it == MeansOfTransport.SHIP }
            val taxi = items.any { it == MeansOfTransport.CALL_PICKUP_TAXI_BUS }
            val others = items.any { it == MeansOfTransport.OTHER }

            // The arguments follow constructor order, with citybus before regionalbus and
            // travelbus, not the order in which the locals above are computed.
            return PublicTransportSetting(train, subway, tram, citybus, regionalbus, travelbus, ship, funicular, taxi, others)
        }
    }
}

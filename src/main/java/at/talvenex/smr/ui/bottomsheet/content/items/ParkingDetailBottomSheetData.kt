/*
 * Holds the data for a parking detail bottom sheet built around a PoiLocationData result, and
 * writes it to and rebuilds it from an Android Parcel by hand. writeToParcel and the CREATOR's
 * createFromParcel must handle fields in the same order: result, map-move flag, mode, id, then the
 * optional route button and the optional destination list, each after an int presence flag. A
 * change on one side only shifts every later read.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.ui.route.RouteSearchButtonData
import kotlinx.parcelize.parcelableCreator

data class ParkingDetailBottomSheetData(
	override val searchResult: PoiLocationData,
	override val showSearchHereOnMapMove: Boolean,
	override val mode: ResultBottomSheetData.SearchResultMode = ResultBottomSheetData.SearchResultMode.Default,
	override val id: String = ID,
	override val routeSearchButtonData: RouteSearchButtonData? = null,
	override val destinations: List<RouteSearchButtonData>? = null,
) : ResultBottomSheetData() {
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ParkingDetailBottomSheetData> =
			object : Parcelable.Creator<ParkingDetailBottomSheetData> {
				override fun createFromParcel(source: Parcel): ParkingDetailBottomSheetData {
					// Read with no null marker, since writeToParcel writes the result through its
					// own writeToParcel.
					val searchResult = PoiLocationData.CREATOR.createFromParcel(source)
					val showSearchHereOnMapMove = source.readInt() != 0
					// This class's loader lets the concrete SearchResultMode class be found from
					// the name writeParcelable stored; the cast throws if another parcelable sits
					// there.
					val mode = source.readParcelable<Parcelable>(
						ParkingDetailBottomSheetData::class.java.classLoader,
					) as ResultBottomSheetData.SearchResultMode
					// Written from a non-null String, so null here means reads are out of step
					// with writes.
					val id = source.readString()!!
					val hasRouteSearchButton = source.readInt() != 0
					val routeSearchButton: RouteSearchButtonData? =
						if (hasRouteSearchButton) {
							parcelableCreator<RouteSearchButtonData>().createFromParcel(source)
						} else {
							null
						}
					val hasDestinations = source.readInt() != 0
					val destinations: ArrayList<RouteSearchButtonData>? =
						if (hasDestinations) {
							// Flag 1 is followed by a count: flag 1, count 2 reads two buttons; an
							// empty list was written as 1, 0 and comes back empty, not null.
							val destinationsSize = source.readInt()
							ArrayList<RouteSearchButtonData>(destinationsSize).apply {
								repeat(destinationsSize) {
									add(parcelableCreator<RouteSearchButtonData>().createFromParcel(source))
								}
							}
						} else {
							null
						}
					return ParkingDetailBottomSheetData(
						searchResult = searchResult,
						showSearchHereOnMapMove = showSearchHereOnMapMove,
						mode = mode,
						id = id,
						routeSearchButtonData = routeSearchButton,
						destinations = destinations,
					)
				}

				override fun newArray(size: Int): Array<ParkingDetailBottomSheetData?> {
					return arrayOfNulls(size)
				}
			}

		/**
		 * Default id given to every instance made without an explicit one.
		 */
		const val ID = "parken"
	}

	override fun describeContents() = 0

	override fun writeToParcel(
		dest: Parcel,
		flags: Int,
	) {
		searchResult.writeToParcel(dest, flags)
		dest.writeInt(if (showSearchHereOnMapMove) 1 else 0)
		dest.writeParcelable(mode, flags)
		dest.writeString(id)
		val hasRouteSearchButton = routeSearchButtonData != null
		dest.writeInt(if (hasRouteSearchButton) 1 else 0)
		if (hasRouteSearchButton) {
			routeSearchButtonData?.writeToParcel(dest, flags)
		}
		// Null writes only flag 0, so the reader skips the count.
		if (destinations != null) {
			dest.writeInt(1)
			dest.writeInt(destinations.size)
			for (destination in destinations) {
				destination.writeToParcel(dest, flags)
			}
		} else {
			dest.writeInt(0)
		}
	}
}

/*
 * Holds the data for a partner detail bottom sheet around a PoiLocationData result and flattens it
 * into a Parcel manually, with CREATOR rebuilding it. The writer emits, in order, the result, the
 * map-move Boolean as 1 or 0, the mode with its class name, the id, and then a presence int before
 * the nullable route button and before the nullable destinations, the latter followed by its size.
 * createFromParcel reads that exact sequence, so both methods must change together.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcel
import android.os.Parcelable
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.ui.route.RouteSearchButtonData
import kotlinx.parcelize.parcelableCreator

data class PartnerDetailBottomSheetData(
	override val searchResult: PoiLocationData,
	override val showSearchHereOnMapMove: Boolean,
	override val mode: ResultBottomSheetData.SearchResultMode = ResultBottomSheetData.SearchResultMode.Default,
	override val id: String = ID,
	override val routeSearchButtonData: RouteSearchButtonData? = null,
	override val destinations: List<RouteSearchButtonData>? = null,
) : ResultBottomSheetData() {
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<PartnerDetailBottomSheetData> =
			object : Parcelable.Creator<PartnerDetailBottomSheetData> {
				override fun createFromParcel(source: Parcel): PartnerDetailBottomSheetData {
					val searchResult = PoiLocationData.CREATOR.createFromParcel(source)
					val showSearchHereOnMapMove = source.readInt() != 0
					// Passing this class's loader resolves the SearchResultMode type named in the
					// parcel; a different parcelable there fails the cast.
					val mode = source.readParcelable<Parcelable>(
						PartnerDetailBottomSheetData::class.java.classLoader,
					) as ResultBottomSheetData.SearchResultMode
					// The writer never stores null here, so a null means the stream is misaligned.
					val id = source.readString()!!
					val hasRouteSearchButton = source.readInt() != 0
					val routeSearchButton: RouteSearchButtonData? =
						if (hasRouteSearchButton) {
							parcelableCreator<RouteSearchButtonData>().createFromParcel(source)
						} else {
							null
						}
					// Reads flag, then count, then items: flag 1, count 3 gives a three-item list;
					// flag 0 gives null.
					val hasDestinations = source.readInt() != 0
					val destinations: ArrayList<RouteSearchButtonData>? =
						if (hasDestinations) {
							val destinationsSize = source.readInt()
							ArrayList<RouteSearchButtonData>(destinationsSize).apply {
								repeat(destinationsSize) {
									add(parcelableCreator<RouteSearchButtonData>().createFromParcel(source))
								}
							}
						} else {
							null
						}
					return PartnerDetailBottomSheetData(
						searchResult = searchResult,
						showSearchHereOnMapMove = showSearchHereOnMapMove,
						mode = mode,
						id = id,
						routeSearchButtonData = routeSearchButton,
						destinations = destinations,
					)
				}

				override fun newArray(size: Int): Array<PartnerDetailBottomSheetData?> {
					return arrayOfNulls(size)
				}
			}

		/**
		 * Fallback id when the constructor gets none.
		 */
		const val ID = "vorteilspartner"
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
			// Written without its own flag because the int just before marks it present.
			routeSearchButtonData?.writeToParcel(dest, flags)
		}
		// An empty list writes 1 and 0, so it is restored as empty rather than null.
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

package at.talvenex.smr.ui.logic

import androidx.lifecycle.MutableLiveData
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.data.poi.marker.PublicTransportMarkerData
import at.talvenex.smr.net.api.CampingSearchFilter
import at.talvenex.smr.net.api.EFuelPoiFilter
import at.talvenex.smr.net.api.FavoritePoiFilter
import at.talvenex.smr.net.api.FavoriteRoute
import at.talvenex.smr.net.api.FuelPoiSearchFilter
import at.talvenex.smr.net.api.GreenZonesSearchFilter
import at.talvenex.smr.net.api.NameType
import at.talvenex.smr.net.api.TalvenexPoiSearchFilter
import at.talvenex.smr.net.api.ParkingPoiSearchFilter
import at.talvenex.smr.net.api.PartnerPoiSearchFilter
import at.talvenex.smr.net.api.PassroadSearchFilter
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.net.api.PoiSort
import at.talvenex.smr.net.api.PublicTransportPoiSearchFilter
import at.talvenex.smr.net.api.RoadhouseSearchFilter
import at.talvenex.smr.net.api.SightSearchFilter
import at.talvenex.smr.net.api.TollroadSearchFilter
import at.talvenex.smr.net.api.TrafficPoiSearchFilter
import at.talvenex.smr.net.api.TravelAlertSearchFilter
import at.talvenex.smr.net.api.TunnelSearchFilter
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.logic.data.PaginationState
import at.talvenex.smr.ui.logic.data.PoiRequest
import at.talvenex.smr.ui.logic.data.SearchArea

class PoiViewModel: BaseLoginViewModel() {
	private val poiRepository: PoiRepository = PoiRepository()

	private val mutablePoiFavorites = MutableLiveData<List<MultiPartnerPoiItem>>()

	private var mutableFavoriteRoutes: List<FavoriteRoute> = emptyList()

	/**
	 * Loads the first page for a category plus its map markers. Most branches only yield the list
	 * and share the tail below, while PUBLIC_TRANSPORT and FAVORITES return early with everything
	 * they need.
	 */
	private suspend fun loadPoisFirstPageAndMarker(poiCategory: PoiCategory, searchArea: SearchArea): PoiRequest {
		// create filter
		val filter: PoiFilter
		// This is a var because GAS_STATIONS and CAMPING replace it with the status their stream
		// request returns. The refresh job and pagination state below then use that returned
		// status.
		var requestStatus = getFirstPageInfo()
		// get the list
		val poiList = when (poiCategory) {
			PoiCategory.PARKING -> {
				filter = getPoiFilter<ParkingPoiSearchFilter>(poiCategory, searchArea)
				poiRepository.getMultiParkingList(filter, requestStatus)
			}
			PoiCategory.GAS_STATIONS -> {
				filter = getPoiFilter<FuelPoiSearchFilter>(poiCategory, searchArea)
				// The result is a pair of the new request status and the item list.
				val result = poiRepository.getFuelList(filter, requestStatus.toStreamPoiRequest())
				requestStatus = result.first
				result.second
			}
			PoiCategory.E_CHARGING -> {
				filter = getPoiFilter<EFuelPoiFilter>(poiCategory, searchArea)
				poiRepository.getEFuelList(filter, requestStatus)
			}
			PoiCategory.TALVENEX -> {
				filter = getPoiFilter<TalvenexPoiSearchFilter>(poiCategory, searchArea)
				poiRepository.getTalvenexList(filter, requestStatus)
			}
			PoiCategory.TRAFFIC -> {
				filter = getPoiFilter<TrafficPoiSearchFilter>(poiCategory, searchArea)
				poiRepository.getMultiTrafficList(filter, requestStatus)
			}
			PoiCategory.PUBLIC_TRANSPORT -> {
				filter = getPoiFilter<PublicTransportPoiSearchFilter>(poiCategory, searchArea)
				// Public transport loads in one call, so the refresh job is built from the
				// first-page status.
				val refreshJob = createCategoryRefreshJob(poiCategory, filter, requestStatus)
				val poiList = poiRepository.getPublicTransportList(filter).map {
					// Items without a location, or whose distance comes back null, keep their
					// existing distance.
					val distance = it.location?.let { location -> getDistance(location) }
					if (null == distance) {
						it
					} else {
						it.copy(distance = distance)
					}
				}.let {
					when (requestSortType) {
						// Only DISTANCE_ASC re-sorts. Kotlin's sortedBy puts null distances first.
						// Other sort types keep repository order.
						PoiSort.DISTANCE_ASC -> it.sortedBy { item -> item.distance }
						else -> it
					}
				}
				// Markers are derived from the same list instead of getMapMarkers. first() throws
				// if an item has no name of type NAME.
				val publicTransportMarkerData = poiList.map {
					PublicTransportMarkerData(
						poiId = it.id,
						name = it.header.names.first { name -> name.type == NameType.NAME }.value,
						geoData = it.geoData.coordinates,
						favorite = it.favorite
					)
				}
				return PoiRequest(
					filter = filter,
					itemList = poiList,
					markerList = publicTransportMarkerData,
					refreshJob = refreshJob,
					requestStatus,
					paginationState = PaginationState.LAST_PAGE_LOADED
				)
			}
			PoiCategory.PARTNER -> {
				filter = getPoiFilter<PartnerPoiSearchFilter>(poiCategory, searchArea)
				poiRepository.getPartnersList(filter, requestStatus)
			}
			PoiCategory.FAVORITES -> {
				// These calls come before the two fields are read below, so createFavoriteItems
				// sees their state after loading. A null favorites value becomes an empty list.
				loadFavoritePois()
				loadSavedRoutes(false)
				filter = getPoiFilter<FavoritePoiFilter>(poiCategory, searchArea)
				val refreshJob = createCategoryRefreshJob(poiCategory, filter, requestStatus)
				val favorites = createFavoriteItems(mutableFavoriteRoutes, mutablePoiFavorites.value.orEmpty(), filter)
				return PoiRequest(
					filter = filter,
					itemList = favorites.first,
					markerList = favorites.second,
					refreshJob = refreshJob,
					requestStatus,
					paginationState = PaginationState.LAST_PAGE_LOADED
				)
			}
			PoiCategory.GREENZONE -> {
				filter = getPoiFilter<GreenZonesSearchFilter>(poiCategory, searchArea)
				poiRepository.getGreenZones(filter, requestStatus)
			}
			PoiCategory.CAMPING -> {
				filter = getPoiFilter<CampingSearchFilter>(poiCategory, searchArea)
				val result = poiRepository.getCampingList(filter, requestStatus.toStreamPoiRequest())
				requestStatus = result.first
				result.second
			}
			PoiCategory.PASSROAD -> {
				filter = getPoiFilter<PassroadSearchFilter>(poiCategory, searchArea)
				poiRepository.getPassroadList(filter, requestStatus)
			}
			PoiCategory.TOLLROAD -> {
				filter = getPoiFilter<TollroadSearchFilter>(poiCategory, searchArea)
				poiRepository.getTollroadList(filter, requestStatus)
			}
			PoiCategory.TUNNEL -> {
				filter = getPoiFilter<TunnelSearchFilter>(poiCategory, searchArea)
				poiRepository.getTunnelList(filter, requestStatus)
			}
			PoiCategory.ROADHOUSE -> {
				filter = getPoiFilter<RoadhouseSearchFilter>(poiCategory, searchArea)
				poiRepository.getRoadhouseList(filter, requestStatus)
			}
			PoiCategory.TRAVEL_ALERT -> {
				filter = getPoiFilter<TravelAlertSearchFilter>(poiCategory, searchArea)
				poiRepository.getTravelAlertList(filter, requestStatus)
			}
			PoiCategory.SIGHT -> {
				filter = getPoiFilter<SightSearchFilter>(poiCategory, searchArea)
				poiRepository.getSightList(filter, requestStatus)
			}
		}

		// This is built after the branches, so it sees the status returned by the fuel and camping
		// branches.
		val refreshJob = createCategoryRefreshJob(poiCategory, filter, requestStatus)
		// Markers come from a separate request by filter, not from poiList.
		val markerList = poiRepository.getMapMarkers(filter)
		return PoiRequest(
			filter = filter,
			itemList = poiList,
			markerList = markerList,
			refreshJob = refreshJob,
			requestStatus,
			paginationState = requestStatus.toPaginationState(poiList.size)
		)
	}
}

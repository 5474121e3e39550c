package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.net.api.CampingSearchFilter
import at.talvenex.smr.net.api.EFuelPoiFilter
import at.talvenex.smr.net.api.FuelPoiSearchFilter
import at.talvenex.smr.net.api.GreenZonesSearchFilter
import at.talvenex.smr.net.api.TalvenexPoiSearchFilter
import at.talvenex.smr.net.api.ParkingPoiSearchFilter
import at.talvenex.smr.net.api.PartnerPoiSearchFilter
import at.talvenex.smr.net.api.PassroadSearchFilter
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.net.api.PoiRequestContext
import at.talvenex.smr.net.api.RoadhouseSearchFilter
import at.talvenex.smr.net.api.SightSearchFilter
import at.talvenex.smr.net.api.TollroadSearchFilter
import at.talvenex.smr.net.api.TrafficPoiSearchFilter
import at.talvenex.smr.net.api.TravelAlertSearchFilter
import at.talvenex.smr.net.api.TunnelSearchFilter
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.logic.data.PoiRequest
import at.talvenex.smr.ui.logic.data.SearchArea
import kotlinx.coroutines.Job

class PoiViewModel(private val poiRepository: PoiRepository) : BaseLoginViewModel() {
    /**
     * Can hold more than one pair per category; lookups take the last one added.
     */
    private val poiCategoriesRequests = mutableListOf<Pair<PoiCategory, PoiRequest?>>()

    /**
     * Loads one page of the given POI category: picks the matching filter and calls the
     * repository for that category. Returns null if the category has no pending request
     * or cannot be paged.
     */
    private suspend fun loadPoiCategoryPage(
        poiCategory: PoiCategory,
        searchArea: SearchArea,
        poiRequestContext: PoiRequestContext
    ): PoiRequest? {
        // Guard only: the stored request is not used further. The last pair for this category
        // decides, so a later null entry stops paging even if an earlier pair held a request.
        poiCategoriesRequests.findLast { it.first == poiCategory }?.second ?: return null
        // Every branch that reaches the return overwrites this, so the empty default never reaches
        // the result.
        var results: List<PoiResult<*>> = emptyList()
        // Both values have no initializer, so every branch that does not return must assign each
        // of them exactly once. A new category branch that skips one will not compile.
        val newFilter: PoiFilter
        val newRequestContext: PoiRequestContext
        when (poiCategory) {
            PoiCategory.PARKING -> {
                val filter = getPoiFilter<ParkingPoiSearchFilter>(poiCategory, searchArea)
                results = poiRepository.getMultiParkingList(filter, poiRequestContext)
                newFilter = filter
                newRequestContext = poiRequestContext
            }

            PoiCategory.GAS_STATIONS -> {
                val filter: FuelPoiSearchFilter =
                    getPoiFilter<FuelPoiSearchFilter>(poiCategory, searchArea)
                // Gas stations and camping are the only categories whose repository call returns a
                // new request context. The page is paged onward from that context rather than the
                // one passed in.
                val pageResult = poiRepository.getFuelList(filter, poiRequestContext.toStreamPoiRequest())
                newFilter = filter
                newRequestContext =  pageResult.first
                results = pageResult.second
            }

            PoiCategory.E_CHARGING -> {
                val filter: EFuelPoiFilter =
                    getPoiFilter<EFuelPoiFilter>(poiCategory, searchArea)
                results = poiRepository.getEFuelList(filter, poiRequestContext).toMutableList()
                newFilter = filter
                newRequestContext = poiRequestContext
            }

            PoiCategory.TALVENEX ->{
                val filter: TalvenexPoiSearchFilter =
                    getPoiFilter<TalvenexPoiSearchFilter>(poiCategory, searchArea)
                results = poiRepository.getTalvenexList(filter, poiRequestContext).toMutableList()
                newFilter = filter
                newRequestContext = poiRequestContext
            }

            PoiCategory.TRAFFIC -> {
                val filter = getPoiFilter<TrafficPoiSearchFilter>(poiCategory, searchArea)
                results = poiRepository.getMultiTrafficList(filter, poiRequestContext)
                newFilter = filter
                newRequestContext = poiRequestContext
            }

            // Public transport returns before any repository call, so no refresh job or pagination
            // state is created for it.
            PoiCategory.PUBLIC_TRANSPORT -> {
                return null
            }

            PoiCategory.PARTNER ->{
                val filter: PartnerPoiSearchFilter =
                    getPoiFilter<PartnerPoiSearchFilter>(poiCategory, searchArea)
                results = poiRepository.getPartnersList(filter, poiRequestContext)
                newFilter = filter
                newRequestContext = poiRequestContext
            }

            // Favorites likewise stop here without loading a page.
            PoiCategory.FAVORITES -> return null

            PoiCategory.GREENZONE -> {
                val filter: GreenZonesSearchFilter =
                    getPoiFilter<GreenZonesSearchFilter>(poiCategory, searchArea)

                results = poiRepository.getGreenZones(filter, poiRequestContext)
                newFilter = filter
                newRequestContext = poiRequestContext
            }

            PoiCategory.CAMPING -> {
                val filter: CampingSearchFilter =
                    getPoiFilter<CampingSearchFilter>(poiCategory, searchArea)
                // As with gas stations, the context returned with the page replaces the incoming
                // one for the refresh job and the pagination state.
                val pageResult = poiRepository.getCampingList(filter, poiRequestContext.toStreamPoiRequest())
                newFilter = filter
                newRequestContext = pageResult.first
                results = pageResult.second
            }

            PoiCategory.PASSROAD -> {
                val filter: PassroadSearchFilter =
                    getPoiFilter<PassroadSearchFilter>(poiCategory, searchArea)
                results = poiRepository.getPassroadList(filter, poiRequestContext)
                newFilter = filter
                newRequestContext = poiRequestContext
            }

            PoiCategory.TOLLROAD -> {
                val filter: TollroadSearchFilter =
                    getPoiFilter<TollroadSearchFilter>(poiCategory, searchArea)
                results = poiRepository.getTollroadList(filter, poiRequestContext)
                newFilter = filter
                newRequestContext = poiRequestContext
            }

            PoiCategory.TUNNEL -> {
                val filter: TunnelSearchFilter =
                    getPoiFilter<TunnelSearchFilter>(poiCategory, searchArea)
                results = poiRepository.getTunnelList(filter, poiRequestContext)
                newFilter = filter
                newRequestContext = poiRequestContext
            }

            PoiCategory.ROADHOUSE -> {
                val filter: RoadhouseSearchFilter =
                    getPoiFilter<RoadhouseSearchFilter>(poiCategory, searchArea)
                results = poiRepository.getRoadhouseList(filter, poiRequestContext)
                newFilter = filter
                newRequestContext = poiRequestContext
            }

            PoiCategory.TRAVEL_ALERT -> {
                val filter: TravelAlertSearchFilter =
                    getPoiFilter<TravelAlertSearchFilter>(poiCategory, searchArea)
                results = poiRepository.getTravelAlertList(filter, poiRequestContext)
                newFilter = filter
                newRequestContext = poiRequestContext
            }

            PoiCategory.SIGHT -> {
                val filter: SightSearchFilter =
                    getPoiFilter<SightSearchFilter>(poiCategory, searchArea)
                results = poiRepository.getSightList(filter, poiRequestContext)
                newFilter = filter
                newRequestContext = poiRequestContext
            }
        }

        // The refresh job is built from the filter and context this page used, so a refresh
        // repeats the same query instead of the incoming one.
        val refreshJob: Job? = createCategoryRefreshJob(poiCategory, newFilter, newRequestContext)
        return PoiRequest(
            newFilter,
            results,
            emptyList(),
            refreshJob,
            newRequestContext,
            newRequestContext.toPaginationState(results.size)
        )
    }

}

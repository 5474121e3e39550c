/*
 * Opens a tapped search result as a new sheet on the fragment's bottom sheet stack. When the
 * result has a location that the POI view model matches to a favorite POI, and POI settings are
 * loaded, a POI sheet is built; otherwise a plain search-result sheet is used.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.LocationData
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchResultBottomSheetData

internal class GoToSearchResultAction(
    private val fragment: SearchBottomSheetFragment,
    private val searchResult: LocationData,
    private val showSearchHere: Boolean,
) : () -> Unit {

    override fun invoke() {
        var resultBottomSheetData: ResultBottomSheetData? = null
        // This is read once per tap, so if the settings are not loaded yet the POI sheet is
        // skipped.
        val poiSettings = fragment.poiViewModel.poiSettings.value

        searchResult.location?.let {
            val clickedPoi = fragment.poiViewModel.getFavoritePoiItem(it)

            if (clickedPoi != null && poiSettings != null) {
                resultBottomSheetData = BottomSheetData.getBottomSheetDataForPoi(
                    fragment.requireContext(),
                    fragment.urlConfiguration,
                    clickedPoi,
                    poiSettings,
                    clickedPoi.distance?.toLong(),
                    true,
                    clickedPoi.favorite,
                    false,
                    false,
                    ResultBottomSheetData.SearchResultMode.Default,
                )
            }
        }

        // This fallback covers a null location, no matching favorite, or missing settings.
        val data = resultBottomSheetData ?: SearchResultBottomSheetData(
            searchResult = searchResult,
            showSearchHereOnMapMove = showSearchHere,
        )

        fragment.bottomSheetManager.addToStack(data)
    }
}

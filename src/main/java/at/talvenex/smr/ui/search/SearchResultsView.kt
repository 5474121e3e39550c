/*
 * Shows location search results in a RecyclerView, where each entry is either a loaded location or
 * a loading placeholder. Construction builds one adapter with a bind function per item class, and
 * callers then push whole lists through setData. Taps on loaded rows are forwarded to the two
 * callback properties, which the host assigns.
 */
package at.talvenex.smr.ui.search

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.smr.R
import at.talvenex.smr.data.search.LoadableLocationData
import at.talvenex.smr.data.search.LoadedLocationData
import at.talvenex.smr.data.search.LoadingLocationData
import at.talvenex.smr.data.search.SearchResultLocationData
import at.talvenex.smr.databinding.ElementSearchResultItemBinding
import at.talvenex.smr.databinding.ElementSearchResultsBinding
import at.talvenex.smr.util.extensions.htmlToSpanned
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.loading.enableLoading
import at.talvenex.smr.util.loading.removeLoadingViews
import at.talvenex.smr.util.recyclerview.AdapterItemLayout
import at.talvenex.smr.util.recyclerview.EasyAdapter

class SearchResultsView(context: Context, attrs: AttributeSet?= null) : ConstraintLayout(context, attrs) {

    /**
     * Binding for the results layout; its uiSearchResultsRv receives the adapter in setupAdapter.
     */
    private val viewBinding by viewBinding(ElementSearchResultsBinding::inflate)
    private var searchAdapter: EasyAdapter<LoadableLocationData>? = null

    /**
     * Called with the row's location when a loaded row is tapped; while null, taps do nothing.
     */
    var onSearchResultClicked: ((SearchResultLocationData) -> Unit)? = null
    /**
     * Called from the input button area of a loaded row, separately from the whole-row tap.
     */
    var onFillInSearchLocation: ((SearchResultLocationData) -> Unit)? = null

    init {
        setupAdapter()
    }

    private fun setupAdapter() {
        searchAdapter = EasyAdapter<LoadableLocationData>().apply {
            // Both item classes bind the same row layout, so a row filled here may have been bound
            // as a loading placeholder before. That is why the loading views are removed and the
            // button is made visible again before filling.
            addLayout(AdapterItemLayout(LoadedLocationData::class, R.layout.element_search_result_item) { view, data, index ->
                ElementSearchResultItemBinding.bind(view).apply {
                    // Separator only between rows: index 0 hides it, and index 1 or later shows
                    // it.
                    uiItemSeparator.makeVisibleIfTrue(index != 0)
                    uiSearchResultRoot.removeLoadingViews()

                    uiResultIcon.setImageResource(data.locationData.iconRes)
                    uiResultInputButton.makeVisibleIfTrue(true)
                    uiResultTitle.text = data.locationData.displayName.htmlToSpanned()

                    // With both info and distance the line reads "info · distance", with one of
                    // them it shows only that one, and with neither it is empty.
                    val additionalTexts = mutableListOf<String>()
                    data.locationData.additionalLocationInfo?.let { additionalTexts.add(it) }
                    data.locationData.distance?.let { distance ->
                        additionalTexts.add(LocalizationHelper.getLocalizedDistance(view.context, distance))
                    }
                    uiResultLocationText.text = additionalTexts.joinToString(" · ")

                    uiSearchResultRoot.setOnClickListener {
                        onSearchResultClicked?.invoke(data.locationData)
                    }
                    uiResultInputButtonClickArea.setOnClickListener {
                        onFillInSearchLocation?.invoke(data.locationData)
                    }
                }
            })
            addLayout(AdapterItemLayout(LoadingLocationData::class, R.layout.element_search_result_item) { view, data, index ->
                ElementSearchResultItemBinding.bind(view).apply {
                    uiItemSeparator.makeVisibleIfTrue(index != 0)
                    // Clears the icon, the button and the listeners left from an earlier loaded
                    // bind, so taps on a placeholder reach neither callback.
                    uiResultIcon.setImageDrawable(null)
                    uiResultInputButton.makeGone()
                    uiSearchResultRoot.setOnClickListener(null)
                    uiResultInputButtonClickArea.setOnClickListener(null)
                    uiResultIcon.enableLoading()
                    uiResultTitle.enableLoading()
                    uiResultLocationText.enableLoading()
                }
            })
        }
        viewBinding.uiSearchResultsRv.adapter = searchAdapter
    }

    /**
     * Replaces all rows with the given list; init sets searchAdapter, so after construction the
     * call always reaches it.
     */
    fun setData(data: List<LoadableLocationData>) {
        searchAdapter?.setItemsAndNotify(data)
    }
}

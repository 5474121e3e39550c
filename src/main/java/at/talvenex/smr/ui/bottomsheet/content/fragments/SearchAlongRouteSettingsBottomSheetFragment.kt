/*
 * Lets the user pick a search-along-route distance with a slider and save it. Slider progress maps
 * to a PoiRouteDistance entry, whose text is shown in the label as the slider moves. The finish
 * button stores that entry's distance through poiViewModel and then calls goBack(). At setup, any
 * stored radius is copied back onto the slider and label, and the sheet's collapsed height is set
 * once, after the first layout of the finish button.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import at.talvenex.smr.R
import at.talvenex.smr.data.map.MapClickHandler
import at.talvenex.smr.databinding.FragmentBottomsheetSearchAlongRouteSettingsBinding
import at.talvenex.smr.ui.bottomsheet.content.items.SearchAlongRouteSettingsBottomSheetData
import at.talvenex.smr.util.extensions.FragmentViewBindingDelegate

class SearchAlongRouteSettingsBottomSheetFragment :
    BottomSheetFragment<SearchAlongRouteSettingsBottomSheetData>(R.layout.fragment_bottomsheet_search_along_route_settings), MapClickHandler {

    val viewBinding by FragmentViewBindingDelegate(
        this,
        FragmentBottomsheetSearchAlongRouteSettingsBinding::bind
    )

    override fun onSetupCompleted() {
        super.onSetupCompleted()

        // Once laid out, collapse the sheet to just below the finish button
        viewBinding.uiFinishButton.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removing the listener first makes this run only once, so later layout passes do
                // not reset the sheet heights.
                v.removeOnLayoutChangeListener(this)

                updateHalfHeightRatio(0.5f)
                // For example, a button at y 400 with measured height 120 and bottom margin 16
                // gives 536; without margin params the margin counts as 0.
                updateCollapsedHeight(
                    (v.y + v.measuredHeight + ((v.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)).toInt()
                )
            }

        })

        viewBinding.uiDistanceSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // This also fires when progress is set in code, such as when the stored setting is
                // restored at setup.
                PoiRouteDistance.getFromProgress(progress).let {
                    viewBinding.uiDistanceLabel.text = it.getString(requireContext())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit
        })

        viewBinding.uiFinishButton.setOnClickListener {
            val progress = viewBinding.uiDistanceSlider.progress
            val dist = PoiRouteDistance.getFromProgress(progress)
            // The stored value is the entry's distance, not the raw slider progress.
            poiViewModel.saveSearchAlongTheRouteSettings(dist.distance)
            goBack()
        }

        poiViewModel.poisAlongRouteSettings.value?.let {
            // This needs a PoiRouteDistance whose distance equals the stored radius; first()
            // throws if none matches, and nothing runs when no settings value is present.
            PoiRouteDistance.values().toList().first { dist -> dist.distance == it.radius }
                .let { currentDist ->
                    viewBinding.uiDistanceSlider.progress = currentDist.progress
                    viewBinding.uiDistanceLabel.text = currentDist.getString(requireContext())
                }
        }
    }

    override fun onDeeplink(deeplink: Uri): Boolean = false


}

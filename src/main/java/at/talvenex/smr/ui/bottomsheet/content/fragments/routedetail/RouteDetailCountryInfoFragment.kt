/*
 * Shows country information for a route as a list of country headlines, collapsible detail rows
 * and loading placeholders. The list comes from the activity-scoped view model's countryInfoItems.
 * A Loaded result is diffed into the adapter. Loading swaps in three placeholder rows. Failed logs
 * the error and shows a dialog. Tapping a detail header asks the view model to toggle that row.
 * The adapter then uses a collapsed-state payload to update only the chevron and content
 * visibility, without a full rebind. After a load, a pending selectedCountryCode expands that
 * country's charges entry once and is then cleared.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.routedetail

import android.os.Bundle
import android.view.View
import at.talvenex.smr.R
import at.talvenex.smr.data.countryinfo.CountryItemInfoType
import at.talvenex.smr.databinding.ElementCountryInfoDetailItemBinding
import at.talvenex.smr.databinding.ElementCountryInfoHeadlineItemBinding
import at.talvenex.smr.databinding.FragmentRouteDetailCountryBinding
import at.talvenex.smr.ui.base.BaseFragment
import at.talvenex.smr.ui.logic.CountryInfoDetail
import at.talvenex.smr.ui.logic.CountryInfoHeadline
import at.talvenex.smr.ui.logic.CountryInfoListItem
import at.talvenex.smr.ui.logic.CountryInfoLoading
import at.talvenex.smr.ui.logic.RouteDetailBottomSheetViewModel
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.animateVisible
import at.talvenex.smr.util.extensions.interruptAnimation
import at.talvenex.smr.util.extensions.loadAsset
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.loading.enableLoading
import at.talvenex.smr.util.recyclerview.AdapterItemLayout
import at.talvenex.smr.util.recyclerview.EasyAdapter
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class RouteDetailCountryInfoFragment :
    BaseFragment(R.layout.fragment_route_detail_country) {

    companion object {
        // Flag images live in the country-flags directory of the assets folder,
        // named by the lowercase country code.
        const val COUNTRY_FLAG_ASSET_FORMAT = "country-flags/%s.jpeg"

        /**
         * Length passed to animateVisible when a detail's content is expanded.
         */
        const val MAKE_VISIBLE_ANIMATION_DURATION = 500L
    }

    private val viewBinding: FragmentRouteDetailCountryBinding by viewBinding {
        FragmentRouteDetailCountryBinding.bind(it)
    }

    /**
     * Scoped to the activity, so other screens in the same activity see this same view model,
     * including its selectedCountryCode.
     */
    private val viewModel: RouteDetailBottomSheetViewModel by activityViewModel()

    /**
     * Builds a change payload from the new value. For a detail it carries only the collapsed flag,
     * so the payloadHandler below can update the row in place. Every other item type gets null.
     */
    val adapter = EasyAdapter<CountryInfoListItem>{ _, newValue ->
            // Collapse/Expand has changed; just show the change without reloading everything
            if (newValue is CountryInfoDetail) CountryInfoDetailCollapsedPayload(newValue.collapsed)
            else null
        }.apply {

            addLayout(AdapterItemLayout(
                clazz = CountryInfoDetail::class,
                layout = R.layout.element_country_info_detail_item,
                payloadHandler = { view, payloads ->
                    val b = ElementCountryInfoDetailItemBinding.bind(view)

                    when (val payload = payloads.firstOrNull()) {
                        is CountryInfoDetailCollapsedPayload -> {
                            b.uiChevron.setImageResource(
                                if (payload.collapsed) R.drawable.ic_chevron_down
                                else R.drawable.ic_chevron_up
                            )
                            // The visibility checks keep a repeated payload for an unchanged state
                            // from restarting the animation. interruptAnimation stops any
                            // animation already running on the content, so expand and collapse
                            // never overlap.
                            if (!payload.collapsed && b.uiContent.visibility != View.VISIBLE) {
                                b.uiContent.interruptAnimation()
                                b.uiContent.animateVisible(MAKE_VISIBLE_ANIMATION_DURATION)
                            } else if (payload.collapsed && b.uiContent.visibility != View.GONE) {
                                b.uiContent.interruptAnimation()
                                b.uiContent.makeGone()
                            }

                            // Returns true only for the collapsed payload, which marks it as
                            // handled here. Any other payload returns false.
                            true
                        } else -> false
                    }
                },
                handler = { view, item, index ->
                    val b = ElementCountryInfoDetailItemBinding.bind(view)

                    b.uiTitle.setText(item.title)
                    b.uiContent.setContent(item.content)
                    b.uiContent.makeVisibleIfTrue(!item.collapsed)

                    b.uiChevron.setImageResource(
                        if (item.collapsed) R.drawable.ic_chevron_down
                        else R.drawable.ic_chevron_up
                    )

                    b.uiHeader.setOnClickListener {
                        // The index is the adapter position at bind time. The toggle goes through
                        // the view model rather than changing the item directly.
                        viewModel.toggleCountryInfoDetail(index)
                    }
                })
            )

            addLayout(AdapterItemLayout(
                clazz = CountryInfoHeadline::class,
                layout = R.layout.element_country_info_headline_item,
                handler = { view, item, _ ->
                    val b = ElementCountryInfoHeadlineItemBinding.bind(view)

                    b.uiCountryName.setText(LocalizationHelper.getLocalizedCountryName(requireContext(), item.countryCode))
                    b.uiCountryFlag.loadAsset(COUNTRY_FLAG_ASSET_FORMAT
                        .format(item.countryCode.lowercase()))
                })
            )

            // Placeholders reuse the headline layout and only turn on the loading state of its
            // flag and name views; no data is bound.
            addLayout(AdapterItemLayout(
                clazz = CountryInfoLoading::class,
                layout = R.layout.element_country_info_headline_item,
                handler = { view, item, index ->
                    val b = ElementCountryInfoHeadlineItemBinding.bind(view)

                    b.uiCountryFlag.enableLoading()
                    b.uiCountryName.enableLoading()
                })
            )
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.uiCountryInfoRecycler.run {
            setHasFixedSize(false)
            adapter = this@RouteDetailCountryInfoFragment.adapter
        }

        setupListeners()
    }

    private fun setupListeners() {
        viewModel.countryInfoItems.observe(viewLifecycleOwner) { result ->
            if (result is Loaded) {
                adapter.updateItems(
                    newList = result.data,
                    areItemsTheSame = { (oldItem, newItem), _ ->
                        // details count as the same item when title and content match,
                        // regardless of their collapsed state
                        if(oldItem is CountryInfoDetail && newItem is CountryInfoDetail) {
                            // Matching on title and content makes a collapsed toggle count as the
                            // same item with changed contents. areContentsTheSame then fails,
                            // which leads to the payload update instead of a remove and insert.
                            oldItem.title == newItem.title && oldItem.content == newItem.content
                        } else {
                            oldItem == newItem
                        }
                    },
                    areContentsTheSame = { (oldItem, newItem), _ ->
                        // always check if the item contents are equal
                        oldItem == newItem
                    }
                )

                // A country code picked elsewhere is applied once the real items are present, so
                // that country's charges entry opens.
                val selectedCountryCode = viewModel.selectedCountryCode
                if(selectedCountryCode != null) {
                    // Because the search requires collapsed == true, a charges entry that is
                    // already expanded never matches, so it is not toggled shut.
                    val index = adapter.items.indexOfFirst {
                        it is CountryInfoDetail && it.infoType == CountryItemInfoType.CHARGES && it.countryCode == selectedCountryCode && it.collapsed == true
                    }

                    viewModel.toggleCountryInfoDetail(index)
                    // Cleared so that later emissions of the list do not toggle the entry again.
                    viewModel.selectedCountryCode = null
                }
            } else if (result is Loading) {
                // Always three placeholder rows. Both diff callbacks return false, so every row is
                // replaced on each Loading emission.
                adapter.updateItems(newList = listOf(CountryInfoLoading(), CountryInfoLoading(), CountryInfoLoading()),
                    areItemsTheSame = { _, _ ->
                        false
                    },
                    areContentsTheSame = { _, _ ->
                        false
                    })
            } else if (result is Failed) {
                // The adapter is left untouched, so the last items shown stay visible behind the
                // dialog.
                result.exception.log()
                result.exception.showAlertDialog(requireActivity())
            } else if (result == NotLoaded) {
                // nothing to show yet
            }
        }
    }
}

/*
 * Binds a route section overview view to route detail state held in an activity-scoped view model:
 * overview and route parts flow from the view model into the view, and section changes made in the
 * view flow back through updateRouteSection.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.routedetail

import android.os.Bundle
import android.view.View
import at.talvenex.smr.R
import at.talvenex.smr.databinding.FragmentBikeTurnDetailBinding
import at.talvenex.smr.ui.base.BaseFragment
import at.talvenex.smr.ui.logic.RouteDetailBottomSheetViewModel
import at.talvenex.smr.util.extensions.viewBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class BikeDetailTurnFragment : BaseFragment(R.layout.fragment_bike_turn_detail) {

    private val viewBinding: FragmentBikeTurnDetailBinding by viewBinding(FragmentBikeTurnDetailBinding::bind)
    private val parentViewModel: RouteDetailBottomSheetViewModel by activityViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers use viewLifecycleOwner, so they stop when this fragment's view is destroyed
        // and are attached again on each onViewCreated.
        parentViewModel.overviewItem.observe(viewLifecycleOwner) { overview ->
            viewBinding.routeSectionOverview.setData(overview)
        }
        parentViewModel.routeParts.observe(viewLifecycleOwner) { sections ->
            viewBinding.routeSectionOverview.updateRouteSection(sections)
        }

        viewBinding.routeSectionOverview.updatedSection = {
            parentViewModel.updateRouteSection(it)
        }
    }
}

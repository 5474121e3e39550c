/*
 * Shows a route's detail in a bottom sheet and keeps it in step with
 * PublicDetailBottomSheetViewModel. Setup starts a load from the passed data, and LiveData
 * observers then fill the overview, sections, favourite state, personal note and options button.
 * Edits made in the overview view go back to the view model through callbacks. Login-gated actions
 * run inside poiViewModel.doOnLogin, and ticket links open in an action sheet that launches the
 * chosen URL.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.routedetail

import android.net.Uri
import at.talvenex.smr.R
import at.talvenex.smr.databinding.FragmentBottomsheetPublicDetailBinding
import at.talvenex.smr.net.model.RouteDeeplinks
import at.talvenex.smr.ui.bottomsheet.content.fragments.BottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.items.PublicDetailBottomSheetData
import at.talvenex.smr.ui.logic.PublicDetailBottomSheetViewModel
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetDialog
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetOpenItem
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.openWebsite
import at.talvenex.smr.util.extensions.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class PublicDetailBottomSheetFragment : BottomSheetFragment<PublicDetailBottomSheetData>(R.layout.fragment_bottomsheet_public_detail) {
    private val viewBinding by viewBinding(FragmentBottomsheetPublicDetailBinding::bind)
    private val viewModel: PublicDetailBottomSheetViewModel by viewModel()

    override fun onSetupCompleted() {
        super.onSetupCompleted()

        // The collapsed sheet is exactly one header tall, so only the header stays visible when it
        // is collapsed.
        updateCollapsedHeight(resources.getDimensionPixelSize(R.dimen.header_height))

        setOnClickListeners()

        // With null data no load starts, and the observers below stay empty unless the view model
        // already holds values.
        data?.let { viewModel.loadRouteDetails(it.overviewItem, it.waypoints) }

        viewModel.overviewItem.observe(viewLifecycleOwner) { overview -> viewBinding.routeSectionOverview.setData(overview) }
        viewModel.routeParts.observe(viewLifecycleOwner) { sections -> viewBinding.routeSectionOverview.updateRouteSection(sections) }
        viewModel.savedRouteItem.observe(viewLifecycleOwner) {
            // A saved item counts as favourite only if its id is non-null, so a null item and a
            // null id both show as not favourite.
            viewBinding.uiFavoriteButton.isFavorite = (it?.id != null)
            viewBinding.routeSectionOverview.setPersonalNote(it?.note)
        }
        // The button is hidden while the menu list is empty and shown as soon as it has entries.
        viewModel.moreOptions.observe(viewLifecycleOwner) { menuItems -> viewBinding.uiMoreOptionsButton.makeVisibleIfTrue(menuItems.isNotEmpty()) }

        viewBinding.routeSectionOverview.updatedSection = { section -> viewModel.updateRouteSection(section) }
        viewBinding.routeSectionOverview.showTicketActionSheet = (::showTicketShopActionSheet)
    }

    override fun onFullyShown() {
        super.onFullyShown()
        // Runs only once the sheet is fully expanded, not during setup.
        viewModel.moveToRoutes()
    }

    private fun setOnClickListeners() {
        viewBinding.uiCloseButton.onClick = { goBack() }

        viewBinding.uiFavoriteButton.onClick = {
            poiViewModel.doOnLogin(requireActivity(), viewLifecycleOwner) { viewModel.onFavoriteButtonClick() }
        }

        viewBinding.uiMoreOptionsButton.setOnClickListener {
            // If moreOptions has no value yet, the click does nothing.
            viewModel.moreOptions.value?.let {
                ActionSheetDialog.show(childFragmentManager, it) { item ->
                    when (item.itemId) {
                        // Only this item id gets an action; any other picked item is ignored.
                        R.id.bottom_sheet_save_traffic_alert -> {
                            poiViewModel.doOnLogin(requireActivity(), viewLifecycleOwner) {
                                viewModel.removeOrSaveRoute(true)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showTicketShopActionSheet(deeplinks: RouteDeeplinks) {
        // One entry per ticket provider; tickets without a URL are skipped
        val listItems = deeplinks.tickets
            ?.distinctBy { it.provider }
            ?.mapIndexedNotNull { index, ticket ->
                ticket.url?.let {
                    // The provider check ignores case, and a null provider falls to the generic
                    // public transport entry.
                    if (ticket.provider?.lowercase() == "westbahn") {
                        ActionSheetOpenItem(
                            index,
                            R.drawable.ic_westbahn,
                            getString(R.string.buyTicket_actionSheet_westbahn_title),
                            getString(R.string.buyTicket_actionSheet_westbahn_description),
                            ticket.url
                        )
                    } else {
                        // The index counts positions after distinctBy, including skipped entries,
                        // so ids can have gaps; for [A, B without URL, C] the ids are 0 and 2.
                        ActionSheetOpenItem(
                            index,
                            R.drawable.ic_oev,
                            getString(R.string.buyTicket_actionSheet_oev_title),
                            getString(R.string.buyTicket_actionSheet_oev_description),
                            ticket.url
                        )
                    }
                }
            }

        // A null ticket list shows nothing, but an empty list still opens the sheet.
        listItems?.let {
            // The cast holds because every item built above is an ActionSheetOpenItem.
            ActionSheetDialog.show(
                parentFragmentManager,
                getString(R.string.buyTicket_actionSheet_title),
                getString(R.string.buyTicket_actionSheet_description),
                it
            ) { item ->
                requireContext().openWebsite((item as ActionSheetOpenItem).url)
            }
        }
    }

    /**
     * This sheet never consumes deeplinks.
     */
    override fun onDeeplink(deeplink: Uri): Boolean = false
}

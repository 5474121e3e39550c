/*
 * Shows a bottom sheet where the user saves a new route or updates a saved one, optionally with a
 * traffic alert. The embedded save-route view reports clicks through callbacks. Each callback asks
 * the activity-scoped view model for a LiveData of Completable results. The outcome either shows
 * an error or leaves through goBack with the resulting FavoriteRoute, which is written into the
 * data of sheets further down the stack. The window switches to resize mode once the sheet reaches
 * its default snapping point, and the previous mode is restored in onPause.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog

import org.koin.androidx.viewmodel.ext.android.activityViewModel

import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementSaveRouteBinding
import at.talvenex.smr.databinding.FragmentBottomsheetSaveRouteBinding
import at.talvenex.smr.net.api.FavoriteRoute
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteData
import at.talvenex.smr.ui.logic.SaveRouteBottomSheetViewModel
import at.talvenex.smr.util.errors.Completable
import at.talvenex.smr.util.extensions.hideKeyboard
import at.talvenex.smr.util.extensions.softInputMode
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.ui.bottomsheet.content.items.RouteDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.GenericRouteOverviewItem
import at.talvenex.smr.ui.bottomsheet.content.items.PublicDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.RoutePlanningBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchAlongRouteBottomSheetData

class SaveRouteBottomSheetFragment :
	BottomSheetFragment<SaveRouteBottomSheetData>(R.layout.fragment_bottomsheet_save_route) {
	/**
	 * Stays null until adaptInputMode runs, so restoreOldInputMode changes nothing if the sheet
	 * never reached its snapping point.
	 */
	private var oldSoftInputMode: Int? = null

	internal val viewBinding: FragmentBottomsheetSaveRouteBinding by viewBinding(
		FragmentBottomsheetSaveRouteBinding::bind
	)
	private val saveRouteViewBinding: ElementSaveRouteBinding by viewBinding(ElementSaveRouteBinding::bind)

	internal val viewModel: SaveRouteBottomSheetViewModel by activityViewModel()

	override fun onSetupCompleted() {
		super.onSetupCompleted()

		setupListener()

		data?.saveRouteItem?.let {
			// A missing trafficAlert flag counts as false.
			viewBinding.uiSaveRouteView.setData(it, data?.trafficAlert ?: false)

			if (it is SaveRouteData.SaveRouteItem) {
				// The traffic alert toggle shows only when the transportation mode says it
				// supports alerts; a null mode hides it.
				viewBinding.uiSaveRouteView.changeTrafficAlertVisibility(
					visible = it.transportationMode?.supportsTrafficAlert == true
				)
			}
		}
	}

	private fun setupListener() {
		viewBinding.uiCloseButton.onClick = {
			goBack()
		}

		view?.setOnTouchListener { view, event ->
			if (event.action == MotionEvent.ACTION_DOWN) {
				if (view != saveRouteViewBinding.uiNoteEditText || view != saveRouteViewBinding.uiTitleEditText) {
					hideKeyboard()
				}
			}

			true
		}

		// Each click observes a fresh LiveData from the view model.
		viewBinding.uiSaveRouteView.onSaveRouteClicked = { saveRouteItem, title, note, trafficAlert ->
			val liveData = viewModel.saveRoute(saveRouteItem, title, note, trafficAlert)
			liveData.observe(viewLifecycleOwner) {
				when (it) {
					is Completable.Completed -> {
						// When an alert was requested, leaving directly needs both a created alert
						// and a deeplink to open; anything else shows an error dialog first.
						if (trafficAlert) {
							if (it.data?.createdTrafficAlert == true
								&& it.data.trafficAlertDeeplink != null
							) {
								goBack(it.data.favoriteRoute)
								// Runs after goBack has updated the stack, so the deeplink opens
								// with the saved route already handed back.
								startActivity(it.data.trafficAlertDeeplink)
							} else {
								AlertDialog.Builder(requireContext()).apply {
									setPositiveButton(R.string.button_ok) { _, _ -> }

									setTitle(R.string.save_route_trafficAlert_title)
									setMessage(R.string.save_route_trafficAlert_error_snapshot)

									// Closing the dialog still leaves the sheet, passing the route
									// on when one came back so the route is kept even though the
									// alert failed.
									setOnDismissListener { _ ->
										val favoriteRoute = it.data?.favoriteRoute
										if (favoriteRoute != null) goBack(favoriteRoute) else goBack()
									}
								}.show()
							}
						} else {
							// Without an alert, the sheet leaves only when a route came back;
							// otherwise it stays open.
							if (it.data != null && it.data.favoriteRoute != null) {
								goBack(it.data.favoriteRoute)
							}
						}
					}
					is Completable.Failed -> {
						it.exception?.showAlertDialog(this)
						// Takes the view out of its loading state so the user can try again.
						viewBinding.uiSaveRouteView.stopLoading()
					}
					else -> { // Do nothing
					}
				}

				// The observer detaches after its first value, so it does not fire again when the
				// same LiveData emits later.
				liveData.removeObservers(viewLifecycleOwner)
			}
		}

		viewBinding.uiSaveRouteView.onUpdateRouteClicked = { updateRouteItem, title, note ->
			val liveData = viewModel.updateRoute(updateRouteItem, title, note)
			liveData.observe(viewLifecycleOwner) {
				liveData.removeObservers(viewLifecycleOwner)

				when (it) {
					is Completable.Completed -> {
						// For updates, the route is the second member of the pair in the result.
						if (it.data?.second != null) {
							goBack(it.data.second!!)
						}
					}
					is Completable.Failed -> {
						it.exception?.showAlertDialog(this)
						viewBinding.uiSaveRouteView.stopLoading()
					}
				}
			}
		}

		viewBinding.uiSaveRouteView.onHideKeyboard = { hideKeyboard() }
	}

	// Hands the saved route to the sheets further down the stack before leaving.
	fun goBack(favoriteRoute: FavoriteRoute) {
		// Clears the map before the stack entries are rewritten.
		mapCoordinator.clear()

		// Only entries under this tag whose data is of the expected type are rewritten; all other
		// entries go back unchanged.
		bottomSheetManager.updateExistingBottomSheetDataOnStack("search-along-route") { oldBottomSheetHistoryItem ->
			val data = oldBottomSheetHistoryItem.data as? SearchAlongRouteBottomSheetData

			data?.let {
				oldBottomSheetHistoryItem.copy(
					data = it.copy(
						saveRouteData = SaveRouteData.UpdateRouteItem(
							savedRouteViewData = (favoriteRoute)
								.toSavedRouteViewData(viewModel.supportedTransportationModes)
						)
					)
				)
			} ?: oldBottomSheetHistoryItem
		}

		bottomSheetManager.updateExistingBottomSheetDataOnStack("route") { oldBottomSheetHistoryItem ->
			val data = oldBottomSheetHistoryItem.data as? RouteDetailBottomSheetData

			data?.let {
				oldBottomSheetHistoryItem.copy(
					data = it.copy(
						overviewItem = (it.overviewItem as? GenericRouteOverviewItem)?.saveRouteData.let { data: SaveRouteData.SaveRouteItem? ->
							it.overviewItem.copySavedRouteData(
								data?.copy(
									gis2Id = favoriteRoute.gis2Id,
									note = favoriteRoute.note
								)
							)
						}
					)
				)
			} ?: oldBottomSheetHistoryItem
		}

		bottomSheetManager.updateExistingBottomSheetDataOnStack("public-detail") { oldBottomSheetHistoryItem ->
			val data = oldBottomSheetHistoryItem.data as? PublicDetailBottomSheetData

			data?.let {
				oldBottomSheetHistoryItem.copy(
					data = it.copy(
						overviewItem = it.overviewItem.copySavedRouteData(
							it.overviewItem.saveRouteData?.copy(
								gis2Id = favoriteRoute.gis2Id,
								note = favoriteRoute.note
							)
						)
					)
				)
			} ?: oldBottomSheetHistoryItem
		}

		// Route planning keeps the whole FavoriteRoute rather than only its id and note.
		bottomSheetManager.updateExistingBottomSheetDataOnStack("route-planning") { oldBottomSheetHistoryItem ->
			val data = oldBottomSheetHistoryItem.data as? RoutePlanningBottomSheetData

			data?.let {
				oldBottomSheetHistoryItem.copy(
					data = it.copy(
						favoriteRoute = favoriteRoute
					)
				)
			} ?: oldBottomSheetHistoryItem
		}

		// Pops the sheet only after every entry has been updated, so the sheet that shows next
		// sees the saved route.
		super.goBack()
	}

	// Resizes the window for the keyboard, remembering the previous mode for onPause.
	private fun adaptInputMode() {
		activity?.window?.let {
			oldSoftInputMode = it.softInputMode
			it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
		}
	}

	private fun restoreOldInputMode() {
		oldSoftInputMode?.let {
			activity?.window?.setSoftInputMode(it)
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Resizing waits until the sheet reaches its default snapping point; with no configuration
		// or point, the window mode is never changed.
		data?.configuration?.defaultSnappingPoint?.let {
			bottomSheetManager.doOnSnappingPoint(it) {
				adaptInputMode()
			}
		}
	}

	override fun onPause() {
		restoreOldInputMode()

		super.onPause()
	}

	/**
	 * This sheet returns false for every deeplink.
	 */
	override fun onDeeplink(deeplink: Uri): Boolean = false
}

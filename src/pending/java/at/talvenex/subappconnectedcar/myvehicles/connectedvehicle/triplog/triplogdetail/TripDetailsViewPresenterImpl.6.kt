package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.backend.category.FetchCategoriesCallback
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngine
import at.talvenex.subappconnectedcar.backend.trip.FetchRefuelEventCallback
import at.talvenex.subappconnectedcar.backend.trip.FetchTripDtcsCallback
import at.talvenex.subappconnectedcar.backend.trip.FetchTripEventsCallback
import at.talvenex.subappconnectedcar.backend.trip.RemoveTripCategoryCallback
import at.talvenex.subappconnectedcar.backend.trip.RemoveTripDriverCallback
import at.talvenex.subappconnectedcar.backend.trip.RemoveTripNoteCallback
import at.talvenex.subappconnectedcar.backend.trip.RemoveTripRefuelEventCallback
import at.talvenex.subappconnectedcar.backend.trip.SetTripCategoryCallback
import at.talvenex.subappconnectedcar.backend.trip.SetTripDriverCallback
import at.talvenex.subappconnectedcar.backend.trip.SetTripNoteCallback
import at.talvenex.subappconnectedcar.backend.trip.SetTripRefuelEventCallback
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngine
import at.talvenex.subappconnectedcar.myvehicles.ActivityLifecycleAwarePresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views.SettingsLeftIconItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.shared.view.EcoScoreItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view.AddNewItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view.NoteItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view.SummaryItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view.TripDetailItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view.TripStartEndLocationItemView
import java.util.ArrayList
import kotlin.Pair

class TripDetailsViewPresenterImpl(val context: Context, private val vehicleId: Int, private val tripId: String, private val tripDatetime: String?) : GenericViewPresenter<StackContainerLayout>(), TripDetailsViewPresenter, ActivityLifecycleAwarePresenter,
    StackContainerLayout.RefreshListener, StackViewDataSource,
    StackViewDelegate,
    SetTripDriverCallback, RemoveTripDriverCallback, SetTripCategoryCallback, RemoveTripCategoryCallback, SetTripNoteCallback, RemoveTripNoteCallback,
    FetchRefuelEventCallback, DeviceInformationEngine.FetchVehicleStateCallback, FetchCategoriesCallback, DriversEngine.FetchDriversCallback, SetTripRefuelEventCallback, RemoveTripRefuelEventCallback, FetchTripEventsCallback, FetchTripDtcsCallback {

    internal val ITEM_TYPE_SUMMARY = 0
    internal val ITEM_TYPE_ECOSCORE = 1

    private val ITEM_TYPE_INFO_TIME = 12
    private val ITEM_TYPE_INFO_PARKING_TIME = 17


    private val informationSections = ArrayList<Pair<Int, Int>>()
    private var summaryItemView: SummaryItemView? = null
    private var parkingTimeItemView: TripDetailItemView? = null

/**
 * Implementation of the TripDetailsViewPresenter
 *
 * @property context - the calling context
 */


    override fun getItemViewSwipeEnabled(section: Int, item: Int): Boolean {
        // Swiping is allowed only in the section at index 2, and never on its first row. This
        // checks the section's position, not its type.
        return section == 2 && item > 0
    }

    override fun getItemViewType(section: Int, item: Int): Int? {
        // The first value of each pair is the section type. A section index past the end of
        // informationSections throws IndexOutOfBoundsException.
        val sectionType = informationSections[section].first
        // In a type-0 section, every row after the two location rows is an info-time row (12).
        if (sectionType == 0) {
            // The first section starts with the summary, followed by two location rows
            return when (item) {
                0 -> ITEM_TYPE_SUMMARY
                1, 2 -> 14
                else -> ITEM_TYPE_INFO_TIME
            }
        }
        // The first row of sections 13 and 15 uses location types 14 and 16. onCreateItemView
        // builds both as TripStartEndLocationItemView.
        if (sectionType == 13 && item == 0) {
            return 14
        }
        if (sectionType == 15 && item == 0) {
            return 16
        }
        // Item 5 of section 15 maps to the parking-time type, so the cached parkingTimeItemView is
        // shown there.
        if (sectionType == 15 && item == 5) {
            return ITEM_TYPE_INFO_PARKING_TIME
        }
        // Every other row uses its section type as its view type.
        return sectionType
    }

    /**
     * Selecting a row has no effect.
     */
    override fun onDidSelectItemAtIndexPath(section: Int, item: Int) {
    }

    override fun onCreateItemView(parent: ViewGroup, viewType: Int): View {
        // The info-time type (12) and any unlisted type fall to the else branch and get a
        // TripDetailItemView.
        return when (viewType) {
            14, 16 -> TripStartEndLocationItemView(parent.context)
            // The cached views are reused, so they are detached from their previous parent first
            ITEM_TYPE_INFO_PARKING_TIME -> parkingTimeItemView?.let { view ->
                (view.parent as? ViewGroup)?.removeView(view)
                view
            } ?: View(parent.context)
            // While the cached view is still null, an empty placeholder View is returned. The
            // parking-time branch does the same.
            ITEM_TYPE_SUMMARY -> summaryItemView?.let { view ->
                (view.parent as? ViewGroup)?.removeView(view)
                view
            } ?: View(parent.context)
            ITEM_TYPE_ECOSCORE -> EcoScoreItemView(parent.context)
            2, 4 -> SettingsLeftIconItemView(parent.context)
            3, 5, 7, 9 -> AddNewItemView(parent.context)
            6 -> TripDetailItemView(parent.context)
            8 -> NoteItemView(parent.context)
            else -> TripDetailItemView(parent.context)
        }
    }

}

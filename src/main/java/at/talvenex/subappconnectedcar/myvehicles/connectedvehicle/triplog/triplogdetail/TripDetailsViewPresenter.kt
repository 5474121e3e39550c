/*
 * Declares the contract between the trip detail fragment and its presenter. Besides the
 * GenericPresenter duties for a StackContainerLayout, a presenter supplies the screen title and
 * both fills and handles the options menu. The integer constants name the kinds of rows a trip
 * detail can show, and TripDetailItemViewType lets lint check that only those values are used.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.annotation.IntDef
import at.talvenex.baseshared.fragment.presenter.GenericPresenter
import at.talvenex.shared.stackcontainer.StackContainerLayout
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * View Presenter for the trip details view.
 *
 */
interface TripDetailsViewPresenter : GenericPresenter<StackContainerLayout> {

    /**
     * IntDef treats its values as a set, so the listing order need not match the numbers; a new
     * view type must be added both here and in the companion, or lint flags its use.
     */
    @IntDef(
            TripDetailsViewPresenter.VIEW_TYPE_SUMMARY,
            TripDetailsViewPresenter.VIEW_TYPE_ECO_SCORE,
            TripDetailsViewPresenter.VIEW_TYPE_CATEGORY,
            TripDetailsViewPresenter.VIEW_TYPE_ADD_CATEGORY,
            TripDetailsViewPresenter.VIEW_TYPE_DRIVER,
            TripDetailsViewPresenter.VIEW_TYPE_ADD_DRIVER,
            TripDetailsViewPresenter.VIEW_TYPE_REFUEL_EVENT,
            TripDetailsViewPresenter.VIEW_TYPE_ADD_REFUEL_EVENT,
            TripDetailsViewPresenter.VIEW_TYPE_NOTE,
            TripDetailsViewPresenter.VIEW_TYPE_ADD_NOTE,
            TripDetailsViewPresenter.VIEW_TYPE_DTC,
            TripDetailsViewPresenter.VIEW_TYPE_EVENTS,
            TripDetailsViewPresenter.VIEW_TYPE_BASIC_INFO,
            TripDetailsViewPresenter.VIEW_TYPE_TRIP_START_INFO,
            TripDetailsViewPresenter.VIEW_TYPE_TRIP_END_INFO,
            TripDetailsViewPresenter.VIEW_TYPE_TRIP_END_LOCATION,
            TripDetailsViewPresenter.VIEW_TYPE_TRIP_START_LOCATION,
            TripDetailsViewPresenter.VIEW_TYPE_TRIP_END_PARKING_TIME
    )
    /**
     * SOURCE retention keeps the annotation out of the compiled classes, so it only guides lint
     * and adds no runtime check.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.EXPRESSION)
    annotation class TripDetailItemViewType

    /**
     * Getter methods.
     */
    fun getTitle(): String

    /**
     * Options menu handling.
     */
    fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater)

    /**
     * The item may be null, and the fragment returns this result directly as its own answer.
     */
    fun onOptionsItemSelected(item: MenuItem?):Boolean

    companion object {
        /**
         * Values run from 0 to 17 without gaps; START_LOCATION is 14 and END_INFO is 15, unlike
         * their order in the IntDef list.
         */
        const val VIEW_TYPE_SUMMARY = 0
        const val VIEW_TYPE_ECO_SCORE = 1
        const val VIEW_TYPE_CATEGORY = 2
        const val VIEW_TYPE_ADD_CATEGORY = 3
        const val VIEW_TYPE_DRIVER = 4
        const val VIEW_TYPE_ADD_DRIVER = 5
        const val VIEW_TYPE_REFUEL_EVENT = 6
        const val VIEW_TYPE_ADD_REFUEL_EVENT = 7
        const val VIEW_TYPE_NOTE = 8
        const val VIEW_TYPE_ADD_NOTE = 9
        const val VIEW_TYPE_DTC = 10
        const val VIEW_TYPE_EVENTS = 11
        const val VIEW_TYPE_BASIC_INFO = 12
        const val VIEW_TYPE_TRIP_START_INFO = 13
        const val VIEW_TYPE_TRIP_START_LOCATION = 14
        const val VIEW_TYPE_TRIP_END_INFO = 15
        const val VIEW_TYPE_TRIP_END_LOCATION = 16
        const val VIEW_TYPE_TRIP_END_PARKING_TIME = 17
    }
}

package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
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
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngine
import at.talvenex.subappconnectedcar.myvehicles.ActivityLifecycleAwarePresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.shared.TripHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view.TripDetailSectionView
import javax.inject.Inject

class TripDetailsViewPresenterImpl : GenericViewPresenter<StackContainerLayout>(),
    TripDetailsViewPresenter,
    ActivityLifecycleAwarePresenter,
    StackContainerLayout.RefreshListener,
    StackViewDataSource,
    StackViewDelegate,
    SetTripDriverCallback,
    RemoveTripDriverCallback,
    SetTripCategoryCallback,
    RemoveTripCategoryCallback,
    SetTripNoteCallback,
    RemoveTripNoteCallback,
    FetchRefuelEventCallback,
    DeviceInformationEngine.FetchVehicleStateCallback,
    FetchCategoriesCallback,
    DriversEngine.FetchDriversCallback,
    SetTripRefuelEventCallback,
    RemoveTripRefuelEventCallback,
    FetchTripEventsCallback,
    FetchTripDtcsCallback {

    companion object

    @Inject
    lateinit var applicationContext: Context

    var trip: Trip? = null

    /**
     * Each entry describes one row of the stack; only first is read here, as the section type code
     * that onSectionViewCreated switches on. The row index passed in must be below the list size,
     * or the lookup throws IndexOutOfBoundsException.
     */
    private val informationSections = ArrayList<Pair<Int, Int>>()

    // Fills in a section view of the trip detail list: its titles, subtitles, colours,
    // dividers and click handlers, depending on the section type and the loaded trip.
    // Sections without data are collapsed to zero height.
    override fun onSectionViewCreated(view: View, section: Int) {
        if (view is TripDetailSectionView) {
            // Height goes back to WRAP_CONTENT first, so a view collapsed to zero height for an
            // earlier empty section shows again when reused for one with data.
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Titles, subtitles, colours, divider and listeners are all cleared before the
            // per-type setup. Otherwise values from an earlier configuration of the same view (a
            // delete listener, a blue subtitle) would carry over to a section that doesn't set
            // them.
            view.setSectionTitle("")
            view.setLeftSubtitle("", true)
            view.setOnLeftSubtitleClickListener(null)
            view.setLeftSubtitleTextColor(view.context.resources.getColor(R.color.connectedcar__triplog_section_subtitle_color))
            view.setShowSubtitlesDivider(false)
            view.setRightSubtitle("", true)
            view.setOnRightSubtitleClickListener(null)
            view.setRightSubtitleTextColor(view.context.resources.getColor(R.color.connectedcar__triplog_section_subtitle_color))
            // Types 3, 5, 7 and 9 are always collapsed. Type 14 and any code not listed here keep
            // only the cleared defaults above.
            when (informationSections[section].first) {
                0 -> {
                    view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_summary))
                    view.setShowRightSubtitle(true)
                    view.setRightSubtitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_summary_subtitle), true)
                }
                1 -> {
                    view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_eco_score))
                    view.setShowRightSubtitle(true)
                    view.setRightSubtitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_eco_score_question), true)
                    view.setRightSubtitleTextColor(applicationContext.resources.getColor(R.color.nice_blue))
                    view.setOnRightSubtitleClickListener(EcoScoreQuestionClickListener(this@TripDetailsViewPresenterImpl))
                }
                2 -> {
                    // Copied into a local because trip is a mutable property and can't be smart
                    // cast. The copy also keeps one snapshot for the whole check.
                    val localTrip = trip
                    // With no trip, or no category set, the row collapses to zero height instead
                    // of showing change and delete actions for nothing.
                    if (localTrip == null || localTrip.tagId == null) {
                        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                    } else {
                        view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_category))
                        view.setShowLeftSubtitle(true)
                        view.setLeftSubtitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_change), true)
                        view.setLeftSubtitleTextColor(applicationContext.resources.getColor(R.color.nice_blue))
                        view.setShowSubtitlesDivider(true)
                        view.setShowRightSubtitle(true)
                        view.setRightSubtitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_delete), true)
                        view.setRightSubtitleTextColor(applicationContext.resources.getColor(R.color.smartconnect__delete_action_color))
                        view.setOnLeftSubtitleClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                handleCategoriesUpdateAndShowBottomSheet()
                            }
                        })
                        view.setOnRightSubtitleClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                removeTripTag()
                            }
                        })
                    }
                }
                3 -> {
                    view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                }
                4 -> {
                    val localTrip = trip
                    // Same rule as the category row: the driver row shows only while the trip has
                    // a driverId.
                    if (localTrip == null || localTrip.driverId == null) {
                        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                    } else {
                        view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_driver))
                        view.setShowLeftSubtitle(true)
                        view.setLeftSubtitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_change), true)
                        view.setLeftSubtitleTextColor(applicationContext.resources.getColor(R.color.nice_blue))
                        view.setShowSubtitlesDivider(true)
                        view.setShowRightSubtitle(true)
                        view.setRightSubtitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_delete), true)
                        view.setRightSubtitleTextColor(applicationContext.resources.getColor(R.color.smartconnect__delete_action_color))
                        view.setOnLeftSubtitleClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                handleDriversUpdateAndShowBottomSheet()
                            }
                        })
                        view.setOnRightSubtitleClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                removeTripDriver()
                            }
                        })
                    }
                }
                5 -> {
                    view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                }
                6 -> {
                    val localTrip = trip
                    // The refuel event is read once, so the non-null value checked below is the
                    // same one handed to the edit listener, even if trip changes later.
                    val refuelEvent = localTrip?.refuelEvent
                    if (localTrip == null || refuelEvent == null) {
                        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                    } else {
                        view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_refuel_event))
                        view.setShowLeftSubtitle(true)
                        view.setLeftSubtitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_edit), true)
                        view.setLeftSubtitleTextColor(applicationContext.resources.getColor(R.color.nice_blue))
                        view.setShowSubtitlesDivider(true)
                        view.setShowRightSubtitle(true)
                        view.setRightSubtitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_delete), true)
                        view.setRightSubtitleTextColor(applicationContext.resources.getColor(R.color.smartconnect__delete_action_color))
                        // Unlike the other rows, the edit listener gets the event and the view at
                        // setup time. A later change to trip reaches it only when this section is
                        // configured again.
                        view.setOnLeftSubtitleClickListener(RefuelEventEditClickListener(refuelEvent, this@TripDetailsViewPresenterImpl, view))
                        view.setOnRightSubtitleClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                removeRefuelEvent()
                            }
                        })
                    }
                }
                7 -> {
                    view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                }
                8 -> {
                    val localTrip = trip
                    // The note row is collapsed while the trip has no note, so editing starts from
                    // the note action sheet only when a note exists.
                    if (localTrip == null || localTrip.note == null) {
                        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                    } else {
                        view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_note))
                        view.setShowLeftSubtitle(true)
                        view.setLeftSubtitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_edit), true)
                        view.setLeftSubtitleTextColor(applicationContext.resources.getColor(R.color.nice_blue))
                        view.setShowSubtitlesDivider(true)
                        view.setShowRightSubtitle(true)
                        view.setRightSubtitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_delete), true)
                        view.setRightSubtitleTextColor(applicationContext.resources.getColor(R.color.smartconnect__delete_action_color))
                        view.setOnLeftSubtitleClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                showTripNoteActionSheet()
                            }
                        })
                        view.setOnRightSubtitleClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                removeTripNote()
                            }
                        })
                    }
                }
                9 -> {
                    view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                }
                10 -> {
                    view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_error_codes))
                    view.setShowRightSubtitle(true)
                    // Shows 0 when there is no trip or no DTC list. String.format uses the default
                    // locale for the digits.
                    view.setRightSubtitle(String.format("%d", trip?.dtcs?.size ?: 0), true)
                }
                11 -> {
                    view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_events))
                    val tripEvents = trip?.events
                    var eventsCount = 0
                    if (tripEvents != null) {
                        // Only events whose type has a non-empty description are counted, so types
                        // the app can't describe don't inflate the number. getEventDescription
                        // runs once per event here.
                        var filteredTripEvents = tripEvents.filter {
                            !TripHelper.getEventDescription(applicationContext, it.type).isNullOrEmpty()
                        }
                        // One representative per type. Its type is then used to count every event
                        // of that type in the unfiltered list. Example: types A, A, B, C with no
                        // description for C gives distinct A and B, so the count is 2 + 1 = 3. The
                        // result equals the number of events with a described type.
                        filteredTripEvents = filteredTripEvents.distinctBy { it.type }
                        // Count all events of each kind that has a description.
                        filteredTripEvents.forEach { distinctTripEvent ->
                            eventsCount += tripEvents.count { tripEvent -> tripEvent.type == distinctTripEvent.type }
                        }
                    }
                    view.setShowRightSubtitle(true)
                    // Always shown, so a trip without events reads 0 rather than hiding the count.
                    view.setRightSubtitle(String.format("%d", eventsCount), true)
                }
                12 -> {
                    view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_basic_info))
                    view.setShowRightSubtitle(true)
                    // The basic-info row shows its right subtitle with an empty text, so nothing
                    // appears on the right.
                    view.setRightSubtitle("", true)
                }
                13 -> {
                    view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_start_info))
                    view.setShowRightSubtitle(true)
                    view.setRightSubtitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_start), true)
                }
                15 -> {
                    view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_end_info))
                    view.setShowRightSubtitle(true)
                    view.setRightSubtitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_end), true)
                }
            }
        }
    }

}

package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail

import android.content.Context
import android.graphics.Color
import android.view.View
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.category.FetchCategoriesCallback
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngine
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngineImpl
import at.talvenex.subappconnectedcar.backend.drivers.models.Driver
import at.talvenex.subappconnectedcar.backend.personalzones.PersonalZonesEngineImpl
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
import at.talvenex.subappconnectedcar.backend.trip.model.TripEvent
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngine
import at.talvenex.subappconnectedcar.myvehicles.ActivityLifecycleAwarePresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.ConnectedCarIconHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views.SettingsLeftIconItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.shared.TripHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.shared.view.EcoScoreItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view.AddNewItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view.NoteItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view.SummaryItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view.TripDetailItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view.TripStartEndLocationItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TagDrawable
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TripTagIconHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.dtc.DTCFragment
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils
import java.util.ArrayList
import javax.inject.Inject
import kotlin.math.roundToInt

// Presenter of the trip detail list. onItemViewCreated fills the item views (locations, basic info,
// eco score, category, driver, refuel, note, DTCs, events, trip start/end and parking time).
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


    /**
     * The view type ids must stay distinct, because the when dispatch below matches on them.
     */
    companion object {

        // Item view types
        private val VIEW_TYPE_TRIPDETAIL_ITEMVIEW_TYPE = 0
        private val VIEW_TYPE_TRIPDETAIL_ECOSCORE_ITEMVIEW_TYPE = 1
        private val VIEW_TYPE_TRIPDETAIL_CATEGORY_ITEMVIEW_TYPE = 2
        private val VIEW_TYPE_TRIPDETAIL_ADD_CATEGORY_ITEMVIEW_TYPE = 3
        private val VIEW_TYPE_TRIPDETAIL_DRIVER_ITEMVIEW_TYPE = 4
        private val VIEW_TYPE_TRIPDETAIL_ADD_DRIVER_ITEMVIEW_TYPE = 5
        private val VIEW_TYPE_TRIPDETAIL_REFUEL_ITEMVIEW_TYPE = 6
        private val VIEW_TYPE_TRIPDETAIL_ADD_REFUEL_ITEMVIEW_TYPE = 7
        private val VIEW_TYPE_TRIPDETAIL_NOTE_ITEMVIEW_TYPE = 8
        private val VIEW_TYPE_TRIPDETAIL_ADD_NOTE_ITEMVIEW_TYPE = 9
        private val VIEW_TYPE_TRIPDETAIL_DTC_ITEMVIEW_TYPE = 10
        private val VIEW_TYPE_TRIPDETAIL_EVENT_ITEMVIEW_TYPE = 11
        private val VIEW_TYPE_TRIPDETAIL_BASIC_INFO_ITEMVIEW_TYPE = 12
        private val VIEW_TYPE_TRIPDETAIL_TRIP_START_ITEMVIEW_TYPE = 13
        private val VIEW_TYPE_TRIPDETAIL_START_LOCATION_ITEMVIEW_TYPE = 14
        private val VIEW_TYPE_TRIPDETAIL_TRIP_END_ITEMVIEW_TYPE = 15
        private val VIEW_TYPE_TRIPDETAIL_END_LOCATION_ITEMVIEW_TYPE = 16
        private val VIEW_TYPE_PARKING_TIME_ITEMVIEW_TYPE = 17
    }

    // Properties
    @Inject
    lateinit var applicationContext: Context
    /**
     * Null until a parking-time row has been bound. After that it holds the last view bound with
     * that type.
     */
    private var parkingTimeItemView: TripDetailItemView? = null
    /**
     * While this is null, every row shows its placeholder or default text.
     */
    private var trip: Trip? = null

    /**
     * Section 0, items 1 to 4, are matched by position and view class before viewType is checked.
     * A matching view there never reaches the viewType dispatch below. If the class does not
     * match, the item falls through to the dispatch.
     */
    override fun onItemViewCreated(view: View, viewType: Int, section: Int, item: Int) {
        // Show start location details
        if (section == 0 && item == 1 && view is TripStartEndLocationItemView) {
            // Set start title
            view.setTitle(applicationContext.resources.getString(R.string.smartconnect__start))

            // Show pin icon
            view.setIconVisibility(true)
            view.setIcon(R.drawable.smartconnect__tripdetail_start_location_icon)

            // Remember default text
            var locationString = applicationContext.resources.getString(R.string.unknown_address)

            if (trip != null) {
                // Try to show personal zone name
                val startPersonalZoneId = trip!!.startPersonalZoneId
                if (startPersonalZoneId != null) {
                    val personalZone = PersonalZonesEngineImpl.getPersonalZone(startPersonalZoneId)
                    if (personalZone != null) {
                        // Set personal zone name
                        locationString = personalZone.name

                        // Show subtitle
                        view.setSubtitleVisibility(true)

                        // Hide action button
                        view.setActionButtonVisibility(false)

                        // Update view
                        view.setSubtitle(locationString)

                        // This returns from the whole method, so the address fallback below is
                        // skipped once a personal zone name is found.
                        return
                    }
                }

                // Try to show street and zip code
                if (trip!!.startAddress != null) {
                    val subString = trip!!.startAddress!!.addressWithoutCountry
                    if (subString != null) {
                        locationString = subString
                    }
                }
            }

            // Show subtitle
            view.setSubtitleVisibility(true)

            // Hide action button
            view.setActionButtonVisibility(false)

            // Update view
            view.setSubtitle(locationString)
        } else if (section == 0 && item == 2 && view is TripStartEndLocationItemView) {
            // Set destination title
            view.setTitle(applicationContext.resources.getString(R.string.smartconnect__destination))

            // Show pin icon
            view.setIconVisibility(true)
            view.setIcon(R.drawable.smartconnect__tripdetail_destination_icon)

            // Remember default text
            var locationString = applicationContext.resources.getString(R.string.unknown_address)

            if (trip != null) {
                // Try to show personal zone name
                val endPersonalZoneId = trip!!.endPersonalZoneId
                if (endPersonalZoneId != null) {
                    val personalZone = PersonalZonesEngineImpl.getPersonalZone(endPersonalZoneId)
                    if (personalZone != null) {
                        // Set personal zone name
                        locationString = personalZone.name

                        // Show subtitle
                        view.setSubtitleVisibility(true)

                        // Hide action button
                        view.setActionButtonVisibility(false)

                        // Update view
                        view.setSubtitle(locationString)

                        // Same early exit as for the start row: a known personal zone wins over
                        // the end address.
                        return
                    }
                }

                // Try to show street and zip code
                if (trip!!.endAddress != null) {
                    val subString = trip!!.endAddress!!.addressWithoutCountry
                    if (subString != null) {
                        locationString = subString
                    }
                }
            }

            // Show subtitle
            view.setSubtitleVisibility(true)

            // Hide action button
            view.setActionButtonVisibility(false)

            // Update view
            view.setSubtitle(locationString)
        } else if (section == 0 && item == 3 && view is TripDetailItemView) {
            // Set trip duration
            view.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_basic_info_trip_duration))

            // Try to show duration
            val legalRequirements = trip != null
            // The formatted start-to-end range is requested only when a trip is set. Otherwise, or
            // when the formatter returns null, "---" is shown.
            val tripTimes = if (legalRequirements) SmartConnectUtils.getFromToFormatted(trip!!.startTimestamp, trip!!.endTimestamp) else null

            view.setSubtitle(if (legalRequirements && tripTimes != null) tripTimes else "---")

            // Show time icon
            view.setIconVisibility(true)
            view.setIcon(R.drawable.smartconnect__tripdetail_time_icon)

            // Hide divider
            view.setDividerVisibility(false)
        } else if (section == 0 && item == 4 && view is TripDetailItemView) {
            // Set trip distance
            view.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_basic_info_trip_distance))

            // "---" is shown when the trip or its distance is missing, or when the formatter
            // returns null.
            val formattedDistance = if (trip != null && trip!!.distance != null) SmartConnectUtils.getTripFormattedDistanceInKm(trip!!.distance!!) else null
            view.setSubtitle(if (formattedDistance != null) formattedDistance else "---")

            // Show distance icon
            view.setIconVisibility(true)
            view.setIcon(R.drawable.smartconnect__tripdetail_polyline_icon)

            // Show divider
            view.setDividerVisibility(true)
        } else {
            // Every item not caught by the section-0 checks is filled by its view type. A view
            // whose class does not fit its type's branch is left unchanged.
            when (viewType) {
                // Prepare map view
                VIEW_TYPE_TRIPDETAIL_ITEMVIEW_TYPE -> if (item == 0) {
                    if (view is SummaryItemView) {
                        updateMapView()
                    }
                }

                // Update score values
                VIEW_TYPE_TRIPDETAIL_ECOSCORE_ITEMVIEW_TYPE -> if (view is EcoScoreItemView) {
                    // All five scores come from the same trip score object and are null together
                    // when the trip or its score is missing.
                    val averageScore = if (trip != null && trip?.score != null) trip!!.score!!.ecoScore else null
                    val accelerationScore = if (trip != null && trip?.score != null) trip!!.score!!.accelerationScore else null
                    val brakingScore = if (trip != null && trip?.score != null) trip!!.score!!.brakingScore else null
                    val speedingScore = if (trip != null && trip?.score != null) trip!!.score!!.speedingScore else null
                    val idlingScore = if (trip != null && trip?.score != null) trip!!.score!!.idlingScore else null

                    var values = ArrayList<Pair<Float, Int>>()
                    // Only a score of exactly 100 gets the highlighted icon, so 99 is drawn the
                    // same as any lower score.
                    val isGreatScore: (Int) -> Boolean = { score -> score == 100 }

                    var color = applicationContext.resources.getColor(R.color.smartconnect__eco_score_acceleration_color)
                    if (accelerationScore != null) {
                        view.setAccelerationScoreValue(String.format("%d", accelerationScore!!))
                        view.updateAccelerationScoreIcon(color, isGreatScore(accelerationScore!!))
                        // Each present sub-score becomes one chart segment, scaled by its weight
                        // (acceleration 1.3, braking 0.8, speeding 1.1, idling 0.8; the weights
                        // add up to 4.0). For example, scores 80, 90, 70 and 100 give segments
                        // 104, 72, 77 and 80, and four scores of 100 give a total of 400. A
                        // missing score adds no segment, so the list can hold fewer than four
                        // entries.
                        values.add(Pair(1.3f * accelerationScore!!, color))
                    } else {
                        view.setAccelerationScoreValue("-")
                        view.updateAccelerationScoreIcon(color, false)
                    }

                    color = applicationContext.resources.getColor(R.color.smartconnect__eco_score_braking_color)
                    if (brakingScore != null) {
                        view.setBrakesScoreValue(String.format("%d", brakingScore!!))
                        view.updateBrakingScoreIcon(color, isGreatScore(brakingScore!!))
                        values.add(Pair(.8f * brakingScore!!, color))
                    } else {
                        view.setBrakesScoreValue("-")
                        view.updateBrakingScoreIcon(color, false)
                    }

                    color = applicationContext.resources.getColor(R.color.smartconnect__eco_score_speeding_color)
                    if (speedingScore != null) {
                        view.setSpeedingScoreValue(String.format("%d", speedingScore!!))
                        view.updateSpeedingScoreIcon(color, isGreatScore(speedingScore!!))
                        values.add(Pair(1.1f * speedingScore!!, color))
                    } else {
                        view.setSpeedingScoreValue("-")
                        view.updateSpeedingScoreIcon(color, false)
                    }

                    color = applicationContext.resources.getColor(R.color.smartconnect__eco_score_idling_color)
                    if (idlingScore != null) {
                        view.setIdlingScoreValue(String.format("%d", idlingScore!!))
                        view.updateIdlingScoreIcon(color, isGreatScore(idlingScore!!))
                        values.add(Pair(.8f * idlingScore!!, color))
                    } else {
                        view.setIdlingScoreValue("-")
                        view.updateIdlingScoreIcon(color, false)
                    }

                    val chartStrokeWidth = applicationContext.resources.getDimension(R.dimen.smartconnect__tripdetail_eco_score_stroke_width)
                    // The chart gets the weighted segments only when the overall eco score is
                    // present. Without it the chart is drawn empty, even if some sub-scores were
                    // shown as numbers above.
                    if (averageScore != null) {
                        view.setAverageEcoScoreValue(String.format("%d", averageScore!!))
                        view.updateEcoScoreChart(values, chartStrokeWidth)
                    } else {
                        view.setAverageEcoScoreValue("-")
                        // A fresh empty list clears the chart when there is no overall score.
                        view.updateEcoScoreChart(ArrayList(), chartStrokeWidth)
                    }
                }

                // Update category items
                VIEW_TYPE_TRIPDETAIL_CATEGORY_ITEMVIEW_TYPE -> if (view is SettingsLeftIconItemView) {
                    val leftIconView = view as SettingsLeftIconItemView

                    leftIconView.invalidateLeftIcon()
                    leftIconView.setDividerVisibility(true)

                    // If there is no trip, the method returns after clearing the icon and turning
                    // the divider on. The title is left as the view already had it.
                    if (trip == null) {
                        return
                    }

                    // An unknown or missing tagId gives no category, and the row keeps only the
                    // cleared icon.
                    val category = if (trip!!.tagId != null) CategoryEngineImpl.getCategory(trip!!.tagId!!) else null
                    if (category == null) {
                        return
                    }

                    var color: Int
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // read. In that case the default tag color is used instead.
                    try {
                        color = Color.parseColor(category!!.color)
                    } catch (e: IllegalArgumentException) {
                        color = view.context.resources.getColor(R.color.connectedcar__tag_default_color)
                    }

                    var secondColor: Int
                    // A null result from mapGradientColor means there is no gradient for this
                    // color, so the default second color is used.
                    val gradientColors = SmartConnectUtils.mapGradientColor(category!!.color)
                    if (gradientColors != null) {
                        secondColor = Color.parseColor(gradientColors)
                    } else {
                        secondColor = view.context.resources.getColor(R.color.connectedcar__tag_default_second_color)
                    }

                    val iconDrawable = TripTagIconHelper.getInstance().getDrawableByTagIconName(category!!.iconName, applicationContext)
                    // The tag drawable combines both colors with the category icon and sits on a
                    // transparent layer background.
                    val iconIconDrawable = TagDrawable(view.resources, color, secondColor, iconDrawable)
                    val backgroundColor = view.resources.getColor(android.R.color.transparent)

                    leftIconView.setLeftIconShadowVisibility(View.VISIBLE)
                    leftIconView.setImageDrawable(ConnectedCarIconHelper.createLayerDrawable(
                            iconIconDrawable,
                            backgroundColor,
                            1))

                    leftIconView.setTitle(category!!.name)
                }

                // Add category item
                VIEW_TYPE_TRIPDETAIL_ADD_CATEGORY_ITEMVIEW_TYPE -> if (view is AddNewItemView) {
                    val addItemView = view as AddNewItemView

                    addItemView.title = addItemView.resources.getString(R.string.smartconnect__trip_detail_section_add_category)
                    addItemView.setOnClickListener { view -> handleCategoriesUpdateAndShowBottomSheet() }
                }

                // Update driver items
                VIEW_TYPE_TRIPDETAIL_DRIVER_ITEMVIEW_TYPE -> if (view is SettingsLeftIconItemView) {
                    val leftIconView = view as SettingsLeftIconItemView

                    leftIconView.invalidateLeftIcon()
                    leftIconView.setDividerVisibility(true)

                    if (trip == null) {
                        return
                    }

                    var driver: Driver? = null
                    if (trip!!.driverId != null) {
                        // This is a linear search by id over the drivers the engine currently
                        // holds, and the first match wins. If nothing matches, the method returns
                        // with the icon cleared and no title set.
                        for (driverIteration in DriversEngineImpl.getDrivers()) {
                            if (driverIteration.id == trip!!.driverId) {
                                driver = driverIteration
                                break
                            }
                        }
                    }

                    if (driver == null) {
                        return
                    }

                    // The title is first name and last name joined by a single space.
                    leftIconView.setTitle(driver!!.firstname + " " + driver!!.lastname)

                    val color = Color.parseColor(driver!!.color)
                    var secondColor: Int
                    val gradientColors = SmartConnectUtils.mapGradientColor(driver!!.color)
                    if (gradientColors != null) {
                        secondColor = Color.parseColor(gradientColors)
                    } else {
                        secondColor = view.context.resources.getColor(R.color.connectedcar__tag_default_second_color)
                    }

                    leftIconView.setLeftIconBackground(color, secondColor)
                    leftIconView.setLeftIconFirstChar(driver!!.initial)
                }

                // Add driver item
                VIEW_TYPE_TRIPDETAIL_ADD_DRIVER_ITEMVIEW_TYPE -> if (view is AddNewItemView) {
                    val addItemView = view as AddNewItemView

                    addItemView.title = addItemView.resources.getString(R.string.smartconnect__trip_detail_section_add_driver)
                    addItemView.setOnClickListener { view -> handleDriversUpdateAndShowBottomSheet() }
                }

                // Update refuel items
                VIEW_TYPE_TRIPDETAIL_REFUEL_ITEMVIEW_TYPE -> if (view is TripDetailItemView) {
                    // Refuel rows are fixed by position: 0 is litres, 1 is price per litre, 2 is
                    // total price, 3 is distance since the last refuel and 4 is average
                    // consumption. Each row shows "---" when its value is missing.
                    var icon: Int
                    var title: String
                    var dividerVisibility: Boolean
                    var subtitle: String? = "---"

                    when (item) {
                        0 -> {
                            // Fuel tank
                            icon = R.drawable.smartconnect__fuel_list_icon
                            title = applicationContext.resources.getString(R.string.smartconnect__trip_detail_fuel_tank)
                            dividerVisibility = false

                            // Show litres
                            if (trip != null && trip!!.refuelEvent != null && trip!!.refuelEvent!!.litres != null) {
                                // String.format uses the default locale, so the decimal separator
                                // follows the device. For example, 42.5 becomes "42.50 l" or
                                // "42,50 l".
                                subtitle = String.format("%.2f l", trip!!.refuelEvent!!.litres)
                            }
                        }

                        1 -> {
                            // Cost per liter
                            icon = R.drawable.smartconnect__fuel_cost_per_liter
                            title = applicationContext.resources.getString(R.string.smartconnect__trip_detail_fuel_cost_per_liter)
                            dividerVisibility = false

                            // Show price per litre
                            if (trip != null && trip!!.refuelEvent != null && trip!!.refuelEvent!!.mPriceLitre != null) {
                                // The price is rounded to two decimals, for example 1.459 becomes
                                // "€ 1.46".
                                subtitle = String.format("€ %.2f", trip!!.refuelEvent!!.mPriceLitre)
                            }
                        }

                        2 -> {
                            // Total cost
                            icon = R.drawable.smartconnect__fuel_total_cost
                            title = applicationContext.resources.getString(R.string.smartconnect__trip_detail_fuel_total_cost)
                            dividerVisibility = false

                            // Show total price
                            if (trip != null && trip!!.refuelEvent != null && trip!!.refuelEvent!!.mPriceTotal != null) {
                                subtitle = String.format("€ %.2f", trip!!.refuelEvent!!.mPriceTotal)
                            }
                        }

                        3 -> {
                            // Distance since last refuel
                            icon = R.drawable.smartconnect__fuel_distance_since_last_refuel
                            title = applicationContext.resources.getString(R.string.smartconnect__trip_detail_fuel_distance_since_last_refuel)
                            dividerVisibility = false

                            // Show kmTotal since last refuel
                            if (trip != null && trip!!.refuelEvent != null && trip!!.refuelEvent!!.mKMDrivenSinceLastRefuel != null) {
                                subtitle = String.format("%.2f km", trip!!.refuelEvent!!.mKMDrivenSinceLastRefuel)
                            }
                        }

                        4 -> {
                            // Fuel consumption since last refuel
                            icon = R.drawable.smartconnect__fuel_consumption_since_last_refuel
                            title = applicationContext.resources.getString(R.string.smartconnect__trip_detail_fuel_consumption_since_last_refuel)
                            // Item 4 is the last refuel row, so only it gets a divider.
                            dividerVisibility = true

                            // Show average consumption
                            if (trip != null && trip!!.refuelEvent != null && trip!!.refuelEvent!!.mAvgConsumptionSinceLastRefuel != null) {
                                subtitle = String.format("%.2f l/100 km", trip!!.refuelEvent!!.mAvgConsumptionSinceLastRefuel)
                            }
                        }

                        else -> {
                            // Item positions outside 0 to 4 get no icon and placeholder texts.
                            icon = 0
                            title = "---"
                            subtitle = "---"
                            dividerVisibility = false
                        }
                    }

                    // Set items to view
                    val refuelItemView = view as TripDetailItemView
                    refuelItemView.setIcon(icon)
                    refuelItemView.setTitle(title)
                    refuelItemView.setSubtitle(subtitle)
                    refuelItemView.setDividerVisibility(dividerVisibility)
                }

                // Add refuel event item
                VIEW_TYPE_TRIPDETAIL_ADD_REFUEL_ITEMVIEW_TYPE -> if (view is AddNewItemView) {
                    val addItemView = view as AddNewItemView

                    addItemView.title = addItemView.resources.getString(R.string.smartconnect__trip_detail_section_add_refuel_event)
                    addItemView.setOnClickListener { view -> showRefuelEventActionSheet(20.0, 20.0) }
                }

                // Update note items
                VIEW_TYPE_TRIPDETAIL_NOTE_ITEMVIEW_TYPE -> if (view is NoteItemView) {
                    // "---" stands in when the trip, its note or the note text is missing.
                    var noteContent = "---"
                    if (trip != null && trip!!.note != null && trip!!.note!!.text != null) {
                        noteContent = trip!!.note!!.text!!
                    }

                    val noteItemView = view as NoteItemView
                    noteItemView.setIcon(R.drawable.smartconnect__note_list_icon)
                    noteItemView.setNoteContent(noteContent)
                }

                // Add note item
                VIEW_TYPE_TRIPDETAIL_ADD_NOTE_ITEMVIEW_TYPE -> if (view is AddNewItemView) {
                    val addItemView = view as AddNewItemView

                    addItemView.title = addItemView.resources.getString(R.string.smartconnect__trip_detail_section_add_note)
                    addItemView.setOnClickListener { view -> showTripNoteActionSheet() }
                }

                // Update DTC items
                VIEW_TYPE_TRIPDETAIL_DTC_ITEMVIEW_TYPE -> if (view is TripDetailItemView) {
                    val dtcs = if (trip != null) trip!!.dtcs else null

                    // Only the last DTC row gets a divider.
                    val isLast = dtcs != null && item == dtcs!!.size - 1
                    // dtc stays null when the trip or its DTC list is missing. The row then shows
                    // placeholders, and the click handler ignores taps.
                    val dtc = if (dtcs != null && dtcs!!.size >= item) dtcs!![item] else null

                    // Update view
                    val dtcItemView = view as TripDetailItemView
                    dtcItemView.setIcon(R.drawable.smartconnect__dtc_list_icon)

                    // Prepare values
                    val title = dtc?.description ?: "---"
                    val subtitle = dtc?.code ?: "---"

                    // Set values to view
                    dtcItemView.setTitle(title)
                    dtcItemView.setSubtitle(subtitle)
                    dtcItemView.setDividerVisibility(isLast)

                    // Handle click event
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Verify existence of DTC
                            val capturedDtc = dtc
                            if (capturedDtc == null) {
                                return
                            }

                            // Navigate to DTC detail screen
                            navigationController.setContentFragment(ContentFragmentInfoImpl(
                                    "DTC_FRAGMENT_TAG",
                                    DTCFragment.DTCFragmentNavigationControllerDelegate(capturedDtc) as NavigationControllerDelegate,
                                    true,
                                    SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight))
                        }
                    })
                }

                // Update event items
                VIEW_TYPE_TRIPDETAIL_EVENT_ITEMVIEW_TYPE -> if (view is TripDetailItemView) {
                    val eventList = if (trip != null) trip!!.events else null

                    var groupedEventList: List<TripEvent>? = null
                    if (eventList != null) {
                        // One entry per described event type, sorted by occurrence count
                        groupedEventList = eventList
                                .filter { event -> !TripHelper.getEventDescription(applicationContext, event.type).isNullOrEmpty() }
                                .distinctBy { event -> event.type }
                                .sortedByDescending { event -> eventList.count { it.type == event.type } }
                    }


                    // Show placeholders when there are no events
                    if (groupedEventList == null) {
                        // Update view
                        val eventsItemView = view as TripDetailItemView
                        eventsItemView.setIcon(0)
                        eventsItemView.setTitle("---")
                        eventsItemView.setSubtitle("---")
                        eventsItemView.setDividerVisibility(true)

                        return
                    }

                    // Prepare values
                    val eventTypeAtIndex = groupedEventList!![item].type
                    val eventDescription = TripHelper.getEventDescription(applicationContext, eventTypeAtIndex)
                    var eventTitle = if (eventDescription != null) eventDescription else "---"
                    var eventCount = 0
                    // The count runs over the unfiltered list, so every event of this type is
                    // counted, not just the one kept by distinctBy.
                    for (event in eventList!!) {
                        if (event.type == eventTypeAtIndex) {
                            eventCount++
                        }
                    }
                    val eventSubtitle = Integer.toString(eventCount)
                    val eventIcon = TripHelper.getEventListIcon(eventTypeAtIndex)
                    // Only the last grouped event row gets a divider.
                    val eventDividerVisibility = item == groupedEventList!!.size - 1

                    // Update view
                    val eventsItemView = view as TripDetailItemView
                    eventsItemView.setIcon(eventIcon)
                    eventsItemView.setTitle(eventTitle)
                    eventsItemView.setSubtitle(eventSubtitle)
                    eventsItemView.setDividerVisibility(eventDividerVisibility)
                }

                // Update basic information items
                VIEW_TYPE_TRIPDETAIL_BASIC_INFO_ITEMVIEW_TYPE -> if (view is TripDetailItemView) {
                    // Update view
                    val basicInfoItemView = view as TripDetailItemView
                    // Icon and divider are reset for every basic-info item, and only item 9 turns
                    // the divider back on.
                    basicInfoItemView.setIconVisibility(false)
                    basicInfoItemView.setDividerVisibility(false)

                    // Set items to view
                    when (item) {
                        0 -> {
                            // Set average speed

                            basicInfoItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_basic_info_trip_speed))

                            var tripAverageSpeed = "---"
                            if (trip != null && trip!!.averageSpeed != null) {
                                val averageSpeed = trip!!.averageSpeed!!.toDouble()

                                // Whole values drop the decimals. For example, 50.0 gives "50
                                // km/h" and 50.25 gives "50.25 km/h".
                                if (averageSpeed == averageSpeed.toInt().toDouble()) {
                                    tripAverageSpeed = String.format("%d km/h", averageSpeed.toInt())
                                } else {
                                    tripAverageSpeed = String.format("%.2f km/h", averageSpeed)
                                }
                            }

                            basicInfoItemView.setSubtitle(tripAverageSpeed)
                        }

                        1 -> {
                            // Set average fuel consumption

                            basicInfoItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_basic_info_trip_average_fuel_cost))

                            var averageFuelConsumption = "---"
                            if (trip != null && trip!!.fuel != null && trip!!.fuel!!.averageFuelConsumption != null) {
                                averageFuelConsumption = String.format("%.2f l/100km", trip!!.fuel!!.averageFuelConsumption)
                            }

                            basicInfoItemView.setSubtitle(averageFuelConsumption)
                        }

                        2 -> {
                            // Set rpm per minute

                            basicInfoItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_basic_info_trip_rpm_per_minute))

                            var averageCrankRpm = "---"
                            if (trip != null && trip!!.averageRpm != null) {
                                // roundToInt rounds half up, so 2450.5 becomes "2451 U/min".
                                averageCrankRpm = String.format("%d U/min", trip!!.averageRpm!!.roundToInt())
                            }

                            basicInfoItemView.setSubtitle(averageCrankRpm)
                        }

                        3 -> {
                            // Set emission

                            basicInfoItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_basic_info_emission))

                            var averageEmission = "---"
                            if (trip != null && trip!!.fuel != null && trip!!.fuel!!.emissions != null) {
                                averageEmission = String.format("%.1f g", trip!!.fuel!!.emissions)
                            }

                            basicInfoItemView.setSubtitle(averageEmission)
                        }

                        4 -> {
                            // Set trip duration

                            basicInfoItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_basic_info_trip_duration))

                            var duration = "---"
                            if (trip != null && trip!!.duration != null) {
                                // A null result from the duration formatter keeps "---".
                                val tripFormattedDuration = SmartConnectUtils.getFormattedMinutesHoursOrHourMinutesDuration(trip!!.duration!!)
                                if (tripFormattedDuration != null) {
                                    duration = tripFormattedDuration
                                }
                            }

                            basicInfoItemView.setSubtitle(duration)
                        }

                        5 -> {
                            // Set trip distance

                            basicInfoItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_basic_info_trip_distance))

                            var distance = "---"
                            if (trip != null && trip!!.distance != null) {
                                val tripDistance = SmartConnectUtils.getTripFormattedDistanceInKm(trip!!.distance!!)
                                if (tripDistance != null) {
                                    distance = tripDistance
                                }
                            }

                            basicInfoItemView.setSubtitle(distance)
                        }

                        6 -> {
                            // Set highest rpm

                            basicInfoItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_basic_info_trip_max_rpm))

                            var maxRpm = "---"
                            if (trip != null && trip!!.maxRpm != null) {
                                maxRpm = String.format("%d U/min", trip!!.maxRpm!!.roundToInt())
                            }

                            basicInfoItemView.setSubtitle(maxRpm)
                        }

                        7 -> {
                            // Set highest speed

                            basicInfoItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_basic_info_trip_top_speed))

                            var topSpeed = "---"
                            if (trip != null && trip!!.maximumSpeed != null) {
                                // toInt truncates here, so a top speed of 129.9 shows as "129
                                // km/h". The rpm rows round instead.
                                topSpeed = String.format("%d km/h", trip!!.maximumSpeed!!.toInt())
                            }

                            basicInfoItemView.setSubtitle(topSpeed)
                        }

                        8 -> {
                            // Set trip type

                            basicInfoItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_basic_info_trip_type))
                            // The trip type row always shows the placeholder.
                            basicInfoItemView.setSubtitle("---")
                        }

                        9 -> {
                            // Set trip cost

                            basicInfoItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_basic_info_trip_total_fuel_cost))

                            var totalCost = "---"
                            if (trip != null && trip!!.fuelCost != null) {
                                // The cost is shown with one decimal only, for example 12.34
                                // becomes "€ 12.3".
                                totalCost = String.format("€ %.1f", trip!!.fuelCost)
                            }

                            basicInfoItemView.setSubtitle(totalCost)
                            basicInfoItemView.setDividerVisibility(true)
                        }

                        else -> {

                        }
                    }
                }

                // Update start information items
                VIEW_TYPE_TRIPDETAIL_TRIP_START_ITEMVIEW_TYPE -> if (view is TripDetailItemView) {
                    // Update view
                    val tripStartItemView = view as TripDetailItemView
                    tripStartItemView.setIconVisibility(false)
                    tripStartItemView.setDividerVisibility(false)

                    // Start rows by position: 1 is the time, 2 the date, 3 the odometer, 4 the
                    // fuel level and 5 the parking time before the trip. Other positions keep only
                    // the reset icon and divider.
                    when (item) {
                        5 -> {
                            // Set parking time before the trip
                            tripStartItemView.setDividerVisibility(true)
                            tripStartItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_parking_time_before))

                            var parkingTime: String? = "---"
                            if (trip != null && trip!!.parkingTimeBefore != null) {
                                // The formatter's result is passed on as it is, so a null result
                                // reaches setSubtitle as null, not as "---".
                                parkingTime = SmartConnectUtils.getFormattedMinutesHoursOrHourMinutesDuration(trip!!.parkingTimeBefore!!)
                            }

                            tripStartItemView.setSubtitle(parkingTime)
                        }

                        4 -> {
                            // Set fuel level
                            tripStartItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_fuel))

                            var fuelLevel = "---"
                            if (trip != null && trip!!.fuel != null && trip!!.fuel!!.startFuelLevel != null) {
                                // roundToInt throws IllegalArgumentException for NaN, so a NaN
                                // fuel level falls back to "---".
                                try {
                                    fuelLevel = "${trip!!.fuel!!.startFuelLevel!!.roundToInt()} %"
                                } catch (e: IllegalArgumentException) {
                                    fuelLevel = "---"
                                }
                            }

                            tripStartItemView.setSubtitle(fuelLevel)
                        }

                        3 -> {
                            // Set mileage
                            tripStartItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_kilometers))

                            var mileage = "---"
                            if (trip != null && trip!!.startOdometer != null) {
                                mileage = SmartConnectUtils.getFormattedOdoDistanceInKm(trip!!.startOdometer!!, true)
                            }

                            tripStartItemView.setSubtitle(mileage)
                        }

                        2 -> {
                            // Set trip date
                            tripStartItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_date))

                            var date = "---"
                            if (trip != null && trip!!.startTimestamp != null) {
                                date = SmartConnectUtils.getFormattedTripTimestamp(trip!!.startTimestamp!!)
                            }

                            tripStartItemView.setSubtitle(date)
                        }

                        1 -> {
                            // Set trip time
                            tripStartItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_time))

                            var time = "---"
                            if (trip != null && trip!!.startTimestamp != null) {
                                // The "Uhr" suffix is a fixed literal appended to the formatted
                                // time.
                                time = String.format("%s Uhr", SmartConnectUtils.getTimeFormatted(trip!!.startTimestamp!!))
                            }

                            tripStartItemView.setSubtitle(time)
                        }

                        else -> {

                        }
                    }
                }

                // Update start location information items
                VIEW_TYPE_TRIPDETAIL_START_LOCATION_ITEMVIEW_TYPE -> if (view is TripStartEndLocationItemView && item == 0) {
                    // Set start location information
                    val locationItemView = view as TripStartEndLocationItemView
                    locationItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_place))

                    // Remember default text
                    var startLocationValue = applicationContext.resources.getString(R.string.unknown_address)

                    if (trip != null) {
                        // Try to show personal zone name
                        val startPersonalZoneId = trip!!.startPersonalZoneId
                        // Lookup order is personal zone name, then the address without country,
                        // then the unknown-address text. A zone id with no matching zone still
                        // falls back to the address.
                        if (startPersonalZoneId != null) {
                            val personalZone = PersonalZonesEngineImpl.getPersonalZone(startPersonalZoneId)
                            if (personalZone != null) {
                                // Set personal zone name
                                startLocationValue = personalZone.name
                            } else if (trip!!.startAddress != null) {
                                val startAddressString = trip!!.startAddress!!.addressWithoutCountry
                                if (startAddressString != null) {
                                    startLocationValue = startAddressString
                                }
                            }
                        } else if (trip!!.startAddress != null) {
                            // Try to show street and zip code
                            val startAddressString = trip!!.startAddress!!.addressWithoutCountry
                            if (startAddressString != null) {
                                startLocationValue = startAddressString
                            }
                        }
                    }

                    locationItemView.setSubtitleVisibility(true)
                    locationItemView.setActionButtonVisibility(false)
                    // Unlike the section-0 location rows, these detail rows hide the pin icon.
                    locationItemView.setIconVisibility(false)
                    locationItemView.setSubtitle(startLocationValue)
                }

                // Update end information items
                VIEW_TYPE_TRIPDETAIL_TRIP_END_ITEMVIEW_TYPE -> if (view is TripDetailItemView) {
                    // Update view
                    val tripEndItemView = view as TripDetailItemView
                    tripEndItemView.setIconVisibility(false)
                    tripEndItemView.setDividerVisibility(false)

                    // End rows use the same positions as the start rows but have no parking-time
                    // row at position 5.
                    when (item) {
                        4 -> {
                            // Set fuel level
                            tripEndItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_fuel))

                            var fuelLevel = "---"
                            if (trip != null && trip!!.fuel != null && trip!!.fuel!!.endFuelLevel != null) {
                                // Same NaN guard as for the start fuel level.
                                try {
                                    fuelLevel = "${trip!!.fuel!!.endFuelLevel!!.roundToInt()} %"
                                } catch (e: IllegalArgumentException) {
                                    fuelLevel = "---"
                                }
                            }

                            tripEndItemView.setSubtitle(fuelLevel)
                        }

                        3 -> {
                            // Set mileage
                            tripEndItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_kilometers))

                            var mileage = "---"
                            if (trip != null && trip!!.endOdometer != null) {
                                mileage = SmartConnectUtils.getFormattedOdoDistanceInKm(trip!!.endOdometer!!, true)
                            }

                            tripEndItemView.setSubtitle(mileage)
                        }

                        2 -> {
                            // Set trip date
                            tripEndItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_date))

                            var date = "---"
                            if (trip != null && trip!!.endTimestamp != null) {
                                date = SmartConnectUtils.getFormattedTripTimestamp(trip!!.endTimestamp!!)
                            }

                            tripEndItemView.setSubtitle(date)
                        }

                        1 -> {
                            // Set trip time
                            tripEndItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_time))

                            var time = "---"
                            if (trip != null && trip!!.endTimestamp != null) {
                                time = String.format("%s Uhr", SmartConnectUtils.getTimeFormatted(trip!!.endTimestamp!!))
                            }

                            tripEndItemView.setSubtitle(time)
                        }

                        else -> {

                        }
                    }
                }

                // End location information item
                VIEW_TYPE_TRIPDETAIL_END_LOCATION_ITEMVIEW_TYPE -> if (view is TripStartEndLocationItemView && item == 0) {
                    val locationItemView = view as TripStartEndLocationItemView
                    locationItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_trip_place))

                    // Remember default text
                    var endLocationValue = applicationContext.resources.getString(R.string.unknown_address)

                    if (trip != null) {
                        // Try to show personal zone name
                        val endPersonalZoneId = trip!!.endPersonalZoneId
                        // Same lookup order as the start location: zone name, then the address
                        // without country, then the unknown-address text.
                        if (endPersonalZoneId != null) {
                            val personalZone = PersonalZonesEngineImpl.getPersonalZone(endPersonalZoneId)
                            if (personalZone != null) {
                                // Set personal zone name
                                endLocationValue = personalZone.name
                            } else if (trip!!.endAddress != null) {
                                val endAddressString = trip!!.endAddress!!.addressWithoutCountry
                                if (endAddressString != null) {
                                    endLocationValue = endAddressString
                                }
                            }
                        } else if (trip!!.endAddress != null) {
                            // Try to show street and zip code
                            val endAddressString = trip!!.endAddress!!.addressWithoutCountry
                            if (endAddressString != null) {
                                endLocationValue = endAddressString
                            }
                        }
                    }

                    locationItemView.setSubtitleVisibility(true)
                    locationItemView.setActionButtonVisibility(false)
                    locationItemView.setIconVisibility(false)
                    locationItemView.setSubtitle(endLocationValue)
                }

                // Parking time information item
                VIEW_TYPE_PARKING_TIME_ITEMVIEW_TYPE -> if (view is TripDetailItemView) {
                    // Persist view when not set before
                    if (parkingTimeItemView != view) {
                        parkingTimeItemView = view as TripDetailItemView
                    }

                    // The parking time is refreshed on every bind, not only when a new view is
                    // stored.
                    updateParkingTimeView()
                }
            }
        }
    }
}

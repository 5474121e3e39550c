package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.backend.category.CategoriesChangedListener
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.category.FetchCategoriesCallback
import at.talvenex.subappconnectedcar.backend.category.RecentCategoriesChangedListener
import at.talvenex.subappconnectedcar.backend.category.model.Category
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngine
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngineImpl
import at.talvenex.subappconnectedcar.backend.drivers.models.Driver
import at.talvenex.subappconnectedcar.backend.personalzones.PersonalZonesEngine
import at.talvenex.subappconnectedcar.backend.personalzones.PersonalZonesEngineImpl
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZone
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
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.ConnectedCarIconHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplist.TripItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TagDrawable
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TripTagIconHelper
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils
import javax.inject.Inject

/**
 * Binds trip rows for the stack list: TripItemView for the collapsed row and ExpandedItemView for
 * the expanded row. It also serves as the callback for the trip, driver, category, zone, refuel
 * and vehicle-state engines.
 */
class TripLogViewPresenterImpl : GenericViewPresenter<TripLogView>(), TripLogViewPresenter,
        StackViewDelegate, StackViewDataSource, FetchTripEventsCallback, FetchTripDtcsCallback,
        DriversEngine.FetchDriversCallback, DriversEngine.EditDriverCallback, FetchCategoriesCallback,
        FetchRefuelEventCallback, PersonalZonesEngine.FetchPersonalZonesCallback, SetTripCategoryCallback,
        RemoveTripCategoryCallback, CategoriesChangedListener, RecentCategoriesChangedListener, SetTripDriverCallback,
        RemoveTripDriverCallback, SetTripNoteCallback, RemoveTripNoteCallback,
        DeviceInformationEngine.FetchVehicleStateCallback, SetTripRefuelEventCallback, RemoveTripRefuelEventCallback {

    companion object

    @Inject
    lateinit var mApplicationContext: Context

    private var mSelectedMetricFeature: Int = 0
    /**
     * The trip last touched in either row type. Null means nothing is selected. Rows compare
     * against it by id when they are bound.
     */
    private var mSelectedTrip: Trip? = null

    /**
     * Does nothing when no trip exists at section/item or when the view is neither row type.
     */
    override fun onItemViewCreated(view: View, viewType: Int, section: Int, item: Int) {
        val trip = getTrip(section, item)
        if (view is TripItemView && trip != null) {
            // Title priority is personal zone name, then end address without country, then the
            // unknown label. An ongoing trip overrides all of these.
            var address: String? = mApplicationContext.resources.getString(R.string.unknown_address)
            if (trip.endAddress != null) {
                address = trip.endAddress!!.getAddressWithoutCountry()
            }

            if (trip.endPersonalZoneId != null) {
                val personalZone: PersonalZone? = PersonalZonesEngineImpl.getPersonalZone(trip.endPersonalZoneId!!)
                if (personalZone == null) {
                    // The zone is missing from the cache, so a fetch is requested. This binding
                    // keeps the street address.
                    PersonalZonesEngineImpl.fetchPersonalZones()
                } else {
                    address = personalZone.name
                }
            }

            // An empty zone name or empty address also falls back to the unknown label.
            address = if (address.isNullOrEmpty()) {
                mApplicationContext.resources.getString(R.string.unknown_address)
            } else {
                address
            }

            var fromToSubtitle = SmartConnectUtils.getFromToFormatted(trip.startTimestamp, trip.endTimestamp)
            // An ongoing trip has no usable end yet, so the title becomes the moving label and the
            // subtitle shows only the start time.
            if (trip.status.equals("ongoing")) {
                address = mApplicationContext.resources.getString(R.string.cc_car_moving_destination_label)
                fromToSubtitle = SmartConnectUtils.getFromToFormattedTime(trip.startTimestamp)
            }
            (view as TripItemView).setTitle(address)
            view.setSubtitle(fromToSubtitle)
            view.setValue(MetricSwitchFeature.getFormattedMetricValue(mSelectedMetricFeature, arrayListOf(trip)))

            // A trip without a duration shows "-".
            trip.duration?.let {
                view.setSubValue(SmartConnectUtils.getFormattedMinutesHoursOrHourMinutesDuration(it.toLong()))
            } ?: run {
                // TODO localize
                view.setSubValue("-")
            }

            trip.tagId?.let { tagId ->
                CategoryEngineImpl.getCategory(tagId)?.let { category ->

                    val categoryDrawableResourceId = TripTagIconHelper.getInstance()
                            .getDrawableByTagIconName(category.iconName, view.getContext())
                    val categoryDrawable: Drawable?
                    val firstCategoryColor = try {
                        Color.parseColor(category.color)
                    } catch (e: IllegalArgumentException) {
                        ContextCompat.getColor(view.getContext(), R.color.connectedcar__tag_default_color)
                    }
                    // When mapGradientColor returns null, the default second tag color completes
                    // the gradient.
                    val secondCategoryColor = SmartConnectUtils.mapGradientColor(category.color)?.run {
                        Color.parseColor(this)
                    } ?: run {
                        ContextCompat.getColor(view.getContext(), R.color.connectedcar__tag_default_second_color)
                    }

                    categoryDrawable =
                            TagDrawable(view.getResources(), firstCategoryColor, secondCategoryColor, categoryDrawableResourceId)
                    // set a transparent background
                    val backgroundColor = ContextCompat.getColor(view.getContext(), R.color.transparent)

                    view.setLargeItemDrawableImage(ConnectedCarIconHelper.createLayerDrawable(categoryDrawable, backgroundColor, 1))
                    view.setIconBottomShadowVisibility(View.VISIBLE)

                } ?: run {
                    // get default drawable used when the trip does not have a category
                    val categoryDrawable = view.getResources().getDrawable(R.drawable.connectedcar_triplog_category_icon)

                    // set default background and icon colors
                    val backgroundColor = ContextCompat.getColor(view.getContext(), R.color.sunflower)
                    view.setIconBottomShadowVisibility(View.VISIBLE)
                    view.setLargeItemDrawableImage(ConnectedCarIconHelper.createLayerDrawable(categoryDrawable, backgroundColor, 1))

                    // fetch the categories as the item has a tag id but the category is missing from the repository
                    CategoryEngineImpl.fetchCategories("TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_REQUEST_ID")
                }
            } ?: run {
                // get default drawable used when the trip does not have a category
                val categoryDrawable = view.getResources().getDrawable(R.drawable.connectedcar_triplog_category_icon)

                // set default background and icon colors
                val backgroundColor = ContextCompat.getColor(view.getContext(), R.color.sunflower)
                view.setIconBottomShadowVisibility(View.VISIBLE)
                view.setLargeItemDrawableImage(ConnectedCarIconHelper.createLayerDrawable(categoryDrawable, backgroundColor, 1))
            }

            trip.driverId?.let { driverId ->
                DriversEngineImpl.getDrivers().find { it.id == driverId }?.let { driver ->
                    // simulate two colors to create a gradient
                    val firstColor = Color.parseColor(driver.color)
                    val secondDriverColor = SmartConnectUtils.mapGradientColor(driver.color)
                    val secondColor = if (secondDriverColor != null) {
                        Color.parseColor(secondDriverColor)
                    } else {
                        ContextCompat.getColor(mApplicationContext, R.color.connectedcar__driver_default_second_color)
                    }

                    // The small driver badge is shown only when the trip's driver is found in the
                    // cached drivers.
                    view.showSmallItemView(true)
                    view.setSmallItemFirstChar(driver.initial)
                    view.setSmallItemBackgroundColorAndShowBorders(firstColor, secondColor, true)
                } ?: run {
                    // No driver was found for the trip's driver id
                    // set default colors and ask for drivers
                    val firstColor = ContextCompat.getColor(mApplicationContext, R.color.connectedcar__driver_default_color)
                    // The driver is unknown, so the badge is hidden but still gets the default
                    // color for both gradient ends.
                    view.showSmallItemView(false)
                    view.setSmallItemBackgroundColorAndShowBorders(firstColor, firstColor, false)

                    // fetch the drivers as the item has a driver id but the driver is missing from the repository
                    DriversEngineImpl.fetchDrivers("TRIP_LOG_VIEW_PRESENTER_IMPL_FETCH_DRIVERS_REQUEST_ID")
                }
            }
                    ?: run { // No driver was assigned to the trip
                        // set default colors
                        val firstColor = ContextCompat.getColor(mApplicationContext, R.color.connectedcar__driver_default_color)
                        view.showSmallItemView(false)
                        view.setSmallItemBackgroundColorAndShowBorders(firstColor, firstColor, false)
                    }

            view.invalidateSmallIndicators()
            // hasDtcs is nullable, so null counts as no DTCs.
            if (trip.hasDtcs == true) {
                view.addIndicatorImageDrawable(R.drawable.smartconnect__dtc_indicator_icon)
            }

            // Only the id is checked here. The expanded row needs the loaded refuelEvent to show
            // fuel details.
            trip.refuelEventId?.let {
                view.addIndicatorImageDrawable(R.drawable.smartconnect__fuel_indicator_icon)
            }

            trip.note?.run {
                view.addIndicatorImageDrawable(R.drawable.smartconnect__note_indicator_icon)
            }

            // The tracker is told first. Then the click toggles: a selected row is deselected and
            // the selection cleared, otherwise this trip becomes the selection.
            view.setOnClickListener {
                // Clean old selected view
                mViewTracker.itemSelected(it)

                // A selected view gets deselected and the trip selection is cleared
                if (it.isSelected) {
                    mViewInterface.clearTripSelection()
                    mSelectedTrip = null
                    it.isSelected = false
                } else {
                    mViewInterface.setListTripSelected(trip)
                    mSelectedTrip = trip
                    it.isSelected = true
                }
            }
            (view as TripItemView).setSelected(mSelectedTrip?.id == trip.id)
        }

        if (view is ExpandedItemView && trip != null) {
            // Check if we have a personal zone matching the trip's start and end location
            val start: PersonalZone? = if (trip.startPersonalZoneId != null) PersonalZonesEngineImpl.getPersonalZone(trip.startPersonalZoneId!!) else null
            val end: PersonalZone? = if (trip.endPersonalZoneId != null) PersonalZonesEngineImpl.getPersonalZone(trip.endPersonalZoneId!!) else null

            var startAddress = mApplicationContext.resources.getString(R.string.unknown_address)
            // The elvis falls through only on a null zone name. A zone with an empty name shows
            // the unknown label, not the street address.
            val startName = start?.name ?: run { trip.startAddress?.getAddressWithoutCountry() }
            if (!startName.isNullOrEmpty()) {
                startAddress = startName
            }

            var endAddress = mApplicationContext.resources.getString(R.string.unknown_address)
            val endName = end?.name ?: run { trip.endAddress?.getAddressWithoutCountry() }
            if (!endName.isNullOrEmpty()) {
                endAddress = endName
            }
            (view as ExpandedItemView).setDestinationText(endAddress)
            view.setStartLocationText(startAddress)

            val subtitle = mApplicationContext.resources.getString(R.string.smartconnect__triplog_destination_location_subtitle, SmartConnectUtils.getTimeFormatted(trip.endTimestamp))
            view.setDestinationSubtitle(subtitle)

            val startSubtitle = mApplicationContext.resources.getString(R.string.smartconnect__triplog_start_location_subtitle, SmartConnectUtils.getTimeFormatted(trip.startTimestamp))
            view.setStartDestinationSubtitle(startSubtitle)

            view.setValue(MetricSwitchFeature.getFormattedMetricValue(mSelectedMetricFeature, arrayListOf(trip)))

            trip.duration?.let {
                view.setSubValue(SmartConnectUtils.getFormattedMinutesHoursOrHourMinutesDuration(it.toLong()))
            } ?: run {
                // TODO localize
                view.setSubValue("-")
            }

            // the detail button is disabled for unfinished trips
            if (trip.status.equals("unfinished")) {
                view.setDetailButtonEnabled(false)
                view.setBadConnectionMessageVisibility(false)
            } else {
                view.setDetailButtonEnabled(true)
                view.setBadConnectionMessageVisibility(false)
            }

            // Null when the trip has no tag or the category is not cached. No fetch is triggered
            // here.
            val category: Category? = trip.tagId?.let {
                CategoryEngineImpl.getCategory(it)
            }

            category?.run {

                val categoryDrawableResourceId = TripTagIconHelper.getInstance()
                        .getDrawableByTagIconName(this.iconName, view.getContext())
                val categoryDrawable: Drawable?
                val firstCategoryColor: Int = try {
                    Color.parseColor(this.color)
                } catch (e: IllegalArgumentException) {
                    ContextCompat.getColor(view.getContext(), R.color.connectedcar__tag_default_color)
                }
                val secondCategoryColor: Int = SmartConnectUtils.mapGradientColor(this.color)?.run {
                    Color.parseColor(this)
                } ?: run {
                    ContextCompat.getColor(view.getContext(), R.color.connectedcar__tag_default_second_color)
                }

                categoryDrawable =
                        TagDrawable(view.getResources(), firstCategoryColor, secondCategoryColor, categoryDrawableResourceId)
                val backgroundColor: Int = ContextCompat.getColor(view.getContext(), android.R.color.transparent)

                val mediumCategoryDrawable =
                        ConnectedCarIconHelper.createLayerDrawable(categoryDrawable, backgroundColor, 1)

                view.setLargeCategoryDrawableImage(mediumCategoryDrawable)
                view.setCategoryIconShadowVisibility(View.VISIBLE)

                // The small clear icon is shown only when a category is assigned.
                view.showSmallCategoryIcon(true)
                view.setSmallCategoryDrawable(
                        ConnectedCarIconHelper.createLayerDrawable(
                                AppCompatResources.getDrawable(mApplicationContext, R.drawable.smartconnect__clear_icon),
                                ContextCompat.getColor(mApplicationContext, R.color.connectedcar__dashboard_widget_background_color), 1))
            } ?: run {
                // bottom default shadow should be gone
                view.setCategoryIconShadowVisibility(View.INVISIBLE)

                // remove the smallCategoryIcon
                view.showSmallCategoryIcon(false)

                AppCompatResources.getDrawable(mApplicationContext, R.drawable.smartconnect__add_category_icon)?.run {
                    view.setLargeCategoryDrawableImage(this)
                }
            }

            // Each button handler stores the trip as mSelectedTrip before opening its page. The
            // category is captured at bind time, so a later category change is seen only after the
            // row is bound again.
            view.setOnClickCategoryButton {
                mSelectedTrip = trip

                if (category != null) {
                    mViewInterface.showEditCategoryPage(category.id, mSelectedTrip!!)
                } else {
                    mViewInterface.showEditCategoryPage(mSelectedTrip!!)
                }

            }

            view.setOnClickDriverButton {
                mSelectedTrip = trip

                // check if the trip has a driver and create a driver instance
                val driver: Driver? = mSelectedTrip!!.driverId?.let { mSelectedTripDriverId ->
                    DriversEngineImpl.getDrivers().find { it.id == mSelectedTripDriverId }
                }

                if (driver != null) {
                    mViewInterface.showEditDriverPage(driver.id, mSelectedTrip!!)
                } else {
                    mViewInterface.showEditDriverPage(mSelectedTrip!!)
                }

            }

            view.setOnClickFuelButton {
                mSelectedTrip = trip

                mSelectedTrip!!.refuelEvent?.let { mViewInterface.showEditFuelPage(it, trip) }
                        ?: run { mViewInterface.showEditFuelPage(trip) }
            }
            view.setOnClickNoteButton {
                mSelectedTrip = trip
                mSelectedTrip!!.note?.let { mViewInterface.showEditNotePage(it, trip) } ?: run { mViewInterface.showEditNotePage(trip) }
            }
            view.setOnClickDetailButton {
                mSelectedTrip = trip

                mViewInterface.showTripDetailPage(mSelectedTrip!!)
            }
            // Select holder
            view.setOnClickListener {

                mViewTracker.itemSelected(it)

                mSelectedTrip?.run {
                    toggleTripSelection(trip, section, -1)

                    mViewInterface.showTripDetailPage(this)
                }

            }

            // Clears earlier DTC rows before this trip's DTCs are added, so entries are not
            // duplicated.
            view.clearInfoList()
            trip.dtcs?.let { dtcs ->
                dtcs.forEach { dtc ->
                    view.addDTCView(dtc.description, dtc.code) {
                        mViewInterface.showDtcDetailPage(dtc)
                    }
                }
            }

            trip.refuelEvent?.let { refuelEvent ->
                // TODO localize
                val litres = if (refuelEvent.litres != null) {
                    // Whole amounts drop decimals: 40.0 gives "40L", 40.5 gives "40.50L".
                    // String.format uses the default locale, so the decimal separator follows the
                    // device locale. A missing value gives "".
                    if (refuelEvent.litres!!.toDouble() == refuelEvent.litres!!.toDouble().toInt().toDouble()) {
                        "%sL".format(refuelEvent.litres!!.toInt())
                    } else {
                        "%.2fL".format(refuelEvent.litres)
                    }
                } else ""

                // TODO localize
                val costs = if (refuelEvent.mPriceTotal != null) {
                    // Same rule for the total price: 12.0 gives "€ 12", 12.5 gives "€ 12.50". A
                    // missing price gives "".
                    if (refuelEvent.mPriceTotal!!.toDouble() == refuelEvent.mPriceTotal!!.toDouble().toInt().toDouble()) {
                        "€ %s".format(refuelEvent.mPriceTotal!!.toInt())
                    } else {
                        "€ %.2f".format(refuelEvent.mPriceTotal!!.toDouble())
                    }
                } else ""

                // Tapping the fuel info opens the edit page for this refuel event and marks the
                // trip as selected.
                view.showFuelInformation(litres, costs) {
                    mSelectedTrip = trip
                    mViewInterface.showEditFuelPage(refuelEvent, trip)
                }
                view.setFuelDrawable(true)
            }
                    ?: run {
                        view.setFuelDrawable(false)
                    }

            // The note drawable and message appear only when the note has text. A note with null
            // text still opens its edit page from the listener below.
            trip.note?.text?.let { text ->
                view.setNoteDrawable(true)
                view.setNotesMessage(text)
            }
                    ?: run {
                        view.setNoteDrawable(false)
                    }

            view.setOnNoteMessageClickListener {
                mSelectedTrip = trip
                trip.note?.let { mViewInterface.showEditNotePage(it, trip) } ?: run { mViewInterface.showEditNotePage(trip) }
            }

            // When no gradient color maps, the default second tag color is used here. The
            // collapsed row uses the default second driver color instead.
            trip.driverId?.let { driverId ->
                DriversEngineImpl.getDrivers().find { it.id == driverId }?.let { driver ->
                    view.setDriverIcon(driver.initial, Color.parseColor(driver.color),
                            SmartConnectUtils.mapGradientColor(driver.color)?.run {
                                Color.parseColor(this)
                            } ?: run {
                                ContextCompat.getColor(view.getContext(), R.color.connectedcar__tag_default_second_color)
                            },
                            ConnectedCarIconHelper.createLayerDrawable(
                                    AppCompatResources.getDrawable(mApplicationContext, R.drawable.smartconnect__clear_icon),
                                    ContextCompat.getColor(mApplicationContext, R.color.connectedcar__dashboard_widget_background_color), 1))
                }

                        ?: run {
                            // Shown both when the driver id is not cached and when the trip has no
                            // driver. No driver fetch is triggered here.
                            view.setDefaultDriverIcon()
                        }
            }
                    ?: run {
                        view.setDefaultDriverIcon()
                    }
        }

    }

}

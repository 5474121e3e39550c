/*
 * Drives the screen where the user picks a personal zone's centre and radius on a map. The shared
 * state is latLng and zoneRadius: they start from the constructor, saved state in onViewCreated
 * can replace them, and then camera moves, place search results, the current-location button and
 * the seek bar change them. Each change flows into updateAddressView, which reverse-geocodes the
 * centre into the address title, and into updateMapView, which draws the circle and moves the
 * camera. The map is only positioned once onMapReady runs. The host must call onCreateActivity
 * before onAddressClick and forward its lifecycle calls, which go on to the MapView.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone.personalzonedetail.personalzoneeditlocation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.SeekBar

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.helper.AddressHelper
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionControllerImpl
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.utils.SmartConnectViewUtils

import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.compat.ui.PlaceAutocomplete

import java.lang.ref.WeakReference

import javax.inject.Inject

import pepper.android.location.LocationModule
import pepper.android.location.LocationUtil

/**
 * A null radius starts the zone at 20, the first radius step; a null latLng is filled in later by
 * setupLocationAndUpdateView.
 */
class PersonalZoneEditLocationViewPresenterImpl(latLng: LatLng?, radius: Int?) : GenericViewPresenter<PersonalZoneEditLocationView>(),
  PersonalZoneEditLocationViewPresenter {

  /**
   * Filled by appComponent.inject in init, which must run before locationModule is built from it.
   */
  @Inject
  lateinit var applicationContext: Context

  @Inject
  lateinit var navigationController: SharedNavigationController

  private lateinit var locationModule: LocationModule

  /**
   * Set by onCreateActivity; onAddressClick reads it to build the place search intent.
   */
  private lateinit var weakActivity: WeakReference<Activity>

  private var latLng: LatLng? = null
  private var zoneRadius = radius ?: PERSONAL_ZONE_RADIUS_STEPS.first()

  private var mapView: MapView? = null
  /**
   * Request code of a pending place search. It is put in saved state so onViewCreated can
   * re-register the result callback, and it is cleared once a success or error result arrives.
   */
  private var placeRequestCode: Int? = null
  /**
   * The lookup in flight for the address title; each new lookup cancels the previous one.
   */
  private var resolveAddressCallback: ResolveAddressCallback? = null

  init {
    // Must come first, because the LocationModule below needs the injected applicationContext.
    SmartConnectSubApp.appComponent.inject(this)
    this.latLng = latLng
    this.zoneRadius = radius ?: PERSONAL_ZONE_RADIUS_STEPS.first()
    this.locationModule = LocationModule(applicationContext)
  }

  override fun onViewCreated(view: PersonalZoneEditLocationView, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Saved values take precedence over the constructor arguments.
    if (savedInstanceState != null) {
      // Both coordinates must be present; onSave writes them only while latLng is set.
      if (savedInstanceState.containsKey(PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__LATITUDE) &&
        savedInstanceState.containsKey(PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__LONGITUDE)) {
        val lat = savedInstanceState.getDouble(PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__LATITUDE)
        val lon = savedInstanceState.getDouble(PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__LONGITUDE)
        latLng = LatLng(lat, lon)
      }
      zoneRadius = savedInstanceState.getInt(PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__RADIUS)
      if (savedInstanceState.containsKey(PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__PLACE_REQUEST_CODE)) {
        placeRequestCode = savedInstanceState.getInt(PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__PLACE_REQUEST_CODE)
      }
    }

    this.mapView = view?.getMapView()
    // Nested bundle holding the MapView's own state, written by onSave.
    val mapViewBundle = savedInstanceState?.getBundle(PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__MAP_VIEW)

    setupView()

    // The MapView needs onCreate with its saved bundle before the lifecycle calls forwarded in
    // onStart and onResume.
    mapView?.onCreate(mapViewBundle)
    view?.initMapView()

    // A place search started before recreation can still return. Registering a new callback under
    // the saved code routes its result to this presenter.
    if (placeRequestCode != null) {
      navigationController.registerActivityResultCallback(placeRequestCode!!, PlaceActivityResultCallback(this))
    }
  }

  override fun onSave(outState: Bundle) {
    super.onSave(outState!!)

    // persist fragment state
    if (view != null) {
      latLng?.latitude?.let { outState?.putDouble(PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__LATITUDE, it) }
      latLng?.longitude?.let { outState?.putDouble(PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__LONGITUDE, it) }
      outState?.putInt(PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__RADIUS, zoneRadius)
    }

    // The map bundle is always written, and is empty when there is no MapView.
    val mapViewBundle = Bundle()
    mapView?.onSaveInstanceState(mapViewBundle)
    outState?.putBundle(PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__MAP_VIEW, mapViewBundle)
    placeRequestCode?.let { outState?.putInt(PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__PLACE_REQUEST_CODE, it) }
  }

  /**
   * Never null in practice, since zoneRadius is a non-null Int.
   */
  override val radius: Int?
    get() = zoneRadius

  override val latitude: Double?
    get() = latLng?.latitude

  override val longitude: Double?
    get() = latLng?.longitude

  // Event
  override fun onMapReady() {
    // Positioning waits for the map, because updateMapView draws on it.
    setupLocationAndUpdateView()
  }

  override fun onAddressClick(addressView: View) {
    try {
      // An overlay autocomplete biased toward LocationUtil.sAustriaBounds. If Play services is
      // missing or needs repair, the exception is caught and no search starts.
      val builder = PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
        .setBoundsBias(LocationUtil.sAustriaBounds)

      val intent = builder.build(weakActivity.get())
      // The returned code is kept for onSave and for re-registration in onViewCreated.
      placeRequestCode = navigationController.startActivityForResult(intent, PlaceActivityResultCallback(this))

    } catch (e: GooglePlayServicesRepairableException) {

    } catch (e: GooglePlayServicesNotAvailableException) {

    }
  }

  override fun onStartCameraMove() {
    // The circle is hidden while the camera moves and redrawn at the target in onFinishCameraMove.
    view?.removeCircleRadius()
  }

  override fun onFinishCameraMove(target: LatLng) {
    // The map centre becomes the zone centre, so dragging the map moves the zone.
    latLng = target
    updateAddressView()
    view?.showCircleRadius(target, radius!!)
  }

  /**
   * Snaps raw progress to the nearest radius step, with ties going to the lower step. For example,
   * progress 140 lies between 100 and 200, so average = 200 - 100 / 2 = 150. Since 140 <= 150 it
   * becomes 100, while 160 would become 200. Every gap between steps is even, so the integer
   * halving is exact.
   */
  override fun onSeekBarProgressChange(seekBar: SeekBar, progress: Int) {
    if (progress <= PERSONAL_ZONE_RADIUS_STEPS.first()) {
      zoneRadius = PERSONAL_ZONE_RADIUS_STEPS.first()
    } else if (progress >= PERSONAL_ZONE_RADIUS_STEPS.last()) {
      zoneRadius = PERSONAL_ZONE_RADIUS_STEPS.last()
    } else {
      for (i in 1 until PERSONAL_ZONE_RADIUS_STEPS.size) {
        // The intervals (previous, next] do not overlap, so exactly one of them matches.
        if (progress > PERSONAL_ZONE_RADIUS_STEPS[i - 1] && progress <= PERSONAL_ZONE_RADIUS_STEPS[i]) {
          val min = PERSONAL_ZONE_RADIUS_STEPS[i - 1]
          val max = PERSONAL_ZONE_RADIUS_STEPS[i]
          val average = max - (max - min) / 2
          zoneRadius = if (progress <= average) {
            min
          } else {
            max
          }
        }
      }
    }

    // Setting the bar to the snapped step makes the thumb jump to it, and the circle and zoom
    // animate to the new radius.
    updateRadiusView()
    updateMapView(true)
  }

  override fun onCurrentLocationButtonClick(currentLocationButton: View) {
    // Uses only the cached last location; if it is null, the click does nothing.
    val lastLocation = locationModule.getLastLocation()
    if (lastLocation != null) {
      latLng = LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())
      updateAddressView()
      updateMapView(true)
    }
  }

  override fun onVehicleLocationButtonClick(vehicleLocationButton: View) {
  }

  /**
   * The centre is chosen in order: the existing latLng, the cached last location, an asynchronous
   * request if fine location permission is granted, and otherwise the centre of sAustriaBounds. If
   * the asynchronous request returns a null location, latLng can stay null, and updateView then
   * draws nothing.
   */
  private fun setupLocationAndUpdateView() {
    if (latLng != null) {
      updateView()
    } else {
      val lastLocation = locationModule.getLastLocation()
      if (lastLocation != null) {
        latLng = LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())
        updateView()
      } else if (SharedPermissionControllerImpl.isFineGrainedLocationPermissionGranted(applicationContext)) {
        locationModule.getLastLocation(object : LocationModule.LastLocationListener {
          override fun onLastLocationReceived(location: Location?) {
            if (location != null) {
              latLng = LatLng(location.latitude, location.longitude)
            }
            updateView()
          }

          override fun onLastLocationError(error: Int) {
            // A failed request falls back to the centre of sAustriaBounds.
            latLng = LatLng(LocationUtil.sAustriaBounds.center.latitude, LocationUtil.sAustriaBounds.center.longitude)
            updateView()
          }
        })
      } else {
        latLng = LatLng(LocationUtil.sAustriaBounds.center.latitude, LocationUtil.sAustriaBounds.center.longitude)
        updateView()
      }
    }
  }

  private fun setupView() {
    // The bar's range ends at 400, the largest step, so onSeekBarProgressChange can reach every
    // step.
    view?.setSeekBarMaxProgress(PERSONAL_ZONE_RADIUS_STEPS.last())

    updateAddressView()
    updateRadiusView()
  }

  private fun updateView() {
    if (view != null) {


      // Initial positioning jumps without animation; user actions call updateMapView(true)
      // instead.
      updateMapView(false)
    }
  }

  private fun updateAddressView() {
    view?.let {
      it.showAddressProgressBar(true)
      // Cancelling stops a slower earlier lookup from overwriting the title for the newer centre.
      resolveAddressCallback?.cancel()
      resolveAddressCallback = ResolveAddressCallback(view)
      AddressHelper.resolveAddress(applicationContext, latLng, resolveAddressCallback)
    }
  }

  private fun updateMapView(animated: Boolean) {
    view?.let {
      if (latLng != null) {
        // The radius sizes both the circle and the camera framing; nothing happens while latLng is
        // null.
        it.showCircleRadius(latLng!!, radius!!)
        it.moveCamera(latLng!!, radius!!, animated)
      }
    }
  }

  private fun updateRadiusView() {
    view?.setSeekBarProgress(radius!!)
  }

  override fun onCreateActivity(activity: Activity?) {
    // Held weakly so the presenter does not keep the activity alive.
    weakActivity = WeakReference(activity)
  }

  override fun onStart() {
    // The MapView needs its host's lifecycle calls forwarded.
    mapView?.onStart()
  }

  override fun onResume() {
    mapView?.onResume()
  }

  override fun onPause() {
    mapView?.onPause()
  }

  override fun onStop() {
    mapView?.onStop()
  }

  override fun onLowMemory() {
    mapView?.onLowMemory()
  }

  /**
   * Clearing placeRequestCode keeps onSave from storing it and stops onViewCreated from
   * re-registering it.
   */
  fun onReceivePlaceLocationSuccess(latLng: LatLng) {
    view?.let { SmartConnectViewUtils.dismissInputKeyboardFromView(applicationContext, it) }
    placeRequestCode = null
    this.latLng = latLng
    updateAddressView()
    updateMapView(true)
  }

  fun onPlaceLocationError() {
    view?.let { SmartConnectViewUtils.dismissInputKeyboardFromView(applicationContext, it) }
    // The centre, radius and map stay unchanged; only the title shows the unknown-address text.
    view?.setAddressTitle(applicationContext.resources.getString(R.string.unknown_address))
    placeRequestCode = null
  }

  /**
   * Holds the presenter weakly, so a pending result does not keep it alive. If it has been
   * collected, the result is dropped. Result codes other than OK and RESULT_ERROR, such as a
   * cancelled search, are ignored and leave placeRequestCode set.
   */
  private class PlaceActivityResultCallback(presenter: PersonalZoneEditLocationViewPresenterImpl) :
    SharedNavigationController.ActivityResultCallback {

    private val weakPresenter = WeakReference(presenter)

    override fun onActivityResult(resultCode: Int, data: Intent) {
      val presenter = weakPresenter.get()
      if (presenter != null) {
        if (resultCode == Activity.RESULT_OK) {
          val place = PlaceAutocomplete.getPlace(presenter.applicationContext, data)
          presenter.onReceivePlaceLocationSuccess(place.latLng)
        } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
          presenter.onPlaceLocationError()
        }
      }
    }
  }

  /**
   * Holds the view weakly; cancel marks a superseded lookup.
   */
  private class ResolveAddressCallback(view: PersonalZoneEditLocationView?) : AddressHelper.OnResolveAddress {

    private val weakView = WeakReference(view)

    private var canceled = false

    fun cancel() {
      canceled = true
    }

    override fun resolvedAddress(position: LatLng, address: Address?) {
      val personalZoneEditLocationViewPresenterImpl = weakView.get()
      if (personalZoneEditLocationViewPresenterImpl != null) {
        // The progress bar is hidden on every reply, cancelled or not; only the title update is
        // skipped.
        personalZoneEditLocationViewPresenterImpl.showAddressProgressBar(false)
        if (!canceled) {
          val addressSingleLineFormatted = AddressHelper.getSingleLineFormatted(address)
          if (addressSingleLineFormatted != null) {
            personalZoneEditLocationViewPresenterImpl.setAddressTitle(addressSingleLineFormatted)
          } else {
            // A lookup with no formatted address shows the unknown-address text.
            val res = personalZoneEditLocationViewPresenterImpl.context?.resources
            personalZoneEditLocationViewPresenterImpl.setAddressTitle(res!!.getString(R.string.unknown_address))
          }
        }
      }
    }
  }

  companion object {
    // Restore instance state.
    private const val PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__LATITUDE = "PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__LATITUDE"
    private const val PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__LONGITUDE = "PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__LONGITUDE"
    private const val PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__MAP_VIEW = "PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__MAP_VIEW"
    private const val PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__PLACE_REQUEST_CODE = "PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__PLACE_REQUEST_CODE"
    private const val PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__RADIUS = "PERSONAL_ZONE_VIEW_PRESENTER_IMPL__SAVED_STATE__RADIUS"
    /**
     * Allowed radii in ascending order. Snapping depends on this order, and the first step is the
     * default radius.
     */
    private val PERSONAL_ZONE_RADIUS_STEPS = listOf(20, 50, 100, 200, 300, 400)
  }
}

/*
 * Declares the contract between the personal-zone location editing screen and its presenter. The
 * view forwards map, button, camera and seek-bar events here, and readers of the edited zone take
 * the chosen centre and radius from the three properties.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone.personalzonedetail.personalzoneeditlocation

import android.view.View
import android.widget.SeekBar

import at.talvenex.baseshared.fragment.presenter.GenericPresenter
import at.talvenex.subappconnectedcar.myvehicles.ActivityLifecycleAwarePresenter

import com.google.android.gms.maps.model.LatLng

interface PersonalZoneEditLocationViewPresenter : GenericPresenter<PersonalZoneEditLocationView>, ActivityLifecycleAwarePresenter {

  /**
   * In the implementation, radius never returns null, while latitude and longitude stay null until
   * a centre is set.
   */
  val radius: Int?
  val latitude: Double?
  val longitude: Double?

  fun onMapReady()
  fun onAddressClick(addressView: View)
  fun onVehicleLocationButtonClick(vehicleLocationButton: View)
  fun onCurrentLocationButtonClick(currentLocationButton: View)
  fun onStartCameraMove()
  fun onFinishCameraMove(target: LatLng)
  fun onSeekBarProgressChange(seekBar: SeekBar, progress: Int)
}

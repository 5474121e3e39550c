/*
 * Supplies a generic chooser screen with a single-choice list of drivers and reports the chosen
 * driver's id. onCreate picks the starting selection. updateItemView binds each row from the
 * engine's driver list and wires clicks that change selectedDriverId and rebind all rows.
 * onSaveButtonClick posts the pick on the application bus and leaves the screen. The checked state
 * of every row depends on selectedDriverId alone.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.actions

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngineImpl
import at.talvenex.subappconnectedcar.backend.drivers.models.Driver
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views.SettingsSingleSelectionItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.shared.chooser.chooserfragment.GenericChooserDelegate
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils

import javax.inject.Inject

/**
 * Choose Driver controller
 */
class ChooseDriverActionController : GenericChooserDelegate {

  @Inject
  lateinit var navigationController: SharedNavigationController

  data class SelectDriverEvent(val driverId: String)

  companion object {
    const val CHOOSE_DRIVER_FRAGMENT_TAG = "CHOOSE_DRIVER_FRAGMENT_TAG"
    const val ARG__TITLE__STRING = "ARG__TITLE__STRING"
    const val ARG__SELECTED_DRIVER_ID__STRING = "ARG__SELECTED_DRIVER_ID__STRING"
    private const val ARG__SAVED_STATE_SELECTED_DRIVER_ID__STRING = "ARG__SAVED_STATE_SELECTED_DRIVER_ID__STRING"
  }

  /**
   * Set by onViewCreated; the row click listener reads it, so onViewCreated must run before any
   * row can be clicked.
   */
  private lateinit var recyclerView: RecyclerView

  private var selectedDriverId: String? = null

  private var title: String? = null

  init {
    SmartConnectSubApp.appComponent.inject(this)
  }

  /**
   * Reads straight from the engine on every call, so the count and the row binding follow its
   * current list.
   */
  private fun getDrivers(): List<Driver> {
    return DriversEngineImpl.getDrivers()
  }

  override fun onCreate(args: Bundle?, savedInstanceState: Bundle?) {
    title = args?.getString(ARG__TITLE__STRING)
    // A restored bundle wins outright, and the argument id is then ignored. A bundle saved with a
    // null pick yields null, which the fallback below replaces with the first driver's id, or
    // leaves null when there are no drivers.
    if (savedInstanceState != null) {
      val selectedDriverId = savedInstanceState.getString(ARG__SAVED_STATE_SELECTED_DRIVER_ID__STRING)
      this.selectedDriverId = selectedDriverId

    } else {
      this.selectedDriverId = args?.getString(ARG__SELECTED_DRIVER_ID__STRING)
    }
    if (selectedDriverId == null) {
      selectedDriverId = if (getDrivers().isEmpty()) null else getDrivers()[0].id
    }
  }

  override fun onViewCreated(view: RecyclerView) {
    recyclerView = view
  }

  override fun onSave(outState: Bundle) {
    // Writes the key even when the pick is null, and the restore in onCreate reads that back as
    // null.
    outState?.putString(ARG__SAVED_STATE_SELECTED_DRIVER_ID__STRING, selectedDriverId)
  }

  override fun getItemsCount(): Int {
    return getDrivers().size
  }

  override fun createHeaderView(parent: ViewGroup): View {
    val headerView = View(parent.context)
    val padding: Int = parent.context.resources.getDimension(R.dimen.smartconnect__content_topbottom_space).toInt()
    headerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding)
    return headerView
  }

  override fun createFooterView(parent: ViewGroup): View {
    val footerView = View(parent.context)
    val padding: Int = parent.context.resources.getDimension(R.dimen.smartconnect__content_topbottom_space).toInt()
    footerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding)
    return footerView
  }

  override fun createItemView(parent: ViewGroup): View {
    return SettingsSingleSelectionItemView(parent.context)
  }

  override fun updateItemView(view: View, position: Int) {
    if (view is SettingsSingleSelectionItemView) {
      val driver = getDrivers()[position]

      // The row title is the first and last name joined by one space; for example, firstname A and
      // lastname B give "A B".
      view.setTitle(driver.firstname + " " + driver.lastname)
      view.setTextHighlighted(true)
      view.setShowLeftIcon(true)

      val bgColor = Color.parseColor(driver.color)
      var bgGradientColor: Int
      // The gradient partner comes from mapGradientColor, or from the default second tag color
      // when that returns null; both colors and the driver's initial then go to setLetIcon.
      val gradientColor = SmartConnectUtils.mapGradientColor(driver.color)
      if (gradientColor != null) {
        bgGradientColor = Color.parseColor(gradientColor)

      } else {
        bgGradientColor = view.context.resources.getColor(R.color.connectedcar__tag_default_second_color)
      }

      view.setLetIcon(bgColor, bgGradientColor, driver.initial)
      view.setShowDivider(false)

      // With a pick, only the row with the matching id is checked; otherwise the first row shows
      // checked.
      if (selectedDriverId != null) {
        view.setRadioButtonChecked(driver.id == selectedDriverId)

      } else {
        view.setRadioButtonChecked(position == 0)
      }
      // Clicking the row or its radio button records the id and rebinds all rows, which moves the
      // check mark to this row.
      val onClickListener = View.OnClickListener {
        selectedDriverId = driver.id
        if (recyclerView.adapter != null) {
          recyclerView.adapter!!.notifyDataSetChanged()
        }
      }

      view.setOnClickListener(onClickListener)
      view.setOnRadioButtonClickListener(onClickListener)
    }
  }

  override fun onSaveButtonClick() {
    // Posts SelectDriverEvent only for a non-null pick, then pops the screen in any case.
    if (selectedDriverId != null) {
      BusProvider.sApplicationBus.post(SelectDriverEvent(selectedDriverId!!))
    }
    navigationController.popBackstack()
  }

  override fun getTitle(resources: Resources): String {
    return title ?: ""
  }
}

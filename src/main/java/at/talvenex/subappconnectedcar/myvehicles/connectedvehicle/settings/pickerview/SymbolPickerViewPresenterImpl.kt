/*
 * Backs a grid of tag icons that the user picks one from, and tracks and highlights the selected
 * icon. The selection starts as the preselected icon, or else the first icon; saved state replaces
 * it when the view is created, and a click on an item changes it. The presenter is both data
 * source and delegate of a single adapter. It builds the item views and, in onItemViewCreated,
 * binds each position's icon and background.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.pickerview

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TripTagIconHelper

import javax.inject.Inject

class SymbolPickerViewPresenterImpl(
  private val icons: List<String>?,
  preselectedIcon: String?
) : GenericViewPresenter<PickerView?>(),
    PickerGridViewAdapter.DataSource, PickerGridViewAdapter.Delegate {
  @Inject
  lateinit var mApplicationContext: Context

  /**
   * Null when no preselected icon was given and icons is null or empty.
   */
  private var selectedIcon: String? = null
  override fun onViewCreated(        view: PickerView,
        savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // A restored value overrides the one chosen in init, and a bundle without the key gives null.
    if (savedInstanceState != null) {
      selectedIcon =
          savedInstanceState.getString(SYMBOL_PICKER_VIEW_PRESENTER_IMPL__SAVED_STATE_TAG_ICON)
    }
    view?.setAdapter(adapter)
    view?.addItemDecoration(RoundCornerItemDecoration(mApplicationContext))
    updateView()
  }

  override fun onSave(outState: Bundle) {
    super.onSave(outState)
    outState?.putString(
        SYMBOL_PICKER_VIEW_PRESENTER_IMPL__SAVED_STATE_TAG_ICON,
        selectedIcon
    )
  }

  override fun onItemViewCreated(
    itemView: View?,
    position: Int
  ) {
    val iconAtPosition = icons?.get(position)
    if (itemView is PickerItemView) {
      val drawable = ContextCompat.getDrawable(
         mApplicationContext,
          TripTagIconHelper.getInstance()
              .getDrawableByTagIconName(
                  iconAtPosition,
                  itemView.getContext()
              )
      )
      if (drawable != null) {
        // MULTIPLY with black zeroes every colour channel, so the icon is drawn black but keeps
        // its own alpha.
        drawable.colorFilter = PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY)
        itemView.setIcon(drawable)
      }
      // The background is reset first so that only the item whose icon equals the selection ends
      // up sunflower. For example, with icons [a, b] and b selected, position 0 stays transparent
      // and position 1 is highlighted.
      itemView.setBackroundColor(mApplicationContext.resources.getColor(R.color.transparent))
      if (iconAtPosition != null) {
        if (iconAtPosition == selectedIcon) {
          itemView.setBackroundColor(mApplicationContext.resources.getColor(R.color.sunflower))
        }
      }
      itemView.setOnClickListener { view: View? ->
        if (iconAtPosition != null) {
          selectedIcon = iconAtPosition
        }
        itemView.setBackroundColor(mApplicationContext.resources.getColor(R.color.sunflower))
        updateView()
      }
    }
  }

  /**
   * A null list counts as empty.
   */
  override fun getItemsCount(): Int = icons?.size ?: 0

  override fun onCreateItemView(viewType: Int): View {
    return PickerItemView(mApplicationContext)
  }

  override fun getItemViewType(position: Int): Int {
    return 0
  }

  private fun updateView() {
    adapter.setup(this, this)
  }

  init {
    SmartConnectSubApp.appComponent.inject(this)
    selectedIcon = if (preselectedIcon != null) {
      preselectedIcon
    } else {
      icons?.firstOrNull()
    }
  }

  private val adapter: PickerGridViewAdapter =
      PickerGridViewAdapter(this, this)

  fun getSelectedTagIcon(): String? {
    return selectedIcon
  }

  companion object {
    const val SYMBOL_PICKER_VIEW_PRESENTER_IMPL_TAG = "SYMBOL_PICKER_VIEW_PRESENTER_IMPL_TAG"
    private const val SYMBOL_PICKER_VIEW_PRESENTER_IMPL__SAVED_STATE_TAG_ICON =
        "SYMBOL_PICKER_VIEW_PRESENTER_IMPL__SAVED_STATE_TAG_ICON"
  }
}

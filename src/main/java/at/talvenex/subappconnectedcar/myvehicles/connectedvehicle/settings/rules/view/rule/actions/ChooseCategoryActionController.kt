/*
 * Supplies a generic chooser screen with a single-choice list of categories and reports which one
 * the user picked. onCreate settles the starting selection from the arguments, the saved state or
 * the first category. The chooser then asks for the item count and binds each row through
 * updateItemView, which reads the category list fresh each time. Row clicks only change
 * selectedCategoryId and rebind every row, so the radio marks follow that one field.
 * onSaveButtonClick posts the final id on the application bus and leaves the screen, and onSave
 * keeps the pick across a state restore.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.actions

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.GradientDrawable

import androidx.recyclerview.widget.RecyclerView

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.category.model.Category
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.ConnectedCarIconHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views.SettingsSingleSelectionItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.shared.chooser.chooserfragment.GenericChooserDelegate
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TagDrawable
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TripTagIconHelper
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils

import javax.inject.Inject

/**
 * Choose Category controller
 */
class ChooseCategoryActionController : GenericChooserDelegate {

  @Inject
  lateinit var applicationContext: Context

  @Inject
  lateinit var navigationController: SharedNavigationController

  data class SelectCategoryEvent(val categoryId: String)

  companion object {
    const val CHOOSE_CATEGORY_FRAGMENT_TAG = "CHOOSE_CATEGORY_FRAGMENT_TAG"
    const val ARG__TITLE__STRING = "ARG__TITLE__STRING"
    const val ARG__SELECTED_CATEGORY_ID__STRING = "ARG__SELECTED_CATEGORY_ID__STRING"
    private const val ARG__SAVED_STATE_SELECTED_CATEGORY_ID__STRING = "ARG__SAVED_STATE_SELECTED_CATEGORY_ID__STRING"
  }

  /**
   * Set by onViewCreated; the row click listener reads it, so onViewCreated must run before any
   * row can be clicked.
   */
  private lateinit var recyclerView: RecyclerView

  /**
   * The id whose row shows a checked radio button; it can be null after onCreate only when the
   * category list was empty at that time.
   */
  private var selectedCategoryId: String? = null

  private var title: String? = null

  /**
   * Injection runs at construction, so applicationContext and navigationController are set before
   * any chooser callback reaches this object.
   */
  init {
    SmartConnectSubApp.appComponent.inject(this)
  }

  /**
   * Builds a new list from the engine on every call, so the count, the row binding and the default
   * pick all see the engine's current categories.
   */
  private fun getCategories(): ArrayList<Category> {
    val result = ArrayList<Category>()
    for (category: Category in CategoryEngineImpl.getCategories()) {
      result.add(category)
    }
    return result
  }

  override fun onCreate(args: Bundle?, savedInstanceState: Bundle?) {
    title = args?.getString(ARG__TITLE__STRING)
    selectedCategoryId = args?.getString(ARG__SELECTED_CATEGORY_ID__STRING)
    // A restored bundle overrides the argument; since onSave writes nothing for a null pick, a
    // bundle without the key turns the value back to null here, and the fallback below applies.
    savedInstanceState?.let {
      selectedCategoryId = it.getString(ARG__SAVED_STATE_SELECTED_CATEGORY_ID__STRING)
    }
    if (selectedCategoryId == null) {
      // Falls back to the first category: for example, no argument and categories [a, b] give a's
      // id, while an empty list leaves it null.
      selectedCategoryId = if (getCategories().isEmpty()) null else getCategories()[0].id
    }
  }

  override fun onViewCreated(view: RecyclerView) {
    recyclerView = view
  }

  override fun onSave(outState: Bundle) {
    if (selectedCategoryId != null) {
      outState?.putString(ARG__SAVED_STATE_SELECTED_CATEGORY_ID__STRING, selectedCategoryId)
    }
  }

  override fun getItemsCount(): Int {
    return getCategories().size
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
    val category = getCategories()[position]

    if (view is SettingsSingleSelectionItemView) {
      view.setShowDivider(false)
      view.setTextHighlighted(true)
      view.setShowLeftIcon(true)
      view.setTitle(category.name)

      // A category color that Color.parseColor cannot read makes it throw
      // IllegalArgumentException, and the default tag color is used instead.
      val bgColor = try {
        Color.parseColor(category.color)
      } catch (e: IllegalArgumentException) {
        applicationContext.resources.getColor(R.color.connectedcar__tag_default_color)
      }

      var bgGradientColor: Int
      // The second gradient color comes from mapGradientColor; when that returns null, the default
      // second tag color is used.
      val gradientColor = SmartConnectUtils.mapGradientColor(category.color)
      if (gradientColor != null) {
        bgGradientColor = Color.parseColor(gradientColor)

      } else {
        bgGradientColor = applicationContext.resources.getColor(R.color.connectedcar__tag_default_second_color)
      }

      val drawable = TagDrawable(
        applicationContext.resources,
        bgColor,
        bgGradientColor,
        TripTagIconHelper.getInstance().getDrawableByTagIconName(category.iconName, applicationContext)
      )
      val layerDrawable = ConnectedCarIconHelper.createLayerDrawable(
        drawable,
        applicationContext.resources.getColor(android.R.color.transparent),
        GradientDrawable.OVAL
      )
      view.setLeftIcon(layerDrawable)

      // With a pick, only the row with the matching id is checked; without one, the first row is
      // shown checked.
      if (selectedCategoryId != null) {
        view.setRadioButtonChecked(category.id == selectedCategoryId!!)

      } else {
        view.setRadioButtonChecked(position == 0)
      }
      // A tap on the row or on its radio button only records the id and rebinds all rows, so the
      // old row unchecks and the new one checks on the next updateItemView pass.
      val onClickListener = View.OnClickListener {
        selectedCategoryId = category.id
        if (recyclerView.adapter != null) {
          recyclerView.adapter!!.notifyDataSetChanged()
        }
      }
      view.setLeftIconShadowVisibility(View.VISIBLE)

      view.setOnRadioButtonClickListener(onClickListener)
      view.setOnClickListener(onClickListener)
    }
  }

  override fun onSaveButtonClick() {
    // The event goes out only for a non-null pick, but the screen is popped either way.
    if (selectedCategoryId != null) {
      BusProvider.sApplicationBus.post(SelectCategoryEvent(selectedCategoryId!!))
    }
    navigationController.popBackstack()
  }

  override fun getTitle(resources: Resources): String {
    return title ?: ""
  }
}

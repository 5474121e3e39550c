/*
 * Renders one point-of-interest row from a PoiListViewData. setData shows or hides each optional
 * part according to whether its field is null. It also resets the icon's padding and background in
 * both cases. Clicks hand the bound data to the onClick callback. Additional sub-items are rebuilt
 * as PoiSubItemListView children on every bind. setLoading instead puts loading placeholders on
 * the icon, name and info views.
 */
package at.talvenex.smr.ui.poi

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.setPadding
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementPoiListViewBinding
import at.talvenex.smr.util.extensions.additionalInfoToSpannable
import at.talvenex.smr.util.extensions.loadResource
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeInVisible
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.loading.enableLoading

class PoiListView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

  /**
   * Read at click time, not at bind time, so it may be assigned before or after setData.
   */
  var onClick: ((PoiListViewData) -> Unit)? = null

  private val viewBinding by viewBinding(ElementPoiListViewBinding::inflate)

  fun setData(data: PoiListViewData) {
    // The listener is replaced on each bind, so a click reports the data from the latest setData
    // call.
    setOnClickListener {
      onClick?.invoke(data)
    }

    viewBinding.uiName.text = data.name

    viewBinding.uiIcon.loadResource(data.icon)

    // With a background resource the icon gets 12 px padding on every side so it sits inside that
    // background. Without one, padding and background go back to 0, which removes a background
    // left from an earlier bind.
    data.iconBackgroundRes?.let { background ->
      viewBinding.uiIcon.setPadding(12)
      viewBinding.uiIcon.setBackgroundResource(background)
    } ?: kotlin.run {
      viewBinding.uiIcon.setPadding(0)
      viewBinding.uiIcon.setBackgroundResource(0)
    }

    // The ids "work" and "home" skip the favourite, price and label parts entirely.
    if (data.id == "work" || data.id == "home") {
      viewBinding.uiFavoriteIcon.makeGone()
      viewBinding.uiValue.makeGone()
      viewBinding.uiLabel.makeGone()
      viewBinding.uiLabelList.makeGone()
      viewBinding.uiPriceUnit.makeGone()
    } else {
      // Favourite wins over locked because both share the single uiFavoriteIcon slot.
      if (data.isFavorite) {
        viewBinding.uiFavoriteIcon.setImageResource(R.drawable.ic_favorite_black)
        viewBinding.uiFavoriteIcon.makeVisible()
      } else if (data.isLocked) {
        viewBinding.uiFavoriteIcon.setImageResource(R.drawable.ic_lock)
        viewBinding.uiFavoriteIcon.makeVisible()
      } else viewBinding.uiFavoriteIcon.makeGone()

      data.priceText?.let { price ->
        viewBinding.uiValue.makeVisible()
        viewBinding.uiValue.text = price
      } ?: kotlin.run {
        viewBinding.uiValue.makeGone()
      }

      data.poiLabel?.let { label ->
        viewBinding.uiLabel.makeVisible()
        viewBinding.uiLabel.setLabel(label)
      } ?: kotlin.run {
        viewBinding.uiLabel.makeGone()
      }

      data.poiLabelList?.let { labels ->
        viewBinding.uiLabelList.makeVisible()
        viewBinding.uiLabelList.setList(labels)
      } ?: kotlin.run {
        viewBinding.uiLabelList.makeGone()
      }

      data.priceUnit?.let { priceUnit ->
        viewBinding.uiPriceUnit.makeVisible()
        viewBinding.uiPriceUnit.text = priceUnit
      } ?: kotlin.run {
        viewBinding.uiPriceUnit.makeGone()
      }
    }

    // Runs for every id, including home and work.
    data.distance?.let { distance ->
      viewBinding.uiDistance.makeVisible()
      viewBinding.uiDistance.text = LocalizationHelper.getLocalizedDistance(context, distance)

      //keep the value view's space when it has nothing to show
      if (data.poiLabel == null && data.poiLabelList == null && data.priceText == null) {
        // For example, with a distance and no price or labels, uiValue goes from gone to
        // invisible, even for home or work rows.
        viewBinding.uiValue.makeInVisible()
      }
    } ?: kotlin.run {
      viewBinding.uiDistance.makeGone()
    }

    // If the conversion returns null, the info view is hidden.
    val info = data.additionalInfo.additionalInfoToSpannable(context)
    info?.let {
      viewBinding.uiAdditionalInfo.makeVisible()
      viewBinding.uiAdditionalInfo.text = info
    } ?: kotlin.run {
      viewBinding.uiAdditionalInfo.makeGone()
    }

    // Unlike additionalInfo, gpsInfo itself may be null, so it needs a safe call before
    // conversion.
    val gpsInfo = data.gpsInfo?.additionalInfoToSpannable(context)
    gpsInfo?.let {
      viewBinding.uiGPSInfo.makeVisible()
      viewBinding.uiGPSInfo.text = gpsInfo
    } ?: kotlin.run {
      viewBinding.uiGPSInfo.makeGone()
    }

    // Clearing first stops repeated binds from stacking sub-rows.
    viewBinding.uiPoiSubItemContainer.removeAllViews()
    data.additionalPoiSubItem?.forEach { subItem ->
      val poiSubItemView = PoiSubItemListView(context)
      poiSubItemView.setData(subItem)
      viewBinding.uiPoiSubItemContainer.addView(poiSubItemView)
    }

    // The container collapses when the list is null or empty.
    viewBinding.uiPoiSubItemContainer.makeVisibleIfTrue(!data.additionalPoiSubItem.isNullOrEmpty())
  }

  /**
   * uiLabels becomes invisible rather than gone, so it keeps its space. setData never changes
   * uiLabels.
   */
  fun setLoading() {
    viewBinding.uiIcon.enableLoading()
    viewBinding.uiFavoriteIcon.makeGone()

    viewBinding.uiName.enableLoading(heightFactor = 0.8f)
    viewBinding.uiAdditionalInfo.enableLoading(heightFactor = 0.8f)

    viewBinding.uiLabels.makeInVisible()
  }

}

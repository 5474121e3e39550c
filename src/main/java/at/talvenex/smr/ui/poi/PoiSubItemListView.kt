/*
 * Binds one sub-row of a point-of-interest entry. The icon and its tint are optional. The left
 * title is always set from leftInfo. The right text appears only when rightInfo exists and
 * converts to a non-null spannable.
 */
package at.talvenex.smr.ui.poi

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.talvenex.smr.databinding.ElementPoiListSubitemBinding
import at.talvenex.smr.util.extensions.additionalInfoToSpannable
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.viewBinding

class PoiSubItemListView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

  private val viewBinding by viewBinding(ElementPoiListSubitemBinding::inflate)

  fun setData(subItem: AdditionalPoiSubItem) {
    // The icon and its tint are applied only when present. A null leaves whatever the view already
    // shows.
    subItem.iconRes?.let { icon ->
      viewBinding.uiSubItemIcon.setImageResource(icon)
    }
    subItem.iconColorRes?.let { colorRes ->
      viewBinding.uiSubItemIcon.imageTintList = ContextCompat.getColorStateList(context, colorRes)
    }

    viewBinding.uiSubItemTitle.text = subItem.leftInfo.additionalInfoToSpannable(context)

    // A null rightInfo and a null conversion result both hide the right text.
    subItem.rightInfo?.additionalInfoToSpannable(context)?.let { subTitle ->
      viewBinding.uiSubItemAdditionalInfo.makeVisible()
      viewBinding.uiSubItemAdditionalInfo.text = subTitle
    } ?: kotlin.run {
      viewBinding.uiSubItemAdditionalInfo.makeGone()
    }
  }
}

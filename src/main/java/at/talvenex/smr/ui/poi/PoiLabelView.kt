/*
 * Binds a single point-of-interest badge. setLabel first applies the background drawable that
 * every label has, then branches on the label's concrete type. It shows either an icon or coloured
 * text through the private setIcon and setText helpers. Those helpers switch the two child views,
 * so an icon label shows only the icon and a text label shows only the text.
 */
package at.talvenex.smr.ui.poi

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.talvenex.smr.databinding.ElementPoiLabelBinding
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.viewBinding

class PoiLabelView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

  private val viewBinding by viewBinding(ElementPoiLabelBinding::inflate)

  fun setLabel(label: PoiLabel) {
    viewBinding.uiLabel.setBackgroundResource(label.backgroundDrawableRes)

    // The early return keeps an icon label out of the text branch below. A label of neither type
    // only gets its background.
    if (label is IconPoiLabel) {
      setIcon(label.iconDrawableRes)
      return
    }

    if (label is TextPoiLabel) {
      setText(label.labelText)
      viewBinding.uiText.setTextColor(ContextCompat.getColor(context, label.textColorRes))

      label.backgroundTintRes?.let { bgTint ->
        viewBinding.uiLabel.backgroundTintList = ContextCompat.getColorStateList(context, bgTint)
      }
    }
  }

  private fun setIcon(@DrawableRes icon: Int) {
    viewBinding.uiText.makeGone()

    viewBinding.uiIcon.makeVisible()
    viewBinding.uiIcon.setImageResource(icon)
  }

  private fun setText(text: String) {
    viewBinding.uiIcon.makeGone()

    viewBinding.uiText.makeVisible()
    viewBinding.uiText.text = text
  }

}

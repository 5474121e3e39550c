/*
 * Wraps an inflated route button layout in a ConstraintLayout. Taps on the inner button go to the
 * onClick callback, and the assigned search result mode supplies the text and icon. showLoading
 * tints the button and blocks clicks, and hideLoading clears the tint and restores clicks.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementRouteButtonBinding
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.loading.enableLoading
import at.talvenex.smr.util.loading.removeLoadingViews

class RouteButton(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private val viewBinding by viewBinding(ElementRouteButtonBinding::inflate)

    var onClick: (() -> Unit)? = null

    init {
        viewBinding.uiButton.setOnClickListener {
            onClick?.invoke()
        }
    }

    /**
     * The initial Default value is stored without running this setter, so text and icon follow a
     * mode only after the first assignment.
     */
    var mode: ResultBottomSheetData.SearchResultMode = ResultBottomSheetData.SearchResultMode.Default
        set(value) {
            field = value
            viewBinding.uiRouteButtonText.setText(value.buttonText)

            // With a null icon the old image stays in the view, while the visibility call below
            // still follows the null check.
            value.buttonIcon?.let {
                viewBinding.uiRouteButtonIconIv.setImageResource(it)
            }

            viewBinding.uiRouteButtonIconIv.makeVisibleIfTrue(value.buttonIcon != null)
        }

    fun showLoading() {
        viewBinding.uiButton.enableLoading()
        viewBinding.uiButton.backgroundTintList = ContextCompat.getColorStateList(context, R.color.loading_background)
        viewBinding.uiButton.isClickable = false
    }

    fun hideLoading() {
        viewBinding.uiRoot.removeLoadingViews()
        viewBinding.uiButton.backgroundTintList = null
        viewBinding.uiButton.isClickable = true
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        viewBinding.uiButton.isEnabled = enabled
        viewBinding.uiRouteButtonText.isEnabled = enabled
        viewBinding.uiRouteButtonIconIv.isEnabled = enabled
    }
}

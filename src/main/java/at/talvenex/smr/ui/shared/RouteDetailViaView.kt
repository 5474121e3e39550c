/*
 * Shows a via line for a route detail by passing the given text to the description property of the
 * inflated layout's uiDescription view.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.smr.databinding.ElementRouteDetailViaViewBinding
import at.talvenex.smr.util.extensions.viewBinding

class RouteDetailViaView(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private val viewBinding by viewBinding(ElementRouteDetailViaViewBinding::inflate)

    fun setText(description: String) {
        viewBinding.uiDescription.description = (description)
    }
}

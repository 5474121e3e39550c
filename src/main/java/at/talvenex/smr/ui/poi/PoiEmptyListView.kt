/*
 * Shows an empty-state panel built from PoiEmptyStateViewData, with a gray-tinted icon, a message
 * and an optional button. A click on the whole view goes to onClick with the bound data, and the
 * button's click is wired separately through setButtonClick.
 */
package at.talvenex.smr.ui.poi

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementPoiEmptyListViewBinding
import at.talvenex.smr.util.extensions.loadResource
import at.talvenex.smr.util.extensions.viewBinding

class PoiEmptyListView(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private val viewBinding by viewBinding(ElementPoiEmptyListViewBinding::inflate)

    var onClick: ((PoiEmptyStateViewData) -> Unit)? = null

    fun setData(data: PoiEmptyStateViewData) {
        // onClick is read at click time, so assigning it after setData still takes effect.
        setOnClickListener {
            onClick?.invoke(data)
        }

        viewBinding.uiIcon.loadResource(data.icon)
        viewBinding.uiIcon.imageTintList =
            ContextCompat.getColorStateList(context, R.color.gray_black40)

        viewBinding.uiEmptyInfo.text = context.getString(data.message)
        // A null buttonTitle hides the button and leaves its old text in place.
        viewBinding.uiEmptyButton.isVisible = data.buttonTitle != null
        data.buttonTitle?.let { viewBinding.uiEmptyButton.text = context.getString(it) }
    }

    fun setButtonClick(onClick: () -> Unit) {
        viewBinding.uiEmptyButton.setOnClickListener {
            onClick.invoke()
        }
    }
}

/*
 * Round button with a label, an optional icon and a progress indicator. The mode setter chooses
 * the label and whether an icon applies, and the loading setter swaps the icon for the progress
 * view. The label can also come from android:text in XML, and clicks on the root view go to
 * onClick.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementCircleLoadingButtonBinding
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.viewBinding

class CircleLoadingButton(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private val viewBinding by viewBinding(ElementCircleLoadingButtonBinding::inflate)

    var onClick: (() -> Unit)? = null
    var mode: ResultBottomSheetData.SearchResultMode? = null
        set(data) {
            // Assigning null throws IllegalArgumentException, so the property starts as null but
            // can never be set back to it.
            requireNotNull(data)
            field = data
            viewBinding.uiButtonText.setText(data.buttonText)
            // Only the Default and AddWaypoint modes show an icon. The loading setter reads this
            // flag later.
            isIconVisible = data is ResultBottomSheetData.SearchResultMode.Default
                    || data is ResultBottomSheetData.SearchResultMode.AddWaypoint
        }
    var text: String = ""
        set(value) {
            viewBinding.uiButtonText.setText(value)
            field = value
        }

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CircleLoadingButton)

        try {
            // Without android:text the resource id falls back to 0. getString then throws
            // NotFoundException, and text stays empty.
            text = context.getString(
                typedArray.getResourceId(R.styleable.CircleLoadingButton_android_text, 0)
            )
        } catch (e: Resources.NotFoundException) {
            //with or without text
        } finally {
            typedArray.recycle()
        }

        viewBinding.uiRoot.setOnClickListener {
            onClick?.invoke()
        }
    }

    var loading = false
        set(value) {
            viewBinding.uiFinishProgress.makeVisibleIfTrue(value)
            // For example, in Default mode loading = true hides the icon and shows the progress
            // view, and loading = false shows the icon again.
            viewBinding.uiButtonIconIv.makeVisibleIfTrue(isIconVisible && !value)
            viewBinding.uiButton.isClickable = value
            field = value
        }

    private var isIconVisible = false
        set(visible) {
            viewBinding.uiButtonIconIv.makeVisibleIfTrue(visible)
            field = visible
        }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        viewBinding.uiButton.isEnabled = enabled
    }

}

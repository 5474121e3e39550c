/*
 * A list row with an optional icon, a text label and a checkbox, whose icon, text and checked
 * state can come from XML attributes. Tapping anywhere on the row clicks the checkbox. Every
 * change is reported through onCheckedChange with a flag that tells taps apart from changes set in
 * code. The setIcon variants and clearIcon switch the layout between an icon mode and a text-only
 * mode by rewriting the constraints on the root ConstraintLayout.
 */
package at.talvenex.smr.ui.options

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementOptionsIconCheckboxBinding
import at.talvenex.smr.util.extensions.loadAsset
import at.talvenex.smr.util.extensions.loadUrl
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.px
import at.talvenex.smr.util.extensions.setMargin
import at.talvenex.smr.util.extensions.viewBinding

class OptionsCheckboxView(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private val viewBinding by viewBinding(ElementOptionsIconCheckboxBinding::inflate)

    // Second argument is true when the change came from the checkbox itself, false when set in code.
    var onCheckedChange: ((Boolean, Boolean) -> Unit)? = null

    /**
     * Passes true as the second argument because this listener only fires for changes made on the
     * checkbox widget itself.
     */
    private fun setOnCheckedChangeListener() {
        viewBinding.uiCheckbox.setOnCheckedChangeListener { _, isChecked ->
            onCheckedChange?.invoke(isChecked, true)
        }
    }

    private fun removeOnCheckedChangeListener() {
        viewBinding.uiCheckbox.setOnCheckedChangeListener(null)
    }

    init {
        // The checkbox listener is attached here only when attributes are given; otherwise it is
        // first attached by the isChecked setter.
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(it, R.styleable.OptionsCheckboxView)

            val iconResId =
                typedArray.getResourceId(R.styleable.OptionsCheckboxView_icon, -1)
            // -1 is the default returned when no icon attribute is set, so a row without one falls
            // into the text-only layout.
            if (iconResId != -1) {
                setIcon(iconResId)
            } else {
                clearIcon()
            }

            typedArray.getString(R.styleable.OptionsCheckboxView_text)?.let { text = it }

            // Set before the listener is attached, so the initial value from XML does not invoke
            // onCheckedChange.
            viewBinding.uiCheckbox.isChecked =
                typedArray.getBoolean(R.styleable.OptionsCheckboxView_checked, false)

            setOnCheckedChangeListener()

            // TypedArray must be recycled after reading so it can be reused.
            typedArray.recycle()
        }

        viewBinding.uiRootView.setOnClickListener {
            if (viewBinding.uiCheckbox.isEnabled) {
                // performClick toggles the checkbox, so a tap on the row reaches the listener with
                // true, the same as a direct tap.
                viewBinding.uiCheckbox.performClick()
            }
        }
    }

    var text: String
        get() = viewBinding.uiSwitchText.text.toString()
        set(value) {
            viewBinding.uiSwitchText.text = value
        }

    var isChecked: Boolean
        get() = viewBinding.uiCheckbox.isChecked
        set(value) {
            // The listener is detached so the checkbox change does not report true, then a single
            // report with false is sent. That report is sent even when value equals the current
            // state.
            removeOnCheckedChangeListener()
            viewBinding.uiCheckbox.isChecked = value
            // Skips the check animation so a state set in code shows at once, for example on a
            // recycled row.
            viewBinding.uiCheckbox.jumpDrawablesToCurrentState()
            setOnCheckedChangeListener()
            onCheckedChange?.invoke(value, false)
        }

    /**
     * Hides the icon and pins the checkbox to the top of the parent with the label aligned to its
     * top, then resets the label margins through setMargin.
     */
    fun clearIcon() {
        viewBinding.uiIcon.makeGone()

        val constraints = ConstraintSet().apply {
            clone(viewBinding.uiRootView)
            this.connect(R.id.uiSwitchText, ConstraintSet.TOP, R.id.uiCheckbox, ConstraintSet.TOP)
            this.clear(R.id.uiSwitchText, ConstraintSet.BOTTOM)
            this.connect(R.id.uiCheckbox, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            this.clear(R.id.uiCheckbox, ConstraintSet.BOTTOM)
        }
        constraints.applyTo(viewBinding.uiRootView)

        viewBinding.uiSwitchText.apply {
            this.setMargin(0)
            this.setMargin(null, 6.px)
        }
    }

    fun setIcon(@DrawableRes iconRes: Int) {
        switchToIconMode()
        viewBinding.uiIcon.setImageDrawable(ContextCompat.getDrawable(context, iconRes))
    }

    fun setIcon(assetName: String, fallbackIconRes: Int? = null) {
        switchToIconMode()
        viewBinding.uiIcon.loadAsset(assetName, fallbackIconRes)
    }

    fun setIconUrl(url: String, fallbackIconRes: Int? = null) {
        switchToIconMode()
        viewBinding.uiIcon.loadUrl(
            url,
            placeholder = fallbackIconRes?.let { AppCompatResources.getDrawable(context, it) }
        )
    }

    /**
     * super is not called, so this view's own isEnabled is left unchanged. Disabling only stops
     * clicks on the row and checkbox and dims the row to 40% opacity.
     */
    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            viewBinding.uiRootView.isClickable = true
            viewBinding.uiCheckbox.isClickable = true
            viewBinding.uiRootView.alpha = 1f
        } else {
            viewBinding.uiRootView.isClickable = false
            viewBinding.uiCheckbox.isClickable = false
            viewBinding.uiRootView.alpha = 0.4f
        }
    }

    /**
     * Every setIcon variant calls this before loading, so the layout is already in icon mode
     * whether or not the image loads. The label and checkbox are centred vertically on the icon by
     * tying their top and bottom to its top and bottom.
     */
    private fun switchToIconMode() {
        viewBinding.uiIcon.makeVisible()

        val constraints = ConstraintSet().apply {
            clone(viewBinding.uiRootView)
            this.connect(R.id.uiSwitchText, ConstraintSet.TOP, R.id.uiIcon, ConstraintSet.TOP)
            this.connect(R.id.uiSwitchText, ConstraintSet.BOTTOM, R.id.uiIcon, ConstraintSet.BOTTOM)
            this.connect(R.id.uiCheckbox, ConstraintSet.TOP, R.id.uiIcon, ConstraintSet.TOP)
            this.connect(R.id.uiCheckbox, ConstraintSet.BOTTOM, R.id.uiIcon, ConstraintSet.BOTTOM)
        }
        constraints.applyTo(viewBinding.uiRootView)

        viewBinding.uiSwitchText.apply {
            this.setMargin(resources.getDimensionPixelSize(R.dimen.margin_large))
            this.setMargin(null, 0)
        }
    }
}

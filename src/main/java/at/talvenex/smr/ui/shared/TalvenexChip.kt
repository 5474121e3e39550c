/*
 * A clickable chip whose checked state switches its background and decides whether its icon is
 * shown. Checked state and icon visibility are applied together in one place, so the check state
 * setter, the showIcon setter and clicks all render the same way. Listeners learn of every change
 * through onCheckedChange, whose second argument separates taps from changes made in code.
 * showLoading puts the chip into an unchecked, iconless, label-hidden loading look.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementSharedChipBinding
import at.talvenex.smr.util.extensions.getPx
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeInVisible
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.setMargin
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.loading.enableLoading

open class TalvenexChip(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Second argument is true for taps on the background and false for changes made through
     * isChecked, including those made by showLoading.
     */
    var onCheckedChange: ((state: Boolean, userAction: Boolean) -> Unit)? = null

    private val viewBinding: ElementSharedChipBinding by viewBinding(
        viewBindingFactory = ElementSharedChipBinding::inflate
    )

    var text: String
        get() {
            return viewBinding.uiChipText.text.toString()
        }
        set(value) {
            viewBinding.uiChipText.text = value
        }

    /**
     * Starts as true but is not rendered until a setter runs; when XML attributes exist, the
     * checked attribute defaults to false and is applied immediately.
     */
    private var internalIsChecked = true

    var showIcon = true
        set(value) {
            field = value
            adaptToState()
        }

    /**
     * When false, a tap can check the chip but can never uncheck it.
     */
    var deselectable = true

    init {
        attrs?.let {
            context
                .obtainStyledAttributes(it, R.styleable.TalvenexChip)
                .apply {
                    this.getString(R.styleable.TalvenexChip_text)?.let { text = it }
                    this.getBoolean(R.styleable.TalvenexChip_checked, false).run { setInternalIsChecked(this) }
                }
                .recycle()
        }
        viewBinding.uiChipBackground.setOnClickListener {
            // This reduces to deselectable || !internalIsChecked: a deselectable chip toggles on
            // every tap, and an undeselectable one reacts only while it is unchecked.
            if ((!deselectable && !internalIsChecked) || deselectable) {
                setInternalIsChecked(!internalIsChecked)
                onCheckedChange?.invoke(internalIsChecked, true)
            }
        }
    }

    open var isChecked: Boolean
        get() = internalIsChecked
        set(value) {
            setInternalIsChecked(value)
            onCheckedChange?.invoke(internalIsChecked, false)
        }

    fun showLoading() {
        with(viewBinding) {

            with(uiChipText) {
                // Inside this block, text refers to the TextView's own text, not to the chip's
                // text property; the label is made invisible further down.
                text = "aaaaaaaa"
            }

            showIcon = false
            // Goes through the public setter, so onCheckedChange fires with userAction false.
            isChecked = false

            uiChipBackground.enableLoading(
                cornerRadius = resources?.getDimension(R.dimen.chip_radius)?.getPx()
            )
            uiChipText.makeInVisible()
        }
    }

    private fun setInternalIsChecked(value: Boolean) {
        internalIsChecked = value
        adaptToState()
    }

    private fun adaptToState() {
        // The icon shows only when the chip is both checked and showIcon is true; in every other
        // case it is gone and the label gets start and end margins of 15 and 9, passed through
        // getPx.
        if (internalIsChecked) {
            if (showIcon) {
                viewBinding.uiChipIcon.makeVisible()
                viewBinding.uiChipText.setMargin(start = 0, end = 0)
            } else {
                viewBinding.uiChipIcon.makeGone()
                viewBinding.uiChipText.setMargin(
                    start = 15.getPx(),
                    end = 9.getPx()
                )
            }
            viewBinding.uiChipBackground.background = ContextCompat.getDrawable(
                context,
                R.drawable.drawable_chip_background_brand
            )

        } else {
            viewBinding.uiChipIcon.makeGone()
            viewBinding.uiChipText.setMargin(
                start = 15.getPx(),
                end = 9.getPx()
            )
            viewBinding.uiChipBackground.background = ContextCompat.getDrawable(
                context,
                R.drawable.drawable_chip_background_grey_light
            )
        }
    }
}

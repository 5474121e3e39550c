/*
 * A header for result details showing a title, labels, address, GPS info, additional info,
 * favorite, close and more-options buttons, and loading placeholders. Each property setter writes
 * its value straight into the bound child views, and the XML attributes in init are applied
 * through those same setters. The address indent depends on startInfoNextToLabel at the moment
 * addressInfo or gpsInfo is set, so that flag must be set first. showLoading hides content behind
 * placeholders, and hideLoading restores only the buttons; the other views reappear when their
 * data setters run again.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import at.talvenex.smr.R
import at.talvenex.smr.data.poi.PoiMapMarkerData
import at.talvenex.smr.databinding.ElementResultHeaderBinding
import at.talvenex.smr.ui.poi.AdditionalInfoItem
import at.talvenex.smr.ui.poi.PoiLabel
import at.talvenex.smr.util.extensions.addMargin
import at.talvenex.smr.util.extensions.additionalInfoToSpannable
import at.talvenex.smr.util.extensions.htmlToSpanned
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeInVisible
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.setMargin
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.loading.enableLoading
import at.talvenex.smr.util.loading.removeLoadingViews

/**
 * A result element can be used by many different data sources and contains a headline and (optionally) a GPS element
 *
 */
class ResultHeaderView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private val viewBinding by this.viewBinding(ElementResultHeaderBinding::inflate)


    /**
     * A null value hides the label list, while any non-null list, even an empty one, shows it.
     */
    var labels: List<PoiLabel>? = null
        set(value) {
            field = value

            if (value != null) {
                viewBinding.uiLabelList.makeVisible()
                viewBinding.uiLabelList.setList(value, 0)
            } else
                viewBinding.uiLabelList.makeGone()
        }

    var onClose: (() -> Unit)? = null

    var onFavorite: ((Boolean) -> Unit)? = null

    /**
     * The value is parsed as HTML, and the headline is made visible even when the value is null,
     * which also undoes the hiding done by showLoading.
     */
    var title: String? = null
        set(value) {
            field = value
            viewBinding.uiHeadlineTv.text = value?.htmlToSpanned()
            viewBinding.uiHeadlineTv.makeVisible()
        }

    /**
     * The stored flag is read again by hideLoading, which restores the button's visibility after
     * loading.
     */
    var showFavoriteButton: Boolean = true
        set(value) {
            field = value
            viewBinding.uiFavoriteButton.makeVisibleIfTrue(value)
        }
    var showMoreButton: Boolean = false
        set(value) {
            field = value
            viewBinding.uiMoreOptionsButton.makeVisibleIfTrue(value)
        }

    /**
     * Setting true moves the address's top to the label list's top so the address starts on the
     * same row as the labels; setting false does not undo this.
     */
    var startInfoNextToLabel: Boolean = false
        set(value) {
            field = value
            if (value) {

                val constraintSet = ConstraintSet()
                constraintSet.clone(viewBinding.parentLayout)
                constraintSet.connect(
                    viewBinding.uiAddress.id,
                    ConstraintSet.TOP,
                    viewBinding.uiLabelList.id,
                    ConstraintSet.TOP
                )
                // Sets a gone margin of margin_large on the address, which takes effect when the
                // view it is constrained to is gone.
                constraintSet.setGoneMargin(
                    viewBinding.uiAddress.id,
                    3,
                    context.resources.getDimensionPixelSize(R.dimen.margin_large)
                )
                constraintSet.applyTo(viewBinding.parentLayout)
                viewBinding.uiAddress.setMargin(null, 0)
                viewBinding.uiAddress.addMargin(context.resources.getDimensionPixelSize(R.dimen.margin_small))
            }
        }

    /**
     * Null or empty hides the GPS text; indentFirstLine then re-indents whatever address text is
     * currently shown.
     */
    var gpsInfo: List<AdditionalInfoItem>? = null
        set(value) {
            field = value
            if (value != null && value.isNotEmpty()) {
                viewBinding.uiGPSInfo.makeVisible()
                viewBinding.uiGPSInfo.text = value.additionalInfoToSpannable(context)
                indentFirstLine()
            } else
                viewBinding.uiGPSInfo.makeGone()
        }
    var addressInfo: List<AdditionalInfoItem>? = null
        set(value) {
            field = value
            if (value != null && value.isNotEmpty()) {
                viewBinding.uiAddress.makeVisible()
                viewBinding.uiAddress.text = value.additionalInfoToSpannable(context)
                indentFirstLine()
            } else {
                viewBinding.uiAddress.makeGone()
            }
        }
    /**
     * Unlike the address and GPS setters, this one never triggers the first-line indent.
     */
    var additionalInfo: List<AdditionalInfoItem>? = null
        set(value) {
            field = value
            if (value != null && value.isNotEmpty()) {
                viewBinding.uiAdditionalInfo.makeVisible()
                viewBinding.uiAdditionalInfo.text = value.additionalInfoToSpannable(context)
            } else
                viewBinding.uiAdditionalInfo.makeGone()
        }

    var isFavorite = false
        set(value) {
            field = value
            viewBinding.uiFavoriteButton.isFavorite = (value)
        }

    /**
     * The work is posted so it runs after the label list is laid out and its width is known. The
     * span indents only the first address line by that width, so with labels 240 px wide the first
     * line starts 240 px in, and later lines wrap back to the left edge. It does nothing unless
     * startInfoNextToLabel is already true.
     */
    private fun indentFirstLine() {
        if (startInfoNextToLabel) {
            viewBinding.uiLabelList.post {
                val textInfo = viewBinding.uiAddress.text
                val spannable = SpannableStringBuilder(textInfo)
                spannable.setSpan(
                    LeadingMarginSpan.Standard(viewBinding.uiLabelList.width, 0),
                    0,
                    textInfo.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                viewBinding.uiAddress.text = spannable
            }
        }
    }

    /**
     * Without attrs the property defaults are stored in their fields without running the setters,
     * so the child views keep their layout-defined state.
     */
    init {
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.ResultHeaderView, 0, 0)
            // Assigning here runs the title setter, so the headline becomes visible even when the
            // attribute is absent.
            title = typedArray.getString(R.styleable.ResultHeaderView_title)
            showFavoriteButton =
                typedArray.getBoolean(R.styleable.ResultHeaderView_favoriteButton, true)

            showMoreButton = typedArray.getBoolean(R.styleable.ResultHeaderView_moreButton, false)
            startInfoNextToLabel =
                typedArray.getBoolean(R.styleable.ResultHeaderView_startInfoNextToLabel, false)
            // The TypedArray has to be recycled once every attribute has been read.
            typedArray.recycle()
        }

        viewBinding.uiCloseButton.onClick = {
            onClose?.invoke()
        }
        // The favorite button passes its new Boolean state through to onFavorite.
        viewBinding.uiFavoriteButton.onClick = {
            onFavorite?.invoke(it)
        }
    }

    /**
     * Content views are made invisible rather than gone so they keep their size for the
     * placeholders. The label list gets a placeholder only for partner markers, and for a null or
     * non-partner marker it is hidden entirely.
     */
    fun showLoading(markerData: PoiMapMarkerData<*>? = null) {
        viewBinding.uiMoreOptionsButton.makeInVisible()
        viewBinding.uiFavoriteButton.makeInVisible()
        viewBinding.uiHeadlineTv.makeInVisible()
        viewBinding.uiAddress.makeInVisible()
        viewBinding.uiGPSInfo.makeGone()
        viewBinding.uiAdditionalInfo.makeGone()
        if (markerData?.isPartner == true) {
            viewBinding.uiLabelList.makeInVisible()
            viewBinding.uiLabelList.enableLoading()
        } else {
            viewBinding.uiLabelList.makeGone()
        }
        viewBinding.uiHeadlineTv.enableLoading(0.3f, 0.8f)
        viewBinding.uiAddress.enableLoading(0.5f, 0.8f)
    }

    /**
     * Only the two buttons come back here, based on their stored flags. The headline, address and
     * labels stay hidden until title, addressInfo and labels are set again.
     */
    fun hideLoading() {
        viewBinding.parentLayout.removeLoadingViews()
        viewBinding.uiMoreOptionsButton.makeVisibleIfTrue(showMoreButton)
        viewBinding.uiFavoriteButton.makeVisibleIfTrue(showFavoriteButton)
    }
}

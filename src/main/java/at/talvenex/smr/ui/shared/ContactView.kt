/*
 * Row with an icon, a title and a description, filled from ContactView XML attributes or from
 * properties, with a click handler on the root. showLoading hides the real content and puts
 * loading placeholders over the icon, title and description. Turning it off removes loading views
 * from the root and the text holder.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementContactViewBinding
import at.talvenex.smr.util.extensions.makeInVisible
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.loading.enableLoading
import at.talvenex.smr.util.loading.removeLoadingViews

class ContactView(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val viewBinding by viewBinding(ElementContactViewBinding::inflate)

    var title: String? = null
        set(value) {
            field = value
            viewBinding.uiTitle.setText(value)
            // Any assignment to title, even null, also makes the title view visible.
            viewBinding.uiTitle.makeVisible()
        }
    var description: String? = null
        set(value) {
            field = value
            viewBinding.uiDescription.setText(value)
        }
    var icon: Int = -1
        set(drawable) {
            field = drawable
            when {
                // Resource ids are positive, so the default of -1, or 0, clears the image instead
                // of calling setImageResource.
                drawable > 0 -> viewBinding.uiIcon.setImageResource(drawable)
                else -> viewBinding.uiIcon.setImageDrawable(null)
            }
        }
    var onClick: (() -> Unit)? = null
        set(value) {
            field = value
            // Each assignment installs a new listener. Assigning null leaves a listener that does
            // nothing.
            viewBinding.uiContactViewRoot.setOnClickListener { value?.invoke() }
        }

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.ContactView)
            title = typedArray.getString(R.styleable.ContactView_title)
            description = typedArray.getString(R.styleable.ContactView_description)
            // -1 means the icon attribute is missing, and the icon setter then clears the image.
            icon = typedArray.getResourceId(R.styleable.ContactView_icon, -1)
            typedArray.recycle()
        }
    }

    fun showLoading(showLoading: Boolean) {
        if (showLoading) {
            viewBinding.uiIcon.makeInVisible()
            viewBinding.uiTitle.makeInVisible()
            viewBinding.uiDescription.makeInVisible()
            viewBinding.uiArrow.makeInVisible()
            viewBinding.uiArrow.makeInVisible()
            viewBinding.uiIcon.enableLoading()
            viewBinding.uiTitle.enableLoading(cornerRadius = 0.8f)
            viewBinding.uiDescription.enableLoading(cornerRadius = 0.8f)
        } else {
            // Loading views are removed from both the root and the text holder.
            viewBinding.uiContactViewRoot.removeLoadingViews()
            viewBinding.uiTextHolder.removeLoadingViews()
            viewBinding.uiArrow.makeVisible()
            viewBinding.uiIcon.makeVisible()
            viewBinding.uiDescription.makeVisible()
        }
    }
}

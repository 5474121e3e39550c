/*
 * Shows a description clipped to a number of lines, with a control that expands and collapses it.
 * Setting the description hides the whole view for blank text. For other text, it reveals the
 * control only when the laid-out text needs more lines than the collapsed limit. Clicks on the
 * control toggle isCollapsed, rotate the icon and swap the button label. XML attributes can
 * override the line limit, the labels, the icon and the separator.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementExpandableTextviewBinding
import at.talvenex.smr.util.extensions.collapseText
import at.talvenex.smr.util.extensions.expandText
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.rotate
import at.talvenex.smr.util.extensions.stripHtml
import at.talvenex.smr.util.extensions.viewBinding

class ExpandableTextView(context: Context, attributeSet: AttributeSet? = null) : LinearLayout(context, attributeSet) {

    private val viewBinding: ElementExpandableTextviewBinding by viewBinding(ElementExpandableTextviewBinding::inflate)

    /**
     * The setter pushes the value to maxLines, but the initial 3 is not pushed because
     * initializers skip the setter.
     */
    var collapsedLines = 3
        set(value) {
            viewBinding.uiDescriptionText.maxLines = value
            field = value
        }
    var expandText: String = ""
    var collapseText: String = ""
    /**
     * This tracks the toggle state and is flipped only by the click handler.
     */
    var isCollapsed = true

    var description: String
        get() = viewBinding.uiDescriptionText.text.toString()
        set(value) {
            if (value.isBlank()) {
                viewBinding.root.visibility = View.GONE
            } else {
                viewBinding.root.visibility = View.VISIBLE
                viewBinding.uiDescriptionText.text = value.stripHtml()
                // Line count is known only after layout, so the check is posted. For example, with
                // a limit of 3 and text that wraps to 5 lines, the control is shown.
                viewBinding.uiDescriptionText.post {
                    viewBinding.uiExpandViewParent.makeVisibleIfTrue(viewBinding.uiDescriptionText.lineCount > collapsedLines)
                }
            }
        }

    init {
        viewBinding.uiExpandViewParent.setOnClickListener {
            // While expanded, the button shows expandText; while collapsed, it shows collapseText.
            if (isCollapsed) {
                viewBinding.uiDescriptionText.expandText()
                viewBinding.uiExpandIcon.rotate(0f, 180f)
                viewBinding.uiExpandButton.text = expandText
                isCollapsed = false
            } else {
                viewBinding.uiDescriptionText.collapseText(collapsedLines)
                isCollapsed = true
                viewBinding.uiExpandIcon.rotate(180f, 0f)
                viewBinding.uiExpandButton.text = collapseText
            }
        }

        // This lets link spans in the description respond to taps.
        viewBinding.uiDescriptionText.movementMethod = LinkMovementMethod.getInstance()
        attributeSet?.let {
            val styledAttrs = context.obtainStyledAttributes(attributeSet, R.styleable.ExpandableTextView)

            // Here -1 marks the attribute as absent, so the default limit stays.
            val styledCollapsedLines = styledAttrs.getInteger(R.styleable.ExpandableTextView_collapsedLines, -1)
            if (styledCollapsedLines != -1) {
                collapsedLines = styledCollapsedLines
            }

            styledAttrs.getString(R.styleable.ExpandableTextView_expandText)?.let {
                expandText = it
            }

            styledAttrs.getString(R.styleable.ExpandableTextView_collapseText)?.let {
                collapseText = it
            }

            viewBinding.uiInfoIcon.makeVisibleIfTrue(styledAttrs.getBoolean(R.styleable.ExpandableTextView_hasIcon, false))
            viewBinding.uiSeparator.root.makeVisibleIfTrue(styledAttrs.getBoolean(R.styleable.ExpandableTextView_showSeparator, false))

            styledAttrs.recycle()
        }

        // This runs after the attributes are read, so the starting collapsed state shows the
        // configured collapseText.
        viewBinding.uiExpandButton.text = collapseText
    }
}

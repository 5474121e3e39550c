/*
 * A header for bottom sheet dialogs: each constructor inflates a shared layout into this
 * LinearLayout and caches its title, subtitle and divider views, and the public setters then
 * change their text and visibility. The lateinit fields are assigned only in init, so every setter
 * depends on a constructor having run it. The divider starts hidden until showDivider(true).
 */
package at.talvenex.shared.bottomsheet.header

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import at.talvenex.shared.R

class BottomSheetDialogTitleView : LinearLayout {

    private lateinit var vTitle: TextView
    private lateinit var vSubtitle: TextView
    private lateinit var vDivider: View

    /**
     * Every constructor calls init, so the lateinit views are assigned before any setter runs;
     * without it a setter would throw UninitializedPropertyAccessException.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        // With attachToRoot true, inflate adds the children to this layout and returns this view,
        // so the findViewById calls inside apply search this view's own children.
        LayoutInflater.from(context).inflate(R.layout.shared__bottom_sheet_title_view, this, true).apply {
            vTitle = findViewById(R.id.shared_bottom_sheet_dialog__title_text_view)
            vSubtitle = findViewById(R.id.shared_bottom_sheet_dialog__subtitle_text_view)
            vDivider = findViewById(R.id.shared_bottom_sheet_dialog__divider)

            // Hidden by default, so callers must opt in through showDivider.
            vDivider.visibility = View.GONE
        }
    }

    fun setTitle(title: String) {
        vTitle.text = title
    }

    /**
     * GONE, not INVISIBLE, so a hidden title also gives up its space in the layout.
     */
    fun setShowTitle(show: Boolean) {
        when (show) {
            true -> vTitle.visibility = View.VISIBLE
            else -> vTitle.visibility = View.GONE
        }
    }

    fun setSubTitle(subtitle: String) {
        vSubtitle.text = subtitle
    }

    fun setShowSubtitle(show: Boolean) {
        when (show) {
            true -> vSubtitle.visibility = View.VISIBLE
            else -> vSubtitle.visibility = View.GONE
        }
    }

    fun showDivider(show: Boolean) {
        when (show) {
            true -> vDivider.visibility = View.VISIBLE
            else -> vDivider.visibility = View.GONE
        }
    }
}

/*
 * A single row for a bottom sheet list: each constructor inflates the shared item layout into this
 * RelativeLayout and keeps its title TextView, which setTitle then fills.
 */
package at.talvenex.shared.bottomsheet.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import at.talvenex.shared.R

class BottomSheetDialogItemView : RelativeLayout {

    /**
     * A val assigned in every constructor, so it is always set before setTitle can run.
     */
    private val titleTextView: TextView

    constructor(context: Context?) : super(context) {
        // this.context is the view's own context from super, not the nullable parameter; inflate
        // with attach true returns this view, so findViewById searches the children it just added.
        titleTextView = LayoutInflater.from(this.context)
            .inflate(R.layout.shared__bottom_sheet_item_layout, this, true)
            .findViewById(R.id.shared_bottom_sheet__item_title_text_view)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        titleTextView = LayoutInflater.from(this.context)
            .inflate(R.layout.shared__bottom_sheet_item_layout, this, true)
            .findViewById(R.id.shared_bottom_sheet__item_title_text_view)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        titleTextView = LayoutInflater.from(this.context)
            .inflate(R.layout.shared__bottom_sheet_item_layout, this, true)
            .findViewById(R.id.shared_bottom_sheet__item_title_text_view)
    }

    fun setTitle(title: String) {
        titleTextView.text = title
    }
}

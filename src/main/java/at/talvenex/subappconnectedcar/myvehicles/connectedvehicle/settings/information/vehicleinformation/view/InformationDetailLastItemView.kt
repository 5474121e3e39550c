/*
 * Inflates a single-title row into this RelativeLayout and lets callers set its text. As in the
 * two-line row, each constructor inflates the layout and binds the title view before returning, so
 * setTitle can be called right after construction.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.information.vehicleinformation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import at.talvenex.subappconnectedcar.R

class InformationDetailLastItemView : RelativeLayout {

    private lateinit var root: View

    private lateinit var vTitle: TextView

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        // With attachToRoot true, inflate returns this view itself, so root and this are the same
        // object and findViewById searches the inflated children.
        root = LayoutInflater
            .from(context)
            .inflate(R.layout.smartconnect__settings_information_detail_last_item_layout, this, true)
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        vTitle = root.findViewById(R.id.smartconnect__settings_information_detail_last_item_title)
    }

    fun setTitle(title: String?) {
        vTitle.text = title
    }

}

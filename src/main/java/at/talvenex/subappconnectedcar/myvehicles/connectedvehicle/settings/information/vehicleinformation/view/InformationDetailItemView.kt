/*
 * Inflates a two-line row with a title and a subtitle into this LinearLayout, and exposes setters
 * for their text and for the subtitle colour. Every constructor runs init, which inflates the
 * layout and then binds the two TextViews, so the setters work as soon as construction returns.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.information.vehicleinformation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import at.talvenex.subappconnectedcar.R

class InformationDetailItemView : LinearLayout {

    private lateinit var root: View

    private lateinit var vTitle: TextView
    private lateinit var vSubtitle: TextView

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
        root = LayoutInflater
            .from(context)
            .inflate(R.layout.smartconnect__settings_information_detail_item_layout, this, true)
        // Called by hand because a view built in code gets no onFinishInflate from the framework;
        // when the view is inflated from XML, the framework calls it again, which only repeats the
        // same lookups.
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        vTitle = root.findViewById(R.id.smartconnect__settings_information_detail_item_title)
        vSubtitle = root.findViewById(R.id.smartconnect__settings_information_detail_item_subtitle)
    }

    fun setTitle(title: String?) {
        vTitle.text = title
    }

    fun setSubtitle(subtitle: String?) {
        vSubtitle.text = subtitle
    }

    fun setSubtitleTextColor(color: Int) {
        vSubtitle.setTextColor(color)
    }

}

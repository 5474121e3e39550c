/*
 * The final row of the vehicle list, holding a single title and no subtitle. It follows the same
 * order as InformationItemView: each constructor inflates the layout into itself, then calls
 * onFinishInflate to bind the title TextView.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.information

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import at.talvenex.subappconnectedcar.R

class InformationLastItemView : RelativeLayout {

    private lateinit var root: View
    private lateinit var vTitle: TextView

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        root = LayoutInflater.from(context).inflate(R.layout.smartconnect__settings_information_last_item_layout, this, true)

        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        vTitle = root.findViewById(R.id.smartconnect__settings_information_last_item_title)
    }

    fun setTitle(title: String?) {
        // Unlike InformationItemView.setTitle, null does not hide the view; the text is simply
        // cleared.
        vTitle.text = title
    }
}

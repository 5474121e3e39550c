/*
 * A list row that inflates its own layout and shows a title and a subtitle, where passing null
 * hides the matching text view. Each constructor calls init, which inflates the layout into this
 * view and then calls onFinishInflate directly to look up both TextViews. This order makes the
 * setters usable right after construction; calling them before the lookup would throw on the
 * lateinit fields.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.information

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import at.talvenex.subappconnectedcar.R

class InformationItemView : RelativeLayout {

    private lateinit var root: View
    private lateinit var vTitle: TextView
    private lateinit var vSubtitle: TextView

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
        // Because attachToRoot is true, the returned root is this view itself, holding the
        // inflated children.
        root = LayoutInflater.from(context).inflate(R.layout.smartconnect__settings_information_item_layout, this, true)

        // Called by hand because inflating children into a view created in code does not trigger
        // onFinishInflate on it.
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        vTitle = root.findViewById(R.id.smartconnect__settings_information_title)
        vSubtitle = root.findViewById(R.id.smartconnect__settings_information_subtitle)

    }

    /**
     * Only null hides the title; an empty string leaves it visible with no text.
     */
    fun setTitle(title: String?) {
        if (title == null) {
            vTitle.visibility = View.GONE
        } else {
            vTitle.visibility = View.VISIBLE
            vTitle.text = title
        }
    }

    fun setSubtitle(subtitle: String?) {
        if (subtitle == null) {
            vSubtitle.visibility = View.GONE
        } else {
            vSubtitle.visibility = View.VISIBLE
            vSubtitle.text = subtitle
        }
    }
}

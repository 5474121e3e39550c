/*
 * Builds a footer item view by inflating a layout into itself and exposing setters for the title,
 * the subtitle, a subtitle click listener, extra child views and divider visibility. Every
 * constructor calls init, which inflates the layout and then runs onFinishInflate to look up the
 * child views. Each setter relies on those lookups having run.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.information

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import at.talvenex.subappconnectedcar.R

class InformationFooterItemView : LinearLayout {

    /**
     * Holds the result of inflate. With attachToRoot set to true, that result is this view itself,
     * so lookups search the children that were just added.
     */
    private lateinit var root: View

    private lateinit var vContainer: LinearLayout
    private lateinit var vContainerDivider: LinearLayout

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
        val inflater = LayoutInflater.from(context)
        root = inflater.inflate(
            R.layout.smartconnect__setings_information_footer_item_layout,
            this,
            true
        )

        // Called directly so the child fields are bound as soon as the constructor finishes. When
        // this view is itself inflated from XML, the framework calls it again, and the same views
        // are found again.
        onFinishInflate()
    }

    /**
     * Binds the lateinit fields. A setter used before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        vContainer = root.findViewById(R.id.smartconnect__settings_information_footer_container)
        vContainerDivider =
            root.findViewById(R.id.smartconnect__settings_information_footer_container_divider)

        vTitle = root.findViewById(R.id.smartconnect__settings_information_footer_title)
        vSubtitle = root.findViewById(R.id.smartconnect__settings_information_footer_subtitle)
    }

    fun setTitle(title: String?) {
        vTitle.text = title
    }

    fun setSubtitle(subtitle: String?) {
        vSubtitle.text = subtitle
    }

    /**
     * The listener is set on the subtitle view, so taps on the subtitle text trigger it and the
     * title stays untouched.
     */
    fun onOpenWebClick(listener: OnClickListener) {
        vSubtitle.setOnClickListener(listener)
    }

    fun addSubview(view: View) {
        vContainer.addView(view)
    }

    /**
     * GONE is used rather than INVISIBLE, so the hidden divider takes no space in the layout.
     */
    fun showDivider(visible: Boolean) {
        if (visible)
            vContainerDivider.visibility = View.VISIBLE
        else
            vContainerDivider.visibility = View.GONE
    }

}

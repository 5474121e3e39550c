/*
 * A custom row for the driver settings screen that inflates its own layout of title, value and
 * description text views and fills them through setters. The constructors bind the child views at
 * once, so the setters work straight after construction. A null description hides its text view
 * and collapses it out of the layout.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import at.talvenex.subappconnectedcar.R

class DriverSectionView : RelativeLayout {
    private lateinit var root: View
    private lateinit var vTitle: TextView
    private lateinit var vValue: TextView
    private lateinit var vDescription: TextView

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        root = LayoutInflater.from(context).inflate(
            R.layout.smartconnect__driver_section_view_layout,
            this,
            true
        )
        // When the view is built in code, the framework does not call onFinishInflate, so it is
        // called here to bind the lateinit fields. Without this call, the setters would throw
        // UninitializedPropertyAccessException.
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        vTitle = root.findViewById(R.id.smartconnect__driver_section_title)
        vValue = root.findViewById(R.id.smartconnect__driver_section_value)
        vDescription = root.findViewById(R.id.smartconnect__driver_section_description)
    }

    fun setTitle(title: String?) {
        vTitle.text = title
    }

    fun setValue(value: String?) {
        vValue.text = value
    }

    /**
     * A null description sets the view to GONE, so it takes no space. Any non-null value shows it,
     * even an empty string.
     */
    fun setDescription(description: String?) {
        description?.let {
            vDescription.visibility = View.VISIBLE
            vDescription.text = description
        } ?: run {
            vDescription.visibility = View.GONE
        }
    }
}

/*
 * Compound LinearLayout that inflates its address layout into itself from every constructor and
 * keeps references to the title and subtitle text views. Callers show or hide the whole view with
 * showAddress and change only the subtitle text.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import at.talvenex.subappconnectedcar.R

class VehicleLocationAddressView : LinearLayout {
    constructor(context: Context) : super(context) {
        init()
    }
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        init()
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Because attachToRoot is true, inflate returns this layout itself as root, so the lookups
     * search the newly inflated children.
     */
    private fun init() {
        root = LayoutInflater.from(context)
                .inflate(R.layout.connectedcar__vehicle_location_address, this, true)
        vTitle = root.findViewById(R.id.connectedcar__vehicle_location_address_title)
        vSubTitle = root.findViewById(R.id.connectedcar__vehicle_location_address_subtitle)
    }

    /**
     * The title and subtitle are bound in init, and bound again here after XML inflation.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        vTitle = root.findViewById(R.id.connectedcar__vehicle_location_address_title)
        vSubTitle = root.findViewById(R.id.connectedcar__vehicle_location_address_subtitle)
    }

    /**
     * The visibility is set on root, which is this layout; false gives GONE, so the view takes no
     * space.
     */
    fun showAddress(visibility: Boolean) {
        if (!visibility) {
            root.visibility = View.GONE
        } else {
            root.visibility = View.VISIBLE
        }
    }

    fun setSubtitle(subtitle: String) {
        vSubTitle.text = subtitle
    }

    /**
     * These lateinit fields are assigned in init, which every constructor calls before any public
     * method can run.
     */
    private lateinit var vTitle: TextView
    private lateinit var root: View
    private lateinit var vSubTitle: TextView

}

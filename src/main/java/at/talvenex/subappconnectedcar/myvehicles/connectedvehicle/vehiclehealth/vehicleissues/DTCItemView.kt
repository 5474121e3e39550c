/*
 * A RelativeLayout row for one diagnostic item, with a title, a subtitle and a bottom divider.
 * Each constructor inflates the same layout into this view with attachToRoot true and then binds
 * the three children by id. The lateinit fields are therefore set before any setter can run. The
 * setters write straight into those children, and removeDividerLeftMargin swaps the divider's
 * layout params for new ones.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.vehicleissues

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import at.talvenex.subappconnectedcar.R

class DTCItemView : RelativeLayout {

    /**
     * Children of the inflated layout, looked up once in every constructor and used only by the
     * methods below.
     */
    private lateinit var vTitle: TextView
    private lateinit var vSubtitle: TextView
    private lateinit var vDivider: View

    /**
     * All four constructors repeat the same inflate-and-bind steps, so a change to the layout or
     * its ids has to be made in each of them.
     */
    constructor(context: Context?) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_issues_dtc_item_layout, this, true)
        vTitle = findViewById(R.id.smartconnect__vehicle_issues_dtc_item_title)
        vSubtitle = findViewById(R.id.smartconnect__vehicle_issues_dtc_item_subtitle)
        vDivider = findViewById(R.id.smartconnect__vehicle_issues_dtc_item_divider)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_issues_dtc_item_layout, this, true)
        vTitle = findViewById(R.id.smartconnect__vehicle_issues_dtc_item_title)
        vSubtitle = findViewById(R.id.smartconnect__vehicle_issues_dtc_item_subtitle)
        vDivider = findViewById(R.id.smartconnect__vehicle_issues_dtc_item_divider)
    }

    /**
     * TargetApi only suppresses the lint API-level check for this super constructor; nothing here
     * guards the call at runtime.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_issues_dtc_item_layout, this, true)
        vTitle = findViewById(R.id.smartconnect__vehicle_issues_dtc_item_title)
        vSubtitle = findViewById(R.id.smartconnect__vehicle_issues_dtc_item_subtitle)
        vDivider = findViewById(R.id.smartconnect__vehicle_issues_dtc_item_divider)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_issues_dtc_item_layout, this, true)
        vTitle = findViewById(R.id.smartconnect__vehicle_issues_dtc_item_title)
        vSubtitle = findViewById(R.id.smartconnect__vehicle_issues_dtc_item_subtitle)
        vDivider = findViewById(R.id.smartconnect__vehicle_issues_dtc_item_divider)
    }

    fun setTitle(title: String) {
        vTitle.text = title
    }

    fun setSubtitle(subtitle: String) {
        vSubtitle.text = subtitle
    }

    /**
     * Replaces the divider's params instead of editing the inflated ones, so afterwards only what
     * is set here applies: full width, the divider height in whole pixels, bottom alignment and
     * zero left and start margins.
     */
    fun removeDividerLeftMargin() {
        // getDimension returns pixels as a float, and toInt truncates it, so 1.5 becomes 1.
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimension(R.dimen.smartconnect__triplog_item_divider_height).toInt())
        // New params carry no rules, so the divider is pinned to the row's bottom here explicitly.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParams.leftMargin = 0
        // marginStart exists only from API 17. When it is set there, it overrides the left margin
        // in RTL-aware layout, so it is zeroed as well.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            layoutParams.marginStart = 0
        }
        vDivider.layoutParams = layoutParams
    }

}

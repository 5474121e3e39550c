/*
 * A LinearLayout row for a manually entered issue, with a title, an optional description and a
 * divider. Each constructor inflates the same layout into this view and binds the three children
 * by id, so the setters can be used as soon as the view exists. setDescription both fills in the
 * description view and makes it visible. removeDividerLeftMargin swaps the divider's layout params
 * for new ones with no margins.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.vehicleissues

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import at.talvenex.subappconnectedcar.R

class ManualIssueItemView : LinearLayout {

    /**
     * Set in every constructor from the inflated layout; a new constructor must do the same
     * binding or the setters will throw on the uninitialised lateinit.
     */
    private lateinit var vTitle: TextView
    private lateinit var vDescription: TextView
    private lateinit var vDivider: View

    constructor(context: Context?) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_issues_manual_issue_item_layout, this, true)
        vTitle = findViewById(R.id.smartconnect__vehicle_issues_manual_item_title)
        vDescription = findViewById(R.id.smartconnect__vehicle_issues_manual_item_description)
        vDivider = findViewById(R.id.smartconnect__vehicle_issues_manual_item_divider)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_issues_manual_issue_item_layout, this, true)
        vTitle = findViewById(R.id.smartconnect__vehicle_issues_manual_item_title)
        vDescription = findViewById(R.id.smartconnect__vehicle_issues_manual_item_description)
        vDivider = findViewById(R.id.smartconnect__vehicle_issues_manual_item_divider)
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_issues_manual_issue_item_layout, this, true)
        vTitle = findViewById(R.id.smartconnect__vehicle_issues_manual_item_title)
        vDescription = findViewById(R.id.smartconnect__vehicle_issues_manual_item_description)
        vDivider = findViewById(R.id.smartconnect__vehicle_issues_manual_item_divider)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_issues_manual_issue_item_layout, this, true)
        vTitle = findViewById(R.id.smartconnect__vehicle_issues_manual_item_title)
        vDescription = findViewById(R.id.smartconnect__vehicle_issues_manual_item_description)
        vDivider = findViewById(R.id.smartconnect__vehicle_issues_manual_item_divider)
    }

    fun setTitle(title: String) {
        vTitle.text = title
    }

    /**
     * Showing the view and setting its text happen together, so calling this even with an empty
     * string makes the view visible. Rows that never call it keep whatever visibility the layout
     * gives the description.
     */
    fun setDescription(description: String) {
        vDescription.visibility = View.VISIBLE
        vDescription.text = description
    }

    /**
     * Builds LinearLayout.LayoutParams, which carry no alignment rules. Only the full width, the
     * divider height truncated to whole pixels and zero margins are set, and these params replace
     * whatever the layout gave the divider.
     */
    fun removeDividerLeftMargin() {
        val layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimension(R.dimen.smartconnect__triplog_item_divider_height).toInt())
        layoutParams.leftMargin = 0
        // marginStart is only available from API 17 and overrides the left margin in RTL-aware
        // layout, so it is cleared on those versions too.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            layoutParams.marginStart = 0
        }
        vDivider.layoutParams = layoutParams
    }

}

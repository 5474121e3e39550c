/*
 * Inflates a fixed vehicle-health fault layout into itself and exposes setters that a presenter
 * calls to fill in text, attach click listeners and show or hide the assistance parts. Each
 * constructor runs the same inflate-and-lookup sequence, so every view field is bound before any
 * setter can run. The setters only forward to those child views and keep no state of their own.
 * The sites section is shown or hidden as a pair of views, while the assistance button is toggled
 * on its own, so a caller can drive both from one flag.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.dtc

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.SectionItemView

/**
 * This RelativeLayout becomes the parent of the inflated layout, so the child views are found by
 * searching this view itself.
 */
class DTCView : RelativeLayout {

    private lateinit var presenter: DTCViewPresenterImpl
    /**
     * The lateinit view fields would throw if read before binding, but every constructor binds all
     * of them before returning.
     */
    private lateinit var vAssistanceButton: Button
    /**
     * Holds the title and subtitle of the sites section; it is shown and hidden together with
     * vSitesItemContainer.
     */
    private lateinit var vSitesSectionContainer: SectionItemView
    /**
     * This is the tappable row of the sites section, so the site listener is attached here rather
     * than to its title text.
     */
    private lateinit var vSitesItemContainer: RelativeLayout
    private lateinit var vSitesItemTitle: TextView

    private lateinit var vLocationIcon: ImageView
    private lateinit var vDescription: TextView
    private lateinit var vExtendedDescription: TextView
    private lateinit var vRecommendedDescription: TextView
    private lateinit var vDateTimeTitle: TextView

    /**
     * Inflating with attachToRoot true adds the layout's views under this view, which lets the
     * lookups below find them. Each cast to a non-null type throws if its id is absent from the
     * layout.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_health_dtc_layout, this, true)
        vAssistanceButton = findViewById(R.id.smartconnect__vehicle_health_assistance_button) as Button
        vSitesSectionContainer = findViewById(R.id.smartconnect__vehicle_health_sites_section_container) as SectionItemView
        vSitesItemContainer = findViewById(R.id.smartconnect__vehicle_health_sites_item_container) as RelativeLayout
        vSitesItemTitle = findViewById(R.id.smartconnect__vehicle_health_sites_item_title) as TextView
        vLocationIcon = findViewById(R.id.smartconnect__vehicle_health_dtc_map_detail_location_icon) as ImageView
        vDescription = findViewById(R.id.smartconnect__vehicle_health_dtc_description) as TextView
        vExtendedDescription = findViewById(R.id.smartconnect__vehicle_health_dtc_extended_description) as TextView
        vRecommendedDescription = findViewById(R.id.smartconnect__vehicle_health_dtc_recommended_description) as TextView
        vDateTimeTitle = findViewById(R.id.smartconnect__vehicle_health_dtc_map_detail_time_title) as TextView
    }

    /**
     * This constructor is used for inflation from XML. The attrs go only to RelativeLayout, and
     * the child setup repeats the other constructors line for line, so a changed lookup must be
     * copied to all four.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_health_dtc_layout, this, true)
        vAssistanceButton = findViewById(R.id.smartconnect__vehicle_health_assistance_button) as Button
        vSitesSectionContainer = findViewById(R.id.smartconnect__vehicle_health_sites_section_container) as SectionItemView
        vSitesItemContainer = findViewById(R.id.smartconnect__vehicle_health_sites_item_container) as RelativeLayout
        vSitesItemTitle = findViewById(R.id.smartconnect__vehicle_health_sites_item_title) as TextView
        vLocationIcon = findViewById(R.id.smartconnect__vehicle_health_dtc_map_detail_location_icon) as ImageView
        vDescription = findViewById(R.id.smartconnect__vehicle_health_dtc_description) as TextView
        vExtendedDescription = findViewById(R.id.smartconnect__vehicle_health_dtc_extended_description) as TextView
        vRecommendedDescription = findViewById(R.id.smartconnect__vehicle_health_dtc_recommended_description) as TextView
        vDateTimeTitle = findViewById(R.id.smartconnect__vehicle_health_dtc_map_detail_time_title) as TextView
    }

    /**
     * This constructor is the same as the others apart from the default style attribute it passes
     * to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_health_dtc_layout, this, true)
        vAssistanceButton = findViewById(R.id.smartconnect__vehicle_health_assistance_button) as Button
        vSitesSectionContainer = findViewById(R.id.smartconnect__vehicle_health_sites_section_container) as SectionItemView
        vSitesItemContainer = findViewById(R.id.smartconnect__vehicle_health_sites_item_container) as RelativeLayout
        vSitesItemTitle = findViewById(R.id.smartconnect__vehicle_health_sites_item_title) as TextView
        vLocationIcon = findViewById(R.id.smartconnect__vehicle_health_dtc_map_detail_location_icon) as ImageView
        vDescription = findViewById(R.id.smartconnect__vehicle_health_dtc_description) as TextView
        vExtendedDescription = findViewById(R.id.smartconnect__vehicle_health_dtc_extended_description) as TextView
        vRecommendedDescription = findViewById(R.id.smartconnect__vehicle_health_dtc_recommended_description) as TextView
        vDateTimeTitle = findViewById(R.id.smartconnect__vehicle_health_dtc_map_detail_time_title) as TextView
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API level 21.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__vehicle_health_dtc_layout, this, true)
        vAssistanceButton = findViewById(R.id.smartconnect__vehicle_health_assistance_button) as Button
        vSitesSectionContainer = findViewById(R.id.smartconnect__vehicle_health_sites_section_container) as SectionItemView
        vSitesItemContainer = findViewById(R.id.smartconnect__vehicle_health_sites_item_container) as RelativeLayout
        vSitesItemTitle = findViewById(R.id.smartconnect__vehicle_health_sites_item_title) as TextView
        vLocationIcon = findViewById(R.id.smartconnect__vehicle_health_dtc_map_detail_location_icon) as ImageView
        vDescription = findViewById(R.id.smartconnect__vehicle_health_dtc_description) as TextView
        vExtendedDescription = findViewById(R.id.smartconnect__vehicle_health_dtc_extended_description) as TextView
        vRecommendedDescription = findViewById(R.id.smartconnect__vehicle_health_dtc_recommended_description) as TextView
        vDateTimeTitle = findViewById(R.id.smartconnect__vehicle_health_dtc_map_detail_time_title) as TextView
    }

    fun setPresenter(presenter: DTCViewPresenterImpl) {
        this.presenter = presenter
    }

    /**
     * This replaces any earlier listener. Whether the button is shown is controlled separately by
     * setHelpdeskButtonVisibility.
     */
    fun setOnAssistanceButtonClickListener(listener: View.OnClickListener) {
        vAssistanceButton.setOnClickListener(listener)
    }

    fun setSitesSectionTitle(title: String) {
        vSitesSectionContainer.setSectionTitle(title)
    }

    /**
     * Always passes true as the extra argument of setSectionSubtitle, so callers cannot choose
     * that flag.
     */
    fun setSitesSectionSubtitle(title: String) {
        vSitesSectionContainer.setSectionSubtitle(title, true)
    }

    /**
     * Sets the text of the tappable row, which is separate from the section title held by
     * vSitesSectionContainer.
     */
    fun setSitesItemTitle(title: String) {
        vSitesItemTitle.text = title
    }

    /**
     * A tap anywhere in the row container fires the listener, not only a tap on its title text.
     */
    fun setOnSiteClickListener(listener: View.OnClickListener) {
        vSitesItemContainer.setOnClickListener(listener)
    }

    fun setAssistanceButtonTitle(title: String) {
        vAssistanceButton.text = title
    }

    /**
     * This setter, like the two after it, overwrites the previous text; it never clears the text
     * unless it is given an empty string.
     */
    fun setDescription(title: String) {
        vDescription.text = title
    }

    fun setExtendedDescription(title: String) {
        vExtendedDescription.text = title
    }

    fun setRecommendedDescription(title: String) {
        vRecommendedDescription.text = title
    }
    /**
     * Expects a string that has already been formatted, because this view does no date formatting.
     */
    fun setDateTimeTitle(dateTime: String) {
        vDateTimeTitle.text = dateTime
    }

    /**
     * The header and the row always change together, so the row is never shown without its header.
     * For example, false sets both to GONE, so they also stop taking up layout space.
     */
    fun setSitesSectionVisibility(visibile: Boolean) {
        if(visibile) {
            vSitesItemContainer.visibility = View.VISIBLE
            vSitesSectionContainer.visibility = View.VISIBLE
        } else {
            vSitesItemContainer.visibility = View.GONE
            vSitesSectionContainer.visibility = View.GONE
        }
    }

    /**
     * GONE, rather than INVISIBLE, removes the button's space from the layout as well as hiding
     * it.
     */
    fun setHelpdeskButtonVisibility(visibile: Boolean) {
        if(visibile)
            vAssistanceButton.visibility = View.VISIBLE
        else
            vAssistanceButton.visibility = View.GONE
    }

}

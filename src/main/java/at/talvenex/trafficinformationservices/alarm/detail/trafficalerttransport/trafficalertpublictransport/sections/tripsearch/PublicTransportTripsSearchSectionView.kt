/*
 * Shows one section that switches between three states: content, loading and error. Each
 * constructor inflates the section layout into this view, caches its containers and error
 * controls, and sets a default title from a string resource. Callers fill the connection list
 * through addConnectionItemView and choose the visible state with the show methods. Each show
 * method sets all three containers, so the last call decides what is shown. Hidden content is made
 * INVISIBLE and keeps its layout space, while hidden loading and error containers are made GONE.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.sections.tripsearch

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import at.talvenex.trafficinformationservices.R

class PublicTransportTripsSearchSectionView : LinearLayout {

    /**
     * Only sectionContainer, loadingContainer and errorContainer have their visibility changed by
     * the show methods. connectionsContainer is changed only through its children.
     */
    private val sectionContainer: RelativeLayout
    private val sectionTitleTextView: TextView
    private val connectionsContainer: LinearLayout
    private val loadingContainer: RelativeLayout

    private val errorContainer: RelativeLayout
    private val errorTextView: TextView
    private val retryButton: Button

    constructor(context: Context?) : super(context) {
        val root = LayoutInflater.from(this.context).inflate(
                R.layout.traffic_alert__public_transport_trips_search_layout,
                this,
                true
        )

        sectionContainer = root.findViewById(R.id.traffic_alert__trips_search_section_container)
        sectionTitleTextView = root.findViewById(R.id.traffic_alert__trips_search_section_text_view)
        connectionsContainer = root.findViewById(R.id.traffic_alert__trips_search_connections_container)

        loadingContainer = root.findViewById(R.id.traffic_alert__trips_search_section_loading_container)

        errorContainer = root.findViewById(R.id.traffic_alert__trips_search_section_error_container)
        errorTextView = root.findViewById(R.id.traffic_alert__trips_search_section_error_text_view)
        retryButton = root.findViewById(R.id.traffic_alert__trips_search_section_retry_button)

        // The default title is set last, after sectionTitleTextView has been assigned above;
        // calling setSectionTitle any earlier would touch an uninitialised field. Callers can
        // replace the title later through setSectionTitle.
        val title = this.context.resources.getString(R.string.traffic_alert__public_current_connections_section_title)
        setSectionTitle(title)
}

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val root = LayoutInflater.from(this.context).inflate(
                R.layout.traffic_alert__public_transport_trips_search_layout,
                this,
                true
        )

        sectionContainer = root.findViewById(R.id.traffic_alert__trips_search_section_container)
        sectionTitleTextView = root.findViewById(R.id.traffic_alert__trips_search_section_text_view)
        connectionsContainer = root.findViewById(R.id.traffic_alert__trips_search_connections_container)

        loadingContainer = root.findViewById(R.id.traffic_alert__trips_search_section_loading_container)

        errorContainer = root.findViewById(R.id.traffic_alert__trips_search_section_error_container)
        errorTextView = root.findViewById(R.id.traffic_alert__trips_search_section_error_text_view)
        retryButton = root.findViewById(R.id.traffic_alert__trips_search_section_retry_button)

        val title = this.context.resources.getString(R.string.traffic_alert__public_current_connections_section_title)
        setSectionTitle(title)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val root = LayoutInflater.from(this.context).inflate(
                R.layout.traffic_alert__public_transport_trips_search_layout,
                this,
                true
        )

        sectionContainer = root.findViewById(R.id.traffic_alert__trips_search_section_container)
        sectionTitleTextView = root.findViewById(R.id.traffic_alert__trips_search_section_text_view)
        connectionsContainer = root.findViewById(R.id.traffic_alert__trips_search_connections_container)

        loadingContainer = root.findViewById(R.id.traffic_alert__trips_search_section_loading_container)

        errorContainer = root.findViewById(R.id.traffic_alert__trips_search_section_error_container)
        errorTextView = root.findViewById(R.id.traffic_alert__trips_search_section_error_text_view)
        retryButton = root.findViewById(R.id.traffic_alert__trips_search_section_retry_button)

        val title = this.context.resources.getString(R.string.traffic_alert__public_current_connections_section_title)
        setSectionTitle(title)
    }

    fun setSectionTitle(title: String) {
        sectionTitleTextView.text = title
    }

    /**
     * Despite the singular name, this replaces the whole list: the container is cleared before
     * adding. For example, passing [a, b] and then [c] leaves only c, and an empty list leaves the
     * container empty. Android's addView throws if an item view already has another parent.
     */
    fun addConnectionItemView(itemViews: List<View>) {
        connectionsContainer.removeAllViews()
        itemViews.forEach {
            connectionsContainer.addView(it)
        }
    }

    /**
     * Shows the content and hides the loading and error containers with GONE, so they take no
     * space.
     */
    fun showContentView() {
        sectionContainer.visibility = VISIBLE
        errorContainer.visibility = GONE
        loadingContainer.visibility = GONE
    }

    /**
     * The content is made INVISIBLE, not GONE, so it still takes up its space and the surrounding
     * layout keeps its size while loading.
     */
    fun showLoadingView() {
        loadingContainer.visibility = VISIBLE
        errorContainer.visibility = GONE
        sectionContainer.visibility = INVISIBLE
    }

    /**
     * Each call replaces both the error text and the retry listener. The button keeps the latest
     * listener even after a later call to showContentView or showLoadingView.
     */
    fun showErrorView(error: String, retryButtonClickListener: OnClickListener) {
        loadingContainer.visibility = GONE
        // As with loading, the content keeps its layout space while the error container is shown.
        sectionContainer.visibility = INVISIBLE

        errorContainer.visibility = VISIBLE
        errorTextView.text = error
        retryButton.setOnClickListener(retryButtonClickListener)
    }
}

/*
 * A compound Android view for a public transport connection section, inflating one layout into
 * itself and forwarding text, colors, step views and click listeners to its child views, mostly
 * the embedded ConnectionDetailView. It has three display states (content, loading and error), and
 * showContentView, showLoadingView and showErrorView each set the visibility of all three
 * containers so exactly one is visible. Every constructor looks up the same children and then
 * applies a default title from string resources, which setSectionTitle can replace later. The
 * single message text and the message container list have separate visibility setters and are not
 * tied to the three states.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.sections.connection

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import at.talvenex.trafficinformationservices.R
import at.talvenex.trafficinformationservices.alarm.view.ConnectionDetailView

/**
 * There is no primary constructor, so each secondary constructor must assign every val itself; a
 * new child field has to be looked up in all three constructors or the class will not compile.
 */
class PublicTransportConnectionSectionView : LinearLayout {
    /**
     * Shown only in the content state; loading and error make it INVISIBLE rather than GONE, so it
     * keeps its layout space and the section height does not collapse.
     */
    private val sectionContainer: RelativeLayout
    private val sectionTitleTextView: TextView
    private val summaryTextTextView: TextView
    private val connectionDetailView: ConnectionDetailView
    private val messageTextView: TextView
    private val messagesContainerView: LinearLayout
    /**
     * Shown only while loading; the other two states set it to GONE.
     */
    private val loadingContainer: RelativeLayout
    private val errorContainer: RelativeLayout
    private val errorTextView: TextView
    private val retryButton: Button

    constructor(context: Context) : super(context) {
        // With a parent given and attachToRoot true, inflate adds the layout's children to this
        // view and returns this view itself, so the later findViewById calls search those
        // children.
        val view = LayoutInflater.from(context)
                .inflate(R.layout.traffic_alert__public_transport_connection_layout, this, true)
        sectionContainer =
                view.findViewById(R.id.traffic_alert__connection_section_container)
        sectionTitleTextView =
                view.findViewById(R.id.traffic_alert__connection_section_text_view)
        summaryTextTextView =
                view.findViewById(R.id.traffic_alert__connection_section_summary_text_text_view)
        connectionDetailView =
                view.findViewById(R.id.traffic_alert__connection_section_detail_view)
        messageTextView =
                view.findViewById(R.id.traffic_alert__connection_section_message_text_view)
        messagesContainerView =
                view.findViewById(R.id.traffic_alert__connection_section_messages)
        loadingContainer =
                view.findViewById(R.id.traffic_alert__connection_section_loading_container)
        errorContainer = view.findViewById(R.id.traffic_alert__connection_section_error_container)
        errorTextView = view.findViewById(R.id.traffic_alert__connection_section_error_text_view)
        retryButton = view.findViewById(R.id.traffic_alert__connection_section_retry_button)
        // The title is applied only after every child is found, because setSectionTitle writes to
        // sectionTitleTextView, which must already be assigned.
        val connectionSectionTitle =
                context.resources.getString(R.string.traffic_alert__public_connection_section_title)
        setSectionTitle(connectionSectionTitle)
    }

    /**
     * This is the constructor used when the view is declared in an XML layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.traffic_alert__public_transport_connection_layout, this, true)
        sectionContainer =
                view.findViewById(R.id.traffic_alert__connection_section_container)
        sectionTitleTextView =
                view.findViewById(R.id.traffic_alert__connection_section_text_view)
        summaryTextTextView =
                view.findViewById(R.id.traffic_alert__connection_section_summary_text_text_view)
        connectionDetailView =
                view.findViewById(R.id.traffic_alert__connection_section_detail_view)
        messageTextView =
                view.findViewById(R.id.traffic_alert__connection_section_message_text_view)
        messagesContainerView =
                view.findViewById(R.id.traffic_alert__connection_section_messages)
        loadingContainer =
                view.findViewById(R.id.traffic_alert__connection_section_loading_container)
        errorContainer = view.findViewById(R.id.traffic_alert__connection_section_error_container)
        errorTextView = view.findViewById(R.id.traffic_alert__connection_section_error_text_view)
        retryButton = view.findViewById(R.id.traffic_alert__connection_section_retry_button)
        val connectionSectionTitle =
                context.resources.getString(R.string.traffic_alert__public_connection_section_title)
        setSectionTitle(connectionSectionTitle)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr) {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.traffic_alert__public_transport_connection_layout, this, true)
        sectionContainer =
                view.findViewById(R.id.traffic_alert__connection_section_container)
        sectionTitleTextView =
                view.findViewById(R.id.traffic_alert__connection_section_text_view)
        summaryTextTextView =
                view.findViewById(R.id.traffic_alert__connection_section_summary_text_text_view)
        connectionDetailView =
                view.findViewById(R.id.traffic_alert__connection_section_detail_view)
        messageTextView =
                view.findViewById(R.id.traffic_alert__connection_section_message_text_view)
        messagesContainerView =
                view.findViewById(R.id.traffic_alert__connection_section_messages)
        loadingContainer =
                view.findViewById(R.id.traffic_alert__connection_section_loading_container)
        errorContainer = view.findViewById(R.id.traffic_alert__connection_section_error_container)
        errorTextView = view.findViewById(R.id.traffic_alert__connection_section_error_text_view)
        retryButton = view.findViewById(R.id.traffic_alert__connection_section_retry_button)
        val connectionSectionTitle = context.resources
                .getString(R.string.traffic_alert__public_connection_section_title)
        setSectionTitle(connectionSectionTitle)
    }

    fun setSectionTitle(title: String) {
        sectionTitleTextView.text = title
    }

    /**
     * Setting the text also makes the summary visible. Nothing in this class hides the summary
     * again.
     */
    fun setSummaryText(summaryText: String) {
        summaryTextTextView.text = summaryText
        showSummaryText()
    }

    fun showSummaryText() {
        summaryTextTextView.visibility = VISIBLE
    }

    /**
     * Step views are added in call order, so callers must add them from first to last step.
     */
    fun addConnectionStepItem(stepItemView: View) {
        connectionDetailView.addStepItem(stepItemView)
    }

    /**
     * Clears every step view; call this before adding a new set, or the new steps are appended
     * after the old ones.
     */
    fun removeAllConnectionStepViews() {
        connectionDetailView.removeAllStepViews()
    }

    fun setDelayInformation(delayInformation: String) {
        connectionDetailView.setDelayInformation(delayInformation)
    }

    fun setDelayInformationTextColor(color: Int) {
        connectionDetailView.setDelayInformationTextColor(color)
    }

    fun setConnectionStartEndTime(time: String) {
        connectionDetailView.setStartEndTime(time)
    }

    fun setConnectionTransfersText(transfers: String) {
        connectionDetailView.setTransfersText(transfers)
    }

    fun setTariffText(tariff: String) {
        connectionDetailView.setTariffText(tariff)
    }

    /**
     * The listener is set on the whole detail view, so a tap anywhere in the detail area triggers
     * it.
     */
    fun setOnConnectionDetailClickListener(listener: OnClickListener) {
        connectionDetailView.setOnClickListener(listener)
    }

    fun setMessage(message: String) {
        messageTextView.text = message
    }

    /**
     * Despite the parameter name, this takes a View visibility constant such as VISIBLE, INVISIBLE
     * or GONE.
     */
    fun setMessageVisibility(visible: Int) {
        messageTextView.visibility = visible
    }

    fun setMessageContainerVisibility(visible: Int) {
        messagesContainerView.visibility = visible
    }

    /**
     * Clears the message list; call this before adding a new set of messages so they are not
     * appended to earlier ones.
     */
    fun removeAllMessages() {
        messagesContainerView.removeAllViews()
    }

    /**
     * Appends the view at the end of the message list. A view that already has a parent makes
     * addView throw IllegalStateException.
     */
    fun addMessageView(view: View) {
        messagesContainerView.addView(view)
    }

    /**
     * For example, calling this after showErrorView leaves content VISIBLE and both error and
     * loading GONE, whatever the earlier state was.
     */
    fun showContentView() {
        sectionContainer.visibility = VISIBLE
        errorContainer.visibility = GONE
        loadingContainer.visibility = GONE
    }

    fun showLoadingView() {
        loadingContainer.visibility = VISIBLE
        errorContainer.visibility = GONE
        // INVISIBLE keeps the content's space, so the loading indicator appears over an area the
        // same size as the content.
        sectionContainer.visibility = INVISIBLE
    }

    /**
     * The error text and retry listener are replaced on each call; a later showErrorView discards
     * the earlier listener.
     */
    fun showErrorView(
            error: String,
            retryButtonClickListener: OnClickListener) {
        loadingContainer.visibility = GONE
        sectionContainer.visibility = INVISIBLE
        errorContainer.visibility = VISIBLE
        errorTextView.text = error
        // The listener is only stored here; retrying and calling showLoadingView or
        // showContentView again is left to the caller.
        retryButton.setOnClickListener(retryButtonClickListener)
    }
}

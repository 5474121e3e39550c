/*
 * A card that shows a source and a destination label, a rebuilt connection detail, a row of radio
 * buttons for choosing a route, and loading, error and message areas. Each constructor inflates
 * the same layout into the card, looks up the child views, wires the retry button to the delegate
 * and reads the radio button height. Callers then push data through the setters.
 * updateConnectionDetail and setRouteSelectionStrings clear their container and rebuild it on
 * every call. Retry clicks and route changes reach the delegate stored by
 * setSelectionChangedListener, which is read only when a callback fires, so it may be registered
 * before or after the content is set.
 */
package at.talvenex.trafficinformationservices.alarm.view

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.cardview.widget.CardView

import at.talvenex.trafficinformationservices.R

class SourceDestinationView: CardView {

    /**
     * Callbacks for the host. onSelectionChanged receives the position of the newly checked route
     * in the list last passed to setRouteSelectionStrings.
     */
    interface SourceDestinationViewDelegate {
        fun onSelectionChanged(selectedIndex: Int)
        fun onRetryButtonClicked()
    }

    /**
     * Null means clicks and selection changes are dropped silently.
     */
    private var mRegisteredListener: SourceDestinationViewDelegate? = null

    private val vSourceTextView: TextView
    private val vDestinationTextView: TextView
    private val vConnectionDetailContainer: RelativeLayout
    private val vRadioGroup: RadioGroup
    private val vLoadingIndicator: ProgressBar
    private val vErrorContainer: LinearLayout
    private val vSelectionContainer: FrameLayout
    private val vMessageContainer: LinearLayout
    private val vMessageTextView: TextView

    /**
     * Fixed pixel height given to every route radio button.
     */
    private var mRadioButtonHeight: Int

    /**
     * Constructor for creating the view from code. The layout is attached to this card first,
     * because the findViewById lookups below only find its children after this inflation.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater
                .from(context)
                .inflate(R.layout.traffic_alert__start_destination_view_layout, this, true)
        vSourceTextView = findViewById(R.id.traffic_alert__source_text_view)
        vDestinationTextView = findViewById(R.id.traffic_alert__destination_text_view)
        vConnectionDetailContainer = findViewById(R.id.traffic_alert__connection_detail_container)
        vRadioGroup = findViewById(R.id.traffic_alert__sourcedestination_radiogroup)
        vLoadingIndicator = findViewById(R.id.traffic_alert__sourcedestination_loading)
        vErrorContainer = findViewById(R.id.traffic_alert__sourcedestination_error_container)
        vSelectionContainer = findViewById(R.id.traffic_alert__sourcedestination_selection_container)

        vMessageContainer = findViewById(R.id.traffic_alert__newroute_addalarms_message_container)
        vMessageTextView = findViewById(R.id.traffic_alert__newroute_addalarms_message_text_view)

        // The lambda reads the field at click time, so a delegate registered after construction
        // still receives retries.
        findViewById<View>(R.id.traffic_alert__sourcedestination_error_retrybutton).setOnClickListener {
            mRegisteredListener?.apply {
                onRetryButtonClicked()
            }
        }

        mRadioButtonHeight = resources.getDimensionPixelSize(R.dimen.traffic_alert__routeselection_radiobutton_height)
    }

    /**
     * Constructor used when the view is inflated from XML, with the same setup as the other
     * constructors.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater
                .from(context)
                .inflate(R.layout.traffic_alert__start_destination_view_layout, this, true)
        vSourceTextView = findViewById(R.id.traffic_alert__source_text_view)
        vDestinationTextView = findViewById(R.id.traffic_alert__destination_text_view)
        vConnectionDetailContainer = findViewById(R.id.traffic_alert__connection_detail_container)
        vRadioGroup = findViewById(R.id.traffic_alert__sourcedestination_radiogroup)
        vLoadingIndicator = findViewById(R.id.traffic_alert__sourcedestination_loading)
        vErrorContainer = findViewById(R.id.traffic_alert__sourcedestination_error_container)
        vSelectionContainer = findViewById(R.id.traffic_alert__sourcedestination_selection_container)
        vMessageContainer = findViewById(R.id.traffic_alert__newroute_addalarms_message_container)
        vMessageTextView = findViewById(R.id.traffic_alert__newroute_addalarms_message_text_view)

        findViewById<View>(R.id.traffic_alert__sourcedestination_error_retrybutton).setOnClickListener {
            mRegisteredListener?.apply {
                onRetryButtonClicked()
            }
        }

        mRadioButtonHeight = resources.getDimensionPixelSize(R.dimen.traffic_alert__routeselection_radiobutton_height)
    }

    /**
     * Constructor with a default style attribute, with the same setup as the other constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater
                .from(context)
                .inflate(R.layout.traffic_alert__start_destination_view_layout, this, true)
        vSourceTextView = findViewById(R.id.traffic_alert__source_text_view)
        vDestinationTextView = findViewById(R.id.traffic_alert__destination_text_view)
        vConnectionDetailContainer = findViewById(R.id.traffic_alert__connection_detail_container)
        vRadioGroup = findViewById(R.id.traffic_alert__sourcedestination_radiogroup)
        vLoadingIndicator = findViewById(R.id.traffic_alert__sourcedestination_loading)
        vErrorContainer = findViewById(R.id.traffic_alert__sourcedestination_error_container)
        vSelectionContainer = findViewById(R.id.traffic_alert__sourcedestination_selection_container)
        vMessageContainer = findViewById(R.id.traffic_alert__newroute_addalarms_message_container)
        vMessageTextView = findViewById(R.id.traffic_alert__newroute_addalarms_message_text_view)

        findViewById<View>(R.id.traffic_alert__sourcedestination_error_retrybutton).setOnClickListener {
            mRegisteredListener?.apply {
                onRetryButtonClicked()
            }
        }

        mRadioButtonHeight = resources.getDimensionPixelSize(R.dimen.traffic_alert__routeselection_radiobutton_height)
    }

    fun setSource(source: String) {
        vSourceTextView.text = source
    }

    fun setDestination(destination: String) {
        vDestinationTextView.text = destination
    }

    /**
     * Replaces any earlier detail view with a new ConnectionDetailView. The layout params of each
     * supplied step view are overwritten. An empty step list yields a detail view with only the
     * time and transfers text.
     */
    fun updateConnectionDetail(startEndTime: String, transfers: String?, connectionStepViews: List<View>) {
        vConnectionDetailContainer.removeAllViews()
        val connectionDetailView = ConnectionDetailView(context)
        connectionDetailView.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        connectionDetailView.setStartEndTime(startEndTime)
        connectionDetailView.setTransfersText(transfers)
        for (i in connectionStepViews.indices) {
            val view = connectionStepViews[i]
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Both margins come from the same dimension, truncated to whole pixels by toInt.
            val startMargin: Int = context.resources.getDimension(R.dimen.traffic__connection_detail_step_margins).toInt()
            val endMargin: Int = context.resources.getDimension(R.dimen.traffic__connection_detail_step_margins).toInt()
            // Spacing appears only between steps. With three steps and margin m, the margins are
            // (0, m), (m, m) and (m, 0). A single step gets 0 on both sides.
            layoutParams.marginStart = if (i == 0) 0 else startMargin
            layoutParams.marginEnd = if (i == connectionStepViews.size - 1) 0 else endMargin
            view.layoutParams = layoutParams
            connectionDetailView.addStepItem(view)
        }

        vConnectionDetailContainer.addView(connectionDetailView)
    }

    /**
     * Discards the old buttons and adds one equal-weight button per string, in list order, so a
     * button's child index equals its list position. selectedIndex must point into the list:
     * otherwise getChildAt returns null and the cast throws, and an empty list fails the same way.
     */
    fun setRouteSelectionStrings(routeSelectionStrings: List<String>, selectedIndex: Int) {
        vRadioGroup.removeAllViews()
        for (routeSelection in routeSelectionStrings) {
            val button = AppCompatRadioButton(context)
            button.layoutParams = RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                mRadioButtonHeight,
                1.0f)
            button.text = routeSelection
            button.gravity = Gravity.CENTER
            // An empty StateListDrawable hides the default radio circle, so the checked state
            // shows only through the background selector.
            button.buttonDrawable = StateListDrawable()
            button.setBackgroundResource(R.drawable.traffic_alert__route_selection_radiobutton_background_state)
            button.setTextColor(resources.getColor(R.color.talvenex__black_text_color))
            vRadioGroup.addView(button)
        }
        (vRadioGroup.getChildAt(selectedIndex) as AppCompatRadioButton).isChecked = true
        // One listener is shared by all buttons. When a new button is checked, RadioGroup unchecks
        // the previous one. That fires with isChecked false, which is ignored, so each user change
        // produces exactly one callback, carrying the new index.
        val listener =
            CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    val index = vRadioGroup.indexOfChild(buttonView)
                    mRegisteredListener?.apply {
                        this.onSelectionChanged(index)
                    }
                }
            }
        for (i in 0 until vRadioGroup.childCount) {
            (vRadioGroup.getChildAt(i) as AppCompatRadioButton).setOnCheckedChangeListener(listener)
        }
    }

    /**
     * Despite the name, this delegate also receives retry clicks.
     */
    fun setSelectionChangedListener(registeredListener: SourceDestinationViewDelegate?) {
        mRegisteredListener = registeredListener
    }

    fun setLoading(loading: Boolean) {
        // GONE removes the indicator from layout rather than leaving blank space.
        if(loading) vLoadingIndicator.visibility = View.VISIBLE else vLoadingIndicator.visibility = View.GONE
    }

    fun showError(error: Boolean) {
        if(error) vErrorContainer.visibility = View.VISIBLE else vErrorContainer.visibility = View.GONE
    }

    /**
     * The flag is inverted relative to the other toggles: true hides the container and false shows
     * it.
     */
    fun hideSelectionContainer(hide: Boolean) {
        if(hide) vSelectionContainer.visibility = View.GONE else vSelectionContainer.visibility = View.VISIBLE
    }

    fun setMessage(message: String) {
        vMessageTextView.text = message
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it unchanged
     * to the whole message container.
     */
    fun setMessageVisibility(visible: Int) {
        vMessageContainer.visibility = visible
    }
}

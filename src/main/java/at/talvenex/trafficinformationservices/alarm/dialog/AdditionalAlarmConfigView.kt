/*
 * A frame layout that inflates one layout holding three panes: the alarm configurations view, a
 * loading container and an error container with a message and a retry button. showContentView,
 * showLoadingView and showErrorView each make one pane visible and hide the other two, so only one
 * is visible after any of these calls. Every constructor inflates and binds the same child views
 * and sends retry clicks to the presenter. The owner sets the presenter after construction, and
 * retry clicks before that are ignored.
 */
package at.talvenex.trafficinformationservices.alarm.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import at.talvenex.trafficinformationservices.R
import at.talvenex.trafficinformationservices.alarm.view.AlarmConfigurationsView

/**
 * View containing the additional alarm configurations together with a loading and an error
 * state.
 */
class AdditionalAlarmConfigView : FrameLayout {
    /**
     * Assigned from outside after construction; the null-safe call in each retry listener makes a
     * click before assignment do nothing.
     */
    var presenter: AdditionalAlarmConfigViewPresenter? = null
    private val loadingViewContainer: RelativeLayout
    private val errorViewContainer: RelativeLayout
    private val errorTextView: TextView
    private val retryButton: AppCompatButton
    /**
     * Public so the owning fragment can attach its own presenter to this inner view.
     */
    val alarmConfigurationsView: AlarmConfigurationsView

    /**
     * All four constructors repeat the same inflate, lookups and listener, because each must
     * assign every val; a change to one has to be copied to the other three.
     */
    constructor(context: Context) : super(context) {
        // With attachToRoot set to true, the inflated children become children of this
        // FrameLayout, which is why the findViewById calls on this view can find them.
        LayoutInflater.from(context).inflate(R.layout.traffic_alert__additional_alarm_config_layout, this, true)
        alarmConfigurationsView = findViewById(R.id.traffic_alert__additional_alarm_configurations_view)
        loadingViewContainer = findViewById(R.id.traffic_alert__additional_alarm_loading_container)
        errorViewContainer = findViewById(R.id.traffic_alert__additional_alarm_error_container)
        errorTextView = findViewById(R.id.traffic_alert__additional_alarm_error_description)
        retryButton = findViewById(R.id.traffic_alert__additional_alarm_retry_button)
        // The clicked button view is passed through to the presenter unchanged.
        retryButton.setOnClickListener { view -> presenter?.onRetryButtonClick(view) }
    }

    /**
     * Same setup, used when the view is inflated from XML with attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.traffic_alert__additional_alarm_config_layout, this, true)
        alarmConfigurationsView = findViewById(R.id.traffic_alert__additional_alarm_configurations_view)
        loadingViewContainer = findViewById(R.id.traffic_alert__additional_alarm_loading_container)
        errorViewContainer = findViewById(R.id.traffic_alert__additional_alarm_error_container)
        errorTextView = findViewById(R.id.traffic_alert__additional_alarm_error_description)
        retryButton = findViewById(R.id.traffic_alert__additional_alarm_retry_button)
        retryButton.setOnClickListener { view -> presenter?.onRetryButtonClick(view) }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.traffic_alert__additional_alarm_config_layout, this, true)
        alarmConfigurationsView = findViewById(R.id.traffic_alert__additional_alarm_configurations_view)
        loadingViewContainer = findViewById(R.id.traffic_alert__additional_alarm_loading_container)
        errorViewContainer = findViewById(R.id.traffic_alert__additional_alarm_error_container)
        errorTextView = findViewById(R.id.traffic_alert__additional_alarm_error_description)
        retryButton = findViewById(R.id.traffic_alert__additional_alarm_retry_button)
        retryButton.setOnClickListener { view -> presenter?.onRetryButtonClick(view) }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.traffic_alert__additional_alarm_config_layout, this, true)
        alarmConfigurationsView = findViewById(R.id.traffic_alert__additional_alarm_configurations_view)
        loadingViewContainer = findViewById(R.id.traffic_alert__additional_alarm_loading_container)
        errorViewContainer = findViewById(R.id.traffic_alert__additional_alarm_error_container)
        errorTextView = findViewById(R.id.traffic_alert__additional_alarm_error_description)
        retryButton = findViewById(R.id.traffic_alert__additional_alarm_retry_button)
        retryButton.setOnClickListener { view -> presenter?.onRetryButtonClick(view) }
    }

    /**
     * Shows the alarm configuration container and hides the loading and error views.
     */
    fun showContentView() {
        errorViewContainer.visibility = GONE
        loadingViewContainer.visibility = GONE
        alarmConfigurationsView.visibility = VISIBLE
    }

    /**
     * Shows the loading view and hides the content and error views.
     */
    fun showLoadingView() {
        alarmConfigurationsView.visibility = GONE
        errorViewContainer.visibility = GONE
        loadingViewContainer.visibility = VISIBLE
    }

    /**
     * Replaces any earlier message; the text is set after the container becomes visible.
     */
    fun showErrorView(errorMessage: String) {
        alarmConfigurationsView.visibility = GONE
        loadingViewContainer.visibility = GONE
        errorViewContainer.visibility = VISIBLE
        errorTextView.text = errorMessage
    }
}

/*
 * A scroll view that edits a stored alarm configuration. It inflates its layout into itself, finds
 * its child views, and gets its presenter by asking the context for a system service keyed by the
 * presenter's class name. The presenter is bound in onAttachedToWindow and released in
 * onDetachedFromWindow. Button clicks and the delete dialog's confirmation are passed to the
 * presenter. The presenter can switch the screen between three exclusive panes: content, loading
 * and error.
 */
package at.talvenex.trafficinformationservices.alarm.edit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import at.talvenex.trafficinformationservices.R
import at.talvenex.trafficinformationservices.alarm.view.AlarmConfigurationsView

/**
 * Display alarm configuration options from [AlarmConfigurationsView]. Used to edit existing alarm configurations.
 */
class EditMonitoringConfigView : ScrollView {
    /**
     * Set during construction and exposed read-only through alarmConfigurationsView, so callers
     * can fill in or read the alarm options without replacing the view.
     */
    private lateinit var vAlarmConfigurationsView: AlarmConfigurationsView

    val alarmConfigurationsView: AlarmConfigurationsView
        get() = vAlarmConfigurationsView

    /**
     * Every use goes through ?., so while this is null, clicks and lifecycle calls do nothing.
     */
    private var mPresenter: EditMonitoringConfigPresenter? = null

    private lateinit var contentContainer: LinearLayout
    private lateinit var vCommitButton: AppCompatButton
    private lateinit var vDeleteButton: AppCompatButton
    private lateinit var loadingProgressBar: ProgressBar
    private lateinit var errorContainer: RelativeLayout
    private lateinit var errorTextView: TextView
    private lateinit var retryButton: AppCompatButton

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initializeTrafficConfigurationsView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeTrafficConfigurationsView()
    }

    constructor(context: Context) : super(context) {
        initializeTrafficConfigurationsView()
    }

    private fun initializeTrafficConfigurationsView() {
        //inflate and add edit_monitoring_config_layout
        LayoutInflater.from(context).inflate(R.layout.traffic_alert__editmonitoringconfig_layout, this)
        // Combined with isFillViewport, the scroll content stretches to the viewport height even
        // when it is shorter than the screen.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        isFillViewport = true
        setBackgroundResource(R.color.talvenex__background_light)
        // The context must supply the presenter under this name; if it returns something else, or
        // nothing, the cast throws during construction.
        mPresenter = context.getSystemService(EditMonitoringConfigPresenter::class.java.name) as EditMonitoringConfigPresenter

        contentContainer = findViewById(R.id.traffic_alert__editmonitoringconfig_scrollcontainer)
        vAlarmConfigurationsView = findViewById(R.id.traffic_alert__editmonitoringconfig_alarmconfiguration_view)
        vCommitButton = findViewById(R.id.traffic_alert__editmonitoringconfig_editalarm_button)
        vDeleteButton = findViewById(R.id.traffic_alert__editmonitoringconfig_deletealarm_button)

        // Commit passes the clicked view to the presenter, while delete passes nothing; the
        // confirmation dialog below is shown separately by showConfirmationDialog.
        vCommitButton.setOnClickListener {mPresenter?.onCommitButtonClicked(it)}
        vDeleteButton.setOnClickListener { v -> mPresenter?.onDeleteButtonClicked() }

        loadingProgressBar = findViewById(R.id.traffic_alert__edit_edit_monitoring_config_loading_progressbar)
        errorContainer = findViewById(R.id.traffic_alert__edit_edit_monitoring_config_error_container)
        errorTextView = findViewById(R.id.traffic_alert__edit_edit_monitoring_config_error_description)
        retryButton = findViewById(R.id.traffic_alert__edit_edit_monitoring_config_retry_button)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The view is handed to the presenter only while it is attached, so the presenter can
        // drive the show* methods.
        mPresenter?.takeView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Called after super, pairing with takeView so the presenter releases this view once it
        // leaves the window.
        mPresenter?.dropView(this)
    }

    /**
     * Each show method makes one pane visible and hides the other two, so only one pane is visible
     * at a time.
     */
    fun showContentView() {
        loadingProgressBar.visibility = GONE
        errorContainer.visibility = GONE
        contentContainer.visibility = VISIBLE
    }

    fun showLoadingView() {
        contentContainer.visibility = GONE
        errorContainer.visibility = GONE
        loadingProgressBar.visibility = VISIBLE
    }

    fun showErrorView(message: String, retryButtonListener: View.OnClickListener) {
        contentContainer.visibility = GONE
        loadingProgressBar.visibility = GONE
        errorContainer.visibility = VISIBLE
        errorTextView.text = message
        // The same retry button is reused, so each call replaces any earlier listener.
        retryButton.setOnClickListener(retryButtonListener)
    }

    fun showErrorView(message: String) {
        contentContainer.visibility = GONE
        loadingProgressBar.visibility = GONE
        errorContainer.visibility = VISIBLE
        errorTextView.text = message
        // Clearing the listener stops a retry action from an earlier error from firing on a
        // message that offers no retry.
        retryButton.setOnClickListener(null)
    }

    /**
     * Shows a dialog, asking the user, if the alarm configuration should be deleted.
     */
    fun showConfirmationDialog() {
        // The dialog is built from the view's context, so it appears over the window that hosts
        // this view.
        val builder = AlertDialog.Builder(context)
        //set the title and content message
        builder.setTitle(context.getString(R.string.delete_monitoring_dialog_title))
        // An AlertDialog closes itself when either button is pressed, so the positive branch only
        // hands the deletion to the presenter.
        builder.setMessage(context.getString(R.string.delete_monitoring_dialog_message))
        //set the confirm button text
        builder.setPositiveButton(context.getString(R.string.traffic_alert__yes_action_text)) { dialog, _ ->
            mPresenter?.deleteMonitoringConfiguration()
        }
        //set the cancel button text
        builder.setNegativeButton(context.getString(R.string.traffic_alert__no_action_text)) { dialog, _ ->
            //cancel the dialog and keep the configuration
            dialog.dismiss()
        }
        //create and show the dialog
        builder.show()
    }
}

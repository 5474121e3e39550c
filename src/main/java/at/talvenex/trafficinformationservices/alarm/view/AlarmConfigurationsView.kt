/*
 * Shows a form with three spinners (day, channel and duration), a time button and a duration
 * explanation text, and passes the user's choices to an optional presenter. Each spinner's adapter
 * is wrapped in a HintSpinnerAdapter, so position 0 shows a hint and real options start at 1. That
 * is why the public setters add one to the index and getSelectedDayPossition subtracts one. The
 * order of mAllSpinners (day, channel, duration) sets the order of the results of
 * getConfigurations and the spinners that reset clears. When the day spinner's selection is set in
 * code, its listeners can be detached for that call so the presenter is not notified.
 */
package at.talvenex.trafficinformationservices.alarm.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.SpinnerAdapter
import android.widget.TextView
import at.talvenex.baseshared.views.orspinner.ORSpinner
import at.talvenex.shared.widget.HintSpinnerAdapter
import at.talvenex.trafficinformationservices.R
import at.talvenex.trafficinformationservices.alarm.AlarmConfigurationsViewPresenter
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.ChannelMonitoringOption
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.MonitoringOption
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.NotificationMonitoringOption
import at.talvenex.trafficinformationservices.alarm.view.spinner.DayMonitoringOptionsSpinner
import at.talvenex.trafficinformationservices.alarm.view.spinner.DayMonitoringOptionsSpinnerAdapter
import at.talvenex.trafficinformationservices.alarm.view.spinner.DayMonitoringOptionsSpinnerAdapter.Delegate

/**
 * Custom view used to present alarm details
 */
class AlarmConfigurationsView : LinearLayout {

    /**
     * Every callback reaches the presenter through a null-safe call, so events that happen before
     * it is assigned are dropped.
     */
    var presenter: AlarmConfigurationsViewPresenter? = null

    /**
     * Filled in the constructor in the order day, channel, duration. The time button and
     * explanation text are not in it, so reset and the selection getters never touch them.
     */
    private val mAllSpinners = ArrayList<ORSpinner>()

    /**
     * Kept as a field so the same instance can be detached and attached again around selections
     * made in code. The item comes from the spinner's adapter, which is the hint adapter, so pos
     * counts the hint slot and reaches the presenter unchanged.
     */
    private val daySpinnerItemSelectedListener = object : OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>?, view: View, pos: Int, id: Long) {
            presenter?.let {
                if (adapterView != null) {
                    // If the spinner has no adapter, the selection is not reported.
                    adapterView.adapter?.let { adapter ->
                        val selectedDayMonitoringOption = adapter.getItem(pos)
                        it.onDaySpinnerItemSelected(selectedDayMonitoringOption, pos)
                    }
                }
            }
        }

        override fun onNothingSelected(adapterView: AdapterView<*>) {}
    }

    /**
     * Forwards a repeated pick of the current item to the same presenter method as a normal
     * selection, so choosing the same day again is handled like choosing a new one.
     */
    private val daySpinnerItemReselectedListener = object : DayMonitoringOptionsSpinner.OnItemReselectedListener {
        override fun onItemReselected(adapterView: SpinnerAdapter, view: View, pos: Int, id: Long) {
            presenter?.onDaySpinnerItemSelected(adapterView.getItem(pos), pos)
        }
    }

    private val vDaySpinner: DayMonitoringOptionsSpinner

    private val vChannelSpinner: ORSpinner

    private val vDurationSpinner: ORSpinner

    private val vDurationExplanationTextView: TextView

    private val vTimeButton: Button

    // region constructors

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        orientation = LinearLayout.VERTICAL

        val inflater = LayoutInflater.from(context)

        // The layout is inflated with this view as root, so its children become children of this
        // LinearLayout and the findViewById lookups below can find them.
        inflater.inflate(R.layout.traffic_alert__alarm_configurations_layout, this)

        vDaySpinner = findViewById<DayMonitoringOptionsSpinner>(R.id.traffic_alert__alarm_configurations_dayspinner)
        // The add calls right after each lookup set the order of mAllSpinners.
        mAllSpinners.add(vDaySpinner)
        vChannelSpinner = findViewById<ORSpinner>(R.id.traffic_alert__alarm_configurations_channelspinner)
        mAllSpinners.add(vChannelSpinner)
        vDurationSpinner = findViewById<ORSpinner>(R.id.traffic_alert__alarm_configurations_durationspinner)
        mAllSpinners.add(vDurationSpinner)

        vDurationExplanationTextView = findViewById<TextView>(R.id.traffic_alert__alarm_configurations_duration_value_explanation)

        vTimeButton = findViewById<Button>(R.id.traffic_alert__alerm_configurtions_timebutton)
        vTimeButton.setOnClickListener { v -> presenter?.onTimeButtonClick(v) }

        // Sends both the channel and the current duration selection, so the presenter gets the
        // pair even when only the channel changed.
        vChannelSpinner.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View, pos: Int, id: Long) {
                presenter?.onSelectNotificationChannel(view,
                        vChannelSpinner.selectedItem, vDurationSpinner.selectedItem)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }
    }

    // endregion

    fun showDurationSpinner() {
        // The spinner is shown and filled only when the engine returns at least one value. With an
        // empty list, its visibility and adapter stay as they were.
        val list = AlarmEngineImpl.getMonitoringConfigNotificationDurationValues()
        if (!list.isEmpty()) {
            vDurationSpinner.visibility = View.VISIBLE
            val selectedItemsAdapter = ArrayAdapter<NotificationMonitoringOption>(context, R.layout.traffic_alert__spinner_selected_item_layout, list)
            selectedItemsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            // The hint text is the first option's title. Indexing list[0] is covered by the
            // emptiness check above.
            val durationSpinnerAdapter = HintSpinnerAdapter<NotificationMonitoringOption>(selectedItemsAdapter, R.layout.traffic_alert__spinner_hint_item_layout, list[0].title, context)
            vDurationSpinner.adapter = durationSpinnerAdapter
            // Position 1 is the first real option. For values A and B, A becomes selected and the
            // hint is skipped.
            vDurationSpinner.setSelection(1, false)
            val listener = object : OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>?, view: View, pos: Int, id: Long) {
                    presenter?.onSelectNotificationDuration(view, vDurationSpinner.selectedItem)
                }

                override fun onNothingSelected(adapterView: AdapterView<*>) {}
            }

            vDurationSpinner.onItemSelectedListener = listener
        }
    }

    fun hideDurationSpinner() {
        vDurationSpinner.visibility = View.GONE
    }

    /**
     * The keys are the selected items, so two spinners with equal items share one entry, and a
     * spinner with no selection adds a null key. HashMap keeps no spinner order.
     */
    fun getSelectedSpinnerItems(): Map<Any, View> {
        val hashMap = HashMap<Any, View>()
        mAllSpinners.forEach { hashMap.put(it.selectedItem, it.selectedView) }
        return hashMap
    }

    /**
     * Has one entry per spinner in mAllSpinners order. An entry is null when that spinner's
     * selected item is not a MonitoringOption.
     */
    fun getConfigurations(): List<MonitoringOption?> {
        val list = ArrayList<MonitoringOption?>(4)

        mAllSpinners.forEach {
            val selectedItem = it.selectedItem
            if (selectedItem is MonitoringOption) {
                list.add(selectedItem)
            } else {
                list.add(null)
            }
        }
        return list
    }

    fun updateDayMonitoringOptionsView(daySpinnerDelegate: Delegate?, selectedPosition: Int) {
        val dayMonitoringOptionsSpinnerAdapter = DayMonitoringOptionsSpinnerAdapter(context, R.layout.traffic_alert__spinner_selected_item_layout, daySpinnerDelegate)
        dayMonitoringOptionsSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Falls back to an empty hint when the delegate, its first item or that item's title is
        // null.
        val dayHint = daySpinnerDelegate?.getItem(0)?.title ?: ""
        val durationSpinnerHintAdapter = HintSpinnerAdapter(dayMonitoringOptionsSpinnerAdapter, R.layout.traffic_alert__spinner_hint_item_layout, dayHint, context)

        vDaySpinner.adapter = durationSpinnerHintAdapter
        // Both day listeners are removed for the setSelection call and attached again afterwards.
        // Unlike setSelectedDaySpinner, selectedPosition here is a raw spinner position that
        // includes the hint slot.
        vDaySpinner.onItemSelectedListener = null
        vDaySpinner.setOnItemReselectedListener(null)
        vDaySpinner.setSelection(selectedPosition, false)
        vDaySpinner.onItemSelectedListener = daySpinnerItemSelectedListener
        vDaySpinner.setOnItemReselectedListener(daySpinnerItemReselectedListener)
    }

    /**
     * The day spinner goes to position 1, and channel and duration go to their first real option.
     * Both lists must be non-empty, because index 0 is read from each for the hint title.
     */
    fun updateMonitoringOptionsView(daySpinnerDelegate: Delegate?, channelMonitoringOptions: List<ChannelMonitoringOption>, notificationMonitoringOptions: List<NotificationMonitoringOption>) {
        updateDayMonitoringOptionsView(daySpinnerDelegate, 1)
        val channelSpinnerAdapter = ArrayAdapter<ChannelMonitoringOption>(context, R.layout.traffic_alert__spinner_selected_item_layout, channelMonitoringOptions)

        channelSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        val channelSpinnerHintAdapter = HintSpinnerAdapter(channelSpinnerAdapter, R.layout.traffic_alert__spinner_hint_item_layout, channelMonitoringOptions[0].title, context)

        vChannelSpinner.adapter = channelSpinnerHintAdapter
        // The channel listener attached in the constructor stays attached here.
        vChannelSpinner.setSelection(1, false)

        val durationSpinnerAdapter = ArrayAdapter<NotificationMonitoringOption>(context, R.layout.traffic_alert__spinner_selected_item_layout, notificationMonitoringOptions)

        durationSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        val durationSpinnerHintAdapter = HintSpinnerAdapter(durationSpinnerAdapter,
                R.layout.traffic_alert__spinner_hint_item_layout, notificationMonitoringOptions[0].title, context)

        vDurationSpinner.adapter = durationSpinnerHintAdapter
        vDurationSpinner.setSelection(1, false)
    }

    // Spinner positions are offset by one because position 0 holds the hint item
    fun setSelectedDaySpinner(position: Int) {
        vDaySpinner.setSelection(position + 1, false)
    }

    /**
     * With true this behaves like the one-argument overload. With false the day listeners are
     * detached for the call, using the same sequence as updateDayMonitoringOptionsView.
     */
    fun setSelectedDaySpinner(position: Int, triggerOnItemSelectedListeners: Boolean) {
        if (triggerOnItemSelectedListeners) {
            vDaySpinner.setSelection(position + 1, false)
        } else {
            vDaySpinner.onItemSelectedListener = null
            vDaySpinner.setOnItemReselectedListener(null)
            vDaySpinner.setSelection(position + 1, false)
            vDaySpinner.onItemSelectedListener = daySpinnerItemSelectedListener
            vDaySpinner.setOnItemReselectedListener(daySpinnerItemReselectedListener)
        }
    }

    fun setSelectedChannelSpinner(position: Int) {
        vChannelSpinner.setSelection(position + 1, false)
    }

    fun setSelectedDurationSpinner(position: Int) {
        vDurationSpinner.setSelection(position + 1, false)
    }

    /**
     * Turns the spinner position back into a zero-based option index. The hint gives -1, and no
     * selection (position -1) gives -2. The result is never null.
     */
    fun getSelectedDayPossition(): Int? {
        return vDaySpinner.selectedItemPosition - 1
    }

    /**
     * Position 0 is the hint on every spinner, so each spinner shows its hint again. After that,
     * the time is cleared.
     */
    fun reset() {
        for (spinner in mAllSpinners) {
            spinner.setSelection(0, false)
        }

        resetTime()
    }

    private fun resetTime() {
        vTimeButton.setText(R.string.traffic_alert__newroute_addalarms_timevalue_hint)
        // The presenter's time goes too, so the form asks for a time again.
        presenter?.setTime(-1, -1)
    }

    fun timeButtonText(): String? {
        // Returns null only when getText returns null. Otherwise it returns the current label,
        // which may be the hint text set by resetTime.
        return if (vTimeButton.getText() != null) vTimeButton.getText()!!.toString() else null
    }

    fun setTimeButtonText(text: String) {
        vTimeButton.setText(text)
    }

    fun setTimeButtonTextColor(color: Int) {
        vTimeButton.setTextColor(color)
    }

    /**
     * Expects one of the View visibility constants VISIBLE, INVISIBLE or GONE.
     */
    fun setDurationExplanationViewVisibility(visibility: Int) {
        vDurationExplanationTextView.visibility = visibility
    }

    /**
     * Sets the text only and does not change visibility, which
     * setDurationExplanationViewVisibility controls.
     */
    fun setDurationExplanationText(text: String) {
        vDurationExplanationTextView.text = text
    }
}

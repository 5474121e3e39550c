/*
 * Displays the details of one public transport connection by inflating a fixed layout into itself
 * and exposing setters that fill its text views and show or hide optional sections. Step rows are
 * built elsewhere and appended to the steps container in call order, so a caller refreshing the
 * view clears it with removeAllStepViews before adding new steps. The transfers and tariff
 * sections collapse to GONE when given null. The delay label is only ever made visible here.
 */
package at.talvenex.trafficinformationservices.alarm.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import at.talvenex.trafficinformationservices.R

/**
 * View to show details for a given public transport connection.
 *
 */
class ConnectionDetailView : LinearLayout {

    /**
     * Holds the step views in the order addStepItem appends them.
     */
    private val stepsContainer: LinearLayout

    private val startEndTimeTextView: TextView

    private val delayInfoTextView: TextView

    /**
     * Wraps the transfers label, so hiding it removes the whole container rather than just the
     * text.
     */
    private val transfersContainer: RelativeLayout

    private val transfersTextView: TextView

    private val tariffContainer: RelativeLayout

    private val tariffTextView: TextView

    constructor(context: Context?) : super(context) {

        // Inflating with attachToRoot true puts the layout's children directly into this
        // LinearLayout, so the findViewById lookups below resolve against them and must come after
        // this call.
        LayoutInflater.from(getContext()).inflate(R.layout.traffic_alert__public_transport_connection_detail_layout, this, true)

        stepsContainer = findViewById(R.id.connection_detail__steps_container)
        startEndTimeTextView = findViewById(R.id.connection_detail__start_end_time_text_view)
        delayInfoTextView = findViewById(R.id.connection_detail__delay_information_text_view)
        transfersContainer = findViewById(R.id.connection_detail__transfers_container)
        transfersTextView = findViewById(R.id.connection_detail__transfers_text_view)
        tariffContainer = findViewById(R.id.connection_detail__tariff_container)
        tariffTextView = findViewById(R.id.connection_detail__tariff_text_view)
    }

    /**
     * Repeats the same inflation and lookups as the other two constructors, so a change to the
     * layout or ids has to be made in all three.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {

        LayoutInflater.from(getContext()).inflate(R.layout.traffic_alert__public_transport_connection_detail_layout, this, true)

        stepsContainer = findViewById(R.id.connection_detail__steps_container)
        startEndTimeTextView = findViewById(R.id.connection_detail__start_end_time_text_view)
        delayInfoTextView = findViewById(R.id.connection_detail__delay_information_text_view)
        transfersContainer = findViewById(R.id.connection_detail__transfers_container)
        transfersTextView = findViewById(R.id.connection_detail__transfers_text_view)
        tariffContainer = findViewById(R.id.connection_detail__tariff_container)
        tariffTextView = findViewById(R.id.connection_detail__tariff_text_view)

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        LayoutInflater.from(getContext()).inflate(R.layout.traffic_alert__public_transport_connection_detail_layout, this, true)

        stepsContainer = findViewById(R.id.connection_detail__steps_container)
        startEndTimeTextView = findViewById(R.id.connection_detail__start_end_time_text_view)
        delayInfoTextView = findViewById(R.id.connection_detail__delay_information_text_view)
        transfersContainer = findViewById(R.id.connection_detail__transfers_container)
        transfersTextView = findViewById(R.id.connection_detail__transfers_text_view)
        tariffContainer = findViewById(R.id.connection_detail__tariff_container)
        tariffTextView = findViewById(R.id.connection_detail__tariff_text_view)
    }

    /**
     * Adds after any step views already present; only removeAllStepViews clears earlier ones.
     */
    fun addStepItem(stepItemView: View) {
        stepsContainer.addView(stepItemView)
    }

    fun removeAllStepViews() {
        stepsContainer.removeAllViews()
    }

    fun setStartEndTime(time: String) {
        startEndTimeTextView.text = time
    }

    fun setDelayInformation(delayInformation: String) {
        delayInfoTextView.text = delayInformation
        // Setting the text also shows the label; no method in this class hides it again.
        delayInfoTextView.visibility = View.VISIBLE
    }

    fun setDelayInformationTextColor(color: Int) {
        delayInfoTextView.setTextColor(color)
    }

    fun setTransfersText(transfers: String?) {

        // Any non-null value, including an empty string, sets the text and shows the container,
        // and the return skips the hide below. For example, "2" gives VISIBLE, while null gives
        // GONE and leaves the previous text in place.
        transfers?.let {
            transfersTextView.text = transfers
            showTransfers(View.VISIBLE)

            return
        }

        showTransfers(View.GONE)
    }

    private fun showTransfers(tranfersVisibility: Int) {
        transfersContainer.visibility = tranfersVisibility
    }

    fun setTariffText(tariff: String?) {

        // Same pattern as transfers: non-null shows the tariff container with the text, and null
        // hides it.
        tariff?.let {
            tariffTextView.text = tariff
            showTariff(View.VISIBLE)
            return
        }

        showTariff(View.GONE)
    }

    private fun showTariff(tariffVisibilty: Int) {
        tariffContainer.visibility = tariffVisibilty
    }

}

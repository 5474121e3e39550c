/*
 * Supplies the item count, items and selected-item views for a spinner of day monitoring options,
 * reading from the dayMonitoringOptions list and configDate that the caller assigns. Both may be
 * null: a missing list gives zero items, and every lookup then returns null.
 */
package at.talvenex.trafficinformationservices.alarm

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import at.talvenex.trafficinformationservices.R
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.DayMonitoringOption
import at.talvenex.trafficinformationservices.alarm.view.spinner.DayMonitoringOptionsSpinnerAdapter
import com.zalroto.common.utils.DateTimeHelper
import java.util.Date

class DayMonitoringOptionsController : DayMonitoringOptionsSpinnerAdapter.Delegate {

    var dayMonitoringOptions: List<DayMonitoringOption>? = null

    var configDate: Date? = null

    override fun getItemCount(): Int {
        return dayMonitoringOptions?.size ?: 0
    }

    override fun getItem(position: Int): DayMonitoringOption? {
        // Returns null for a null or empty list or for a position past the end; for example,
        // position 3 of a three-item list gives null.
        dayMonitoringOptions.let {
            return when {
                it.isNullOrEmpty() || position >= it.size -> null
                else -> it[position]
            }
        }
    }

    override fun getItemView(position: Int, convertView: View?, parent: ViewGroup): View? {
        return LayoutInflater.from(parent?.context)
            .inflate(R.layout.traffic_alert__spinner_selected_item_layout, null, false)
            .apply {
                // The inflated layout root is cast to TextView, so that layout must have a
                // TextView as its root.
                this as TextView
                val monitoringOption = getItem(position)
                if (monitoringOption != null) {
                    // The "ONCE" option shows configDate formatted by DateTimeHelper, and falls
                    // back to its title while configDate is null.
                    if (monitoringOption.identifier != null && monitoringOption.identifier == "ONCE") {
                        // A one-time option shows the configured date instead of its title
                        this.text = configDate.let {
                            when {
                                it != null -> DateTimeHelper.getDateMonthAndYear(it)
                                else -> monitoringOption.title
                            }
                        }
                    } else {
                        this.text = monitoringOption.title
                    }
                } else {
                    // Positions without an item show empty text.
                    this.text = ""
                }
            }
    }
}

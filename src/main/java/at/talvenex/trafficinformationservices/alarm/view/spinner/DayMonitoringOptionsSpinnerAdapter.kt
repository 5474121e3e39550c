/*
 * Exposes day monitoring options to a spinner by forwarding count, item and view lookups to a
 * Delegate instead of the adapter's own list; a missing delegate yields an empty adapter.
 */
package at.talvenex.trafficinformationservices.alarm.view.spinner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.DayMonitoringOption

class DayMonitoringOptionsSpinnerAdapter(
    context: Context,
    resource: Int,
    private val delegate: Delegate?
) : ArrayAdapter<DayMonitoringOption>(context, resource) {

    interface Delegate {

        fun getItemCount(): Int

        fun getItem(position: Int): DayMonitoringOption?

        fun getItemView(position: Int, convertView: View?, parent: ViewGroup): View?
    }

    override fun getCount(): Int = delegate?.getItemCount() ?: 0

    override fun getItem(position: Int): DayMonitoringOption? = delegate?.getItem(position)

    /**
     * Without a delegate or a delegate view, a blank View is returned so the non-null return type
     * holds.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View = delegate?.getItemView(position, convertView, parent) ?: View(parent.context)

    override fun getItemId(position: Int): Long = position.toLong()
}

/*
 * Extends ORSpinner so that choosing the entry that is already selected is reported to a separate
 * listener. Both setSelection overloads compare the requested position with the current one, let
 * the superclass apply the selection, then notify the listener only on a match.
 */
package at.talvenex.trafficinformationservices.alarm.view.spinner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.SpinnerAdapter

import at.talvenex.baseshared.views.orspinner.ORSpinner

class DayMonitoringOptionsSpinner : ORSpinner {

    /**
     * Receives the adapter, view, position and id as read after the superclass has applied the
     * selection.
     */
    interface OnItemReselectedListener {

        fun onItemReselected(adapter: SpinnerAdapter, view: View, position: Int, id: Long)
    }

    private var onItemReselectedListener: OnItemReselectedListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, mode: Int) : super(context, mode)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, mode: Int) : super(context, attrs, defStyleAttr, mode)

    fun setOnItemReselectedListener(onItemReselectedListener: OnItemReselectedListener?) {
        this.onItemReselectedListener = onItemReselectedListener
    }

    // Notifies the listener when the already selected position is selected again
    override fun setSelection(position: Int, animate: Boolean) {
        // Read before the superclass call, since afterwards a move from 2 to 3 would also look
        // like a reselection.
        val alreadySelected = selectedItemPosition == position

        super.setSelection(position, animate)

        if (alreadySelected) {
            onItemReselectedListener?.onItemReselected(adapter, selectedView, selectedItemPosition, selectedItemId)
        }
    }

    override fun setSelection(position: Int) {
        // Same check as the animated overload: selecting 4 while 4 is shown fires the listener.
        val alreadySelected = selectedItemPosition == position

        super.setSelection(position)

        if (alreadySelected) {
            onItemReselectedListener?.onItemReselected(adapter, selectedView, selectedItemPosition, selectedItemId)
        }
    }
}

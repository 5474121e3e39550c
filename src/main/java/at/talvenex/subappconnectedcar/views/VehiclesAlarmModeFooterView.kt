/*
 * Inflates the alarm-mode settings footer layout into itself from every constructor and adds no
 * behavior of its own.
 */
package at.talvenex.subappconnectedcar.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import at.talvenex.subappconnectedcar.R

class VehiclesAlarmModeFooterView : RelativeLayout {

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) { init() }

    /**
     * Passing attachToRoot true makes the layout's views children of this RelativeLayout instead
     * of a separate tree.
     */
    fun init() {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__settings_alarm_mode_footer_layout, this, true)
    }
}

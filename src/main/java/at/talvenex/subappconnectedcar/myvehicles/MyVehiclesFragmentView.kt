/*
 * A plain FrameLayout that passes each standard view constructor straight to its superclass, so it
 * can be built in code or inflated from XML.
 */
package at.talvenex.subappconnectedcar.myvehicles

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MyVehiclesFragmentView : FrameLayout {

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
    }

    /**
     * The four-argument form uses the FrameLayout constructor available from API 21.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int): super(context, attrs, defStyleAttr, defStyleRes) {
    }

}

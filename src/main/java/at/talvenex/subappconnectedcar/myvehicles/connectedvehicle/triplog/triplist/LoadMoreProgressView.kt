/*
 * A progress row shown while more trips load. Every constructor calls init, which inflates the
 * progress-bar layout into this view, so the row looks the same whether it is built in code or
 * from XML.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplist

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import at.talvenex.subappconnectedcar.R

class LoadMoreProgressView : RelativeLayout {
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    /**
     * The layout is attached to this view, so the result of inflate needs to be neither used nor
     * kept.
     */
    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.smartconnect__triplogview_load_more_progressbar, this, true)
    }
}

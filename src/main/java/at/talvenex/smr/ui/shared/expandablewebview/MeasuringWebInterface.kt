/*
 * The contract between page script and host: the name the host object is exposed under, and the
 * height callback.
 */
package at.talvenex.smr.ui.shared.expandablewebview

import android.webkit.JavascriptInterface

interface MeasuringWebInterface {
    companion object {
        const val INTERFACE_NAME = "MeasureInterface"
    }

    @JavascriptInterface
    fun onMeasured(heightInDp: Float)
}

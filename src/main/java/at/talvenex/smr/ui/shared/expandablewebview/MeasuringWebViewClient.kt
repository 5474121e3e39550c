/*
 * A web view client that measures a page once it has finished loading. It runs script that passes
 * the body's scroll height to the object registered under MeasuringWebInterface.INTERFACE_NAME.
 */
package at.talvenex.smr.ui.shared.expandablewebview

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature

class MeasuringWebViewClient : WebViewClient() {

    companion object {
        private const val VISUAL_STATE_CALLBACK_ID = 328267L
        private const val ABOUT_BLANK_URL = "about:blank"
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        // When supported, measuring waits until the loaded content has been rendered, so the
        // height reflects the drawn layout. Otherwise it measures at once.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.VISUAL_STATE_CALLBACK)) {
            view?.let {
                WebViewCompat.postVisualStateCallback(it, VISUAL_STATE_CALLBACK_ID) {
                    triggerMeasurement(view)
                }
            }
        } else {
            triggerMeasurement(view)
        }

    }

    private fun triggerMeasurement(view: WebView?) {
        // A javascript: URL runs the call inside the current page.
        view?.loadUrl("javascript:${MeasuringWebInterface.INTERFACE_NAME}.onMeasured(document.body.scrollHeight)")
    }

}

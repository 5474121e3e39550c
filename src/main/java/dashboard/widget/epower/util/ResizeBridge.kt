/*
 * Lets JavaScript in a WebView set that view's height, given in dp, which is converted to pixels
 * and applied on the UI thread.
 */
package dashboard.widget.epower.util

import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView

class ResizeBridge(private val webView: WebView) {
    @JavascriptInterface
    fun resize(height: Float) {
        Log.d("ResizeBridge", "Requested resize to $height dp")
        // For example, 100 dp at density 2.5 becomes 250 px, and toInt truncates any fraction.
        val newHeight = (height * webView.resources.displayMetrics.density).toInt()
        webView.post {
            webView.layoutParams.height = newHeight
            webView.layoutParams = webView.layoutParams
            webView.requestLayout()
        }
    }
}

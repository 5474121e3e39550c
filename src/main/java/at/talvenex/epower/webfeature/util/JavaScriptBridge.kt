/*
 * Exposes methods that page JavaScript in a WebView can call, and passes each call to the listener
 * as an event name plus a map of its arguments.
 */
package at.talvenex.epower.webfeature.util

import android.content.Context
import android.webkit.JavascriptInterface

class JavaScriptBridge(private val context: Context,
                       private val eventListener: EventListener) {

    /**
     * Page calls to these methods run on a WebView background thread, not the main thread, so a
     * listener that touches views must switch threads first. `types` becomes a List, so listeners
     * see a List rather than an array.
     */
    @JavascriptInterface
    fun openWebview(url: String, types: Array<String>) {

        eventListener.onJavaScriptEvent(
            "OPEN_WEBVIEW",
            mapOf(
                "url" to url,
                "types" to types.toList()
            )
        )
    }

    @JavascriptInterface
    fun login(reload: Boolean) {
        eventListener.onJavaScriptEvent(
            "LOGIN",
            mapOf(
                "reload" to reload
            )
        )
    }

    @JavascriptInterface
    fun chargingActive(active: Boolean) {
        eventListener.onJavaScriptEvent(
            "CHARGING_ACTIVE",
            mapOf(
                "active" to active
            )
        )
    }

    /**
     * `redirect` may be null, and the map keeps that null under the "redirect" key.
     */
    @JavascriptInterface
    fun close(redirect: String?) {
        eventListener.onJavaScriptEvent(
            "CLOSE",
            mapOf(
                "redirect" to redirect
            )
        )
    }

    @JavascriptInterface
    fun requestPermissions(types: Array<String>) {
        eventListener.onJavaScriptEvent(
            "REQUEST_PERMISSIONS",
            mapOf(
                "types" to types.toList()
            )
        )
    }

    @JavascriptInterface
    fun onResize(width: Int, height: Int) {
        eventListener.onJavaScriptEvent(
            "RESIZE",
            mapOf(
                "width" to width,
                "height" to height
            )
        )
    }

    /**
     * The host implements this to receive every bridged call. The keys in `data` match the
     * parameter names of the method that sent the event.
     */
    interface EventListener {
        fun onJavaScriptEvent(event: String, data: Map<String, Any?>)
    }
}

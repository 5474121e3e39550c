/*
 * Contract for receiving a named JavaScript event along with its key-value payload.
 */
package dashboard.widget.epower

interface EPowerWidgetJavaScriptEventListener {
    fun onJavaScriptEvent(event: String, data: Map<String, Any?>)
}

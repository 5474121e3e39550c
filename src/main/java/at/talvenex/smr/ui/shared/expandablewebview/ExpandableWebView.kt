/*
 * A collapsible section with a tappable header bar above a web view that shows HTML content.
 * setContent wraps the HTML in a page template and loads it, and MeasuringWebViewClient then runs
 * script that reports the page body's height back through onMeasured. onMeasured sizes both the
 * wrapper and the web view to that height, so the content shows at full length without scrolling
 * inside. Tapping the header flips state, and its setter shows or hides the wrapper.
 */
package at.talvenex.smr.ui.shared.expandablewebview

import android.content.Context
import android.util.AttributeSet
import android.util.Base64
import android.webkit.JavascriptInterface
import android.widget.LinearLayout
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementExpandableWebviewBinding
import at.talvenex.smr.util.extensions.px
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.viewBinding

class ExpandableWebView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : LinearLayout(context, attrs), MeasuringWebInterface {

    /**
     * The initializer assigns the backing field directly and skips the setter, so the wrapper's
     * first visibility comes from the layout, not from applyState.
     */
    private var state = ExpandableViewState.COLLAPSED
        set(value) {
            field = value
            applyState(value)
        }

    private val viewBinding: ElementExpandableWebviewBinding by viewBinding(ElementExpandableWebviewBinding::inflate)

    companion object {
        private const val HTML_CONTENT = "<html><body style=\"background-color: red;\">%s</body></html>"
    }

    init {

        // The binding delegate inflates the layout and attaches it to this view on first access.
        viewBinding.root

        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Fills the parent's width, and takes its height from the measured content.
        rootView.layoutParams = params

        viewBinding.uiWebView.isVerticalScrollBarEnabled = false
        with(viewBinding.uiWebView.settings) {
            javaScriptEnabled = true
            builtInZoomControls = false
            setSupportZoom(false)
        }
        viewBinding.uiWebView.webViewClient = MeasuringWebViewClient()

        // Each tap flips between the two states, and the setter applies the change.
        viewBinding.uiHeaderBar.setOnClickListener {
            state = when (state) {
                ExpandableViewState.COLLAPSED -> ExpandableViewState.EXPANDED
                ExpandableViewState.EXPANDED -> ExpandableViewState.COLLAPSED
            }
        }

    }

    fun setTitle(title: String) {
        viewBinding.uiTitle.text = title
    }

    fun setContent(htmlString: String) {

        // This registers the view itself as the object page scripts call. It comes before the load
        // because an added interface only becomes visible to the page from the next load on.
        viewBinding.uiWebView.addJavascriptInterface(this, MeasuringWebInterface.INTERFACE_NAME)

        // The caller's HTML is placed at the template's single %s.
        val content = String.format(HTML_CONTENT, htmlString)

        val encoded = Base64.encodeToString(content.toByteArray(), Base64.NO_PADDING)

        viewBinding.uiWebView.loadDataWithBaseURL("", content, "text/html", "utf-8", "")
    }

    /**
     * The page script calls this with document.body.scrollHeight. WebView runs it on a background
     * thread, not the UI thread.
     */
    @JavascriptInterface
    override fun onMeasured(heightInDp: Float) {
        // Posting to the wrapper moves the layout change onto the UI thread.
        viewBinding.uiWebViewWrapper.post {
            viewBinding.uiWebViewWrapper.layoutParams.apply {
                height = heightInDp.px.toInt()
            }.let {
                // Assigning the params back makes the view lay itself out again at the new height.
                viewBinding.uiWebViewWrapper.layoutParams = it
            }

            viewBinding.uiWebView.layoutParams.apply {
                height = heightInDp.px.toInt()
            }.let {
                viewBinding.uiWebView.layoutParams = it
            }

        }

    }

    private fun applyState(state: ExpandableViewState) {
        // The wrapper is shown only when the state is EXPANDED.
        viewBinding.uiWebViewWrapper.makeVisibleIfTrue(state == ExpandableViewState.EXPANDED)
    }

}

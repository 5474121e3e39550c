/*
 * WebView with JavaScript on, zoom and scrollbars off and a transparent background. Once a page
 * has loaded, it scales the page content to fit the view's own measured width.
 */
package at.talvenex.smr.ui.shared

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

class FixedSizeWebView(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    init {
        settings.run {
            javaScriptEnabled = true
            builtInZoomControls = false
            setSupportZoom(false)
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false

        setBackgroundColor(Color.TRANSPARENT)

        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = wm.defaultDisplay
                val outMetrics = DisplayMetrics()
                display.getMetrics(outMetrics)

                val density = outMetrics.density

                // Converts the view's pixel width to dp; for example, 1080 px at density 3.0 gives
                // 360, so a body 720 wide gets zoom 0.5.
                val originalWidth = measuredWidth.toFloat() / density

                // Zoom the page so its content fits the view's width in dp
                loadUrl("javascript:var scale = $originalWidth / document.body.scrollWidth; document.body.style.zoom = scale;")
            }
        }
    }

    /**
     * Move events are consumed after requesting a redraw, so drags never scroll or pan the page;
     * every other action keeps the default handling.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean = if (event?.action == MotionEvent.ACTION_MOVE) {
        postInvalidate()
        true
    } else super.onTouchEvent(event)
}

/*
 * Builds the full-screen initial screen: a menu button, a loading view with retry and done
 * buttons, and a web view that renders HTML text passed in by the presenter. Every constructor
 * runs init, which inflates the layout into this LinearLayout and wires all listeners. Menu taps
 * go to the presenter. Loading-view button presses go to the delegate. While a page loads, a
 * loading container is made visible, and it is hidden again when the page finishes. The show
 * methods only change the loading view's type.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.initialscreen

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.LinearLayout
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.initialscreen.loadingview.InitialScreenLoadingView
import com.zalroto.common.macros.Macros

class InitialScreenView : LinearLayout {

    constructor(context: Context): super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        init()
    }

    private lateinit var vMenuButton: ImageButton
    private lateinit var vLoadingView: InitialScreenLoadingView
    private lateinit var vWebView: WebView
    private lateinit var vWebViewLoadingContainer: View
    /**
     * This is read only when a loading-view button is pressed, so setDelegate must have run by
     * then, or the lateinit access throws.
     */
    private lateinit var mDelegate: InitialScreenViewDelegate

    val loadingView: InitialScreenLoadingView
        get() {
            return vLoadingView
        }

    /**
     * The presenter is nullable, so menu taps made before one is attached are ignored.
     */
    var presenter: InitialScreenPresenter? = null

    /* PRIVATE */

    private fun init() {
        // A merge carries no attributes: its views stand below one another, and the view covers the
        // screen it is added to, opaque, until it is dismissed.
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setBackgroundResource(R.color.smartconnect__background_color)
        // With attachToRoot true, the children are added to this view and this view is returned,
        // so findViewById searches them.
        val view = LayoutInflater.from(context).inflate(R.layout.smartconnect__initial_screen_layout, this, true)
        vMenuButton = view.findViewById(R.id.smartconnect__initial_screen_webview_flat_menu_button)
        vMenuButton.setOnClickListener {
            presenter?.onMenuButtonClick()
        }
        vLoadingView = view.findViewById(R.id.smartconnect__initial_screen_loading_view)
        vLoadingView.setDelegate(object : InitialScreenLoadingView.InitialScreenLoadingViewDelegate {
            override fun onRetryPressed() {
                mDelegate.onRetryPressed()
            }
            override fun onDonePressed() {
                mDelegate.onDonePressed()
            }
        })
        vWebView = view.findViewById(R.id.smartconnect__initial_view_web_view)
        vWebViewLoadingContainer = view.findViewById(R.id.smartconnect__initial_screen_webview_loading_container)

        val webSettings: WebSettings? = vWebView.getSettings()
        // JavaScript here, together with DOM storage below, lets the asset page run scripts and
        // use web storage.
        webSettings?.setJavaScriptEnabled(true)

        // This replaces the default user agent entirely. Client name and version produce
        // "talvenex_hybrid/<name>/<version>".
        var baseUserAgent: String = camp(Macros.getInstance().getClientName(), Macros.getInstance().getClientVersion())
        webSettings?.setUserAgentString(baseUserAgent)
        webSettings?.domStorageEnabled = true
        vWebView.webViewClient = object : WebViewClient() {

            // Loading the URL in the same view and returning true keeps every followed link inside
            // this WebView instead of handing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url)
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // This is shown at each page start, including pages reached through followed
                // links.
                vWebViewLoadingContainer.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                vWebViewLoadingContainer.visibility = View.GONE
            }
        }
    }

    private fun camp(browser: String, appVersion: String) : String {
        // For example, client name "app" and version "2.1" give "talvenex_hybrid/app/2.1".
        return String.format("talvenex_hybrid/%s/%s", browser, appVersion)
    }

    /* PUBLIC */

    fun loadUrl(fileContent: String) {
        vWebView.loadDataWithBaseURL("file:///android_asset/", fileContent, "text/html", "utf-8", null)
    }

    fun showLoadingView() {
        vLoadingView.setViewType(InitialScreenLoadingView.LoadingViewType.LOADING)
    }

    fun showNoDataView() {
        // NODATACOLLAPSED is the state used when a trip fetch fails.
        vLoadingView.setViewType(InitialScreenLoadingView.LoadingViewType.NODATACOLLAPSED)
    }

    fun showProceedToAppView() {
        vLoadingView.setViewType(InitialScreenLoadingView.LoadingViewType.PROCEEDTOAPP)
    }

    fun setDelegate(delegate: InitialScreenViewDelegate) {
        mDelegate = delegate
    }

    /* INTERFACE */

    interface InitialScreenViewDelegate {
        /**
         * This is forwarded unchanged from the loading view's retry button.
         */
        fun onRetryPressed()
        fun onDonePressed()
    }
}

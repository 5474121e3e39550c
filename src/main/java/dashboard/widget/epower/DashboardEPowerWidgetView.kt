/*
 * Shows a dashboard card that hosts a web page inside a WebView. The page address comes from
 * EPowerURLs when the view is built. Construction finds the child views, hides the footer and sets
 * up the WebView with JavaScript, DOM storage, cookies, an extended user agent and a JavaScript
 * bridge. Loading starts only with reloadWebView, which puts an ssoId cookie on the page's host
 * before loading; when no ssoId or host is available, it wipes cookies, web storage and cache and
 * loads the page anyway. The inner WebViewClient keeps same-host navigation in the view, sends
 * other links to an external app, drives the progress bar and switches to the error state on load
 * errors.
 */
package dashboard.widget.epower

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.core.content.pm.PackageInfoCompat

import at.talvenex.core.networking.apiclients.msg.MsgApiClient
import at.talvenex.dashboard.R
import at.talvenex.epower.webfeature.util.JavaScriptBridge
import at.talvenex.poi.poimodel.POIModel

import dashboard.widget.base.DashboardWidgetPOIBaseView
import dashboard.widget.base.footerview.DashboardWidgetBaseFooterView
import dashboard.widget.base.DashboardWidgetBaseHeaderView
import dashboard.widget.epower.helper.EPowerURLs
import dashboard.widget.error.DashboardWidgetErrorView

import java.net.URL

class DashboardEPowerWidgetView(context: Context?) : DashboardWidgetPOIBaseView(context) {

    /**
     * Receives events from the page's bridge; each event is posted to this view's queue so the
     * listener runs on the UI thread.
     */
    private var javascriptEventListener: EPowerWidgetJavaScriptEventListener? = null
    /**
     * Invoked from onPageFinished after every finished load, before the progress bar is hidden.
     */
    private var onWebViewLoadFinished: (() -> Unit)? = null

    /**
     * Assigned in findViews during init; any use before that would throw.
     */
    private lateinit var webView: WebView
    private var errorViewContainer: FrameLayout? = null
    private var progressBar: ProgressBar? = null

    /**
     * Only EPowerWidgetStateErrorLoading changes behaviour: setState and layoutWebView compare
     * against it, and the other values are handled alike.
     */
    enum class EPowerWidgetState {
        EPowerWidgetStateNone,
        EPowerWidgetStateLoading,
        EPowerWidgetStateLoaded,
        EPowerWidgetStateErrorLoading
    }

    /**
     * Written only by setState and read by layoutWebView on every page start and finish.
     */
    private var mState = EPowerWidgetState.EPowerWidgetStateNone
    /**
     * Stays null when the context is null; loads, host checks and the cookie domain all derive
     * from it, so a null or empty value turns loads into no-ops and makes the cookie step report
     * failure.
     */
    private var mUrl: String? = null

    /**
     * findViews must run before initializeWebView, because the latter dereferences the lateinit
     * webView; no page is loaded here.
     */
    init {
        this.mUrl = context?.let { EPowerURLs.getInstance(it).getEPowerUrlWidget() }
        findViews()
        vFooterView.visibility = GONE
        initializeWebView()
    }

    private fun isErrorState(state: EPowerWidgetState): Boolean {
        return state == EPowerWidgetState.EPowerWidgetStateErrorLoading
    }

    fun setJavaScriptEventListener(listener: EPowerWidgetJavaScriptEventListener) {
        javascriptEventListener = listener
    }

    fun setOnWebViewLoadFinishedListener(callback: () -> Unit) {
        onWebViewLoadFinished = callback
    }

    /**
     * Built once and cached in vHeaderView; its padding is set to the small insets so the title
     * lines up with the page content.
     */
    override fun getHeaderView(): View {
        if (vHeaderView == null) {
            vHeaderView = DashboardWidgetBaseHeaderView(context)
            (vHeaderView as DashboardWidgetBaseHeaderView).setTitle(widgetTitle)
            updateHeaderViewPaddingToAlignWithWebContent()
        }
        return vHeaderView
    }

    /**
     * setState swaps this padding with updateHeaderViewPaddingToErrorView; both cast vHeaderView,
     * so the header must already exist as a DashboardWidgetBaseHeaderView.
     */
    private fun updateHeaderViewPaddingToAlignWithWebContent() {
        val paddingHorizontal = context.resources
            .getDimension(R.dimen.dashboard__widgetbaseview_contentcontainer_padding_horizontal_small).toInt()
        (vHeaderView as DashboardWidgetBaseHeaderView).setPaddingStart(paddingHorizontal)

        val paddingBottom = context.resources
            .getDimension(R.dimen.dashboard__widgetbaseview_contentcontainer_padding_bottom_small).toInt()
        (vHeaderView as DashboardWidgetBaseHeaderView).setPaddingBottom(paddingBottom)
    }

    override fun getWidgetTitle(): String {
        return context.getString(R.string.menu_entry_epower)
    }

    override fun getContentView(): View {
        return LayoutInflater.from(context).inflate(R.layout.dashboard__epower_widget_webview, null, false)
    }

    /**
     * No per-POI rows are produced; all content comes from the web page.
     */
    override fun getListItemView(poiModel: POIModel?): View? {
        return null
    }

    /**
     * The left button forwards to openSubAppClickedListener, which may be null; init hides the
     * footer.
     */
    override fun getFooterView(): View {
        if (vFooterView == null) {
            vFooterView = DashboardWidgetBaseFooterView(context)
            (vFooterView as DashboardWidgetBaseFooterView).enableLeftButton(
                context.resources.getString(R.string.dashboard__widget_footer_left_button_text),
                {
                    openSubAppClickedListener?.onSubAppClicked()
                }
            )
        }
        return vFooterView
    }

    /**
     * A max of 100 lets progress values read as percent; the safe cast leaves progressBar null if
     * the view is missing, and every use is null-safe.
     */
    private fun findViews() {
        webView = rootView.findViewById(R.id.dashboard__epower_webview_widget)
        errorViewContainer = rootView.findViewById(R.id.dashboard__epower_webview_widget_error_view_container)
        progressBar = rootView.findViewById(R.id.dashboard__epower_webview_widget_progress_bar) as? ProgressBar
        progressBar?.max = 100
    }

    /**
     * The bridge is registered before any page loads, so it is present on the first load; remote
     * debugging is turned on only when the app is debuggable.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initializeWebView() {
        val settings: WebSettings = webView.settings
        setupJSInterface()
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webView.isVerticalScrollBarEnabled = true
        webView.isHorizontalScrollBarEnabled = true
        setUserAgent()
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        WebView.setWebContentsDebuggingEnabled((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        webView.webViewClient = WebViewWidgetClient()
        updateWebViewLayout()
    }

    /**
     * Pins the height to 50 dp when it is wrap_content or not yet measured, as during init; at
     * density 2.0 that gives 100 px, and updateWebViewHeight can change it later.
     */
    private fun updateWebViewLayout() {
        if (webView.layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT || webView.height == 0) {
            val heightInDp = (50 * context.resources.displayMetrics.density).toInt()
            webView.layoutParams.height = heightInDp
            webView.requestLayout()
        }
    }

    /**
     * Exposes the bridge to page scripts as AppBridge; the listener is read when each event
     * arrives, so it can be set after construction.
     */
    private fun setupJSInterface() {
        webView.addJavascriptInterface(JavaScriptBridge(context, object : JavaScriptBridge.EventListener {
            override fun onJavaScriptEvent(eventName: String, eventData: Map<String, Any?>) {
                post {
                    javascriptEventListener?.onJavaScriptEvent(eventName, eventData)
                }
            }
        }), "AppBridge")
    }

    /**
     * In the error state, replaces the layout params with wrap-content width and a height of 50
     * taken as a pixel value.
     */
    private fun layoutWebView() {
        if (mState == EPowerWidgetState.EPowerWidgetStateErrorLoading) {
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 50)
            webView.layoutParams = params
        }
    }

    /**
     * Error: header padding widened, error view rebuilt, WebView made INVISIBLE so it keeps its
     * space. Otherwise the error container is hidden. mState is stored last.
     */
    fun setState(state: EPowerWidgetState) {
        if (isErrorState(state)) {
            updateHeaderViewPaddingToErrorView()
            showErrorView(state)
            webView.visibility = View.INVISIBLE
        } else {
            updateHeaderViewPaddingToAlignWithWebContent()
            errorViewContainer?.visibility = GONE
            webView.visibility = View.VISIBLE
        }
        mState = state
    }

    private fun updateHeaderViewPaddingToErrorView() {
        val paddingHorizontal = context.resources
            .getDimension(R.dimen.dashboard__widgetbaseview_contentcontainer_padding_horizontal).toInt()
        (vHeaderView as DashboardWidgetBaseHeaderView).setPaddingStart(paddingHorizontal)
        (vHeaderView as DashboardWidgetBaseHeaderView).setPaddingBottom(0)
    }

    /**
     * Clearing first keeps repeated errors from stacking several error views in the container.
     */
    private fun showErrorView(state: EPowerWidgetState) {
        errorViewContainer?.removeAllViews()
        errorViewContainer?.visibility = View.VISIBLE
        val errorMessage = when (state) {
            EPowerWidgetState.EPowerWidgetStateErrorLoading -> context.getString(R.string.dashbaord__epower_loading_error_message)
            else -> context.getString(R.string.dashbaord__epower_loading_error_message)
        }
        val errorView = DashboardWidgetErrorView(context, null, errorMessage, null)
        errorViewContainer?.addView(errorView)
    }

    /**
     * Reads ssoId before wiping every cookie in the WebView store, not only this host's. The
     * callback then gets "ssoId=<id>" after setting it for the host of mUrl, or null when mUrl,
     * ssoId or the host is missing.
     */
    private fun setSsoIdCookie(callback: (String?) -> Unit) {
        val ssoId = MsgApiClient.getInstance().ssoId
        CookieManager.getInstance().removeAllCookies { _ ->
            // Ensure mUrl is not null and not empty
            if (mUrl.isNullOrEmpty() || ssoId == null) {
                callback(null)
                return@removeAllCookies
            }

            val uri = Uri.parse(mUrl)
            val domain = uri.host
            if (domain.isNullOrEmpty()) {
                callback(null)
                return@removeAllCookies
            }

            val cookie = "ssoId=$ssoId"
            CookieManager.getInstance().setCookie(domain, cookie)
            callback(cookie)
        }
    }

    /**
     * On success, refreshWebView runs the cookie step again before loading, so cookies are cleared
     * and the ssoId cookie set twice; on failure the page loads without that cookie through
     * logoutAndClearCookies.
     */
    fun reloadWebView() {
        setSsoIdCookie { ssoIdCookie ->
            if (!ssoIdCookie.isNullOrEmpty()) {
                if (errorViewContainer != null && errorViewContainer?.visibility == View.VISIBLE) {
                    errorViewContainer?.visibility = GONE
                }
                webView.visibility = View.VISIBLE
                progressBar?.visibility = View.VISIBLE
                refreshWebView()
            } else {
                mUrl?.let {
                    logoutAndClearCookies(webView, it)
                }
            }
        }
    }

    /**
     * Called once, from initializeWebView, so the suffix is added once to the WebView's default
     * agent.
     */
    private fun setUserAgent(): String {
        val userAgent = webView.settings.userAgentString
        // Result is "<default agent>/talvenex_hybrid/<name>/<versionName>-<versionCode>". A null
        // version shows as "null".
        var talvenexClient = String.format("talvenex_hybrid/%s/%s", clientName(), clientVersion())
        if (userAgent != null) {
            talvenexClient = userAgent + "/" + talvenexClient
        }
        webView.settings.userAgentString = talvenexClient
        return talvenexClient
    }

    private fun clientName(): String {
        return "talvenex_app_android"
    }

    /**
     * Uses PackageInfoCompat so long version codes work on all API levels; for versionName 3.1 and
     * code 42 the result is "3.1-42", or null without a context.
     */
    private fun clientVersion(): String? {
        val appContext = context?.applicationContext
        return if (appContext != null) {
            val packageInfo = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
            val versionCode = PackageInfoCompat.getLongVersionCode(packageInfo)
            val name = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
            name?.versionName + "-" + versionCode
        } else {
            null
        }
    }

    /**
     * Runs on the main looper because WebView and its storage must be touched on the UI thread.
     * Web storage, the cache and the load are handled right after requesting cookie removal,
     * without waiting for its callback; the per-cookie fallback runs only if removal reports
     * failure.
     */
    private fun logoutAndClearCookies(webView: WebView, url: String) {
        Handler(Looper.getMainLooper()).post {
            val cookieManager = CookieManager.getInstance()

            cookieManager.removeAllCookies { success ->
                if (!success) {
                    // Fallback: expire every cookie of the domain individually
                    val domain = getDomainFromUrl(url)
                    val cookies = cookieManager.getCookie(domain)

                    if (!cookies.isNullOrEmpty()) {
                        val cookieArray = cookies.split(";").toTypedArray()
                        for (cookie in cookieArray) {
                            cookieManager.setCookie(domain, "$cookie=; Expires=Thu, 01-Jan-1970 00:00:01 GMT")
                        }
                        cookieManager.flush()
                    }
                }
            }
            WebStorage.getInstance().deleteAllData()
            webView.clearCache(true)
            webView.loadUrl(url)
        }
    }

    /**
     * Case-insensitive: the widget host itself or any subdomain matches, but "otherhost" does not
     * match "host" because a leading dot is required; a missing host on either side gives false.
     */
    private fun isWidgetHost(url: String): Boolean {
        val widgetHost = mUrl?.let { Uri.parse(it).host } ?: return false
        val host = Uri.parse(url).host ?: return false
        return host.equals(widgetHost, ignoreCase = true) || host.endsWith(".$widgetHost", ignoreCase = true)
    }

    /**
     * NEW_TASK is needed because the context need not be an Activity; with no handling app, the
     * exception is logged and the link is dropped.
     */
    private fun openExternally(url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null for a malformed URL instead of throwing.
     */
    private fun getDomainFromUrl(url: String): String? {
        return try {
            val urlObj = URL(url)
            urlObj.host
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun loadData() {
        val url = mUrl ?: return
        webView.loadUrl(url)
    }

    /**
     * Does nothing without an application context; otherwise repeats the cookie step and loads
     * mUrl only if it succeeds.
     */
    private fun refreshWebView() {
        val appContext = context?.applicationContext
        if (appContext != null) {
            setSsoIdCookie { ssoIdCookie ->
                if (!ssoIdCookie.isNullOrEmpty()) {
                    loadData()
                } else {
                    mUrl?.let {
                        logoutAndClearCookies(webView, it)
                    }
                }
            }
        }
    }

    /**
     * Converts dp to px and skips changes of 2 px or less to avoid extra relayouts; at density 3,
     * 120 dp gives 360 px, so a current height of 359 is left alone. The cast requires
     * RelativeLayout params.
     */
    fun updateWebViewHeight(heightDp: Int) {
        val heightPx = (heightDp * context.resources.displayMetrics.density).toInt()
        if (Math.abs(webView.layoutParams.height - heightPx) > 2) {
            val params = webView.layoutParams as RelativeLayout.LayoutParams
            params.height = heightPx
            webView.layoutParams = params
        }
    }

    /**
     * Inner, so its callbacks reach this view's state, progress bar and listeners.
     */
    private inner class WebViewWidgetClient : WebViewClient() {
        /**
         * Links off the widget host open in an external app, and returning true stops the WebView
         * from loading them.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (!isWidgetHost(url)) {
                openExternally(url)
                return true
            }
            view.loadUrl(url)
            return false
        }

        /**
         * Reapplies the error layout, if set, at each page start and shows the progress bar.
         */
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            layoutWebView()
            progressBar?.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            layoutWebView()
            onWebViewLoadFinished?.invoke()
            progressBar?.visibility = GONE
        }

        /**
         * This four-argument callback is the older form; any error it reports moves to the error
         * state, and only another setState call changes mState again.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            setState(EPowerWidgetState.EPowerWidgetStateErrorLoading)
        }

        /**
         * HTTP error responses leave the state unchanged.
         */
        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        }
    }
}

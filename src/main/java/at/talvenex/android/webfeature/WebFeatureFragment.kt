/*
 * Shows one web page in a fragment, configured entirely through its arguments bundle, inside
 * WebFeatureActivity or another host. onViewCreated wires the toolbar, a WebView with JavaScript
 * and DOM storage, a client that takes over mailto links and drives the progress bar, a chrome
 * client for file choosers, and a download listener split between PDF and blob downloaders. A
 * receiver for finished downloads lives exactly as long as the view. Back presses walk the page
 * history before reaching the activity. onResume can reload the page and reports it to analytics.
 */
package at.talvenex.android.webfeature

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import at.talvenex.android.R
import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.android.webfeature.analytics.WebFeatureAnalyticsHelper
import at.talvenex.android.webfeature.analytics.WebFeatureAnalyticsHelperImpl
import at.talvenex.android.webfeature.download.WebViewFileDownloadListener
import at.talvenex.android.webfeature.download.blob.WebViewBlobFileDownloaderImpl
import at.talvenex.android.webfeature.download.pdf.PdfDownloadBroadcastReceiver
import at.talvenex.android.webfeature.download.pdf.StartPdfDownloadListener
import at.talvenex.android.webfeature.download.pdf.WebViewPdfFileDownloaderImpl
import at.talvenex.android.webfeature.mailto.WebViewMail
import at.talvenex.android.webfeature.util.JavaScriptInterface
import at.talvenex.android.webfeature.webclient.WebFeatureActivityResultLauncher
import at.talvenex.android.webfeature.webclient.WebFeatureChromeClient
import at.talvenex.fusion.user.service.provider.UserServiceProvider

import java.lang.ref.WeakReference

/**
 * A web page of the club's site as a feature: a tool bar with the title and the optional close,
 * settings and logout items, and a WebView that loads URL_ARGUMENT. Mail links open the mail app,
 * PDF and blob downloads are stored and opened, the file chooser goes through the result launcher.
 */
class WebFeatureFragment : Fragment() {

    /**
     * Argument keys. Every value is read from arguments, so a missing key yields null for strings
     * and false for flags.
     */
    companion object {
        const val TITLE_ARGUMENT = "TITLE_ARGUMENT"
        const val URL_ARGUMENT = "URL_ARGUMENT"
        const val SHOW_CLOSE_BUTTON_ITEM_ARGUMENT = "SHOW_CLOSE_BUTTON_ITEM_ARGUMENT"
        const val SHOW_LOGOUT_MENU_ITEM_ARGUMENT = "SHOW_LOGOUT_MENU_ITEM_ARGUMENT"
        const val SHOW_SETTINGS_MENU_ITEM_ARGUMENT = "SHOW_SETTINGS_MENU_ITEM_ARGUMENT"
        const val SETTINGS_MENU_ITEM_URL_ARGUMENT = "SETTINGS_MENU_ITEM_URL_ARGUMENT"
        const val ANALYTICS_TRACKING_PAGE_TITLE_ARGUMENT = "ANALYTICS_TRACKING_PAGE_TITLE_ARGUMENT"
        const val SHOULD_RELOAD_WEB_VIEW_ON_RESUME_ARGUMENT = "SHOULD_RELOAD_WEB_VIEW_ON_RESUME_ARGUMENT"
        /** WebFeatureActivity passes the reload flag under its own intent key. */
        const val ACTIVITY_RELOAD_WEB_VIEW_ON_RESUME = WebFeatureActivity.ACTIVITY_RELOAD_WEB_VIEW_ON_RESUME
        const val SHOW_BOTTOM_NAVIGATION_BAR = "SHOW_BOTTOM_NAVIGATION_BAR"

        /** The name the injected download scripts call the bridge by. */
        private const val JAVA_SCRIPT_INTERFACE_NAME = "Android"
    }

    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is null outside the view's
     * lifetime.
     */
    var webView: WebView? = null
        private set

    /**
     * Read only once, when onViewCreated builds the chrome client, so the host must set it before
     * the view is created to take effect.
     */
    private var activityResultLauncher: WebFeatureActivityResultLauncher? = null
    private var chromeClient: WebFeatureChromeClient? = null
    private var pdfDownloadBroadcastReceiver: PdfDownloadBroadcastReceiver? = null
    /**
     * Stays false until the first onResume, so the page is not reloaded right after its initial
     * load.
     */
    private var resumedBefore = false

    /** Used when no host set a launcher, so the file chooser still reports back here. */
    private val ownResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onActivityResult(result.resultCode, result.data)
        }

    fun setWebFeatureActivityResultLauncher(launcher: WebFeatureActivityResultLauncher) {
        activityResultLauncher = launcher
    }

    /** Results of the file chooser, handed on to the chrome client. */
    fun onActivityResult(resultCode: Int, data: Intent?) {
        chromeClient?.onActivityResult(resultCode, data)
    }

    private val title: String? get() = arguments?.getString(TITLE_ARGUMENT)
    private val url: String? get() = arguments?.getString(URL_ARGUMENT)
    /**
     * Yields false both for a missing key and when the fragment has no arguments at all.
     */
    private fun flag(key: String): Boolean = arguments?.getBoolean(key, false) ?: false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_web_feature, container, false)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view.findViewById(R.id.web_feature_toolbar))

        val progressBar = view.findViewById<ProgressBar>(R.id.web_feature_progress_bar)
        val currentWebView = view.findViewById<WebView>(R.id.web_feature_web_view)
        webView = currentWebView

        currentWebView.settings.javaScriptEnabled = true
        currentWebView.settings.domStorageEnabled = true
        // Registered before loadUrl below, so the page's scripts can reach the bridge from the
        // first load.
        currentWebView.addJavascriptInterface(JavaScriptInterface(requireContext()), JAVA_SCRIPT_INTERFACE_NAME)

        val webViewMail = WebViewMail(WeakReference(requireContext()))
        currentWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val requestUrl = request.url.toString()
                // Returning true cancels the WebView's own load. That happens only when the URL is
                // a mailto link and startMailActivity reports true; every other URL loads in the
                // page.
                return webViewMail.isMailToUrl(requestUrl) && webViewMail.startMailActivity(requestUrl)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progressBar.visibility = View.GONE
            }

            override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
                // Every history change re-evaluates the back callback, so back is intercepted only
                // while goBack has somewhere to go.
                backThroughHistory.isEnabled = view.canGoBack()
            }
        }

        // A launcher set by the host wins. Otherwise the fragment's own launcher starts the
        // chooser, and its result returns through onActivityResult to the chrome client.
        chromeClient = WebFeatureChromeClient(activityResultLauncher ?: object : WebFeatureActivityResultLauncher {
            override fun startActivityForResult(intent: Intent) {
                ownResultLauncher.launch(intent)
            }
        })
        currentWebView.webChromeClient = chromeClient

        val receiver = PdfDownloadBroadcastReceiver()
        // From here until onDestroyView this receiver gets DOWNLOAD_COMPLETE broadcasts. The PDF
        // downloader below tells it which download ids to expect.
        ContextCompat.registerReceiver(
            requireContext(),
            receiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
            ContextCompat.RECEIVER_EXPORTED
        )
        pdfDownloadBroadcastReceiver = receiver
        currentWebView.setDownloadListener(
            WebViewFileDownloadListener(
                WebViewPdfFileDownloaderImpl(WeakReference(requireContext()), object : StartPdfDownloadListener {
                    // Records each started PDF download's id and file name with the receiver
                    // before its completion broadcast can arrive.
                    override fun onStartDownload(downloadId: Long, fileName: String) {
                        receiver.addExpectedDownloadId(downloadId, fileName)
                    }
                }),
                WebViewBlobFileDownloaderImpl(currentWebView)
            )
        )

        // Tied to viewLifecycleOwner, so the callback is removed together with the view rather
        // than outliving the destroyed WebView.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backThroughHistory)

        // After recreation the saved history is restored instead of loading URL_ARGUMENT again. A
        // null URL leaves the page blank.
        if (savedInstanceState != null) {
            currentWebView.restoreState(savedInstanceState)
        } else {
            url?.let { currentWebView.loadUrl(it) }
        }
    }

    private fun setupToolbar(toolbar: Toolbar) {
        toolbar.title = title
        toolbar.inflateMenu(R.menu.web_feature_menu)
        toolbar.menu.findItem(R.id.web_feature_menu_close).isVisible = flag(SHOW_CLOSE_BUTTON_ITEM_ARGUMENT)
        toolbar.menu.findItem(R.id.web_feature_menu_logout).isVisible = flag(SHOW_LOGOUT_MENU_ITEM_ARGUMENT)
        // Shown only when requested and a settings URL exists, since openSettings returns false
        // without one.
        toolbar.menu.findItem(R.id.web_feature_menu_settings).isVisible =
            flag(SHOW_SETTINGS_MENU_ITEM_ARGUMENT) && arguments?.getString(SETTINGS_MENU_ITEM_URL_ARGUMENT) != null
        // Returns whether the click was handled. Close, logout and settings each report their own
        // result, and unknown items return false.
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.web_feature_menu_close -> close()
                R.id.web_feature_menu_logout -> logout()
                R.id.web_feature_menu_settings -> openSettings()
                else -> false
            }
        }
    }

    /** Leaves the page: WebFeatureActivity finishes, inside Fusion the fragment is popped. */
    private fun close(): Boolean {
        // Without an activity nothing is closed and the click counts as unhandled.
        val hostActivity = activity ?: return false
        if (hostActivity is WebFeatureActivity) {
            hostActivity.finish()
        } else if (isAdded) {
            // In any other host the page leaves by popping the parent manager's back stack. If it
            // is not added, nothing happens, but the click still counts as handled.
            parentFragmentManager.popBackStack()
        }
        return true
    }

    private fun logout(): Boolean {
        // Without a UserServiceProvider from the application context, logout is skipped and the
        // page stays open.
        val userService = (context?.applicationContext?.getSystemService(UserServiceProvider::class.java.name)
            as? UserServiceProvider)?.createUserService() ?: return false
        userService.logout()
        // The page closes only after logout was requested.
        return close()
    }

    private fun openSettings(): Boolean {
        // Opens the settings URL in a separate WebFeatureActivity under this page's title.
        val settingsUrl = arguments?.getString(SETTINGS_MENU_ITEM_URL_ARGUMENT) ?: return false
        startActivity(Intent(requireContext(), WebFeatureActivity::class.java).apply {
            putExtra(WebFeatureActivity.ACTIVITY_TITLE_ARGUMENT, title)
            putExtra(WebFeatureActivity.ACTIVITY_URL_ARGUMENT, settingsUrl)
        })
        return true
    }

    override fun onResume() {
        super.onResume()
        // Pages that change elsewhere (bookings, the account) are loaded again on every return.
        if (resumedBefore && (flag(SHOULD_RELOAD_WEB_VIEW_ON_RESUME_ARGUMENT) || flag(ACTIVITY_RELOAD_WEB_VIEW_ON_RESUME))) {
            // Never runs on the first resume, because onViewCreated has just loaded the URL.
            // Either the fragment argument or WebFeatureActivity's key enables it.
            webView?.reload()
        }
        resumedBefore = true
        trackPage()
    }

    private fun trackPage() {
        // The tracking title falls back to the page title, and with neither nothing is tracked.
        // Because this runs on every resume, each return counts as a new page view.
        val pageTitle = arguments?.getString(ANALYTICS_TRACKING_PAGE_TITLE_ARGUMENT) ?: title ?: return
        (AnalyticsManager.getInstance().getAnalyticsHelper(WebFeatureAnalyticsHelperImpl::class.java)
            as? WebFeatureAnalyticsHelper)?.trackWebPage(pageTitle)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Adds the WebView's back/forward list to the fragment state, which onViewCreated passes
        // to restoreState.
        webView?.saveState(outState)
    }

    override fun onDestroyView() {
        // Pairs with the registration in onViewCreated, so each newly created view gets a fresh
        // receiver. If the fragment is already detached from its context, unregistering is
        // skipped.
        pdfDownloadBroadcastReceiver?.let { context?.unregisterReceiver(it) }
        pdfDownloadBroadcastReceiver = null
        // Releases the WebView. The field is then cleared so later back presses and resumes see
        // null.
        webView?.destroy()
        webView = null
        chromeClient = null
        super.onDestroyView()
    }

    /** Back goes through the page history first; enabled while the page has a history. */
    private val backThroughHistory = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            val currentWebView = webView
            // Falls through to the activity when the view is gone or the page has no history.
            if (currentWebView != null && currentWebView.canGoBack()) {
                currentWebView.goBack()
            } else {
                // Disabling first makes the dispatcher skip this callback on the repeated
                // onBackPressed; otherwise the press would loop back here.
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}

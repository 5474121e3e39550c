/*
 * Shows a web page inside a settings screen, either as bundled HTML read from the app's assets or
 * as a URL. The factory methods put the title, URL and flags into the arguments bundle. onAttach
 * resolves the title and onCreate reads the URL and flags, so all of them are set before
 * onViewCreated configures the WebView and starts loading. For a logged-in user with an SSO id,
 * cookies are cleared and an ssoId cookie is set for the URL's host before the page loads. The
 * inner WebViewClient sends tapped links either to an external app or back into the WebView, and
 * shows or hides a loading overlay.
 */
package at.talvenex.android.settings

import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.widget.Toolbar

import at.talvenex.android.R
import at.talvenex.baseshared.fragment.GenericLayoutFragment
import at.talvenex.baseshared.helper.IntentHelper
import at.talvenex.core.networking.apiclients.msg.MsgApiClient
import at.talvenex.core.user.UserEngine

import com.zalroto.common.log.Log
import com.zalroto.common.macros.Macros

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

import mortar.MortarScope

class SettingsWebViewFragment : GenericLayoutFragment() {

    companion object {
        /**
         * The title is stored either as a resource id or as a plain string; onAttach checks the
         * resource-id key first.
         */
        private const val ARGS__TITLE_RESID_INT = "ARGS__TITLE_RESID_INT"
        private const val ARGS__TITLE_STRING = "ARGS__TITLE_STRING"
        private const val ARGS__URL_STRING = "ARGS__URL_STRING"
        private const val ARGS__URL_FROMASSET_BOOLEAN = "ARGS__URL_FROMASSET_BOOLEAN"
        private const val ARGS__OPEN_LINKS_EXTERNALLY_BOOLEAN = "ARGS__OPEN_LINKS_EXTERNALLY_BOOLEAN"

        /**
         * This overload leaves out the open-links flag, so onCreate reads false and links stay
         * inside the WebView.
         */
        fun newInstance(titleResId: Int, url: String?, fromAssets: Boolean): SettingsWebViewFragment {
            val args = Bundle()
            args.putInt(ARGS__TITLE_RESID_INT, titleResId)
            args.putString(ARGS__URL_STRING, url)
            args.putBoolean(ARGS__URL_FROMASSET_BOOLEAN, fromAssets)
            val fragment = SettingsWebViewFragment()
            fragment.arguments = args
            return fragment
        }

        fun newInstance(titleResId: Int, url: String?, fromAssets: Boolean, openLinksExternally: Boolean): SettingsWebViewFragment {
            val args = Bundle()
            args.putInt(ARGS__TITLE_RESID_INT, titleResId)
            args.putString(ARGS__URL_STRING, url)
            args.putBoolean(ARGS__URL_FROMASSET_BOOLEAN, fromAssets)
            args.putBoolean(ARGS__OPEN_LINKS_EXTERNALLY_BOOLEAN, openLinksExternally)
            val fragment = SettingsWebViewFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * A null title or URL is stored as null, and Bundle.getString with a default then yields
         * "", so mTitle and mUrl stay non-null.
         */
        fun newInstance(title: String?, url: String?, fromAssets: Boolean, openLinksExternally: Boolean): SettingsWebViewFragment {
            val args = Bundle()
            args.putString(ARGS__TITLE_STRING, title)
            args.putString(ARGS__URL_STRING, url)
            args.putBoolean(ARGS__URL_FROMASSET_BOOLEAN, fromAssets)
            args.putBoolean(ARGS__OPEN_LINKS_EXTERNALLY_BOOLEAN, openLinksExternally)
            val fragment = SettingsWebViewFragment()
            fragment.arguments = args
            return fragment
        }

        @Throws(Exception::class)
        fun convertStreamToString(inputStream: InputStream?): String {
            val reader = BufferedReader(InputStreamReader(inputStream))
            val sb = StringBuilder()
            var line: String?

            while (reader.readLine().also { line = it } != null) {
                sb.append(line).append("\n")
            }
            reader.close()
            return sb.toString()
        }

        @Throws(Exception::class)
        fun getStringFromAssetFile(fileName: String, assetManager: AssetManager): String {
            val stream = assetManager.open(fileName)
            val text = convertStreamToString(stream)
            stream.close()
            return text
        }
    }

    private lateinit var vWebView: WebView
    private lateinit var vLoadingContainer: View
    /**
     * These defaults stay in effect when the fragment has no arguments.
     */
    private var mUrl: String = ""
    private var mFromAssets: Boolean = false
    private var mOpenLinksExternally: Boolean = false
    private var mTitle: String = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val args = arguments
        if (args != null) {
            // If both title keys are present, the resource id wins; if neither is present, the
            // title stays "". Resolving the resource id needs an attached context, which onAttach
            // guarantees.
            when {
                args.containsKey(ARGS__TITLE_RESID_INT) -> {
                    mTitle = getString(args.getInt(ARGS__TITLE_RESID_INT))
                }
                args.containsKey(ARGS__TITLE_STRING) -> {
                    mTitle = args.getString(ARGS__TITLE_STRING, "")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mUrl = it.getString(ARGS__URL_STRING, "")
            mFromAssets = it.getBoolean(ARGS__URL_FROMASSET_BOOLEAN, false)
            // getBoolean with no default returns false when the key is absent, as with the first
            // newInstance overload.
            mOpenLinksExternally = it.getBoolean(ARGS__OPEN_LINKS_EXTERNALLY_BOOLEAN)
        }
    }

    /**
     * The builder is returned unchanged, so no services are added to the scope.
     */
    override fun addServices(builder: MortarScope.Builder) = builder

    override fun onMortarScopeCreated(scope: MortarScope) {}

    override fun getContentView(): View? {
        // not needed
        return null
    }

    override fun getLayoutId(): Int = R.layout.webview_fragment_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vWebView = view.findViewById(R.id.assistance_html__activity_webview)
        val toolbar = view.findViewById<Toolbar>(R.id.settings_webview_tool_bar)
        toolbar.setNavigationOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        toolbar.title = mTitle
        vLoadingContainer = view.findViewById(R.id.webview__loading_container)

        // JavaScript and DOM storage are turned on for pages that depend on scripts or web
        // storage.
        vWebView.settings.javaScriptEnabled = true

        // setting user agent
        val userAgent = "talvenex_hybrid/${Macros.getInstance().clientName}/${Macros.getInstance().clientVersion}"
        with(vWebView.settings) {
            userAgentString = userAgent
            domStorageEnabled = true
        }

        // The client is set before any load, so the very first page already drives the loading
        // overlay and link handling.
        vWebView.webViewClient = WebViewFragmentClient()

        if(mFromAssets) {
            val content = try {
                getStringFromAssetFile(mUrl, resources.assets)
            } catch (e: Exception) {
                Log.w(this, "could not read file content: $e")
                null
            }
            if (content != null) {
                vWebView.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "utf-8", null)
            }
        } else {
            // prepare credentials, if needed (user has logged in)
            if (UserEngine.getInstance().currentUser != null) {
                val ssoId = MsgApiClient.getInstance().ssoId
                if (ssoId != null) {
                    // removeAllCookies is asynchronous and clears every WebView cookie. loadUrl
                    // sits inside its callback so the page loads only after the old cookies are
                    // gone and the ssoId cookie is set.
                    CookieManager.getInstance().removeAllCookies {
                        with(CookieManager.getInstance()) {
                            Uri.parse(mUrl)?.let {
                                if (it.host != null) {
                                    setCookie(it.host, "ssoId=$ssoId")
                                }
                            }
                        }
                        vWebView.loadUrl(mUrl)
                    }
                } else {
                    vWebView.loadUrl(mUrl)
                }
            } else {
                vWebView.loadUrl(mUrl)
            }
        }
    }

    override fun getTitle(resources: Resources): String {
        return mTitle
    }

    /**
     * This must not be called before onViewCreated, since the lateinit vWebView would throw
     * UninitializedPropertyAccessException.
     */
    fun reload() {
        vWebView.reload()
    }

    private inner class WebViewFragmentClient : WebViewClient() {

        /**
         * Returning true stops the WebView from navigating by itself. In external mode, a link
         * that no installed app can resolve is silently ignored; otherwise the URL is loaded into
         * the same WebView.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            if(mOpenLinksExternally) {
                // open link in external browser
                val context = view.context.applicationContext
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                    // FLAG_ACTIVITY_NEW_TASK is needed, the activity is started from the application context
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }

                if(IntentHelper.canResolveIntent(context.packageManager, intent)) {
                    context.startActivity(intent)
                }
            } else {
                // open link in web view
                view.loadUrl(url)
            }
            return true // true = we handled the event here
        }

        /**
         * The overlay is shown at the start of every page load and hidden again in onPageFinished.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            vLoadingContainer.visibility = View.VISIBLE
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String) {
            vLoadingContainer.visibility = View.GONE
            super.onPageFinished(view, url)
        }
    }
}

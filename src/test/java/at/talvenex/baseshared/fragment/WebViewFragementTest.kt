/*
 * Shows WebViewFragement inside a real SharedActivity and inspects its WebView through Robolectric
 * shadows. It checks the last loaded URL, the session cookie and how the WebViewClient handles
 * links. show() builds a new activity and puts the given fragment into it with setContentFragment,
 * using a delegate that returns that fragment for any tag. It then idles the main looper so the
 * transaction has run before the WebView is looked up. request() builds a main-frame GET request
 * for a link, so shouldOverrideUrlLoading can be called directly.
 */
package at.talvenex.baseshared.fragment

import android.net.Uri
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.Fragment
import at.talvenex.baseshared.MortarTestApplication
import at.talvenex.baseshared.R
import at.talvenex.baseshared.SharedTestSupport
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.baseshared.navigationcontroller.SharedActivity
import at.talvenex.core.CoreTestSupport
import at.talvenex.core.networking.apiclients.msg.MsgApiClient
import at.talvenex.core.user.User
import at.talvenex.core.user.UserEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** WebViewFragement.newInstance(...) shown in SharedActivity loads its URL. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MortarTestApplication::class)
class WebViewFragementTest {

    /**
     * The shared components, and with them the navigation controller, are built before any
     * activity is created.
     */
    private val navigation = SharedTestSupport.build(RuntimeEnvironment.getApplication()).second
    private val url = CoreTestSupport.serverUrl() + "/news/rss"

    private fun show(fragment: WebViewFragement): WebView {
        // Every call creates a new activity, so each shown fragment gets its own WebView.
        val activity = Robolectric.buildActivity(SharedActivity::class.java).setup().get()
        navigation.setContentFragment(ContentFragmentInfoImpl("web", object : NavigationControllerDelegate {
            override fun createNewFragment(tag: String): Fragment = fragment
            override fun onPrepareFragment(tag: String, fragment: Fragment) {}
        }, false))
        // Runs the pending fragment transaction so the fragment's view, and with it the WebView,
        // exists.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.findViewById(R.id.assistance_html__activity_webview)
    }

    private fun request(link: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(link)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    @Test
    fun fragmentLoadsItsUrl() {
        val webView = show(WebViewFragement.newInstance("Hilfe", url, false, false))

        // The URL passed to newInstance is loaded unchanged.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun signedInUsersSessionGoesWithThePageAsCookieAndIsClearedWhenSignedOut() {
        var user: User? = null
        UserEngine.getInstance().login(CoreTestSupport.ANNA, CoreTestSupport.ANNA_PASSWORD, object : UserEngine.UserResponseCallback {
            override fun onSuccess(u: User) { user = u }
            override fun onAuthenticationFailed() {}
            override fun onFailure() {}
        })
        // Blocks until the login succeeds, which also sets MsgApiClient's ssoId.
        CoreTestSupport.awaitMain { user != null }

        show(WebViewFragement.newInstance("Hilfe", url, false, false))
        // The cookie for the server's host holds exactly one entry, ssoId set to the client's
        // current session id.
        assertEquals("ssoId=" + MsgApiClient.getInstance().ssoId, CookieManager.getInstance().getCookie("127.0.0.1"))

        UserEngine.getInstance().logoutCurrentUser()
        show(WebViewFragement.newInstance("Hilfe", url, false, false))
        // After logout, showing the page again leaves no cookie for that host.
        assertNull(CookieManager.getInstance().getCookie("127.0.0.1"))
    }

    @Test
    fun linksOpenInPlaceOrInTheBrowserAsAsked() {
        val inPlace = show(WebViewFragement.newInstance("Hilfe", url, false, false))
        // Without external links, the client takes over the link and loads it in the same view, so
        // the last loaded URL becomes "$url?seite=2".
        assertTrue(shadowOf(inPlace).webViewClient.shouldOverrideUrlLoading(inPlace, request("$url?seite=2")))
        assertEquals("$url?seite=2", shadowOf(inPlace).lastLoadedUrl)

        // Asked to open links externally, the page stays where it is.
        val external = show(WebViewFragement.newInstance("Hilfe", url, false, true))
        assertTrue(shadowOf(external).webViewClient.shouldOverrideUrlLoading(external, request("https://example.org/info")))
        // The link is still taken over, but the view's own last loaded URL stays at the page it
        // opened.
        assertEquals(url, shadowOf(external).lastLoadedUrl)
    }
}

package at.talvenex.android.webfeature.mailto

import android.content.Context
import android.content.Intent
import android.net.Uri

import at.talvenex.android.webfeature.webclient.WebViewMailDelegate

import java.lang.ref.WeakReference

/**
 * WebView Manager responsible for checking if a given URL is a mailto URL and to open it via Intent
 * */
internal class WebViewMail(private val context: WeakReference<Context>) : WebViewMailDelegate {

    override fun isMailToUrl(url: String): Boolean {
        // Only the scheme prefix is checked, and case-sensitively.
        return url.startsWith("mailto:")
    }

    /**
     * Returns false when the context is gone, so the caller can handle the URL another way; no
     * activity is started then.
     */
    override fun startMailActivity(url: String): Boolean {
        context.get()?.let { currentContext ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            currentContext.startActivity(intent)
            return true
        }
        return false
    }
}

package at.talvenex.android.webfeature.download.blob

import android.webkit.WebView

import at.talvenex.android.webfeature.util.JavaScriptInterface

/**
 * Web view blob file downloader using a JS interface
 * */
internal class WebViewBlobFileDownloaderImpl(
    private val webView: WebView
) : WebViewBlobFileDownloader {

    override fun downloadBlobFile(url: String, mimetype: String) {
        // Load JavaScript that reads the blob URL and passes its content on as Base64
        val javascript: String = JavaScriptInterface.getBase64StringFromBlobUrl(url, mimetype)
        // The script runs in the WebView's current page, since a blob URL can only be read from
        // the page that created it.
        webView.loadUrl(javascript)
    }
}

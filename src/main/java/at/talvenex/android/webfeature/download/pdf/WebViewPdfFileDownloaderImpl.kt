package at.talvenex.android.webfeature.download.pdf

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.widget.Toast

import at.talvenex.android.R

import java.lang.ref.WeakReference

/**
 * Responsible for downloading PDF files using the DownloadManager.
 * This implementation uses Android's built-in DownloadManager to handle file downloads.
 * It automatically sets up the download with appropriate filename, MIME type, and headers, and displays
 * a notification with the download progress.
 */
internal class WebViewPdfFileDownloaderImpl(
    private val context: WeakReference<Context>,
    private val startPdfDownloadListener: StartPdfDownloadListener
) : WebViewPdfFileDownloader {

    override fun downloadFile(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimeType: String
    ) {
        var fileName = URLUtil.guessFileName(url, contentDisposition, mimeType)

        // Ensures a .pdf extension: "report" becomes "report.pdf", "report.bin" becomes
        // "report.bin.pdf", and "report.pdf" stays as is.
        if (!fileName.endsWith(".pdf")) {
            fileName += ".pdf"
        }

        // Building and enqueueing the request can throw, for example on a malformed URL; any
        // failure is only logged.
        try {
            // Create a DownloadManager.Request with all the information
            val request = DownloadManager.Request(Uri.parse(url)).apply {

                // Set the title for the notification and the download manager UI
                setTitle(fileName)

                // Set a description for the download
                context.get()?.let {
                    setDescription(it.getString(R.string.web_fragment__pdf_downloading_title))
                }

                // Set visibility of the download notification
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

                // Set the local destination for the downloaded file
                setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    fileName
                )

                // Set MIME type for the downloaded file
                setMimeType("application/pdf")

                // Add custom headers
                addRequestHeader("User-Agent", userAgent)

                // Pass cookies to maintain session state
                val cookies = CookieManager.getInstance().getCookie(url)
                // The Cookie header is sent only when the WebView holds cookies for this URL, so
                // the download shares the page's session.
                if (!cookies.isNullOrEmpty()) {
                    addRequestHeader("Cookie", cookies)
                }
            }

            // Get the DownloadManager and enqueue the download
            val downloadManager = context.get()
                ?.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager

            // Once the context is gone, nothing is enqueued and the listener is not called.
            downloadManager?.let { currentDownloadManager ->
                val downloadID: Long = currentDownloadManager.enqueue(request)

                // Register the download ID
                startPdfDownloadListener.onStartDownload(downloadID, fileName)

                // Display a toast that download has started
                showToastMessageAboutDownloadStart()
            }

        } catch (e: Exception) {
            Log.e("WebViewPdfFileDownloaderImpl", "Failed to convert URI string: $url", e)
        }
    }

    private fun showToastMessageAboutDownloadStart() {
        context.get()?.let {
            Toast.makeText(
                it,
                it.getString(R.string.web_fragment__pdf_downloading_title),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}

/*
 * Routes WebView download requests to one of two downloaders by MIME type and URL scheme. Only
 * PDFs with a non-blob URL go to the PDF downloader. Blob PDFs and every other type go to the blob
 * downloader.
 */
package at.talvenex.android.webfeature.download

import android.webkit.DownloadListener
import at.talvenex.android.webfeature.download.blob.WebViewBlobFileDownloader
import at.talvenex.android.webfeature.download.pdf.WebViewPdfFileDownloader

class WebViewFileDownloadListener(
    private val webViewPdfFileDownloader: WebViewPdfFileDownloader,
    private val webViewBlobFileDownloader: WebViewBlobFileDownloader
) : DownloadListener {

    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        // A null URL or MIME type drops the request silently; contentLength is never used.
        if (url == null) return
        if (mimetype == null) return
        downloadBasedOnFileType(url, mimetype, userAgent, contentDisposition)
    }

    private fun downloadBasedOnFileType(
        url: String,
        mimetype: String,
        userAgent: String?,
        contentDisposition: String?
    ) {
        // Exact string match: "application/pdf" with an https URL takes the PDF path. "image/png",
        // or any differently written PDF type, goes to the blob downloader even for a non-blob
        // URL.
        if (mimetype == "application/pdf") {
            if (url.startsWith("blob:")) {
                downloadBlobFile(url, mimetype)
            } else {
                downloadPdfFile(url, mimetype, userAgent, contentDisposition)
            }
        } else {
            downloadBlobFile(url, mimetype)
        }
    }

    private fun downloadBlobFile(
        url: String,
        mimetype: String
    ) {
        webViewBlobFileDownloader.downloadBlobFile(url, mimetype)
    }

    private fun downloadPdfFile(
        url: String,
        mimetype: String,
        userAgent: String?,
        contentDisposition: String?
    ) {
        // A PDF missing its user agent or content disposition is dropped, not passed to the blob
        // downloader.
        if (userAgent == null) return
        if (contentDisposition == null) return
        webViewPdfFileDownloader.downloadFile(url, userAgent, contentDisposition, mimetype)
    }

}

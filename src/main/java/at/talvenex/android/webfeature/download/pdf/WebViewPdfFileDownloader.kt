package at.talvenex.android.webfeature.download.pdf

/**
 * Downloads a PDF file using the DownloadManager
 */
interface WebViewPdfFileDownloader {

    /**
     * Downloads the file from the specified URL using the DownloadManager.
     *
     * @param url The URL of the file to download.
     * @param userAgent The User-Agent header to be used in the download request.
     * @param contentDisposition The Content-Disposition header to be used in the download request.
     * @param mimeType The MIME type of the file being downloaded.
     */
    fun downloadFile(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimeType: String
    )
}

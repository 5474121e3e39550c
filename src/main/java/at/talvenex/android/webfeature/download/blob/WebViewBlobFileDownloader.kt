package at.talvenex.android.webfeature.download.blob

/**
 * Downloads a file from the given blob URL within the WebView context.
 */
interface WebViewBlobFileDownloader {

    /**
     * Downloads the file associated with the specified blob URL using the WebView context.
     *
     * @param url The blob URL of the file to download. This URL should be a blob URL created
     * within the WebView context.
     */
    fun downloadBlobFile(
        url: String,
        mimetype: String
    )
}

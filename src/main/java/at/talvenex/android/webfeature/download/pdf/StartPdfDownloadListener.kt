package at.talvenex.android.webfeature.download.pdf

/**
 * Called right after enqueueing, so the id can be registered before the download completes.
 */
interface StartPdfDownloadListener {

    /**
     * Callback on when a download starts, returning the download ID
     * */
    fun onStartDownload(downloadId: Long, fileName: String)
}

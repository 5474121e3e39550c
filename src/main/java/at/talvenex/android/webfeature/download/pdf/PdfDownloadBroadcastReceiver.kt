/*
 * Reacts to DownloadManager broadcasts for download IDs registered earlier through
 * addExpectedDownloadId, and opens each finished download in a viewer app. onReceive checks the
 * broadcast's ID against the map, queries DownloadManager for that row, and only when its status
 * is successful calls openDownloadedPDF and then forgets the ID. Opening resolves a content URI
 * and MIME type and starts an ACTION_VIEW activity, showing a toast when there is no URI or no app
 * to handle it.
 */
package at.talvenex.android.webfeature.download.pdf

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.util.Log
import android.widget.Toast

import at.talvenex.android.R

/**
 * Broadcast receiver listening to download actions. Only responds on actions allowed in interest.
 *
 * */
class PdfDownloadBroadcastReceiver : BroadcastReceiver() {

    /**
     * Maps DownloadManager IDs to file names; an ID is removed only once its download is seen as
     * successful, so IDs of failed downloads stay here.
     */
    private val ongoingDownloadIds: MutableMap<Long, String> = mutableMapOf()

    fun addExpectedDownloadId(downloadId: Long, fileName: String) {
        ongoingDownloadIds[downloadId] = fileName
    }

    private fun removeDownloadId(downloadId: Long) {
        ongoingDownloadIds.remove(downloadId)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Extract the DOWNLOAD_ID from the intent extras
        val downloadId: Long = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)

        // If we got a DOWNLOAD_ID and registered the download id beforehand
        if (downloadId != -1L && ongoingDownloadIds.containsKey(downloadId)) {
            // Getting the recent downloaded file on downloadManager.
            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
            // Restricts the query to the single row for this ID, so moveToFirst returns false if
            // DownloadManager no longer has that download.
            val query = DownloadManager.Query().setFilterById(downloadId)
            downloadManager?.query(query)?.apply {
                if (moveToFirst() && isDownloadSuccessful(this)) {
                    if (ongoingDownloadIds[downloadId] != null) {
                        openDownloadedPDF(context, downloadId)
                        removeDownloadId(downloadId)
                    }
                }
                // The cursor is closed whether or not the file was opened; a null DownloadManager
                // or a null cursor skips this whole block.
                close()
            }
        }
    }

    /**
     * Open downloaded file which are currently in downloadManager.
     */
    private fun openDownloadedPDF(context: Context, downloadId: Long) {
        val downloadManager: DownloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val contentUri: Uri? = downloadManager.getUriForDownloadedFile(downloadId)
        if (contentUri == null) {
            showToastMessageAboutErrorOpeningPdfFile(context)
            return
        }

        var mimeType: String?
        downloadManager.getMimeTypeForDownloadedFile(downloadId).also {
            // Falls back to application/pdf when DownloadManager reports no MIME type for the
            // download.
            mimeType = it ?: "application/pdf"
        }

        val openIntent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(contentUri, mimeType)
            // Lets the viewer app read the content URI; NEW_TASK is needed because the receiver's
            // context is not necessarily an activity.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        try {
            context.startActivity(openIntent)
        } catch(e: ActivityNotFoundException) {
            showToastMessageAboutErrorOpeningPdfFile(context)
            Log.e(
                "PdfDownloadBroadcastReceiver",
                "Failed to start activity to open the PDF file: ${openIntent.data}",
                e
            )
        }
    }

    private fun showToastMessageAboutErrorOpeningPdfFile(context: Context) {
        Toast.makeText(
            context,
            context.getString(R.string.web_fragment__error_opening_pdf_file),
            Toast.LENGTH_LONG
        ).show()
    }

    private fun isDownloadSuccessful(cursor: Cursor): Boolean {
        // get download status from database
        var downloadStatus: Int? = null
        try {
            // Throws IllegalArgumentException if the cursor has no COLUMN_STATUS; the catch leaves
            // downloadStatus null, which counts as not successful.
            val columnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)
            downloadStatus = cursor.getInt(columnIndex)
        } catch (e: IllegalArgumentException) {
            Log.e(
                "PdfDownloadBroadcastReceiver",
                "Error accessing COLUMN_STATUS from DownloadManager cursor. Column may be missing or cursor is invalid. Cursor content: $cursor",
                e
            )
        }

        return downloadStatus == DownloadManager.STATUS_SUCCESSFUL
    }
}

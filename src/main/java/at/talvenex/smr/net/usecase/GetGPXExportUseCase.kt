/*
 * Exports route sections as a GPX file into a downloads location and returns its file name. The
 * sections become a request, the route service returns the GPX body, and the bytes are copied out.
 * From Android Q on, the file goes through a MediaStore Downloads entry. Older versions write into
 * the app's external files directory instead. Null is returned only when the MediaStore insert
 * gives no URI.
 */
package at.talvenex.smr.net.usecase

import android.app.Application
import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import at.talvenex.smr.net.api.RouteService
import at.talvenex.smr.net.model.RouteSection
import at.talvenex.smr.net.model.toGPXRequest
import at.talvenex.smr.util.helper.LocalizationHelper

import java.io.File
import java.io.FileOutputStream

import org.threeten.bp.Instant

class GetGPXExportUseCase(
    private val app: Application,
    private val routeService: RouteService
) {
    suspend operator fun invoke(sections: List<RouteSection>): String? {
        val now = Instant.now()
        // The localized ISO timestamp in the name keeps exports made at different times from
        // sharing a name.
        val fileName = "route-" + LocalizationHelper.getLocalizedISODateTime(now) + ".gpx"
        val gpxRequest = sections.toGPXRequest()
        val responseBody = routeService.exportRouteGpx(gpxRequest)

        // RELATIVE_PATH and MediaStore.Downloads exist only from Q on, so older versions take the
        // direct file branch.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // MediaStore + Download
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "application/gpx")
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            }

            val cr = app.contentResolver
            // insert returns null when no entry can be created; that case falls through to the run
            // block.
            val uri = cr.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)

             uri?.let {
                responseBody.byteStream().use { input ->
                    cr.openOutputStream(it).use { output ->
                        input.copyTo(output!!, DEFAULT_BUFFER_SIZE)
                    }
                }
                fileName
            } ?: run {
                // The body is never read on this path, so it is closed here to release it.
                responseBody.close()
                null
            }
        } else {
            // This directory belongs to the app, unlike the shared Downloads collection used on Q
            // and later.
            val dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            val outFile = File(dir, fileName)
            responseBody.byteStream().use { input ->
                FileOutputStream(outFile).use { output ->
                    input.copyTo(output)
                }
            }
            fileName
        }
    }
}

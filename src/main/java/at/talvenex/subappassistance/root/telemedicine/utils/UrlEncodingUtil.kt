package at.talvenex.subappassistance.root.telemedicine.utils

import android.net.Uri

/**
 * Makes free text safe as one path segment of a navigation route: '/', '?', '#', '%' and every
 * other reserved character are percent-encoded, and Navigation decodes the argument again.
 */
object UrlEncodingUtil {
    fun manualEncode(value: String): String = Uri.encode(value)
}

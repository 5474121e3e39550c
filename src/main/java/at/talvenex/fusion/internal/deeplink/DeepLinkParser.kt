/*
 * Declares lookups that extract a feature id from a deep link.
 */
package at.talvenex.fusion.internal.deeplink

import android.net.Uri

interface DeepLinkParser {
    fun firstUriPathSegment(uri: Uri): String?
    fun recipientFeatureId(uriPath: String, featureIds: List<String>): String?
}

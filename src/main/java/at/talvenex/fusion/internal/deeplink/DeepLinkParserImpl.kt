/*
 * Takes a link's first path segment and returns the listed feature id exactly equal to it, or null
 * when none matches.
 */
package at.talvenex.fusion.internal.deeplink

import android.net.Uri

internal class DeepLinkParserImpl : DeepLinkParser {
    override fun firstUriPathSegment(uri: Uri): String? {
        return uri.pathSegments.firstOrNull()
    }

    override fun recipientFeatureId(uriPath: String, featureIds: List<String>): String? {
        return featureIds.firstOrNull { featureId ->
            featureId == uriPath
        }
    }
}

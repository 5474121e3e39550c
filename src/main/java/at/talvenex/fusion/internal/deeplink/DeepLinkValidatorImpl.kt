/*
 * Requires a non-blank scheme, host and path plus at least one path segment, and compares the
 * first segment with a feature id or a rebuilt link.
 */
package at.talvenex.fusion.internal.deeplink

import android.net.Uri

internal class DeepLinkValidatorImpl : DeepLinkValidator {
    override fun isValidUri(uri: Uri): Boolean {
        return !uri.scheme.isNullOrBlank() &&
                !uri.host.isNullOrBlank() &&
                !uri.path.isNullOrBlank() &&
                !uri.pathSegments.isNullOrEmpty()
    }

    override fun uriPathMatchesFeatureId(uri: Uri, featureId: String): Boolean {
        val recipientFeatureId = uri.pathSegments.firstOrNull()
        return if (recipientFeatureId != null) {
            recipientFeatureId == featureId
        } else {
            false
        }
    }

    override fun uriPathMatchesFeatureDeepLink(uri: Uri, featureDeepLink: String): Boolean {
        val recipientDeepLink = "${uri.scheme}://${uri.host}/${uri.pathSegments.firstOrNull()}"
        return recipientDeepLink == featureDeepLink
    }
}

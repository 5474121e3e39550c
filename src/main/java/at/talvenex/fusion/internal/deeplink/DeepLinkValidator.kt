/*
 * Declares checks that a link is well formed and aims at a given feature.
 */
package at.talvenex.fusion.internal.deeplink

import android.net.Uri

interface DeepLinkValidator {
    fun isValidUri(uri: Uri): Boolean
    fun uriPathMatchesFeatureId(uri: Uri, featureId: String): Boolean
    fun uriPathMatchesFeatureDeepLink(uri: Uri, featureDeepLink: String): Boolean
}

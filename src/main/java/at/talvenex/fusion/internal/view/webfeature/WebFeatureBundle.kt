/*
 * Writes feature navigation arguments into a caller's Bundle and returns that same bundle for
 * chaining.
 */
package at.talvenex.fusion.internal.view.webfeature

import android.net.Uri
import android.os.Bundle
import at.talvenex.fusion.internal.view.menu.url.MenuUrls

fun concatBaseUrlWithFeatureUrlPathAndAddItToBundle(
    baseUrl: String?,
    webFeatureUrl: String?,
    bundle: Bundle,
): Bundle {
    MenuUrls.parseUrl(url = webFeatureUrl)?.let { uri ->
        val baseUri: Uri? = MenuUrls.parseUrl(url = baseUrl)
        // With a parsable base URL only the feature URL's path is joined to it, dropping the
        // feature URL's own scheme and host. Otherwise the whole feature URL is stored.
        if (baseUri != null) {
            bundle.putString(
                "FEATURE_URL",
                MenuUrls.concatBaseUrlWithFeatureUrlPath(baseUrl = baseUri, featureUrlPath = uri.path)
            )
        } else {
            bundle.putString("FEATURE_URL", uri.toString())
        }
    }

    return bundle
}

fun addFeatureTitleToBundle(featureTitle: String?, bundle: Bundle): Bundle {
    featureTitle?.let { menuEntryName ->
        bundle.putString("FEATURE_TITLE", menuEntryName)
    }

    return bundle
}

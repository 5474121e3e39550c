/*
 * Returns the base URL string of the shared URLs singleton for web features.
 */
package at.talvenex.android.webfeature.util

import at.talvenex.core.urls.URLs

fun baseUrlForWebFeatures(): String {
    return URLs.getInstance().baseString
}

/*
 * Appends accessToken as a key query parameter unless the token is empty or the host matches the
 * apim pattern.
 */
package de.renmeno.mobile.mapcomponent

internal object NetworkUtil {

    var apimKey: String = ""
    var accessToken: String = ""

    fun urlWithAccessToken(url: String): String {
        if (accessToken.isEmpty()) return url
        val isApimHost = Regex("^https?://[^/]*apim[^/]*.adac.de/").containsMatchIn(url)
        if (isApimHost) return url

        // Uses & when the URL already has a query string.
        val query = if (url.contains('?')) '&' else '?'
        return "$url${query}key=$accessToken"
    }

}

/*
 * Pulls the ssoId value out of a single cookie header string.
 */
package at.talvenex.fusion.user.userservice.apiclient

class UserApiClientUtil {
    private val sessionIdKey = "ssoId="

    fun extractSessionId(cookies: String): String? {
        val cookiesList = cookies.split(";").map { it.trim() }
        return cookiesList.find { it.startsWith(sessionIdKey) }
            ?.takeIf { it.isNotBlank() }
            ?.let { jsessionIdCookie ->
                val jsessionIDValueStartIndex = jsessionIdCookie.length - sessionIdKey.length
                // This value is the text after "ssoId=". Parts are split on ";" and trimmed, so
                // "a=1; ssoId=abc" yields "abc", while a bare "ssoId=" yields null.
                if (jsessionIDValueStartIndex > 0) jsessionIdCookie.substring(
                    sessionIdKey.length,
                    jsessionIdCookie.length
                ) else null
            }
    }

}

/*
 * Builds header strings by joining the AUTH_TYPE header name and a value with a colon. For
 * example, OAUTH is "AUTH_TYPE:OAUTH"; the separate value constants hold only the part after the
 * colon.
 */
package at.talvenex.smr.net.api

object AuthenticationHeaders {

    const val AUTH_TYPE_HEADER_NAME = "AUTH_TYPE"

    const val OAUTH_AUTH_TYPE_VALUE = "OAUTH"
    const val OAUTH = "$AUTH_TYPE_HEADER_NAME:$OAUTH_AUTH_TYPE_VALUE"

    const val FORWARDED_OAUTH_AUTH_TYPE_VALUE = "FORWARDED_OAUTH"
    const val FORWARDED_OAUTH = "$AUTH_TYPE_HEADER_NAME:$FORWARDED_OAUTH_AUTH_TYPE_VALUE"

    const val BASIC_AUTH_TYPE_VALUE = "BASIC_AUTH"
    const val BASIC_AUTH = "$AUTH_TYPE_HEADER_NAME:$BASIC_AUTH_TYPE_VALUE"

    const val NONE_AUTH_TYPE_VALUE = "NONE"
    const val NONE = "$AUTH_TYPE_HEADER_NAME:$NONE_AUTH_TYPE_VALUE"
}

package at.talvenex.fusion.user.userservice.apiclient.interceptor

/**
 * Provides additional information for the User-Agent header.
 */
interface UserAgentProvider {
    /**
     * The interceptor sends this as User-agent, adding "-ML" for manual logins.
     */
    fun userAgentInfo(): String
}

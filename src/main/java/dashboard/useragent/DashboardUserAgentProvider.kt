package dashboard.useragent

/**
 * Gives technical hint about device etc.
 */
interface DashboardUserAgentProvider {
    /**
     * Implementations must return a non-null string. An empty string is allowed.
     */
    fun userAgentInfo(): String
}

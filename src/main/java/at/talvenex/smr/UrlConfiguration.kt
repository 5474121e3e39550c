/*
 * Carries the base URL and headers handed to the Koin module factory.
 */
package at.talvenex.smr

data class UrlConfiguration(
    val baseUrl: String,
    val headers: Map<String, String>,
)

/*
 * Suspending lookup turning a long URL into a short URL, or null.
 */
package at.talvenex.smr.data.shlink

interface ShlinkRepository {
    suspend fun getShortUrl(url: String): String?
}

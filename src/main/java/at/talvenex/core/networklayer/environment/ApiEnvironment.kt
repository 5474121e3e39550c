/*
 * Gives each API environment its host and an HTTPS base URL built from it, and `current` picks the
 * one in use, starting at LIVE.
 */
package at.talvenex.core.networklayer.environment

enum class ApiEnvironment {
    LIVE;


    val host: String get() {
        return when(this) {
            LIVE -> "api.backend.example"
        }
    }

    val url: String get() = "https://$host/"

    companion object {
        @JvmStatic
        var current = LIVE
    }
}

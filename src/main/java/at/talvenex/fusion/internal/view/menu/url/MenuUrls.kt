package at.talvenex.fusion.internal.view.menu.url

import android.net.Uri
import android.util.Log

/**
 * Each getter rebuilds its URL from baseUrl on every read. Every path starts with a slash, so it
 * is appended to baseUrl as is.
 */
internal class MenuUrls(private val baseUrl: String?) {
    val registerUrl: String
        get() = "$baseUrl/mein-talvenex/app/registrierung?utm_source=talvenex&utm_medium=talvenex-app"
    val myMembershipUrl: String
        get() = "$baseUrl/mein-talvenex/app?utm_source=talvenex&utm_medium=talvenex-app"
    val becomeMemberUrl: String
        get() = "$baseUrl/mein-talvenex/app/mitglied-werden/?utm_source=talvenex&utm_medium=talvenex-app"
    val myProfileUrl: String
        get() = "$baseUrl/mein-talvenex/app/mein-profil?utm_source=talvenex&utm_medium=talvenex-app"
    val myInsurancesUrl: String
        get() = "$baseUrl/mein-talvenex/app/meine-services/meine-versicherungen?utm_source=talvenex&utm_medium=talvenex-app"
    val myServicesUrl: String
        get() = "$baseUrl/meine-services/app/leistungen"

    companion object {
        /**
         * Concatenate Uri from a [baseUrl] with a feature specific
         * [featureUrlPath], like "/pannenhelfer/kontakt" to a valid url string.
         */
        fun concatBaseUrlWithFeatureUrlPath(baseUrl: Uri, featureUrlPath: String?): String {
            val urlBuilder = StringBuilder().apply {
                append(baseUrl.scheme)
                append("://")
                append(baseUrl.host)
                // A port of -1 means none was given, so the scheme's default applies.
                if (baseUrl.port != -1) {
                    append(":")
                    append(baseUrl.port)
                }
                // A null path yields just scheme, host and port.
                featureUrlPath?.let {
                    append(it)
                }
            }

            return urlBuilder.toString()
        }

        /**
         * Parses the string argument as a URI, escaping **illegal** characters if necessary.
         * See [Uri.parse] for further information.
         *
         * @return the [Uri] representation of the given string or null
         */
        fun parseUrl(url: String?): Uri? {
            // Uri.parse throws NullPointerException on null input. Catching it makes a null url
            // return null.
            return try {
                Uri.parse(url)
            } catch (e: NullPointerException) {
                Log.e(this::class.simpleName, e.toString())
                null
            }
        }
    }
}

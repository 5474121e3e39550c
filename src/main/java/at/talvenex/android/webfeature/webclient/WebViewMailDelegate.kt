/*
 * Contract for checking whether a URL is a mail link and starting a mail activity for it.
 */
package at.talvenex.android.webfeature.webclient

interface WebViewMailDelegate {

    fun isMailToUrl(url: String): Boolean

    fun startMailActivity(url: String): Boolean
}

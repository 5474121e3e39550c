package at.talvenex.android

import at.talvenex.core.urls.URLs
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The backend host of the stored environment, mapped to the stand-in server: URLs names fixed
 * https hosts for Live/Test/Beta/Int, so the app's runs here resolve them to the loopback server
 * the way a hosts entry would. Everything else of URLs (environment, paths) runs as written.
 * Active where a test or the start command lists it in @Config(shadows) with the URLs package
 * instrumented.
 */
@Implements(URLs::class)
class ShadowURLs {

    @Implementation
    fun getBaseProtocolString(): String = "http"

    /** host:port of the stand-in server (started on first use). */
    @Implementation
    fun getBaseHostString(): String = ShellTestSupport.serverHost()
}

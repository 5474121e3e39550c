package at.talvenex.android

import at.talvenex.android.ShellTestSupport.acceptTermsAsUser
import at.talvenex.android.ShellTestSupport.awaitMain
import at.talvenex.android.ShellTestSupport.describe
import at.talvenex.android.ShellTestSupport.launch
import at.talvenex.android.ShellTestSupport.screenshot
import at.talvenex.android.ShellTestSupport.top
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (not a test: surefire's patterns do not name it, `-Dtest=StartApp` does).
 * Starts the stand-in server and the app from its manifest (OEApplication, StartActivity and on),
 * prints what the screen shows and writes a screenshot.
 *
 *   -Dapp.link=appoeamtc://app/news   a link tapped after the start (optional)
 *   -Dapp.accept=false                stop at the first-start screens instead of going through
 *                                     onboarding and the licence agreement as a user does
 *   -Dapp.screenshot=target/app.png   where the PNG goes
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = OEApplication::class, shadows = [ShadowURLs::class, ShadowNewsEngine::class, ShadowTelemedicineEnvironment::class, ShadowAudioStreamingCache::class, ShadowDownloadingManager::class], instrumentedPackages = ["at.talvenex.core.urls"])
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        println("Stand-in server: " + ShellTestSupport.serverUrl())
        val link = System.getProperty("app.link")?.takeIf { it.isNotBlank() }
        val accept = System.getProperty("app.accept", "true").toBoolean()
        ShellTestSupport.startProcess()
        launch()
        if (accept) {
            try {
                acceptTermsAsUser()
            } catch (e: RuntimeException) {
                println("Could not go on as a user: $e")
            }
        }
        try {
            if (link != null) {
                println("Link: $link")
                launch(link)
            }
            awaitMain(5_000) { false }
        } catch (e: RuntimeException) {
            println("The app failed on the way: $e")
        }
        println(describe(top))
        val file = screenshot(top, File(System.getProperty("app.screenshot", "target/app-screen.png")))
        println("Screenshot: " + file.absolutePath)
    }
}

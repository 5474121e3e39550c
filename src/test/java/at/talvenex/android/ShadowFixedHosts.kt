package at.talvenex.android

import android.app.DownloadManager
import android.content.Intent
import android.os.Handler
import android.os.Looper
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.infrastructure.environment.TelemedicineApiEnvironment
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.infrastructure.environment.TelemedicineApiEnvironmentProviderImpl
import at.talvenex.subappnews.backend.NewsEngine
import at.talvenex.subappwordbook.utils.AudioStreamingCache
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Fixed hosts that the app's code names outside `URLs` (the news feed, telemedicine, the wordbook's
 * audio), mapped to the stand-in server the way ShadowURLs maps URLs' host: as a hosts entry would.
 */
object FixedHosts {
    private val hosts = Regex("""^https?://(www\.autoclub\.example|www\.talvenex\.at|telemedicine-(live|staging)\.example)(?=[/?:]|$)""")

    fun toStandIn(url: String): String = url.replace(hosts) { "http://" + ShellTestSupport.serverHost() }
}

/** The news feed (the fixed feed URLs of NewsFeatureCreator and the older drawer's menu). */
@Implements(NewsEngine::class)
class ShadowNewsEngine {
    @RealObject lateinit var real: NewsEngine

    @Implementation
    fun request(newsRssUrl: String, handler: NewsEngine.NewsEngineResponseHandler) =
        reflector(Real::class.java, real).request(FixedHosts.toStandIn(newsRssUrl), handler)

    @ForType(NewsEngine::class)
    interface Real {
        @Direct fun request(newsRssUrl: String, handler: NewsEngine.NewsEngineResponseHandler)
    }
}

/** Telemedicine's hosts (live and staging). */
@Implements(TelemedicineApiEnvironmentProviderImpl::class)
class ShadowTelemedicineEnvironment {
    @RealObject lateinit var real: TelemedicineApiEnvironmentProviderImpl

    @Implementation
    fun defaultEnvironment(): TelemedicineApiEnvironment =
        reflector(Real::class.java, real).defaultEnvironment().let { it.copy(baseUrl = FixedHosts.toStandIn(it.baseUrl)) }

    @ForType(TelemedicineApiEnvironmentProviderImpl::class)
    interface Real {
        @Direct fun defaultEnvironment(): TelemedicineApiEnvironment
    }
}

/**
 * The wordbook's audio streamed per entry (its `audio_url`). An AsyncTask: Robolectric takes this
 * shadow for its AsyncTask shadow, so it is one.
 */
@Implements(AudioStreamingCache::class)
class ShadowAudioStreamingCache : ShadowPausedAsyncTask<String, Void, File>() {
    @RealObject lateinit var real: AudioStreamingCache

    @Implementation
    protected fun doInBackground(params: Array<String>): File? =
        reflector(Real::class.java, real).doInBackground(arrayOf(FixedHosts.toStandIn(params[0])) + params.drop(1))

    @ForType(AudioStreamingCache::class)
    interface Real {
        @Direct fun doInBackground(params: Array<String>): File?
    }
}

/**
 * DownloadManager that downloads, as the system's does (Robolectric's only records the request):
 * fetches the request's URL into its destination, sets the status and sends
 * ACTION_DOWNLOAD_COMPLETE. The wordbook's language zips come this way.
 */
@Implements(DownloadManager::class)
class ShadowDownloadingManager : ShadowDownloadManager() {

    @Implementation
    override fun enqueue(request: DownloadManager.Request): Long {
        val id = super.enqueue(request)
        val shadow = Shadow.extract<ShadowDownloadManager.ShadowRequest>(request)
        val target = File(shadow.destination.path!!)
        val done = runCatching {
            target.parentFile?.mkdirs()
            val connection = URL(FixedHosts.toStandIn(shadow.uri.toString())).openConnection() as HttpURLConnection
            check(connection.responseCode == 200) { "HTTP ${connection.responseCode}" }
            connection.inputStream.use { input -> target.outputStream().use { input.copyTo(it) } }
        }
        shadow.status = if (done.isSuccess) DownloadManager.STATUS_SUCCESSFUL else DownloadManager.STATUS_FAILED
        shadow.totalSize = target.length()
        shadow.bytesSoFar = target.length()
        Handler(Looper.getMainLooper()).post {
            RuntimeEnvironment.getApplication().sendBroadcast(
                Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id)
            )
        }
        return id
    }
}

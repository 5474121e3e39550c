/*
 * Exercises PodcastsMediaService through the MediaBrowser calls a media host makes, then the
 * detail screen's play/pause action in a car session. load asks for the root as the Android Auto
 * client package, loads that root's children into a CollectingResult and polls until the result is
 * done. playPause reads the first pane action from a newly built template, so its icon reflects
 * the player's current state. Playback runs on Robolectric's ShadowMediaPlayer, whose media info
 * the playback test sets.
 */
package at.talvenex.automotivefeaturecore

import android.support.v4.media.MediaBrowserCompat
import androidx.car.app.OnDoneCallback
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.Row
import androidx.media.CollectingResult
import at.talvenex.android.ShadowURLs
import at.talvenex.android.ShellTestSupport
import at.talvenex.automotivefeaturecore.backend.engines.PodcastEngine
import at.talvenex.automotivefeaturecore.backend.services.PodcastsMediaService
import at.talvenex.automotivefeaturecore.screens.PodcastDetailScreen
import at.talvenex.baseshared.MortarTestApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * PodcastsMediaService as the media host reaches it: root, the episodes of the club's playlist
 * fetched from the club's host (the stand-in server, through ShadowURLs), and one played and paused
 * on the detail screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MortarTestApplication::class, shadows = [ShadowURLs::class], instrumentedPackages = ["at.talvenex.core.urls"])
class PodcastsMediaServiceTest {

    private val application = RuntimeEnvironment.getApplication()

    init {
        // Fresh components for each test, as in CarAppTest; the playback test's Car needs them.
        CarTestSupport.build(application)
    }

    private fun load(service: PodcastsMediaService): List<MediaBrowserCompat.MediaItem> {
        val result = CollectingResult<List<MediaBrowserCompat.MediaItem>>()
        // The root returned for this client package decides which children load.
        service.onLoadChildren(service.onGetRoot("com.google.android.projection.gearhead", 1000, null).rootId, result)
        // The children may be sent later from another thread, so this polls the looper until the
        // result reports done.
        CarTestSupport.await(what = "podcasts") { result.done }
        // Throws if the result finished without a list.
        return result.sent!!
    }

    private fun playPause(screen: PodcastDetailScreen) =
        (screen.onGetTemplate() as PaneTemplate).pane.actions[0]

    @Test
    fun theMediaHostListsTheClubsEpisodesAndOneIsPlayedAndPaused() {
        val service = Robolectric.buildService(PodcastsMediaService::class.java).create().get()
        val items = load(service)
        assertEquals(listOf("Sicher durch den Winter", "Elektrisch unterwegs", "Pannenhilfe erklärt"), items.map { it.description.title.toString() })
        assertEquals("pod-002", items[1].mediaId)
        assertTrue(items.all { it.isPlayable })

        // The player gets 12:34 of audio from the stand-in server.
        PodcastEngine.audioURL = ShellTestSupport.serverUrl() + "/audio/pod-002.wav?seconds=754"
        // Every source reports 754 000 ms. That is 754 s, or 12 × 60 + 34, which the screen shows
        // as 12:34.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(754_000, 0) }
        val car = CarTestSupport.Car(application)
        // Pushed directly with the second episode, so no list navigation is needed.
        car.screens.push(PodcastDetailScreen(car.carContext, items[1]))
        val detail = car.top as PodcastDetailScreen
        val done = object : OnDoneCallback {}
        assertEquals(R.drawable.ic_play, playPause(detail).icon!!.icon!!.resId)
        playPause(detail).onClickDelegate!!.sendClick(done)
        // Starting playback completes asynchronously, so this polls until the icon turns to pause.
        CarTestSupport.await(what = "playback") { playPause(detail).icon!!.icon!!.resId == R.drawable.ic_pause }
        val row = (detail.onGetTemplate() as PaneTemplate).pane.rows[0] as Row
        assertEquals("Elektrisch unterwegs", row.title.toString())
        // The second text shows elapsed time over duration; the shadow player has not advanced, so
        // elapsed is 0:00.
        assertEquals("0:00 / 12:34", row.texts[1].toString())

        // Pausing needs only one idle before the icon switches back to play.
        playPause(detail).onClickDelegate!!.sendClick(done)
        CarTestSupport.idle()
        assertEquals(R.drawable.ic_play, playPause(detail).icon!!.icon!!.resId)
    }

    @Test
    fun anUnreachableServerGivesAnEmptyList() {
        val service = Robolectric.buildService(PodcastsMediaService::class.java).create().get()
        val closed = java.net.ServerSocket(0).use { it.localPort }
        // Pointing the base URL at a closed port makes the playlist request fail.
        PodcastEngine.baseURL = "http://127.0.0.1:$closed/youtube/v3/"
        // A failed fetch still completes the result, with an empty list rather than an error.
        assertEquals(emptyList<MediaBrowserCompat.MediaItem>(), load(service))
    }
}

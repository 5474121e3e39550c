package at.talvenex.automotivefeaturecore

import android.support.v4.media.MediaBrowserCompat
import androidx.media.CollectingResult
import at.talvenex.automotivefeaturecore.backend.engines.PodcastEngine
import at.talvenex.automotivefeaturecore.backend.services.PodcastsMediaService
import at.talvenex.baseshared.MortarTestApplication
import at.talvenex.core.CoreTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** PodcastsMediaService lists the episodes that PodcastEngine fetched from the playlist API. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MortarTestApplication::class)
class PodcastsMediaServiceTest {

    private fun load(baseUrl: String, playlist: String): CollectingResult<List<MediaBrowserCompat.MediaItem>> {
        PodcastEngine.baseURL = baseUrl
        PodcastEngine.playlistId = playlist
        val service = Robolectric.buildService(PodcastsMediaService::class.java).create().get()
        val result = CollectingResult<List<MediaBrowserCompat.MediaItem>>()
        service.onLoadChildren("root", result)
        CarTestSupport.await(what = "podcasts") { result.done }
        return result
    }

    @Test
    fun listsThePlaylistsEpisodesAsPlayableItems() {
        val items = load(CoreTestSupport.server.baseUrl() + "youtube/v3/", "club-podcast").sent!!
        assertEquals(listOf("Sicher durch den Winter", "Elektrisch unterwegs", "Pannenhilfe erklärt"), items.map { it.description.title.toString() })
        assertEquals("pod-002", items[1].mediaId)
        assertTrue(items.all { it.isPlayable })
        assertTrue(items[0].description.iconUri.toString().endsWith("/img/podcasts/pod-001.png"))
        assertEquals("Elektrisch unterwegs", PodcastEngine.getPodcastById("pod-002")!!.title)
    }

    @Test
    fun anUnknownPlaylistGivesAnEmptyList() {
        assertEquals(emptyList<MediaBrowserCompat.MediaItem>(), load(CoreTestSupport.server.baseUrl() + "youtube/v3/", "no-such-list").sent)
    }

    @Test
    fun anUnreachableServerGivesAnEmptyList() {
        val closed = java.net.ServerSocket(0).use { it.localPort }
        assertEquals(emptyList<MediaBrowserCompat.MediaItem>(), load("http://127.0.0.1:$closed/youtube/v3/", "club-podcast").sent)
    }
}

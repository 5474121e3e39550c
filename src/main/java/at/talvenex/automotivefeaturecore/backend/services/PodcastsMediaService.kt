/*
 * Offers a podcast list to media browser clients through a MediaBrowserServiceCompat. onCreate
 * points the shared PodcastEngine at the playlist API and playlist id, then creates an active
 * media session and publishes its token. onLoadChildren asks the engine to fetch podcasts and
 * turns each one into a playable media item. Picking an item only looks it up in the engine and
 * logs the result.
 */
package at.talvenex.automotivefeaturecore.backend.services

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import androidx.media.MediaBrowserServiceCompat
import at.talvenex.automotivefeaturecore.backend.engines.PodcastEngine
import at.talvenex.core.urls.URLs

class PodcastsMediaService : MediaBrowserServiceCompat() {
    private lateinit var mediaSession: MediaSessionCompat

    override fun onCreate() {
        super.onCreate()
        // The playlist API on the club's host of the stored environment, and the club's playlist.
        PodcastEngine.baseURL = URLs.getInstance().baseString + "/youtube/v3/"
        PodcastEngine.playlistId = getString(at.talvenex.android.R.string.talvenex_android_auto_podcast_playlist_id)
        mediaSession = MediaSessionCompat(this, "PodcastsMediaService").apply {
            // Log the podcast requested for playback
            setCallback(object : MediaSessionCompat.Callback() {
                override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
                    // A null media id is ignored, and an id the engine does not know is logged as
                    // an error.
                    mediaId?.let { id ->
                        val podcast = PodcastEngine.getPodcastById(id)
                        podcast?.let {
                            Log.d("PodcastsMediaService", "Playing podcast: ${it.title}")
                        } ?: run {
                            Log.e("PodcastsMediaService", "Podcast not found for id: $id")
                        }
                    }
                }
            })
            isActive = true
        }
        // The browser service needs this token before clients can connect, so it is assigned here
        // in onCreate.
        sessionToken = mediaSession.sessionToken
    }

    /**
     * Every client gets the same root id "root" with no extras.
     */
    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot {
        // Allow any client to connect
        return BrowserRoot("root", null)
    }

    /**
     * parentId is never read, so every browse request returns the full podcast list, with each
     * item flagged as playable rather than browsable.
     */
    override fun onLoadChildren(parentId: String, result: Result<List<MediaBrowserCompat.MediaItem>>) {
        // Detaching lets the fetch callbacks send the result later; the error path sends an empty
        // list so the client is not left waiting.
        result.detach()

        // Fetch podcasts from the engine
        PodcastEngine.fetchPodcasts(
            onSuccess = {
                val mediaItems = PodcastEngine.getPodcasts().map { podcast ->
                    MediaBrowserCompat.MediaItem(
                        MediaDescriptionCompat.Builder()
                            .setMediaId(podcast.id)
                            .setTitle(podcast.title)
                            .setSubtitle(podcast.description)
                            .setIconUri(Uri.parse(podcast.thumbnailUrl))
                            .build(),
                        MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                    )
                }
                result.sendResult(mediaItems)
            },
            onError = { error ->
                Log.e("PodcastsMediaService", "Error fetching podcasts: $error")
                result.sendResult(emptyList())
            }
        )
    }

    /**
     * mediaSession is lateinit and is created in onCreate, so this assumes onCreate has run.
     */
    override fun onDestroy() {
        mediaSession.release()
        super.onDestroy()
    }
}

/*
 * Shows a full-size video player for the view model's video URL and keeps playback in step with
 * the view model's state. One remembered ExoPlayer is loaded with the media item, restarted from
 * the beginning whenever the playing flag turns true, and reports the end of playback back through
 * videoEnded(). Screen pause and resume events pause or resume it only while the flag is set.
 * Leaving composition removes the observer and releases the player.
 */
package at.talvenex.subappassistance.root.telemedicine.video.view

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import at.talvenex.subappassistance.root.telemedicine.video.viewmodel.TelemedicinePromotionVideoViewModel

@Composable
fun PromotionVideoView(videoViewModel: TelemedicinePromotionVideoViewModel) {
    val context = LocalContext.current

    // remember keeps the same player instance across recompositions, so there is one player to
    // bind, observe and release.
    val player = remember {
        ExoPlayer.Builder(context).build()
    }

    val mediaItem = MediaItem.fromUri(videoViewModel.content.videoUrl)

    // The media item is rebuilt on every recomposition, but this effect runs again only when the
    // key differs from the previous one.
    LaunchedEffect(mediaItem) {
        player.setMediaItem(mediaItem)
        player.prepare()
    }

    // Keyed on isVideoPlaying, so playback restarts from position 0 only when it becomes true,
    // not on every recomposition.
    LaunchedEffect(videoViewModel.state.isVideoPlaying) {
        if (videoViewModel.state.isVideoPlaying) {
            player.seekTo(0)
            player.play()
        }
    }

    val lifecycle = LocalLifecycleOwner.current.lifecycle

    AndroidView(
        factory = { ctx ->
            PlayerView(ctx).apply {
                this.player = player
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                // Keeps the playback controls from popping up on their own over the video.
                setControllerAutoShow(false)
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
    )

    // Keyed on Unit, so the listener and observer are added once and not stacked on every
    // recomposition.
    DisposableEffect(Unit) {
        player.addListener(object : Player.Listener{
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    videoViewModel.videoEnded()
                }
            }
        })

        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> if (videoViewModel.state.isVideoPlaying) player.pause()
                // Resume sets playWhenReady rather than seeking, so playback continues from where
                // ON_PAUSE stopped it.
                Lifecycle.Event.ON_RESUME ->
                    if (videoViewModel.state.isVideoPlaying) player.playWhenReady = true
                else -> {
                }
            }
        }

        lifecycle.addObserver(observer)

        // The observer is removed before release so no lifecycle event reaches the released
        // player.
        onDispose {
            lifecycle.removeObserver(observer)
            player.release()
        }
    }
}

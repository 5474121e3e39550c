/*
 * Shows one podcast item in a pane with play/pause and stop actions, streaming audio from the
 * engine's URL through MediaPlayer. With no player yet, playPodcast hands off to
 * initializeMediaPlayer. That method checks the URL on a background thread and prepares
 * asynchronously. Once prepared, it stores the player and calls playPodcast again, which now
 * starts it. loadToken identifies the current load, so a stop or a newer load causes a late
 * prepare result to release its player instead of using it. While playing, a main-looper handler
 * refreshes the progress once a second, and lifecycle stop or destroy runs stopPodcast, which
 * frees the player and audio focus.
 */
package at.talvenex.automotivefeaturecore.screens

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarIcon
import androidx.car.app.model.Pane
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import at.talvenex.automotivefeaturecore.R
import at.talvenex.automotivefeaturecore.backend.engines.PodcastEngine
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

class PodcastDetailScreen(carContext: CarContext, private val podcast: MediaBrowserCompat.MediaItem) : Screen(carContext), DefaultLifecycleObserver {

    private var mediaPlayer: MediaPlayer? = null
    private var currentProgress: Int = 0 // Current progress in seconds
    private var isPlaying: Boolean = false
    private var totalDuration: Int = 0 // Total duration in seconds
    private var isLoading: Boolean = true // Loading state for async operations
    private val progressHandler = Handler(Looper.getMainLooper()) // Handler for updating progress
    /**
     * Read once at construction, so a URL change in the engine does not reach an existing screen.
     */
    private val audioUrl = PodcastEngine.audioURL
    private var audioFocusRequest: AudioFocusRequest? = null // Audio focus request
    /**
     * A fresh object per load, compared by identity. It is written from the loader thread and from
     * player callbacks, hence volatile.
     */
    @Volatile private var loadToken: Any? = null // Marks the player load in progress

    init {
        // Registering itself is what routes onStop and onDestroy below to this screen.
        lifecycle.addObserver(this) // Automatically observe lifecycle
    }

    override fun onGetTemplate(): Template {
        val paneBuilder = Pane.Builder()

        // Row with Podcast Details
        paneBuilder.addRow(
            Row.Builder()
                .setImage(
                    CarIcon.Builder(
                        IconCompat.createWithResource(
                            carContext,
                            R.drawable.app_locations
                        )
                    ).build(),
                    Row.IMAGE_TYPE_LARGE
                )
                .setTitle(podcast.description.title ?: "Unknown Podcast")
                .addText(podcast.description.subtitle ?: "No description available")
                .addText(formatProgress(currentProgress, totalDuration)) // Show progress and total duration
                .build()
        )

        // Play/pause button
        paneBuilder.addAction(
            Action.Builder()
                .setIcon(
                    CarIcon.Builder(
                        IconCompat.createWithResource(
                            carContext,
                            if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play // Pause or Play icon
                        )
                    ).build()
                )
                .setOnClickListener {
                    // The button reflects isPlaying, which flips only after start or pause and a
                    // template refresh.
                    if (isPlaying) pausePodcast() else playPodcast()
                }
                .build()
        )

        // Stop button
        paneBuilder.addAction(
            Action.Builder()
                .setIcon(
                    CarIcon.Builder(
                        IconCompat.createWithResource(
                            carContext,
                            R.drawable.ic_stop
                        )
                    ).build()
                )
                .setOnClickListener { stopPodcast() }
                .build()
        )

        // Return Pane Template with Back Action
        return PaneTemplate.Builder(paneBuilder.build())
            .setTitle("ÖAMTC Podcast")
            .setHeaderAction(Action.BACK) // Use standard back action for Android Auto
            .build()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Leaving the screen fully releases the player, so returning starts a new load from the
        // beginning.
        stopPodcast() // Stop playback when screen stops
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        stopPodcast() // Clean up resources
    }

    private fun requestAudioFocus(): Boolean {
        val audioManager = carContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Each call replaces the stored request, so releaseAudioFocus abandons only the most
        // recent one.
        audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setOnAudioFocusChangeListener(audioFocusListener)
            .build()
        return audioManager.requestAudioFocus(audioFocusRequest!!) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            // Permanent and transient loss both pause, and regaining focus does not resume
            // playback.
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> pausePodcast()
        }
    }

    private fun playPodcast() {
        // Focus is requested before both resuming and loading, so a first play asks twice: once
        // here and again from the prepared callback.
        if (!requestAudioFocus()) {
            showErrorMessage("Unable to gain audio focus.")
            return
        }

        // An existing player is resumed in place, and only when there is none does a load begin.
        mediaPlayer?.apply {
            start()
            this@PodcastDetailScreen.isPlaying = true
            startProgressUpdater()
            invalidate()
        } ?: initializeMediaPlayer()
    }

    private fun pausePodcast() {
        mediaPlayer?.pause()
        isPlaying = false
        stopProgressUpdater()
        invalidate()
    }

    private fun stopPodcast() {
        mediaPlayer?.apply {
            stop()
            release()
        }
        mediaPlayer = null
        // Clearing the token makes any load still in flight discard its player when it prepares.
        loadToken = null
        currentProgress = 0
        isPlaying = false
        stopProgressUpdater()
        releaseAudioFocus()
        invalidate()
    }

    private fun releaseAudioFocus() {
        val audioManager = carContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioFocusRequest?.let {
            audioManager.abandonAudioFocusRequest(it)
        }
    }

    private fun initializeMediaPlayer() {
        // A second tap while a load is pending is ignored rather than starting another player.
        if (loadToken != null) return
        val token = Any()
        loadToken = token
        isLoading = true
        invalidate() // Refresh the template

        Thread {
            // A HEAD request that must answer exactly 200, so redirects or other success codes
            // count as unreachable.
            if (!isUrlReachable(audioUrl)) {
                if (loadToken === token) loadToken = null
                isLoading = false
                showErrorMessage("Unable to load the podcast. Check your network connection.")
                return@Thread
            }

            MediaPlayer().apply {
                setOnPreparedListener { player ->
                    if (loadToken !== token) {
                        player.release()
                        return@setOnPreparedListener
                    }
                    loadToken = null
                    mediaPlayer = player
                    // duration is in milliseconds, so 125000 becomes 125 seconds and is later
                    // shown as 2:05.
                    totalDuration = duration / 1000 // Update total duration in seconds
                    isLoading = false
                    playPodcast()
                }
                setOnErrorListener { _, _, _ ->
                    if (loadToken === token) loadToken = null
                    isLoading = false
                    showErrorMessage("Failed to load the podcast.")
                    // Returning false reports the error as not handled to MediaPlayer.
                    false
                }
                try {
                    setDataSource(audioUrl)
                    prepareAsync()
                } catch (e: IOException) {
                    if (loadToken === token) loadToken = null
                    isLoading = false
                    showErrorMessage("Error loading podcast.")
                    e.printStackTrace()
                }
            }
        }.start()
    }

    private fun isUrlReachable(urlString: String): Boolean {
        return try {
            val connection = URL(urlString).openConnection() as HttpURLConnection
            // Only the connect phase is limited to 5 seconds, and the read timeout keeps its
            // default.
            connection.connectTimeout = 5000
            connection.requestMethod = "HEAD"
            connection.responseCode == HttpURLConnection.HTTP_OK
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun showErrorMessage(message: String) {
        println(message) // Log error for debugging
        invalidate() // Force template to re-render
    }

    private fun startProgressUpdater() {
        progressHandler.post(object : Runnable {
            override fun run() {
                // The loop ends itself once isPlaying is false, in addition to being removed by
                // stopProgressUpdater.
                if (isPlaying) {
                    // Milliseconds are divided down to whole seconds, and a missing player reads
                    // as 0.
                    currentProgress = mediaPlayer?.currentPosition?.div(1000) ?: 0
                    invalidate()
                    progressHandler.postDelayed(this, 1000)
                }
            }
        })
    }

    private fun stopProgressUpdater() {
        // A null token removes every pending callback and message on this handler, including the
        // progress loop.
        progressHandler.removeCallbacksAndMessages(null)
    }

    private fun formatProgress(current: Int, total: Int): String {
        val currentMinutes = current / 60
        val currentSeconds = current % 60
        val totalMinutes = total / 60
        val totalSeconds = total % 60
        // Minutes are not wrapped into hours, so current 125 and total 3725 give "2:05 / 62:05".
        return String.format(Locale.getDefault(), "%d:%02d / %d:%02d", currentMinutes, currentSeconds, totalMinutes, totalSeconds)
    }
}

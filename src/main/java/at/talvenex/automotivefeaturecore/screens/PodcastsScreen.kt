/*
 * Shows a car-screen list of podcasts that it fetches from PodcastsMediaService through a
 * MediaBrowserCompat connection. The constructor registers the screen as its own lifecycle
 * observer and starts the connection. The callbacks then fill podcastsList, clear isLoading and
 * call invalidate, which makes the host call onGetTemplate again. onGetTemplate draws a single
 * loading row until the first callback arrives, and one row per media item after that. Tapping a
 * row pushes PodcastDetailScreen for that item. onDestroy closes the connection.
 */
package at.talvenex.automotivefeaturecore.screens

import android.content.ComponentName
import android.support.v4.media.MediaBrowserCompat
import android.util.Log
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarIcon
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import at.talvenex.automotivefeaturecore.R
import at.talvenex.automotivefeaturecore.backend.services.PodcastsMediaService

class PodcastsScreen(carContext: CarContext) : Screen(carContext), DefaultLifecycleObserver {

    /**
     * Assigned in init right after the observer is registered, so onDestroy still checks whether
     * it is initialized before using it.
     */
    private lateinit var mediaBrowser: MediaBrowserCompat
    /**
     * Written only from the subscription callback and read by onGetTemplate. The two share it with
     * no copy in between.
     */
    private val podcastsList = mutableListOf<MediaBrowserCompat.MediaItem>()
    private var isLoading = true

    init {
        // Without this registration onDestroy would never run, and the browser connection would
        // stay open after the screen is gone.
        lifecycle.addObserver(this)
        mediaBrowser = MediaBrowserCompat(
            carContext,
            ComponentName(carContext, PodcastsMediaService::class.java),
            object : MediaBrowserCompat.ConnectionCallback() {
                override fun onConnected() {
                    val callback = object : MediaBrowserCompat.SubscriptionCallback() {
                        override fun onChildrenLoaded(
                            parentId: String,
                            children: MutableList<MediaBrowserCompat.MediaItem>,
                        ) {
                            // Clearing first means a repeated delivery for the same subscription
                            // replaces the rows instead of appending duplicates.
                            podcastsList.clear()
                            podcastsList.addAll(children)
                            isLoading = false
                            invalidate()
                        }

                        // The list keeps its previous contents, so a failure on the first load
                        // renders an empty list rather than an error row.
                        override fun onError(parentId: String) {
                            Log.e("PodcastsScreen", "Failed to load podcasts")
                            isLoading = false
                            invalidate()
                        }
                    }
                    // Subscribes to the children of the media id "root"; results arrive
                    // asynchronously in the callback above.
                    mediaBrowser.subscribe("root", callback)
                }

                // No retry is made; the screen simply leaves the loading state with whatever the
                // list already holds.
                override fun onConnectionFailed() {
                    Log.e("PodcastsScreen", "Failed to connect to MediaBrowserService")
                    isLoading = false
                    invalidate()
                }
            },
            null,
        )
        // Connecting is asynchronous. Until onConnected or onConnectionFailed fires, isLoading
        // stays true and the loading row is shown.
        mediaBrowser.connect()
    }

    override fun onGetTemplate(): Template {
        val itemListBuilder = ItemList.Builder()

        if (isLoading) {
            itemListBuilder.addItem(
                Row.Builder()
                    .setTitle(carContext.getString(R.string.talvenex_android_auto_loading))
                    .build(),
            )
        } else {
            for (podcast in podcastsList) {
                // Every row uses the same app_podcast drawable, whatever the item is. A missing
                // title falls back to "Unknown Podcast".
                val rowBuilder = Row.Builder()
                    .setTitle(podcast.description.title ?: "Unknown Podcast")
                    .setImage(
                        CarIcon.Builder(
                            IconCompat.createWithResource(
                                carContext,
                                R.drawable.app_podcast,
                            ),
                        ).build(),
                        Row.IMAGE_TYPE_LARGE,
                    )
                    .setOnClickListener { openPodcastDetailScreen(podcast) }

                itemListBuilder.addItem(rowBuilder.build())
            }
        }

        return ListTemplate.Builder()
            .setHeaderAction(Action.BACK)
            .setTitle("Podcasts")
            .setSingleList(itemListBuilder.build())
            .build()
    }

    /**
     * Only disconnects. The subscription is not removed separately here.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        if (::mediaBrowser.isInitialized) {
            mediaBrowser.disconnect()
        }
    }

    /**
     * Hands the whole MediaItem to the detail screen, so that screen gets the item's id and
     * description without another lookup.
     */
    private fun openPodcastDetailScreen(item: MediaBrowserCompat.MediaItem) {
        screenManager.push(
            PodcastDetailScreen(
                carContext,
                item,
            ),
        )
    }
}

package at.talvenex.automotivefeaturecore.backend.engines

import at.talvenex.automotivefeaturecore.backend.api.AutoApiClient
import at.talvenex.automotivefeaturecore.backend.models.podcast.Podcast
import at.talvenex.automotivefeaturecore.backend.models.podcast.PodcastsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Fetches the club's podcast episodes, a playlist in the YouTube Data API's playlistItems form
 * (items with snippet, thumbnails and resourceId), and keeps the last list. The host, playlist and
 * key are settings.
 */
object PodcastEngine {

    /** Base URL of the playlist API; it ends in '/'. PodcastsMediaService sets it to the club's host. */
    var baseURL: String = "https://www.googleapis.com/youtube/v3/"

    /** The podcast playlist; PodcastsMediaService sets it from the app's resources. */
    var playlistId: String = ""

    /** The audio PodcastDetailScreen plays. */
    var audioURL: String = "https://podcasts.example/sample_podcast.mp3"

    /** API key sent as "key" when set. */
    var apiKey: String? = null

    private var podcasts: List<Podcast> = emptyList()

    internal interface PodcastService {
        @GET("playlistItems")
        fun fetchPlaylistItems(@QueryMap parameters: Map<String, String>): Call<PodcastsResponse>
    }

    /**
     * Replaces the kept list when the answer has a body; the callbacks run on the HTTP client's thread.
     * HTTP errors, an empty body and network failures go to onError with a short reason.
     */
    fun fetchPodcasts(onSuccess: () -> Unit, onError: (String) -> Unit) {
        val parameters = HashMap<String, String>()
        parameters["part"] = "snippet"
        parameters["maxResults"] = "50"
        parameters["playlistId"] = playlistId
        apiKey?.let { parameters["key"] = it }

        AutoApiClient.getInstance()
            .createService(PodcastService::class.java, baseURL)
            .fetchPlaylistItems(parameters)
            .enqueue(object : Callback<PodcastsResponse> {
                override fun onResponse(call: Call<PodcastsResponse>, response: Response<PodcastsResponse>) {
                    val body = response.body()
                    if (!response.isSuccessful || body == null) {
                        onError("HTTP ${response.code()}")
                        return
                    }
                    podcasts = body.items.orEmpty().mapNotNull { item ->
                        val snippet = item?.snippet ?: return@mapNotNull null
                        val id = snippet.resourceId?.videoId ?: return@mapNotNull null
                        Podcast(
                            id = id,
                            title = snippet.title.orEmpty(),
                            description = snippet.description.orEmpty(),
                            thumbnailUrl = snippet.thumbnails?.default?.url.orEmpty()
                        )
                    }
                    onSuccess()
                }

                override fun onFailure(call: Call<PodcastsResponse>, t: Throwable) {
                    onError(t.message ?: t.javaClass.simpleName)
                }
            })
    }

    fun getPodcasts(): List<Podcast> = podcasts

    fun getPodcastById(id: String): Podcast? = podcasts.firstOrNull { it.id == id }
}

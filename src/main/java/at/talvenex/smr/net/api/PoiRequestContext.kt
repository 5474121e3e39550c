/*
 * Describes a request for points of interest as one of several fixed shapes and turns it into URL
 * query parameters. List, map and favorite requests page by offset through start and count, while
 * stream requests page by an opaque marker with a view and streamCount. Callers build the next
 * request from the current one with getNextPage, getNextMarkerPage or copyNextPage, or convert any
 * request with toStreamPoiRequest. toPaginationState reads a loaded page to decide whether more
 * can be fetched.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.ui.logic.data.PaginationState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * Each subclass fixes which fields are set, and toUrlParam uses that to pick the paging style: a
 * non-null view adds stream parameters, and a non-null include adds offset parameters.
 */
sealed class PoiRequestContext(
    val include: List<PoiIncludeField>? = null,
    val view: PoiViewField? = null,
    val start: Int = DEFAULT_START,
    val count: Int = Int.MAX_VALUE,
    val streamCount: Int? = DEFAULT_STREAM_LIST_COUNT,
    val streamMarker: String? = DEFAULT_STREAM_MARKER,
    val sort: PoiSort?,
    val userLocation: LocationWrapper? = null,
) {
    companion object {
        const val DEFAULT_START = 0
        const val DEFAULT_COUNT = 100
        const val LIST_DEFAULT_COUNT = 15
        const val DEFAULT_STREAM_LIST_COUNT = 15
        const val DEFAULT_STREAM_MAP_COUNT = 100
        val DEFAULT_STREAM_MARKER: String? = null

        /**
         * Starts at the first list page of 15 items, for example start 0 and count 15.
         */
        fun getDefaultContext(sort: PoiSort, userLocation: LocationWrapper?) = ListPoiRequest(start = DEFAULT_START, count = LIST_DEFAULT_COUNT, sort = sort, userLocation = userLocation)
    }

    class ListPoiRequest(start: Int, count: Int, sort: PoiSort?, userLocation: LocationWrapper?) :
        PoiRequestContext(
            include = PoiIncludeField.DETAIL,
            view = null,
            userLocation = userLocation,
            start = start,
            count = count,
            streamCount = DEFAULT_STREAM_LIST_COUNT,
            streamMarker = DEFAULT_STREAM_MARKER,
            sort = sort,
        ) {
        /**
         * Moves the offset forward by one page size, so start 15 with count 15 becomes start 30,
         * while sort and location carry over.
         */
        fun getNextPage(): ListPoiRequest {
            return ListPoiRequest(start = start + count, count = count, sort = sort, userLocation = userLocation)
        }
    }

    class StreamPoiRequest(
        view: PoiViewField,
        streamCount: Int,
        streamMarker: String? = DEFAULT_STREAM_MARKER,
        sort: PoiSort? = null,
        userLocation: LocationWrapper? = null,
    ) :
        PoiRequestContext(
            include = null,
            view = view,
            start = DEFAULT_START,
            count = Int.MAX_VALUE,
            streamCount = streamCount,
            streamMarker = streamMarker,
            sort = sort,
            userLocation = userLocation,
        ) {
        /**
         * Always switches to the map view, whatever view this request used. If no marker is
         * passed, streamMarker stays null and toUrlParam leaves it out of the query.
         */
        fun getNextMarkerPage(streamMarker: String? = null): StreamPoiRequest {
            return StreamPoiRequest(
                view = PoiViewField.SMR_VIEW_MAP,
                streamCount = streamCount ?: DEFAULT_STREAM_MAP_COUNT,
                streamMarker = streamMarker ?: DEFAULT_STREAM_MARKER,
                sort = sort,
                userLocation = userLocation
            )
        }

        /**
         * Does the same as getNextMarkerPage but always requests the list view.
         */
        fun copyNextPage(streamMarker: String? = null): StreamPoiRequest {
            return StreamPoiRequest(
                view = PoiViewField.SMR_VIEW_LIST,
                streamCount = streamCount ?: DEFAULT_STREAM_LIST_COUNT,
                streamMarker = streamMarker ?: DEFAULT_STREAM_MARKER,
                sort = sort,
                userLocation = userLocation
            )
        }
    }

    /**
     * Fetches marker data by offset with no sort, 100 items per page by default.
     */
    class MapPoiRequest(
        start: Int = DEFAULT_START,
        count: Int = DEFAULT_STREAM_MAP_COUNT,
    ) : PoiRequestContext(
        include = PoiIncludeField.MARKER,
        view = null,
        start = start,
        count = count,
        streamCount = DEFAULT_STREAM_LIST_COUNT,
        streamMarker = DEFAULT_STREAM_MARKER,
        sort = null,
    )

    /**
     * Count is Int.MAX_VALUE, so every favorite comes back in one request. toPaginationState then
     * reports the last page unless exactly that many items arrive.
     */
    class FavoriteMultiPoiRequest(
        sort: PoiSort,
        userLocation: LocationWrapper?,
    ) : PoiRequestContext(
        include = PoiIncludeField.DETAIL,
        view = null,
        start = DEFAULT_START,
        count = Int.MAX_VALUE,
        streamCount = DEFAULT_STREAM_LIST_COUNT,
        streamMarker = DEFAULT_STREAM_MARKER,
        sort = sort,
        userLocation = userLocation,
    )

    /**
     * start and count are dropped here, and the existing marker and sort are kept, so a context of
     * any kind continues as a list stream.
     */
    fun toStreamPoiRequest(): StreamPoiRequest {
        return StreamPoiRequest(
            view = PoiViewField.SMR_VIEW_LIST,
            streamCount = this.streamCount ?: DEFAULT_STREAM_LIST_COUNT,
            streamMarker = this.streamMarker,
            sort = this.sort,
            userLocation = this.userLocation
        )
    }

    /**
     * A stream request has more pages while it holds a marker. An offset request assumes more
     * pages only when the page came back full: with count 15, a size of 15 gives
     * NEXT_PAGE_AVAILABLE and a size of 9 gives LAST_PAGE_LOADED.
     */
    fun toPaginationState(listSize: Int): PaginationState {
        return if (this is StreamPoiRequest) {
            if (streamMarker != null) PaginationState.NEXT_PAGE_AVAILABLE
            else PaginationState.LAST_PAGE_LOADED
        } else if(listSize == count) PaginationState.NEXT_PAGE_AVAILABLE
        else PaginationState.LAST_PAGE_LOADED
    }

    /**
     * Each adapter is built on first use for each instance. Moshi writes an enum as a quoted JSON
     * string, and toUrlParam strips the quotes.
     */
    private val poiIncludeFieldAdapter: JsonAdapter<PoiIncludeField> by lazy { Moshi.Builder().build().adapter(PoiIncludeField::class.java) }
    private val poiSortAdapter: JsonAdapter<PoiSort> by lazy { Moshi.Builder().build().adapter(PoiSort::class.java) }

    fun toUrlParam(): Map<String, String> {
        val params = mutableMapOf<String, String>()
        if(view != null) {
            params.put("streamCount", streamCount.toString())
            streamMarker?.let { params.put("streamMarker", it) }
            params.put("view", view.name)
        }
        if(include != null) {
            params.put("start", start.toString())
            params.put("count", count.toString())
            // Enum values are serialized as JSON strings; the quotes are stripped for the query
            params.put("include", include.joinToString(",") { poiIncludeFieldAdapter.toJson(it).replace("\"", "")})
        }
        if(sort != null) {
            params.put("sort", poiSortAdapter.toJson(sort).replace("\"", ""))
            // Coordinates are sent only when sorting by distance, with longitude before latitude,
            // so lon 10.5 and lat 47.1 become "POINT(10.5 47.1)". If the location is null, the
            // parameter is omitted.
            if(sort == PoiSort.DISTANCE_ASC) {
                userLocation?.let { params.put("userCoordinates", "POINT(${it.lon} ${it.lat})") }
            }
        }
        return params
    }
}

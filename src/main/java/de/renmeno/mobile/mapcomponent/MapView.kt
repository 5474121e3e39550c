package de.renmeno.mobile.mapcomponent

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.Surface
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.mapbox.mapboxsdk.maps.MapboxMapOptions

/**
 * Wraps a Mapbox map view and forwards the host lifecycle to it, except while all instances are
 * frozen.
 */
class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The [Lifecycle.State] of this [MapView], to be able to determine whether
     * we can call [MapboxMapView.onStart], [MapboxMapView.onResume],
     * [MapboxMapView.onPause], etc.
     *
     * The [Lifecycle.State] also determines what freezing or unfreezing
     * does to this [MapView].
     *
     * See member [frozen]
     */
    internal var state = Lifecycle.State.INITIALIZED

    /**
     * We need a lifecycle observer instance to be able to add and remove
     * lifecycle callbacks. See [setup] and [destroy]
     */
    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            state = Lifecycle.State.STARTED
            // While frozen, only the state is recorded, so that unfreezing can bring the Mapbox
            // view back to this state.
            if (!frozen)
                mapboxMapView.onStart()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            state = Lifecycle.State.RESUMED
            if (!frozen)
                mapboxMapView.onResume()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            state = Lifecycle.State.STARTED
            if (!frozen)
                mapboxMapView.onPause()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop() {
            state = Lifecycle.State.CREATED
            if (!frozen)
                mapboxMapView.onStop()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            destroy()
        }
    }

    companion object {
        /**
         * We keep track of all [MapView] instances so we can freeze / unfreeze them on demand, see [frozen]
         */
        private val activeMapViews = ArrayList<MapView>()

        /**
         * Freeze or unfreeze all [MapView] instances.
         *
         * Start from not frozen.
         */
        internal var frozen = false
            set(value) {
                // The field is set first so that lifecycle callbacks arriving afterwards see the
                // new value.
                field = value

                for (mView in activeMapViews) {
                    if (value) {
                        // Freezing replays the normal lifecycle order down to stopped, e.g.
                        // RESUMED gives onPause then onStop. CREATED views get no calls.
                        if (mView.state == Lifecycle.State.RESUMED) {
                            mView.mapboxMapView.onPause()
                            mView.mapboxMapView.onStop()
                        } else if (mView.state == Lifecycle.State.STARTED) {
                            mView.mapboxMapView.onStop()
                        }
                    } else {
                        // Unfreezing replays the order upwards, e.g. RESUMED gives onStart then
                        // onResume.
                        if (mView.state == Lifecycle.State.RESUMED) {
                            mView.mapboxMapView.onStart()
                            mView.mapboxMapView.onResume()
                        } else if (mView.state == Lifecycle.State.STARTED) {
                            mView.mapboxMapView.onStart()
                        }
                    }
                }
            }
    }

    /**
     * This is the [MapboxMapView] instance that we use internally to access
     * all the Mapbox API.
     */
    internal lateinit var mapboxMapView : MapboxMapView
        private set

    /**
     * The [MapModel] attached to this [MapView]; it is destroyed
     * together with this [MapView].
     */
    internal var mapModel: MapModel? = null

    /**
     * The [Lifecycle] whose [Lifecycle.Event]s this [MapView] reacts to.
     */
    internal lateinit var lifecycle: Lifecycle
        private set
    private var interactive = false
    private var renderOnExternalSurface = false

    /**
     * The color, with which the [MapView] shall itself fill
     * its area as long as no map tiles have been loaded.
     */
    private val loadColor: Int

    init {
        // The attribute array must be recycled. Without map_loadColor, loadColor is 0.
        val a = context.obtainStyledAttributes(attrs, R.styleable.MapView)

        loadColor = a.getColor(R.styleable.MapView_map_loadColor, 0)

        a.recycle()
    }

    /**
     * Returning true takes touch events away from the Mapbox child, so a non-interactive map never
     * receives gestures.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = !interactive

    /**
     * Sets up this [MapView] instance. This is called by [MapViewConfigurator.configure].
     */
    internal fun setup(lifecycle: Lifecycle, interactive: Boolean, renderOnExternalSurface: Boolean) {
        MapboxMapOptions().apply {
            // We create the Mapbox MapView instance with an empty style, because the
            // style URL is set later on, once the map is ready (which happens
            // asynchronously)
            styleJson("{}")

            foregroundLoadColor(loadColor)

            // The two render modes are mutually exclusive here. Texture mode is used unless an
            // external surface is requested.
            if (renderOnExternalSurface) {
                externalSurfaceMode(true)
            } else {
                textureMode(true)
            }

            // Kept for onInterceptTouchEvent and onLayout, which run after setup.
            this@MapView.interactive = interactive
            this@MapView.renderOnExternalSurface = renderOnExternalSurface
        }.also { options ->
            mapboxMapView = com.mapbox.mapboxsdk.maps.MapView(context, options)
        }

        addView(
            mapboxMapView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        // Registered before the lifecycle observer, so a freeze already covers this view when the
        // first events arrive.
        activeMapViews.add(this)

        // The state is set before onCreate, so a frozen setter running later treats this view as
        // created only.
        state = Lifecycle.State.CREATED
        mapboxMapView.onCreate(null)

        // Adding the observer dispatches the events that are missing up to the lifecycle's current
        // state. With an already resumed owner, onStart and onResume run immediately.
        lifecycle.addObserver(lifecycleObserver)

        this.lifecycle = lifecycle
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // With an external surface, the Mapbox view gets the same bounds passed to this view
        // instead of FrameLayout's child layout.
        if (renderOnExternalSurface) {
            mapboxMapView.layout(left, top, right, bottom)
        } else {
            super.onLayout(changed, left, top, right, bottom)
        }
    }

    /**
     * Runs at most once. The DESTROYED state guards repeated calls from ON_DESTROY and from direct
     * calls.
     */
    fun destroy() {
        // Destroy the underlying MapboxMapView
        if (state != Lifecycle.State.DESTROYED) {
            lifecycle.removeObserver(lifecycleObserver)

            state = Lifecycle.State.DESTROYED

            // Removed so that later freezing never calls into a destroyed Mapbox view.
            activeMapViews.remove(this)

            // The model is destroyed before the Mapbox view it uses.
            mapModel?.destroy()
            mapModel = null

            if (this::mapboxMapView.isInitialized)
                mapboxMapView.onDestroy()
        }
    }

    /**
     * @param left Left position, in pixels.
     * @param top Top position, in pixels.
     */
    fun setSurface(surface: Surface, width: Int, height: Int, left: Int = 0, top: Int = 0) {
        mapboxMapView.setSurface(surface, width, height, left, top)
    }
}

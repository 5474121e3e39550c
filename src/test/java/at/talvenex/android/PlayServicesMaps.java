/*
 * Puts a dynamic proxy in place of the Maps SDK's remote creator, so that map views, fragments and
 * their maps work in JVM tests. install() writes that proxy into a static SDK field, and creator()
 * then answers the SDK by method name with camera-update factories, map holders and a bitmap
 * descriptor factory, each built through proxy(). A holder makes one MapState the first time
 * getMap or getMapAsync is called, and that state joins the static maps list. MapState.call then
 * answers the map delegate and keeps its camera, shapes and listeners. Camera updates travel as
 * wrapped UnaryOperators that moveCamera applies to the current camera, and Fit works out a
 * bounds-to-zoom fit on the view's size.
 */
package at.talvenex.android;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

/**
 * Stands in for the Google Maps module that Play services gives a device (this host has none, so
 * play-services-maps 19.0.0 answers "IBitmapDescriptorFactory is not initialized" and never hands
 * out a map). {@link #install()} gives the SDK this module as its creator, as the dynamite loader
 * would: map views and fragments get a view that draws nothing and a map that keeps its camera,
 * markers, polylines, circles and listeners; bitmap descriptors wrap their source.
 */
public final class PlayServicesMaps {

    private PlayServicesMaps() {
    }

    /** The maps handed out since the install, oldest first. */
    public static final List<MapState> maps = new ArrayList<>();

    public static void install() {
        maps.clear();
        try {
            // The field is static, so the replacement holds for every later creator lookup in this
            // class loader. A missing class or field surfaces as IllegalStateException.
            Class<?> creator = Class.forName("com.google.android.gms.maps.internal.zzf");
            Field field = Class.forName("com.google.android.gms.maps.internal.zzcc").getDeclaredField("zzc");
            field.setAccessible(true);
            field.set(null, proxy(creator, (m, a) -> creator(m, a)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Unlike InvocationHandler, this takes no proxy argument and gets its argument array already
     * non-null.
     */
    private interface MethodHandler {
        Object call(Method m, Object[] a) throws Exception;
    }

    /**
     * Every interface call goes through here. Object methods are answered by identity, asBinder
     * gives null, and a null result becomes the zero of a primitive return type, because a proxy
     * that returns null for a primitive throws NullPointerException.
     */
    private static Object proxy(Class<?> type, MethodHandler h) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                switch (m.getName()) {
                    case "equals": return self == a[0];
                    case "hashCode": return System.identityHashCode(self);
                    default: return type.getSimpleName() + " stand-in";
                }
            }
            if (m.getName().equals("asBinder")) return null;
            // Proxy passes null, not an empty array, for methods without arguments.
            Object r = h.call(m, a == null ? new Object[0] : a);
            return r != null ? r : zero(m.getReturnType());
        });
    }

    /**
     * Only these five primitive types get a zero; any other type gets null.
     */
    private static Object zero(Class<?> t) {
        if (t == boolean.class) return false;
        if (t == int.class) return 0;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == long.class) return 0L;
        return null;
    }

    /**
     * Methods without a case return null, which proxy() turns into null or the return type's zero.
     */
    private static Object creator(Method m, Object[] a) throws Exception {
        switch (m.getName()) {
            case "zzd": return 0;
            case "zze": return proxy(m.getReturnType(), PlayServicesMaps::cameraUpdate);
            // The first argument wraps the Context. This call passes no options, while the next
            // passes the GoogleMapOptions from its second argument, which map() reads for the
            // starting camera.
            case "zzf": return mapHolder(m.getReturnType(), (Context) ObjectWrapper.unwrap((IObjectWrapper) a[0]), null);
            case "zzg": return mapHolder(m.getReturnType(), (Context) ObjectWrapper.unwrap((IObjectWrapper) a[0]), (GoogleMapOptions) a[1]);
            // The bitmap descriptor factory: each descriptor wraps what it was made from.
            case "zzj": return proxy(m.getReturnType(), (mm, aa) -> ObjectWrapper.wrap(aa.length > 0 ? aa[0] : "default"));
            default: return null;
        }
    }

    /** A map view's or fragment's delegate: a plain view, and the map once asked for. */
    private static Object mapHolder(Class<?> type, Context context, GoogleMapOptions options) {
        // Single-element arrays let the handler lambda keep mutable state, and each holder gets
        // its own state, view and handler.
        MapState[] state = new MapState[1];
        View[] view = new View[1];
        Handler main = new Handler(Looper.getMainLooper());
        return proxy(type, (m, a) -> {
            switch (m.getName()) {
                case "onInflate":
                    // The second argument carries the options from layout inflation. It only seeds
                    // the camera and never creates the delegate.
                    if (a[1] != null) applyInflatedOptions(state, a[1]);
                    return null;
                case "getView":
                case "onCreateView":
                    // The view is made once and reused. Its context is the creator's, or, when
                    // that is null, the context of the LayoutInflater wrapped in the first
                    // argument.
                    if (view[0] == null) {
                        Context c = context != null ? context : ((android.view.LayoutInflater) ObjectWrapper.unwrap((IObjectWrapper) a[0])).getContext();
                        view[0] = new FrameLayout(c);
                    }
                    return ObjectWrapper.wrap(view[0]);
                case "getMap":
                    // After the first call, every call returns the same delegate proxy.
                    return map(state, options, view).delegate;
                case "isReady":
                    return true;
                case "getMapAsync":
                    Object delegate = map(state, options, view).delegate;
                    // Posting to the main looper means the callback runs after getMapAsync
                    // returns, once the main looper handles its queue.
                    main.post(() -> invoke(a[0], "zzb", delegate));
                    return null;
                default:
                    return null;
            }
        });
    }

    /**
     * Only the first camera counts. Options without a camera leave the state unset, so map() falls
     * back to the creator's options or the default camera.
     */
    private static void applyInflatedOptions(MapState[] state, Object options) {
        if (state[0] == null && ((GoogleMapOptions) options).getCamera() != null) {
            state[0] = new MapState(((GoogleMapOptions) options).getCamera(), null);
        }
    }

    private static MapState map(MapState[] state, GoogleMapOptions options, View[] view) throws Exception {
        if (state[0] == null) {
            // With no camera from the options or from inflation, the map starts at 0,0 with zoom,
            // tilt and bearing 0.
            state[0] = new MapState(options != null && options.getCamera() != null ? options.getCamera() : new CameraPosition(new LatLng(0, 0), 0, 0, 0), null);
        }
        // A state made by onInflate has no delegate yet, so it is finished here and added to maps
        // exactly once.
        if (state[0].delegate == null) {
            // The view array is shared with the holder, so a view created after the map is still
            // seen by width(), height() and shown().
            state[0].view = view;
            state[0].delegate = proxy(Class.forName("com.google.android.gms.maps.internal.IGoogleMapDelegate"), state[0]::call);
            maps.add(state[0]);
        }
        return state[0];
    }

    /**
     * Calls the first public method with this name and argument count. When none matches, nothing
     * happens.
     */
    private static void invoke(Object target, String name, Object... args) {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    m.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Object cameraUpdate(Method m, Object[] a) {
        UnaryOperator<CameraPosition> u;
        switch (m.getName()) {
            case "newCameraPosition": u = c -> (CameraPosition) a[0]; break;
            case "newLatLng": u = c -> new CameraPosition((LatLng) a[0], c.zoom, c.tilt, c.bearing); break;
            case "newLatLngZoom": u = c -> new CameraPosition((LatLng) a[0], (Float) a[1], c.tilt, c.bearing); break;
            // A Fit is built instead of a lambda, so that MapState can apply it on the map view's
            // real size.
            case "newLatLngBounds": u = new Fit((LatLngBounds) a[0], 0, 0, (Integer) a[1]); break;
            case "newLatLngBoundsWithSize": u = new Fit((LatLngBounds) a[0], (Integer) a[1], (Integer) a[2], (Integer) a[3]); break;
            case "zoomIn": u = c -> zoom(c, c.zoom + 1); break;
            case "zoomOut": u = c -> zoom(c, c.zoom - 1); break;
            case "zoomTo": u = c -> zoom(c, (Float) a[0]); break;
            case "zoomBy":
            // The focus point is not used: zoomByWithFocus only adds the amount to the zoom.
            case "zoomByWithFocus": u = c -> zoom(c, c.zoom + (Float) a[0]); break;
            // An unknown update leaves the camera as it is.
            default: u = c -> c;
        }
        return ObjectWrapper.wrap(u);
    }

    /**
     * The zoom is clamped to 2..21, the same range getMinZoomLevel and getMaxZoomLevel report, so
     * zooming in to 25 gives 21 and zooming out at 2 stays at 2.
     */
    private static CameraPosition zoom(CameraPosition c, float zoom) {
        return new CameraPosition(c.target, Math.max(2, Math.min(21, zoom)), c.tilt, c.bearing);
    }

    /** newLatLngBounds: the camera that shows the bounds inside the map's view (or the given size), less the padding. */
    static final class Fit implements UnaryOperator<CameraPosition> {
        /**
         * Width and height of 0 mean the view's size is used instead.
         */
        final LatLngBounds bounds;
        final int width, height, padding;

        Fit(LatLngBounds bounds, int width, int height, int padding) {
            this.bounds = bounds;
            this.width = width;
            this.height = height;
            this.padding = padding;
        }

        @Override
        public CameraPosition apply(CameraPosition c) {
            // Ignores the current camera and fits on 1080x1920, the same fallback size that
            // MapState uses before its view is laid out.
            return on(1080, 1920);
        }

        CameraPosition on(int viewWidth, int viewHeight) {
            int w = width > 0 ? width : viewWidth, h = height > 0 ? height : viewHeight;
            // Padding is removed from both sides only if room remains. With w=1080 and padding
            // 600, 1080 > 1200 fails and w stays 1080.
            w = w > 2 * padding ? w - 2 * padding : w;
            h = h > 2 * padding ? h - 2 * padding : h;
            // lon is the fraction of the world's width that the bounds span, and lat is their span
            // in Mercator units from 0 to 1.
            double lon = Math.abs(bounds.northeast.longitude - bounds.southwest.longitude) / 360, lat = Math.abs(y(bounds.northeast.latitude) - y(bounds.southwest.latitude));
            // The zoom level is log2(pixels / (256 × fraction)), and the smaller of the two values
            // wins so that both spans fit. For example, 90° of longitude on 1024 pixels gives
            // lon=0.25 and 1024/64=16, which is zoom 4. A zero span gives 21.
            double zoom = Math.min(lon <= 0 ? 21 : Math.log(w / (256 * lon)) / Math.log(2), lat <= 0 ? 21 : Math.log(h / (256 * lat)) / Math.log(2));
            // Centred on the screen, as a map does: halfway between the edges in Web Mercator.
            double middle = Math.PI * (1 - (y(bounds.northeast.latitude) + y(bounds.southwest.latitude)));
            // atan(sinh) turns the Mercator middle back into a latitude. Bounds symmetric about
            // the equator give a y sum of 1, a middle of 0 and latitude 0.
            LatLng center = new LatLng(Math.toDegrees(Math.atan(Math.sinh(middle))), bounds.getCenter().longitude);
            // The result has zero tilt and bearing, and its zoom is clamped to 2..21.
            return zoom(new CameraPosition(center, 0, 0, 0), (float) zoom);
        }
    }

    /** Web Mercator: latitude to 0..1 from the north. */
    private static double y(double lat) {
        // y(0) = 0.5, and the value falls toward 0 near 85.05° north. At ±90 the logarithm
        // diverges.
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    /** One map: its camera, what was added to it, its listeners. */
    public static final class MapState {
        /**
         * Public and mutable: moveCamera, the animate calls and pinchTo replace it.
         */
        public CameraPosition camera;
        /**
         * These lists hold the shape proxies in the order they were added. A shape's remove call
         * and the clear call take them out.
         */
        public final List<Object> markers = new ArrayList<>();
        public final List<Object> polylines = new ArrayList<>();
        public final List<Object> circles = new ArrayList<>();
        /**
         * Keyed by the setter's method name, so the latest listener of a kind replaces the earlier
         * one.
         */
        public final Map<String, Object> listeners = new HashMap<>();
        Object delegate;
        View[] view;
        /**
         * Counts shapes per map, to give the ids s0, s1 and so on.
         */
        private int ids;

        MapState(CameraPosition camera, Object delegate) {
            this.camera = camera;
            this.delegate = delegate;
        }

        @SuppressWarnings("unchecked")
        Object call(Method m, Object[] a) throws Exception {
            String name = m.getName();
            switch (name) {
                case "getCameraPosition": return camera;
                case "moveCamera":
                case "animateCamera":
                case "animateCameraWithCallback":
                case "animateCameraWithDurationAndCallback":
                    Object update = ObjectWrapper.unwrap((IObjectWrapper) a[0]);
                    // A Fit uses the current view size, or 1080x1920 until the view has one. Every
                    // other update is applied to the current camera.
                    camera = update instanceof Fit ? ((Fit) update).on(width(), height()) : ((UnaryOperator<CameraPosition>) update).apply(camera);
                    // When there is more than one argument and the last is not null, it is taken
                    // as the finish callback and called at once, so animations end immediately.
                    // The idle listener follows.
                    if (a.length > 1 && a[a.length - 1] != null) invoke(a[a.length - 1], "zzb");
                    Object idle = listeners.get("setOnCameraIdleListener");
                    if (idle != null) invoke(idle, "zzb");
                    return null;
                case "getMaxZoomLevel": return 21f;
                case "getMinZoomLevel": return 2f;
                case "setMapStyle": return true;
                case "clear":
                    markers.clear();
                    polylines.clear();
                    circles.clear();
                    return null;
                case "getUiSettings": return proxy(m.getReturnType(), (mm, aa) -> null);
                // The projection reads the camera field on every call, so a projection taken
                // earlier follows later camera moves.
                case "getProjection": return proxy(m.getReturnType(), this::projection);
                // Unlike the holder's getMapAsync, this delivers the map synchronously.
                case "getMapAsync": invoke(a[0], "zzb", delegate); return null;
                case "setOnMapLoadedCallback": if (a[0] != null) invoke(a[0], "zzb"); return null;
                case "addMarker": {
                    MarkerOptions o = (MarkerOptions) a[0];
                    // Passes the names of the id, equals, hashCode and remove methods, then
                    // getter-setter name pairs with their starting values in the same order. For
                    // polylines, points are copied into a new list.
                    return shape(m.getReturnType(), markers, "zzk", "zzE", "zzg", "zzo", new String[][]{
                            {"zzj", "zzw"}, {"zzi", "zzz"}, {"zzm", "zzA"}, {"zzl", "zzy"}, {"zzI", "zzB"}, {"zzd", "zzp"}, {"zze", "zzx"}, {"zzf", "zzC"}},
                            o.getPosition(), ObjectWrapper.wrap(null), o.getTitle(), o.getSnippet(), o.isVisible(), o.getAlpha(), o.getRotation(), o.getZIndex());
                }
                case "addPolyline": {
                    PolylineOptions o = (PolylineOptions) a[0];
                    return shape(m.getReturnType(), polylines, "zzl", "zzD", "zzh", "zzp", new String[][]{
                            {"zzn", "zzw"}, {"zzi", "zzz"}, {"zzf", "zzr"}, {"zzd", "zzB"}, {"zzG", "zzA"}, {"zze", "zzC"}},
                            new ArrayList<>(o.getPoints()), ObjectWrapper.wrap(null), o.getColor(), o.getWidth(), o.isVisible(), o.getZIndex());
                }
                case "addCircle": {
                    CircleOptions o = (CircleOptions) a[0];
                    return shape(m.getReturnType(), circles, "zzl", "zzy", "zzi", "zzn", new String[][]{
                            {"zzk", "zzo"}, {"zzj", "zzv"}, {"zzd", "zzr"}, {"zzA", "zzw"}, {"zzg", "zzq"}, {"zzh", "zzs"}, {"zze", "zzu"}, {"zzf", "zzx"}},
                            o.getCenter(), ObjectWrapper.wrap(null), o.getRadius(), o.isVisible(), o.getFillColor(), o.getStrokeColor(), o.getStrokeWidth(), o.getZIndex());
                }
                case "addTileOverlay": return proxy(m.getReturnType(), (mm, aa) -> null);
                default:
                    // Listener setters are recorded by name. Any other call without a case returns
                    // null or zero.
                    if (name.startsWith("setOn") || name.equals("setInfoWindowAdapter")) listeners.put(name, a[0]);
                    return null;
            }
        }

        /** Whether this map's view is on the screen. */
        public boolean shown() {
            return view != null && view[0] != null && view[0].isShown();
        }

        /** A user's pinch until the camera is at the given zoom level, the listeners told as for a gesture. */
        public void pinchTo(float level) {
            Object started = listeners.get("setOnCameraMoveStartedListener");
            if (started != null) invoke(started, "zzb", 1);
            camera = zoom(camera, level);
            Object idle = listeners.get("setOnCameraIdleListener");
            if (idle != null) invoke(idle, "zzb");
        }

        /** A marker, polyline or circle: each getter answers what its setter (or the options) gave. */
        private Object shape(Class<?> type, List<Object> into, String id, String same, String hash, String remove, String[][] pairs, Object... initial) {
            Map<String, Object> values = new HashMap<>();
            Map<String, String> getterOf = new HashMap<>();
            // In each pair, the first name is the getter and keys the stored value, and the second
            // is its setter. initial[i] belongs to pairs[i].
            for (int i = 0; i < pairs.length; i++) {
                values.put(pairs[i][0], initial[i]);
                getterOf.put(pairs[i][1], pairs[i][0]);
            }
            String shapeId = "s" + (ids++);
            // The array lets the handler refer to its own proxy for equals, hashCode and remove,
            // before the proxy exists.
            Object[] self = new Object[1];
            self[0] = proxy(type, (m, a) -> {
                String n = m.getName();
                if (n.equals(id)) return shapeId;
                if (n.equals(same)) return a[0] == self[0];
                if (n.equals(hash)) return System.identityHashCode(self[0]);
                if (n.equals(remove)) { into.remove(self[0]); return null; }
                // A setter stores its first argument under its getter's name. Names without a case
                // return null or zero.
                if (getterOf.containsKey(n)) { values.put(getterOf.get(n), a[0]); return null; }
                return values.get(n);
            });
            into.add(self[0]);
            return self[0];
        }

        private int width() {
            return view != null && view[0] != null && view[0].getWidth() > 0 ? view[0].getWidth() : 1080;
        }

        private int height() {
            return view != null && view[0] != null && view[0].getHeight() > 0 ? view[0].getHeight() : 1920;
        }

        /** Web Mercator around the camera's target, on the view's size. */
        private Object projection(Method m, Object[] a) {
            // world is the map's pixel size at this zoom, 256 × 2^zoom, so zoom 2 gives 1024. cx
            // and cy are the camera target's world pixels.
            double world = 256 * Math.pow(2, camera.zoom);
            double cx = (camera.target.longitude + 180) / 360 * world, cy = y(camera.target.latitude) * world;
            switch (m.getName()) {
                case "toScreenLocation":
                case "toScreenLocationWithAltitude": {
                    LatLng p = (LatLng) a[0];
                    // Positions are taken relative to the screen centre. The camera target itself
                    // maps to (540, 960) on the fallback size.
                    return ObjectWrapper.wrap(new Point((int) Math.round((p.longitude + 180) / 360 * world - cx + width() / 2.0),
                            (int) Math.round(y(p.latitude) * world - cy + height() / 2.0)));
                }
                case "fromScreenLocation": {
                    Point p = (Point) ObjectWrapper.unwrap((IObjectWrapper) a[0]);
                    return at(p.x, p.y, world, cx, cy);
                }
                case "getVisibleRegion": {
                    LatLng nw = at(0, 0, world, cx, cy), ne = at(width(), 0, world, cx, cy);
                    LatLng sw = at(0, height(), world, cx, cy), se = at(width(), height(), world, cx, cy);
                    // The corners are passed in near-left, near-right, far-left, far-right order,
                    // with bounds from the south-west and north-east corners.
                    return new VisibleRegion(sw, se, nw, ne, new LatLngBounds(sw, ne));
                }
                default:
                    return null;
            }
        }

        private LatLng at(double x, double y, double world, double cx, double cy) {
            // Inverts toScreenLocation: the pixel becomes a world fraction, longitude follows
            // linearly and latitude comes through atan(sinh).
            double wx = (x - width() / 2.0 + cx) / world, wy = (y - height() / 2.0 + cy) / world;
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
            return new LatLng(lat, wx * 360 - 180);
        }
    }
}

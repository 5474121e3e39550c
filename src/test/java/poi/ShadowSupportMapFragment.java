package poi;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * The Google Maps renderer lives in Play services, which this host does not have: this shadow hands
 * getMapAsync a GoogleMap whose delegate keeps the camera on a phone-sized (1080 x 1920) viewport,
 * moves it at once on move/animate, then reports the camera idle as the map does. Markers keep their
 * options; everything else answers with defaults.
 */
@Implements(SupportMapFragment.class)
public class ShadowSupportMapFragment {

    static final int WIDTH = 1080, HEIGHT = 1920;

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (m, a) -> ObjectWrapper.wrap(new Object[]{m.getName(), a})));
        BitmapDescriptorFactory.zza(proxy(com.google.android.gms.internal.maps.zzi.class, (m, a) -> ObjectWrapper.wrap(a)));
        GoogleMap map = new GoogleMap(new Camera().delegate);
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    interface Answer {
        Object answer(Method method, Object[] args) throws Exception;
    }

    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getName().equals("equals")) return p == a[0];
            if (m.getName().equals("hashCode")) return System.identityHashCode(p);
            if (m.getName().equals("toString")) return type.getSimpleName() + "(test map)";
            if (m.getName().equals("asBinder")) return null;
            Object value = answer.answer(m, a);
            return value != null ? value : defaultFor(m.getReturnType());
        });
    }

    static Object defaultFor(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == long.class) return 0L;
        if (type == IObjectWrapper.class) return ObjectWrapper.wrap(null);
        if (type.isInterface()) return proxy(type, (m, a) -> null);
        return null;
    }

    static void call(Object target, String name) throws ReflectiveOperationException {
        Method method = target.getClass().getMethod(name);
        method.setAccessible(true);
        method.invoke(target);
    }

    static final class Camera {
        LatLng center = new LatLng(47.6, 13.3);
        float zoom = 6;
        Object idleListener;
        int markers;
        final IGoogleMapDelegate delegate = proxy(IGoogleMapDelegate.class, this::answer);

        double lonSpan() {
            return 360 / Math.pow(2, zoom) * WIDTH / 256;
        }

        double latSpan() {
            return lonSpan() * HEIGHT / WIDTH * Math.cos(Math.toRadians(center.latitude));
        }

        LatLngBounds bounds() {
            return new LatLngBounds(new LatLng(center.latitude - latSpan() / 2, center.longitude - lonSpan() / 2),
                    new LatLng(center.latitude + latSpan() / 2, center.longitude + lonSpan() / 2));
        }

        void apply(IObjectWrapper update) {
            Object[] u = (Object[]) ObjectWrapper.unwrap(update);
            String kind = (String) u[0];
            Object[] a = (Object[]) u[1];
            switch (kind) {
                case "newLatLngBounds":
                case "newLatLngBoundsWithSize": {
                    LatLngBounds b = (LatLngBounds) a[0];
                    center = b.getCenter();
                    double lon = Math.max(1e-4, b.northeast.longitude - b.southwest.longitude);
                    double lat = Math.max(1e-4, (b.northeast.latitude - b.southwest.latitude) / Math.cos(Math.toRadians(center.latitude)) * WIDTH / HEIGHT);
                    zoom = (float) (Math.log(360.0 * WIDTH / 256 / Math.max(lon, lat)) / Math.log(2));
                    break;
                }
                case "newLatLngZoom":
                    center = (LatLng) a[0];
                    zoom = (Float) a[1];
                    break;
                case "newLatLng":
                    center = (LatLng) a[0];
                    break;
                case "newCameraPosition":
                    center = ((CameraPosition) a[0]).target;
                    zoom = ((CameraPosition) a[0]).zoom;
                    break;
                case "zoomIn":
                    zoom++;
                    break;
                case "zoomOut":
                    zoom--;
                    break;
                case "zoomTo":
                    zoom = (Float) a[0];
                    break;
                default:
                    break;
            }
            new Handler(Looper.getMainLooper()).post(this::idle);
        }

        void idle() {
            if (idleListener == null) return;
            try {
                call(idleListener, "zzb");
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw new IllegalStateException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        Object answer(Method m, Object[] a) throws Exception {
            switch (m.getName()) {
                case "getCameraPosition":
                    return new CameraPosition(center, zoom, 0, 0);
                case "moveCamera":
                case "animateCamera":
                    apply((IObjectWrapper) a[0]);
                    return null;
                case "animateCameraWithCallback":
                case "animateCameraWithDurationAndCallback":
                    apply((IObjectWrapper) a[0]);
                    Object callback = a[a.length - 1];
                    if (callback != null) call(callback, "zzb");
                    return null;
                case "setOnCameraIdleListener":
                    idleListener = a[0];
                    return null;
                case "getMaxZoomLevel":
                    return 21f;
                case "getMinZoomLevel":
                    return 2f;
                case "getProjection":
                    return proxy(m.getReturnType(), (pm, pa) -> projection(pm, pa));
                case "addMarker":
                    MarkerOptions options = (MarkerOptions) a[0];
                    String id = "m" + (markers++);
                    return proxy(m.getReturnType(), (mm, ma) -> mm.getReturnType() == LatLng.class ? options.getPosition()
                            : mm.getReturnType() == String.class && (ma == null || ma.length == 0) ? id : null);
                default:
                    return null;
            }
        }

        Object projection(Method m, Object[] a) {
            LatLngBounds b = bounds();
            switch (m.getName()) {
                case "getVisibleRegion":
                    return new VisibleRegion(b.southwest, new LatLng(b.southwest.latitude, b.northeast.longitude),
                            new LatLng(b.northeast.latitude, b.southwest.longitude), b.northeast, b);
                case "toScreenLocation":
                case "toScreenLocationWithAltitude": {
                    LatLng p = (LatLng) a[0];
                    return ObjectWrapper.wrap(new Point((int) ((p.longitude - b.southwest.longitude) / (b.northeast.longitude - b.southwest.longitude) * WIDTH),
                            (int) ((b.northeast.latitude - p.latitude) / (b.northeast.latitude - b.southwest.latitude) * HEIGHT)));
                }
                case "fromScreenLocation": {
                    Point p = (Point) ObjectWrapper.unwrap((IObjectWrapper) a[0]);
                    return new LatLng(b.northeast.latitude - (double) p.y / HEIGHT * (b.northeast.latitude - b.southwest.latitude),
                            b.southwest.longitude + (double) p.x / WIDTH * (b.northeast.longitude - b.southwest.longitude));
                }
                default:
                    return null;
            }
        }
    }
}

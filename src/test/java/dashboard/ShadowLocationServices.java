package dashboard;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.concurrent.Executor;

/**
 * Play services' fused location provider has no host under Robolectric: this shadow hands out a
 * client whose last and current location is {@link #sLocation} (null: no fix), which delivers that
 * fix to what requestLocationUpdates names (callback or listener on its looper or executor, or the
 * PendingIntent with the result as extra), as Play services does, and whose other calls complete
 * at once. Its settings client answers each location settings check as a device with location on.
 */
@Implements(LocationServices.class)
public class ShadowLocationServices {

    public static Location sLocation;

    /** True: the store holds no last fix (as right after boot), while updates still deliver {@link #sLocation}. */
    public static boolean sNoLastLocation;

    /** Where Play services puts the result in a PendingIntent's intent (LocationResult.extractResult reads it). */
    private static final String RESULT_EXTRA = "com.google.android.gms.location.EXTRA_LOCATION_RESULT";

    @Implementation
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return (FusedLocationProviderClient) Proxy.newProxyInstance(
                FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getLastLocation":
                            return Tasks.forResult(sNoLastLocation ? null : sLocation);
                        case "getCurrentLocation":
                            return Tasks.forResult(sLocation);
                        case "requestLocationUpdates":
                            deliver(context, args);
                            return Tasks.forResult(null);
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "toString":
                            return "FusedLocationProviderClient(test)";
                        default:
                            return Task.class.isAssignableFrom(method.getReturnType()) ? Tasks.forResult(null) : null;
                    }
                });
    }

    @Implementation
    public static SettingsClient getSettingsClient(Context context) {
        LocationSettingsStates on = new LocationSettingsStates(true, true, false, true, true, false);
        return (SettingsClient) Proxy.newProxyInstance(
                SettingsClient.class.getClassLoader(),
                new Class<?>[]{SettingsClient.class},
                (proxy, method, args) -> "checkLocationSettings".equals(method.getName())
                        ? Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS, on)))
                        : null);
    }

    private static void deliver(Context context, Object[] args) {
        Location fix = sLocation;
        if (fix == null) return;
        Executor executor = null;
        Object target = null;
        for (Object arg : args) {
            if (arg instanceof Executor) executor = (Executor) arg;
            else if (arg instanceof Looper) executor = new Handler((Looper) arg)::post;
            else if (arg instanceof LocationCallback || arg instanceof LocationListener || arg instanceof PendingIntent) target = arg;
        }
        if (executor == null) executor = new Handler(Looper.getMainLooper())::post;
        LocationResult result = LocationResult.create(Collections.singletonList(fix));
        Object to = target;
        executor.execute(() -> {
            if (to instanceof LocationCallback) {
                ((LocationCallback) to).onLocationResult(result);
            } else if (to instanceof LocationListener) {
                ((LocationListener) to).onLocationChanged(fix);
            } else if (to instanceof PendingIntent) {
                try {
                    ((PendingIntent) to).send(context, 0, new Intent().putExtra(RESULT_EXTRA, result));
                } catch (PendingIntent.CanceledException ignored) {
                    // nothing listens any more
                }
            }
        });
    }

    public static Location location(double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}

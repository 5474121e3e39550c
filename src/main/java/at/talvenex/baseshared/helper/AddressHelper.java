package at.talvenex.baseshared.helper;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.List;

/**
 * Reverse geocoding helpers. The Geocoder call blocks, so it must run off the main thread.
 */
public class AddressHelper {

  /***
   * Resolves address via geocoder and reverse lookup from given location
   *
   * @param context Context for the geocoder
   * @param latLng  geographical location
   * @return {@link Address} resolved {@link Address} or {@code null} if resolve has failed
   */
  @WorkerThread
  @Nullable
  public static Address resolveAddress(@NonNull final Context context, LatLng latLng) {
    // Returns null when latLng is null, when the Geocoder throws IOException, or when no address
    // matches. At most one result is requested.
    List<Address> addressList = null;

    try {
      final Geocoder geocoder = new Geocoder(context);
      if (latLng != null) {
        addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
      }
    } catch (IOException ioException) {
      //do nothing
    }

    // Handle case where no address was found.
    Address address = null;
    if (addressList != null && addressList.size() > 0) {
      address = addressList.get(0);
    }
    return address;
  }

  /***
   * Resolves address via geocoder and reverse lookup from given location. Results are passed back
   * via {@link OnResolveAddress}
   *
   * @param context         Context for receiving application context
   * @param latLng          geographical location
   * @param addressCallback callback for address resolve result
   */
  public static void resolveAddress(@NonNull final Context context, LatLng latLng, @Nullable OnResolveAddress addressCallback) {
    // With a null context or location no task starts, and the callback is never called.
    if (context == null || latLng == null) return;

    // SERIAL_EXECUTOR runs lookups one at a time, in the order they were submitted.
    new ResolveAddressTask(context, latLng, addressCallback)
        .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
  }

  /**
   * Returns null for a null address. The lines are joined with ", ", so "A" and "B" give "A, B".
   * An address with no lines has a max index of -1 and gives an empty string.
   */
  public static String getSingleLineFormatted(Address address) {
    String addressAsString = null;

    if (address != null) {
      StringBuilder addressBuilder = new StringBuilder("");

      boolean isFirstLine = true;
      for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
        if (isFirstLine) {
          addressBuilder.append(address.getAddressLine(i));
          isFirstLine = false;
        } else {
          addressBuilder.append(String.format(", %s", address.getAddressLine(i)));
        }
      }
      addressAsString = addressBuilder.toString();
    }

    return addressAsString;
  }

  /**
   * Returns true if the {@link LatLngBounds} instances intersect. Intersections include
   * boundaries.
   */
  public static boolean intersectingLatLngBounds(LatLngBounds a, LatLngBounds b) {
    // Both ranges are inclusive, so boxes that only touch count as intersecting. For example,
    // latitudes 0..10 and 10..20 overlap at 10.
    boolean latIntersect = false;
    boolean lonIntersect = false;
    if ((a.northeast.latitude >= b.southwest.latitude) &&
        (a.southwest.latitude <= b.northeast.latitude)) {
      latIntersect = true;
    }
    if ((a.northeast.longitude >= b.southwest.longitude) &&
        (a.southwest.longitude <= b.northeast.longitude)) {
      lonIntersect = true;
    }

    return latIntersect && lonIntersect;
  }

  private static class ResolveAddressTask extends AsyncTask<Void, Void, Address> {

    private Context mApplicationContext;
    private LatLng mLatLng;
    private OnResolveAddress mAddressCallback;

    public ResolveAddressTask(@NonNull Context context, @NonNull LatLng latLng, @Nullable OnResolveAddress addressCallback) {
      // Holds only the application context, so a pending lookup keeps no Activity alive.
      mApplicationContext = context.getApplicationContext();
      mLatLng = latLng;
      mAddressCallback = addressCallback;
    }

    @Override
    protected Address doInBackground(Void... params) {
      List<Address> addressList = null;

      try {
        final Geocoder geocoder = new Geocoder(mApplicationContext);
        if (mLatLng != null) {
          addressList = geocoder.getFromLocation(mLatLng.latitude, mLatLng.longitude, 1);
        }
      } catch (IOException ioException) {
        //do nothing
      }

      // Handle case where no address was found.
      Address address = null;
      if (addressList != null && addressList.size() > 0) {
        address = addressList.get(0);
      }
      return address;
    }

    @Override
    protected void onPostExecute(Address address) {
      // Runs on the main thread. The callback also receives a null address when the lookup failed.
      super.onPostExecute(address);
      if (mAddressCallback != null) {
        mAddressCallback.resolvedAddress(mLatLng, address);
      }
    }
  }

  public interface OnResolveAddress {
    void resolvedAddress(@NonNull LatLng latLng, @Nullable Address address);
  }
}

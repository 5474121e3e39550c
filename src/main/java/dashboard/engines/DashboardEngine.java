/*
 * Process-wide singleton that prepares requests for the dashboard endpoint. The constructor builds
 * the Retrofit service, injects the Context through Dagger, and sets up analytics, a location
 * module and a one-shot high-accuracy location request. resolveAddress turns a Location into an
 * Address asynchronously. createParameters combines both with state read from the assistance and
 * fuel engines into the query map for MsgDashboardService. The nested interfaces define the
 * callbacks for fetch results, parameter building and address resolution.
 */
package dashboard.engines;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.helper.AddressHelper;
import at.talvenex.core.networking.apiclients.msg.MsgApiClient;
import at.talvenex.subappfuel.backend.engines.FuelEngine;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;

import dashboard.DashboardComponentBuilder;
import dashboard.analytics.DashboardAnalyticsHelper;
import dashboard.analytics.DashboardAnalyticsHelperImpl;
import dashboard.engines.dashboarddatafetchresult.DashboardDataFetchResult;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import pepper.android.location.LocationModule;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.http.GET;
import retrofit.http.QueryMap;

public class DashboardEngine
{

  /**
   * Query parameter names; the bracketed forms group values by area (assistance, fuel, parking,
   * user) and are used as literal keys in the query map.
   */
  private static final String sFetchDashboardDataParameterKeyDevicePosition = "device_position";

  private static final String sFetchDashboardDataParameterKeyDeviceStreet = "device_street";
  private static final String sFetchDashboardDataParameterKeyAssistanceToken = "assistance_param[token]";
  private static final String sFetchDashboardDataParameterKeyPreferredFuelType = "fuel_param[preferred_fueltype]";
  private static final String sFetchDashboardDataParameterKeyIncludeFuelMetaData = "fuel_param[include_meta]";
  private static final String sFetchDashboardDataParameterKeyPreferredParkingPriceType = "parking_param[preferred_pricetype]";
  private static final String sFetchDashboardDataParameterKeyPreferredParkingZoneVersion = "parking_version";

  private static final String sFetchDashboardDataParameterKeyFavoritesExpandedVersion = "user_param[favorites-expanded_version]";
  private static final String sFetchDashboardDataParameterKeyRoutesVersion = "user_param[routes_version]";

  /**
   * Filled by DashboardEngine_MembersInjector; it is package-private so the injector can assign
   * it, and it stays null until the constructor's inject call.
   */
  @Inject Context mContext;

  private MsgDashboardService mMsgDashboardService;
  private DashboardAnalyticsHelper mAnalyticsHelper;
  private LocationModule mLocationModule;
  private LocationRequest mOneShotLocationRequest;
  private DashboardDataFetchResult mLastDashboardDataFetchResult;
  /**
   * Bound to the main looper, so anything posted to it runs on the UI thread whichever thread
   * posts it.
   */
  private Handler mLocationTimeoutHandler;

  //-------------------------------------------------------------------------------------------------------------

  //<editor-fold desc="- Singleton Access -">
  private static DashboardEngine sInstanceHolder;

  /**
   * Synchronized so that concurrent first calls create exactly one instance; that instance then
   * lives for the rest of the process.
   */
  public static synchronized DashboardEngine getInstance()
  {
    if (sInstanceHolder == null)
    {
      sInstanceHolder = new DashboardEngine();
    }

    return sInstanceHolder;
  }
  //</editor-fold>

  private DashboardEngine()
  {
    mMsgDashboardService = MsgApiClient.getInstance().createService(MsgDashboardService.class);

    // Must run before the LocationModule is created, because that constructor receives mContext,
    // which is null until this call assigns it.
    DashboardComponentBuilder.getComponent().inject(this);

    mLocationTimeoutHandler = new Handler(Looper.getMainLooper());

    mAnalyticsHelper = (DashboardAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(DashboardAnalyticsHelperImpl.class);

    mLocationModule = new LocationModule(mContext);
    // Configured for a single fix: one update, a 5000 ms interval and high-accuracy priority.
    mOneShotLocationRequest = new LocationRequest();
    mOneShotLocationRequest.setNumUpdates(1);
    mOneShotLocationRequest.setInterval(5000);
    mOneShotLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
  }

  //-------------------------------------------------------------------------------------------------------------

  private boolean isUserLoggedIn()
  {
    // An account whose type equals the app's package name counts as a login; zero such accounts
    // means logged out.
    AccountManager accountManager = AccountManager.get(mContext);
    Account[] accounts = accountManager.getAccountsByType(mContext.getPackageName());

    return accounts.length > 0;
  }
  //-------------------------------------------------------------------------------------------------------------

  public DashboardDataFetchResult getLastDashboardDataFetchResult()
  {
    return mLastDashboardDataFetchResult;
  }

  //-------------------------------------------------------------------------------------------------------------

  private void resolveAddress(final Location location, final AddressResolveCallback callback)
  {
    // Only latitude and longitude go to the resolver; the original Location is captured and handed
    // back alongside the address.
    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

    AddressHelper.resolveAddress(mContext, latLng, new AddressHelper.OnResolveAddress()
    {
      @Override
      public void resolvedAddress(LatLng latLng, Address address)
      {
        // A null callback is allowed; the resolved address is then dropped.
        if (callback != null)
        {
          callback.onAddressResolved(location, address);
        }
      }
    });
  }


  //-------------------------------------------------------------------------------------------------------------

  private Map<String, String> createParameters(Location location, Address address)
  {
    // Position, street and assistance token are added only when available, while the fuel, parking
    // and version entries are always set.
    HashMap<String, String> parameters = new HashMap<>();

    if (location != null)
    {
      // Locale.ENGLISH keeps the decimal separator a dot, and the time is converted from
      // milliseconds to whole seconds. For example, latitude 48.2, longitude 16.37 and time
      // 1234567 ms give "48.200000,16.370000,1234".
      String devicePosition = String.format(Locale.ENGLISH, "%f,%f,%d", location.getLatitude(), location
              .getLongitude(), (location.getTime() / 1000));
      parameters.put(sFetchDashboardDataParameterKeyDevicePosition, devicePosition);
    }


    if (address != null)
    {

      String street = null;
      // The street is sent only when the address has at least two lines (max index > 0) and a
      // thoroughfare, prefixed with "|", e.g. "|Hauptstrasse".
      if (address.getMaxAddressLineIndex() > 0 && address.getThoroughfare() != null)
      {
        street = String.format("|%s", address.getThoroughfare());
      }

      if (street != null)
      {
        parameters.put(sFetchDashboardDataParameterKeyDeviceStreet, street);
      }
    }


    // prüfe, ob bereits ein Token gespeichert wurde -> falls ja, dann verwende diesen
    if (at.talvenex.baseassistance.backend.assistance.AssistanceEngine.getInstance().getStatusToken() != null)
    {
      parameters.put(sFetchDashboardDataParameterKeyAssistanceToken,
              at.talvenex.baseassistance.backend.assistance.AssistanceEngine
              .getInstance().getStatusToken());
    }

    // Kraftstoff Typ: bevorzugter Typ, falls gesetzt
    if (FuelEngine.getInstance().getPreferredFuel() != null)
    {
      // getKey supplies the string sent for the stored preferred fuel.
      parameters.put(sFetchDashboardDataParameterKeyPreferredFuelType, FuelEngine.getInstance().getPreferredFuel().getKey());
    }
    else
    {
      parameters.put(sFetchDashboardDataParameterKeyPreferredFuelType, "diesel");   // default
    }

    // Constant flag value, sent on every request.
    parameters.put(sFetchDashboardDataParameterKeyIncludeFuelMetaData, "1");


    // Parkdaten: Preise pro Stunde
    parameters.put(sFetchDashboardDataParameterKeyPreferredParkingPriceType, "price_hour");
    // Fixed version values, sent on every request regardless of location or user state.
    parameters.put(sFetchDashboardDataParameterKeyPreferredParkingZoneVersion, "3");

    parameters.put(sFetchDashboardDataParameterKeyFavoritesExpandedVersion, "2");
    parameters.put(sFetchDashboardDataParameterKeyRoutesVersion, "2");

    return parameters;
  }

  //-------------------------------------------------------------------------------------------------------------

  public interface DashboardDataFetchCompletionHandler
  {
    /**
     * dataFetchFailed lets a result arrive together with a failure flag, separate from onFail,
     * which carries the Retrofit error itself.
     */
    void onCompletion(DashboardDataFetchResult dashboardDataFetchResult, boolean dataFetchFailed);

    void onFail(RetrofitError error);

  }

  public interface DashboardParametersHandler
  {
    void onCompletion(HashMap<String, String> parameters);
  }

  public interface AddressResolveCallback
  {
    void onAddressResolved(Location resolvedLocation, Address resolvedAddress);
  }

  public interface MsgDashboardService
  {
    /**
     * Asynchronous call in the Retrofit 1 style: it returns void and delivers the parsed result to
     * the Callback, and each map entry becomes a query parameter.
     */
    @GET("/msg/dashboard")
    void fetchDashboardData(@QueryMap Map<String,String> parameter, Callback<DashboardDataFetchResult> callback);
  }

}

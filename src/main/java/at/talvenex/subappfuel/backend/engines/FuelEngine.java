/*
 * Keeps fuel stations, charging stations, the fuel list, id-to-title tables and two station
 * filters in one shared instance, backed by DataPersistanceHelper storage and FuelPreferences.
 * updateStations and updateFuelStationPrices send the stored ETag and parse the answer. Station
 * data then passes through chained AsyncTasks that merge maps off the main thread, swap them in
 * under lock objects and persist everything; timestamps are recorded and the caller is called back
 * only after that. Getters fill their caches lazily from storage, so freeMemory and reset only
 * drop references. Filtering narrows the stations that carry the preferred fuel, and
 * preferred-fuel and econtrol changes are posted to the application bus on the main thread.
 */
package at.talvenex.subappfuel.backend.engines;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.networking.apiclients.ContentModifiedCallback;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.networking.apiclients.Utils;
import at.talvenex.core.networking.apiclients.msg.MsgApiClient;
import at.talvenex.core.networking.apiclients.msg.SoloMsgStatusResponse;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.ottobus.OnMemoryWarningEvent;
import at.talvenex.subappfuel.FuelSubApp;
import at.talvenex.subappfuel.R;
import at.talvenex.subappfuel.analytics.FuelAnalyticsHelper;
import at.talvenex.subappfuel.analytics.FuelAnalyticsHelperImpl;
import at.talvenex.subappfuel.filters.helper.FuelFiltersHelper;
import at.talvenex.subappfuel.filters.view.FiltersStationFragmentView;
import at.talvenex.subappfuel.preferences.FuelPreferences;

import com.google.gson.reflect.TypeToken;
import com.zalroto.common.log.Log;
import com.zalroto.common.utils.DateTimeHelper;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * Obtain the engine through getInstance. The protected constructor injects dependencies, reads the
 * stored fuels, filters and tables, and registers the instance on the application bus.
 */
public class FuelEngine {

    /**
     * Each key addresses one stored slot in DataPersistanceHelper. reset clears every slot here
     * except sFuelFuelPricesPersistanceKey, which only loadFuelPrices reads.
     */
    private static final String sFuelChargingStationsPersistanceKey = "sFuelChargingStationsPersistanceKey";
    private static final String sFuelChargingStationFiltersPersistanceKey = "sFuelChargingStationFiltersPersistanceKey";
    private static final String sFuelOperationalModesPersistanceKey = "sFuelOperationalModesPersistanceKey";
    private static final String sFuelStationGroupsPersistanceKey = "sFuelStationGroupsPersistanceKey";
    private static final String sFuelPetrolStationsPersistanceKey = "sFuelPetrolStationsPersistanceKey";
    private static final String sFuelServiceTypesPersistanceKey = "sFuelServiceTypesPersistanceKey";
    private static final String sFuelPlugTypesPersistanceKey = "sFuelPlugTypesPersistanceKey";
    private static final String sFuelFiltersPersistanceKey = "sFuelFiltersPersistanceKey";
    private static final String sFuelFuelPricesPersistanceKey = "sFuelFuelPricesPersistanceKey";
    private static final String sFuelFuelsPersistanceKey = "sFuelFuelsPersistanceKey";
    /**
     * Created lazily by the synchronized getInstance and never cleared in this class.
     */
    private static FuelEngine sInstanceHolder;
    /**
     * Compared against OnMemoryWarningEvent.mCurrentFragmentTag; while that fragment is current,
     * low-memory events leave the caches alone.
     */
    public static final String sPOIFragmentTagFuel = "sPOIFragmentTagFuel";
    /**
     * Filled by FuelSubApp's component at the start of the constructor. Every load and persist
     * call depends on these three fields, so nothing may use them before inject has run.
     */
    @Inject
    DataPersistanceHelper mDataPersistanceHelper;
    @Inject
    Context mContext;
    @Inject
    FuelPreferences mPreferences;
    /**
     * Retrofit services built once from the shared MsgApiClient: one handles station and price
     * downloads, the other price reports.
     */
    private MsgFuelService mMsgFuelService;
    private MsgFuelReportService mMsgFuelReportService;
    private FuelAnalyticsHelper mAnalyticsHelper;
    /**
     * Handles of the running filter tasks. A new filter request cancels the old task, and
     * onPostExecute sets the handle back to null.
     */
    private AsyncTask<FuelStationFilter, Void, List<FuelStation>> mFuelFilterTask;
    private AsyncTask<ChargingStationFilter, Void, List<FuelStation>> mChargingStationFilterTask;
    /**
     * Sorted ascending by Fuel.getOrder through parseFuels and replaced wholesale whenever a
     * response carries fuel properties; mEcontrolFuelsCache has to be reset after each
     * replacement.
     */
    private List<Fuel> mAllFuels;
    /**
     * Null when no filter was stored or after a clearAll call. The get...Filter methods then
     * create an empty instance, and is...FilterActive reports false.
     */
    private FuelStationFilter mFuelStationFilter;
    private ChargingStationFilter mChargingStationFilter;
    /**
     * Id-to-title tables filled from storage or from a response. They can be null when nothing was
     * stored; the get methods retry the load in that case, and the nameFor methods return null.
     */
    private HashMap<Integer, String> mServiceTypes;
    private HashMap<Integer, String> mStationGroups;
    private HashMap<Integer, String> mOperationModes;
    private HashMap<Integer, String> mPlugTypes;
    /**
     * Station identifier to station, where null means not loaded yet. Writes go through
     * mFuelStationsIdentifierMapLockObject and mChargingStationsByIdentifierLockObject
     * respectively.
     */
    private HashMap<String, FuelStation> mFuelStationsIdentifierMap;
    private HashMap<String, FuelStation> mChargingStationIdentifierMap;

    private List<Fuel> mFuelsEnabledForPriceReporting;

    protected FuelEngine() {
        // Injection has to come first because the load calls below read through
        // mDataPersistanceHelper and mContext.
        FuelSubApp.getComponent().inject(this);
        mMsgFuelService = MsgApiClient.getInstance().createService(MsgFuelService.class);
        mMsgFuelReportService = MsgApiClient.getInstance().createService(MsgFuelReportService.class);

        mAnalyticsHelper = (FuelAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(FuelAnalyticsHelperImpl.class);

        // Fuels come from the FuelHelper defaults and the filters and tables from storage. A fuel
        // load that yields nothing also clears the last-update date and the server timestamp.
        mAllFuels = loadFuels();
        mFuelStationFilter = loadFuelStationFilter();
        mChargingStationFilter = loadChargingStationFilter();
        mServiceTypes = loadServiceTypes();
        mStationGroups = loadStationGroups();
        mOperationModes = loadOperationalModes();
        mPlugTypes = loadPlugTypes();

        // Bus registration always happens on the main looper. The runnable is posted there when
        // the constructor runs on another thread and runs inline otherwise, so getInstance may
        // first be called from a worker thread.
        Runnable lRegisterRunnable = new Runnable() {
            @Override
            public void run() {
                BusProvider.sApplicationBus.register(FuelEngine.this);
            }
        };
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(lRegisterRunnable);
        } else {
            lRegisterRunnable.run();
        }
    }

    /**
     * Returns the engine to a first-run state: preferences get defaults, cached maps and lists are
     * dropped, and the stored stations, fuels, filters and tables are deleted. The next
     * updateStations therefore sends no ETag and fetches a full set.
     */
    public void reset() {
        mPreferences.setFuelLastUpdate(null);
        mPreferences.setFuelServerTimestamp(0L);
        // Also refreshes mIsEcontrolEnabledCache and posts an EcontrolEnabledChangedEvent.
        setFuelEControlEnabled(true);
        mPreferences.setFuelEControlReportingRestricted(true);
        // Default price bounds for price reporting, used until a settings block overwrites them
        // through parseSettings.
        mPreferences.setFuelPriceReporterMinimumPrice(0.1f);
        mPreferences.setFuelPriceReporterMaximumPrice(2.0f);
        // With storage cleared, the next lazy reload finds no stations, returns an empty map and
        // clears the last-update preferences again.
        mFuelStationsIdentifierMap = null;
        mChargingStationIdentifierMap = null;
        mChargingStationsCache = null;
        mEcontrolFuelsCache = null;
        mDataPersistanceHelper.clearData(sFuelPetrolStationsPersistanceKey);
        mDataPersistanceHelper.clearData(sFuelChargingStationsPersistanceKey);
        mDataPersistanceHelper.clearData(sFuelFuelsPersistanceKey);
        mDataPersistanceHelper.clearData(sFuelFiltersPersistanceKey);
        mDataPersistanceHelper.clearData(sFuelChargingStationFiltersPersistanceKey);
        mDataPersistanceHelper.clearData(sFuelServiceTypesPersistanceKey);
        mDataPersistanceHelper.clearData(sFuelStationGroupsPersistanceKey);
        mDataPersistanceHelper.clearData(sFuelOperationalModesPersistanceKey);
        mDataPersistanceHelper.clearData(sFuelPlugTypesPersistanceKey);
        mPreferences.setFuelETag(null);
    }

    public Date getLastUpdate() {
        return mPreferences.getFuelLastUpdate();
    }

    public Date getLastFuelPriceUpdate() {
        return mPreferences.getFuelPricesLastUpdateTimestamp();
    }

    /**
     * Otto subscriber for every memory warning on the application bus. A tag equal to
     * sPOIFragmentTagFuel returns early; any other tag, including null, frees the caches.
     */
    @Subscribe
    public void onLowMemoryWarning(OnMemoryWarningEvent pEvent) {
        Log.d(this, "onLowMemoryWarning() called with: " + "event = [" + pEvent + "]");
        if (sPOIFragmentTagFuel.equals(pEvent.mCurrentFragmentTag))
            return;

        freeMemory();
    }

    /**
     * Drops only the caches that getters rebuild from storage. mAllFuels, the id-to-title tables
     * and the filters stay in memory.
     */
    private void freeMemory() {
        mFuelStationsIdentifierMap = null;
        mChargingStationIdentifierMap = null;
        mChargingStationsCache = null;
        mEcontrolFuelsCache = null;
    }

    /**
     * Synchronized so two threads cannot both see null and build two instances. The constructor,
     * including its storage reads, runs while this lock is held.
     */
    public static synchronized FuelEngine getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new FuelEngine();
        }
        return sInstanceHolder;
    }

    // region Methods: app events & settings

    public Fuel getPreferredFuel() {
        // The key is read from preferences once and cached; setPreferredFuel keeps the cache in
        // step.
        if (mPreferedFuelKeyCache == null) {
            mPreferedFuelKeyCache = mPreferences.getFuelPreferredFuelKey();
        }
        Fuel lPreferredFuel = getFuel(mPreferedFuelKeyCache);

        // When the stored key matches no fuel, the preference is rewritten to diesel and the fuel
        // is looked up by the mapped code. getFuel compares case-insensitively, so DIESEL finds a
        // fuel keyed diesel. The result is still null if no such fuel exists.
        if (lPreferredFuel == null) {
            mPreferences.setFuelPreferredFuelKey("diesel");
            mPreferedFuelKeyCache = "diesel";
            lPreferredFuel = getFuel(getSelectedFuelType("diesel"));
        }
        return lPreferredFuel;
    }

    /**
     * Maps a preference key to a fuel-type code by exact, case-sensitive match. For example, super
     * gives GASOLINE_SUPER and AdBlue gives ADBLUE, while adblue or any unknown key falls back to
     * DIESEL. A null key makes the string switch throw a NullPointerException.
     */
    public static String getSelectedFuelType(String pPreferredKey) {
        String lTempFuelString = "DIESEL"; // default: DIESEL
        switch (pPreferredKey) {
            case "normal":
                lTempFuelString = "GASOLINE";
                break;
            case "diesel":
                lTempFuelString = "DIESEL";
                break;
            case "super":
                lTempFuelString = "GASOLINE_SUPER";
                break;
            case "erdgas":
                lTempFuelString = "NATURAL_GAS";
                break;
            case "premiumbenzin":
                lTempFuelString = "GASOLINE_PREMIUM";
                break;
            case "premiumdiesel":
                lTempFuelString = "DIESEL_PREMIUM";
                break;
            case "superplus":
                lTempFuelString = "GASOLINE_SUPER_PLUS";
                break;
            case "wasserstoff":
                lTempFuelString = "HYDROGEN";
                break;
            case "AdBlue":
                lTempFuelString = "ADBLUE";
                break;
            case "autogas":
                lTempFuelString = "AUTOGAS";
                break;
            case "hvo100":
                lTempFuelString = "HVO100";
                break;
            case "biodiesel":
                lTempFuelString = "BIODIESEL";
                break;
        }
        return lTempFuelString;
    }

    /**
     * Returns the cached raw key without checking it against the fuel list, unlike
     * getPreferredFuel.
     */
    public String getPreferredFuelKey() {
        if (mPreferedFuelKeyCache == null) {
            mPreferedFuelKeyCache = mPreferences.getFuelPreferredFuelKey();
        }
        return mPreferedFuelKeyCache;
    }

    /**
     * Uses the same mapping and the same DIESEL fallback as getSelectedFuelType, entry for entry.
     */
    public static String getPreferredFuelTypeKeyFromFuelType(String pPreferredKey) {
        String lTempFuelString = "DIESEL"; // default: DIESEL
        switch (pPreferredKey) {
            case "normal":
                lTempFuelString = "GASOLINE";
                break;
            case "diesel":
                lTempFuelString = "DIESEL";
                break;
            case "super":
                lTempFuelString = "GASOLINE_SUPER";
                break;
            case "erdgas":
                lTempFuelString = "NATURAL_GAS";
                break;
            case "premiumbenzin":
                lTempFuelString = "GASOLINE_PREMIUM";
                break;
            case "premiumdiesel":
                lTempFuelString = "DIESEL_PREMIUM";
                break;
            case "superplus":
                lTempFuelString = "GASOLINE_SUPER_PLUS";
                break;
            case "wasserstoff":
                lTempFuelString = "HYDROGEN";
                break;
            case "AdBlue":
                lTempFuelString = "ADBLUE";
                break;
            case "autogas":
                lTempFuelString = "AUTOGAS";
                break;
            case "hvo100":
                lTempFuelString = "HVO100";
                break;
            case "biodiesel":
                lTempFuelString = "BIODIESEL";
                break;
        }
        return lTempFuelString;
    }

    /**
     * Ignores null and any fuel whose key equals the current key ignoring case, so a no-op posts
     * no event. Otherwise it stores the key, updates the cache and notifies the bus.
     */
    public void setPreferredFuel(Fuel pFuel) {
        if (pFuel == null) return;
        // getPreferredFuel may itself rewrite the stored key to diesel before this comparison
        // runs.
        if (getPreferredFuel().getKey().equalsIgnoreCase(pFuel.getKey())) return;

        mPreferences.setFuelPreferredFuelKey(pFuel.getKey());
        mPreferedFuelKeyCache = pFuel.getKey();
        postPreferredFuelChangedEvent();
    }

    /**
     * The event looks up the fuel from mPreferedFuelKeyCache when the runnable runs. If the key
     * changes again before a posted runnable executes, subscribers see the later fuel.
     */
    private void postPreferredFuelChangedEvent() {
        Runnable lPostPreferredFuelChangedRunnable = new Runnable() {
            @Override
            public void run() {
                BusProvider.sApplicationBus.post(new PreferredFuelChangedEvent(getFuel(mPreferedFuelKeyCache)));
            }
        };

        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(lPostPreferredFuelChangedRunnable);
        } else {
            lPostPreferredFuelChangedRunnable.run();
        }
    }

    /**
     * Compares keys with case-sensitive equals, unlike setPreferredFuel, and posts no event.
     */
    public void setPreviouslyPreferredFuel(Fuel pFuel) {
        if (getPreviousPreferredFuel().getKey().equals(pFuel.getKey())) return;

        mPreferences.setFuelPreviousPreferredFuelKey(pFuel.getKey());
    }

    public Fuel getPreviousPreferredFuel() {
        return getFuel(mPreferences.getFuelPreviousPreferredFuelKey());
    }

    public boolean isEControlReportingRestricted() {
        return mPreferences.getFuelEControlReportingRestricted();
    }

    /**
     * The preference and the cache are written before the event is posted, so subscribers that
     * call isEControlEnabled see the new value. The event is posted even when the value is
     * unchanged, which happens on every parseSettings call that carries settings.
     */
    public void setFuelEControlEnabled(boolean enabled) {
        mPreferences.setFuelEControlEnabled(enabled);
        mIsEcontrolEnabledCache = enabled;
        postEcontrolEnabledChanged();
    }

    /**
     * Posts inline when already on the main thread and hands the runnable to the main looper
     * otherwise. The event carries the cache value at run time.
     */
    private void postEcontrolEnabledChanged() {
        Runnable lPostEcontrolEnabledChangedRunnable = new Runnable() {
            @Override
            public void run() {
                BusProvider.sApplicationBus.post(new EcontrolEnabledChangedEvent(mIsEcontrolEnabledCache));
            }
        };

        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(lPostEcontrolEnabledChangedRunnable);
        } else {
            lPostEcontrolEnabledChangedRunnable.run();
        }
    }

    /**
     * A boxed Boolean, so null can mean not yet read. The first call reads preferences; later
     * calls use the cache, which setFuelEControlEnabled keeps current.
     */
    public boolean isEControlEnabled() {
        if (mIsEcontrolEnabledCache == null) {
            mIsEcontrolEnabledCache = mPreferences.getFuelEControlEnabled();
        }
        return mIsEcontrolEnabledCache;
    }

    public int getDataExpectedValidDuration() {
        return mPreferences.getFuelDataExpectedValidDuration();
    }

    public float getPriceReporterMinimumPrice() {
        return mPreferences.getFuelPriceReporterMinimumPrice();
    }

    public float getPriceReporterMaximumPrice() {
        return mPreferences.getFuelPriceReporterMaximumPrice();
    }

    /**
     * Returns a Unix time in seconds for the oldest acceptable price report. With a positive age
     * setting of 3 days it is now minus 3 × 86400 = 259200 seconds. With 0 or less it is the start
     * of today in local time.
     */
    public long getMinimumTimestampSetByUser() {
        int lDaysOfLastUpdate = mPreferences.getBenzinPriceReportAgeMinimum();

        if (lDaysOfLastUpdate <= 0) {
            Calendar currentDate = Calendar.getInstance();
            currentDate.setTime(new Date());

            // Seconds since local midnight are built from the hour, minute and second fields of
            // the default calendar.
            int thisHour = currentDate.get(Calendar.HOUR_OF_DAY) * 3600; //extractig hour and converting to secs
            int thisMinute = currentDate.get(Calendar.MINUTE) * 60; //extractig minute and converting to secs
            int thisSecond = currentDate.get(Calendar.SECOND); // extracting seconds

            // At 14:30:15 the three parts are 50400, 1800 and 15, so todaySecs is 52215;
            // subtracting that from the current second count lands on today's midnight.
            int todaySecs = thisHour + thisMinute + thisSecond; // combining the 3
            // Milliseconds are divided by 1000 so both operands are in seconds.
            return (new Date().getTime() / 1000) - todaySecs;
        } else
            return (new Date().getTime() / 1000) - (lDaysOfLastUpdate * 60 * 60 * 24);
    }
    // endregion

    // region Methods: general data store access & filter functions
    private List<Fuel> mEcontrolFuelsCache;

    /**
     * Null means not yet read from preferences; see isEControlEnabled.
     */
    private Boolean mIsEcontrolEnabledCache;

    /**
     * Cached preferred-fuel key, null until it is first read.
     */
    private String mPreferedFuelKeyCache = null;

    /**
     * These two locks guard only the assignment of the identifier-map fields. Both the lazy
     * getters and the update tasks' onPostExecute use them.
     */
    private final Object mFuelStationsIdentifierMapLockObject = new Object();
    private final Object mChargingStationsByIdentifierLockObject = new Object();
    /**
     * List view of the charging map's values. getChargingStations rebuilds it when it is null, and
     * each charging update replaces it.
     */
    private List<FuelStation> mChargingStationsCache;

    /**
     * Reloads the defaults when the list is null or empty, then returns a copy, so callers can
     * modify the result without touching mAllFuels.
     */
    public List<Fuel> getAllFuels() {
        if (mAllFuels == null || mAllFuels.size() < 1) {
            mAllFuels = loadFuels();
        }
        return new ArrayList<>(mAllFuels);
    }


    /**
     * Built once from getAllFuels and cached, and the cached list itself is returned. Every place
     * that replaces mAllFuels during an update, or drops caches, sets this cache to null so it is
     * rebuilt.
     */
    public List<Fuel> getEControlFuels() {
        if (mEcontrolFuelsCache == null) {
            List<Fuel> lTempFuels = new ArrayList<Fuel>();
            for (Fuel lTempFuel : getAllFuels()) {
                if (lTempFuel.isEControl()) lTempFuels.add(lTempFuel);
            }
            mEcontrolFuelsCache = lTempFuels;
        }
        return mEcontrolFuelsCache;
    }

    /**
     * Keys of the econtrol fuels, in fuel-list order.
     */
    public List<String> getEcontrolledFuelsIds() {
        List<String> econtrolledFuels = new ArrayList<String>();
        for (Fuel f : getEControlFuels()) {
            econtrolledFuels.add(f.getKey());
        }
        return econtrolledFuels;
    }

    /**
     * Fuels where isStrom is true are never included. For the rest: with econtrol off every fuel
     * is included; with it on and restricted only non-econtrol fuels are; with it on and
     * unrestricted every fuel is. For example, with diesel marked econtrol and the switch on and
     * restricted, diesel is left out.
     */
    public List<Fuel> getFuelsEnabledForPriceReporting() {
        List<Fuel> enabledFuels = new ArrayList<Fuel>();

        for (Fuel f : getAllFuels()) {
            if (f.isStrom()) continue;
            if (!isEControlEnabled()) {
                enabledFuels.add(f);
            } else if (isEControlReportingRestricted()) {
                if (!getEcontrolledFuelsIds().contains(f.getKey()))
                    enabledFuels.add(f);
            } else {
                enabledFuels.add(f);
            }
        }
        return enabledFuels;
    }

    /**
     * Linear search that ignores case and returns the first match. It returns null when nothing
     * matches, including for a null identifier, because equalsIgnoreCase(null) is false.
     */
    public Fuel getFuel(String pIdentifier) {
        Fuel fuel = null;
        for (Fuel f : getAllFuels()) {
            if (f.getKey().equalsIgnoreCase(pIdentifier)) {
                fuel = f; //should only bw one
                break;
            }
        }
        return fuel;
    }

    /**
     * Downloads one station and returns a fresh FuelStation built from it. If the cached petrol
     * map already holds that identifier, the entry is replaced so later lookups see the new data.
     * A station not yet in the map is handed back but not added.
     */
    public void fetchFuelStation(String pFuelStationIdentifier, final FuelStationCallback pCallback) {
        mMsgFuelService.fetchFuelStation(pFuelStationIdentifier, new Callback<FuelGsonResponse.FuelStationGsonResponse>() {
            @Override
            public void success(FuelGsonResponse.FuelStationGsonResponse pFuelStationGsonResponse, Response pResponse) {
                Log.d(this, "successful fuel station response");
                FuelStation lNewStation = FuelStation.createInstance(pFuelStationGsonResponse);
                // Passing true may load the map from storage on this callback's thread if it is
                // not in memory.
                HashMap<String, FuelStation> lIdentifierMap = getFuelStationIdentifierMap(true);
                if ((lIdentifierMap == null || lIdentifierMap.size() <= 0) || !lIdentifierMap.containsKey(lNewStation.getIdentifier())) {
                    //return new station instance
                } else {
                    //Replace and return single station
                    lIdentifierMap.remove(lNewStation.getIdentifier());
                    lIdentifierMap.put(lNewStation.getIdentifier(), lNewStation);
                }
                // The callback is optional, so both branches check it.
                if (pCallback != null) {
                    pCallback.onSuccess(lNewStation);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d(this, "FAILED fuel station response");
                if (pCallback != null) {
                    pCallback.onError(error);
                }
            }
        });
    }

    /**
     * Lazy getter that loads from storage when the field is null; the result can still be null
     * when nothing is stored. The next three getters follow the same rule.
     */
    public HashMap<Integer, String> getStationGroups() {
        if (mStationGroups == null) mStationGroups = loadStationGroups();
        return mStationGroups;
    }

    public HashMap<Integer, String> getServices() {
        if (mServiceTypes == null) mServiceTypes = loadServiceTypes();
        return mServiceTypes;
    }

    public HashMap<Integer, String> getOperationalModes() {
        if (mOperationModes == null) mOperationModes = loadOperationalModes();
        return mOperationModes;
    }

    public HashMap<Integer, String> getPlugTypes() {
        if (mPlugTypes == null) mPlugTypes = loadPlugTypes();
        return mPlugTypes;
    }

    private final Object mLoadPetrolStationsLockObject = new Object();
    /**
     * With pDataFromCacheAllowed false this only returns the current field, possibly null, and
     * never touches storage; the update tasks rely on that to persist only what is in memory. With
     * true, the outer lock lets one thread load at a time. The inner lock then sets the field only
     * if no update task assigned it meanwhile, so downloaded data is not overwritten by the stored
     * copy.
     */
    private HashMap<String, FuelStation> getFuelStationIdentifierMap(boolean pDataFromCacheAllowed) {
        if (pDataFromCacheAllowed) {
            HashMap<String, FuelStation> tempIdentifierMap = null;
            synchronized (mLoadPetrolStationsLockObject) {
                if (mFuelStationsIdentifierMap == null) {
                    tempIdentifierMap = loadPetrolStations();
                }
                synchronized (mFuelStationsIdentifierMapLockObject) {
                    if (mFuelStationsIdentifierMap == null) {
                        mFuelStationsIdentifierMap = tempIdentifierMap;
                    }
                }
            }
        }
        return mFuelStationsIdentifierMap;
    }

    /**
     * Copies the map values into a new list in HashMap iteration order, which is unspecified.
     */
    public List<FuelStation> getFuelStations() {
        HashMap<String, FuelStation> lIdentifierMap = getFuelStationIdentifierMap(true);
        return new ArrayList<FuelStation>(lIdentifierMap.values());
    }

    /**
     *
     * @param pIdentifier Station identifer
     * @return Fuelstation or null if not found
     */
    public FuelStation getFuelStationByIdentifier(String pIdentifier) {
        FuelStation lStation = null;
        HashMap<String, FuelStation> lIdentifierMap = getFuelStationIdentifierMap(true);
        if (lIdentifierMap != null) {
            lStation = lIdentifierMap.get(pIdentifier);
        }
        return lStation;
    }

    private final Object mLoadChargingStationsLockObject = new Object();
    /**
     * Same two-lock lazy load as getFuelStationIdentifierMap, applied to charging stations.
     */
    private HashMap<String, FuelStation> getChargingStationsIdentifierMap(boolean pDataFromCacheAllowed) {
        if (pDataFromCacheAllowed) {
            HashMap<String, FuelStation> tempIdentifierMap = null;
            synchronized (mLoadChargingStationsLockObject) {
                if (mChargingStationIdentifierMap == null) {
                    tempIdentifierMap = loadChargingStations();
                }
                synchronized (mChargingStationsByIdentifierLockObject) {
                    if (mChargingStationIdentifierMap == null) {
                        mChargingStationIdentifierMap = tempIdentifierMap;
                    }
                }
            }
        }
        return mChargingStationIdentifierMap;
    }

    /**
     *
     * @return List of fuelstations that are actually chargingstations
     */
    public List<FuelStation> getChargingStations() {
        // Builds the cached list once from the map values and returns the cached list itself.
        // Later map changes reach it only when an update task or freeMemory replaces or clears the
        // cache.
        if (mChargingStationsCache == null) {
            HashMap<String, FuelStation> lIdentifierMap = getChargingStationsIdentifierMap(true);

            if (lIdentifierMap != null) {
                mChargingStationsCache = new ArrayList<>(lIdentifierMap.values());
            }
        }
        return mChargingStationsCache;

    }

    public FuelChargingStation getChargingStationByIdentifier(String pIdentifier) {
        FuelChargingStation lStation = null;
        HashMap<String, FuelStation> lIdentifierMap = getChargingStationsIdentifierMap(true);
        if (lIdentifierMap != null) {
            // The cast relies on every entry being a FuelChargingStation, which
            // parseChargingStations ensures for the maps it builds.
            lStation = (FuelChargingStation) lIdentifierMap.get(pIdentifier);
        }
        return lStation;
    }
    /**
     *
     * @return List of fuelstations for the active fuel and active filter setting
     */
    public List<FuelStation> getFilteredStationsWithPreferredFuel() {
        // Takes the charging path when the preferred fuel reports isStrom and the charging filter
        // has something applied. It takes the petrol path when the fuel does not report isStrom
        // and the fuel filter is active. Otherwise it returns the unfiltered list for the
        // preferred fuel.
        if (getPreferredFuel().isStrom() && isChargingStationFilterActive()) {
            return chargingStationsForFilter(mChargingStationFilter);
        } else if (!getPreferredFuel().isStrom() && isFuelStationFilterActive()) {
            return petrolStationsForFilter(mFuelStationFilter);
        }
        return getStationsWithPreferredFuel();
    }

    /**
     * For a fuel that does not report isStrom, keeps stations whose available fuel-type ids
     * contain the preferred key. List.contains compares exactly here, unlike the case-insensitive
     * getFuel.
     */
    public List<FuelStation> getStationsWithPreferredFuel() {
        if (getPreferredFuel().isStrom()) {
            return getChargingStations();
        } else {
            List<FuelStation> lFuelStations = new ArrayList<FuelStation>();
            String lFuel = getPreferredFuel().getKey();
            for (FuelStation lFuelStation : getFuelStations()) {
                if (lFuelStation.getAvailableFuelTypesIds().contains(lFuel))
                    lFuelStations.add(lFuelStation);

            }
            return lFuelStations;
        }
    }

    /**
     * Reads the field directly, so it returns null until something has loaded the table. Unlike
     * the two methods below, there is no fallback entry.
     */
    public String nameForServiceType(Integer pIdentifier) {
        if (mServiceTypes != null && mServiceTypes.size() > 0) {
            return mServiceTypes.get(pIdentifier);
        }
        return null;
    }

    /**
     * Unknown ids fall back to the title stored under id 0. With {0: A, 1: B}, id 1 gives B and id
     * 7 gives A; without a 0 entry, id 7 gives null.
     */
    public String nameForOperationalMode(Integer pIdentifier) {
        if (mOperationModes != null && mOperationModes.size() > 0) {
            String lCurrent = mOperationModes.get(pIdentifier);
            return lCurrent == null ? mOperationModes.get(0) : lCurrent;
        }
        return null;
    }

    /**
     * Same id-0 fallback as nameForOperationalMode.
     */
    public String nameForPlugType(Integer pIdentifier) {
        if (mPlugTypes != null && mPlugTypes.size() > 0) {
            String lCurrent = mPlugTypes.get(pIdentifier);
            return lCurrent == null ? mPlugTypes.get(0) : lCurrent;
        }
        return null;
    }
    // endregion

    // region Methods: update stations & persistence

    /**
     * Updates all stations together with their prices
     *
     * @param pCallback interface callback that handles success / error states
     */
    public void updateStations(ContentModifiedCallback pCallback) {
        // Downloads all stations, settings, fuels and lookup tables. The answer is either a full
        // set or, when head.type is update, a delta merged into the cached maps. The petrol task,
        // the charging task and the persist task then run strictly in that order.
        String lETag = null;
        // An ETag is sent only when station data and a last-update date exist; otherwise the
        // stored ETag is cleared so the server returns a full set. Loading an empty map from
        // storage already clears the last-update date, so an empty cache also drops the ETag.
        if (getFuelStationIdentifierMap(true) == null || mPreferences.getFuelLastUpdate() == null) {
            mPreferences.setFuelETag(null);
        } else {
            lETag = mPreferences.getFuelETag();
        }

        final HashMap<String, String> params = new HashMap<>();

        // Start time for the timing event, which is sent once persisting completes.
        final Date startUpdateTS = new Date();
        mMsgFuelService.updateStations(lETag, params, new Callback<FuelGsonResponse>() {

            /**
             * Pars the response and persist it to the storage
             */
            @Override
            public void success(final FuelGsonResponse fuelGsonResponse, final Response pHttpResponse) {

                // A 200 answer with an empty body is routed through failure as an unexpected
                // error, so the caller sees one failure path.
                if (fuelGsonResponse == null) {
                    failure(RetrofitError.unexpectedError(pHttpResponse.getUrl(), new Exception("Unexpected content for http-status code 200.")));
                    return;
                }

                // A head status other than ok ends the update with failure(null) and changes
                // nothing.
                if (!fuelGsonResponse.head.status.equals("ok")) {
                    if (pCallback != null) {
                        pCallback.failure(null);
                    }
                    return;
                }

                final FuelGsonResponse.Head head = fuelGsonResponse.head;
                final List<FuelGsonResponse.FuelStationGsonResponse> petrolStations = fuelGsonResponse.stations;
                final List<FuelGsonResponse.FuelStationGsonResponse> petrolStationsDelete = fuelGsonResponse.stations_delete;
                final List<FuelGsonResponse.ChargingStationGsonResponse> chargingStations = fuelGsonResponse.chargingstations;
                final List<FuelGsonResponse.ChargingStationGsonResponse> chargingStationsDelete = fuelGsonResponse.chargingstations_delete;
                final FuelGsonResponse.FuelList fuelProperties = fuelGsonResponse.fuel_properties;
                final FuelGsonResponse.Settings settings = fuelGsonResponse.settings;
                final long tmpServerTimestamp = head.timestamp;
                // Settings, fuels and lookup tables are applied at once on this thread; only the
                // station maps go through background tasks.
                parseSettings(settings);
                mAllFuels = parseFuels(fuelProperties);
                // Reset because mAllFuels was just replaced.
                mEcontrolFuelsCache = null;
                mServiceTypes = parseServiceTypes(fuelGsonResponse.service_types);
                mStationGroups = parseStationGroups(fuelGsonResponse.station_groups);
                mOperationModes = parseOperationModes(fuelGsonResponse.operation_modes);
                mPlugTypes = parsePlugTypes(fuelGsonResponse.plug_types);

                // Created here but started only from the charging task's onPostExecute, so it
                // persists both station maps after they have been swapped in.
                final AsyncTask<Void, Integer, Boolean> persistDataTask = new AsyncTask<Void, Integer, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        boolean lPersistedPetrolStations = false;
                        // false means the map in memory is persisted without loading stored data;
                        // a null map counts as not persisted.
                        HashMap<String, FuelStation> lIdentifierMap = getFuelStationIdentifierMap(false);
                        if (lIdentifierMap != null)
                            lPersistedPetrolStations = persistPetrolStations(new ArrayList<>(lIdentifierMap.values()));
                        // Writes the charging list, the fuels and the four tables. Only the
                        // station and fuel results decide success; the table writes do not.
                        boolean lPersistedChargingStations = persistChargingStations(mChargingStationsCache);
                        boolean lPeristedFuels = persistFuels(mAllFuels);
                        persistServiceTypes(mServiceTypes);
                        persistStationGroups(mStationGroups);
                        persistOperationalModes(mOperationModes);
                        persistPlugTypes(mPlugTypes);
                        return (lPersistedPetrolStations && lPersistedChargingStations && lPeristedFuels);
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        // On success the server timestamp, both last-update dates and the answer's
                        // Etag header are stored, so the next request can be conditional. On
                        // failure they are cleared, so the next request fetches a full set.
                        if (result) {
                            mPreferences.setFuelServerTimestamp(tmpServerTimestamp);
                            mPreferences.setFuelLastUpdate(new Date());
                            mPreferences.setFuelPricesLastUpdateTimestamp(new Date());
                            final String etag = Utils.getHeader(pHttpResponse.getHeaders(), "Etag");
                            mPreferences.setFuelETag(etag);
                        } else {
                            mPreferences.setFuelLastUpdate(null);
                            mPreferences.setFuelPricesLastUpdateTimestamp(null);
                            mPreferences.setFuelServerTimestamp(0L);
                        }

                        // Elapsed milliseconds from the request start to the end of persisting,
                        // sent as a timing event. The int cast holds durations up to about 24
                        // days.
                        int lDauer = (int) (new Date().getTime() - startUpdateTS.getTime());
                        mAnalyticsHelper.trackTimingWithCategory(mContext.getString(R.string.dauer_der_datenaktualisierung_tanken_category),
                                lDauer,
                                mContext.getString(R.string.dauer_der_datenaktualisierung_tanken_action),
                                null);

                        if (pCallback != null) {
                            pCallback.success(true);
                        }
                    }
                };

                // Runs second, started through execute once the petrol task has installed its map.
                AsyncTask<List<FuelGsonResponse.ChargingStationGsonResponse>, Integer, HashMap<String, FuelStation>>
                        lUpdateChargingStationsTask = new AsyncTask<List<FuelGsonResponse.ChargingStationGsonResponse>, Integer, HashMap<String, FuelStation>>() {
                    @Override
                    protected final HashMap<String, FuelStation> doInBackground(List<FuelGsonResponse.ChargingStationGsonResponse>... params) {
                        HashMap<String, FuelStation> lIdentifierMap = parseChargingStations(params[0]);
                        // For a delta, the parsed stations are laid over the existing set. If the
                        // in-memory list is empty, the stored set is loaded instead and no
                        // deletions are applied. Otherwise price caches are invalidated, the
                        // current map is copied and deleted ids are removed. Example: current {a,
                        // b}, delta {b'} and deleted {a} give {b'}.
                        if (head.type.equals("update")) {
                            HashMap<String, FuelStation> lUpdatedStations = lIdentifierMap;
                            if (mChargingStationsCache == null || mChargingStationsCache.size() <= 0) {
                                lIdentifierMap = loadChargingStations();
                            } else {
                                for (FuelStation lStation : mChargingStationsCache) {
                                    lStation.invalidatePriceCache();
                                }
                                lIdentifierMap = new HashMap<String, FuelStation>(mChargingStationIdentifierMap);
                                for (FuelGsonResponse.ChargingStationGsonResponse lDeletedStation : chargingStationsDelete) {
                                    lIdentifierMap.remove(lDeletedStation.id);
                                }
                            }
                            // putAll adds new stations and replaces changed ones that share an
                            // identifier.
                            lIdentifierMap.putAll(lUpdatedStations);
                        }
                        return lIdentifierMap;
                    }

                    @Override
                    protected void onPostExecute(HashMap<String, FuelStation> result) {
                        super.onPostExecute(result);
                        // Swapped in on the main thread under the same lock the lazy getter uses.
                        // The list cache is then rebuilt from the new map.
                        synchronized (mChargingStationsByIdentifierLockObject) {
                            mChargingStationIdentifierMap = result;
                        }

                        List<FuelStation> lTempList = new ArrayList<FuelStation>();
                        for (FuelStation fs : result.values()) lTempList.add(fs);
                        mChargingStationsCache = lTempList;

                        // Persisting starts only after both maps are in place.
                        persistDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                };

                // Runs first on the thread pool and starts the charging task from its
                // onPostExecute.
                final AsyncTask<List<FuelGsonResponse.FuelStationGsonResponse>, Integer, HashMap<String, FuelStation>>
                        lUpdatePetrolStationsTask = new AsyncTask<List<FuelGsonResponse.FuelStationGsonResponse>, Integer, HashMap<String, FuelStation>>() {

                    @Override
                    protected final HashMap<String, FuelStation> doInBackground(List<FuelGsonResponse.FuelStationGsonResponse>... params) {
                        // A full answer replaces the petrol map with exactly the parsed stations.
                        HashMap<String, FuelStation> lIdentifierMap = parsePatrolStations(params[0]);

                        if (head.type.equals("update")) {
                            HashMap<String, FuelStation> lUpdatedStations = lIdentifierMap;
                            // If nothing is in memory, the map is loaded from storage through the
                            // lazy getter and copied, and no deletions are applied. Otherwise
                            // prices on the current stations are invalidated, and the map is
                            // copied so the live one is not edited in the background. Deleted ids
                            // are then removed. In both cases putAll overlays the delta
                            // afterwards.
                            if (getFuelStationIdentifierMap(false) == null || getFuelStationIdentifierMap(false).size() <= 0) {
                                lIdentifierMap = new HashMap<String, FuelStation>(getFuelStationIdentifierMap(true));
                            } else {
                                for (FuelStation lStation : getFuelStationIdentifierMap(true).values()) {
                                    lStation.invalidatePriceCache();
                                }
                                lIdentifierMap = new HashMap<String, FuelStation>(getFuelStationIdentifierMap(true));
                                for (FuelGsonResponse.FuelStationGsonResponse lDeletedStation : petrolStationsDelete) {
                                    lIdentifierMap.remove(lDeletedStation.id);
                                }
                            }
                            lIdentifierMap.putAll(lUpdatedStations);
                        }
                        return lIdentifierMap;
                    }

                    @Override
                    protected void onPostExecute(HashMap<String, FuelStation> identifierMap) {
                        super.onPostExecute(identifierMap);
                        // Assigned under the inner lock, so a concurrent lazy load sees the field
                        // set and keeps this map.
                        synchronized (mFuelStationsIdentifierMapLockObject) {
                            mFuelStationsIdentifierMap = identifierMap;
                        }
                        lUpdateChargingStationsTask.execute(chargingStations);
                    }
                };
                // The station list is passed as the task parameter, and the chain continues from
                // its onPostExecute.
                lUpdatePetrolStationsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, petrolStations);
            }

            @Override
            public void failure(RetrofitError error) {
                // A not-modified answer arrives here as an error. The data is current, so the
                // last-update dates are refreshed and the caller gets success(false). Any other
                // error is passed on unchanged.
                if (TalvenexError.hasStatusContentNotModified(error)) {
                    mPreferences.setFuelLastUpdate(new Date());
                    mPreferences.setFuelPricesLastUpdateTimestamp(new Date());
                    if (pCallback != null) {
                        pCallback.success(false);
                    }
                } else {
                    if (pCallback != null) {
                        pCallback.failure(error);
                    }
                }
            }
        });
    }

    /**
     * Refreshes prices only, asking for meta so settings and fuel properties come along. Prices
     * are applied to the in-memory stations right away, and stations and fuels are then persisted
     * in the background.
     */
    public void updateFuelStationPrices(final ContentModifiedCallback pCallback) {

        String lETag = null;
        // Without a price timestamp no ETag is sent and the stored one is cleared.
        if (mPreferences.getFuelPricesLastUpdateTimestamp() == null) {
            mPreferences.setFuelPricesETag(null);
        } else {
            lETag = mPreferences.getFuelPricesEtag();
        }

        mMsgFuelService.updateFuelStationPrices(lETag, true, new Callback<FuelPricesGsonResponse>() {
            @Override
            public void success(final FuelPricesGsonResponse pricesGsonResponse, Response httpresponse) {
                // The timestamp and Etag are saved as soon as a body arrives, before persisting;
                // the persist step later sets the timestamp again or clears it.
                if (pricesGsonResponse != null) {
                    mPreferences.setFuelPricesLastUpdateTimestamp(new Date());
                    final String etag = Utils.getHeader(httpresponse.getHeaders(), "Etag");
                    mPreferences.setFuelPricesETag(etag);

                    // Meta is optional; without it the settings and the fuel list stay as they
                    // are.
                    if (pricesGsonResponse.meta != null) {
                        final FuelGsonResponse.FuelList fuelProperties = pricesGsonResponse.meta.fuel_properties;
                        final FuelGsonResponse.Settings settings = pricesGsonResponse.meta.settings;
                        parseSettings(settings);
                        mAllFuels = parseFuels(fuelProperties);
                        mEcontrolFuelsCache = null;
                    }

                    // Runs on the callback's thread and may load the petrol map from storage
                    // through getFuelStations.
                    updateStationsWithNewPriceData(pricesGsonResponse.prices);
                    new AsyncTask<Void, Integer, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... params) {
                            // Only the in-memory map is persisted; with none loaded, the result is
                            // false.
                            boolean lPersistedPetrolStations = false;
                            HashMap<String, FuelStation> lIdentifierMap = getFuelStationIdentifierMap(false);

                            if (lIdentifierMap != null)
                                lPersistedPetrolStations = persistPetrolStations(new ArrayList<>(lIdentifierMap.values()));

                            boolean lPeristedFuels = persistFuels(mAllFuels);
                            return (lPeristedFuels && lPersistedPetrolStations);
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            super.onPostExecute(result);
                            if (result) {
                                mPreferences.setFuelPricesLastUpdateTimestamp(new Date());
                                if (pCallback != null) {
                                    pCallback.success(true);
                                }
                            } else {
                                // A failed write clears the last-update dates and the server
                                // timestamp, so the next updateStations sends no ETag.
                                mPreferences.setFuelLastUpdate(null);
                                mPreferences.setFuelPricesLastUpdateTimestamp(null);
                                mPreferences.setFuelServerTimestamp(0L);
                                if (pCallback != null) {
                                    pCallback.success(false);
                                }
                            }

                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    // An answer without a body reports success(false) and leaves stored data
                    // untouched.
                    if (pCallback != null) {
                        pCallback.success(false);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On not modified, only the general last-update date is refreshed, not the price
                // timestamp, and the caller gets success(false).
                if (TalvenexError.hasStatusContentNotModified(error)) {
                    mPreferences.setFuelLastUpdate(new Date());
                    if (pCallback != null) {
                        pCallback.success(false);
                    }
                } else {
                    if (pCallback != null) {
                        pCallback.failure(error);
                    }
                }
            }
        });
    }

    /**
     * Does nothing for a null or empty price map. Otherwise every petrol station first loses its
     * prices and then takes the entry under its identifier, so a station absent from the answer is
     * left without prices.
     */
    private void updateStationsWithNewPriceData(final HashMap<String, FuelPricesGsonResponse.PricesGsonResponse> prices) {
        if (prices != null && prices.size() > 0) {
            List<FuelStation> lStations = getFuelStations();
            if (lStations != null) {
                for (FuelStation lStation : lStations) {
                    lStation.deleteStationPrices();

                    FuelPricesGsonResponse.PricesGsonResponse lPrices = prices.get(lStation.getIdentifier());
                    if (lPrices != null)
                        lStation.updatePrices(lPrices);
                }
            }
        }
    }

    /**
     * A null block leaves all settings untouched. The econtrol switch goes through
     * setFuelEControlEnabled, so every settings block posts an EcontrolEnabledChangedEvent.
     */
    private void parseSettings(FuelGsonResponse.Settings pSettings) {
        if (pSettings != null) {
            setFuelEControlEnabled(pSettings.econtrol_switch);
            mPreferences.setFuelEControlReportingRestricted(pSettings.econtrol_reporting_restriction);
            mPreferences.setFuelDataExpectedValidDuration(pSettings.econtrol_import_frequency);
            mPreferences.setFuelPriceReporterMinimumPrice(pSettings.spritjson_price_min);
            mPreferences.setFuelPriceReporterMaximumPrice(pSettings.spritjson_price_max);
        }
    }

    /**
     * Null gives an empty list. Entries for which Fuel.createInstance returns null are dropped,
     * and the rest are sorted ascending by getOrder. Collections.sort is stable, so fuels with
     * equal orders keep the map's iteration order, which a HashMap does not fix.
     */
    private List<Fuel> parseFuels(HashMap<String, FuelGsonResponse.FuelProperty> pFuelProperties) {
        if (pFuelProperties == null) {
            return new ArrayList<>();
        } else {
            List<Fuel> lFuels = new ArrayList<>();
            Set<Map.Entry<String, FuelGsonResponse.FuelProperty>> lEntries = pFuelProperties.entrySet();
            for (Map.Entry<String, FuelGsonResponse.FuelProperty> entry : lEntries) {
                Fuel lNewFuel = Fuel.createInstance(entry.getKey(), entry.getValue());
                if (lNewFuel != null) lFuels.add(lNewFuel);
            }
            // Compares boxed orders with Integer.compareTo, which avoids the overflow that
            // subtracting extreme values could cause.
            class OrderComparator implements Comparator<Fuel> {
                @Override
                public int compare(Fuel o1, Fuel o2) {
                    Integer a = new Integer(o1.getOrder());
                    Integer b = new Integer(o2.getOrder());
                    return a.compareTo(b);
                }
            }
            OrderComparator lComparator = new OrderComparator();
            Collections.sort(lFuels, lComparator);

            return lFuels;
        }
    }

    /**
     * Entries without a title are skipped, and a later entry with an id already seen overwrites
     * the earlier one.
     */
    private HashMap<Integer, String> parseServiceTypes(List<FuelGsonResponse.ServiceType> pServices) {

        HashMap<Integer, String> lNewServiceTypes = new HashMap<>();
        for (FuelGsonResponse.ServiceType lServiceType : pServices) {
            if (lServiceType.title != null) lNewServiceTypes.put(lServiceType.id, lServiceType.title);
        }
        return lNewServiceTypes;
    }

    /**
     * Same title rule as parseServiceTypes.
     */
    private HashMap<Integer, String> parseStationGroups(List<FuelGsonResponse.StationGroup> pGroups) {
        HashMap<Integer, String> lNewStationGroups = new HashMap<>();
        for (FuelGsonResponse.StationGroup lStationGroup : pGroups) {
            if (lStationGroup.title != null) lNewStationGroups.put(lStationGroup.id, lStationGroup.title);
        }
        return lNewStationGroups;
    }

    /**
     * Same title rule as parseServiceTypes.
     */
    private HashMap<Integer, String> parseOperationModes(List<FuelGsonResponse.OperationMode> pModes) {
        HashMap<Integer, String> lNewOperationModes = new HashMap<>();
        for (FuelGsonResponse.OperationMode lOperationMode : pModes) {
            if (lOperationMode.title != null) lNewOperationModes.put(lOperationMode.id, lOperationMode.title);
        }
        return lNewOperationModes;
    }

    /**
     * Stricter than the other table parsers: a null or empty list gives an empty map, and each
     * entry needs a non-null id and a non-empty title.
     */
    private HashMap<Integer, String> parsePlugTypes(List<FuelGsonResponse.PlugType> pTypes) {
        HashMap<Integer, String> lNewPlugTypes = new HashMap<>();
        if (pTypes != null && pTypes.size() > 0) {
            for (FuelGsonResponse.PlugType lPlugType : pTypes) {
                if (lPlugType.id != null && lPlugType.title != null && !lPlugType.title.isEmpty())
                    lNewPlugTypes.put(lPlugType.id, lPlugType.title);
            }
        }
        return lNewPlugTypes;
    }

    /**
     * Keyed by station identifier, so a duplicate identifier keeps the last station. Stations
     * rejected by FuelStation.createInstance with null are dropped. Null or empty input returns an
     * empty map, never null.
     */
    private HashMap<String, FuelStation> parsePatrolStations(List<FuelGsonResponse.FuelStationGsonResponse> pFuelStations) {
        if (pFuelStations == null || pFuelStations.size() <= 0) return new HashMap<>();
        HashMap<String, FuelStation> lNewStationsMap = new HashMap<>();
        for (FuelGsonResponse.FuelStationGsonResponse lPetrolStation : pFuelStations) {
            FuelStation lNewStation = FuelStation.createInstance(lPetrolStation);
            if (lNewStation != null) {
                lNewStationsMap.put(lNewStation.getIdentifier(), lNewStation);
            }
        }
        return lNewStationsMap;
    }

    /**
     * Same shape as parsePatrolStations but builds FuelChargingStation entries, which
     * getChargingStationByIdentifier relies on when it casts.
     */
    private HashMap<String, FuelStation> parseChargingStations(List<FuelGsonResponse.ChargingStationGsonResponse> pFuelStations) {
        if (pFuelStations == null || pFuelStations.size() <= 0) return new HashMap<>();
        HashMap<String, FuelStation> lNewStationsMap = new HashMap<>();
        for (FuelGsonResponse.ChargingStationGsonResponse lChargingStation : pFuelStations) {
            FuelChargingStation lNewStation = FuelChargingStation.createInstance(lChargingStation);
            lNewStationsMap.put(lNewStation.getIdentifier(), lNewStation);
        }
        return lNewStationsMap;
    }
    // endregion

    // region Methods: Filtering
    public void getFilteredPetrolStations(final FuelStationFilter pFilter, final FilterPetrolStationsCallback pCallback) {
        // Only one petrol filter runs at a time. The previous task is cancelled with interruption,
        // and a cancelled AsyncTask calls onCancelled instead of onPostExecute, so its callback
        // never fires.
        if (mFuelFilterTask != null) {
            mFuelFilterTask.cancel(true);
        }

        // Filtering runs on the thread pool. The callback is invoked on the main thread in
        // onPostExecute, and the handle is cleared afterwards.
        mFuelFilterTask = new AsyncTask<FuelStationFilter, Void, List<FuelStation>>() {
            @Override
            protected List<FuelStation> doInBackground(FuelStationFilter... params) {
                return petrolStationsForFilter(params[0]);
            }

            @Override
            protected void onPostExecute(List<FuelStation> fuelStations) {
                super.onPostExecute(fuelStations);
                if (pCallback != null) pCallback.onFilterComplete(fuelStations);
                mFuelFilterTask = null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pFilter);
    }

    /**
     * Synchronous variant that uses the current filter, so mFuelStationFilter must be non-null.
     */
    public List<FuelStation> getFilteredPetrolStations() {

        return petrolStationsForFilter(mFuelStationFilter);
    }

    public List<FuelStation> petrolStationsForFilter(FuelStationFilter pFilter) {

        // A preferred fuel that reports isStrom gives an empty list. Otherwise the stations
        // carrying the preferred fuel pass through up to four stages, each applied only when its
        // identifier set is non-empty: station group, operation mode, services and working hours.
        if (getPreferredFuel().isStrom()) return new ArrayList<>();

        // Each stage below builds a new list and assigns it, so earlier lists are never modified.
        List<FuelStation> lFuelStations = getStationsWithPreferredFuel();

        //FILTER 1. filter by station group identifier

        if (pFilter.getStationGroupsIdentifiers() != null && pFilter.getStationGroupsIdentifiers().size() > 0) {
            List<FuelStation> lStationsA = new ArrayList<FuelStation>();
            // The group and operation-mode stages are any-of matches: a station passes when its
            // single identifier is in the selected set.
            for (FuelStation lFuelStation : lFuelStations) {
                if (pFilter.getStationGroupsIdentifiers().contains(lFuelStation.getStationGroupIdentifier()))
                    lStationsA.add(lFuelStation);
            }
            lFuelStations = lStationsA;
        }

        //FILTER 2. filter by operation mode
        if (pFilter.getOperationModesIdentifiers() != null && pFilter.getOperationModesIdentifiers().size() > 0) {
            List<FuelStation> lStationsB = new ArrayList<FuelStation>();
            for (FuelStation lFuelStation : lFuelStations) {
                if (pFilter.getOperationModesIdentifiers().contains(lFuelStation.getOperationModeIdentifier()))
                    lStationsB.add(lFuelStation);

            }
            lFuelStations = lStationsB;
        }

        //FILTER 3. filter by service - a station has to offer all selected services
        if (pFilter.getServicesIdentifiers() != null && pFilter.getServicesIdentifiers().size() > 0) {
            List<FuelStation> lStationsC = new ArrayList<FuelStation>();
            for (FuelStation lFuelStation : lFuelStations) {
                // Services are all-of: a station offering {1, 2, 3} passes a selection of {1, 3},
                // while one offering only {1} fails.
                if (lFuelStation.getServiceTypes().containsAll(pFilter.getServicesIdentifiers())) {
                    lStationsC.add(lFuelStation);
                }
            }
            lFuelStations = lStationsC;
        }

        //FILTER 4. filter by working hours
        if (pFilter.getWorkingHoursIdentifiers() != null && pFilter.getWorkingHoursIdentifiers().size() > 0) {
            // The 24-hour choice is checked first and wins if both working-hour choices are
            // selected; either branch returns directly. A set with neither identifier leaves the
            // list unchanged.
            if (pFilter.getWorkingHoursIdentifiers().contains(FiltersStationFragmentView.sTwentyFourHoursOpenedIdentifier)) {
                // open at the start and at the end of today
                List<FuelStation> lStationsD = new ArrayList<FuelStation>();
                // A station counts as open around the clock when it has opening hours and is open
                // both at the start and at the end of today, as DateTimeHelper computes them.
                Date lMidnight = DateTimeHelper.startOfToday();
                Date lBeforeMidnight = DateTimeHelper.endOfToday();
                for (FuelStation lFuelStation : lFuelStations) {

                    if (lFuelStation.getOpeningHours().hasOpeningHours() && (lFuelStation.getOpeningHours().isOpenAtDate(lMidnight) && lFuelStation.getOpeningHours().isOpenAtDate(lBeforeMidnight))) {
                        if (!lStationsD.contains(lFuelStation)) lStationsD.add(lFuelStation);
                    }
                }
                return FuelFiltersHelper.intersection(lFuelStations, lStationsD);
            } else if (pFilter.getWorkingHoursIdentifiers().contains(FiltersStationFragmentView.sNowAndNextHourIdentifier)) {
                // open now or within the next hour
                Date lNow = new Date();
                // Only two instants are tested, now and the same clock time one hour later. A
                // station that opens inside that hour but has closed again by its end does not
                // pass.
                Date lInOneHour = new Date();
                lInOneHour.setTime(System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS);
                List<FuelStation> lStationsE = new ArrayList<FuelStation>();
                for (FuelStation lFuelStation : lFuelStations) {
                    if (lFuelStation.getOpeningHours().hasOpeningHours()) {
                        if (lFuelStation.getOpeningHours().isOpenAtDate(lNow)) {
                            if (!lStationsE.contains(lFuelStation)) lStationsE.add(lFuelStation);
                        } else if (lFuelStation.getOpeningHours().isOpenAtDate(lInOneHour)) {
                            if (!lStationsE.contains(lFuelStation)) lStationsE.add(lFuelStation);
                        }
                    }
                }
                return FuelFiltersHelper.intersection(lFuelStations, lStationsE);
            }
        }
        return lFuelStations;
    }

    /**
     * Never returns null: it creates and keeps an empty filter when none exists, without
     * persisting it.
     */
    public FuelStationFilter getFuelStationFilter() {
        if (mFuelStationFilter == null) {
            mFuelStationFilter = FuelStationFilter.createInstance();
        }
        return mFuelStationFilter;
    }

    /**
     * Null is ignored. The filter is stored only when it asks to persist over an app restart;
     * otherwise any stored copy is deleted, so the next start begins without it.
     */
    public void setFuelStationFilter(FuelStationFilter pFilter) {
        if (pFilter == null) return;
        mFuelStationFilter = pFilter;
        if (mFuelStationFilter.getPersistOverAppRestart()) {
            persistFuelStationFilter(mFuelStationFilter);
        } else {
            mDataPersistanceHelper.clearData(sFuelFiltersPersistanceKey);
        }
    }

    /**
     * False when no filter object exists; otherwise anyFiltersApplied decides.
     */
    public boolean isFuelStationFilterActive() {
        if (mFuelStationFilter == null) return false;
        return mFuelStationFilter.anyFiltersApplied();
    }

    /**
     * Resets the object itself before dropping it, so any caller still holding that instance sees
     * it reset. The field must be non-null here.
     */
    public void clearAllFuelStationFilters() {
        mFuelStationFilter.reset();
        mFuelStationFilter = null;
        mDataPersistanceHelper.clearData(sFuelFiltersPersistanceKey);
    }

    /**
     * Same cancel-then-run pattern as the petrol version, with its own task handle.
     */
    public void getFilteredChargingStations(final ChargingStationFilter pFilter, final FilterChargingStationsCallback pCallback) {
        if (mChargingStationFilterTask != null) {
            mChargingStationFilterTask.cancel(true);
        }

        mChargingStationFilterTask = new AsyncTask<ChargingStationFilter, Void, List<FuelStation>>() {
            @Override
            protected List<FuelStation> doInBackground(ChargingStationFilter... params) {
                return chargingStationsForFilter(params[0]);
            }

            @Override
            protected void onPostExecute(List<FuelStation> fuelStations) {
                super.onPostExecute(fuelStations);
                if (pCallback != null) pCallback.onFilterComplete(fuelStations);
                mChargingStationFilterTask = null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pFilter);
    }

    public List<FuelStation> getFilteredChargingStations() {
        return chargingStationsForFilter(mChargingStationFilter);
    }

    /**
     * Plug types are the only criterion. A station passes when at least one of its plugs has a
     * selected type, and the break keeps it from being added twice. Entries that are not
     * FuelChargingStation never pass, and without a selection the cached list itself is returned.
     */
    public List<FuelStation> chargingStationsForFilter(ChargingStationFilter pFilter) {
        List<FuelStation> lStations = getChargingStations();

        if (pFilter.getPlugTypeIdentifiers() != null && pFilter.getPlugTypeIdentifiers().size() > 0) {
            List<FuelStation> lFilteredStations = new ArrayList<FuelStation>();
            for (FuelStation lStation : lStations) {
                if (lStation instanceof FuelChargingStation) {
                    for (FuelPlug lPlug : ((FuelChargingStation) lStation).getPlugs()) {
                        if (pFilter.getPlugTypeIdentifiers().contains(lPlug.getType())) {
                            lFilteredStations.add(lStation);
                            break;
                        }
                    }
                }
            }
            return lFilteredStations;
        }
        return lStations;
    }

    /**
     * Same lazy, unpersisted creation as getFuelStationFilter.
     */
    public ChargingStationFilter getChargingStationFilter() {
        if (mChargingStationFilter == null) {
            mChargingStationFilter = ChargingStationFilter.createInstance();
        }
        return mChargingStationFilter;
    }

    /**
     * Same persist-or-delete rule as setFuelStationFilter, under the charging filter key.
     */
    public void setChargingStationFilter(ChargingStationFilter pFilter) {
        if (pFilter == null) return;
        mChargingStationFilter = pFilter;
        if (mChargingStationFilter.getPersistOverAppRestart()) {
            persistChargingStationFilter(mChargingStationFilter);
        } else {
            mDataPersistanceHelper.clearData(sFuelChargingStationFiltersPersistanceKey);
        }
    }

    /**
     * Same as clearAllFuelStationFilters, so the field must be non-null here.
     */
    public void clearAllChargingStationFilters() {
        mChargingStationFilter.reset();
        mChargingStationFilter = null;
        mDataPersistanceHelper.clearData(sFuelChargingStationFiltersPersistanceKey);
    }

    public boolean isChargingStationFilterActive() {
        if (mChargingStationFilter == null) return false;
        return mChargingStationFilter.anyFiltersApplied();
    }

    // endregion

    // region Methods: Persistence handling
    private boolean persistPetrolStations(List<FuelStation> pFuelStations) {
        // Null input reports false, which the update tasks count as a failed persist. Each
        // station's persistable data is cast back to the response type that the loader parses.
        if (pFuelStations == null) return false;
        List<FuelGsonResponse.FuelStationGsonResponse> lData = new ArrayList();
        for (FuelStation lStation : pFuelStations) {
            lData.add((FuelGsonResponse.FuelStationGsonResponse) lStation.getPersistableData());
        }
        return mDataPersistanceHelper.persistData(lData, sFuelPetrolStationsPersistanceKey, false);
    }

    /**
     * Empty or missing stored data also clears the last-update date and the server timestamp. The
     * next updateStations then drops its ETag and requests a full set. An empty map is returned,
     * never null.
     */
    private HashMap<String, FuelStation> loadPetrolStations() {
        Log.d(this, "loadPetrolStations, accessed from thread: " + Thread.currentThread().getName());
        HashMap<String, FuelStation> lData = parsePatrolStations((List) mDataPersistanceHelper.loadData(sFuelPetrolStationsPersistanceKey, false, new TypeToken<List<FuelGsonResponse.FuelStationGsonResponse>>() {}.getType()));
        if (lData.size() > 0) {
            return lData;
        }
        mPreferences.setFuelLastUpdate(null);
        mPreferences.setFuelServerTimestamp(0L);
        return new HashMap<>();
    }

    private boolean persistChargingStations(List<FuelStation> pStations) {
        // Same rules as persistPetrolStations, under the charging key.
        if (pStations == null) return false;
        List<FuelGsonResponse.ChargingStationGsonResponse> lData = new ArrayList();
        for (FuelStation lStation : pStations) {
            lData.add((FuelGsonResponse.ChargingStationGsonResponse) lStation.getPersistableData());
        }
        return mDataPersistanceHelper.persistData(lData, sFuelChargingStationsPersistanceKey, false);
    }

    private HashMap<String, FuelStation> loadChargingStations() {
        // Same fallback as loadPetrolStations: no stored charging stations clears the last-update
        // date and server timestamp and yields an empty map.
        HashMap<String, FuelStation> lData = parseChargingStations((List) mDataPersistanceHelper.loadData(sFuelChargingStationsPersistanceKey, false, new TypeToken<List<FuelGsonResponse.ChargingStationGsonResponse>>() {}.getType()));
        if (lData.size() > 0) {
            return lData;
        }
        mPreferences.setFuelLastUpdate(null);
        mPreferences.setFuelServerTimestamp(0L);
        return new HashMap<>();
    }

    /**
     * Stores the fuels as a key-to-property map, the shape parseFuels reads; a duplicate key keeps
     * the last fuel.
     */
    private boolean persistFuels(List<Fuel> pFuels) {
        HashMap<String, FuelGsonResponse.FuelProperty> lData = new HashMap();
        for (Fuel lFuel : pFuels) {
            lData.put(lFuel.getKey(), (FuelGsonResponse.FuelProperty) lFuel.getPersistableData());
        }
        return mDataPersistanceHelper.persistData(lData, sFuelFuelsPersistanceKey, false);
    }

    /**
     * Builds the list from FuelHelper.loadDefaultFuelProperties, not from the fuels stored under
     * sFuelFuelsPersistanceKey. An empty result clears the last-update date and server timestamp,
     * as the station loaders do.
     */
    private List<Fuel> loadFuels() {
        List<Fuel> lData = parseFuels(FuelHelper.loadDefaultFuelProperties(mContext));

        if (lData.size() > 0) {
            return lData;
        }
        mPreferences.setFuelLastUpdate(null);
        mPreferences.setFuelServerTimestamp(0L);
        return new ArrayList<>();
    }

    @SuppressWarnings("unused")
    private HashMap<String, FuelPricesGsonResponse.PricesGsonResponse> loadFuelPrices() {
        // The TypeToken carries the full generic map type, so loadData knows both key and value
        // types.
        Type lType = new TypeToken<HashMap<String, FuelPricesGsonResponse.PricesGsonResponse>>() {}.getType();
        return (HashMap) mDataPersistanceHelper.loadData(sFuelFuelPricesPersistanceKey, false, lType);
    }

    /**
     * The four id-to-title tables are persisted as they are and read back with a TypeToken
     * describing HashMap<Integer, String>.
     */
    private boolean persistStationGroups(HashMap<Integer, String> pStationGroups) {
        return mDataPersistanceHelper.persistData(pStationGroups, sFuelStationGroupsPersistanceKey, false);
    }

    private HashMap<Integer, String> loadStationGroups() {
        Type lType = new TypeToken<HashMap<Integer, String>>() {}.getType();
        return (HashMap) mDataPersistanceHelper.loadData(sFuelStationGroupsPersistanceKey, false, lType);
    }

    private boolean persistOperationalModes(HashMap<Integer, String> pOperationModes) {
        return mDataPersistanceHelper.persistData(pOperationModes, sFuelOperationalModesPersistanceKey, false);
    }

    private HashMap<Integer, String> loadOperationalModes() {
        Type lType = new TypeToken<HashMap<Integer, String>>() {}.getType();
        return (HashMap) mDataPersistanceHelper.loadData(sFuelOperationalModesPersistanceKey, false, lType);
    }

    private boolean persistPlugTypes(HashMap<Integer, String> pPlugTypes) {
        return mDataPersistanceHelper.persistData(pPlugTypes, sFuelPlugTypesPersistanceKey, false);
    }

    private HashMap<Integer, String> loadPlugTypes() {
        Type lType = new TypeToken<HashMap<Integer, String>>() {}.getType();
        return (HashMap) mDataPersistanceHelper.loadData(sFuelPlugTypesPersistanceKey, false, lType);
    }

    private boolean persistServiceTypes(HashMap<Integer, String> pServiceTypes) {
        return mDataPersistanceHelper.persistData(pServiceTypes, sFuelServiceTypesPersistanceKey, false);
    }

    private HashMap<Integer, String> loadServiceTypes() {
        Type lType = new TypeToken<HashMap<Integer, String>>() {}.getType();
        return (HashMap) mDataPersistanceHelper.loadData(sFuelServiceTypesPersistanceKey, false, lType);
    }

    /**
     * Parses and persists all the fuel properties data
     */
    public boolean parseAndPersistFuelProperties(FuelGsonResponse.FuelList pProperties) {
        // Replaces the in-memory fuel list and returns whether storing it succeeded.
        mAllFuels = parseFuels(pProperties);
        return persistFuels(mAllFuels);
    }

    /**
     * Applies settings to preferences and the econtrol cache only; nothing else is persisted.
     */
    public void parseAndPersistSettings(FuelGsonResponse.Settings pSettings) {
        parseSettings(pSettings);
    }

    /**
     * Replaces the in-memory table and returns whether storing it succeeded;
     * parseAndPersistServiceTypes below does the same.
     */
    public boolean parseAndPersistOperationalModes(List<FuelGsonResponse.OperationMode> pModes) {
        mOperationModes = parseOperationModes(pModes);
        return persistOperationalModes(mOperationModes);
    }

    public boolean parseAndPersistServiceTypes(List<FuelGsonResponse.ServiceType> pModes) {
        mServiceTypes = parseServiceTypes(pModes);
        return persistServiceTypes(mServiceTypes);
    }

    /**
     * Stored under sFuelFiltersPersistanceKey, which loadFuelStationFilter reads in the
     * constructor.
     */
    private boolean persistFuelStationFilter(FuelStationFilter pFilter) {
        return mDataPersistanceHelper.persistData(pFilter, sFuelFiltersPersistanceKey, false);
    }

    private FuelStationFilter loadFuelStationFilter() {
        Class<FuelStationFilter> lType = FuelStationFilter.class;
        return mDataPersistanceHelper.loadData(sFuelFiltersPersistanceKey, false, lType);
    }

    private boolean persistChargingStationFilter(ChargingStationFilter pFilter) {
        return mDataPersistanceHelper.persistData(pFilter, sFuelChargingStationFiltersPersistanceKey, false);
    }

    private ChargingStationFilter loadChargingStationFilter() {
        Class<ChargingStationFilter> lType = ChargingStationFilter.class;
        return mDataPersistanceHelper.loadData(sFuelChargingStationFiltersPersistanceKey, false, lType);
    }
    // endregion

    // region Methods: Price reporting
    public void reportPrices(FuelStation pStation, HashMap<String, FuelPrice> pPrices, final ContentModifiedCallback pCallback) {
        // Builds form fields from the station identifier plus one prices[key] field for each known
        // fuel that has an entry in pPrices. For example, pPrices with diesel and super sends
        // gsid, prices[diesel] and prices[super]; a key missing from the fuel list is not sent.
        Map<String, String> lParams = new HashMap<>();

        lParams.put("gsid", pStation.getIdentifier());

        // Names of the reported fuels; on success, one analytics event is sent per name.
        final List<String> fuelNames = new ArrayList<>();
        for (Fuel lFuel : getAllFuels()) {
            FuelPrice fuelPrice = pPrices.get(lFuel.getKey());
            if (fuelPrice != null) {
                lParams.put(String.format("prices[%s]", lFuel.getKey()), String.valueOf(fuelPrice.getValue()));
                fuelNames.add(lFuel.getName());
            }
        }

        mMsgFuelReportService.report(lParams, new Callback<SoloMsgStatusResponse>() {
            @Override
            public void success(SoloMsgStatusResponse soloMsgPinResponse, Response pResponse) {

                if (fuelNames != null && !fuelNames.isEmpty()) {
                    for (String lName : fuelNames) {
                        mAnalyticsHelper.trackEventTankenPreiseGesendet(lName);
                    }
                }

                if (pCallback != null) {
                    pCallback.success(true);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (pCallback != null) {
                    pCallback.failure(error);
                }
            }
        });
    }
    // endregion

    // region Interfaces
    /**
     * Message Service Interface to fetch fuel stations
     */
    public interface MsgFuelService {
        /**
         * Returns full fuel station details (prises each fuel type)
         */
        @GET("/msg/fuel/stations/{id}")
        void fetchFuelStation(@Path("id") String pFuelStationIdentifier, Callback<FuelGsonResponse.FuelStationGsonResponse> pCallback);

        /**
         * The ETag goes into If-None-Match, so an unchanged data set is answered as not modified
         * and handled in the failure branch of updateStations. pOptions is sent as query
         * parameters, and updateStations passes an empty map.
         */
        @GET("/msg/fuel/stations/v2")
        void updateStations(@Header("If-None-Match") String pETag, @QueryMap Map<String, String> pOptions, Callback<FuelGsonResponse> pCallback);

        /**
         * @param pETag     e-tag
         * @param pWithMeta true = returns also fuel properties etc.
         */
        @GET("/msg/fuel/stations/prices")
        void updateFuelStationPrices(@Header("If-None-Match") String pETag, @Query("meta") Boolean pWithMeta, Callback<FuelPricesGsonResponse> pCallback);
    }

    /**
     * Message Service Interface to send price reports
     */
    public interface MsgFuelReportService {
        /**
         * Form-encoded POST whose fields come from reportPrices.
         */
        @FormUrlEncoded
        @POST("/msg/fuel/report")
        void report(@FieldMap Map<String, String> pParams, Callback<SoloMsgStatusResponse> pCallback);
    }

    /**
     * Callback for {@link FuelEngine#fetchFuelStation(String, FuelStationCallback)}
     */
    public interface FuelStationCallback {
        public void onSuccess(FuelStation pFuelStation);

        public void onError(Throwable pError);
    }

    /**
     * Callback for {@link FuelEngine#getFilteredPetrolStations(FuelStationFilter, FilterPetrolStationsCallback)}
     */
    public interface FilterPetrolStationsCallback {
        public void onFilterComplete(List<FuelStation> pFuelStations);
    }

    /**
     * Callback for {@link FuelEngine#getFilteredChargingStations(ChargingStationFilter, FilterChargingStationsCallback)}
     */
    public interface FilterChargingStationsCallback {
        public void onFilterComplete(List<FuelStation> pFuelStations);
    }

    // endregion

    // region EventBusInterfaces
    public static class EcontrolEnabledChangedEvent {
        /**
         * Value of the econtrol switch when the posting runnable ran on the main thread.
         */
        public boolean mEcontrolEnabled;

        public EcontrolEnabledChangedEvent(boolean pEcontrolEnabled) {
            mEcontrolEnabled = pEcontrolEnabled;
        }
    }

    public static class PreferredFuelChangedEvent {
        /**
         * Fuel resolved from the cached key when the event is posted, or null if no fuel matches
         * that key.
         */
        public Fuel mPreferredFuel;

        public PreferredFuelChangedEvent(Fuel pPreferredFuel) {
            mPreferredFuel = pPreferredFuel;
        }
    }

    // endregion

}

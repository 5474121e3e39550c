/*
 * Keeps one process-wide map of all sites keyed by identifier, backed by records persisted on the
 * device. Construction injects preferences, persistence helper and context, loads persisted
 * records, and registers on the application bus on the main thread. A low-memory event drops the
 * map unless the sites fragment is showing, and getAllSites reloads it from storage. updateSites
 * sends a conditional request with the stored ETag, replaces the map, persists the records and
 * keeps ETag and update time only when that write succeeds; a not-modified reply just refreshes
 * the update time.
 */
package at.talvenex.subappsites.backend.engines;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.networking.apiclients.ContentModifiedCallback;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.networking.apiclients.Utils;
import at.talvenex.core.networking.apiclients.msg.MsgApiClient;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.ottobus.OnMemoryWarningEvent;
import at.talvenex.subappsites.R;
import at.talvenex.subappsites.SitesSubApp;
import at.talvenex.subappsites.analytics.SitesAnalyticsHelper;
import at.talvenex.subappsites.analytics.SitesAnalyticsHelperImpl;
import at.talvenex.subappsites.preferences.SitesPreferences;

import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Header;

public class SitesEngine
{
    /**
     * Retrofit service; the request runs asynchronously and reports through the callback.
     */
    public interface MsgSitesService
    {
        @GET("/msg/sites/sites")
        public void updateSites(@Header("If-None-Match") String eTag, Callback<SitesGsonResponse> callback);
    }
    
    private static SitesEngine sInstanceHolder;

    public static final String sPOIFragmentTagSites = "sPOIFragmentTagSites";

    private static final String sSitesPersistanceKey = "sSitesPersistanceKey";


    /**
     * Created lazily under the class lock; the first call also loads persisted sites and registers
     * on the bus.
     */
    public static synchronized SitesEngine getInstance()
    {
        if (sInstanceHolder == null)
        {
            sInstanceHolder = new SitesEngine();
        }
        return sInstanceHolder;
    }

    protected SitesEngine()
    {
        // Injection must come first because loadSites reads mDataPersistanceHelper and
        // mPreferences.
        SitesSubApp.getComponent().inject(this);
    
        mMsgSitesService = MsgApiClient.getInstance().createService(MsgSitesService.class);
        mAnalyticsHelper = (SitesAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(SitesAnalyticsHelperImpl.class);
    
        mSites = loadSites();
    
        final Runnable registrator = new Runnable()
        {
            @Override
            public void run()
            {
                BusProvider.sApplicationBus.register(SitesEngine.this);
            }
        };
    
        // Registration on the bus runs on the main thread; when built elsewhere it is posted, so
        // low-memory events sent before that post runs are not received.
        if (Looper.getMainLooper() != Looper.myLooper())
        {
            Handler mainLooper = new Handler(Looper.getMainLooper());
            mainLooper.post(registrator);
        }
        else
        {
            registrator.run();
        }
    }

    // <editor-fold desc="Memory management">
    @Subscribe
    public void onLowMemoryWarning(OnMemoryWarningEvent event)
    {
        // Do not free memory while the sites fragment is currently presented.
        if (sPOIFragmentTagSites.equals(event.mCurrentFragmentTag))
        {
            return;
        }
        this.freeMemory();
    }
    
    /**
     * Drops only the in-memory map; stored records, ETag and update time remain, so the next
     * getAllSites rebuilds the map from storage.
     */
    private void freeMemory()
    {
        mSites = null;
    }
    // </editor-fold>


    public HashMap<String, Site> getAllSites()
    {
        // Reloads after freeMemory or reset set the map to null.
        if (mSites == null)
        {
            mSites = loadSites();
        }

        return mSites;
    }

	public Site getSite(String siteId)
	{
		HashMap<String, Site> sites = getAllSites();
		// Null for an unknown id; may trigger a reload from storage first.
		return sites.get(siteId);
	}

    public void reset()
    {
        // Clearing ETag, update time and stored records makes the next updateSites request the
        // full list without If-None-Match.
        mPreferences.setSitesETag(null);
        mPreferences.setSitesLastUpdate(null);
        mDataPersistanceHelper.clearData(sSitesPersistanceKey);
        mSites = null;
    }
    
    
    public Date getLastUpdate()
    {
        return mPreferences.getSitesLastUpdate();
    }

    public void updateSites(final ContentModifiedCallback callback)
    {
        String eTag;
        // With no sites in memory the stored ETag is dropped, so the server sends the full list
        // instead of a not-modified reply that would leave the map empty.
        if ((mSites == null) || (mSites.size() <= 0))
        {
            eTag = null;
            mPreferences.setSitesETag(eTag);
        }
        else
        {
            eTag = mPreferences.getSitesETag();
        }

        // Start time for the update-duration timing sent to analytics.
        final Date startUpdateTS = new Date();
        mMsgSitesService.updateSites(eTag, new Callback<SitesGsonResponse>()
        {
            @Override
            public void success(SitesGsonResponse sitesGsonResponse, Response response)
            {
                // An empty body is reported as success(false) and leaves map and preferences
                // untouched.
                if (sitesGsonResponse == null)
                {
                    if (callback != null)
                    {
                        callback.success(false);
                    }
                    return;
                }

                // The response replaces the whole map, so sites absent from it disappear.
                mSites = parseSites(sitesGsonResponse);
                if (persistSites(getAllSites()) == true)
                {
                    List<retrofit.client.Header> headers = response.getHeaders();
                    // ETag and update time are stored only after the records are written, so a
                    // failed write forces a full fetch next time.
                    String tag = Utils.getHeader(headers, "Etag");
                    mPreferences.setSitesETag(tag);
                    mPreferences.setSitesLastUpdate(new Date());
                }
                else
                {
                    mPreferences.setSitesETag(null);
                    mPreferences.setSitesLastUpdate(null);
                }

                Date endUpdateTS = new Date();
                // Elapsed milliseconds, cast to int for the timing call.
                int millisecondsPassed = (int)(endUpdateTS.getTime() - startUpdateTS.getTime());
                mAnalyticsHelper.trackTimingWithCategory(
                        mApplicationContext.getString(R.string.dauer_der_datenaktualisierung_standorte_category),
                        millisecondsPassed,
                        mApplicationContext.getString(R.string.dauer_der_datenaktualisierung_standorte_action),
                        null);


                if (callback != null)
                {
                    callback.success(true);
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                // A not-modified reply keeps the current data, refreshes the update time and calls
                // success(false) to signal no change.
                if (TalvenexError.hasStatusContentNotModified(error))
                {
                    Date updateDate = new Date();
                    mPreferences.setSitesLastUpdate(updateDate);

                    if (callback != null)
                    {
                        callback.success(false);
                    }
                    return;
                }
                
                // Any other failure is tracked and passed to the callback unchanged.
                mAnalyticsHelper.trackEventSitesLoadError();
                if (callback != null)
                {
                    callback.failure(error);
                }
            }
        });
    }

    private boolean persistSites(HashMap<String, Site> sites)
    {
        // Unwraps each Site back to its raw record; the helper's boolean result decides whether
        // updateSites keeps the ETag.
        List<SitesGsonResponse.Site> persistableData = new ArrayList<>();
        for (Site site : sites.values())
        {
            persistableData.add((SitesGsonResponse.Site)site.getPersistableData());
        }

        return mDataPersistanceHelper.persistData(persistableData, sSitesPersistanceKey, false);
    }


    private HashMap<String, Site> loadSites()
    {
        // TypeToken supplies the generic list type needed to read the stored records back.
        TypeToken<List<SitesGsonResponse.Site>> typeToken = new TypeToken<List<SitesGsonResponse.Site>>(){};
        Type typeOfT = typeToken.getType();
        List<SitesGsonResponse.Site> persistedData = (List<SitesGsonResponse.Site>)mDataPersistanceHelper.loadData(sSitesPersistanceKey, false, typeOfT);

        SitesGsonResponse sitesGsonResponse = new SitesGsonResponse();
        sitesGsonResponse.sites = persistedData;

        HashMap<String, Site> loadedSites = parseSites(sitesGsonResponse);
        // Missing or empty storage clears the update time, so getLastUpdate reports none, and an
        // empty map rather than null is returned.
        if (loadedSites.size() > 0)
        {
            return loadedSites;
        }
        else
        {
            mPreferences.setSitesLastUpdate(null);
            return new HashMap<>();
        }
    }


    private HashMap<String, Site> parseSites(SitesGsonResponse gsonResponse)
    {
        HashMap<String, Site> sites = new HashMap<>();
        // A null response or list gives an empty map; for duplicate identifiers the later record
        // replaces the earlier one.
        if ( (gsonResponse != null) && (gsonResponse.sites != null))
        {
            for (SitesGsonResponse.Site site : gsonResponse.sites)
            {
                Site siteModel = Site.createInstance(site);
                sites.put(siteModel.getIdentifier(), siteModel);
            }
        }

        return sites;
    }


    @Inject
    SitesPreferences mPreferences;

    @Inject
    DataPersistanceHelper mDataPersistanceHelper;

    @Inject
    Context mApplicationContext;

    private HashMap<String, Site> mSites;
    
    private MsgSitesService mMsgSitesService;

    private SitesAnalyticsHelper mAnalyticsHelper;
}

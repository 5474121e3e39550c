/*
 * Keeps one map from vehicle brand key to brand, with each brand's models. The map is loaded from
 * locally persisted data, falls back to a bundled JSON asset, and is refreshed from the server.
 * The constructor injects dependencies before creating the request service and loading the map,
 * because loading reads the injected context and persistence helper. updateVehicleBrands sends a
 * conditional request with the stored ETag. A new response is parsed and persisted on a background
 * task, then replaces the map on the UI thread; the new ETag is stored only if persisting worked.
 * A 304 reply is reported as success(false), meaning nothing changed.
 */
package at.talvenex.baseassistance.backend.masterdata;

import android.content.Context;
import android.os.AsyncTask;

import at.talvenex.baseassistance.AssistanceModuleSubApp;
import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.networking.apiclients.ContentModifiedCallback;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.networking.apiclients.Utils;
import at.talvenex.core.networking.apiclients.msg.MsgApiClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import pepper.appcenter.AppCenterUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Header;

public class MasterData
{
    /**
     * Storage key for the persisted brand list, shared by persist, load and reset.
     */
    private static final String sVehicleBrandsKey = "sVehicleBrandsKey";
    
    private static MasterData sInstanceHolder;

    /**
     * Lazily creates the single instance; synchronized so two first callers cannot each build one.
     */
    public static synchronized MasterData getInstance()
    {
        if(sInstanceHolder == null)
        {
            sInstanceHolder = new MasterData();
        }

        return sInstanceHolder;
    }
    
    /**
     * Filled by the component inject call at the start of the constructor; loadVehicleBrands needs
     * mContext and mDataPersistanceHelper already set.
     */
    @Inject
    Context mContext;
    @Inject
    AssistancePreferences mPreferences;
    @Inject
    DataPersistanceHelper mDataPersistanceHelper;
    
    private MsgMasterDataService mMsgMasterDataService;
    
    /**
     * Brand key to brand. It is null when neither persisted data nor the asset could be read, and
     * the getters retry the load in that case.
     */
    private HashMap<String, VehicleBrandsGsonResponse.VehicleBrand> mVehicleBrands;

    /**
     * Update task still running, if any; a newer server response cancels it so only the latest
     * result is applied.
     */
    private AsyncTask mUpdateVehicleBrandsTask;

    public interface MsgMasterDataService
    {
        @GET("/msg/masterdata/vehicles/brands")
        void getVehicleBrands(@Header("If-None-Match") String eTag, Callback<VehicleBrandsGsonResponse> callback);
    }
    
    /**
     * Order matters: inject first, because loadVehicleBrands reads injected fields.
     */
    protected MasterData()
    {
        AssistanceModuleSubApp.getComponent().inject(this);
        mMsgMasterDataService = MsgApiClient.getInstance().createService(MsgMasterDataService.class);

        mVehicleBrands = loadVehicleBrands();
    }

    /**
     * Returns the shared map itself, not a copy; it can still be null if the retried load fails
     * again.
     */
    public HashMap<String, VehicleBrandsGsonResponse.VehicleBrand> getVehicleBrands()
    {
        if(mVehicleBrands == null)
        {
            mVehicleBrands = loadVehicleBrands();
        }

        return mVehicleBrands;
    }
    
    /**
     * Returns null when no map could be loaded or the key is unknown, e.g. a key absent from the
     * map gives null rather than an empty list.
     */
    public List<VehicleBrandsGsonResponse.VehicleModel> getVehicleModels(String vehicleKey)
    {
        if(mVehicleBrands == null)
        {
            mVehicleBrands = loadVehicleBrands();
        }
        
        if(mVehicleBrands != null && mVehicleBrands.containsKey(vehicleKey))
        {
            return mVehicleBrands.get(vehicleKey).mModels;
        }

        return null;
    }

    /**
     * Only the persisted copy is cleared; mVehicleBrands and the stored ETag are left as they are.
     */
    public void reset()
    {
        mDataPersistanceHelper.clearData(sVehicleBrandsKey);
    }

    public void updateVehicleBrands(final ContentModifiedCallback callback)
    {
        String eTag;

        // Only send the stored ETag when there are brands to fall back on
        if(mVehicleBrands != null && mVehicleBrands.size() > 0)
        {
            eTag = mPreferences.getVehicleBrandsETag();
        }
        else
        {
            // Dropping the ETag forces a full body, since a 304 would leave an empty map with
            // nothing to replace it.
            mPreferences.setVehicleBrandsETag(null);
            eTag = null;
        }
        
        mMsgMasterDataService.getVehicleBrands(eTag, new Callback<VehicleBrandsGsonResponse>()
        {
            @Override
            public void success(final VehicleBrandsGsonResponse vehicleBrandsResponse, Response response)
            {
                // A missing body is treated like no change.
                if(vehicleBrandsResponse == null)
                {
                    callback.success(false);
                    return;
                }

                if(mUpdateVehicleBrandsTask != null)
                {
                    // Cancelling makes the older task skip its onPostExecute work, so it cannot
                    // overwrite the newer map.
                    mUpdateVehicleBrandsTask.cancel(true);
                }

                mUpdateVehicleBrandsTask = new AsyncTask<VehicleBrandsGsonResponse, Integer, VehicleBrandsTaskResult>()
                {
                    @Override
                    protected VehicleBrandsTaskResult doInBackground(VehicleBrandsGsonResponse... params)
                    {
                        // Parsing and persisting run off the UI thread. The raw list is persisted,
                        // and loadPersistedVehicleBrands rebuilds the map from it.
                        HashMap<String, VehicleBrandsGsonResponse.VehicleBrand> vehicleBrands = parseVehicleBrands(params[0]);
                        boolean persistedVehicleBrands = persistVehicleBrands(params[0].mVehicleBrands);

                        return new VehicleBrandsTaskResult (vehicleBrands, persistedVehicleBrands);
                    }

                    @Override
                    protected void onPostExecute(VehicleBrandsTaskResult result)
                    {
                        super.onPostExecute(result);

                        if(!isCancelled())
                        {
                            // If the response held no vehicle_brands list, this sets the map to
                            // null, and the next getter call reloads from storage or the asset.
                            mVehicleBrands = result.mVehicleBrands;
                            
                            // Keep the ETag only once the brands are stored locally
                            if(result.mPersistedVehicleBrands)
                            {
                                final List<retrofit.client.Header> headers = response.getHeaders();

                                String eTag = Utils.getHeader(headers, "Etag");
                                mPreferences.setVehicleBrandsETag(eTag);
                            }
                            
                            if(callback != null)
                            {
                                callback.success(true);
                            }
                        }

                        // Cleared when the task finishes so the next update has nothing to cancel.
                        mUpdateVehicleBrandsTask = null;
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, vehicleBrandsResponse);
            }

            @Override
            public void failure(RetrofitError retrofitError)
            {
                // Unwraps the error so the HTTP status of the actual reply can be checked; 304
                // means the server matched the sent ETag.
                RetrofitError originalRetrofitError = TalvenexError.getOriginalRetrofitError(retrofitError);

                // Not modified: the cached brands are still current
                if(originalRetrofitError != null && originalRetrofitError.getResponse() != null && originalRetrofitError.getResponse().getStatus() == HttpURLConnection.HTTP_NOT_MODIFIED)
                {
                    callback.success(false);
                    return;
                }
                
                // Any other failure is passed on as the original wrapped error.
                callback.failure(retrofitError);
            }
        });
    }
    
    /**
     * Persisted data wins; the asset is read only when nothing was persisted. Returns null if both
     * fail.
     */
    private HashMap<String, VehicleBrandsGsonResponse.VehicleBrand> loadVehicleBrands()
    {
        HashMap<String, VehicleBrandsGsonResponse.VehicleBrand> vehicleBrands = loadPersistedVehicleBrands();

        if(vehicleBrands != null)
        {
            return vehicleBrands;
        }

        vehicleBrands = loadVehicleBrandsFromAssets();

        return vehicleBrands;
    }
    
    private HashMap<String, VehicleBrandsGsonResponse.VehicleBrand> loadVehicleBrandsFromAssets()
    {
        HashMap<String, VehicleBrandsGsonResponse.VehicleBrand> vehicleBrands = null;
        
        // Try-with-resources closes both the reader and the asset stream on every path.
        try (InputStream inputStream = mContext.getAssets().open("default_jsons/vehicle_brands.json");
             InputStreamReader reader = new InputStreamReader(inputStream))
        {
            Gson gson = new Gson();

            VehicleBrandsGsonResponse vehicleBrandsResponse = gson.fromJson(reader, VehicleBrandsGsonResponse.class);

            if(vehicleBrandsResponse != null)
            {
                vehicleBrands = parseVehicleBrands(vehicleBrandsResponse);
            }

            return vehicleBrands;
        }
        catch (IOException e)
        {
            // An I/O failure is reported and yields null, so the caller ends with no map.
            AppCenterUtil.reportCaughtExceptionSilently(e);
            return null;
        }
    }
    
    /**
     * Builds the map keyed by each brand's key. With duplicate keys the later brand replaces the
     * earlier: two brands with key "a" leave only the second. A null response or missing list
     * gives null, while an empty list gives an empty map.
     */
    private HashMap<String, VehicleBrandsGsonResponse.VehicleBrand> parseVehicleBrands(VehicleBrandsGsonResponse vehicleBrandsResponse)
    {
        if(vehicleBrandsResponse != null && vehicleBrandsResponse.mVehicleBrands != null)
        {
            HashMap<String, VehicleBrandsGsonResponse.VehicleBrand> vehicleBrands = new HashMap<String, VehicleBrandsGsonResponse.VehicleBrand>();
            
            for (VehicleBrandsGsonResponse.VehicleBrand vehicleBrand : vehicleBrandsResponse.mVehicleBrands)
            {
                vehicleBrands.put(vehicleBrand.mKey, vehicleBrand);
            }
        
            return vehicleBrands;
        }
        
        return null;
    }
    
    /**
     * The boolean result decides whether the response's ETag is saved.
     */
    private boolean persistVehicleBrands(List<VehicleBrandsGsonResponse.VehicleBrand> vehicleBrands)
    {
        return mDataPersistanceHelper.persistData(vehicleBrands, sVehicleBrandsKey, false);
    }
    
    private HashMap<String, VehicleBrandsGsonResponse.VehicleBrand> loadPersistedVehicleBrands()
    {
        // A TypeToken is needed because the element type of List is erased at runtime and Gson
        // needs it to rebuild VehicleBrand objects.
        Type type = new TypeToken<List<VehicleBrandsGsonResponse.VehicleBrand>>(){}.getType();
        List<VehicleBrandsGsonResponse.VehicleBrand> vehicleBrands = mDataPersistanceHelper.loadData(sVehicleBrandsKey, false, type);

        if(vehicleBrands != null)
        {
            // Wraps the list in a response object so parseVehicleBrands can be reused.
            VehicleBrandsGsonResponse vehicleBrandsResponse = new VehicleBrandsGsonResponse();
            vehicleBrandsResponse.mVehicleBrands = vehicleBrands;

            return parseVehicleBrands(vehicleBrandsResponse);
        }
        
        return null;
    }

    /**
     * Carries the parsed map and the persist outcome from doInBackground to onPostExecute.
     */
    private static class VehicleBrandsTaskResult
    {
        public HashMap<String, VehicleBrandsGsonResponse.VehicleBrand> mVehicleBrands;
        public boolean mPersistedVehicleBrands;

        public VehicleBrandsTaskResult(HashMap<String, VehicleBrandsGsonResponse.VehicleBrand> vehicleBrands, boolean persistedVehicleBrands)
        {
            mVehicleBrands = vehicleBrands;
            mPersistedVehicleBrands = persistedVehicleBrands;
        }
    }
}

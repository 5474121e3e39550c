/*
 * Keeps one shared, lazily created list of country emergency contacts. The constructor injects
 * dependencies, builds the Retrofit service and loads the list, preferring data persisted from an
 * earlier server update over the JSON bundled in assets. updateEmergencyNumbers sends the stored
 * ETag, and a response carrying a list replaces the in-memory list, the saved ETag and the
 * persisted copy. The selected country lives in preferences as its id and is resolved against the
 * current list, falling back to the entry named "Österreich".
 */
package at.talvenex.subappemergencynumbers.engines;

import android.content.Context;

import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.networking.apiclients.ContentModifiedCallback;
import at.talvenex.core.networking.apiclients.Utils;
import at.talvenex.core.networking.apiclients.msg.MsgApiClient;
import at.talvenex.subappemergencynumbers.EmergencyNumbersSubApp;
import at.talvenex.subappemergencynumbers.models.EmergencyCountryContact;
import at.talvenex.subappemergencynumbers.models.SchutzbriefEmergencyNumbersGsonResponse;
import at.talvenex.subappemergencynumbers.preferences.EmergencyNumbersPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import javax.inject.Inject;

import pepper.appcenter.AppCenterUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Header;

public class EmergencyNumberEngine {
    @Inject
    Context mContext;
    @Inject
    EmergencyNumbersPreferences mPreferences;
    @Inject
    DataPersistanceHelper mDataPersistanceHelper;
    /**
     * In-memory list shared by all lookups; replaced wholesale after a successful update, and null
     * only when both the persisted and the asset load yielded nothing.
     */
    private List<EmergencyCountryContact> mEmergencyCountryContacts;
    private final MsgEmergencyNumberService mMsgEmergencyNumberService;
    private static EmergencyNumberEngine sInstanceHolder;
    /**
     * Storage key shared by persist and load so both address the same saved list.
     */
    private static final String sEmergencyCountryContactKey = "sEmergencyCountryContactKey";

    /**
     * Synchronized so concurrent first calls build a single instance; that first call also does
     * the storage or asset read on the calling thread.
     */
    public synchronized static EmergencyNumberEngine getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new EmergencyNumberEngine();
        }
        return sInstanceHolder;
    }

    private EmergencyNumberEngine() {
        // Must run first, because loadEmergencyNumbers below reads through mContext and
        // mDataPersistanceHelper, which stay null until injected.
        EmergencyNumbersSubApp.getComponent().inject(this);
        mMsgEmergencyNumberService = MsgApiClient.getInstance().createService(MsgEmergencyNumberService.class);
        mEmergencyCountryContacts = loadEmergencyNumbers();
    }

    /**
     * Load emergency numbers json file from assets folder
     */
    private List<EmergencyCountryContact> loadEmergencyNumbersFromAssets() {
        // Parses the bundled JSON with the same response model the server uses; try-with-resources
        // closes both streams even when parsing fails.
        try (InputStream input = mContext.getAssets().open("default_jsons/emergency_numbers.json");
             InputStreamReader reader = new InputStreamReader(input)) {
            SchutzbriefEmergencyNumbersGsonResponse gsonResponse = new Gson().
                    fromJson(reader, SchutzbriefEmergencyNumbersGsonResponse.class);
            return gsonResponse.getEmergencyCountryContacts();
        } catch (IOException e) {
            // An unreadable asset is reported and yields null, which leaves the list null so
            // getEmergencyNumbers tries loading again on its next call.
            AppCenterUtil.reportCaughtExceptionSilently(e);
            return null;
        }
    }

    /**
     * Saved server data wins; the bundled asset is read only when the persistence helper returns
     * null.
     */
    private List<EmergencyCountryContact> loadEmergencyNumbers() {
        mEmergencyCountryContacts = loadPersistedEmergencyNumbers();
        if (mEmergencyCountryContacts == null) {
            mEmergencyCountryContacts = loadEmergencyNumbersFromAssets();
        }
        return mEmergencyCountryContacts;
    }

    public List<EmergencyCountryContact> getEmergencyNumbers() {
        // Lazy retry: if the constructor's load gave null, each call repeats the
        // persisted-then-asset load until one returns a list.
        if (mEmergencyCountryContacts == null) {
            mEmergencyCountryContacts = loadEmergencyNumbers();
        }
        return mEmergencyCountryContacts;
    }

    /**
     * save selected emergency country contact in local storage preference.
     */
    public void setSelectedEmergencyCountryContact(EmergencyCountryContact emergencyCountryContact) {
        // Only the country id is stored, so the selection still resolves after a server update
        // replaces the list with entries carrying the same ids.
        mPreferences.setSelectedEmergencyCountryContact(emergencyCountryContact.getCountryId());
    }

    /**
     * Get the selected country contact from the local storage preference.
     */
    public EmergencyCountryContact getSelectedEmergencyCountryContact() {
        String selectedEmergencyCountryContactKey = mPreferences.getSelectedEmergencyCountryContact();

        // Matches the stored id case-insensitively, e.g. a stored "ab12" selects the contact whose
        // id is "AB12"; without a match the default contact is returned.
        for (EmergencyCountryContact countryContact : mEmergencyCountryContacts) {
            if (countryContact.getCountryId().equalsIgnoreCase(selectedEmergencyCountryContactKey)) {
                return countryContact;
            }
        }
        return getDefaultEmergencyCountryContact();
    }

    /**
     * Fallback selection: the first contact whose name equals "Österreich" exactly, or null if the
     * list has none.
     */
    private EmergencyCountryContact getDefaultEmergencyCountryContact() {
        for (EmergencyCountryContact countryContact : mEmergencyCountryContacts) {
            if (countryContact.getCountryName().equals("Österreich")) {
                return countryContact;
            }
        }
        return null;
    }

    /**
     * Updating emergency numbers json from server
     *
     * @param callback Callback
     */
    public void updateEmergencyNumbers(final ContentModifiedCallback callback) {
        // The stored ETag goes out as If-None-Match so the server can tell which version the
        // client already holds.
        String eTag = mPreferences.getEmergencyNumberETag();
        mMsgEmergencyNumberService.updateEmergencyNumbers(eTag, new Callback<SchutzbriefEmergencyNumbersGsonResponse>() {
            @Override
            public void success(SchutzbriefEmergencyNumbersGsonResponse response, Response httpResponse) {
                // A response without a country list changes nothing and skips the callback, so the
                // cached list and the old ETag stay in place.
                if (response.getEmergencyCountryContacts() != null) {
                    // save eTag
                    String eTag = Utils.getHeader(httpResponse.getHeaders(), "Etag");
                    // The ETag is saved together with the new list, keeping the version announced
                    // on the next request in step with the data held.
                    mPreferences.setEmergencyNumberETag(eTag);

                    mEmergencyCountryContacts = response.getEmergencyCountryContacts();

                    // Save newly received data.
                    persistEmergencyNumbers(mEmergencyCountryContacts);

                    if (callback != null) {
                        callback.success(true);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Saves the newly received emergency numbers to the persistence helper.
     */
    private void persistEmergencyNumbers(List<EmergencyCountryContact> emergencyCountryContacts) {
        mDataPersistanceHelper.persistData(emergencyCountryContacts, sEmergencyCountryContactKey, false);
    }

    /**
     * Loads the emergency country contacts from the persistence helper.
     */
    private List<EmergencyCountryContact> loadPersistedEmergencyNumbers() {
        return mDataPersistanceHelper.loadData(
                sEmergencyCountryContactKey,
                false,
                new TypeToken<List<EmergencyCountryContact>>() {
                }.getType());
    }

    /**
     * Retrofit service for the country-information endpoint; the call is asynchronous and reports
     * through the given callback.
     */
    public interface MsgEmergencyNumberService {
        @GET("/msg/schutzbrief/countryinformations")
        void updateEmergencyNumbers(
                @Header("If-None-Match") String eTag,
                Callback<SchutzbriefEmergencyNumbersGsonResponse> callback);
    }

}

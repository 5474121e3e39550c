/*
 * Persists assistance settings. The token, two ETags, the phone number, the vehicle-brands value
 * and per-request-code permission flags go into the inherited SharedPreferences. The live-status
 * response object goes to DataPersistanceHelper under its own key instead. String getters return
 * null for values never set, and permission flags default to false. The token, live-status ETag,
 * phone number and permission setters write with commit, which blocks until the write is done; the
 * call-causes and vehicle-brands setters use apply, which returns at once and writes in the
 * background.
 */
package at.talvenex.baseassistance.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import at.talvenex.baseassistance.backend.models.live_status.AssistanceLiveStatusGsonResponse;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.Preferences;

public class AssistancePreferences extends Preferences {

    private static String sAssistanceTokenKey = "sAssistanceTokenKey";
    private static String sAssistanceLiveStatusEtagKey = "sAssistanceLiveStatusEtagKey";
    private static String sAssistanceUserPhonenumberKey = "sAssistanceUserPhonenumberKey";
    private static String sCallCausesETagKey = "sCallCausesETagKey";
    private static String sVehicleBrandsKey = "sVehicleBrandsKey";

    /**
     * Key used only with DataPersistanceHelper in this class, never with mSharedPreferences.
     */
    private static final String sAssistanceLiveStatusDataKey = "sAssistanceLiveStatusDataKey";

    public AssistancePreferences(Context context, DataPersistanceHelper dataPersistanceHelper) {
        super(context, dataPersistanceHelper);
    }

    public void setAssistanceToken(String token){
        mSharedPreferences.edit().putString(sAssistanceTokenKey, token).commit();
    }

    public String getAssistanceToken(){
        return mSharedPreferences.getString(sAssistanceTokenKey, null);
    }

    public void setAssistanceLiveStatusEtag(String etag){
        mSharedPreferences.edit().putString(sAssistanceLiveStatusEtagKey, etag).commit();
    }

    public String getAssistanceLiveStatusEtag(){
        return mSharedPreferences.getString(sAssistanceLiveStatusEtagKey, null);
    }

    /**
     * A null response clears the stored entry rather than persisting null, so the next
     * getAssistanceLiveStatusData call sees a missing key.
     */
    public void setAssistanceLiveStatusData(AssistanceLiveStatusGsonResponse assistanceLiveStatusGsonResponse){
        if (assistanceLiveStatusGsonResponse == null) {
            mDataPersistanceHelper.clearData(sAssistanceLiveStatusDataKey);
        } else {
            mDataPersistanceHelper.persistData(assistanceLiveStatusGsonResponse, sAssistanceLiveStatusDataKey, true);
        }
    }

    public AssistanceLiveStatusGsonResponse getAssistanceLiveStatusData(){
        return mDataPersistanceHelper.loadData(sAssistanceLiveStatusDataKey, true, AssistanceLiveStatusGsonResponse.class);
    }

    public void setAssistanceUserPhonenumber(String phonenumber){
        mSharedPreferences.edit().putString(sAssistanceUserPhonenumberKey, phonenumber).commit();
    }

    public String getAssistanceUserPhoneNumber(){
        return mSharedPreferences.getString(sAssistanceUserPhonenumberKey, null);
    }

    /**
     * The flag is kept per request code: code 5 reads the key ending in _5, so each request code
     * is tracked on its own and an unknown code reads false.
     */
    public boolean isLocationPermissionRequestedOnce(int requestCode){
        return mSharedPreferences.getBoolean("base_assistance_is_location_permission_requested_once_" + requestCode, false);
    }

    /**
     * Returns the result of commit, so the caller learns whether the write reached storage.
     */
    public boolean setLocationPermissionRequestedOnce(int requestCode, boolean requested){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("base_assistance_is_location_permission_requested_once_" + requestCode, requested);
        return editor.commit();
    }

    public void setCallCausesETag(String eTag) {
        mSharedPreferences.edit().putString(sCallCausesETagKey, eTag).apply();
    }

    public String getCallCausesETag() {
        return mSharedPreferences.getString(sCallCausesETagKey, null);
    }

    public void setVehicleBrandsETag(String eTag) {
        mSharedPreferences.edit().putString(sVehicleBrandsKey, eTag).apply();
    }

    public String getVehicleBrandsETag() {
        return mSharedPreferences.getString(sVehicleBrandsKey, null);
    }
}

/*
 * Keeps app settings in a shared-preferences store under fixed key constants, and keeps two larger
 * branch lists as JSON files through the injected DataPersistanceHelper. Each setter writes one
 * key, and each getter supplies a default when its key is absent: -1 for the environment, false
 * for analytics opt-out, 0 for the update timestamp and null for strings. This class caches
 * nothing, so every getter reads the store again.
 */
package at.talvenex.core;

import android.content.Context;

import at.talvenex.core.networking.apiclients.msg.EnvironmentBranchesEngine;
import at.talvenex.core.urls.URLs;

import java.util.Date;

import pepper.android.content.SharedPreferences;

public class Preferences {

    /**
     * These strings are the stored key names; renaming one leaves values already saved under the
     * old string unreachable.
     */
    private static String sMyTalvenexLastUpdateTimestamp = "sMyTalvenexLastUpdateTimestamp";
    private static String sGoogleAnalyticsOptOutKey   = "sGoogleAnalyticsOptOutKey";
    private static String sSelectedEnvironment  = "sSelectedEnvironment";
    private static final String sPushNotificationId   = "sPushNotificationId";
    private static final String sPushRegistrationId   = "sPushRegistrationId";
    private static final String sFavoriteLastUpdateTimestampPersistanceKey = "sFavoriteLastUpdateTimestampPersistanceKey";
    private static final String sMsgDevLanEnvironments = "sMsgDevLanEnvironments";
    private static final String sMsgDevWeb61Environments = "sMsgDevWeb61Environments";
    private static final String sMsgDevLanBranch = "sMsgDevLanBranch";

    protected SharedPreferences mSharedPreferences;
    protected DataPersistanceHelper mDataPersistanceHelper;


    public Preferences(Context context, DataPersistanceHelper dataPersistanceHelper) {
        Context applicationContext = context.getApplicationContext();
        mDataPersistanceHelper = dataPersistanceHelper;
        mSharedPreferences = SharedPreferences.getApplicationPreferences(applicationContext);
    }

    public void setEnvironment(URLs.Environment env){
        // Stores the enum ordinal, so reordering or inserting URLs.Environment constants silently
        // changes which environment a saved value refers to.
        mSharedPreferences.edit().putInt(sSelectedEnvironment, env.ordinal()).commit();
    }

    public void removeEnvironment(){
        mSharedPreferences.edit().remove(sSelectedEnvironment).apply();
    }

    public URLs.Environment  getSelectedEnvironment(){
        // With no saved value env is -1, so values()[-1] throws and the catch leads to null. A
        // saved ordinal beyond the current constants also ends as null.
        int env = mSharedPreferences.getInt(sSelectedEnvironment, -1);
        try {
            return URLs.Environment.values()[env];
        } catch (Exception e){}

        return null;
    }

    public void setGoogleAnalyticsOptOut(boolean optOut){
        mSharedPreferences.edit().putBoolean(sGoogleAnalyticsOptOutKey, optOut).commit();
    }

    public boolean getGoogleAnalyticsOptOut(){
        return mSharedPreferences.getBoolean(sGoogleAnalyticsOptOutKey, false);
    }

    public void setMyTalvenexLastUpdateTimestamp(long timestamp){
        mSharedPreferences.edit().putLong(sMyTalvenexLastUpdateTimestamp, timestamp).apply();
    }

    public long getMyTalvenexLastUpdateTimestamp(){
        return mSharedPreferences.getLong(sMyTalvenexLastUpdateTimestamp, 0);
    }

    public void setPushRegistrationId(String push_registration_id){
        mSharedPreferences.edit().putString(sPushRegistrationId, push_registration_id).commit();
    }

    public String getPushRegistrationId(){
        return mSharedPreferences.getString(sPushRegistrationId, null);
    }

    public void setPushNotificationId(String push_registration_id){
        mSharedPreferences.edit().putString(sPushNotificationId, push_registration_id).commit();
    }

    public String getPushNotificationId(){
        return mSharedPreferences.getString(sPushNotificationId, null);
    }

    /**
     * Null removes the key, which makes getFavoriteLastUpdateTimestamp return null; otherwise the
     * Date is kept as epoch milliseconds.
     */
    public void setFavoriteLastUpdateTimestamp(Date timeStamp){

        if(timeStamp == null) {
            mSharedPreferences.edit().remove(sFavoriteLastUpdateTimestampPersistanceKey).commit();
        } else {
            long msec = timeStamp.getTime();
            mSharedPreferences.edit().putLong(sFavoriteLastUpdateTimestampPersistanceKey, msec).commit();
        }
    }

    public Date getFavoriteLastUpdateTimestamp() {
        // contains is checked first because getLong needs a default. A stored negative value, e.g.
        // -1000 for a moment before 1970, is treated as unset and returns null, while 0 returns
        // the epoch itself.
        if(mSharedPreferences.contains(sFavoriteLastUpdateTimestampPersistanceKey)){
            long favoTimeStamp = mSharedPreferences.getLong(sFavoriteLastUpdateTimestampPersistanceKey, -1);
            if(favoTimeStamp >= 0L){
                return new Date(favoTimeStamp);
            }
        }
        return null;
    }

    /**
     * The branch lists EnvironmentBranchesEngine fetches in the two MSG dev environments (which
     * today's URLs.Environment does not have), kept through the persistence helper.
     */
    public void setMsgDevLanEnvironments(EnvironmentBranchesEngine.EnvironmentBranchesGsonResponse environmentBranchesGsonResponse) {
        // Saved unencrypted to the file "data_persistance" + "sMsgDevLanEnvironments"; the boolean
        // result of persistData is not passed on to the caller.
        mDataPersistanceHelper.persistData(environmentBranchesGsonResponse, sMsgDevLanEnvironments, false);
    }

    public EnvironmentBranchesEngine.EnvironmentBranchesGsonResponse getMsgDevLanEnvironments() {
        // Returns null when nothing was stored yet or the file cannot be parsed, because loadData
        // catches those errors.
        return mDataPersistanceHelper.loadData(sMsgDevLanEnvironments, false, EnvironmentBranchesEngine.EnvironmentBranchesGsonResponse.class);
    }

    public void setMsgDevWeb61Environments(EnvironmentBranchesEngine.EnvironmentBranchesGsonResponse environmentBranchesGsonResponse) {
        // Same scheme as the LAN list, but under its own key and therefore its own file, so the
        // two lists never overwrite each other.
        mDataPersistanceHelper.persistData(environmentBranchesGsonResponse, sMsgDevWeb61Environments, false);
    }

    public EnvironmentBranchesEngine.EnvironmentBranchesGsonResponse getMsgDevWeb61Environments() {
        return mDataPersistanceHelper.loadData(sMsgDevWeb61Environments, false, EnvironmentBranchesEngine.EnvironmentBranchesGsonResponse.class);
    }

    public void setMsgDevLanBranch(String branch) {
        // Unlike the two branch lists, this single string stays in shared preferences rather than
        // in a file.
        mSharedPreferences.edit().putString(sMsgDevLanBranch, branch).commit();
    }

    public String getMsgDevLanBranch() {
        return mSharedPreferences.getString(sMsgDevLanBranch, null);
    }
}

/*
 * Decides whether the user must accept new licence terms, by comparing terms fetched from the msg
 * API's terms_info endpoint with the last agreement saved on the device. A single lazily created
 * instance gets its preferences and persistence helper injected, loads the saved agreement and
 * response timestamp, and registers on the application bus on the main thread. Callers first run
 * fetchTermsInfoAndCheckIfAcceptNeeded, which stores the fetched terms in memory and reports
 * through the completion handler. acceptLicenceAgreementTerms then saves those terms with the
 * current time as the new baseline for later checks.
 */
package at.talvenex.baseshared.licenseagreement;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import at.talvenex.baseshared.SharedComponentBuilder;
import at.talvenex.baseshared.licenseagreement.gsonresponse.AcceptAgreementGsonResponse;
import at.talvenex.baseshared.licenseagreement.gsonresponse.TermsInfoGsonResponse;
import at.talvenex.baseshared.licenseagreement.licenceagreement.LicenceAgreement;
import at.talvenex.baseshared.licenseagreement.licenceagreement.LicenceAgreementTermsInfo;
import at.talvenex.baseshared.preferences.TALVENEXSharedPreferences;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.networking.apiclients.msg.MsgApiClient;
import at.talvenex.core.ottobus.BusProvider;

import com.zalroto.common.log.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;

public class LicenceAgreementEngine {
    @Inject
    Context mApplicationContext;
    @Inject
    TALVENEXSharedPreferences mPreferences;
    @Inject
    DataPersistanceHelper mDataPersistanceHelper;

    /**
     * Parses both the saved and the received change dates, so both must be in year-month-day form;
     * it uses the device's default locale.
     */
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private MsgTermsInfoService mMsgTermsInfoService;

    private static LicenceAgreementEngine mInstanceHolder;

    /**
     * Null until a fetch succeeds. acceptLicenceAgreementTerms copies it, so accepting before a
     * fetch stores an agreement with no terms info, and the next check then counts as never
     * accepted.
     */
    private LicenceAgreementTermsInfo mLastFetchedTermsInfo;
    private Date mTermsResponseTimestamp;
    /**
     * The baseline for checkIfNeedsNewAgreement: loaded from storage in the constructor and
     * replaced on each accept.
     */
    private LicenceAgreement mUserLicenceAgreement;

    /**
     * Storage key under which the accepted agreement is persisted and reloaded.
     */
    private static final String sUserAcceptedLicenceAgreementTermsInfo = "sUserAcceptedLicenceAgreementTermsInfo";

    public interface TermsInfoDataFetchCompletionHandler {
        /**
         * Receives true when the fetched terms differ enough from the accepted ones to need a new
         * acceptance.
         */
        void onCompletion(Boolean needsNewAgreement);

        /**
         * Receives null rather than an error when the request succeeded but returned no body.
         */
        void onFail(RetrofitError error);
    }

    public interface MsgTermsInfoService {
        @GET("/msg/maintenance/terms_info")
        void fetchTermsInfoData(Callback<TermsInfoGsonResponse> callback);
    }

    /**
     * Synchronized so that concurrent first calls still construct only one instance.
     */
    public static synchronized LicenceAgreementEngine getInstance() {
        if (mInstanceHolder == null) {
            mInstanceHolder = new LicenceAgreementEngine();
        }
        return mInstanceHolder;
    }

    public LicenceAgreementEngine() {
        // Injection has to run first, because the two load calls below read mPreferences and
        // mDataPersistanceHelper.
        SharedComponentBuilder.getComponent().inject(this);
        mMsgTermsInfoService = MsgApiClient.getInstance().createService(MsgTermsInfoService.class);
        mTermsResponseTimestamp = loadLicenceAgreementTermsResponseTimestamp();
        mUserLicenceAgreement = loadUserAcceptedLicenceAgreement();
        Runnable registerTask = new Runnable() {
            @Override
            public void run() {
                BusProvider.sApplicationBus.register(LicenceAgreementEngine.this);
            }
        };
        // Bus registration always runs on the main thread. From a background thread it is posted,
        // so it happens some time after the constructor returns.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(registerTask);
        } else {
            registerTask.run();
        }
    }

    public void fetchTermsInfoAndCheckIfAcceptNeeded(final TermsInfoDataFetchCompletionHandler callback) {
        mMsgTermsInfoService.fetchTermsInfoData(new Callback<TermsInfoGsonResponse>() {
            @Override
            public void success(TermsInfoGsonResponse termsInfoResponse, Response response) {
                if (termsInfoResponse == null) {
                    if (callback != null) {
                        callback.onFail(null);
                    }
                    return;
                }
                mLastFetchedTermsInfo = new LicenceAgreementTermsInfo(termsInfoResponse.getVersion(), termsInfoResponse.getLastSignificantChangeDate(), termsInfoResponse.getWebLink());
                // Records when terms were last received and stores that time in preferences; the
                // comparison below does not use it.
                mTermsResponseTimestamp = new Date();
                saveLicenceAgreementTermsResponseTimestamp(mTermsResponseTimestamp);
                // Despite its name, this holds the need-new-agreement result: true means the user
                // must accept again.
                Boolean accepted = checkIfNeedsNewAgreement(mLastFetchedTermsInfo);
                if (callback != null) {
                    callback.onCompletion(accepted);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    /**
     * Saves the current time plus the last fetched terms, in memory and in storage, so that the
     * next check compares against them.
     */
    public void acceptLicenceAgreementTerms() {
        mUserLicenceAgreement = new LicenceAgreement(new Date(), mLastFetchedTermsInfo);
        persistUserAcceptedLicenceAgreement(mUserLicenceAgreement);
    }

    /**
     * Returns false when no terms were fetched or the received values can't be parsed, and true
     * when nothing usable was accepted before. Otherwise it returns true if the saved date is
     * earlier or the saved version is lower. For example, saved version 3 and received version 4
     * with equal dates gives true, while saved 5 and received 4 with equal dates gives false.
     */
    private boolean checkIfNeedsNewAgreement(LicenceAgreementTermsInfo termsInfo) {
        // no new terms loaded !
        if (termsInfo == null) {
            return false;
        }
        // read previous accepted version
        LicenceAgreementTermsInfo savedTermsInfo = mUserLicenceAgreement != null ? mUserLicenceAgreement.getTermsInfo() : null;
        // Null or empty strings are filtered out here, so an empty saved date counts the same as
        // no prior agreement.
        Date savedLastSignificantChangeDate =
                (savedTermsInfo != null) && (savedTermsInfo.getLastSignificantChangeDate() != null) && (savedTermsInfo.getLastSignificantChangeDate().length() > 0) ?
                        parseDate(savedTermsInfo.getLastSignificantChangeDate(), "Date not well formated!") : null;
        Integer savedVersion =
                (savedTermsInfo != null) && (savedTermsInfo.getVersion() != null) ?
                        parseInteger(savedTermsInfo.getVersion()) : null;

        // no previous terms agreement has been accepted => needs new agreement
        if ((savedLastSignificantChangeDate == null) || (savedVersion == null)) {
            return true;
        }

        // received terms could not be read
        Date receivedSignificantChangeDate =
                (termsInfo.getLastSignificantChangeDate() != null) && (termsInfo.getLastSignificantChangeDate().length() > 0) ?
                        parseDate(termsInfo.getLastSignificantChangeDate(), "lastSignificantChangeDate not well formated!") : null;
        Integer receivedVersion =
                termsInfo.getVersion() != null ? parseInteger(termsInfo.getVersion()) : null;
        // A malformed response, such as version "v4", never forces re-acceptance; it is treated as
        // no change.
        if ((receivedSignificantChangeDate == null) || (receivedVersion == null)) {
            return false;
        }

        // condition if new terms have been received which need new acceptance
        return (receivedSignificantChangeDate != null)
                && (receivedVersion != null)
                && ((savedLastSignificantChangeDate.before(receivedSignificantChangeDate)) || (savedVersion.intValue() < receivedVersion.intValue()));
    }

    private void saveLicenceAgreementTermsResponseTimestamp(Date date) {
        mPreferences.setLicenceAgreementTermsResponseTimestamp(date);
    }

    private Date loadLicenceAgreementTermsResponseTimestamp() {
        return mPreferences.getLicenceAgreementTermsResponseTimestamp();
    }

    /**
     * A null agreement is ignored. Missing terms info is stored as a null nested object, which the
     * loader turns back into null terms info.
     */
    private void persistUserAcceptedLicenceAgreement(LicenceAgreement licenceAgreement) {
        if (licenceAgreement == null) {
            return;
        }
        TermsInfoGsonResponse termsInfoResponse =
                (licenceAgreement.getTermsInfo() != null) ?
                        new TermsInfoGsonResponse(licenceAgreement.getTermsInfo().getVersion(), licenceAgreement.getTermsInfo().getLastSignificantChangeDate(), licenceAgreement.getTermsInfo().getWebLink())
                        : null;
        AcceptAgreementGsonResponse acceptedAgreement = new AcceptAgreementGsonResponse(licenceAgreement.getAcceptedDate(), termsInfoResponse);
        mDataPersistanceHelper.persistData(acceptedAgreement, sUserAcceptedLicenceAgreementTermsInfo, false);
    }

    /**
     * Returns null when nothing is stored or the stored accepted date is missing. A returned
     * agreement may still carry null terms info.
     */
    private LicenceAgreement loadUserAcceptedLicenceAgreement() {
        AcceptAgreementGsonResponse acceptedAgreement = mDataPersistanceHelper.loadData(sUserAcceptedLicenceAgreementTermsInfo, false, AcceptAgreementGsonResponse.class);
        if (acceptedAgreement == null || acceptedAgreement.getmAcceptedDate() == null) {
            return null;
        }

        Date acceptedDate = acceptedAgreement.getmAcceptedDate();
        TermsInfoGsonResponse termsInfoGsonResponse = acceptedAgreement.getTermsInfo();
        LicenceAgreementTermsInfo termsInfo = (termsInfoGsonResponse != null) ?
                new LicenceAgreementTermsInfo(termsInfoGsonResponse.getVersion(), termsInfoGsonResponse.getLastSignificantChangeDate(), termsInfoGsonResponse.getWebLink())
                : null;

        return new LicenceAgreement(acceptedDate, termsInfo);
    }

    /**
     * Returns null for null or empty input, or for text the formatter rejects; in that last case
     * it logs errorMessage.
     */
    private Date parseDate(String dateString, String errorMessage) {
        if ((dateString == null) || (dateString.length() <= 0)) {
            return null;
        }
        try {
            return dateFormatter.parse(dateString);
        } catch (Exception ignored) {
            Log.d(this, errorMessage);
        }
        return null;
    }

    /**
     * Converts "12" to 12. Text such as "v12" or " 12" makes parseInt throw, which is logged and
     * returns null.
     */
    private Integer parseInteger(String intString) {
        if (intString == null) {
            return null;
        }
        try {
            return Integer.parseInt(intString);
        } catch (NumberFormatException ignored) {
            Log.d(this, "Version not parsed!");
        }
        return null;
    }
}

/*
 * Keeps the traffic reporter's list of report causes and sends traffic reports to the msg backend
 * over Retrofit. The cause configuration is parsed from persistence at construction, refreshed by
 * updateReportCausesWithCallback, saved back and announced on the application bus. A single report
 * is one multipart POST built from a TrafficReporterSingleData. A multi-post vector report is a
 * series: startMultiPostVectorReportWithData sets the shared series fields and subscribes to
 * location updates, the location listener decides for each fix whether to post, and
 * stopMultiPostVectorReporting clears the series and unsubscribes. Every post of a series carries
 * the same random geohash string, which is also how late responses tell whether their series is
 * still running.
 */
package at.talvenex.subapptrafficreporter.backend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import at.talvenex.baseshared.retrofit.FileNamedTypedByteArray;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionControllerImpl;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.networking.apiclients.msg.MsgApiClient;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.user.UserEngine;
import at.talvenex.subapptrafficreporter.TrafficReporterSubApp;
import at.talvenex.subapptrafficreporter.preferences.TrafficReporterPreferences;

import com.zalroto.common.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

import pepper.android.location.LocationModule;
import pepper.android.util.Base64;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedString;

public class TrafficReportEngine {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // EVENT CLASSES
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static class DataStateChangedEvent {

        /**
         * Not a copy: this is the same list object the engine keeps in mReporterCauses.
         */
        public List<TrafficReporterCause> reporterCauses;

        public DataStateChangedEvent(List<TrafficReporterCause> reportCauses) {
            this.reporterCauses = reportCauses;
        }
    }

    /**
     * Posted by setCurrentReporterCause on every call, including when the cause is set to null.
     */
    public static class CurrentItemChangedEvent {

        public TrafficReporterCause reporterCause;

        public CurrentItemChangedEvent(TrafficReporterCause reportCause) {
            this.reporterCause = reportCause;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // CALLBACK INTERFACES
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public interface TrafficReportConfigResponseCallback {
        /**
         * Gets the freshly parsed list only after it has been stored and posted on the bus.
         */
        void onSuccess(List<TrafficReporterCause> reporterCauses);
        /**
         * Called when the request succeeded but returned no body to parse.
         */
        void onFailure();
        /**
         * errorCode is the HTTP status, or -1 with a fixed fallback message when the error carries
         * no HTTP response.
         */
        void onNetworkError(int errorCode, String errorMessage);
    }

    /**
     * Result of one report upload; a vector series reports only its first, full post through this,
     * plus onFailure when fine location permission is missing.
     */
    public interface TrafficReportCallback {
        void onSuccess();
        void onFailure();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // STATE MEMBERS
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private List<TrafficReporterCause> mReporterCauses;
    /**
     * Only set and returned here; the engine's own logic never reads it.
     */
    private TrafficReporterCause mCurrentReporterCause;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // PUBLIC SINGLETON STATE HOLDING HANDLING
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private static final String sTrafficReportConfigPersistanceKey = "sTrafficReportConfigPersistanceKey";
    /**
     * Lazily built by getInstance; the constructor is public, so this is the shared instance but
     * not the only possible one.
     */
    private static TrafficReportEngine sInstanceHolder;

    /**
     * Retrofit proxies created from MsgApiClient in the constructor.
     */
    private MsgTrafficReportConfigService mMsTrafficReportConfigService;
    private MsgTrafficReportService mMsgTrafficReportService;

    /**
     * Synchronized so two first calls cannot each build an instance, which would register twice on
     * the bus and create two location modules.
     */
    public static synchronized TrafficReportEngine getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new TrafficReportEngine();
        }
        return sInstanceHolder;
    }

    /**
     * Removes only the persisted config; mReporterCauses keeps its current list until the next
     * successful refresh.
     */
    public void reset() {
        clearData(sTrafficReportConfigPersistanceKey);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // STATE HANDLING
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public TrafficReportEngine() {
        // Must run first: loadData below needs mDataPersistanceHelper and the LocationModule needs
        // mApplicationContext, both set by this injection.
        TrafficReporterSubApp.getComponent().inject(this);

        mMsTrafficReportConfigService = MsgApiClient.getInstance().createService(MsgTrafficReportConfigService.class);
        mMsgTrafficReportService = MsgApiClient.getInstance().createService(MsgTrafficReportService.class);

        // If loadData returns null, parseFromData returns null and mReporterCauses stays null
        // until updateReportCausesWithCallback succeeds.
        mReporterCauses = parseFromData(loadData(sTrafficReportConfigPersistanceKey));

        // Registers this instance on the same application bus it posts its events to.
        BusProvider.sApplicationBus.register(this);

        // Used only by the vector series, which requests and removes updates on it.
        mLocationModule = new LocationModule(mApplicationContext);
    }

    /**
     * Prefers the email saved in preferences, falls back to the logged-in user's address, and
     * gives null when neither exists or preferences were not injected.
     */
    public String lastUsedEmailAddress() {
        if (mPreferences != null) {
            String emailAddress = mPreferences.getTrafficReporterUserEmail();
            if (emailAddress != null) return emailAddress;

            if (UserEngine.getInstance().getCurrentUser() != null) {
                return UserEngine.getInstance().getCurrentUser().getEmailAddress();
            }
        }
        return null;
    }

    /**
     * Does nothing without injected preferences; a null email is passed on to the preference as
     * well.
     */
    public void setLastUsedEmailAddress(String email) {
        if (mPreferences != null) {
            if (email != null) {
                mPreferences.setTrafficReporterUserEmail(email);
            } else {
                mPreferences.setTrafficReporterUserEmail(null);
            }
        }
    }

    //region SINGLE PUBLIC REPORT CALL ////////////////////////////////////////////////////////////////////////////////

    public void sendSingleReportWithData(final TrafficReporterSingleData reportData, final TrafficReportCallback callback) {
        // type is the numeric cause value as text; the variant part becomes null for an unmapped
        // variant, and Retrofit leaves null parts out of the multipart body.
        TypedString type = new TypedString(String.valueOf(reportData.getCause().getReporterType().getValue()));
        TypedString variant = getReportCauseStringVariant(reportData.getCause().getReporterVariant()) != null ? new TypedString(getReportCauseStringVariant(reportData.getCause().getReporterVariant())) : null;
        // The description falls back to an empty part instead of being left out.
        TypedString description = reportData.getText() != null ? new TypedString(reportData.getText()) : new TypedString("");
        TypedString email = new TypedString(reportData.getEmail());

        // Without a location, lat and long are still sent, as 0.0 each, because these parts are
        // never null.
        String lat = "0.0";
        if (reportData.getLocation() != null) lat = String.valueOf(reportData.getLocation().getLatitude());
        String lon = "0.0";
        if (reportData.getLocation() != null) lon = String.valueOf(reportData.getLocation().getLongitude());

        TypedString latitude = new TypedString(lat);
        TypedString longitude = new TypedString(lon);

        // Report time defaults to now; the backend gets whole seconds, e.g. 12,345 ms becomes 12
        // through integer division.
        Date date = new Date();
        if (reportData.getTimestamp() != null) date = reportData.getTimestamp();
        TypedString timeStamp = new TypedString(String.valueOf(date.getTime() / 1000));

        TypedString accuracy = null;
        TypedString velocity = null;
        TypedString direction = null;
        // Accuracy is sent whenever there is a location; speed and bearing only when above zero,
        // so a fix reporting 0 for either leaves that part out.
        if (reportData.getLocation() != null) {
            accuracy = new TypedString(String.valueOf(reportData.getLocation().getAccuracy()));
            if (reportData.getLocation().getSpeed() > 0.0f) {
                velocity = new TypedString(String.valueOf(reportData.getLocation().getSpeed()));
            }
            if (reportData.getLocation().getBearing() > 0.0f) {
                direction = new TypedString(String.valueOf(reportData.getLocation().getBearing()));
            }
        }

        FileNamedTypedByteArray image = null;
        // An image that cannot be opened or decoded is dropped and the report is still sent
        // without it.
        if (reportData.getImage() != null) {
            byte[] imageBytes = getByteArrayForImage(reportData.getImage());
            if (imageBytes != null) {
                image = new FileNamedTypedByteArray("image/jpeg", imageBytes, "image.jpg");
            }
        }

        // Asynchronous; the caller's callback runs later, once for this request, and may be null.
        mMsgTrafficReportService.sendSingleDataReport(
                type, variant, description, email, latitude, longitude, timeStamp, accuracy, velocity, direction, image, new Callback<TrafficReportGsonResponse>() {
                    @Override
                    public void success(TrafficReportGsonResponse response, Response response2) {
                        // An HTTP success still counts as a failure when isStatusCodeOK rejects
                        // the body.
                        if (TrafficReportGsonResponse.isStatusCodeOK(response)) {

                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }


                    }

                    // Network and HTTP errors both end in onFailure without any detail.
                    @Override
                    public void failure(RetrofitError retrofitError) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }

    //endregion //////////////////////////////////////////

    //region MULTI PUBLIC POST VECTOR REPORT CALL ////////////////////////////////////////////////////////////////////////////////

    private LocationModule mLocationModule;

    /**
     * Set at start and cleared on stop; the series end time is measured from it.
     */
    private Date multiPostVectorReportingStartedAt;
    /**
     * Non-null while a series runs; start uses this to end a running series first.
     */
    private TrafficReporterMultiPostVectorData currentMultiPostVectorReport;
    /**
     * Posts left in the series, counted down from the cause's count; while it still equals that
     * count the full report has not been sent.
     */
    private int multiPostVectorPostCount;
    /**
     * Fix time in ms of the last accepted post, used to space later posts by the cause's interval.
     */
    private long lastMultipostLocationTimestamp;
    /**
     * Series id sent with every post; replaced for each new series and cleared on stop.
     */
    private String currentGEOHash;

    /**
     * Receives only the result of the first, full post of the series.
     */
    private TrafficReportCallback mMultiPostVectorCallback;

    /**
     * Ends a running series, then starts a new one only if fine location permission is granted;
     * otherwise callback.onFailure is called at once, so callback must not be null, and no updates
     * are requested. lastMultipostLocationTimestamp is not reset here, which has no effect because
     * the first fix always sends the full report.
     */
    public void startMultiPostVectorReportWithData(TrafficReporterMultiPostVectorData reportData, final TrafficReportCallback callback) {

        if (currentMultiPostVectorReport != null) {
            stopMultiPostVectorReporting();
        }

        if (SharedPermissionControllerImpl.isFineGrainedLocationPermissionGranted(mApplicationContext)) {
            mMultiPostVectorCallback = callback;
            multiPostVectorReportingStartedAt = new Date();
            currentMultiPostVectorReport = reportData;
            multiPostVectorPostCount = reportData.getCause().getCount();
            currentGEOHash = generateNewGeoHash();
            // Fixes arrive in mVectorLocationListener, which drives every post of the series.
            mLocationModule.requestLocationUpdates(LocationModule.getNavigationLocationRequest(), mVectorLocationListener);
        } else {
            callback.onFailure();
        }
    }

    /**
     * 16 random bytes in Base64 give a 24-character string, so two series getting the same id is
     * very unlikely.
     */
    private String generateNewGeoHash() {
        byte[] randomBytes = new byte[16];
        Random random = new Random();
        random.nextBytes(randomBytes);
        return Base64.encodeBytes(randomBytes);
    }

    /**
     * Gate and sender for one series post: it first decides whether the series may go on, counting
     * this post, and otherwise stops the series without sending anything.
     */
    private void sendMultiPostVectorReportWithTextAndImage(boolean sendFullReport, Location location, final TrafficReportCallback callback) {
        if (location == null) {
            return;
        }

        // The series lasts interval × count seconds from its start. Example: interval 30, count 4
        // gives 120 s; a fix 121 s in ends the series, while one 120.9 s in still passes, because
        // the ms difference is cut down to whole seconds first.
        boolean intervalPassed = ((location.getTime() - multiPostVectorReportingStartedAt.getTime()) / 1000) > (currentMultiPostVectorReport.getCause().getInterval() * currentMultiPostVectorReport.getCause().getCount());
        // With count 4, posts go out at counter values 4, 3, 2 and 1; the next accepted fix finds
        // 0 and stops the series, so at most count posts are sent.
        if (multiPostVectorPostCount > 0 && !intervalPassed) {
            multiPostVectorPostCount -= 1;
            lastMultipostLocationTimestamp = location.getTime();
        } else {
            //Stop Reporting and Exit
            stopMultiPostVectorReporting();
            return;
        }

        TypedString type = new TypedString(String.valueOf(currentMultiPostVectorReport.getCause().getReporterType().getValue()));
        TypedString variant = getReportCauseStringVariant(currentMultiPostVectorReport.getCause().getReporterVariant()) != null ? new TypedString(getReportCauseStringVariant(currentMultiPostVectorReport.getCause().getReporterVariant())) : null;
        TypedString geohash = new TypedString(currentGEOHash);
        TypedString description = currentMultiPostVectorReport.getText() != null ? new TypedString(currentMultiPostVectorReport.getText()) : new TypedString("");

        TypedString latitude = new TypedString(String.valueOf(location.getLatitude()));
        TypedString longitude = new TypedString(String.valueOf(location.getLongitude()));
        // The timestamp is the fix time in seconds, not the time of sending.
        TypedString timeStamp = new TypedString(String.valueOf(location.getTime() / 1000));

        // Unlike the single report, accuracy is also left out when the fix reports zero.
        TypedString accuracy = null;
        if (location.getAccuracy() > 0.0f) {
            accuracy = new TypedString(String.valueOf(location.getAccuracy()));
        }
        TypedString velocity = null;
        if (location.getSpeed() > 0.0f) {
            velocity = new TypedString(String.valueOf(location.getSpeed()));
        }
        TypedString direction = null;
        if (location.getBearing() > 0.0f) {
            direction = new TypedString(String.valueOf(location.getBearing()));
        }

        FileNamedTypedByteArray image = null;
        if (currentMultiPostVectorReport.getImage() != null) {
            byte[] imageBytes = getByteArrayForImage(currentMultiPostVectorReport.getImage());
            if (imageBytes != null) {
                image = new FileNamedTypedByteArray("image/jpeg", imageBytes, "image.jpg");
            }
        }
        // Captured so the response handlers can tell whether their series is still current after a
        // stop or a restart; after a stop currentGEOHash is null and equals gives false, so stop
        // is not repeated.
        final String sentGeoHash = currentGEOHash;

        // Partial posts carry only position data; description and image go with the full report
        // alone.
        mMsgTrafficReportService.sendMultiPostVectorDataReport(
                    type, variant, geohash, sendFullReport ? description : null, latitude, longitude, timeStamp, accuracy, velocity, direction, sendFullReport ? image : null, new Callback<TrafficReportGsonResponse>() {
                    @Override
                    public void success(TrafficReportGsonResponse response, Response response2) {
                        if (TrafficReportGsonResponse.isStatusCodeOK(response)) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure();
                            }
                            // Any failed post ends its series if that series is still running.
                            // Only the full report has a callback to tell.
                            if (sentGeoHash.equals(currentGEOHash)) {
                                stopMultiPostVectorReporting();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                        if (sentGeoHash.equals(currentGEOHash)) {
                            stopMultiPostVectorReporting();
                        }
                    }
                });

    }

    /**
     * Receives each fix while a series runs and chooses between the full report, a spaced partial
     * post, or nothing.
     */
    private LocationModule.LocationListener mVectorLocationListener = new LocationModule.LocationListener() {
        // On a location error updates stop, but the series fields stay set, so
        // getCurrentMultiPostVectorReport stays non-null until stop or a new start.
        @Override
        public void onError(int i) {
            mLocationModule.removeLocationUpdates(this);
            mLocationModule.requestDisconnection();
        }

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {

                // True only for the first fix after start, as the counter is decremented once that
                // post is accepted.
                boolean sendCompleteReport = multiPostVectorPostCount == currentMultiPostVectorReport.getCause().getCount();

                // Later fixes post only when more than interval seconds passed since the last
                // accepted one: with interval 30, a fix 31 s later is sent, one 30.5 s later is
                // skipped and the next fix is checked again.
                if (sendCompleteReport) {
                    sendMultiPostVectorReportWithTextAndImage(true, location, mMultiPostVectorCallback);
                } else if (((location.getTime() - lastMultipostLocationTimestamp) / 1000) > currentMultiPostVectorReport.getCause().getInterval()) {
                    sendMultiPostVectorReportWithTextAndImage(false, location, null);
                }
            }
        }
    };

    /**
     * Clears the series fields and stops location updates; the post count, last timestamp and
     * callback keep their values, and start sets the count and callback again.
     */
    public void stopMultiPostVectorReporting() {
        multiPostVectorReportingStartedAt = null;
        currentMultiPostVectorReport = null;
        currentGEOHash = null;

        mLocationModule.removeLocationUpdates(mVectorLocationListener);
        mLocationModule.requestDisconnection();
    }

    //endregion //////////////////////////////////////////


    public void updateReportCausesWithCallback(final TrafficReportConfigResponseCallback callback) {
        // The etag is passed as null, so Retrofit sends no If-None-Match header.
        mMsTrafficReportConfigService.getReportConfig(null, new Callback<GsonReporterCausesResponse>() {
            @Override
            public void success(GsonReporterCausesResponse response, Response response2) {
                // causes is null only for a null body; then nothing is stored and onFailure is
                // called.
                List<TrafficReporterCause> causes = parseFromData(response);
                if (causes != null) {
                    // Stores the raw response, not the parsed list, so the constructor can parse
                    // it again on the next launch.
                    saveData(response, sTrafficReportConfigPersistanceKey);
                    mReporterCauses = causes;
                    // Bus subscribers hear of the new list before the caller's callback runs.
                    BusProvider.sApplicationBus.post(new DataStateChangedEvent(mReporterCauses));
                    if (callback != null) {
                        callback.onSuccess(mReporterCauses);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (callback != null) {
                    // The status comes from the unwrapped original error; without an HTTP
                    // response, as on a lost connection, -1 is reported instead.
                    RetrofitError originalError = TalvenexError.getOriginalRetrofitError(retrofitError);
                    if (originalError != null && originalError.getResponse() != null) {
                        callback.onNetworkError(originalError.getResponse().getStatus(), TalvenexError.getErrorMessage(retrofitError));
                    } else {
                        callback.onNetworkError(-1, "Unbekannter Fehler");
                    }
                }
            }
        });
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // PUBLIC STATE ACCESS
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public void setCurrentReporterCause(TrafficReporterCause reporterCause) {
        // Posts the event even when the same cause is set again.
        mCurrentReporterCause = reporterCause;
        BusProvider.sApplicationBus.post(new CurrentItemChangedEvent(reporterCause));
    }

    /**
     * May be null before any config was loaded or fetched; the field itself is returned, so
     * callers share the engine's list.
     */
    public List<TrafficReporterCause> getReporterCauses() {
        return mReporterCauses;
    }

    public TrafficReporterCause getCurrentReporterCause() {
        return mCurrentReporterCause;
    }

    /**
     * Null while no series is running.
     */
    public Date getMultiPostVectorReportingStartedAt() {
        return multiPostVectorReportingStartedAt;
    }

    /**
     * Moving the start time moves the series end, which is start plus interval × count seconds.
     */
    public void setMultiPostVectorReportingStartedAt(Date multiPostVectorReportingStartedAt) {
        this.multiPostVectorReportingStartedAt = multiPostVectorReportingStartedAt;
    }

    public TrafficReporterMultiPostVectorData getCurrentMultiPostVectorReport() {
        return currentMultiPostVectorReport;
    }

    public void setCurrentMultiPostVectorReport(TrafficReporterMultiPostVectorData currentMultiPostVectorReport) {
        this.currentMultiPostVectorReport = currentMultiPostVectorReport;
    }

    public int getMultiPostVectorPostCount() {
        return multiPostVectorPostCount;
    }

    /**
     * The listener reads this on its next fix; e.g. setting it back to the cause's count makes the
     * next fix send a full report again.
     */
    public void setMultiPostVectorPostCount(int multiPostVectorPostCount) {
        this.multiPostVectorPostCount = multiPostVectorPostCount;
    }

    public long getLastMultipostLocationTimestamp() {
        return lastMultipostLocationTimestamp;
    }

    /**
     * Later partial posts are spaced from this value.
     */
    public void setLastMultipostLocationTimestamp(long lastMultipostLocationTimestamp) {
        this.lastMultipostLocationTimestamp = lastMultipostLocationTimestamp;
    }

    public String getCurrentGEOHash() {
        return currentGEOHash;
    }

    /**
     * Response handlers of posts sent under the old hash no longer treat their series as current.
     */
    public void setCurrentGEOHash(String currentGEOHash) {
        this.currentGEOHash = currentGEOHash;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // PRIVATE HELPERS
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private List<TrafficReporterCause> parseFromData(GsonReporterCausesResponse responseData) {
        // Returns null only for a null response; an empty report_causes gives an empty list. Each
        // cause keeps the raw workflow type string next to its mapped variant.
        List<TrafficReporterCause> reporterCauses = null;
        if (responseData != null) {
            reporterCauses = new ArrayList<>();
            for (GsonReporterCausesResponse.ReportCause jsonCause : responseData.report_causes) {
                // Unknown ids become OTHER and unknown workflow types become UNKNOWN instead of
                // failing the parse.
                TrafficReporterCause.Type type = getReportCauseType(jsonCause.id);
                TrafficReporterCause.Variant variant = getReportCauseVariant(jsonCause.workflow.type);

                reporterCauses.add(new TrafficReporterCause(type, variant, jsonCause.workflow.type, jsonCause.title, jsonCause.info_placeholder, jsonCause.workflow.interval, jsonCause.workflow.count, jsonCause.workflow.position_info_text, jsonCause.workflow.status_info_text));
            }
        }
        return reporterCauses;
    }

    /**
     * Compares the id with each known type's value in turn; an id matching none of the seven
     * checked types yields OTHER.
     */
    private TrafficReporterCause.Type getReportCauseType(int id) {
        if (id == TrafficReporterCause.Type.UNKNOWN.getValue()) return TrafficReporterCause.Type.UNKNOWN;
        if (id == TrafficReporterCause.Type.GHOST_DRIVER.getValue()) return TrafficReporterCause.Type.GHOST_DRIVER;
        if (id == TrafficReporterCause.Type.TRAFFIC_JAM.getValue()) return TrafficReporterCause.Type.TRAFFIC_JAM;
        if (id == TrafficReporterCause.Type.BLOCK.getValue()) return TrafficReporterCause.Type.BLOCK;
        if (id == TrafficReporterCause.Type.CONSTRUCTION.getValue()) return TrafficReporterCause.Type.CONSTRUCTION;
        if (id == TrafficReporterCause.Type.ROAD_CONDITION.getValue()) return TrafficReporterCause.Type.ROAD_CONDITION;
        if (id == TrafficReporterCause.Type.WRONG_SIGNS.getValue()) return TrafficReporterCause.Type.WRONG_SIGNS;
        return TrafficReporterCause.Type.OTHER;
    }

    /**
     * Matching is exact and case-sensitive, so "Single" maps to UNKNOWN; variant must not be null.
     */
    private TrafficReporterCause.Variant getReportCauseVariant(String variant) {
        if (variant.equals("single")) return TrafficReporterCause.Variant.SINGLE;
        if (variant.equals("vector")) return TrafficReporterCause.Variant.VECTOR;
        if (variant.equals("multi_post_vector")) return TrafficReporterCause.Variant.MULTI_POST_VECTOR;
        return TrafficReporterCause.Variant.UNKNOWN;
    }

    /**
     * Inverse of getReportCauseVariant for the three known variants; UNKNOWN gives null, which
     * leaves the variant part out of a report.
     */
    private String getReportCauseStringVariant(TrafficReporterCause.Variant variant) {
        if (variant.equals(TrafficReporterCause.Variant.SINGLE)) return "single";
        if (variant.equals(TrafficReporterCause.Variant.VECTOR)) return"vector";
        if (variant.equals(TrafficReporterCause.Variant.MULTI_POST_VECTOR)) return "multi_post_vector";
        return null;
    }

    /**
     * Always writes under the config key constant; storePath is not used.
     */
    private boolean saveData(GsonReporterCausesResponse response, String storePath){
        return mDataPersistanceHelper.persistData(response, sTrafficReportConfigPersistanceKey, false);
    }

    /**
     * Reads the config key constant regardless of storePath.
     */
    private GsonReporterCausesResponse loadData(String storePath) {
        return mDataPersistanceHelper.loadData(sTrafficReportConfigPersistanceKey, false, GsonReporterCausesResponse.class);
    }

    /**
     * Clears the config key constant regardless of storePath.
     */
    private boolean clearData(String storePath) {
        return mDataPersistanceHelper.clearData(sTrafficReportConfigPersistanceKey);
    }

    /**
     * Decodes the image behind the content URI and re-encodes it as JPEG at quality 80 for upload.
     * Gives null if the image cannot be opened or decoded.
     */
    private byte[] getByteArrayForImage(Uri imageUri) {
        // Any caught failure leaves the descriptor null, which turns into a null result just
        // below.
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = mApplicationContext.getContentResolver().openFileDescriptor(imageUri, "r");
        } catch (FileNotFoundException e) {
            Log.w(this, e);
        } catch (NullPointerException e) {
            Log.w(this, e);
        } catch (SecurityException e) {
            Log.w(this, e);
        }

        if (parcelFileDescriptor == null) {
            return null;
        }

        // The descriptor is closed right after decoding, before compressing; a failed close is
        // only logged.
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, null);
        try {
            parcelFileDescriptor.close();
        } catch (IOException e) {
            Log.w(this, e);
        }
        // Decoding gives null, for example, when the content is not a format BitmapFactory can
        // read.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Every image, PNG included, is re-encoded as JPEG to match the image/jpeg part it is sent
        // in.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        return stream.toByteArray();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // MEMBER INJECTION
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Inject Context mApplicationContext;
    /**
     * The email methods check this for null before each use.
     */
    @Inject TrafficReporterPreferences mPreferences;
    /**
     * Backs the stored config; must be set before the constructor calls loadData.
     */
    @Inject DataPersistanceHelper mDataPersistanceHelper;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // RETROFIT SERVICE INTERFACE DECLARATION
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private interface MsgTrafficReportConfigService {
        /**
         * Sends If-None-Match only for a non-null etag; the engine always passes null.
         */
        @GET("/msg/traffic/report_config")
        public void getReportConfig(
                @Header("If-None-Match") String etag,
                Callback<GsonReporterCausesResponse> response);
    }

    /**
     * Both calls post multipart forms to the same path.
     */
    private interface MsgTrafficReportService {
        /**
         * Single reports carry an email part; series posts carry a geohash part instead.
         */
        @Multipart
        @POST("/msg/traffic/report")
        void sendSingleDataReport(
                @Part("type") TypedString type,
                @Part("variant") TypedString variant,
                @Part("description") TypedString description,
                @Part("email") TypedString email,
                @Part("lat") TypedString latitude,
                @Part("long") TypedString longitude,
                @Part("timestamp") TypedString timestamp,
                @Part("accuracy") TypedString accuracy,       // OPTIONAL
                @Part("velocity") TypedString velocity,       // OPTIONAL
                @Part("direction") TypedString direction,     // OPTIONAL
                @Part("image") FileNamedTypedByteArray image, // OPTIONAL
                Callback<TrafficReportGsonResponse> response);

        @Multipart
        @POST("/msg/traffic/report")
        void sendMultiPostVectorDataReport(
                @Part("type") TypedString type,
                @Part("variant") TypedString variant,
                @Part("geohash") TypedString geohash,
                @Part("description") TypedString description, // OPTIONAL - NOT ON EVERY REQUEST --> ONLY ON THE COMPLETE REPORT
                @Part("lat") TypedString latitude,
                @Part("long") TypedString longitude,
                @Part("timestamp") TypedString timestamp,
                @Part("accuracy") TypedString accuracy,       // OPTIONAL
                @Part("velocity") TypedString velocity,       // OPTIONAL
                @Part("direction") TypedString direction,     // OPTIONAL
                @Part("image") FileNamedTypedByteArray image, // OPTIONAL - NOT ON EVERY REQUEST --> ONLY ON THE COMPLETE REPORT
                Callback<TrafficReportGsonResponse> response);
    }

}

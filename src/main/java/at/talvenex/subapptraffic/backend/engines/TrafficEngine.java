/*
 * Keeps in-memory caches of traffic events, event predictions, webcams and three levels of traffic
 * flow, and refreshes them from the message backend through three Retrofit services that send
 * conditional GETs with ETags kept in preferences. An update method sends the stored ETag only
 * while its cache still holds data, so an emptied cache forces a full download. A null body or a
 * not-modified error reports success(false); a parsed body replaces the cache, stores the new ETag
 * and reports success(true). Webcams are also persisted and reloaded from storage whenever their
 * map is null, while events and flows live only in memory. The singleton registers on the
 * application bus on the main thread, and a memory warning drops every cache unless the traffic
 * POI fragment is current.
 */
package at.talvenex.subapptraffic.backend.engines;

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
import at.talvenex.subapptraffic.R;
import at.talvenex.subapptraffic.TrafficSubApp;
import at.talvenex.subapptraffic.analytics.TrafficAnalyticsHelper;
import at.talvenex.subapptraffic.analytics.TrafficAnalyticsHelperImpl;
import at.talvenex.subapptraffic.preferences.TrafficPreferences;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEventPrediction;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEventsGsonResponse;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficFlow;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficFlowGsonResponse;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCamsGsonResponse;
import at.talvenex.trafficinformationservices.alarm.util.TrafficUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalroto.common.log.Log;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

/**
 * The one and only TrafficEngine.
 * <p/>
 * This class is our singleton for all transactions with the backend concerning traffic. It uses the {@link Subscribe}
 * annotation.
 */
public class TrafficEngine {

    /**
     * Compared with the fragment tag carried by a memory warning; when they match,
     * onLowMemoryWarning keeps all caches.
     */
    public static final String sPOIFragmentTagTraffic = "sPOIFragmentTagTraffic";

    /**
     * Section value that routes a REST event into the predictions map instead of the events map.
     */
    private static final String sTrafficEventTypePrognose = "prognose";
    /**
     * Storage key for the webcam list written by persistTrafficWebCams and read by
     * loadTrafficWebCams; reset clears it.
     */
    private static final String sTrafficWebCamsPersistanceKey = "sTrafficWebCamsPersistanceKey";
    /**
     * Storage key whose data reset clears together with the webcam data.
     */
    private static final String sTrafficReportCausesPersistanceKey = "sTrafficReportCausesPersistanceKey";

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static TrafficEngine sInstanceHolder;
    /**
     * The four injected fields are filled by the first statement of the constructor, so they are
     * ready before loadTrafficWebCams runs later in that same constructor.
     */
    @Inject
    Context mContext;
    @Inject
    DataPersistanceHelper mDataPersistanceHelper;
    @Inject
    TrafficPreferences mPreferences;
    @Inject
    Gson mGson;
    /**
     * Retrofit service proxies created once in the constructor from the shared MsgApiClient.
     */
    private MsgTrafficEventsService mMsgTrafficEventsService;
    private MsgTrafficWebCamsService mMsgTrafficWebCamsService;
    private MsgTrafficFlowService mMsgTrafficFlowService;
    /**
     * Events keyed by identifier; null means never loaded, freed or reset, and the event getters
     * then return null; each modified update swaps in a whole new map.
     */
    private Map<String, TrafficEvent> mTrafficEvents;
    /**
     * Predictions keyed by identifier; filled and cleared together with mTrafficEvents.
     */
    private Map<String, TrafficEventPrediction> mTrafficEventPredictions;
    /**
     * Webcams keyed by identifier; unlike the other caches a null map is rebuilt from persisted
     * data on the next access.
     */
    private Map<String, TrafficWebCam> mTrafficWebCams;

    /**
     * Used only by trackEventUpdateFail; timing metrics go through the generic helper fetched at
     * each use.
     */
    private TrafficAnalyticsHelper mAnalyticsHelper;

    /**
     * The three flow lists are set together from one parse in updateTrafficFlow and stay null
     * until the first modified flow response; the getters hand them out without copying.
     */
    private List<TrafficFlow> mFreeFlows;
    private List<TrafficFlow> mHeavyFlows;
    private List<TrafficFlow> mJamFlows;

    /**
     * Returns the one and only TrafficEngine object.
     *
     * @return the one and only TrafficEngine object.
     */
    public synchronized static TrafficEngine getInstance() {
        // The synchronized modifier makes concurrent first callers share one engine; construction,
        // including the webcam load from storage, runs on whichever thread calls first.
        if (sInstanceHolder == null) {
            sInstanceHolder = new TrafficEngine();
        }
        return sInstanceHolder;
    }

    /**
     * Protected, so outside subclasses engines come only from getInstance.
     */
    protected TrafficEngine() {
        // Injection has to come first because loadTrafficWebCams below reads
        // mDataPersistanceHelper.
        TrafficSubApp.getComponent().inject(this);
        mMsgTrafficEventsService = MsgApiClient.getInstance().createService(MsgTrafficEventsService.class);
        mMsgTrafficWebCamsService = MsgApiClient.getInstance().createService(MsgTrafficWebCamsService.class);
        mMsgTrafficFlowService = MsgApiClient.getInstance().createService(MsgTrafficFlowService.class);

        // Fetched through the implementation class and kept for error tracking.
        mAnalyticsHelper = (TrafficAnalyticsHelperImpl) AnalyticsManager.getInstance().getAnalyticsHelper(TrafficAnalyticsHelperImpl.class);
        // Pre-fills the webcam cache from storage so webcam getters have data before the first
        // network update; if storage yields no list the map is empty.
        mTrafficWebCams = loadTrafficWebCams();
        // register
        // otto subscribers have to be registered with a Handler having the Looper of the main application context.
        Runnable registerRunnable = new Runnable() {

            @Override
            public void run() {
                // Registration is what lets the bus deliver OnMemoryWarningEvent to
                // onLowMemoryWarning.
                BusProvider.sApplicationBus.register(TrafficEngine.this);
            }
        };

        // Off the main thread the registration is posted and runs later, so memory warnings sent
        // before it executes are not received.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(registerRunnable);
        } else {
            registerRunnable.run();
        }
    }

    /**
     * Copies the values into a new list, so callers cannot change the cache through it; order
     * follows HashMap iteration, not server order, and null means no events are loaded.
     */
    public List<TrafficEvent> getTrafficEvents() {
        if (mTrafficEvents != null) {
            return new ArrayList<TrafficEvent>(mTrafficEvents.values());
        }
        return null;
    }

    /**
     * Reloads from storage after freeMemory or reset nulled the map, so this never returns null.
     */
    private Map<String, TrafficWebCam> getTrafficWebcamIdentifierMap() {
        if (mTrafficWebCams == null) {
            mTrafficWebCams = loadTrafficWebCams();
        }

        return mTrafficWebCams;
    }

    /**
     * Never null; an empty list means neither memory nor storage holds webcams.
     */
    public List<TrafficWebCam> getTrafficWebCams() {
        // falls back to the persisted data if none is in memory
        return new ArrayList<TrafficWebCam>(
                getTrafficWebcamIdentifierMap()
                        .values());
    }

    /**
     * Predictions come back as TrafficEvent elements, which compiles because
     * TrafficEventPrediction is a TrafficEvent subtype; null when none are loaded.
     */
    public List<TrafficEvent> getTrafficEventPredictions() {
        if (mTrafficEventPredictions != null) {
            return new ArrayList<TrafficEvent>(mTrafficEventPredictions.values());
        }
        return null;
    }

    /**
     * Null both when events are not loaded and when the id is unknown.
     */
    public TrafficEvent getTrafficEvent(String eventId) {
        if (mTrafficEvents == null) {
            return null;
        }
        return mTrafficEvents.get(eventId);
    }

    /**
     * May trigger a load from storage when the map was freed.
     */
    public TrafficWebCam getTrafficWebCam(String identifier) {
        return getTrafficWebcamIdentifierMap().get(identifier);
    }

    public List<TrafficFlow> getFreeFlows() {
        return mFreeFlows;
    }

    public List<TrafficFlow> getHeavyFlows() {
        return mHeavyFlows;
    }

    public List<TrafficFlow> getJamFlows() {
        return mJamFlows;
    }

    /**
     * Nulling the ETags makes the next update of each kind unconditional; the flow lists stay in
     * memory, so updateTrafficFlow then reads the cleared ETag and also fetches the full flow
     * data.
     */
    public void reset() {
        mPreferences.setTrafficEventsETag(null);
        mPreferences.setTrafficWebCamsETag(null);
        mPreferences.setTrafficFlowETag(null);
        mPreferences.setTrafficRouteAlertConfigEtag(null);
        mPreferences.setShowTrafficWebCams(true);
        mPreferences.setShowTrafficFlow(true);
        // Restores the default event-type filter of four types.
        mPreferences.setTrafficSelectedEventTypes(new int[]{
                TrafficEvent.Type.JAM_AND_PROBLEM.getValue(),
                TrafficEvent.Type.BLOCKS.getValue(),
                TrafficEvent.Type.SNOW_CHAINS.getValue(),
                TrafficEvent.Type.CONSTRUCTION.getValue()
        });

        // With the stored list cleared and the map nulled below, the next webcam access loads an
        // empty map until updateTrafficWebCams succeeds.
        mDataPersistanceHelper.clearData(sTrafficWebCamsPersistanceKey);
        mDataPersistanceHelper.clearData(sTrafficReportCausesPersistanceKey);
        // A null timestamp alone is enough for updateTrafficEvents to send no ETag.
        mPreferences.setTrafficEventsLastUpdate(null);

        mTrafficWebCams = null;
        mTrafficEvents = null;
        mTrafficEventPredictions = null;
    }

    /**
     * Called by the Otto bus once the constructor's registration has run.
     */
    @Subscribe
    public void onLowMemoryWarning(OnMemoryWarningEvent event) {
        Log.d(this, "onLowMemoryWarning() called with: event = [" + event + "]");
        // Keeps all caches while the traffic POI fragment is the current fragment, so that screen
        // keeps its data.
        if (sPOIFragmentTagTraffic.equals(event.mCurrentFragmentTag)) {
            return;
        }
        freeMemory();
    }

    /**
     * Afterwards the event getters return null, the flow getters return null, webcams reload from
     * storage on access, and the next event and flow updates go without an ETag.
     */
    private void freeMemory(){
        mFreeFlows = null;
        mHeavyFlows = null;
        mJamFlows = null;
        mTrafficEventPredictions = null;
        mTrafficEvents = null;
        mTrafficWebCams = null;
    }

    public Date getTrafficEventsLastUpdate() {
        return mPreferences.getTrafficEventsLastUpdate();
    }

    /**
     * Milliseconds between now and the stored events timestamp, as computed by getInterval.
     */
    public long getLastTrafficEventsUpdateInterval() {
        Date trafficEventsLastUpdate = getTrafficEventsLastUpdate();
        return getInterval(trafficEventsLastUpdate);
    }

    public void setLastTrafficEventsUpdate(Date date) {
        mPreferences.setTrafficEventsLastUpdate(date);
    }

    public Date getTrafficWebCamsLastUpdate() {
        return mPreferences.getTrafficWebCamsLastUpdate();
    }

    public long getLastTrafficWebCamsUpdateInterval() {
        return getInterval(getTrafficWebCamsLastUpdate());
    }

    public void setLastTrafficWebCamsUpdate(Date date) {
        mPreferences.setTrafficWebCamsLastUpdate(date);
    }

    public Date getTrafficFlowLastUpdate() {
        return mPreferences.getTrafficFlowLastUpdate();
    }

    public long getLastTrafficFlowUpdateInterval() {
        return getInterval(getTrafficFlowLastUpdate());
    }

    public boolean getShowTrafficFlow() {
        return mPreferences.getShowTrafficFlow();
    }

    public void setLastTrafficFlowUpdate(Date date) {
        mPreferences.setTrafficFlowLastUpdate(date);
    }

    /**
     * Fetches all events, splits them into events and predictions, and reports through callback
     * whether the cache changed; callback may be null.
     */
    public void updateTrafficEvents(final ContentModifiedCallback callback) {

        String trafficEvenetsETag;
        // Sends no ETag when there is no in-memory copy or no timestamp, because a not-modified
        // answer would then leave nothing to show.
        if (mTrafficEvents == null ||
                getTrafficEventsLastUpdate() == null) {
            mPreferences.setTrafficEventsETag(null);
            trafficEvenetsETag = null;
        } else {
            trafficEvenetsETag = mPreferences.getTrafficEventsETag();
        }

        Map<String, String> query = new HashMap<String, String>();
        query.put("all", "");

        // Start time for the duration metric sent after a modified response.
        final Date startUpdateTS = new Date();

        mMsgTrafficEventsService.updateTrafficEvents(trafficEvenetsETag, query, new Callback<TrafficEventsGsonResponse>() {
            @Override
            public void success(TrafficEventsGsonResponse trafficEventsGsonResponse, Response response) {

                // A null body is treated as unmodified, but the timestamp is still refreshed from
                // the response headers.
                if (trafficEventsGsonResponse == null) {
                    mPreferences.setTrafficEventsLastUpdate(getLastUpdateDateFromResponse(response));
                    if (callback != null) callback.success(false); //unmodified
                    return;
                }

                Map<String, TrafficEvent> newTrafficEvents = new HashMap<String, TrafficEvent>();
                Map<String, TrafficEventPrediction> newTrafficEventPredictions = new HashMap<String, TrafficEventPrediction>();
                // Prognose sections become predictions; other events that TrafficUtils.parseEvent
                // turns into null are dropped, and for a repeated identifier the last one wins.
                for (TrafficEventsGsonResponse.TrafficEvent restEvent : trafficEventsGsonResponse.events) {
                    if (restEvent.section.equals(sTrafficEventTypePrognose)) {
                        TrafficEventPrediction prediction = new TrafficEventPrediction(restEvent);
                        newTrafficEventPredictions.put(prediction.getIdentifier(), prediction);
                    } else {
                        TrafficEvent event = TrafficUtils.parseEvent(restEvent);
                        if (event != null) {
                            newTrafficEvents.put(event.getIdentifier(), event);
                        }
                    }
                }
                // Both maps are built in full before they are assigned, so readers never see a
                // half-filled map.
                mTrafficEvents = newTrafficEvents;
                mTrafficEventPredictions = newTrafficEventPredictions;

                // Stores a time derived from the Date and Last-Modified headers rather than the
                // device's receive time.
                Date lastUpdate = getLastUpdateDateFromResponse(response);
                mPreferences.setTrafficEventsLastUpdate(lastUpdate);

                String eTag = Utils.getHeader(response.getHeaders(), "Etag");
                mPreferences.setTrafficEventsETag(eTag);

                // Elapsed time covers the request and the parsing, e.g. a start at 10:00:00.000
                // and an end at 10:00:01.250 give 1250 ms.
                int timeInMilliseconds = (int) (new Date().getTime() - startUpdateTS.getTime());
                AnalyticsManager.getInstance().getAnalyticsHelper().trackTimingWithCategory(
                        mContext.getString(R.string.dauer_der_datenaktualisierung_verkehr_ti_category),
                        timeInMilliseconds,
                        mContext.getString(R.string.dauer_der_datenaktualisierung_verkehr_ti_action),
                        null);

                if (callback != null) callback.success(true);
            }

            @Override
            public void failure(RetrofitError error) {
                // Unwraps the error so the not-modified branch can read the headers of the
                // underlying response.
                RetrofitError retrofitError = TalvenexError.getOriginalRetrofitError(error);
                // A not-modified status counts as success(false) and refreshes the timestamp like
                // a null body.
                if (TalvenexError.hasStatusContentNotModified(error)) {
                    mPreferences.setTrafficEventsLastUpdate(getLastUpdateDateFromResponse(retrofitError.getResponse()));
                    if (callback != null) callback.success(false);
                } else {
                    // Other failures are tracked with the error message before the callback sees
                    // them.
                    trackEventUpdateFail(error.getMessage());

                    if (callback != null) callback.failure(error);
                }
            }
        });
    }

    /**
     * Refreshes webcams, persists them and reports through callback whether they changed; no
     * timestamp is written here.
     */
    public void updateTrafficWebCams(final ContentModifiedCallback callback) {

        // The map is read once, so a concurrent freeMemory cannot change it between the two
        // checks.
        Map<String, TrafficWebCam> currentWebCams = mTrafficWebCams;

        String trafficWebCamsETag;
        // An empty map also counts as no data, so after loading nothing from storage the full list
        // is requested.
        if (currentWebCams == null ||
                currentWebCams.size() <= 0) {
            mPreferences.setTrafficWebCamsETag(null);
            trafficWebCamsETag = null;
        } else {
            trafficWebCamsETag = mPreferences.getTrafficWebCamsETag();
        }

        final Date startUpdateTS = new Date();

        mMsgTrafficWebCamsService.updateTrafficWebCams(trafficWebCamsETag, new Callback<TrafficWebCamsGsonResponse>() {
            @Override
            public void success(TrafficWebCamsGsonResponse trafficWebCamsGsonResponse, Response response) {

                // A null body is reported as unmodified and leaves cache, storage and ETag
                // untouched.
                if (trafficWebCamsGsonResponse == null) {
                    if (callback != null) callback.success(false); // unmodified
                    return;
                }

                // Only webcams with an id, a position and a URL survive parsing, and they replace
                // the cache wholesale.
                Map<String, TrafficWebCam> webCams = parseTrafficWebCams(trafficWebCamsGsonResponse);
                mTrafficWebCams = webCams;

                // Writes the new list to storage so the next start or the next reload after
                // freeMemory sees it.
                persistTrafficWebCams(mTrafficWebCams.values());
                String eTag = Utils.getHeader(response.getHeaders(), "Etag");
                mPreferences.setTrafficWebCamsETag(eTag);

                int timeInMilliseconds = (int) (new Date().getTime() - startUpdateTS.getTime());
                AnalyticsManager.getInstance().getAnalyticsHelper().trackTimingWithCategory(
                        mContext.getString(R.string.dauer_der_datenaktualisierung_verkehr_webcams_category),
                        timeInMilliseconds,
                        mContext.getString(R.string.dauer_der_datenaktualisierung_verkehr_webcams_action),
                        null);

                if (callback != null) callback.success(true);
            }

            @Override
            public void failure(RetrofitError error) {
                if (TalvenexError.hasStatusContentNotModified(error)) {
                    if (callback != null) callback.success(false);
                } else {
                    // Failures other than not-modified are tracked under a fixed source label.
                    trackEventUpdateFail("Webcams");

                    if (callback != null) callback.failure(error);
                }
            }
        });
    }

    /**
     * Refreshes the three flow lists and reports through callback whether they changed; no
     * timestamp is written here.
     */
    public void updateTrafficFlow(final ContentModifiedCallback callback) {

        String flowETag;
        // Sends the stored ETag as soon as any one list holds data; only when all three are null
        // is the ETag cleared and skipped.
        if (mFreeFlows == null &&
                mHeavyFlows == null &&
                mJamFlows == null) {
            mPreferences.setTrafficFlowETag(null);
            flowETag = null;
        } else {
            flowETag = mPreferences.getTrafficFlowETag();
        }

        final Date startUpdateTS = new Date();

        mMsgTrafficFlowService.updateTrafficFlow(flowETag, new Callback<TrafficFlowGsonResponse>() {
            @Override
            public void success(TrafficFlowGsonResponse trafficFlowGsonResponse, Response response) {

                if (trafficFlowGsonResponse == null) {
                    if (callback != null) callback.success(false);
                    return;
                }

                // Splits the response into per-level lists that are read by position below.
                List<List<TrafficFlow>> flows = TrafficUtils
                        .parseFlowData(trafficFlowGsonResponse.flows);
                // parsed flows are ordered free, heavy, jam
                mFreeFlows = flows.get(0);
                mHeavyFlows = flows.get(1);
                mJamFlows = flows.get(2);
                String eTag = Utils.getHeader(response.getHeaders(), "Etag");
                mPreferences.setTrafficFlowETag(eTag);

                int timeInMilliseconds = (int) (new Date().getTime() - startUpdateTS.getTime());
                AnalyticsManager.getInstance().getAnalyticsHelper().trackTimingWithCategory(
                        mContext.getString(R.string.dauer_der_datenaktualisierung_verkehr_qot_category),
                        timeInMilliseconds,
                        mContext.getString(R.string.dauer_der_datenaktualisierung_verkehr_qot_action),
                        null);

                if (callback != null) callback.success(true);
            }

            @Override
            public void failure(RetrofitError error) {
                // Not-modified keeps the current lists and reports success(false).
                if (TalvenexError.hasStatusContentNotModified(error)) {
                    if (callback != null) callback.success(false);
                } else {
                    trackEventUpdateFail("Verkehrsfluss");

                    if (callback != null) callback.failure(error);
                }
            }
        });
    }

    /**
     * Returns the absolute distance from now in milliseconds, e.g. a date 5 s ago and one 5 s
     * ahead both give 5000; null gives the milliseconds since the epoch, so a missing timestamp
     * looks as old as possible.
     */
    private long getInterval(Date targetDate) {
        Date nowDate = new Date();
        if (targetDate != null) {
            if (!targetDate.before(nowDate))
                return targetDate.getTime() - nowDate.getTime();
            return nowDate.getTime() - targetDate.getTime();
        }

        return nowDate.getTime() - new Date(0).getTime();
    }

    /**
     * As the timestamp assigned to the result is not identical to the last modification of the result clients need to
     * use the Last-Modified date header.
     */
    private Date getLastUpdateDateFromResponse(Response response) {
        // Names are matched exactly and case-sensitively; if a header repeats, its last value
        // wins.
        List<Header> headerList = response.getHeaders();
        String lastDate = null;
        String lastModified = null;

        // extracting for date and last-modified-date from response
        for (Header header : headerList) {
            if (header.getName().equals("Date")) {
                lastDate = header.getValue();
            }

            if (header.getName().equals("Last-Modified")) {
                lastModified = header.getValue();
            }
        }

        Date date = null;
        Date modified;
        // A null or unparsable Date header throws, leaving both dates null; if only Last-Modified
        // fails, date is kept and modified is null.
        try {
            // example:  Mon, 15 Sep 2014 16:24:01 GMT
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss ZZ", new Locale("en", "US", "POSIX"));
            // A zero-offset zone, so the parsed times follow the offset written in each header.
            SimpleTimeZone simpleTimeZone = new SimpleTimeZone(0, TimeZone.getDefault().getDisplayName());
            format.setTimeZone(simpleTimeZone);
            date = format.parse(lastDate);

            modified = format.parse(lastModified);
        } catch (Exception e) {
            modified = null;
        }
        // Expresses the server-side age in the device clock: Date 16:24:01 and Last-Modified
        // 16:20:01 give an offset of 240000 ms, so the result is the device's current time minus
        // four minutes.
        if (modified != null && date != null) {
            long timeOffset = date.getTime() - modified.getTime();
            timeOffset = Math.abs(timeOffset);

            // fix that time issue
            Date now = new Date();
            return new Date(now.getTime() - timeOffset);
        }

        // Subtracting the epoch, which is 0 ms, leaves the server's Date value unchanged; without
        // any parsed Date the result is null.
        if (date != null)
            return new Date(date.getTime() - new Date(0).getTime());
        else
            return null;
    }

    /**
     * Null-safe on both the response and its list, and keys the result by identifier rather than
     * by webcam id.
     */
    private Map<String, TrafficWebCam> parseTrafficWebCams(TrafficWebCamsGsonResponse webCamsResponse) {
        Map<String, TrafficWebCam> webCams = new HashMap<String, TrafficWebCam>();
        if (webCamsResponse != null && webCamsResponse.webcams != null) {
            for (TrafficWebCamsGsonResponse.TrafficWebCam restWebCam : webCamsResponse.webcams) {
                TrafficWebCam webCam = TrafficWebCam.createInstance(restWebCam);
                if (webCam.getWebCamId() != null &&
                        webCam.getPosition() != null &&
                        webCam.getUrl() != null) {
                    webCams.put(webCam.getIdentifier(), webCam);
                }
            }
        }
        return webCams;
    }

    /**
     * Converts back to the REST type so the stored data has the same shape that loadTrafficWebCams
     * reads; returns the persistence helper's result.
     */
    private boolean persistTrafficWebCams(Collection<TrafficWebCam> webCams) {

        List<TrafficWebCamsGsonResponse.TrafficWebCam> persistCams = new ArrayList<TrafficWebCamsGsonResponse.TrafficWebCam>();
        for (TrafficWebCam webCam : webCams) {
            persistCams.add((TrafficWebCamsGsonResponse.TrafficWebCam) webCam.getPersistableData());
        }
        return mDataPersistanceHelper.persistData(persistCams, sTrafficWebCamsPersistanceKey, false);
    }

    /**
     * The TypeToken keeps the generic element type, which would otherwise be erased, so the list
     * is read with the right element class.
     */
    private Map<String, TrafficWebCam> loadTrafficWebCams() {
        Type listType = new TypeToken<List<TrafficWebCamsGsonResponse.TrafficWebCam>>() {
        }.getType();
        List<TrafficWebCamsGsonResponse.TrafficWebCam> loadedCams = (List<TrafficWebCamsGsonResponse.TrafficWebCam>) mDataPersistanceHelper.loadData(sTrafficWebCamsPersistanceKey, false, listType);
        TrafficWebCamsGsonResponse response = new TrafficWebCamsGsonResponse();
        response.webcams = loadedCams;
        // Running the loaded list through the same filter as network data means stored entries
        // lacking an id, a position or a URL are dropped.
        return parseTrafficWebCams(response);
    }

    private void trackEventUpdateFail(String trackData) {
        mAnalyticsHelper.trackEventTrafficLoadErrorForSource(trackData);
    }

    /**
     * Fetches one event by id; the cache entry is replaced only if that identifier is already
     * cached, so unknown events are not added, and the callback gets the event either way.
     */
    public void loadTrafficEvent(String eventId, final TrafficEventCallback callback) {
        mMsgTrafficEventsService.fetchTrafficEvent(eventId, new Callback<TrafficEventsGsonResponse.TrafficEvent>() {
            @Override
            public void success(TrafficEventsGsonResponse.TrafficEvent trafficEventsGsonResponse, Response response) {
                Log.d(this, "successful traffic event response");
                TrafficEvent event = TrafficEvent.createInstance(trafficEventsGsonResponse);
                if (mTrafficEvents != null && mTrafficEvents.size() > 0 && mTrafficEvents.containsKey(event.getIdentifier())) {
                    mTrafficEvents.remove(event.getIdentifier());
                    mTrafficEvents.put(event.getIdentifier(), event);
                }
                if (callback != null) callback.onSuccess(event);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d(this, "FAILED traffic event response");
                if (callback != null) callback.onError(error);
            }
        });
    }

    /**
     * Fetches one webcam by id; the cache entry is replaced only when its identifier is already
     * present, new webcams are not added, and storage is not rewritten.
     */
    public void loadTrafficWebCam(String webCamId, final TrafficWebCamCallback callback) {
        mMsgTrafficWebCamsService.fetchTrafficWebCam(webCamId, new Callback<TrafficWebCamsGsonResponse.TrafficWebCam>() {

            @Override
            public void success(TrafficWebCamsGsonResponse.TrafficWebCam trafficWebCamsGsonResponse, Response response) {
                Log.d(this, "successful traffic webcam response");
                TrafficWebCam webCam = TrafficWebCam.createInstance(trafficWebCamsGsonResponse);
                if (getTrafficWebCams() != null || getTrafficWebCams().size() > 0) {
                    if (mTrafficWebCams.containsKey(webCam.getIdentifier())) {
                        mTrafficWebCams.remove(webCam.getIdentifier());
                        mTrafficWebCams.put(webCam.getIdentifier(), webCam);
                    }
                }

                // The callback receives the fetched webcam whether or not the cache was touched.
                if (callback != null) callback.onSuccess(webCam);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d(this, "FAILED traffic webcam response");
                if (callback != null) callback.onError(error);
            }
        });
    }


    /**
     * Interface definition for callbacks to be invoked when traffic event are loaded.
     * <p/>
     * {@code onSuccess} indicates the traffic event was loaded successfully otherwise {@code onError} will be
     * invoked.
     */
    public interface TrafficEventCallback {
        void onSuccess(TrafficEvent event);

        void onError(Throwable error);
    }

    /**
     * Retrofit calls for the events list and for single events; a null etag sends no If-None-Match
     * header.
     */
    public interface MsgTrafficEventsService {
        @GET("/msg/traffic/events")
        void updateTrafficEvents(@retrofit.http.Header("If-None-Match") String etag, @QueryMap Map<String, String> query, Callback<TrafficEventsGsonResponse> callback);

        /**
         * Fetches one event by its id in the path; no ETag is used here.
         */
        @GET("/msg/traffic/events/{id}")
        void fetchTrafficEvent(@Path("id") String pathId, Callback<TrafficEventsGsonResponse.TrafficEvent> callback);
    }

    /**
     * Interface definition for the msg traffic webcams service API.
     */
    public interface MsgTrafficWebCamsService {
        /**
         * Retrofit calls for the webcam list and for single webcams; the list call is conditional
         * on the passed etag.
         */
        @GET("/msg/traffic/webcams")
        void updateTrafficWebCams(@retrofit.http.Header("If-None-Match") String etag, Callback<TrafficWebCamsGsonResponse> callback);

        @GET("/msg/traffic/webcams/{id}")
        void fetchTrafficWebCam(@Path("id") String pathId, Callback<TrafficWebCamsGsonResponse.TrafficWebCam> callback);
    }

    /**
     * Single Retrofit call for all flow data, conditional on the passed etag.
     */
    public interface MsgTrafficFlowService {
        @GET("/msg/traffic/flow")
        void updateTrafficFlow(@retrofit.http.Header("If-None-Match") String etag, Callback<TrafficFlowGsonResponse> callback);
    }

    /**
     * Interface definition for callbacks to be invoked when traffic webcams are loaded.
     * <p/>
     * {@code onSuccess} indicates the traffic cam was loaded successfully otherwise {@code onError} will be
     * invoked.
     */
    public interface TrafficWebCamCallback {
        void onSuccess(TrafficWebCam webCam);

        void onError(Throwable error);
    }
}

/*
 * Keeps parking sites, site types, utilizations and zones in memory as one lazily created shared
 * instance, fills them from storage at construction, and refreshes them from the backend with
 * conditional ETag requests. Each update method calls its service, hands a non-empty response to
 * an AsyncTask that parses (and, for sites, types and zones, persists) in the background, then
 * swaps the in-memory map on the main thread, records ETag and update time in preferences, tracks
 * timing and reports success(true). A "not modified" answer is reported as success(false).
 * Utilizations are only held in memory, while sites and zones are reloaded from storage when their
 * map has been dropped by freeMemory or reset.
 */
package at.talvenex.subappparking.backend.engines;

import android.content.Context;
import android.os.AsyncTask;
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
import at.talvenex.subappparking.ParkingSubApp;
import at.talvenex.subappparking.R;
import at.talvenex.subappparking.analytics.ParkingAnalyticsHelper;
import at.talvenex.subappparking.analytics.ParkingAnalyticsHelperImpl;
import at.talvenex.subappparking.backend.engines.parkingsite.ParkingSite;
import at.talvenex.subappparking.backend.engines.parkingutilization.ParkingUtilization;
import at.talvenex.subappparking.backend.engines.parkingzone.ParkingZone;
import at.talvenex.subappparking.backend.engines.parkingzone.ParkingZonesGsonResponse;
import at.talvenex.subappparking.preferences.ParkingPreferences;

import com.google.gson.reflect.TypeToken;
import com.zalroto.common.log.Log;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.http.GET;
import retrofit.http.Header;

public class ParkingEngine {
	/**
	 * Set on the first getInstance call and never replaced afterwards, so all callers share the
	 * maps and running tasks held below.
	 */
	private static ParkingEngine sInstanceHolder;

	/**
	 * Synchronized so two threads racing on the first call cannot build two instances, each
	 * loading storage and registering on the bus.
	 */
	public static synchronized ParkingEngine getInstance() {
		if (null == sInstanceHolder) {
			sInstanceHolder = new ParkingEngine();
		}
		return sInstanceHolder;
	}

	/**
	 * Injection must run first because mContext, mDataPersistanceHelper and mPreferences are used
	 * by the load methods and default lookup below. Utilizations are not loaded here and stay null
	 * until the first successful updateParkingUtilizations.
	 */
	protected ParkingEngine() {
		ParkingSubApp.getComponent().inject(this);
		mMsgParkingSitesService = MsgApiClient.getInstance().createService(MsgParkingSitesService.class);
		mMsgParkingUtilizationsService = MsgApiClient.getInstance().createService(MsgParkingUtilizationsService.class);
		mMsgParkingZonesService = MsgApiClient.getInstance().createService(MsgParkingZonesService.class);

		// The helper is looked up by its implementation class and cast to the interface that
		// offers the timing and parking load-error events used in this class.
		mAnalyticsHelper = (ParkingAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(ParkingAnalyticsHelperImpl.class);

		mParkingSites = loadParkingSites();

		// if nothing came back from the persisted data, go ahead and load the defaults
		mParkingSiteTypes = loadParkingSiteTypes();
		// loadParkingSiteTypes returns an empty map instead of null when nothing is stored, so
		// checking the size alone covers the first start.
		if (mParkingSiteTypes.size() <= 0) {
			mParkingSiteTypes = ParkingHelper.loadDefaultParkingSiteTypes(mContext);
		}

		mParkingZones = loadParkingZones();

		// Wrapped in a Runnable so the same registration can either run inline or be posted to the
		// main looper, depending on the calling thread.
		Runnable registerOnBusCommand = new Runnable() {
			@Override
			public void run() {
				BusProvider.sApplicationBus.register(ParkingEngine.this);
			}
		};
		
		
		// register this object so we will respond to the eventbus
		if (!Looper.getMainLooper().equals(Looper.myLooper())) {
			// somethimes, this may be called from a background thread, but we need it on the main thread
			new Handler(Looper.getMainLooper()).post(registerOnBusCommand);
		} else {
			// this was (probably) called on the main thread, so just send it directly
			registerOnBusCommand.run();
		}
	}

	//--------------------------------------------------------------------------------
	//
	//	ONTTO BUS HANDLER
	//

	// KILL MEMORY
	@Subscribe
	public void onLowMemoryWarning(OnMemoryWarningEvent event) {
		// Receives low-memory events from the application bus this instance registered on in the
		// constructor.
		Log.d(this, "onLowMemoryWarning() called with: " + "event = [" + event + "]");
        // When the event reports the parking fragment as current, the data it displays is kept and
        // nothing is freed.
        if(sPOIFragmentTagParking.equals(event.mCurrentFragmentTag)){
            return;
        }
		// After this, getParkingSites and getParkingZones reload from storage on their next call,
		// but getParkingUtilization returns null until the next utilization update.
		freeMemory();
	}

    /**
     * Site types are not dropped here, so getParkingSiteTypes keeps working after a low-memory
     * event.
     */
    private void freeMemory() {
        mParkingSites = null;
        mParkingZones = null;
        mParkingUtilizations = null;
	}

	//--------------------------------------------------------------------------------
	//
	//	VARIABLES
	//
	public static final String sPOIFragmentTagParking = "sPOIFragmentTagParking";
	/**
	 * Storage keys for DataPersistanceHelper; persist and load use the sites, types and V3 zones
	 * keys, while the older zones key is only touched by reset, which clears it.
	 */
	private final static String sParkingSiteTypesPersistanceKey = "sParkingSiteTypesPersistanceKey";
	private final static String sParkingSitesPersistanceKey = "sParkingSitesPersistanceKey";
	private final static String sParkingZonesPersistanceKey = "sParkingZonesPersistanceKey";
	// beginning with zones version 3 (short: v3) the persisted data has been changed because of its new structure
	private final static String sParkingZonesV3PersistanceKey = "sParkingZonesV3PersistanceKey";

	/**
	 * Filled by ParkingSubApp.getComponent().inject in the constructor, so none of the injected
	 * fields may be used before that call.
	 */
	@Inject
	Context mContext;

	@Inject
	DataPersistanceHelper mDataPersistanceHelper;

	@Inject
	ParkingPreferences mPreferences;

	/**
	 * Created from the service interfaces at the end of this class by MsgApiClient in the
	 * constructor.
	 */
	private MsgParkingSitesService mMsgParkingSitesService;
	private MsgParkingUtilizationsService mMsgParkingUtilizationsService;
	private MsgParkingZonesService mMsgParkingZonesService;

	private ParkingAnalyticsHelper mAnalyticsHelper;

	/**
	 * May be null after freeMemory or reset; getParkingSites reloads it, and updateParkingSites
	 * treats null like empty and sends no ETag.
	 */
	private HashMap<String, ParkingSite> mParkingSites;
	/**
	 * Not persisted, so it is null from construction until an update finishes and again after
	 * freeMemory or reset.
	 */
	private HashMap<String, ParkingUtilization> mParkingUtilizations;
	/// different types of parking (key=id, value=name)
	private HashMap<String, String> mParkingSiteTypes;
	/**
	 * Declared as Map because loadParkingZones can return an immutable empty map instead of a
	 * HashMap.
	 */
	private Map<String, ParkingZone> mParkingZones;

	/**
	 * Each field holds the parse task currently running for one data set, so a newer response can
	 * cancel an older one; onPostExecute sets it back to null.
	 */
	private AsyncTask mParkingSitesTask;
	private AsyncTask mParkingZonesTask;
	private AsyncTask mParkingUtilizationsTask;

	//--------------------------------------------------------------------------------
	//
	//	MEMBERS
	//

	public HashMap<String, String> getParkingSiteTypes() {
		// Not reloaded lazily, unlike sites and zones, so this returns null after reset until the
		// next successful site update.
		return mParkingSiteTypes;
	}

	public void setParkingSiteTypes(HashMap<String, String> parkingSiteTypes) {
		this.mParkingSiteTypes = parkingSiteTypes;
	}

	/**
	 * loadParkingSites returns an empty map rather than null, so this getter never hands out null.
	 */
	public HashMap<String, ParkingSite> getParkingSites() {
		if (mParkingSites == null) {
			mParkingSites = loadParkingSites();
		}
		return mParkingSites;
	}

	/**
	 * Returns null for an id that is not present.
	 */
	public ParkingSite getParkingSite(String id) {
		return getParkingSites().get(id);
	}

	/**
	 * May return null, as no reload happens here.
	 */
	public HashMap<String, ParkingUtilization> getParkingUtilization() {
		return mParkingUtilizations;
	}

	/**
	 * Returns null both when no utilizations are held and when the site has no entry.
	 */
	public ParkingUtilization getParkingUtilization(String parkingSiteId) {
		if (null != mParkingUtilizations) {
			return mParkingUtilizations.get(parkingSiteId);
		}
		else {
			return null;
		}
	}

	/**
	 * After a reload with nothing stored, the returned map is immutable, so callers must not add
	 * to it.
	 */
	public Map<String, ParkingZone> getParkingZones() {
		if (null == mParkingZones) {
			mParkingZones = loadParkingZones();
		}
		return mParkingZones;
	}

	public ParkingZone getParkingZone(String in_parkingZoneId) {
		return getParkingZones().get(in_parkingZoneId);
	}

	/**
	 * The update timestamps live in preferences, so they survive process restarts even when the
	 * in-memory maps do not.
	 */
	public Date getParkingSitesLastUpdate() {
		return mPreferences.getParkingSitesLastUpdate();
	}

	public void setParkingSitesLastUpdate(final Date in_lastUpdateDate) {
		mPreferences.setParkingSitesLastUpdate(in_lastUpdateDate);
	}

	public Date getParkingZonesLastUpdate() {
		return mPreferences.getParkingZonesLastUpdate();
	}

	public void setParkingZonesLastUpdate(final Date in_lastUpdateDate) {
		mPreferences.setParkingZonesLastUpdate(in_lastUpdateDate);
	}

	public Date getParkingUtilizationsLastUpdate() {
		return mPreferences.getParkingUtilizationsLastUpdate();
	}

	public void setParkingUtilizationsLastUpdate(final Date in_lastUpdateDate) {
		mPreferences.setParkingUtilizationsLastUpdate(in_lastUpdateDate);
	}

	//--------------------------------------------------------------------------------
	//
	//	HELPER
	//

	public int getParkingPriceOption() {
		return mPreferences.getParkingSettingsPriceOption();
	}

	public int getPriceDisplayWinterSummerOption() {
		return mPreferences.getParkingSettingsPriceTimeSpan();
	}

	/**
	 * Clears timestamps, ETags, stored data and maps together so the next update of each kind
	 * downloads everything. With the maps null, the update methods skip the ETag anyway, and
	 * getParkingSites and getParkingZones reload to empty maps.
	 */
	public void reset() {
		mPreferences.setParkingSitesLastUpdate(null);
		mPreferences.setParkingSiteTypesLastUpdate(null);
		mPreferences.setParkingUtilizationsLastUpdate(null);
		mPreferences.setParkingZonesLastUpdate(null);

		mPreferences.setParkingSitesETag(null);
		mPreferences.setParkingUtilizationsETag(null);
		mPreferences.setParkingZonesETag(null);

		mDataPersistanceHelper.clearData(sParkingSitesPersistanceKey);
		mDataPersistanceHelper.clearData(sParkingSiteTypesPersistanceKey);
		mDataPersistanceHelper.clearData(sParkingZonesPersistanceKey);
		mDataPersistanceHelper.clearData(sParkingZonesV3PersistanceKey);

		// Zone display is switched back on as part of the reset.
		mPreferences.setShouldShowParkingZones(true);

		mParkingSites = null;
		mParkingUtilizations = null;
		mParkingSiteTypes = null;
		mParkingZones = null;
	}


	//--------------------------------------------------------------------------------
	//
	//	UPDATE, PARSING & PERSISTING
	//

	//--------------------------------------------------------------------------------
	//
	//	PARKING SITES
	//


	public void updateParkingSites(final ContentModifiedCallback in_callback) {

		// the parking site types are collected together with the parking sites during this update

		// only send the ETag if there is already data, otherwise force a full download
		final boolean shouldAttemptEtagHeader;
		// Example: right after reset mParkingSites is null, so the stored ETag is cleared and the
		// request goes out without a tag, forcing a full response.
		if (null == mParkingSites || 0 == mParkingSites.size()) {
			shouldAttemptEtagHeader = false;
			mPreferences.setParkingSitesETag(null);
		} else {
			shouldAttemptEtagHeader = true;
		}

		// Even when sites exist, a tag cleared after a failed persist gives null here, which also
		// leads to a full download.
		final String etagHeaderValue;
		if (shouldAttemptEtagHeader) {
			etagHeaderValue = mPreferences.getParkingSitesETag();
		} else {
			etagHeaderValue = null;
		}

		// get the current date to track timing
		final Date startUpdateTS = new Date();

		mMsgParkingSitesService.updateParkingSites(etagHeaderValue, new Callback<ParkingSitesGsonResponse>() {
			@Override
			public void success(final ParkingSitesGsonResponse in_parkingSitesGsonResponse, retrofit.client.Response in_response) {
				if (in_parkingSitesGsonResponse != null) {

					// Cancelling means the older task's onPostExecute does not apply its result,
					// though its background work may already have written to storage.
					if (null != mParkingSitesTask) {
						mParkingSitesTask.cancel(true);
					}

					// The thread pool executor lets this task run alongside the zone and
					// utilization tasks instead of queuing behind them.
					mParkingSitesTask = new AsyncTask<ParkingSitesGsonResponse, Void, ParkingSitesTypesTaskResult>() {

						@Override
						protected ParkingSitesTypesTaskResult doInBackground(final ParkingSitesGsonResponse... in_arrParkingSitesGsonResponses) {
							// Both lists come from one response, and parsing and persisting both
							// stay off the main thread.
							HashMap<String, ParkingSite> parkingSites = parseParkingSites(in_arrParkingSitesGsonResponses[0].parking_sites);
							HashMap<String, String> parkingSiteTypes = parseParkingSiteTypes(in_arrParkingSitesGsonResponses[0].parking_site_types);

							boolean persistedParkingSitesSuccessfully = persistParkingSites(parkingSites);
							boolean persistedParkingSiteTypesSuccessfully = persistParkingSitesTypes(parkingSiteTypes);

							return new ParkingSitesTypesTaskResult(parkingSites, persistedParkingSitesSuccessfully, parkingSiteTypes, persistedParkingSiteTypesSuccessfully);
						}

						@Override
						protected void onPostExecute(final ParkingSitesTypesTaskResult in_result) {
							// onPostExecute runs on the main thread, so the map fields are
							// replaced from there and not from the worker.
							if (!isCancelled()) {
								mParkingSiteTypes = in_result.mParkingSiteTypes;
								mParkingSites = in_result.mParkingSites;

								// The ETag is kept only when the sites were stored; otherwise tag
								// and timestamp are cleared so the next update cannot get a "not
								// modified" answer for data that is missing from storage.
								final String eTag = Utils.getHeader(in_response.getHeaders(), "Etag");
								if (in_result.mPersistedParkingSitesSucessfully) {
									mPreferences.setParkingSitesETag(eTag);
									mPreferences.setParkingSitesLastUpdate(new Date());
								} else {
									mPreferences.setParkingSitesETag(null);
									mPreferences.setParkingSitesLastUpdate(null);
								}
								if (in_result.mPersistedParkingSiteTypesSuccessfully) {
									mPreferences.setParkingSiteTypesLastUpdate(new Date());
								} else {
									mPreferences.setParkingSiteTypesLastUpdate(null);
								}

								// get the current date and calculate the duration and mesure it
								final Date endUpdateTS = new Date();
								// Example: start at 1000 ms and end at 3500 ms gives a duration of
								// 2500 ms, narrowed to int for the tracking call.
								final int durationInMiliSeconds = (int) (endUpdateTS.getTime() - startUpdateTS.getTime());
								// Timing for sites goes through the default analytics helper,
								// while zones and utilizations use mAnalyticsHelper.
								AnalyticsManager.getInstance().getAnalyticsHelper().trackTimingWithCategory(mContext.getString(R.string.dauer_der_datenaktualisierung_parken_garagen_category),
										durationInMiliSeconds,
										mContext.getString(R.string.dauer_der_datenaktualisierung_parken_garagen_action),
										null);

								if (in_callback != null) {
									in_callback.success(true);
								}
							}
							// Cleared even when cancelled, so a later update does not try to
							// cancel a finished task.
							mParkingSitesTask = null;
						}
					}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, in_parkingSitesGsonResponse);



				} else {
					if (in_callback != null) {
						in_callback.success(false);
					}
				} // in_response are null due to etag -> valid response
			}

			@Override
			public void failure(final RetrofitError in_retrofitError) {
				// The error event is tracked before the status check, so a "not modified" answer
				// is counted here too.
				trackParkingSiteUpdateFail("Parkingsites");
				if (null != in_callback) {
					// A "not modified" answer arrives as a RetrofitError and is reported as
					// success(false), the same as an empty response body.
					if (TalvenexError.hasStatusContentNotModified(in_retrofitError)) {
						in_callback.success(false);
					} else {
						in_callback.failure(in_retrofitError);
					}
				}
			}
		});
	}


	public void updateParkingUtilizations(final ContentModifiedCallback in_callback) {

		final boolean shouldAttemptEtagHeader;
		// Utilizations are never read from storage, so the first update after start or freeMemory
		// always goes without an ETag.
		if (null == mParkingUtilizations || 0 == mParkingUtilizations.size()) {
			shouldAttemptEtagHeader = false;
			mPreferences.setParkingUtilizationsETag(null);
		} else {
			shouldAttemptEtagHeader = true;
		}

		final String etagHeaderValue;
		if (shouldAttemptEtagHeader) {
			etagHeaderValue = mPreferences.getParkingUtilizationsETag();
		} else {
			etagHeaderValue = null;
		}

		// get the current date to track timing of service call
		final Date startUpdateTS = new Date();

		mMsgParkingUtilizationsService.updateParkingUtilizations(etagHeaderValue, new Callback<ParkingUtilizationsGsonResponse>() {
			@Override
			public void success(final ParkingUtilizationsGsonResponse in_parkingUtilizationsGsonResponse, retrofit.client.Response in_response) {
				if (in_parkingUtilizationsGsonResponse != null) {

					if (null != mParkingUtilizationsTask) {
						mParkingUtilizationsTask.cancel(true);
					}

					mParkingUtilizationsTask = new AsyncTask<ParkingUtilizationsGsonResponse, Integer, ParkingUtilizationsResult>() {
						@Override
						protected ParkingUtilizationsResult doInBackground(final ParkingUtilizationsGsonResponse... in_arrParkingUtilizationsGsonResponses) {
							final HashMap<String, ParkingUtilization> parkingUtilizations = new HashMap<>();
							// Reads the response captured from the enclosing callback, which is
							// the same object passed to executeOnExecutor.
							if (null != in_parkingUtilizationsGsonResponse.utilizations) {
								for (final ParkingUtilizationsGsonResponse.Utilization utilization : in_parkingUtilizationsGsonResponse.utilizations) {
									ParkingUtilization parkingUtilization = ParkingUtilization.createInstance(utilization);
									// Entries without data are dropped; if two share a site id,
									// the later one replaces the earlier.
									if (parkingUtilization.hasDataAvailable()) {
										parkingUtilizations.put(parkingUtilization.getParkingSiteId(), parkingUtilization);
									}
								}
							}

							return new ParkingUtilizationsResult(parkingUtilizations);
						}

						@Override
						protected void onPostExecute(final ParkingUtilizationsResult in_result) {
							if (!isCancelled()) {
								mParkingUtilizations = in_result.mParkingUtilizations;

								final String eTag = Utils.getHeader(in_response.getHeaders(), "Etag");
								// Tag and timestamp are stored without a persistence check because
								// utilizations are never written to storage.
								mPreferences.setParkingUtilizationsETag(eTag);
								mPreferences.setParkingUtilizationsLastUpdate(new Date());

								// get the current date and calculate the duration and mesure it
								final Date endUpdateTS = new Date();
								final int durationInMiliSeconds = (int) (endUpdateTS.getTime() - startUpdateTS.getTime());
								mAnalyticsHelper.trackTimingWithCategory(mContext.getString(R.string.dauer_der_datenaktualisierung_parken_auslastung_category),
										durationInMiliSeconds,
										mContext.getString(R.string.dauer_der_datenaktualisierung_parken_auslastung_action),
										null);

								if (in_callback != null) {
									in_callback.success(true);
								}
							}
							mParkingUtilizationsTask = null;
						}
					}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, in_parkingUtilizationsGsonResponse);
				} else {
					if (in_callback != null) {
						in_callback.success(false);
					}
				} // in_response are null due to etag -> valid response
			}

			@Override
			public void failure(final RetrofitError in_retrofitError) {
				trackParkingSiteUpdateFail("Auslastungsdaten");
				// Same handling as for sites: "not modified" becomes success(false) and other
				// errors go to failure.
				if (TalvenexError.hasStatusContentNotModified(in_retrofitError)) {
					if (null != in_callback) {
						in_callback.success(false);
					}
				} else {
					if (null != in_callback) {
						in_callback.failure(in_retrofitError);
					}
				}
			}
		});
	}

	public void updateParkingZones(final ContentModifiedCallback in_callback) {

		// only send the ETag if there is already data, otherwise force a full download
		final boolean shouldAttemptEtagHeader;
		// Same rule as for sites: an empty or missing zone map forces a download without a tag.
		if (null == mParkingZones || 0 == mParkingZones.size()) {
			shouldAttemptEtagHeader = false;
			mPreferences.setParkingZonesETag(null);
		} else {
			shouldAttemptEtagHeader = true;
		}

		final String etagHeaderValue;
		if (shouldAttemptEtagHeader) {
			etagHeaderValue = mPreferences.getParkingZonesETag();
		} else {
			etagHeaderValue = null;
		}

		// get the current date to track timing
		final Date startUpdateTS = new Date();

		mMsgParkingZonesService.updateParkingZones(etagHeaderValue, new Callback<ParkingZonesGsonResponse>() {

			@Override
			public void success(final ParkingZonesGsonResponse in_parkingZonesGsonResponse, final retrofit.client.Response in_response) {
				if (in_parkingZonesGsonResponse != null) {

					if (null != mParkingZonesTask) {
						mParkingZonesTask.cancel(true);
					}

					mParkingZonesTask = new AsyncTask<ParkingZonesGsonResponse, Integer, ParkingZonesTaskResult>() {
						@Override
						protected ParkingZonesTaskResult doInBackground(final ParkingZonesGsonResponse... in_arrParkingZonesGsonResponses) {
							// parseParkingZones returns null when zones_v3 is missing, which
							// leaves mParkingZones null so the next getParkingZones reloads from
							// storage.
							HashMap<String, ParkingZone> parkingZones = parseParkingZones(in_parkingZonesGsonResponse.zones_v3);
							// The raw response list is stored rather than the parsed zones, so
							// loadParkingZones parses it again when reading.
							boolean persistParkingZonesSuccessfully = persistParkingZones(in_parkingZonesGsonResponse.zones_v3);

							return new ParkingZonesTaskResult(parkingZones, persistParkingZonesSuccessfully);
						}

						@Override
						protected void onPostExecute(final ParkingZonesTaskResult in_result) {
							if (!isCancelled()) {
								mParkingZones = in_result.mParkingZones;

								// As with sites, the ETag is kept only when persisting worked, so
								// a failed write leads to a full download next time.
								if (in_result.mPersistedParkingZones) {
									final String eTag = Utils.getHeader(in_response.getHeaders(), "Etag");
									mPreferences.setParkingZonesETag(eTag);
									mPreferences.setParkingZonesLastUpdate(new Date());
								} else {
									mPreferences.setParkingZonesETag(null);
									mPreferences.setParkingZonesLastUpdate(null);
								}

								// get the current date and calculate the duration and mesure it
								final Date endUpdateTS = new Date();
								// The same start-to-end subtraction as in the other updates, here
								// timing the zone download and parse.
								final int durationInMiliSeconds = (int) (endUpdateTS.getTime() - startUpdateTS.getTime());
								mAnalyticsHelper.trackTimingWithCategory(mContext.getString(R.string.dauer_der_datenaktualisierung_parken_kurzpark_category),
										durationInMiliSeconds,
										mContext.getString(R.string.dauer_der_datenaktualisierung_parken_kurzpark_action),
										null);

								if (in_callback != null) {
									in_callback.success(true);
								}
							}
							mParkingZonesTask = null;
						}
					}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, in_parkingZonesGsonResponse);

				} else {
					if (in_callback != null) {
						in_callback.success(false);
					}
				} // in_response are null due to etag -> valid response
			}

			@Override
			public void failure(final RetrofitError in_retrofitError) {
				Log.d(this, "parking zones v2 update failed");
				trackParkingSiteUpdateFail("Kurzparkzonen");
				// "Not modified" is passed on as success(false), any other error as failure.
				if (TalvenexError.hasStatusContentNotModified(in_retrofitError)) {
					if (null != in_callback) {
						in_callback.success(false);
					}
				} else {
					if (null != in_callback) {
						in_callback.failure(in_retrofitError);
					}
				}
			}
		});
	}

	//--------------------------------------------------------------------------------
	//
	//	PARSER
	//
	private HashMap<String, String> parseParkingSiteTypes(List<ParkingSitesGsonResponse.ParkingSiteType> parkingSiteTypes) {
		// Entries with a null id or name are skipped; a repeated id keeps the name listed last.
		HashMap<String, String>  mParkingSiteTypes = new HashMap<String, String>();

		if (parkingSiteTypes != null) {
			for (ParkingSitesGsonResponse.ParkingSiteType parkingSiteType : parkingSiteTypes) {
				final String id = parkingSiteType.id;
				final String name = parkingSiteType.name;

				if (id != null && name != null) {
					mParkingSiteTypes.put(id, name);
				}
			}
		}

		return mParkingSiteTypes;
	}

	/**
	 * Never returns null; a null list gives an empty map.
	 */
	private HashMap<String, ParkingSite> parseParkingSites(final List<ParkingSitesGsonResponse.ParkingSite> in_parkingSites) {
		final HashMap<String, ParkingSite> parkingSitesHashMap = new HashMap<String, ParkingSite>();
		if (null != in_parkingSites) {
			for (final ParkingSitesGsonResponse.ParkingSite parkingSite : in_parkingSites) {
				ParkingSite parkingSiteInstance = ParkingSite.createInstance(parkingSite);
				// id, position and title are mandatory
				if ((null != parkingSiteInstance.getIdentifier()) && (null != parkingSiteInstance.getPosition()) && (null != parkingSiteInstance.getTitle())) {
					// A repeated identifier keeps the site listed last.
					parkingSitesHashMap.put(parkingSiteInstance.getIdentifier(), parkingSiteInstance);
				}
			}
		}

		return parkingSitesHashMap;
	}

	private HashMap<String, ParkingZone> parseParkingZones(final List<ParkingZonesGsonResponse.Zone> in_parkingZones) {
		// Returns null, not an empty map, for a missing list, and loadParkingZones treats both the
		// same.
		if (null == in_parkingZones) {
			return null;
		}

		// Presized to the list length, since at most one entry per zone is added.
		HashMap<String, ParkingZone> parkingZones = new HashMap<String, ParkingZone>(in_parkingZones.size());
		for (final ParkingZonesGsonResponse.Zone jsonParkingZone : in_parkingZones) {
			final ParkingZone parkingZone = ParkingZone.createInstance(jsonParkingZone);
			// Zones that fail to convert or have no identifier are left out.
			if (null != parkingZone && null != parkingZone.getIdentifier()) {
				parkingZones.put(parkingZone.getIdentifier(), parkingZone);
			}
		}

		return parkingZones;
	}

	/**
	 * Carries parsed maps and persist outcomes from doInBackground to onPostExecute, where the
	 * flags decide whether ETags and timestamps are kept.
	 */
	private static class ParkingSitesTypesTaskResult {
		public HashMap<String, ParkingSite> mParkingSites;
		public boolean mPersistedParkingSitesSucessfully;
		public HashMap<String, String> mParkingSiteTypes;
		public boolean mPersistedParkingSiteTypesSuccessfully;

		public ParkingSitesTypesTaskResult(final HashMap<String, ParkingSite> in_parkingSites, final boolean in_persistedParkingSitesSucessfully, final HashMap<String, String> in_parkingSiteTypes, final boolean in_persistedParkingSiteTypesSuccessfully) {
			mParkingSites = in_parkingSites;
			mPersistedParkingSitesSucessfully = in_persistedParkingSitesSucessfully;
			mParkingSiteTypes = in_parkingSiteTypes;
			mPersistedParkingSiteTypesSuccessfully = in_persistedParkingSiteTypesSuccessfully;
		}
	}

	/**
	 * The flag decides in onPostExecute whether the zone ETag and timestamp are stored or cleared.
	 */
	private static class ParkingZonesTaskResult {
		public HashMap<String, ParkingZone> mParkingZones;
		public boolean mPersistedParkingZones;

		public ParkingZonesTaskResult(final HashMap<String, ParkingZone> in_parkingZones, final boolean in_persistedParkingZones) {
			mParkingZones = in_parkingZones;
			mPersistedParkingZones = in_persistedParkingZones;
		}
	}

	/**
	 * Holds only the map, as utilizations have no persist outcome to report.
	 */
	private static class ParkingUtilizationsResult {
		public HashMap<String, ParkingUtilization> mParkingUtilizations;

		public ParkingUtilizationsResult(final HashMap<String, ParkingUtilization> in_parkingUtilizations) {
			mParkingUtilizations = in_parkingUtilizations;
		}
	}

	//--------------------------------------------------------------------------------
	//
	//	PERSISTANCE
	//

	//
	// PARKING SITE TYPES
	//
	private boolean persistParkingSitesTypes(final HashMap<String, String> in_parkingSiteTypes) {

		// Turns the map back into the response's list wrapper so loadParkingSiteTypes can read it
		// with the same type token and the same parser.
		ParkingSitesGsonResponse.ParkingSiteTypesList parkingSiteTypesList = new ParkingSitesGsonResponse.ParkingSiteTypesList();
		List<ParkingSitesGsonResponse.ParkingSiteType> parkingSiteTypeList = new ArrayList<ParkingSitesGsonResponse.ParkingSiteType>();
		
		if (in_parkingSiteTypes != null){
			// Entry order follows HashMap iteration, so the stored list order is not fixed.
			for (Map.Entry<String, String> entrySet : in_parkingSiteTypes.entrySet()) {
				final String id = entrySet.getKey();
				final String name = entrySet.getValue();			
				
				ParkingSitesGsonResponse.ParkingSiteType parkingSiteType = new ParkingSitesGsonResponse.ParkingSiteType();
				parkingSiteType.id = id;
				parkingSiteType.name = name;
				
				parkingSiteTypeList.add(parkingSiteType);
			}
		}	
		
		parkingSiteTypesList.parking_site_types = parkingSiteTypeList;
		
		return mDataPersistanceHelper.persistData(parkingSiteTypesList, sParkingSiteTypesPersistanceKey, false);
	}
	
	
	/**
	 * Returns an empty map, never null, when nothing is stored or the stored list is missing.
	 */
	public HashMap<String, String> loadParkingSiteTypes() {
		Type type = new TypeToken<ParkingSitesGsonResponse.ParkingSiteTypesList>() {}.getType();
		ParkingSitesGsonResponse.ParkingSiteTypesList parkingSiteTypesList = (ParkingSitesGsonResponse.ParkingSiteTypesList) mDataPersistanceHelper.loadData(sParkingSiteTypesPersistanceKey, false, type);
		
		if (parkingSiteTypesList != null && parkingSiteTypesList.parking_site_types != null){
			return parseParkingSiteTypes(parkingSiteTypesList.parking_site_types);
		} else {
			return new HashMap<String, String>();
		}
	}	
	

	//
	// PARKING SITES
	//

	private boolean persistParkingSites(final HashMap<String, ParkingSite> in_parkingSites) {

		// Each site is stored in its response form, so loading can rebuild it with
		// ParkingSite.createInstance.
		final List<ParkingSitesGsonResponse.ParkingSite> parkingSites = new ArrayList<ParkingSitesGsonResponse.ParkingSite>();
		if (null != in_parkingSites) {
			for (final ParkingSite site : in_parkingSites.values()) {
				final ParkingSitesGsonResponse.ParkingSite persistableParkingSite = (ParkingSitesGsonResponse.ParkingSite) site.getPersistableData();
				parkingSites.add(persistableParkingSite);
			}
		}

		return mDataPersistanceHelper.persistData(parkingSites, sParkingSitesPersistanceKey, false);
	}

	@SuppressWarnings("unchecked")
	private HashMap<String, ParkingSite> loadParkingSites() {

		// The TypeToken keeps the generic list type that the helper needs to deserialize.
		final Type type = new TypeToken<List<ParkingSitesGsonResponse.ParkingSite>>() {}.getType();
		final List<ParkingSitesGsonResponse.ParkingSite> parkingSites = (List<ParkingSitesGsonResponse.ParkingSite>) mDataPersistanceHelper.loadData(sParkingSitesPersistanceKey, false, type);

		final ParkingSitesGsonResponse parkingSitesGsonResponse = new ParkingSitesGsonResponse();
		parkingSitesGsonResponse.parking_sites = parkingSites;

		final HashMap<String, ParkingSite> parkingSitesHashMap = new HashMap<String, ParkingSite>();

		if (null != parkingSitesGsonResponse.parking_sites) {
			for (final ParkingSitesGsonResponse.ParkingSite parkingSite : parkingSitesGsonResponse.parking_sites) {
				// Unlike parseParkingSites, entries are not checked for identifier, position or
				// title here, and they are keyed by the stored id field.
				parkingSitesHashMap.put(parkingSite.id, ParkingSite.createInstance(parkingSite));
			}
		}

		// When nothing was stored, the site update time is cleared through setSitesLastUpdate and
		// a fresh empty map is returned.
		if (parkingSitesHashMap.size() > 0) {
			return parkingSitesHashMap;
		} else {
			mPreferences.setSitesLastUpdate(null);
			return new HashMap<String, ParkingSite>();
		}
	}



	//
	// PARKING ZONES
	//

	private boolean persistParkingZones(final List<ParkingZonesGsonResponse.Zone> in_jsonParkingZones) {
		// Stored under the V3 key only, the same key loadParkingZones reads.
		return mDataPersistanceHelper.persistData(in_jsonParkingZones, sParkingZonesV3PersistanceKey, false);
	}

	@SuppressWarnings("unchecked")
	private Map<String, ParkingZone> loadParkingZones() {

		final Type type = new TypeToken<List<ParkingZonesGsonResponse.Zone>>() {}.getType();
		final List<ParkingZonesGsonResponse.Zone> jsonParkingZones = (List<ParkingZonesGsonResponse.Zone>) mDataPersistanceHelper.loadData(sParkingZonesV3PersistanceKey, false, type);

		Map<String, ParkingZone> parkingZones = parseParkingZones(jsonParkingZones);

		// Missing or empty data clears the zone timestamp and yields an immutable empty map, which
		// also makes the next update skip the ETag.
		if (parkingZones == null || parkingZones.size() <= 0) {
			setParkingZonesLastUpdate(null);
			return Collections.<String, ParkingZone>emptyMap();
		} else {
			return parkingZones;
		}
	}

	//--------------------------------------------------------------------------------
	//
	//	SERVICE
	//
	public interface MsgParkingSitesService {
		/**
		 * A non-null ETag is sent as If-None-Match, so the server can reply "not modified" and the
		 * callers report success(false).
		 */
		@GET("/msg/parking/parking_sites")
		void updateParkingSites(@Header("If-None-Match") final String in_eTag, final Callback<ParkingSitesGsonResponse> in_callback);
	}

	public interface MsgParkingZonesService {
		/**
		 * Fetches the zone data whose zones_v3 list is parsed and stored by updateParkingZones.
		 */
		@GET("/msg/parking/zones_v3")
		void updateParkingZones(@Header("If-None-Match") final String in_eTag, final Callback<ParkingZonesGsonResponse> in_callback);
	}

	public interface MsgParkingUtilizationsService {
		/**
		 * Fetches the utilizations that updateParkingUtilizations holds only in memory.
		 */
		@GET("/msg/parking/utilizations")
		void updateParkingUtilizations(@Header("If-None-Match") final String in_eTag, final Callback<ParkingUtilizationsGsonResponse> in_callback);
	}
	//--------------------------------------------------------------------------------
	//
	//	UTIL
	//

	private void trackParkingSiteUpdateFail(final String in_parkingSiteIdentifier) {
		// The label passed by each update method identifies which data set failed in the parking
		// load-error event.
		mAnalyticsHelper.trackEventParkingLoadErrorForSource(in_parkingSiteIdentifier);
	}
}

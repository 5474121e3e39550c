/*
 * Keeps the client-side state of an assistance incident and sends it to and from the assistance
 * backend through the Retrofit interface MsgAssistanceService, all behind one lazily created
 * engine. At construction, call causes are read from persisted storage or from a bundled asset
 * JSON. Later they are refreshed on demand with an If-None-Match etag, then parsed and persisted
 * on a background task. Incident creation, polling, cancellation and the text, location, picture
 * and answer posts all pass OK live-status responses into handleNewLiveStatus. That method stores
 * the status, its etag and the incident token in AssistancePreferences and posts
 * AssistanceLiveStatusChangedEvent on the application bus, while errors matched by
 * hasStatus404Or410 and responses without a token clear that state. The stored token goes into the
 * paths of the polling, cancel, message and image endpoints, so those calls depend on an earlier
 * response that carried one.
 */
package at.talvenex.baseassistance.backend.assistance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.SparseArray;

import at.talvenex.baseassistance.AssistanceModuleSubApp;
import at.talvenex.baseassistance.backend.models.callcallback.AssistanceCallRequestPutBody;
import at.talvenex.baseassistance.backend.models.callcallback.AssistanceCallbackGsonResponse;
import at.talvenex.baseassistance.backend.models.callcallback.AssistanceCallbackRequestPutBody;
import at.talvenex.baseassistance.backend.models.live_status.AssistanceLiveStatusAnswerMessagePostBody;
import at.talvenex.baseassistance.backend.models.live_status.AssistanceLiveStatusCancelRequestPostBody;
import at.talvenex.baseassistance.backend.models.live_status.AssistanceLiveStatusGsonResponse;
import at.talvenex.baseassistance.backend.models.live_status.AssistanceLiveStatusLocationMessagePostBody;
import at.talvenex.baseassistance.backend.models.live_status.AssistanceLiveStatusPushInformationPostBody;
import at.talvenex.baseassistance.backend.models.live_status.AssistanceLiveStatusTextMessagePostBody;
import at.talvenex.baseassistance.backend.models.request_assistance.AssistanceCallRequestGsonPostBody;
import at.talvenex.baseassistance.backend.models.request_assistance.AssistanceRequestData;
import at.talvenex.baseassistance.backend.models.request_assistance.CallCausesGsonResponse;
import at.talvenex.baseassistance.backend.push.PushEngine;
import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.baseshared.retrofit.FileNamedTypedByteArray;
import at.talvenex.baseshared.timedevent.TimedEvent;
import at.talvenex.baseshared.timedevent.TimedEventController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.core.networking.apiclients.ContentModifiedCallback;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.networking.apiclients.Utils;
import at.talvenex.core.networking.apiclients.msg.MsgApiClient;
import at.talvenex.core.networking.apiclients.msg.MsgStatusGsonResponse;
import at.talvenex.core.networking.apiclients.msg.SoloMsgStatusResponse;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.urls.URLs;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserEngine;

import com.google.android.instantapps.InstantApps;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalroto.common.log.Log;
import com.zalroto.common.utils.Bitmaps;
import com.zalroto.common.utils.Strings;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import pepper.appcenter.AppCenterUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;

/**
 * Assistance engine.
 * <p/>
 * Manages most important assistance tasks.
 */
public class AssistanceEngine
{
	/**
	 * Content-modified callback that can also be handed a failure as a plain message string
	 * instead of a Throwable.
	 */
	public interface AssistanceStatusCallback extends ContentModifiedCallback
	{
		public void failure(String message);
	}

	/**
	 * Used by requestAssistanceCallBack. When the server answers with status 409,
	 * requestAlreadyPresent is called instead of failure, so callers can tell an existing callback
	 * request apart from a real error.
	 */
	public interface CallBackRequestCallback extends AssistanceLiveStatusCallback
	{
		public void requestAlreadyPresent();
	}

	/**
	 * Created on first use by getInstance under the class lock and then shared by every caller.
	 */
	private static AssistanceEngine sInstanceHolder;

	/**
	 * Key under which the parsed call-cause list is persisted. reset removes the data stored under
	 * it.
	 */
	private static final String sCallCausesPersistanceKey = "sCallCausesPersistanceKey";
	/**
	 * Static source of ids for createNewAssistanceRequest. It starts at 1, so the first request
	 * gets id 1 and the counter moves on to 2.
	 */
	private static int sAssistanceRequestIdCounter = 1;
	/**
	 * The injected fields stay null until the constructor runs inject(this), so nothing that reads
	 * them may run before that call.
	 */
	@Inject
	DataPersistanceHelper mDataPersistanceHelper;
	@Inject
	AssistancePreferences mPreferences;
	@Inject
	Context mContext;

	/**
	 * In-memory copy of the last stored live status. getLiveStatus restores it from preferences on
	 * demand, handleNewLiveStatus replaces it and clearLiveStatus nulls it.
	 */
	private AssistanceLiveStatusGsonResponse.AssistanceLiveStatus mLiveStatus;
	private final MsgAssistanceService mMsgAssistanceService;
	/**
	 * Timer that repeatedly triggers live-status requests. It is non-null only between
	 * startPollingForAssistanceStatus and stopPollingForAssistanceStatus.
	 */
	private TimedEvent mStatusPollingEvent;
	/**
	 * Null when neither persistence nor the asset produced a list. getCallCauses then tries
	 * loading again on each call.
	 */
	private List<CallCausesGsonResponse.AssistanceCallCause> mCallCauses;
	/**
	 * Background task that is applying the latest call-cause response. A newer response cancels
	 * it, so an older result is not applied after a newer one.
	 */
	private AsyncTask mUpdateCallCausesTask;
	/**
	 * True while a live-status request is in flight. It keeps requestLiveStatusUpdate to one
	 * network call at a time and is reset in both success and failure of both request kinds.
	 */
	private boolean mIsUpdatingLiveStatus = false;
	/**
	 * Callbacks waiting for the result of the current or next live-status request. Each is
	 * notified once and then removed.
	 */
	private final List<AssistanceLiveStatusCallback> mRegisteredLiveStatusUpdateCallbacks = new ArrayList<>();
	private final SparseArray<AssistanceRequestData> mNewlyCreatedAssistanceCallRequests = new SparseArray<>();

	/**
	 * Cap for the longer image side used by getScaledImageData. With a reduction factor r, the
	 * longer side ends up at about 1024 divided by r or smaller.
	 */
	public static final double sLiveStatusImageMaxResolution = 1024;

	private AssistanceEngine()
	{
		// Must run first, because loadCallCauses below reads mDataPersistanceHelper and mContext.
		AssistanceModuleSubApp.getComponent().inject(this);
		mMsgAssistanceService = MsgApiClient.getInstance().createService(MsgAssistanceService.class);

		// Reads only local sources. Server data arrives only when updateCallCauses is called.
		mCallCauses = loadCallCauses();

		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				BusProvider.sApplicationBus.register(AssistanceEngine.this);
			}
		};

		// Bus registration always runs on the main thread. When the engine is built on another
		// thread, registration is posted and the engine receives no bus events until that message
		// has run.
		if (Looper.getMainLooper() != Looper.myLooper())
		{
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(runnable);
		}
		else
		{
			runnable.run();
		}
	}

	/**
	 * Synchronized so that concurrent first calls build only one engine.
	 */
	public static synchronized AssistanceEngine getInstance()
	{
		if (sInstanceHolder == null)
		{
			sInstanceHolder = new AssistanceEngine();
		}
		return sInstanceHolder;
	}

	/**
	 * Removes only the persisted call causes. The in-memory list, the call-cause etag preference
	 * and the live-status state are left unchanged.
	 */
	public void reset()
	{
		mDataPersistanceHelper.clearData(sCallCausesPersistanceKey);
	}

	/**
	 * With a null callback, the result reaches only callbacks already queued, plus the bus event
	 * if the stored status changes.
	 */
	@Subscribe
	public void onUserStateChanged(UserEngine.UserStateChangedEvent event)
	{
		if (weHaveATokenOrTheUserIsNotANonMemberAndWeCanQueryAssistanceStatus())
		{
			requestLiveStatusUpdate(null);
		}
	}

	/**
	 * Gets a list of call causes. Lazy loaded. Loads from persistance, or if that fails from assets.
	 *
	 * @return the call causes
	 */
	public List<CallCausesGsonResponse.AssistanceCallCause> getCallCauses()
	{
		// Null here only when the previous load returned null. loadCallCauses also assigns
		// mCallCauses itself.
		if (mCallCauses == null)
		{
			mCallCauses = loadCallCauses();
		}
		return mCallCauses;
	}

	/**
	 * Gets a call cause.
	 *
	 * @param causeId the cause identifier
	 * @return null if the cause identifier is unknown to this class.
	 */
	public CallCausesGsonResponse.AssistanceCallCause getCallCause(int causeId)
	{
		// Linear scan that returns the first match, so with duplicate ids the earlier entry wins.
		List<CallCausesGsonResponse.AssistanceCallCause> callCauses = getCallCauses();
		for (CallCausesGsonResponse.AssistanceCallCause callCause : callCauses)
		{
			// mId is a boxed Integer, so it is checked for null before the comparison unboxes it.
			if (callCause.mId != null && callCause.mId == causeId)
			{
				return callCause;
			}
		}
		return null;
	}

	public void updateCallCauses(final ContentModifiedCallback callback)
	{
		final String etag;
		// The stored etag is sent only while a non-empty list is held, so a not-modified answer
		// cannot leave the engine without causes. With no list, the etag is also erased so it is
		// not reused later.
		if (mCallCauses != null && mCallCauses.size() > 0)
		{
			etag = mPreferences.getCallCausesETag();
		}
		else
		{
			//throw away preferences data as list of causes is null or empty
			mPreferences.setCallCausesETag(null);
			etag = null;
		}

		mMsgAssistanceService.updateCallCauses(etag, new Callback<CallCausesGsonResponse>()
		{
			@Override
			public void success(CallCausesGsonResponse callCausesGsonResponse, final Response httpResponse)
			{
				// A null body counts as "no new content" and is reported as success(false).
				if (callCausesGsonResponse == null)
				{
					if (callback != null)
					{
						callback.success(false);
					}
				}
				else
				{
					// Cancels any earlier task so only the newest response is applied to
					// mCallCauses.
					if (mUpdateCallCausesTask != null)
					{
						mUpdateCallCausesTask.cancel(true);
					}

					// Copying and persisting run on the thread-pool executor. onPostExecute then
					// applies the result on the main thread.
					mUpdateCallCausesTask = new AsyncTask<CallCausesGsonResponse, Integer, CallCausesTaskResult>()
					{
						@Override
						protected CallCausesTaskResult doInBackground(CallCausesGsonResponse... params)
						{
							List<CallCausesGsonResponse.AssistanceCallCause> parsedCallCauses = parseCallCauses(params[0]);
							boolean successfullyPersisted = persistAssistanceCallCauses(parsedCallCauses);
							return new CallCausesTaskResult(parsedCallCauses, successfullyPersisted);
						}

						@Override
						protected void onPostExecute(CallCausesTaskResult result)
						{
							super.onPostExecute(result);
							if (!isCancelled())
							{
								mCallCauses = result.mCallCauses;
								// The server's etag is saved only after the list was persisted, so
								// an etag is never paired with a list that failed to be stored. If
								// persisting fails, the previous etag stays.
								if (result.mPersistedCallCauses)
								{
									String newEtag = Utils.getHeader(httpResponse.getHeaders(), "Etag");
									mPreferences.setCallCausesETag(newEtag);
								}

								if (callback != null)
								{
									callback.success(true);
								}
							}

							mUpdateCallCausesTask = null;
						}
					}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, callCausesGsonResponse);
				}

			}

			@Override
			public void failure(RetrofitError error)
			{
				// A not-modified error means the held list is still current, so it counts as
				// success(false) rather than a failure.
				if (TalvenexError.hasStatusContentNotModified(error))
				{
					if (callback != null)
					{
						callback.success(false);
					}
				}
				else
				{
					if (callback != null)
					{
						callback.failure(error);
					}
				}
			}
		});
	}

	/**
	 * Maps the outcome onto three callback methods. A normal success gives success(true), a
	 * not-modified error gives success(false), status 409 gives requestAlreadyPresent, and any
	 * other error gives failure.
	 */
	public void requestAssistanceCallBack(AssistanceCallbackRequestPutBody putBody, final CallBackRequestCallback callback)
	{
		mMsgAssistanceService.makeAssistanceCallbackRequest(putBody, new Callback<AssistanceCallbackGsonResponse>()
		{
			@Override
			public void success(AssistanceCallbackGsonResponse assistanceCallbackGsonResponse, Response response)
			{
				if (callback != null)
				{
					callback.success(true);
				}
			}

			@Override
			public void failure(RetrofitError error)
			{
				if (TalvenexError.hasStatusContentNotModified(error))
				{
					if (callback != null)
					{
						callback.success(false);
					}
				}
				else if (TalvenexError.hasStatus(error, 409))
				{
					// 409 is treated as an already existing callback request, not as an error.
					if (callback != null)
					{
						callback.requestAlreadyPresent();
					}

				}
				else
				{
					if (callback != null)
					{
						callback.failure(error);
					}
				}
			}
		});
	}

	public void makeAssistanceCallRequest(AssistanceCallRequestPutBody assistanceCallRequestPutBody, final Callback<AssistanceCallbackGsonResponse> callback)
	{
		// Passes the caller's callback straight through, so no live-status handling or error
		// mapping happens here.
		mMsgAssistanceService.makeAssistanceCallRequest(assistanceCallRequestPutBody, callback);
	}

	/**
	 * Sends a POST request for canceling an assistance call.
	 *
	 * @param assistanceLiveStatusCancelRequestPostBody
	 *                            the post body
	 * @param cancelRequestFailedCallback
	 *                            notified only when the cancel request fails
	 */
	public void cancelAssistanceRequest(AssistanceLiveStatusCancelRequestPostBody assistanceLiveStatusCancelRequestPostBody, final LiveStatusCancelRequestFailedCallback cancelRequestFailedCallback)
	{
		// The incident is named by the stored token. The failure callback hears only about
		// transport errors, while an OK answer is stored as the new live status and a non-OK
		// answer is dropped.
		mMsgAssistanceService.cancelAssistanceRequest(getStatusToken(), assistanceLiveStatusCancelRequestPostBody, new Callback<AssistanceLiveStatusGsonResponse>()
		{
			@Override
			public void success(AssistanceLiveStatusGsonResponse data, Response response)
			{
				// Only an OK message status replaces the stored live status.
				if (MsgStatusGsonResponse.isStatusCodeOK(data._status))
				{
					handleNewLiveStatus(data, response);
				}
			}

			@Override
			public void failure(RetrofitError error)
			{
				handleLiveStatusResponseError(error);

				if (cancelRequestFailedCallback != null)
				{
					cancelRequestFailedCallback.failure(error);
				}
			}
		});
	}

	/**
	 * Creates a new assistance request.
	 *
	 * @return the id for the created request, used to retrieve the request using {@link #getAssistanceRequest}
	 */
	public synchronized int createNewAssistanceRequest()
	{
		AssistanceRequestData assistanceRequestData = new AssistanceRequestData();
		// The method is synchronized, so two threads never get the same id. The data object stays
		// in the SparseArray under that id for getAssistanceRequest.
		int id = sAssistanceRequestIdCounter++;
		mNewlyCreatedAssistanceCallRequests.put(id, assistanceRequestData);
		return id;
	}

	/**
	 * Gets a newly created assistance request.
	 *
	 * @param id the id
	 * @return the assistance request data
	 */
	public AssistanceRequestData getAssistanceRequest(int id)
	{
		// SparseArray.get returns null for an id that createNewAssistanceRequest never handed out.
		return mNewlyCreatedAssistanceCallRequests.get(id);
	}

	public void requestAssistance(AssistanceRequestData assistanceRequestData, final AssistanceLiveStatusCallback callback)
	{
		// The post body is built from the data the caller collected in the AssistanceRequestData.
		AssistanceCallRequestGsonPostBody assistanceCallRequestPostBody = new AssistanceCallRequestGsonPostBody(assistanceRequestData);

		mMsgAssistanceService.requestAssistance(assistanceCallRequestPostBody, new Callback<AssistanceLiveStatusGsonResponse>()
		{
			@Override
			public void success(AssistanceLiveStatusGsonResponse assistanceLiveStatusGsonResponse, Response httpResponse)
			{
				// An HTTP success can still carry a non-OK message status. That case becomes a
				// failure with an error derived from the status. On OK, the new incident's token
				// is stored and push registration is ensured before the caller is told.
				if (MsgStatusGsonResponse.isStatusCodeOK(assistanceLiveStatusGsonResponse._status))
				{
					handleNewLiveStatus(assistanceLiveStatusGsonResponse, httpResponse);
					PushEngine.getInstance().ensurePushRegistrationIfRegIdValid();

					if (callback != null)
					{
						callback.success(true);
					}
				}
				else
				{
					if (callback != null)
					{
						callback.failure(MsgStatusGsonResponse.getErrorFromMsgStatus(assistanceLiveStatusGsonResponse._status));
					}
				}
			}

			@Override
			public void failure(RetrofitError retrofitError)
			{
				// A not-modified error is reported as success(false), meaning no new content.
				if (TalvenexError.hasStatusContentNotModified(retrofitError))
				{
					if (callback != null)
					{
						callback.success(false);
					}
				}
				else
				{
					if (callback != null)
					{
						callback.failure(retrofitError);
					}
				}
			}
		});
	}

	/**
	 * Callers share one in-flight request. Every queued callback gets the outcome of the next
	 * request that completes. If no request can start because there is no token and the user is a
	 * non-member, the callback stays queued until a later request finishes.
	 */
	public void requestLiveStatusUpdate(final AssistanceLiveStatusCallback callback)
	{
		// Both "query" and "update" report the success/fails of all calls to the same registered callbacks

		if (callback != null)
		{
			// Queued before the in-flight check, so a caller arriving during a running request is
			// still notified by that request.
			mRegisteredLiveStatusUpdateCallbacks.add(callback);
		}

		// A second call while a request is running only adds its callback and sends nothing.
		if (!mIsUpdatingLiveStatus && weHaveATokenOrTheUserIsNotANonMemberAndWeCanQueryAssistanceStatus())
		{
			mIsUpdatingLiveStatus = true;
			String token = getStatusToken();

			// With a token, the known incident is polled using the stored etag. Without one, which
			// here means a member user, find_livestatus is asked whether an incident exists.
			if (token != null)
			{
				mMsgAssistanceService.updateAssistanceLiveStatus(token, mPreferences.getAssistanceLiveStatusEtag(), new Callback<AssistanceLiveStatusGsonResponse>()
				{
					@Override
					public void success(AssistanceLiveStatusGsonResponse assistanceLiveStatus, Response httpResponse)
					{
						mIsUpdatingLiveStatus = false;
						// A null body is routed through this callback's own failure method, so the
						// flag reset and error notification happen exactly as for a network error.
						if (assistanceLiveStatus != null)
						{
							// Only this token branch reports success(true) for new data. The query
							// branch below reports success(false) even when it finds a status.
							if (MsgStatusGsonResponse.isStatusCodeOK(assistanceLiveStatus._status))
							{
								handleNewLiveStatus(assistanceLiveStatus, httpResponse);
								notifyLiveStatusCallbacksSuccess(true);
							}
							else
							{
								notifyLiveStatusCallbacksError(MsgStatusGsonResponse.getErrorFromMsgStatus(assistanceLiveStatus._status));
							}
						}
						else
						{
							//an empty body is treated as an error
							failure(RetrofitError.unexpectedError(httpResponse.getUrl(), new Exception("Unexpected content for http-status code 200.")));
						}
					}

					@Override
					public void failure(RetrofitError retrofitError)
					{
						mIsUpdatingLiveStatus = false;

						// Runs before callbacks are notified, so a 404/410 has already cleared the
						// stored status when they see the error.
						handleLiveStatusResponseError(retrofitError);

						if (TalvenexError.hasStatusContentNotModified(retrofitError))
						{
							notifyLiveStatusCallbacksSuccess(false);
						}
						else
						{
							//For all we care this is an error, we won't get new data
							notifyLiveStatusCallbacksError(retrofitError);
						}
					}
				});
			}
			else
			{
				mMsgAssistanceService.queryAssistanceLiveStatus(new Callback<AssistanceLiveStatusGsonResponse>()
				{
					@Override
					public void success(AssistanceLiveStatusGsonResponse assistanceLiveStatus, Response httpResponse)
					{
						mIsUpdatingLiveStatus = false;

						if (assistanceLiveStatus != null)
						{
							if (MsgStatusGsonResponse.isStatusCodeOK(assistanceLiveStatus._status))
							{
								handleNewLiveStatus(assistanceLiveStatus, httpResponse);
								// handleNewLiveStatus has just stored the found incident's token,
								// so the next requestLiveStatusUpdate takes the polling branch
								// instead of querying again.
								PushEngine.getInstance().ensurePushRegistrationIfRegIdValid();
								notifyLiveStatusCallbacksSuccess(false);
							}
							else
							{
								notifyLiveStatusCallbacksError(MsgStatusGsonResponse.getErrorFromMsgStatus(assistanceLiveStatus._status));
							}
						}
						else
						{
							//an empty body is treated as an error
							failure(RetrofitError.unexpectedError(httpResponse.getUrl(), new Exception("Unexpected content for http-status code 200.")));
						}
					}

					@Override
					public void failure(RetrofitError retrofitError)
					{
						mIsUpdatingLiveStatus = false;

						handleLiveStatusResponseError(retrofitError);

						if (TalvenexError.hasStatusContentNotModified(retrofitError))
						{
							notifyLiveStatusCallbacksSuccess(false);
						}
						else
						{
							notifyLiveStatusCallbacksError(retrofitError);
						}
					}
				});
			}
		}
	}

	private void notifyLiveStatusCallbacksSuccess(boolean contentModified)
	{
		// Calls every queued callback once with the same flag.
		for (AssistanceLiveStatusCallback cb : mRegisteredLiveStatusUpdateCallbacks)
		{
			cb.success(contentModified);
		}

		// Clearing the queue means a callback is never notified twice. The next request starts
		// with only newly queued callbacks.
		mRegisteredLiveStatusUpdateCallbacks.clear();
	}

	private void notifyLiveStatusCallbacksError(Throwable error)
	{
		for (AssistanceLiveStatusCallback cb : mRegisteredLiveStatusUpdateCallbacks)
		{
			cb.failure(error);
		}

		mRegisteredLiveStatusUpdateCallbacks.clear();
	}

	public Uri getLiveStatusImageUri(String binaryId)
	{
		// The path is appended with appendEncodedPath, so token and binaryId are inserted
		// unescaped. With no stored token, String.format writes the text null into the path.
		Uri.Builder builder = Uri.parse(URLs.getInstance().getBaseString()).buildUpon();
		builder.appendEncodedPath(String.format("msg/assistance/incident/%s/binary/%s", getStatusToken(), binaryId));

		return builder.build();
	}

	public AssistanceLiveStatusGsonResponse.AssistanceLiveStatus getLiveStatus()
	{
		// The lazy restore runs only while the cache is null. After clearLiveStatus the stored
		// data is null as well, so null is returned.
		if (mLiveStatus == null)
		{
			AssistanceLiveStatusGsonResponse assistanceLiveStatusData = mPreferences.getAssistanceLiveStatusData();
			if (assistanceLiveStatusData != null)
			{
				mLiveStatus = assistanceLiveStatusData.liveStatus;
			}
		}

		return mLiveStatus;
	}

	/**
	 * Starts polling for assistance status updates.
	 */
	public void startPollingForAssistanceStatus()
	{
		// Stopping first keeps repeated start calls from leaving earlier timers scheduled.
		stopPollingForAssistanceStatus();

		// An immediate request means the first result does not wait a whole timer period.
		requestLiveStatusUpdate(null);

		//every 60 seconds
		mStatusPollingEvent = new TimedEvent(1 * 60 * 1000, true, new TimedEvent.OnEvent()
		{
			@Override
			public void onEvent()
			{
				requestLiveStatusUpdate(null);
			}
		});
		// Each tick passes a null callback, so ticks only serve callbacks queued by others and the
		// bus event.
		TimedEventController.getInstance().scheduleTimedEvent(mStatusPollingEvent);
	}

	/**
	 * Stops polling for assistance status updates.
	 */
	public void stopPollingForAssistanceStatus()
	{
		// Dropping the reference lets a later start schedule a fresh timer.
		TimedEventController.getInstance().invalidateTimedEvent(mStatusPollingEvent);
		mStatusPollingEvent = null;
	}

	public String getStatusToken()
	{
		// The same preference that handleNewLiveStatus writes and clearLiveStatus nulls.
		return mPreferences.getAssistanceToken();
	}

	public void setStatusToken(String statusToken)
	{
		mPreferences.setAssistanceToken(statusToken);
	}

	/**
	 * Sends a text message to the assistance backend.
	 *
	 * @param message  the message
	 * @param callback the callback if new live status update was received or not. Is an error when there is no message.
	 */
	public void sendTextMessage(String message, final LiveStatusSendMessageCallback callback)
	{
		// A null or empty message fails locally and no request is sent.
		if (Strings.isNeitherNullNorEmpty(message))
		{
			AssistanceLiveStatusTextMessagePostBody post = new AssistanceLiveStatusTextMessagePostBody(message);
			mMsgAssistanceService.postTextMessage(getStatusToken(), post, new Callback<AssistanceLiveStatusGsonResponse>()
			{
				@Override
				public void success(AssistanceLiveStatusGsonResponse response, Response httpResponse)
				{
					// Only an OK message status stores the returned live status and reports
					// success. Any other status becomes a failure built from that status.
					if (MsgStatusGsonResponse.isStatusCodeOK(response._status))
					{
						handleNewLiveStatus(response, httpResponse);
						if (callback != null)
						{
							callback.success();
						}
					}
					else
					{
						if (callback != null)
						{
							callback.failure(MsgStatusGsonResponse.getErrorFromMsgStatus(response._status));
						}
					}
				}

				@Override
				public void failure(RetrofitError retrofitError)
				{
					handleLiveStatusResponseError(retrofitError);
					if (callback != null)
					{
						callback.failure(retrofitError);
					}
				}
			});
		}
		else
		{
			if (callback != null)
			{
				callback.failure(new TalvenexError("Keine Nachricht vorhanden.", null));
			}
		}
	}

	/**
	 * Sends a location message.
	 *
	 * @param location the location
	 * @param alias    the alias for the location
	 * @param callback the callback if new live status update was received or not. Is an error when there is no location.
	 */
	public void sendLocationMessage(Location location, String alias, final LiveStatusSendMessageCallback callback)
	{
		// A null location fails locally and no request is sent.
		if (location != null)
		{
			AssistanceLiveStatusLocationMessagePostBody post = new AssistanceLiveStatusLocationMessagePostBody(location, alias);
			mMsgAssistanceService.postLocationMessage(getStatusToken(), post, new Callback<AssistanceLiveStatusGsonResponse>()
			{
				@Override
				public void success(AssistanceLiveStatusGsonResponse response, Response httpResponse)
				{
					if (MsgStatusGsonResponse.isStatusCodeOK(response._status))
					{
						handleNewLiveStatus(response, httpResponse);
						if (callback != null)
						{
							callback.success();
						}
					}
					else
					{
						if (callback != null)
						{
							callback.failure(MsgStatusGsonResponse.getErrorFromMsgStatus(response._status));
						}
					}
				}

				@Override
				public void failure(RetrofitError retrofitError)
				{
					handleLiveStatusResponseError(retrofitError);
					if (callback != null)
					{
						callback.failure(retrofitError);
					}
				}
			});
		}
		else
		{
			if (callback != null)
			{
				callback.failure(new TalvenexError("Keine Position vorhanden.", null));
			}
		}
	}

	/**
	 * Sends a picture to backend of assistance incident.
	 *
	 * @param uri      the path to the image
	 * @param resolutionReductionFactor the factor the image is scaled down by
	 * @param text     the text describing the image
	 * @param callback the callback is an error when no image can be found or it cannot be processed.
	 */
	public void sendPictureMessage(final Uri uri, final int resolutionReductionFactor, final String text, final LiveStatusSendMessageCallback callback)
	{
		if (uri != null)
		{
			// Reading, scaling and compressing the image run off the main thread. The upload is
			// started from onPostExecute on the main thread.
			new AsyncTask<Void, Void, byte[]>()
			{
				@Override
				protected byte[] doInBackground(Void... params)
				{
					return getScaledImageData(uri, resolutionReductionFactor);
				}

				@Override
				protected void onPostExecute(byte[] bytes)
				{
					super.onPostExecute(bytes);
					// Null bytes mean the file could not be opened or decoded, as returned by
					// getScaledImageData.
					if (bytes == null)
					{
						if (callback != null)
						{
							callback.failure(new TalvenexError("Bild konnte nicht verarbeitet werden.", null));
						}
					}
					else
					{
						postImage(bytes, text, callback);
					}
				}
			}.execute();
		}
		else
		{
			if (callback != null)
			{
				callback.failure(new TalvenexError("Keine Bild vorhanden.", null));
			}
		}
	}

	/**
	 * Loads call causes - lazy initialization. Loads from persistance, or if that fails from assets.
	 * Does not load from server. This has to be done explicitly.
	 *
	 * @return the list of call causes
	 */
	private List<CallCausesGsonResponse.AssistanceCallCause> loadCallCauses()
	{
		// Falls back to the asset only when persistence returns null. A persisted empty list is
		// kept as it is.
		mCallCauses = loadPersistedCallCauses();
		if (mCallCauses == null)
		{
			mCallCauses = loadCallCausesFromAssets();
		}
		return mCallCauses;
	}

	/**
	 * Reads the default call causes from asset json.
	 *
	 * @return the call causes
	 */
	private List<CallCausesGsonResponse.AssistanceCallCause> loadCallCausesFromAssets()
	{
		InputStream inputStream = null;
		try
		{
			// Only IOException is caught. The stream is closed in finally whether or not parsing
			// worked.
			inputStream = mContext.getAssets().open("default_jsons/call_causes.json");
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			CallCausesGsonResponse jsonData = new Gson().fromJson(inputStreamReader, CallCausesGsonResponse.class);
			return jsonData.mCallCauses;
		}
		catch (IOException e)
		{
			AppCenterUtil.reportCaughtExceptionSilently(e);
			return null;
		}
		finally
		{
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (IOException e)
				{
					Log.w(this, e);
				}
			}
		}
	}

	/**
	 * Gets call causes from persistance.
	 *
	 * @return the call causes
	 */
	private List<CallCausesGsonResponse.AssistanceCallCause> loadPersistedCallCauses()
	{
		// The persisted form is the bare list written by persistAssistanceCallCauses, read back
		// with a TypeToken for its generic type.
		List<CallCausesGsonResponse.AssistanceCallCause> callCausesList
				= mDataPersistanceHelper.loadData(sCallCausesPersistanceKey, false, new TypeToken<List<CallCausesGsonResponse.AssistanceCallCause>>()
		{
		}.getType());

		if (callCausesList != null)
		{
			// Wrapped in a response object so the same copying path as network and asset data can
			// be reused.
			CallCausesGsonResponse callCausesGsonResponse = new CallCausesGsonResponse();
			callCausesGsonResponse.mCallCauses = callCausesList;
			return parseCallCauses(callCausesGsonResponse);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Persists assistance call causes.
	 *
	 * @param callCauses the call causes
	 * @return the success of persisting this.
	 */
	private boolean persistAssistanceCallCauses(List<CallCausesGsonResponse.AssistanceCallCause> callCauses)
	{
		// The returned flag decides in updateCallCauses whether the server's etag is stored.
		return mDataPersistanceHelper.persistData(callCauses, sCallCausesPersistanceKey, false);
	}

	/**
	 * Parse call causes.
	 * Copies the call causes of the response into a new list.
	 *
	 * @param rawCallCausesData data holding response from network/assets/persistance
	 * @return null if the response does not contain data. Call causes otherwise.
	 */
	private List<CallCausesGsonResponse.AssistanceCallCause> parseCallCauses(CallCausesGsonResponse rawCallCausesData)
	{
		// A missing response or list gives null, not an empty list.
		if (rawCallCausesData != null && rawCallCausesData.mCallCauses != null)
		{
			// Shallow copy: a new list that holds the same cause objects.
			List<CallCausesGsonResponse.AssistanceCallCause> callCauseList = new ArrayList<>();
			for (CallCausesGsonResponse.AssistanceCallCause callCause : rawCallCausesData.mCallCauses)
			{
				callCauseList.add(callCause);
			}

			return callCauseList;
		}
		else
		{
			return null;
		}
	}

	private boolean weHaveATokenOrTheUserIsNotANonMemberAndWeCanQueryAssistanceStatus()
	{
		// Example: no user and no token gives false. A non-member with a token gives true. A
		// member gives true even without a token.
		boolean weHaveAToken = getStatusToken() != null;
		User user = UserEngine.getInstance().getCurrentUser();

		// Any current user whose membership state is not NO_MEMBER may query, with or without a
		// token.
		if (user != null && user.getMembershipState() != User.UserMembershipState.NO_MEMBER)
		{
			return true;
		}

		return weHaveAToken;
	}

	/**
	 * Posts an image to assistance backend.
	 *
	 * @param data     the data
	 * @param text     the text
	 * @param callback the callback
	 */
	private void postImage(byte[] data, String text, final LiveStatusSendMessageCallback callback)
	{
		// The content type and file name match the JPEG data produced by getScaledImageData. The
		// text goes in its own multipart part.
		final FileNamedTypedByteArray postData = new FileNamedTypedByteArray("image/jpeg", data, "image.jpg");

		mMsgAssistanceService.postImage(getStatusToken(), postData, text, new Callback<AssistanceLiveStatusGsonResponse>()
		{
			@Override
			public void success(AssistanceLiveStatusGsonResponse response, Response httpResponse)
			{
				if (MsgStatusGsonResponse.isStatusCodeOK(response._status))
				{
					handleNewLiveStatus(response, httpResponse);
					if (callback != null)
					{
						callback.success();
					}
				}
				else
				{
					if (callback != null)
					{
						callback.failure(MsgStatusGsonResponse.getErrorFromMsgStatus(response._status));
					}
				}
			}

			@Override
			public void failure(RetrofitError retrofitError)
			{
				handleLiveStatusResponseError(retrofitError);
				if (callback != null)
				{
					callback.failure(retrofitError);
				}
			}
		});
	}

	/**
	 * Sends the answer to a question from a contact point.
	 *
	 * @param questionId the question identifier.
	 * @param answer the answer
	 * @param callback to handle success of the network api call
	 */
	public void sendAnswerMessage(String questionId, String answer, final LiveStatusSendMessageCallback callback)
	{
		// A null question id fails locally. The answer is passed on as given, even when null.
		if (questionId != null)
		{
			AssistanceLiveStatusAnswerMessagePostBody post = new AssistanceLiveStatusAnswerMessagePostBody(questionId, answer);
			mMsgAssistanceService.postAnswerMessage(getStatusToken(), post, new Callback<AssistanceLiveStatusGsonResponse>()
			{
				@Override
				public void success(AssistanceLiveStatusGsonResponse response, Response httpResponse)
				{
					if (MsgStatusGsonResponse.isStatusCodeOK(response._status))
					{
						handleNewLiveStatus(response, httpResponse);
						if (callback != null)
						{
							callback.success();
						}
					}
					else
					{
						if (callback != null)
						{
							callback.failure(MsgStatusGsonResponse.getErrorFromMsgStatus(response._status));
						}
					}
				}

				@Override
				public void failure(RetrofitError retrofitError)
				{
					handleLiveStatusResponseError(retrofitError);
					if (callback != null)
					{
						callback.failure(retrofitError);
					}
				}
			});
		}
		else
		{
			if (callback != null)
			{
				callback.failure(new TalvenexError("Missing question identifier", null));
			}
		}
	}

	private void handleLiveStatusResponseError(RetrofitError retrofitError)
	{
		// Only the statuses matched here clear the stored incident. Other errors leave it in
		// place.
		if (TalvenexError.hasStatus404Or410(retrofitError))
		{
			//The incident is no longer available, so the stored live status is dropped.
			clearLiveStatus();
		}
	}

	private void handleNewLiveStatus(AssistanceLiveStatusGsonResponse statusGsonResponse, Response response)
	{
		// A response without a live status or token clears the local incident, even when its
		// message status was OK.
		if (statusGsonResponse != null && statusGsonResponse.liveStatus != null && statusGsonResponse.liveStatus.token != null)
		{
			mLiveStatus = statusGsonResponse.liveStatus;

			// Without a response the previous etag stays stored.
			if (response != null)
			{
				String eTag = Utils.getHeader(response.getHeaders(), "Etag");
				mPreferences.setAssistanceLiveStatusEtag(eTag);
			}

			// Storing the token makes later polls and posts address this incident.
			mPreferences.setAssistanceToken(mLiveStatus.token);
			mPreferences.setAssistanceLiveStatusData(statusGsonResponse);

			// Posted after all fields and preferences are written, so subscribers calling
			// getLiveStatus see the new state.
			BusProvider.sApplicationBus.post(new AssistanceLiveStatusChangedEvent());
		}
		else
		{
			clearLiveStatus();
		}
	}

	public void clearLiveStatus()
	{
		// In an instant app nothing is cleared and no event is posted.
		if (!InstantApps.isInstantApp(mContext))
		{
			mLiveStatus = null;
			mPreferences.setAssistanceToken(null);
			mPreferences.setAssistanceLiveStatusEtag(null);
			mPreferences.setAssistanceLiveStatusData(null);

			BusProvider.sApplicationBus.post(new AssistanceLiveStatusChangedEvent());
		}
	}

	/**
	 * Reads the image data and returns the image as a byte array.
	 * The image is scaled down by the provided factor. If the image is bigger than
	 * {@link #sLiveStatusImageMaxResolution} it is additionally scaled down to fit into that resolution.
	 *
	 * @param uri the uri of the picture
	 * @param resolutionReductionFactor the factor the resolution is divided by.
	 * @return the byte array of the image
	 */
	public byte[] getScaledImageData(Uri uri, int resolutionReductionFactor)
	{
		ParcelFileDescriptor parcelFileDescriptor = null;

		try
		{
			// Opened read-only. A missing file returns null at once, and that becomes a failure in
			// sendPictureMessage.
			parcelFileDescriptor = mContext.getContentResolver().openFileDescriptor(uri, "r");
		}
		catch (FileNotFoundException e)
		{
			com.zalroto.common.log.Log.w(this, e);
			return null;
		}

		// Index 0 is used as the width and index 1 as the height below.
		int[] imageSize = Bitmaps.getImageSize(parcelFileDescriptor);

		double factor = resolutionReductionFactor;
		// Example: 4000x3000 with factor 2 gives 2 * 4000 / 1024 = 7.8125, so the result is
		// 512x384. An 800x600 image under the cap with factor 2 becomes 400x300.
		int maxImageSize = Math.max(imageSize[0], imageSize[1]);
		if (maxImageSize > sLiveStatusImageMaxResolution)
		{
			factor = factor * ((double) maxImageSize / sLiveStatusImageMaxResolution);
		}

		// The int casts truncate, so odd results round down.
		int width = (int) ((double) imageSize[0] / factor);
		int height = (int) ((double) imageSize[1] / factor);
		// Decoded at full size and then scaled without filtering.
		Bitmap decodedImage = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, null);
		Bitmap image = decodedImage != null ? Bitmap.createScaledBitmap(decodedImage, width, height, false) : null;

		if (image != null)
		{
			Matrix matrix = new Matrix();
			// Rotation is applied after scaling, so for 90 or 270 degrees the output width and
			// height are swapped.
			matrix.postRotate(getImageOrientation(mContext, uri, parcelFileDescriptor.getFileDescriptor()));
			Bitmap rotatedBitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Compressed as JPEG at quality 90.
			rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

			// The descriptor is closed on both paths before returning.
			closeQuietly(parcelFileDescriptor);
			return baos.toByteArray();
		}
		else
		{
			closeQuietly(parcelFileDescriptor);
			return null;
		}
	}

	private void closeQuietly(ParcelFileDescriptor parcelFileDescriptor)
	{
		try
		{
			parcelFileDescriptor.close();
		}
		catch (IOException e)
		{
			Log.w(this, e);
		}
	}

	/**
	 * Read rotation value from EXIF data of the picture
	 */
	public int getImageOrientation(Context context, Uri imageUri, FileDescriptor fileDescriptor)
	{
		int rotate = 0;
		try
		{
			context.getContentResolver().notifyChange(imageUri, null);
			ExifInterface exif = new ExifInterface(fileDescriptor);
			// A missing tag defaults to ORIENTATION_NORMAL, which maps to 0.
			int orientation = exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations are mapped. Any other value, including flips, leaves
			// 0. Any exception also ends with 0.
			switch (orientation)
			{
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
			}

			Log.i("RotateImage", "Exif orientation: " + orientation);
			Log.i("RotateImage", "Rotate value: " + rotate);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return rotate;
	}

	/**
	 * Carries no data. Subscribers read the current state through getLiveStatus.
	 */
	public static class AssistanceLiveStatusChangedEvent {}

	/**
	 * success(true) means new live-status data was stored. success(false) means nothing changed.
	 */
	public interface AssistanceLiveStatusCallback extends ContentModifiedCallback
	{
	}

	/**
	 * Shared by the text, location, picture and answer posts. success is called only after the
	 * returned live status has been stored.
	 */
	public interface LiveStatusSendMessageCallback
	{
		public void success();

		public void failure(Throwable error);
	}

	/**
	 * Has only a failure method, because a successful cancel is delivered through the stored live
	 * status and the bus event.
	 */
	public interface LiveStatusCancelRequestFailedCallback
	{
		public void failure(Throwable error);
	}

	/**
	 * Asynchronous Retrofit interface. Every endpoint reports through a Callback instead of
	 * returning a value.
	 */
	@SuppressWarnings("WeakerAccess")
	public interface MsgAssistanceService
	{
		/**
		 * The If-None-Match header carries the stored etag, so the server can answer not-modified.
		 */
		@GET("/msg/assistance/config_v3")
		void updateCallCauses(@Header("If-None-Match") String etag, Callback<CallCausesGsonResponse> callback);

		@PUT("/msg/assistance/callback_request")
		void makeAssistanceCallbackRequest(@Body AssistanceCallbackRequestPutBody putBody, Callback<AssistanceCallbackGsonResponse> callback);

		@PUT("/msg/assistance/calldata")
		void makeAssistanceCallRequest(@Body AssistanceCallRequestPutBody putBody, Callback<AssistanceCallbackGsonResponse> callback);

		/**
		 * The {token} path segments below are filled with the token stored by handleNewLiveStatus.
		 */
		@POST("/msg/assistance/incident/{token}/cancel")
		void cancelAssistanceRequest(@Path("token") String token, @Body AssistanceLiveStatusCancelRequestPostBody postBody, Callback<AssistanceLiveStatusGsonResponse> callback);

		@POST("/msg/assistance/incident")
		void requestAssistance(@Body AssistanceCallRequestGsonPostBody postBody, Callback<AssistanceLiveStatusGsonResponse> callback);

		/**
		 * Polls one incident by token and sends the stored live-status etag.
		 */
		@GET("/msg/assistance/incident/{token}/livestatus")
		void updateAssistanceLiveStatus(@Path("token") String token, @Header("If-None-Match") String etag, Callback<AssistanceLiveStatusGsonResponse> callback);

		@GET("/msg/assistance/find_livestatus")
		void queryAssistanceLiveStatus(Callback<AssistanceLiveStatusGsonResponse> callback);

		@POST("/msg/assistance/incident/{token}/text")
		void postTextMessage(@Path("token") String token, @Body AssistanceLiveStatusTextMessagePostBody postBody, Callback<AssistanceLiveStatusGsonResponse> callback);

		@POST("/msg/assistance/incident/{token}/location")
		void postLocationMessage(@Path("token") String token, @Body AssistanceLiveStatusLocationMessagePostBody postBody, Callback<AssistanceLiveStatusGsonResponse> callback);

		/**
		 * Multipart upload with the image in the "binary" part and the description in the "text"
		 * part.
		 */
		@Multipart
		@POST("/msg/assistance/incident/{token}/binary")
		void postImage(@Path("token") String token, @Part("binary") FileNamedTypedByteArray image, @Part("text") String text, Callback<AssistanceLiveStatusGsonResponse> callback);

		@POST("/msg/assistance/incident/{token}/push")
		void postPushInformation(@Path("token") String token, @Body AssistanceLiveStatusPushInformationPostBody postBody, Callback<SoloMsgStatusResponse> callback);

		@POST("/msg/assistance/incident/{token}/answer")
		void postAnswerMessage(@Path("token") String token, @Body AssistanceLiveStatusAnswerMessagePostBody postBody, Callback<AssistanceLiveStatusGsonResponse> callback);
	}

	/**
	 * Carries the copied list and the persist flag from doInBackground to onPostExecute, where the
	 * flag decides whether the etag is saved.
	 */
	private static class CallCausesTaskResult
	{
		public List<CallCausesGsonResponse.AssistanceCallCause> mCallCauses;
		public boolean mPersistedCallCauses;

		public CallCausesTaskResult(List<CallCausesGsonResponse.AssistanceCallCause> callCauses, boolean successfullyPersisted)
		{
			mCallCauses = callCauses;
			mPersistedCallCauses = successfullyPersisted;
		}
	}
}

/*
 * Presents a traffic report form as a Mortar ViewPresenter: it picks a report cause from
 * TrafficReportEngine, fills TrafficReportView for one of three modes, and sends either a single
 * report or a multi-post vector report. The report position comes from a one-shot location fix or
 * from EditPositionFragment via the Otto bus, and it is shown on the map with a resolved address.
 * A photo can be taken or picked, and is shown as a downsampled preview. Before sending,
 * LegalFragment collects consent for the image and for multi-post reporting; its bus result sets
 * the acceptance flags and re-runs checkAndSendReport. For an active multi-post report, a timed
 * event refreshes the remaining-minutes header.
 */
package at.talvenex.subapptrafficreporter.fragment.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.dialog.PermissionNeededDialog;
import at.talvenex.baseshared.fragment.EditPositionFragment;
import at.talvenex.baseshared.helper.AddressHelper;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionControllerImpl;
import at.talvenex.baseshared.timedevent.TimedEvent;
import at.talvenex.baseshared.timedevent.TimedEventController;
import at.talvenex.baseshared.utils.FileAccess;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.shared.fragment.WebViewFragement;
import at.talvenex.subapptrafficreporter.R;
import at.talvenex.subapptrafficreporter.TrafficReporterSubApp;
import at.talvenex.subapptrafficreporter.analytics.TrafficReporterAnalyticsHelper;
import at.talvenex.subapptrafficreporter.analytics.TrafficReporterAnalyticsHelperImpl;
import at.talvenex.subapptrafficreporter.backend.TrafficReportEngine;
import at.talvenex.subapptrafficreporter.backend.TrafficReporterCause;
import at.talvenex.subapptrafficreporter.backend.TrafficReporterMultiPostVectorData;
import at.talvenex.subapptrafficreporter.backend.TrafficReporterSingleData;
import at.talvenex.subapptrafficreporter.fragment.LegalFragment;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.android.gms.maps.model.LatLng;
import com.zalroto.common.log.Log;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

import pepper.android.location.LocationModule;
import pepper.android.widget.ErrorDialog;
import pepper.appcenter.AppCenterUtil;

/**
 * Fields are injected and the location module is created in onEnterScope, so onLoad and every
 * handler depend on that having run first; onExitScope resets the per-form state so a new scope
 * starts with no image, position or consent.
 */
public class TrafficReportViewPresenter extends ViewPresenter<TrafficReportView>
{
	/**
	 * Bundle keys for onSave and onLoad; the latitude and longitude keys are only written while
	 * the position was chosen by the user.
	 */
	private static final String IMAGE_URI_SAVED_STATE_KEY             = "IMAGE_URI_SAVED_STATE_KEY";
	private static final String USER_SELECTED_POSITION_SAVED_STATE_KEY = "USER_SELECTED_POSITION_SAVED_STATE_KEY";
	private static final String SELECTED_POSITION_LAT_SAVED_STATE_KEY = "SELECTED_POSITION_LAT_SAVED_STATE_KEY";
	private static final String SELECTED_POSITION_LNG_SAVED_STATE_KEY = "SELECTED_POSITION_LNG_SAVED_STATE_KEY";
	/**
	 * Identifiers sent to LegalFragment as entry keys and matched again in OnAcceptLegals to
	 * decide which acceptance flag to set.
	 */
	private static final String LEGAL_IDENTIFIER_IMAGE = "LEGAL_IDENTIFIER_IMAGE";
	private static final String LEGAL_IDENTIFIER_MULTIPOST = "LEGAL_IDENTIFIER_MULTIPOST";

	/**
	 * Directory name passed to FileAccess.getOutputMediaFile when creating the file the camera
	 * writes into.
	 */
	private static final String  REPORTER_IMAGE_DIRECTORY = "Verkehrsmeldungen";
	@Inject
	Context mApplicationContext;

	@Inject
	SharedNavigationController mNavigationController;

	@Inject
	SharedPermissionController mPermissionController;

	private LocationModule              mLocationModule;
	private TrafficReportEngine         mTrafficReportEngine;
	private TrafficReporterCause        mTrafficReporterCause;
	private Uri                         mImageUri;
	private Location mSelectedLocation;
	/**
	 * Removes itself on the first callback, so each getLocationFix yields at most one location.
	 */
	private LocationModule.LocationListener mSingleLocationListener = new LocationModule.LocationListener() {
		@Override
		public void onError(int errorCode) {
			mLocationModule.removeLocationUpdates(this);
			mLocationModule.requestDisconnection();
		}

		@Override
		public void onLocationChanged(Location location) {
			mLocationModule.removeLocationUpdates(this);
			// A position picked by the user wins over a GPS fix that arrives later, so the fix is
			// dropped once mIsUserSelectedPosition is set.
			if(!mIsUserSelectedPosition) {
				mSelectedLocation = location;
				setSelectedPositionMarker(true);
				resolveLocationAddress();
			}
		}
	};
	private TrafficReporterAnalyticsHelper mAnalyticsHelper;
	/**
	 * Set by setUpView, either to the engine's running report or to a fresh object;
	 * sendMultiPostVectorDataReport fills it and minutesToGo reads its cause.
	 */
	private TrafficReporterMultiPostVectorData mTrafficReporterMultiPostVectorData;
	/**
	 * The callback runs off the view, so it posts the label refresh to the view's thread and does
	 * nothing when no view is attached.
	 */
	private TimedEvent                         updateExplanationLabelTimedEvent    = new TimedEvent(15000, true, new TimedEvent.OnEvent() {
		@Override
		public void onEvent() {
			if(getView() != null) {
				getView().post(new Runnable() {
					@Override
					public void run() {
						updateExplanationLabel();
					}
				});
			}
		}
	});
	/**
	 * True once the user chose a position in EditPositionFragment; it decides whether the position
	 * is saved and restored or fetched again by GPS.
	 */
	private boolean                            mIsUserSelectedPosition             = false;
	/**
	 * Consent flags; while false, getLegalConfirmationText adds the matching legal text and
	 * sending is routed through LegalFragment first.
	 */
	private boolean                            mMultiPostVectorLegalConfirmationAccepted = false;
	private boolean                            mImageLegalConfirmationAccepted = false;

	@Override
	protected void onLoad(Bundle savedInstanceState)
	{
		super.onLoad(savedInstanceState);
		mAnalyticsHelper = (TrafficReporterAnalyticsHelper)AnalyticsManager.getInstance().getAnalyticsHelper(TrafficReporterAnalyticsHelperImpl.class);

		mTrafficReportEngine = TrafficReportEngine.getInstance();
		mTrafficReporterCause = mTrafficReportEngine.getCurrentReporterCause();

		// With no saved state the form starts with a fresh location fix; with saved state only the
		// image and a user-picked position are restored.
		if (savedInstanceState != null)
		{
			// The image URI kept in memory takes precedence over the saved one.
			if (mImageUri == null)
			{
				mImageUri = savedInstanceState.getParcelable(IMAGE_URI_SAVED_STATE_KEY);
			}

			mIsUserSelectedPosition = savedInstanceState.getBoolean(USER_SELECTED_POSITION_SAVED_STATE_KEY, false);

			if(!mIsUserSelectedPosition)
			{
				// For a GPS position the last known location is reused if there is one, and a new
				// fix is requested only when there is none.
				Location lastLocation = mLocationModule.getLastLocation();

				if(lastLocation != null)
				{
					mSelectedLocation = lastLocation;
					resolveLocationAddress();
				}
				else
				{
					getLocationFix();
				}
			}
			else
			{
				// Rebuilds the user-picked position from the two saved doubles; onSave writes them
				// whenever the flag is true.
				double selectedPositionLatitute = savedInstanceState.getDouble(SELECTED_POSITION_LAT_SAVED_STATE_KEY);
				double selectedPositionLongitude = savedInstanceState.getDouble(SELECTED_POSITION_LNG_SAVED_STATE_KEY);

				if(mSelectedLocation == null)
				{
					mSelectedLocation = new Location("UserPicked");
				}

				mSelectedLocation.setLatitude(selectedPositionLatitute);
				mSelectedLocation.setLongitude(selectedPositionLongitude);

				resolveLocationAddress();
			}
		}
		else
		{
			getLocationFix();
		}

		// Cancels any pending refresh before setUpView, which schedules it again only for a
		// running multi-post report.
		TimedEventController.getInstance().invalidateTimedEvent(updateExplanationLabelTimedEvent);

		setUpView();
		trackPageAnalytics();
	}

	@Override
	protected void onSave(Bundle outState)
	{
		super.onSave(outState);

		outState.putBoolean(USER_SELECTED_POSITION_SAVED_STATE_KEY, mIsUserSelectedPosition);

		// mSelectedLocation is non-null here because the flag is only set together with a location
		// in onNewPositionSelected or onLoad.
		if(mIsUserSelectedPosition)
		{
			outState.putDouble(SELECTED_POSITION_LAT_SAVED_STATE_KEY, mSelectedLocation.getLatitude());
			outState.putDouble(SELECTED_POSITION_LNG_SAVED_STATE_KEY, mSelectedLocation.getLongitude());
		}

		// The URI is saved so a picture taken before a process restart is still previewed in
		// onLoad.
		if (mImageUri != null)
		{
			outState.putParcelable(IMAGE_URI_SAVED_STATE_KEY, mImageUri);
		}
	}

	@Override
	protected void onEnterScope(MortarScope scope)
	{
		super.onEnterScope(scope);
		TrafficReporterSubApp.getComponent().inject(this);
		TimedEventController.getInstance().invalidateTimedEvent(updateExplanationLabelTimedEvent);
		BusProvider.sApplicationBus.register(this);
		// Created here, not in onLoad, so the listener and onExitScope can use it for the whole
		// scope.
		mLocationModule = new LocationModule(mApplicationContext);
	}

	@Override
	protected void onExitScope()
	{
		BusProvider.sApplicationBus.unregister(this);
		// The send callbacks check mNavigationController and the view for null, so a result
		// arriving after exit does not navigate.
		mNavigationController = null;
		mTrafficReporterCause = null;
		mImageUri = null;
		mSelectedLocation = null;
		mIsUserSelectedPosition = false;
		mImageLegalConfirmationAccepted = false;
		mMultiPostVectorLegalConfirmationAccepted = false;
		TimedEventController.getInstance().invalidateTimedEvent(updateExplanationLabelTimedEvent);
		// Stops a pending one-shot fix and disconnects, so no location arrives after the scope is
		// gone.
		mLocationModule.removeLocationUpdates(mSingleLocationListener);
		mLocationModule.requestDisconnection();
		super.onExitScope();
	}

	/**
	 * The engine announces a new current cause; the form is rebuilt for that cause's variant.
	 */
	@Subscribe
	public void onCurrentItemChangedEvent(TrafficReportEngine.CurrentItemChangedEvent event)
	{
		mTrafficReporterCause = event.reporterCause;
		setUpView();
	}

	@Subscribe
	public void onNewPositionSelected(EditPositionFragment.OnNewPositionSelectedEvent event)
	{
		if(event != null)
		{
			// Only events tagged with this class name are handled; onFabClick passes the same name
			// to EditPositionFragment, so selections from other screens are ignored.
			if (TrafficReportViewPresenter.class.getName().equals(event.mEventIdentifier) && event.mSelectedPosition != null)
			{
				if(mSelectedLocation == null)
				{
					mSelectedLocation = new Location("");
				}
				// Setting the flag before the position is updated makes any later GPS fix in
				// mSingleLocationListener a no-op.
				mIsUserSelectedPosition = true;
				mSelectedLocation.setLatitude(event.mSelectedPosition.latitude);
				mSelectedLocation.setLongitude(event.mSelectedPosition.longitude);
				setSelectedPositionMarker(false);
				resolveLocationAddress();
			}
		}
	}

	@Subscribe
	public void OnAcceptLegals(LegalFragment.OnAcceptLegalResult event)
	{
		// Each identifier listed in the result gets the same accepted or rejected value; unknown
		// identifiers are skipped.
		for(String confirmedLegal : event.mLegalIdentifiers) {

			if (confirmedLegal.equals(LEGAL_IDENTIFIER_IMAGE))
			{
				mImageLegalConfirmationAccepted = event.mAcceptedLegals;
			}
			else if (confirmedLegal.equals(LEGAL_IDENTIFIER_MULTIPOST))
			{
				mMultiPostVectorLegalConfirmationAccepted = event.mAcceptedLegals;
			}
		}
		// On acceptance the send is retried; getLegalConfirmationText now returns no entries for
		// the accepted items, so the report goes out instead of showing LegalFragment again.
		if(event.mAcceptedLegals)
		{
			checkAndSendReport();
		}
	}

	/**
	 * The marker animates only for a GPS position; a user-picked position is placed without
	 * animation.
	 */
	public void onMapReady()
	{
		setSelectedPositionMarker(!mIsUserSelectedPosition);
	}

	/**
	 * Opens a bundled HTML page with the data-transfer information in a web view, sliding up.
	 */
	public void onPrivacyPolicyClick()
	{
		mNavigationController.setContentFragment(
				new ContentFragmentInfoImpl("TransferredDataInformation",
						new NavigationControllerDelegate() {
							@Override
							public Fragment createNewFragment(String tag) {
								return WebViewFragement.newInstance(R.string.report__tranferred_data_information_title, "traffic_report_additional_information.html", true);
							}

							@Override
							public void onPrepareFragment(String tag, Fragment fragment) {

							}
						},
						true,
						SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideUp)
		);
	}

	/**
	 * Opens the position editor seeded with the current position, or with null when there is none
	 * yet; the chosen position comes back through onNewPositionSelected.
	 */
	public void onFabClick()
	{
		if (mNavigationController != null)
		{
			mNavigationController.setContentFragment(new ContentFragmentInfoImpl(
					"sEditPositionFragmentTag",
					new NavigationControllerDelegate() {
						@Override
						public Fragment createNewFragment(String tag) {
							return EditPositionFragment.newInstance(mSelectedLocation != null ? new LatLng(mSelectedLocation.getLatitude(), mSelectedLocation.getLongitude()) : null, TrafficReportViewPresenter.class.getName());
						}

						@Override
						public void onPrepareFragment(String tag, Fragment fragment) {

						}
					},
					true,
					SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
		}
	}

	/**
	 * Shows a bottom sheet with two choices: take a new photo or pick an existing one; both end in
	 * resizeImageForPreviewAndShow once a URI is known.
	 */
	public void onAddPictureClick()
	{
		new BottomSheet.Builder(getView().getContext(), com.cocosw.bottomsheet.R.style.BottomSheet_Dialog)
				.title(R.string.oeamtclib__photo_chooser_title)
				.sheet(R.menu.oeamtclib__photo_chooser_bottomsheet)
				.listener(new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Log.v(this, "photo picker selection happened, id:" + which);

						if (which == R.id.oeamtclib__photo_chooser_take_new_image_menuyentry)
						{
							// Taking a photo needs storage write permission; without it the
							// request goes out and mPermissionResultCallback starts the camera if
							// it is granted.
							if(mPermissionController.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
							{
								startIntentForTakingPicture();
							}
							else
							{
								mPermissionController.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, mPermissionResultCallback);
							}
						}
						else if (which == R.id.oeamtclib__photo_chooser_pick_existing_image_menuyentry)
						{

							Intent pickImageIntent;
							// ACTION_PICK on the image media store is used from Lollipop on, and a
							// generic GET_CONTENT for images below it.
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								pickImageIntent = new Intent(Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							}
							else {
								pickImageIntent = new Intent(
										Intent.ACTION_GET_CONTENT);
							}
							pickImageIntent.setType("image/*");

							mNavigationController.startActivityForResult(pickImageIntent, new SharedNavigationController.ActivityResultCallback()
							{
								@Override
								public void onActivityResult(int resultCode, Intent data)
								{
                                    // On a cancelled pick the previous mImageUri is kept
                                    // unchanged.
                                    if (resultCode == Activity.RESULT_OK)
                                    {
                                        mImageUri = data.getData();

								        resizeImageForPreviewAndShow();
                                    }
								}
							});
						}
					}
				}).show();
	}

	/**
	 * Creates an output file, hands the camera a FileProvider URI for it, and previews the photo
	 * once the camera returns OK.
	 */
	private void startIntentForTakingPicture()
	{
		File mediaFile = FileAccess.getOutputMediaFile(REPORTER_IMAGE_DIRECTORY, mApplicationContext);

		// When no output file can be created, the camera is not started and nothing is shown.
		if(mediaFile != null)
		{
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String packageName = mApplicationContext.getPackageName();
			// mImageUri is set before the camera starts because the result callback reads it; the
			// authority is the package name plus ".fileprovider".
			mImageUri = FileProvider.getUriForFile(mApplicationContext, packageName+".fileprovider", mediaFile);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
			mNavigationController.startActivityForResult(cameraIntent, new SharedNavigationController.ActivityResultCallback() {
				@Override
				public void onActivityResult(int resultCode, Intent data) {
					if (resultCode == Activity.RESULT_OK) {

						resizeImageForPreviewAndShow();
					}
                    else if(resultCode == Activity.RESULT_CANCELED)
                    {
                        // A cancelled capture clears the URI so no empty file is attached or
                        // previewed.
                        mImageUri = null;
                    }
				}
			});
		}
	}

	/**
	 * Passes the current position, which may be null, to the map marker when a view is attached.
	 */
	private void setSelectedPositionMarker(boolean animate)
	{
		if (getView() != null)
		{
			getView().setSelectedPositionMarker(mSelectedLocation, animate);
		}
	}

	/**
	 * Asks for one location only with a view attached and fine location permission granted;
	 * otherwise no fix is requested and the position stays unset.
	 */
	private void getLocationFix()
	{
		if(getView() != null && SharedPermissionControllerImpl.isFineGrainedLocationPermissionGranted(mApplicationContext))
		{
			mLocationModule.requestLocationUpdates(LocationModule.getNavigationLocationRequest(), mSingleLocationListener);
		}
	}

	/**
	 * Builds the single report from the form's email, notes, image, position and the current time,
	 * then sends it while the view shows loading.
	 */
	private void sendSingleDataReport()
	{
		getView().setLoading(true);

		final TrafficReporterSingleData trafficReporterSingleData = new TrafficReporterSingleData(
				mTrafficReporterCause,
				getView().getEmail(),
				getView().getNotes(),
				mImageUri,
				mSelectedLocation,
				new Date()
		);

		mTrafficReportEngine.sendSingleReportWithData(trafficReporterSingleData, new TrafficReportEngine.TrafficReportCallback()
		{
			@Override
			public void onSuccess()
			{
				mAnalyticsHelper.trackEventTrafficReportSentWithType(trafficReporterSingleData.getCause().getTitle());
				// The send is tracked in analytics even if the view has gone; the toast and the
				// back navigation need both the view and the navigation controller.
				if (getView() == null || mNavigationController == null)
				{
					return;
				}
				getView().setLoading(false);
				Toast.makeText(getView().getContext(), "Ihre Verkehrsmeldung wurde erfolgreich gesendet. Vielen Dank für Ihren Beitrag.", Toast.LENGTH_SHORT).show();
				mNavigationController.popBackstack();
			}

			@Override
			public void onFailure()
			{
				if (getView() == null)
				{
					return;
				}
				getView().setLoading(false);
				Toast.makeText(getView().getContext(), "Beim Versenden Ihrer Meldung ist ein Fehler aufgetreten, bitte Versuchen Sie es erneut!", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Fills the shared multi-post object with the notes, cause and image, then asks the engine to
	 * start the multi-post reporting.
	 */
	private void sendMultiPostVectorDataReport()
	{
		getView().setLoading(true);
		mTrafficReporterMultiPostVectorData.setText(getView().getNotes());
		mTrafficReporterMultiPostVectorData.setCause(mTrafficReporterCause);
		mTrafficReporterMultiPostVectorData.setImage(mImageUri);
		mTrafficReportEngine.startMultiPostVectorReportWithData(mTrafficReporterMultiPostVectorData, new TrafficReportEngine.TrafficReportCallback(){

			@Override
			public void onSuccess() {
				// Analytics reads the cause back from the same object that was just filled.
				mAnalyticsHelper.trackEventTrafficReportSentWithType(mTrafficReporterMultiPostVectorData.getCause().getTitle());
				if (getView() == null) {
					return;
				}
				getView().setLoading(false);
				// On success the form is rebuilt from the engine's current report, so setUpView
				// picks the mode and header again, and the page view is tracked for that mode.
				setUpView();
				trackPageAnalytics();
			}

			@Override
			public void onFailure() {
				if (getView() == null) {
					return;
				}
				getView().setLoading(false);
				Toast.makeText(getView().getContext(), "Es ist ein Fehler aufgetreten", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The new multi-post form and the single report form are tracked as the same form page; only
	 * the running multi-post report has its own page.
	 */
	private void trackPageAnalytics()
	{
		if(getView() != null)
        {
            if(getView().getMode().equals(TrafficReportView.Mode.MULTI_POST_VECTOR_NEW_REPORT))
            {
                mAnalyticsHelper.trackPageVerkehrsmeldungFormular();
            }
            else if(getView().getMode().equals(TrafficReportView.Mode.MULTI_POST_VECTOR_EXISTING_REPORT))
            {
                mAnalyticsHelper.trackPageVerkehrsmeldungVektor();
            }
            else if(getView().getMode().equals(TrafficReportView.Mode.SINGLE_DATA_REPORT))
            {
                mAnalyticsHelper.trackPageVerkehrsmeldungFormular();
            }
        }
	}

	/**
	 * Resolves the selected position to an address and shows up to three address lines joined by
	 * ", ", e.g. lines "A", null, "C" give "A, C".
	 */
	private void resolveLocationAddress()
	{
		if(mSelectedLocation != null && getView() != null)
		{
			AddressHelper.resolveAddress(getView().getContext(), new LatLng(mSelectedLocation.getLatitude(), mSelectedLocation.getLongitude()), new AddressHelper.OnResolveAddress()
			{
				@Override
				public void resolvedAddress(LatLng latLng, Address address)
				{
                    if (getView() != null)
                    {
                        if (address != null)
                        {
                            StringBuilder addressText = new StringBuilder(address.getAddressLine(0) != null ? address.getAddressLine(0) : "");

                            if (address.getAddressLine(1) != null)
                            {
                                addressText.append(", ");
                                addressText.append(address.getAddressLine(1));
                            }

                            if (address.getAddressLine(2) != null)
                            {
                                addressText.append(", ");
                                addressText.append(address.getAddressLine(2));
                            }

                            // When no address is found, or every address line is empty, the
                            // placeholder string is shown.
                            if (addressText.toString().equals(""))
                            {
                                getView().setAddress(getView().getContext().getString(R.string.report__address_placeholder));
                            }
                            else
                            {
                                getView().setAddress(addressText.toString());
                            }
                        }
                        else
                        {
                            getView().setAddress(getView().getContext().getString(R.string.report__address_placeholder));
                        }
                    }
				}
			});
		}
	}

	/**
	 * Clears the image from the form and the preview.
	 */
	public void onRemovePictureClick()
	{
		if(getView() != null)
		{
			mImageUri = null;
			getView().setImage(null);
		}
		// Consent is reset so a different picture added later must be confirmed again.
		mImageLegalConfirmationAccepted = false;
	}

	/**
	 * For a running multi-post report the button stops it and rebuilds the form; in every other
	 * mode it validates and sends.
	 */
	public void onButtonClick()
	{
		if(getView().getMode().equals(TrafficReportView.Mode.MULTI_POST_VECTOR_EXISTING_REPORT))
		{
			mTrafficReportEngine.stopMultiPostVectorReporting();
			setUpView();
		}
		else
		{
			checkAndSendReport();
		}
	}

	/**
	 * Fills the view from the current cause and picks one of three modes: running multi-post, new
	 * multi-post, or single report; it also refreshes the marker and image preview.
	 */
	private void setUpView()
	{
		if(getView() != null)
		{
			if(mSelectedLocation != null)
			{
				setSelectedPositionMarker(false);
			}
			if(mImageUri != null)
			{
				resizeImageForPreviewAndShow();
			}

			if(mTrafficReporterCause != null)
			{
				if (mTrafficReporterCause.getReporterVariant().equals(TrafficReporterCause.Variant.MULTI_POST_VECTOR))
				{
					if (mTrafficReportEngine.getCurrentMultiPostVectorReport() != null)
					{
						// The timed refresh is scheduled only while a multi-post report is
						// running; onLoad, onEnterScope and onExitScope cancel it.
						TimedEventController.getInstance().scheduleTimedEvent(updateExplanationLabelTimedEvent);
						mTrafficReporterMultiPostVectorData = mTrafficReportEngine.getCurrentMultiPostVectorReport();
						getView().setItem(mTrafficReporterCause, TrafficReportView.Mode.MULTI_POST_VECTOR_EXISTING_REPORT);
						// With less than one minute left, the finished text is shown and the
						// engine's reporting is stopped.
						if(isValidInterval())
						{
							getView().setHeaderText(String.format(getView().getContext().getString(R.string.report__existing_multi_post_vector_data_text), minutesToGo()));
						}
						else
						{
							getView().setHeaderText(getView().getContext().getString(R.string.report__existing_multi_post_vector_data_sent));
							mTrafficReportEngine.stopMultiPostVectorReporting();
						}
					}
					else
					{
						// Total reporting time in minutes is interval times count divided by 60,
						// e.g. interval 60 and count 30 give 30 minutes.
						long reportingTime = (mTrafficReporterCause.getInterval() * mTrafficReporterCause.getCount()) / 60;
						mTrafficReporterMultiPostVectorData = new TrafficReporterMultiPostVectorData();
						getView().setItem(mTrafficReporterCause, TrafficReportView.Mode.MULTI_POST_VECTOR_NEW_REPORT);
						getView().setHeaderText(String.format(getView().getContext().getString(R.string.report__new_multi_post_vector_data_text), reportingTime));
					}
				}
				else
				{
					getView().setItem(mTrafficReporterCause, TrafficReportView.Mode.SINGLE_DATA_REPORT);
					getView().setEmail(mTrafficReportEngine.lastUsedEmailAddress());
					getView().setHeaderText(mTrafficReporterCause.getTitle());
				}
			}
		}
	}

	/**
	 * True while at least one whole minute remains, as computed by minutesToGo.
	 */
	private boolean isValidInterval()
	{
		return minutesToGo() >= 1;
	}

	// Remaining reporting time in minutes, derived from the reports still to be sent
	private long minutesToGo()
	{
		Date reportingStarted = mTrafficReportEngine.getMultiPostVectorReportingStartedAt();
		Date now = new Date();
		long secondsSinceStart = (now.getTime() - reportingStarted.getTime()) / 1000;
		// Example: interval 60, count 30, started 125 seconds ago: 125/60 gives 2 reports sent, 28
		// remain, 28*60/60 gives 28 minutes.
		long reportsSinceReportingStarted = secondsSinceStart / mTrafficReporterMultiPostVectorData.getCause().getInterval();
		long reportsRemaining = mTrafficReporterMultiPostVectorData.getCause().getCount() - reportsSinceReportingStarted;

		return (reportsRemaining * mTrafficReporterMultiPostVectorData.getCause().getInterval()) / 60;
	}

	/**
	 * Run by the timed event: shows the remaining minutes while a report runs, and stops reporting
	 * once less than a minute is left; with no running report it shows the finished text.
	 */
	private void updateExplanationLabel()
	{
		if(mTrafficReportEngine != null && mTrafficReportEngine.getCurrentMultiPostVectorReport() != null)
		{
			if(isValidInterval())
			{
				if(getView() != null)
				{
					getView().setHeaderText(String.format(getView().getContext().getString(R.string.report__existing_multi_post_vector_data_text), minutesToGo()));
				}
			}
			else
			{
				if(getView() != null)
				{
					getView().setHeaderText(getView().getContext().getString(R.string.report__existing_multi_post_vector_data_sent));
				}
				mTrafficReportEngine.stopMultiPostVectorReporting();
			}
		}
		else if(getView() != null)
		{
			getView().setHeaderText(getView().getContext().getString(R.string.report__existing_multi_post_vector_data_sent));
		}
	}

	/**
	 * Handles only the storage permission: on grant the camera starts; on any other result a
	 * permission-needed dialog is shown, posted to the view's thread.
	 */
	private SharedPermissionController.RequestPermissionCallback mPermissionResultCallback = new SharedPermissionController.RequestPermissionCallback() {
		@Override
		public void onRequestPermissionResult(String permission, int grantResult) {
			if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) && grantResult == PackageManager.PERMISSION_GRANTED)
			{
				startIntentForTakingPicture();
			}
			else
			{
				final PermissionNeededDialog dialog = PermissionNeededDialog.newStorageForPicturePermissionInstance();
				if(getView() != null)
				{
					getView().post(new Runnable() {
						@Override
						public void run() {
							mNavigationController.showDialogFragment(dialog, "traffic_reporter_no_storage_permission_dialog_tag");
						}
					});
				}
			}
		}
	};

	/**
	 * Nothing happens while a send is loading, which keeps a second tap from sending twice.
	 */
	private void checkAndSendReport()
	{
		if(!getView().isLoading())
		{
			if(isAllDataValidForRequest())
			{
				List<AbstractMap.SimpleEntry<String, String>> legalText = getLegalConfirmationText();

				if(getView().getMode().equals(TrafficReportView.Mode.SINGLE_DATA_REPORT))
				{
                    // The email is stored before any legal screen is shown, so it is kept even if
                    // the user leaves during consent.
                    mTrafficReportEngine.setLastUsedEmailAddress(getView().getEmail());
					if(legalText != null && legalText.size() > 0)
					{
						showLegalFragment(legalText);
					}
					else
					{
						sendSingleDataReport();
					}
				}
				else if(getView().getMode().equals(TrafficReportView.Mode.MULTI_POST_VECTOR_NEW_REPORT))
				{
					// A new multi-post report needs fine location permission; without it only a
					// permission dialog is shown and nothing is sent.
					if(!SharedPermissionControllerImpl.isFineGrainedLocationPermissionGranted(mApplicationContext))
					{
						mNavigationController.showDialogFragment(PermissionNeededDialog.newLocationPermissionInstance(), "sLocationPermissionNeededDialogFragmentTag");
					}
					else
					{
						if(legalText != null && legalText.size() > 0)
						{
							showLegalFragment(legalText);
						}
						else
						{
							sendMultiPostVectorDataReport();
						}
					}
				}
			}
		}
	}

	/**
	 * Opens LegalFragment with the entries to confirm; its answer returns through OnAcceptLegals.
	 */
	private void showLegalFragment(final List<AbstractMap.SimpleEntry<String, String>> legalText)
	{
		if (mNavigationController != null)
		{
			mNavigationController.setContentFragment(new ContentFragmentInfoImpl(
					"sLegalFragmentTag",
					new NavigationControllerDelegate() {
						@Override
						public Fragment createNewFragment(String tag) {
							return LegalFragment.newInstance(legalText);
						}

						@Override
						public void onPrepareFragment(String tag, Fragment fragment) {

						}
					},
					true,
					SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideUp));
		}
	}

	/**
	 * Single reports need a position, an email and notes; the toast names the first one missing in
	 * that order. Multi-post reports pass without checks, and no cause passes nothing.
	 */
	private boolean isAllDataValidForRequest()
	{
		if(isSingleDataReport())
		{
			String email = getView().getEmail();
			String notes = getView().getNotes();

			if(mSelectedLocation == null || email == null || email.equals("") || notes == null || notes.equals(""))
			{
				String missingFieldMessage;
				if(mSelectedLocation == null)
				{
					missingFieldMessage = "Bitte wählen Sie Ihre Position indem Sie auf \"Position ändern\" drücken.";
				}
				else if(email == null || email.equals(""))
				{
					missingFieldMessage = "Bitte geben Sie Ihre Email Adresse an, damit wir bei Bedarf Rücksprache halten können.";
				}
				else if(notes == null || notes.equals(""))
				{
					missingFieldMessage = "Bitte geben Sie eine kurze Beschreibung der Ursache an.";
				}
				else
				{
					missingFieldMessage = "Bitte füllen Sie alle erforderlichen Felder aus.";
				}
				Toast.makeText(getView().getContext(), missingFieldMessage, Toast.LENGTH_SHORT).show();

				return false;
			}
			return true;
		}
		else if(isMultiPostVectorDataReport())
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns a list, possibly empty, of pairs of identifier and text, one for each consent still
	 * needed: multi-post in new-report mode and an attached image.
	 */
	private List<AbstractMap.SimpleEntry<String, String>> getLegalConfirmationText()
	{
		List<AbstractMap.SimpleEntry<String, String>> text = new ArrayList<>();
		if(getView().getMode() == TrafficReportView.Mode.MULTI_POST_VECTOR_NEW_REPORT && !mMultiPostVectorLegalConfirmationAccepted)
		{
			// Uses the same minutes formula as setUpView, so the legal text and the header show
			// the same duration.
			long reportingTime = (mTrafficReporterCause.getInterval() * mTrafficReporterCause.getCount()) / 60;
			text.add(new AbstractMap.SimpleEntry<>(LEGAL_IDENTIFIER_MULTIPOST, String.format(getView().getContext().getString(R.string.report__multipostvector_legal_text), reportingTime)));
		}
		if(mImageUri != null && !mImageLegalConfirmationAccepted)
		{
			text.add(new AbstractMap.SimpleEntry<>(LEGAL_IDENTIFIER_IMAGE, getView().getContext().getString(R.string.report__image_legal_text)));
		}

		return text;
	}

	/**
	 * Both variant checks return false when no cause is set.
	 */
	private boolean isSingleDataReport()
	{
		return (mTrafficReporterCause != null && mTrafficReporterCause.getReporterVariant().equals(TrafficReporterCause.Variant.SINGLE));
	}

	private boolean isMultiPostVectorDataReport()
	{
		return (mTrafficReporterCause != null && mTrafficReporterCause.getReporterVariant().equals(TrafficReporterCause.Variant.MULTI_POST_VECTOR));
	}

    /**
     * Opens the image read-only, reads only its size first, and decodes a downsampled bitmap when
     * either side exceeds 500 pixels; smaller images are shown straight from the URI.
     */
    private void resizeImageForPreviewAndShow() {

        if (getView() != null) {
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                parcelFileDescriptor =
                        mApplicationContext.getContentResolver().openFileDescriptor(mImageUri, "r");
            } catch (FileNotFoundException e) {
                // An unreadable file leaves the preview unchanged.
                Log.w(this, e);
                return;
            } catch(NullPointerException e) {
                // A caught NullPointerException shows a "no photo" error dialog, and any failure
                // showing that dialog is reported silently.
                Log.w(this, e);
                try {
                    ErrorDialog.newDialog(mApplicationContext, "Kein Foto", "Es wurde kein Foto gewählt.").show();
                } catch(Exception e2) {
                    AppCenterUtil.reportCaughtExceptionSilently(e2);
                }
                return;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode fills only outWidth and outHeight without allocating a bitmap.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);

            int width = options.outWidth;
            int height = options.outHeight;

            int previewSizeImage = 500;

            if (width > previewSizeImage || height > previewSizeImage) {
                int inSampleSizeX = width / previewSizeImage;
                int inSampleSizeY = height / previewSizeImage;

                // The larger ratio is used so both sides fit, e.g. 2000x1200 gives ratios 4 and 2,
                // sample size 4, a preview of about 500x300.
                int sampleSize = Math.max(inSampleSizeX, inSampleSizeY);

                options.inJustDecodeBounds = false;
                options.inSampleSize = sampleSize;
                Bitmap scaledBitmap =
                        BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(),
                                null, options);

                getView().setImage(scaledBitmap);
            } else {
                //The image is smaller than or equals previewSizeImage x previewSizeImage, we are fine to just show it.

                getView().setImageURI(mImageUri);
            }
            // The descriptor is closed on both paths once decoding is done; a close failure is
            // only logged.
            try {
                parcelFileDescriptor.close();
            } catch (IOException e) {
                Log.w(this, e);
            }
        }
    }
}

/*
 * Presenter for a send-location sheet. It checks the device location settings, looks up a last
 * known location when permission and settings allow, and passes the result, or null, to the view
 * together with the enabled flag. onLoad sets things up in order: it creates the map and the
 * LocationModule, starts a settings check when the view has no location, and then asks the
 * permission delegate. A granted permission reported through onFineLocationPermissionGranted
 * starts the lookup, which is gated by the flag the settings check writes. A position picked in
 * EditPositionFragment comes back over the application bus, and the send button hands the view's
 * location and description to the registered delegate.
 */
package at.talvenex.livestatusfeature.sheets;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.fragment.EditPositionFragment;
import at.talvenex.baseshared.helper.AddressHelper;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.livestatusfeature.LiveStatusSubApp;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

import pepper.android.location.LocationModule;

public class LiveStatusSendLocationViewPresenter extends ViewPresenter<LiveStatusSendLocationView>
{
	/**
	 * Called from every onLoad while it is set, so the host can ask for location permission each
	 * time the view loads.
	 */
	public interface LocationPermissionDelegate
	{
		void onRequestLocationPermission();
	}

	/**
	 * Receives the view's current location and its description when send is pressed; the location
	 * is null if none was found or picked.
	 */
	public interface SendLocationMessageDelegate
	{
		void sendLocationMessage(final Location rLocation, final String rLocationDescription);
	}

	@Inject
	Context                 mApplicationContext;
	@Inject
	SharedNavigationController mNavigationController;

	/**
	 * Starts true, so a lookup can run before the settings check answers. LocationSettingsListener
	 * sets it to true when settings are usable, and to false when they are unusable, missing or
	 * failed.
	 */
	private boolean mLocationServicesEnabled = true;

	private LocationPermissionDelegate locationPermissionDelegate;
	/**
	 * Created once in onLoad from the view's context; the settings check and the last-location
	 * lookup both use it, so both need a loaded view first.
	 */
	private LocationModule             mLocationModule;
	/**
	 * Built lazily by createLocationRequest and reused for every later settings check.
	 */
	private LocationRequest            mLocationRequest;
	private SendLocationMessageDelegate mRegisteredSendLocationMessageDelegate;

	@Override
	protected void onEnterScope(MortarScope scope)
	{
		super.onEnterScope(scope);

		// Injection runs before bus registration, so the context and navigation controller are set
		// before any event can arrive.
		LiveStatusSubApp.getComponent().inject(this);

		BusProvider.sApplicationBus.register(this);
	}

	@Override
	protected void onExitScope()
	{
		super.onExitScope();

		// Pairs with the registration in onEnterScope, so no position event reaches the presenter
		// after its scope ends.
		BusProvider.sApplicationBus.unregister(this);
	}

	@Override
	protected void onLoad(Bundle savedInstanceState)
	{
		super.onLoad(savedInstanceState);

		if (getView() != null)
		{
			getView().createMapView(savedInstanceState);
		}

		// The module is kept across reloads; only the first load that has a view creates it.
		if (mLocationModule == null && getView() != null)
		{
			mLocationModule = new LocationModule(getView().getContext());
		}

		// A view that already holds a location skips the settings check, so a failed check cannot
		// reset that location to null.
		if (getView() != null && getView().getLocation() == null)
		{
			this.requestLocationSettings();
		}

		// Asked after the module exists, since a grant reported through
		// onFineLocationPermissionGranted leads to a lookup that uses mLocationModule.
		if (this.locationPermissionDelegate != null)
		{
			this.locationPermissionDelegate.onRequestLocationPermission();
		}
	}

	@Override
	protected void onSave(Bundle outState) {
		super.onSave(outState);
	}

	@Override
	public void dropView(LiveStatusSendLocationView rView)
	{
		super.dropView(rView);
	}

	public void onFineLocationPermissionGranted()
	{
		this.getUserLastKnownLocation();
	}

	protected void onSendButtonClicked()
	{
		if (mRegisteredSendLocationMessageDelegate != null)
		{
			// Assumes a view is attached.
			mRegisteredSendLocationMessageDelegate.sendLocationMessage(getView().getLocation(), getView().getLocationDescription());
		}
	}

	private void createLocationRequest()
	{
		if (mLocationRequest == null)
		{
			// Describes updates about every 10 s, at most every 5 s, at high accuracy; here it
			// only states which settings buildLocationSettingsRequest must check.
			mLocationRequest = new LocationRequest.Builder(10000)
				.setPriority(Priority.PRIORITY_HIGH_ACCURACY)
				.setMinUpdateIntervalMillis(5000)
				.build();
		}
	}

	private void buildLocationSettingsRequest()
	{
		final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
		builder.addLocationRequest(mLocationRequest);

		// The listener holds the presenter weakly; if the presenter is gone when the answer
		// arrives, the answer is dropped.
		final LocationModule.LocationSettingsListener listener = new LocationSettingsListener(this);

		mLocationModule.requestLocationSettings(listener, builder.build());
	}

	private void updateViewAccordingToState(Location rLocation)
	{
		if (getView() != null)
		{
			// Every result path ends here; a null location means none is available, and the
			// current settings flag is passed along with it.
			getView().updateViewAccordingToLocation(rLocation, areLocationServicesEnabled());
		}
	}

	// location services
	private void getLastLocationWithCriteria()
	{
		// Either coarse or fine permission is enough; only when both are missing does the view get
		// null without a lookup.
		if (ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
			ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			updateViewAccordingToState(null);
			return;
		}

		// Both callbacks end in the view: a found location is shown, and any error code becomes
		// null.
		mLocationModule.getLastLocationWithCriteria(10000, 100, Priority.PRIORITY_HIGH_ACCURACY, new LocationModule.CriteriaLocationListener()
		{
			@Override
			public void onCriteriaLocationReceived(Location rLocation)
			{
				updateViewAccordingToState(rLocation);
			}

			@Override
			public void onCriteriaLocationError(int error)
			{
				updateViewAccordingToState(null);
			}
		});
	}

	@Subscribe
	public void onNewPositionSelected(EditPositionFragment.OnNewPositionSelectedEvent rEvent)
	{
		Location location;
		// Only events tagged with this class's name are taken, which is the tag editUserLocation
		// gives EditPositionFragment, so positions picked for other screens are ignored; a null
		// position is ignored too.
		if (rEvent != null && LiveStatusSendLocationViewPresenter.class.getName().equals(rEvent.mEventIdentifier) && rEvent.mSelectedPosition != null)
		{
			// Only latitude and longitude are copied, and the settings flag is left unchanged.
			location = new Location("");
			location.setLatitude(rEvent.mSelectedPosition.latitude);
			location.setLongitude(rEvent.mSelectedPosition.longitude);

			updateViewAccordingToState(location);
		}
	}

	public void setLocationPermissionDelegate(LocationPermissionDelegate mDelegate)
	{
		locationPermissionDelegate = mDelegate;
	}

	public void setSendLocationMessageDelegate(SendLocationMessageDelegate rRegisteredSendLocationMessageDelegate)
	{
		mRegisteredSendLocationMessageDelegate = rRegisteredSendLocationMessageDelegate;
	}

	public boolean areLocationServicesEnabled()
	{
		return mLocationServicesEnabled;
	}

	/**
	 * Needs mLocationModule, so call it only after onLoad has created it; the answer arrives later
	 * through LocationSettingsListener.
	 */
	public void requestLocationSettings()
	{
		createLocationRequest();
		buildLocationSettingsRequest();
	}

	public void getUserLastKnownLocation()
	{
		// When settings are known to be unusable, the lookup is skipped and the view is told there
		// is no location.
		if (areLocationServicesEnabled())
		{
			getLastLocationWithCriteria();
		}
		else
		{
			updateViewAccordingToState(null);
		}
	}

	public void getAddressFormatted(double mLatitude, double mLongitude, AddressHelper.OnResolveAddress listener)
	{
		// Without a view nothing is resolved and the listener is never called.
		if (getView() != null)
		{
			AddressHelper.resolveAddress(getView().getContext(), new LatLng(mLatitude, mLongitude), listener);
		}
	}

	private static class LocationSettingsListener implements LocationModule.LocationSettingsListener
	{
		private WeakReference<LiveStatusSendLocationViewPresenter> mPresenter;

		public LocationSettingsListener(LiveStatusSendLocationViewPresenter rOwner)
		{
			mPresenter = new WeakReference<LiveStatusSendLocationViewPresenter>(rOwner);
		}

		@Override
		public void onLocationSettingsResponse(Task<LocationSettingsResponse> rTask)
		{
			// Dereferenced once, before the completion callback is attached; a null here makes the
			// callback drop the result.
			final LiveStatusSendLocationViewPresenter presenter = mPresenter.get();

			rTask.addOnCompleteListener(task -> {
				try {
					// Get Task's Result and check state
					final LocationSettingsResponse response = task.getResult(ApiException.class);

					final LocationSettingsStates locationSettingsStates = response.getLocationSettingsStates();
					// Missing settings states count as not usable.
					final boolean mLocationServicesEnabled = locationSettingsStates != null
							? locationSettingsStates.isLocationUsable()
							: false;

					if (presenter == null) {
						return;
					}

					presenter.mLocationServicesEnabled = mLocationServicesEnabled;

					// A usable result leaves the view as it is, because the location comes from
					// the permission path; an unusable one shows the no-location state right away.
					if (!mLocationServicesEnabled) {
						presenter.updateViewAccordingToState(null);
					}
				} catch (ApiException exception) {
					// Location settings unavailable on user device
					if (presenter != null) {
						// getResult(ApiException.class) rethrows a failed settings task as
						// ApiException, which is handled as services being off.
						presenter.mLocationServicesEnabled = false;
						presenter.updateViewAccordingToState(null);
					}
				}
			});
		}

		@Override
		public void onError(int mErrorCode)
		{
			final LiveStatusSendLocationViewPresenter presenter = mPresenter.get();

			if (presenter != null)
			{
				// A module error code is handled the same way as unusable settings.
				presenter.mLocationServicesEnabled = false;
				presenter.updateViewAccordingToState(null);
			}
		}
	}

	/**
	 * The delegate creates the fragment on demand, so it starts from the view's location at that
	 * moment, or with no start position if that is null; a view must still be attached then. The
	 * class-name tag lets onNewPositionSelected recognise the reply.
	 */
	public void editUserLocation()
	{
		// Define navigation with send location message fragment and Edit position fragment
		if (mNavigationController != null)
		{
			mNavigationController.setContentFragment(new ContentFragmentInfoImpl("sEditPositionFragmentTag", new NavigationControllerDelegate()
			{
				@Override
				public Fragment createNewFragment(String rFragmentTag)
				{
					Location location = getView().getLocation();
					return EditPositionFragment.newInstance(location != null ? new LatLng(location.getLatitude(), location.getLongitude()) : null, LiveStatusSendLocationViewPresenter.class.getName());
				}

				@Override
				public void onPrepareFragment(String rFragmentTag, Fragment rFragment)
				{

				}
			}, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
		}
	}
}

/*
 * Shows the details of one partner location: it loads the partner asynchronously, then fills the
 * detail screen's section container with address, discount, reminder, services, opening hours,
 * phone, mail, a mentioning row and a correct-data section. A load starts when the section
 * container is attached or the identifier changes, and only the newest load callback is honoured.
 * A successful load sets the partner, refreshes title and map, creates the location module and
 * then builds the sections, in that order. The reminder switch registers or removes a geofence
 * keyed by the model identifier once location permission and login are present; a partner that is
 * not yet a favorite is first made one, and the geofence is added when that change is confirmed.
 * Each geofence result rebuilds all sections so the switch shows the monitoring state, a scheduled
 * timed event refreshes the open/close header, and destroying the fragment stops that event, drops
 * the pending load and leaves the event bus.
 */
package at.talvenex.subapppartners;

import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.dialog.PermissionNeededDialog;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.timedevent.TimedEvent;
import at.talvenex.baseshared.timedevent.TimedEventController;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.user.UserEngine;
import at.talvenex.poi.details.IDetailScreen;
import at.talvenex.poi.details.LinearPOIDetailSectionContainer;
import at.talvenex.poi.details.POIBaseDetailController;
import at.talvenex.poi.details.POIDetailControllerDelegate;
import at.talvenex.poi.details.POIDetailFragment;
import at.talvenex.poi.details.sections.CorrectDataSectionView;
import at.talvenex.poi.details.sections.FreeHTMLorTextSectionView;
import at.talvenex.poi.details.sections.ImageKeyValueSectionView;
import at.talvenex.poi.details.sections.KeyValueListSectionView;
import at.talvenex.poi.details.sections.KeyValueSectionView;
import at.talvenex.poi.details.sections.LocationSectionView;
import at.talvenex.poi.details.sections.OpeningHoursSectionView;
import at.talvenex.poi.details.sections.PartnerDiscountSectionView;
import at.talvenex.poi.dialog.ClubcardNeedLoginDialogFragment;
import at.talvenex.poi.helper.POIHelper;
import at.talvenex.poi.helper.POIRouteApplicationHelper;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.shared.helper.RouteApplicationHelper;
import at.talvenex.shared.models.openinghours.OpeningHours;
import at.talvenex.subapppartners.analytics.PartnersAnalyticsHelper;
import at.talvenex.subapppartners.analytics.PartnersAnalyticsHelperImpl;
import at.talvenex.subapppartners.backend.engines.PartnersEngine;
import at.talvenex.subapppartners.backend.engines.PartnersPartner;
import at.talvenex.subapppartners.details.sections.RegionMonitoringSectionView;
import at.talvenex.subapppartners.dialog.RegionMonitoringNeedLoginDialogFragment;
import at.talvenex.subapppartners.geofencing.ReceiveTransitionsIntentService;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalroto.common.log.Log;
import com.zalroto.common.macros.Macros;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import pepper.android.location.LocationModule;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds the loaded partner and all per-screen state for one detail screen; it must receive
 * onFragmentDestroyed to end its bus registration and header refresh.
 */
public class PartnersPOIDetailsController extends POIBaseDetailController implements POIDetailControllerDelegate {
    public static String PARTNERS_DETAIL_CONTROLLER_TAG = "PARTNERS_DETAIL_CONTROLLER_TAG";
    /**
     * The same tag shows the clubcard dialog and finds it again in the constructor, so both uses
     * must stay equal.
     */
    private static String sShowClubcardInfoDialogTag = "PartnersPOIDetailsControllersShowClubcardInfoDialogTag";

    /**
     * Null until the first successful load; getModel, getTitle and every setup handler read it.
     */
    private PartnersPartner mPartner;
    /**
     * Only the callback stored here is honoured; a new load replaces it and onFragmentDestroyed
     * clears it, which makes older responses return early.
     */
    private Callback<PartnersPartner> mPartnerLoadingCallback;

    /**
     * Identifier of the partner to load; it is also the geofence request id, the id removed when
     * the reminder is switched off, and the analytics label.
     */
    private String mModelIdentifier;

    /**
     * Non-null while the header refresh is scheduled; requestHeaderView uses that to schedule it
     * only once.
     */
    private TimedEvent updateHeaderViewTimedEvent;
    private PartnersAnalyticsHelper mAnalyticsHelper;

    /**
     * Created in initializeDialog when the section container is set; showRegionMonitoringDialog
     * needs it to exist by then.
     */
    private RegionMonitoringNeedLoginDialogFragment mRegionMonitoringNeedLoginDialogFragment;

    /**
     * Created again on each successful load before the sections are built, because the reminder
     * section asks it whether a geofence is already monitored.
     */
    private LocationModule mLocationModule;
    private Intent mTransitionIntent;
    /**
     * Built once and reused, so adding geofences always hands the location service the same
     * PendingIntent.
     */
    private PendingIntent mGeofencePendingIntent;
    /**
     * Set in getMarkerOptions; setModelMarkerForUpdate relies on that call having happened first.
     */
    private PartnersMapMarkerFactory mMapMarkerFactory;

    public PartnersPOIDetailsController(String identifier, IDetailScreen detailScreen, SharedNavigationController navigationController, int transitionAnimationID, Bundle bundle) {
        super(identifier, detailScreen, navigationController, transitionAnimationID, bundle);

        // Kept separately so updateDetailControllerWithModelIdentifier can swap it before
        // reloading.
        mModelIdentifier = identifier;
        mAnalyticsHelper = (PartnersAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(PartnersAnalyticsHelperImpl.class);

        // Lets the region-monitoring dialog's OpenAccountSettingsClickedEvent reach this
        // controller; paired with the unregister in onFragmentDestroyed.
        BusProvider.sApplicationBus.register(this);

        // A clubcard dialog already shown under the tag gets the listener again, so its account
        // button still opens the settings through this controller.
        DialogFragment clubcardInfoDialogFragment = navigationController.getDialogFragment(sShowClubcardInfoDialogTag);
        if (clubcardInfoDialogFragment instanceof ClubcardNeedLoginDialogFragment) {
            ((ClubcardNeedLoginDialogFragment) clubcardInfoDialogFragment).setOnOpenAccountButtonClickListener(mOnOpenSettingsClickListener);
        }
    }

    @Override
    public POIModel getModel() {
        return mPartner;
    }

    @Override
    public void updateDetailControllerWithModelIdentifier(String identifier) {
        // Reloads with the new identifier; a response still pending for the old one is ignored
        // because loadPartner replaces the stored callback.
        mModelIdentifier = identifier;
        loadPartner();
    }

    @Override
    public void setSectionContainer(LinearPOIDetailSectionContainer vSectionView) {
        // The container must be set before loadPartner, which clears it now and fills it after
        // loading.
        super.setSectionContainer(vSectionView);
        loadPartner();
        // Prepares the login dialog shown when a logged-out user taps the reminder switch.
        initializeDialog();
    }

    /**
     * This method can be called by Click in the SectionContainer
     * OnVorteilsPartnerImageClick
     */
    private DialogInterface.OnClickListener mOnOpenSettingsClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Shared by every clubcard dialog, both new ones and ones found again in the
            // constructor.
            showSettingsAccountFragment();
        }
    };


    /**
     * Otto delivers this only while the controller is registered on the application bus, from the
     * constructor until onFragmentDestroyed.
     */
    @Subscribe
    public void onOpenAccountSettingsClickedFromRegionMonitoring(RegionMonitoringNeedLoginDialogFragment.OpenAccountSettingsClickedEvent event) {
        showSettingsAccountFragment();
    }

    private void loadPartner() {
        // Clears the previous sections at once, so the screen stays empty while the request runs.
        vContainerView.removeAllViews();

        // Callback for partner loading
        mPartnerLoadingCallback = new Callback<PartnersPartner>() {
            @Override
            public void success(PartnersPartner partner, Response response) {
                // A newer loadPartner call or onFragmentDestroyed has replaced this callback, so
                // this result is stale and dropped.
                if (mPartnerLoadingCallback != this) {
                    return;
                }
                mPartner = partner;

                // Title and map read mPartner through getTitle and getMarkerOptions, so they are
                // refreshed only after it is set.
                mDetailScreen.setTitle();
                mDetailScreen.reloadMapContent();
                // Finishes the reminder flow: setGeofenceReminder turns a non-favorite into a
                // favorite first, and this listener adds the geofence once that change succeeded.
                mDetailScreen.setOnFavoriteChangedListener(new POIDetailFragment.OnFavoriteChangedListener() {
                    @Override
                    public void onFavoriteChanged(TalvenexError error, boolean isFavorite) {
                        // Adds only when no error came back and both the model and the reported
                        // state say favorite.
                        if (mPartner.isFavorite() && isFavorite && error == null) {
                            // We return from the FavoriteOptionsDialog and want to add the geofence now
                            addGeofence();
                        }
                        // Removing a favorite also removes its geofence, since reminders are only
                        // set for favorites.
                        if(!mPartner.isFavorite() && error == null) {
                            // We return from the FavoriteOptionsDialog and want to remove the geofence now
                            removeGeofence();
                        }
                    }
                });
                // Must run before setupSectionViews, which asks the module for the current
                // geofence state.
                initializeLocationModule();
                setupSectionViews();
            }

            @Override
            public void failure(RetrofitError error) {
                // Stale failures are ignored the same way as stale successes.
                if (mPartnerLoadingCallback != this) {
                    return;
                }

                // The container may already be gone, and the toast needs its context.
                if (vContainerView != null) {
                    Toast.makeText(vContainerView.getContext(), R.string.poi_detail__error_showing_details_text, Toast.LENGTH_LONG).show();
                }
                // Leaves the detail screen, since nothing can be shown without a partner.
                mNavigationController.popBackstack();
            }
        };

        PartnersEngine.getInstance().loadPartner(mModelIdentifier, mPartnerLoadingCallback);
    }

    private void initializeLocationModule() {
        // Uses the container's context, so the container must already be set.
        mLocationModule = new LocationModule(vContainerView.getContext());
    }

    @Override
    public String getTitle() {
        if (mPartner != null && mPartner.name() != null) {
            return mPartner.name();
        } else {
            return null;
        }
    }

    @Override
    public List<MapOverlayOptions> getMapOverlayOptions(Resources resources) {
        // No overlays are drawn for partners; the map shows only the marker from getMarkerOptions.
        return null;
    }

    /***********************************************
     * menu actions
     ************************************************/

    @Override
    public void setupToolbar(Toolbar toolbar, final POIDetailFragment fragment) {

    }

    @Override
    public boolean shouldShowFavoriteButton() {
        // Always shown, since the reminder depends on the partner being a favorite.
        return true;
    }

    private void toggleFavorite() {
        // The detail screen performs the toggle; its outcome comes back through the
        // OnFavoriteChangedListener set after loading.
        mDetailScreen.toggleFavoriteFromController();
    }

    @Override
    public void setupMapHeaderView() {

    }

    @Override
    public String getWebcamLink() {
        return null;
    }

    private void setupSectionViews() {
        // Runs after each successful load and after each geofence result; each run adds a full new
        // set of sections, so both callers clear the container first.
        if (vContainerView != null) {

            // Header view
            final LocationSectionView headerSectionView = new LocationSectionView(vContainerView.getContext());
            //Sets the layoutParams again because otherwise the width of the LayoutParams is wrong
            headerSectionView.setLayoutParams(vContainerView.getLayoutParams());
            // The handler reads mPartner, so these sections can only be set up after a successful
            // load.
            headerSectionView.setSetupHandler(new LocationSectionView.LocationSectionViewSetupHandler() {
                @Override
                public void onSetup(LocationSectionView view, POIModel metaData) {
                    // Hides the header when there is no address or no readable form of it;
                    // otherwise the two-line form is shown.
                    if (mPartner.address() == null || mPartner.address().toHumanReadableString() == null) {
                        headerSectionView.setVisibility(View.GONE);
                        return;
                    }

                    Drawable itemFound = vContainerView.getResources().getDrawable(R.drawable.poi_detail_icon_map_marker);
                    headerSectionView.setImage(itemFound);

                    headerSectionView.setAddress(mPartner.address().getTwoLineFormattedAddress());
                }
            });
            headerSectionView.setOnRouteButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRoutingOptions(view.getContext());
                }
            });
            // Sections appear in the order they are added: address, discount, reminder, services,
            // opening hours, phone, mail, mentioning row, correct data.
            vContainerView.addSection(headerSectionView);

            // Vorteilspartner view
            final PartnerDiscountSectionView partnerDiscountSectionView = new PartnerDiscountSectionView(vContainerView.getContext());
            partnerDiscountSectionView.setLayoutParams(vContainerView.getLayoutParams());
            partnerDiscountSectionView.setSetupHandler(new PartnerDiscountSectionView.PartnerDiscountSectionViewSetupHandler() {
                @Override
                public void onSetup(PartnerDiscountSectionView view, POIModel metaData) {
                    // Without short partner information only the plain percent sign shows, with no
                    // icon and no click action.
                    if (mPartner.hasShortParnterInformation()) {
                        Drawable vorteilPartnerIcon = vContainerView.getResources().getDrawable(R.drawable.talvenex__clubcard_icon);
                        view.setImage(vorteilPartnerIcon);

                        view.setVorteilsPartnerImageClickListener(new PartnerDiscountSectionView.OnVorteilsPartnerImageClickListener() {
                            @Override
                            public void onVorteilsPartnerImageClick() {
                                // Logged-in users go straight to the account settings; others
                                // first see the clubcard login dialog.
                                if (UserEngine.getInstance().isUserLoggedIn()) {
                                    showSettingsAccountFragment();
                                } else {
                                    showClubcardDialog();
                                }
                            }
                        });

                        // Anzeige: Prozentsatz (max 3 digits + %)
                        String advantageString = mPartner.partnerInformation().comment();
                        // Up to four characters fit: a comment of 25% (length 3) is shown as it
                        // is, while bis zu 30% (length 10) or a null comment falls back to a lone
                        // percent sign.
                        if (advantageString != null && advantageString.length() <= 4) {
                            view.setVorteil(String.format("%s", advantageString));
                        } else {
                            view.setVorteil("%");
                        }
                    } else {
                        view.setVorteil("%");
                    }
                }
            });
            vContainerView.addSection(partnerDiscountSectionView);

            // Geofence view
            final RegionMonitoringSectionView regionMonitoringSectionView = new RegionMonitoringSectionView(vContainerView.getContext());
            regionMonitoringSectionView.setLayoutParams(vContainerView.getLayoutParams());
            // Check if user has already added geofence - need to update state of switch in that case
            if (mLocationModule.isCurrentlyMonitoringGeofence(this.mModelIdentifier)) {
                regionMonitoringSectionView.updateReminderView(true);
            } else {
                regionMonitoringSectionView.updateReminderView(false);
            }

            regionMonitoringSectionView.setOnReminderClickedListener(new RegionMonitoringSectionView.OnReminderClickedListener() {
                @Override
                public void onReminderClicked(boolean isChecked) {
                    // The permission dialog appears whenever fine location is denied, because
                    // geofences need it. In this branch and in the not-logged-in branch the switch
                    // is forced back off, so it never shows on without a geofence.
                    if (ContextCompat.checkSelfPermission(regionMonitoringSectionView.getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        regionMonitoringSectionView.updateReminderView(false);
                        showLocationPermissionNeededDialog();
                    } else if (UserEngine.getInstance().isUserLoggedIn()) {
                        // The switch is not set here; it is corrected when the geofence result
                        // rebuilds the sections.
                        setGeofenceReminder(isChecked);
                    } else {
                        regionMonitoringSectionView.updateReminderView(false);
                        showRegionMonitoringDialog();
                    }
                }
            });

            vContainerView.addSection(regionMonitoringSectionView);

            // Services view ("Ihre Leistungen")
            final FreeHTMLorTextSectionView servicesSectionView = new FreeHTMLorTextSectionView(vContainerView.getContext());
            servicesSectionView.setLayoutParams(vContainerView.getLayoutParams());
            servicesSectionView.setSetupHandler(new FreeHTMLorTextSectionView.FreeHTMLorTextSectionViewSetupHandler() {
                @Override
                public void onSetup(FreeHTMLorTextSectionView freeHTMLorTextSectionView, POIModel metaData) {
                    // The title is fixed text and only the description comes from the partner;
                    // without a description the section hides.
                    if (mPartner.partnerAdvantageDescriptionText() != null) {
                        freeHTMLorTextSectionView.setTitle("Ihr Vorteil als ÖAMTC-Mitglied");
                        freeHTMLorTextSectionView.setFreeText(mPartner.partnerAdvantageDescriptionText());
                    } else {
                        servicesSectionView.setVisibility(View.GONE);
                    }
                }
            });
            vContainerView.addSection(servicesSectionView);

            // Opening hours view

            final OpeningHoursSectionView openingHoursSectionView = new OpeningHoursSectionView(vContainerView.getContext());
            openingHoursSectionView.setLayoutParams(vContainerView.getLayoutParams());
            openingHoursSectionView.setSetupHandler(new OpeningHoursSectionView.SetupHandler() {
                @Override
                public void onSetup(OpeningHoursSectionView view, POIModel metaData) {
                    // Reads the model passed in rather than mPartner, and leaves the section empty
                    // unless it is a partner with opening hours.
                    if (metaData instanceof PartnersPartner) {
                        PartnersPartner partner = (PartnersPartner) metaData;

                        if (partner.getOpeningHours() != null && partner.getOpeningHours().hasOpeningHours()) {
                            // The view takes a list, and a partner has one OpeningHours, so it is
                            // wrapped in a one-element list.
                            view.setOpeningHoursList(Arrays.asList(partner.getOpeningHours()));
                        }
                    }
                }
            });
            vContainerView.addSection(openingHoursSectionView);


            // Telephone view
            final ImageKeyValueSectionView telephoneSectionView = new ImageKeyValueSectionView(vContainerView.getContext());
            telephoneSectionView.setLayoutParams(vContainerView.getLayoutParams());
            telephoneSectionView.setSetupHandler(new ImageKeyValueSectionView.ImageKeyValueSectionViewSetupHandler() {
                @Override
                public void onSetup(ImageKeyValueSectionView imageKeyValueSectionView, POIModel metaData) {
                    // Hides the phone row when there is no contact or no phone number.
                    if (mPartner.contact() == null || mPartner.contact().phone() == null) {
                        telephoneSectionView.setVisibility(View.GONE);
                        return;
                    }

                    telephoneSectionView.setTitle(mPartner.contact().phone());
                    telephoneSectionView.setFreeText(null);
                    telephoneSectionView.enableClick(true);
                    telephoneSectionView.setOnViewClickedListener(new ImageKeyValueSectionView.OnViewClickedListener() {
                        @Override
                        public void onViewClicked(ImageKeyValueSectionView.ClickedViewIdentifier clickedViewIdentifier, View view) {
                            // Only taps on the title dial; other click identifiers do nothing.
                            switch (clickedViewIdentifier) {
                                case TITLE:
                                    makeDial(view.getContext());
                                    break;
                            }
                        }
                    });

                    Drawable phoneIcon = vContainerView.getResources().getDrawable(R.drawable.poi_detail_icon_phone);
                    telephoneSectionView.setImage(phoneIcon);
                }
            });
            vContainerView.addSection(telephoneSectionView);


            // Mail view
            final ImageKeyValueSectionView emailSectionView = new ImageKeyValueSectionView(vContainerView.getContext());
            emailSectionView.setLayoutParams(vContainerView.getLayoutParams());
            emailSectionView.setSetupHandler(new ImageKeyValueSectionView.ImageKeyValueSectionViewSetupHandler() {
                @Override
                public void onSetup(ImageKeyValueSectionView imageKeyValueSectionView, POIModel metaData) {
                    // Hides the mail row when there is no contact or no email address.
                    if (mPartner.contact() == null || mPartner.contact().email() == null) {
                        emailSectionView.setVisibility(View.GONE);
                        return;
                    }

                    emailSectionView.setTitle(mPartner.contact().email());
                    emailSectionView.setFreeText(null);
                    emailSectionView.enableClick(true);
                    emailSectionView.setOnViewClickedListener(new ImageKeyValueSectionView.OnViewClickedListener() {
                        @Override
                        public void onViewClicked(ImageKeyValueSectionView.ClickedViewIdentifier clickedViewIdentifier, View view) {
                            // Only taps on the title open the mail composer.
                            switch (clickedViewIdentifier) {
                                case TITLE:
                                    sendEmail(view.getContext());
                                    break;
                            }
                        }
                    });
                    Drawable mailIcon = vContainerView.getResources().getDrawable(R.drawable.poi_detail_icon_email);
                    emailSectionView.setImage(mailIcon);
                }
            });
            vContainerView.addSection(emailSectionView);


            // HEROLD mentioning view
            final KeyValueListSectionView keyValueListSectionView = new KeyValueListSectionView(vContainerView.getContext());

            keyValueListSectionView.setLayoutParams(vContainerView.getLayoutParams());
            keyValueListSectionView.setHeader(null);
            keyValueListSectionView.setFooter(null);

            // The mentioning list holds one row with a fixed key from resources and no value,
            // header or footer.
            final KeyValueSectionView keyValueSectionView = new KeyValueSectionView(vContainerView.getContext());
            keyValueSectionView.setLayoutParams(vContainerView.getLayoutParams());
            keyValueSectionView.setValue(null);
            keyValueSectionView.setKey(vContainerView.getResources().getString(R.string.partners__detailsfragment__herold_mentioning_title));

            keyValueListSectionView.addRow(keyValueSectionView);
            vContainerView.addSection(keyValueListSectionView);

            //Correct data section
            final CorrectDataSectionView correctDataSectionView = new CorrectDataSectionView(vContainerView.getContext());
            correctDataSectionView.setLayoutParams(vContainerView.getLayoutParams());
            // The button opens a prefilled mail for reporting corrections to the partner data.
            correctDataSectionView.setOnButtonClickedListener(new CorrectDataSectionView.OnButtonClickedListener() {
                @Override
                public void onButtonClicked(View view) {
                    sendDatenBerichtigen(view.getContext());
                }
            });
            vContainerView.addSection(correctDataSectionView);


            // Model and screen are updated only after every section has been added.
            vContainerView.setModel(mPartner);
            mDetailScreen.updateToModel(mPartner);
        }
    }

    private void makeDial(Context context) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call,
        // so no phone permission is needed.
        if (this.mPartner.contact() != null && this.mPartner.contact().phone() != null) {
            Uri uri = Uri.parse("tel:" + this.mPartner.contact().phone());
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            mNavigationController.startActivity(intent);
        }
    }

    private void sendEmail(Context context) {

        if (this.mPartner.contact() != null && this.mPartner.contact().email() != null) {

            Uri uri = Uri.parse("mailto:" + this.mPartner.contact().email());
            // ACTION_SENDTO with a mailto URI limits the choice to mail apps; the chooser title is
            // fixed text.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(uri);

            mNavigationController.startActivity(Intent.createChooser(intent, "Email schreiben"));
        }
    }

    private void setGeofenceReminder(boolean setReminder) {
        // Switching on for a non-favorite only toggles the favorite; the geofence then comes from
        // the favorite listener, and the activation event is tracked only on the direct path.
        if (setReminder) {
            if (mPartner.isFavorite()) {
                mAnalyticsHelper.trackEventPartnerLocationReminderActivated();
                addGeofence();
            } else {
                toggleFavorite();
            }
        } else {
            mAnalyticsHelper.trackEventPartnerLocationReminderDeactivated();
            removeGeofence();
        }
    }

    private void addGeofence() {
        GeofencingRequest geofenceRequest = getGeofence();
        // The result callback rebuilds the sections whatever the status, so the switch follows the
        // module's real state.
        mLocationModule.addGeofences(geofenceRequest, getPendingIntent(), new AddGeoFenceCallback());
    }

    private void removeGeofence() {
        // The id matches the request id set in getGeofence, so only this partner's geofence is
        // removed.
        List<String> geofenceIdToRemove = Collections.singletonList(this.mModelIdentifier);
        mLocationModule.removeGeofencesById(geofenceIdToRemove, new RemoveGeoFenceCallback());
    }

    private class AddGeoFenceCallback implements ResultCallback<Status> {
        @Override
        public void onResult(Status status) {
            // The status is only logged; success and failure both lead to a rebuild.
            Log.d(this, "onResult, statusCode: " + status.getStatusCode());
            updateGeofenceReminderView();
        }
    }

    private class RemoveGeoFenceCallback implements ResultCallback<Status> {
        @Override
        public void onResult(Status status) {
            Log.d(this, "onResult, statusCode: " + status.getStatusCode());
            updateGeofenceReminderView();
        }
    }

    /**
     * Get a geofence.
     */
    private GeofencingRequest getGeofence() {

        // Build the geofence.
        Geofence.Builder geofenceBuilder = new Geofence.Builder();
        // The request id is the model identifier, which removeGeofence and
        // isCurrentlyMonitoringGeofence depend on.
        geofenceBuilder.setRequestId(mModelIdentifier);
        // Only entering the area is reported, not leaving or dwelling.
        geofenceBuilder.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER);
        // The centre is the partner's coordinates; the radius resource is in metres.
        geofenceBuilder.setCircularRegion(mPartner.locationLatLng().latitude,
                mPartner.locationLatLng().longitude,
                vContainerView.getResources().getInteger(R.integer.partners__geofence_reminder_radius));// Set Radius in m

        // The fence stays until it is removed, since it never expires.
        geofenceBuilder.setExpirationDuration(Geofence.NEVER_EXPIRE);
        Geofence geofence = geofenceBuilder.build();

        GeofencingRequest.Builder geofenceRequestBuilder = new GeofencingRequest.Builder();
        // With INITIAL_TRIGGER_ENTER a device already inside the circle when the fence is added
        // gets an enter event right away.
        geofenceRequestBuilder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        geofenceRequestBuilder.addGeofences(Collections.singletonList(geofence));

        GeofencingRequest geofenceRequest = geofenceRequestBuilder.build();
        Log.d(this, "created geofence request: " + geofenceRequest);

        return geofenceRequest;

    }

    /**
     * Recreates the list of sections so the reminder switch reflects the current geofence state.
     */
    private void updateGeofenceReminderView() {
        // Clearing first keeps setupSectionViews from adding a second set of sections.
        vContainerView.removeAllViews();
        setupSectionViews();
    }

    /**
     * Creates the PendingIntent for geofence transitions only once and reuses it afterwards.
     */
    private PendingIntent getPendingIntent() {
        if (mGeofencePendingIntent == null) {
            // Request code 0 with FLAG_UPDATE_CURRENT keeps every call on the same service
            // PendingIntent; FLAG_MUTABLE lets the location service add the transition details
            // when it fires.
            mGeofencePendingIntent = PendingIntent.getService(vContainerView.getContext(), 0, getTransitionIntent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }

        return mGeofencePendingIntent;
    }

    /**
     * Creates the Intent for the transition service only once and reuses it afterwards.
     */
    private Intent getTransitionIntent() {
        if (mTransitionIntent == null) {
            // Targets the service that handles geofence transitions.
            mTransitionIntent = new Intent(vContainerView.getContext(), ReceiveTransitionsIntentService.class);
        }

        return mTransitionIntent;
    }

    private void sendDatenBerichtigen(Context context) {

        // Nothing happens before the partner has loaded.
        if (this.mPartner != null) {
            String partnerId = mPartner.getIdentifier();
            String name = mPartner.name();
            String appVersion = Macros.getInstance().getClientVersion();
            String deviceName = Macros.getInstance().getDeviceType();
            String systemVersionString = Build.VERSION.RELEASE;

            // The body is URI-encoded. The subject and body are read from the mailto query.
            Uri uri = Uri.parse("mailto:feedback@support.example?"
                    + "subject=" + "Vorteilspartner-Daten berichtigen"
                    + "&body=" + Uri.encode("ID des Partners: " + partnerId + "\n"
                    + "Name: " + name + "\n"
                    + "Ihre Berichtigung:" + "\n\n\n\n"
                    + "App-Version: " + appVersion + "\n"
                    + "Device: " + deviceName + "\n"
                    + "Android version: " + systemVersionString));

            // Spaces left in the subject are encoded after the URI is built.
            uri = Uri.parse(uri.toString().replace(" ", "%20"));

            // At this point a subject such as Vorteilspartner-Daten berichtigen has become
            // Vorteilspartner-Daten%20berichtigen, while Uri.encode had already turned the body's
            // spaces and line breaks into %20 and %0A.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(uri);

            mNavigationController.startActivity(Intent.createChooser(intent, "Email schreiben"));
        }
    }

    /**
     * In this method we can set the position of the FAB menu.
     * {@link IDetailScreen.FABPosition#EnlargeMap} will show the map enlarge FAB.
     *
     * @return - The position where the FABs should be shown.
     */
    @Override
    public IDetailScreen.FABPosition getFabPosition() {
        return IDetailScreen.FABPosition.EnlargeMap;
    }

    @Override
    public void onFragmentDestroyed() {

        // Stops the header refresh and clears the field, so a later requestHeaderView would
        // schedule a new one.
        TimedEventController.getInstance().invalidateTimedEvent(this.updateHeaderViewTimedEvent);
        updateHeaderViewTimedEvent = null;

        // Clearing the callback makes any pending load response return early.
        mPartnerLoadingCallback = null;
        BusProvider.sApplicationBus.unregister(this);
    }

    @Override
    public void requestHeaderView() {
        // Schedules the header refresh only once; later calls do nothing while an event exists.
        if (updateHeaderViewTimedEvent == null) {
            updateHeaderViewTimedEvent = new TimedEvent(2000L, true, new TimedEvent.OnEvent() {
                @Override
                public void onEvent() {
                    // Skips a run until the container, the partner and a next open or close date
                    // all exist.
                    if (vContainerView == null || mPartner == null || mPartner.getDateOfNextOpenCloseEvent() == null) {
                        return;
                    }
                    Calendar calDate = mPartner.getDateOfNextOpenCloseEvent();
                    if (calDate != null) {
                        // The text comes from the next event date and whether the partner is open
                        // now; open uses the header colour, closed the medium text colour.
                        String headerViewString = POIHelper.getDisplayString(calDate, mPartner.isOpen());
                        if (vContainerView != null) {
                            int headerTextColor;
                            if (mPartner.isOpen()) {
                                headerTextColor = vContainerView.getContext().getResources().getColor(R.color.poi__header_view_detail_fragment_text_color);
                            } else {
                                headerTextColor = vContainerView.getContext().getResources().getColor(R.color.talvenex__medium_text_color);
                            }
                            // The first argument reports whether a display string exists.
                            mDetailScreen.setHeaderView(headerViewString != null, mPartner.isOpen(), headerViewString, headerTextColor);
                        }
                    }
                }
            });

            TimedEventController.getInstance().scheduleTimedEvent(updateHeaderViewTimedEvent);
        }
    }

    private void showClubcardDialog() {
        ClubcardNeedLoginDialogFragment clubcardDialogFragment = ClubcardNeedLoginDialogFragment.newInstance();
        // With setCancelable(false) a back press or outside tap does not dismiss it.
        clubcardDialogFragment.setCancelable(false);
        clubcardDialogFragment.setOnOpenAccountButtonClickListener(mOnOpenSettingsClickListener);

        // Shown under the shared tag, which the constructor uses to find it again.
        mNavigationController.showDialogFragment(clubcardDialogFragment, sShowClubcardInfoDialogTag);
    }

    private void showRegionMonitoringDialog() {
        // Uses the fragment created in initializeDialog, so setSectionContainer must have run
        // first.
        this.mNavigationController.showDialogFragment(mRegionMonitoringNeedLoginDialogFragment, mRegionMonitoringNeedLoginDialogFragment.getTag());
    }

    private void showLocationPermissionNeededDialog() {
        PermissionNeededDialog permissionNeededDialogFragment = PermissionNeededDialog.newLocationPermissionInstance();
        this.mNavigationController.showDialogFragment(permissionNeededDialogFragment, "sLocationPermissionNeededDialogFragmentTag");
    }

    /**
     * Show SettingsAccountFragment:
     * - Create deep-link intent
     * - Sent DeepLink intent to NavigationActivity
     */
    private void showSettingsAccountFragment() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The navigation activity resolves this deep link; CLEAR_TOP closes activities above an
        // existing target instead of stacking a new one.
        intent.setData(Uri.parse("talvenex://app/settings_account"));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mNavigationController.sendIntentToNavigationActivity(intent);
    }

    private void initializeDialog() {
        mRegionMonitoringNeedLoginDialogFragment = RegionMonitoringNeedLoginDialogFragment.newInstance();
        // A back press or outside tap does not close it.
        mRegionMonitoringNeedLoginDialogFragment.setCancelable(false);
    }

    /***************
     * Analytics
     ***************/

    @Override
    public void trackDetailScreenShown() {
        // The identifier is tracked even before the partner has loaded.
        mAnalyticsHelper.trackPageVorteilspartnerDetailansichtForIdentifier(mModelIdentifier);
    }

    @Override
    public void trackFullScreenMapShown() {
        mAnalyticsHelper.trackPageVorteilspartnerDetailansichtFullscreenMap();
    }

    @Override
    public void showRoutingOptions(Context context) {
        // Without a position no routing options appear.
        if (this.mPartner.getPosition() != null) {
            POIRouteApplicationHelper.displayRoutingOptions(context, null, this.mPartner.getPosition(), new RouteApplicationHelper.OnRoutingAppClickedListener() {
                @Override
                public void onRoutingAppClicked(RouteApplicationHelper.RouteApp routeApp) {
                    // The choice is tracked before the routing app starts.
                    trackRoute(routeApp);
                    POIRouteApplicationHelper.startRoutingAppNavigation(mPartner.getPosition(), mPartner.name(), context, routeApp);
                }
            });
        }
    }

    /**
     * Tracks which RouteApp is selected.
     */
    private void trackRoute(RouteApplicationHelper.RouteApp routeApp) {
        if (vContainerView != null) {
            String category = vContainerView.getContext().getResources().getString(R.string.vorteilspartner_detailansicht_routegeplant_category);
            String action;
            // External routing apps are told apart by the type's string form and get their own
            // action name.
            if (routeApp.getRouteAppType().equals(POIRouteApplicationHelper.RouteAppType.EXTERNAL_APPLICATION.toString())) {
                action = vContainerView.getContext().getResources().getString(R.string.vorteilspartner_detailansicht_routegeplant_vao_action);
            } else {
                action = vContainerView.getContext().getResources().getString(R.string.vorteilspartner_detailansicht_routegeplant_action);
            }

            // The label is the model identifier and the value is always 0.
            mAnalyticsHelper.trackEventWithCategory(category, action, mModelIdentifier, 0);
        }
    }

    @Override
    public Map<MarkerOptions, POIModel> getMarkerOptions(Resources resources) {
        // Stored so setModelMarkerForUpdate can pass the map's markers to the same factory.
        mMapMarkerFactory = PartnersMapMarkerFactory.getInstance();
        // The map gets markers for the single loaded partner.
        return mMapMarkerFactory.createMarkerOptions(Arrays.asList(new POIModel[]{this.mPartner}));
    }

    @Override
    public boolean shouldAddUserLocationToMapBounds() {
        // The user's location joins the map bounds only in full-map mode.
        return this.mDetailScreen.getMapSizeState() == IDetailScreen.MapState.FullMap;
    }

    @Override
    public void onFabClicked() {
        // not needed
    }

    @Override
    public void setModelMarkerForUpdate(Map<Marker, POIModel> modelMarkerList) {
        mMapMarkerFactory.setModelMarkersToUpdate(modelMarkerList);
    }
}

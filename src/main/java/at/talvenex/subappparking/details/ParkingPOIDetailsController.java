/*
 * Builds and drives the detail screen for a single parking site. The constructor looks the site up
 * in favorites, the dashboard or the parking engine and registers on the application bus.
 * setSectionContainer then fills the container with sections for location, prices, partner
 * discount, opening hours, spaces, free-text information, entry limits, operator, phone and data
 * correction. A price-timespan change event clears the container and rebuilds every section from
 * the same site. Taps in those sections lead to dialogs, the settings screens, the dialer, a
 * feedback mail or a routing app, and routing choices are reported through the parking analytics
 * helper. A timed event refreshes the header with the next opening or closing time, and
 * onFragmentDestroyed must run to cancel it and leave the bus.
 */
package at.talvenex.subappparking.details;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.timedevent.TimedEvent;
import at.talvenex.baseshared.timedevent.TimedEventController;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.user.UserEngine;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.poi.details.IDetailScreen;
import at.talvenex.poi.details.LinearPOIDetailSectionContainer;
import at.talvenex.poi.details.POIBaseDetailController;
import at.talvenex.poi.details.POIDetailFragment;
import at.talvenex.poi.details.sections.CorrectDataSectionView;
import at.talvenex.poi.details.sections.FreetextSectionView;
import at.talvenex.poi.details.sections.ImageKeyValueSectionView;
import at.talvenex.poi.details.sections.KeyValueListSectionView;
import at.talvenex.poi.details.sections.KeyValueSectionView;
import at.talvenex.poi.details.sections.LocationSectionView;
import at.talvenex.poi.details.sections.PartnerDiscountSectionView;
import at.talvenex.poi.dialog.ClubcardNeedLoginDialogFragment;
import at.talvenex.poi.dialog.SettingsNavigationDialogFragment;
import at.talvenex.poi.helper.POIHelper;
import at.talvenex.poi.helper.POIRouteApplicationHelper;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.shared.helper.RouteApplicationHelper;
import at.talvenex.shared.models.openinghours.OpeningHours;
import at.talvenex.shared.models.openinghours.OpeningHoursTimeSpan;
import at.talvenex.subappparking.ParkingMapMarkerFactory;
import at.talvenex.subappparking.ParkingSettingsFragment;
import at.talvenex.subappparking.ParkingSubApp;
import at.talvenex.subappparking.R;
import at.talvenex.subappparking.analytics.ParkingAnalyticsHelper;
import at.talvenex.subappparking.analytics.ParkingAnalyticsHelperImpl;
import at.talvenex.subappparking.backend.engines.ParkingEngine;
import at.talvenex.subappparking.backend.engines.ParkingHelper;
import at.talvenex.subappparking.backend.engines.parkingsite.ParkingSite;
import at.talvenex.subappparking.details.sections.ParkingPricesSectionView;
import at.talvenex.subappparking.view.ParkingSettingsViewPresenter;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalroto.common.macros.Macros;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * mParkingSite is never null once construction finishes, because the constructor throws otherwise.
 * The setup handlers and showRoutingOptions rely on this and read it without null checks.
 */
public class ParkingPOIDetailsController extends POIBaseDetailController {
    public static String PARKING_DETAIL_CONTROLLER_TAG = "PARKING_DETAIL_CONTROLLER_TAG";
    /**
     * Tags under which the two dialogs are shown and later looked up again in the constructor, so
     * each tag must stay the same in both places.
     */
    private static final String sClubcardDialogTag = "ParkingPOIDetailsControllersClubcardDialogTag";
    private static final String sShowSettingsDialogTag = "ParkingPOIDetailsControllersShowSettingsDialogTag";
    /**
     * Context of the section container, assigned in setSectionContainer. It stays null until then,
     * and the spaces section reads its utilisation colors through it.
     */
    private Context mContext;
    private ParkingSite mParkingSite;
    /**
     * Filled by the ParkingSubApp component in the constructor. It is read only when the data
     * source is the dashboard.
     */
    @Inject
    DashboardControllerDelegate dashboardController;
    private SharedNavigationController mNavigationController;
    /**
     * Fetched from AnalyticsManager by implementation class and cast to the interface. Every
     * tracking method in this class goes through it.
     */
    private ParkingAnalyticsHelper mAnalyticsHelper;

    /**
     * Resolves the model first, so an unknown identifier fails here before any bus registration or
     * dialog wiring takes place.
     */
    public ParkingPOIDetailsController(String identifier, IDetailScreen detailScreen, SharedNavigationController navigationController, int chainLength, Bundle detailArguments) {
        super(identifier, detailScreen, navigationController, chainLength, detailArguments);
        // Injection has to come before the lookup below, because the dashboard branch reads the
        // injected dashboardController.
        ParkingSubApp.getComponent().inject(this);
        // mDataSourceType is inherited and readable once super() has run. The favorite and
        // dashboard sources return a general POIModel that is cast to ParkingSite, and any other
        // source type asks ParkingEngine directly.
        if (mDataSourceType == DETAIL_DATA_SOURCE_TYPE_FAVORITE) {
            mParkingSite = (ParkingSite) FavoriteManagerImpl.getInstance().getFavorite(identifier);
        } else if (mDataSourceType == DETAIL_DATA_SOURCE_TYPE_DASHBOARD) {
            mParkingSite = (ParkingSite) dashboardController.getPOIModel(identifier);
        } else {
            mParkingSite = ParkingEngine.getInstance().getParkingSite(identifier);
        }

        // A site missing from the chosen source ends construction with IllegalArgumentException.
        // The message appends the identifier directly after the word "identifier", with no space
        // between them.
        if (mParkingSite == null) {
            throw new IllegalArgumentException("could not resolve model for identifier" + identifier);
        }

        mNavigationController = navigationController;
        // The same helper instance serves trackRoute, trackScottyAndQando and the page-tracking
        // overrides.
        mAnalyticsHelper = (ParkingAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(ParkingAnalyticsHelperImpl.class);
        // From here on the bus delivers OnPriceTimeSpanChangedEvent to onPriceTimeSpanChanged. The
        // registration is undone only in onFragmentDestroyed, so a controller that never sees that
        // call stays subscribed.
        BusProvider.sApplicationBus.register(this);

        // A dialog already shown under this tag, for example one kept by the fragment manager
        // across recreation, gets this instance's listener. The listener fields are instance
        // initializers, so they are already assigned here even though they are declared below the
        // constructor.
        DialogFragment fragment = mNavigationController.getDialogFragment(sClubcardDialogTag);
        if (fragment instanceof ClubcardNeedLoginDialogFragment) {
            ((ClubcardNeedLoginDialogFragment) fragment).setOnOpenAccountButtonClickListener(mOnOpenAccountClickListener);
        }

        // Same re-wiring for the settings-explanation dialog, so its positive button reaches this
        // controller's showSettings.
        fragment = mNavigationController.getDialogFragment(sShowSettingsDialogTag);
        if (fragment instanceof SettingsNavigationDialogFragment) {
            ((SettingsNavigationDialogFragment) fragment).setOnDialogClickListener(mOnShowParkingSettingsClickListener);
        }
    }

    @Override
    public void setSectionContainer(LinearPOIDetailSectionContainer sectionContainer) {
        super.setSectionContainer(sectionContainer);
        // The context has to be stored before setupSectionViews, because the spaces section
        // resolves its colors through mContext.
        mContext = sectionContainer.getContext();
        setupSectionViews();
    }

    /**
     * Rebuilds all sections when the user changes the price timespan, so the price title and its
     * dates follow the new setting. Clearing the container first keeps each section from appearing
     * twice.
     */
    @Subscribe
    public void onPriceTimeSpanChanged(ParkingSettingsViewPresenter.OnPriceTimeSpanChangedEvent event) {
        vContainerView.removeAllViews();
        setupSectionViews();
    }

    /**
     * Handler for the clubcard login dialog's open-account button. It opens the account settings
     * through the deep-link intent in showSettingsAccountFragment.
     */
    private DialogInterface.OnClickListener mOnOpenAccountClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            showSettingsAccountFragment();
        }
    };

    /**
     * Positive button of the settings-explanation dialog. It leads to the parking settings screen.
     */
    private SettingsNavigationDialogFragment.onPositiveButtonClickListener mOnShowParkingSettingsClickListener = new SettingsNavigationDialogFragment.onPositiveButtonClickListener() {
        @Override
        public void onPositiveButtonClick() {
            showSettings();
        }
    };

    /**
     * Explains that the shown price period follows the user's settings. Opened by tapping the
     * price title when a timespan exists.
     */
    private void showDialog() {
        SettingsNavigationDialogFragment dialog = SettingsNavigationDialogFragment.newInstance("Der angezeigte Zeitraum entspricht Ihren Einstellungen.");
        // Not cancelable, so the back key and taps outside the dialog do not dismiss it.
        dialog.setCancelable(false);
        dialog.setOnDialogClickListener(mOnShowParkingSettingsClickListener);
        mNavigationController.showDialogFragment(dialog, sShowSettingsDialogTag);
    }

    /**
     * Shown when a user who is not logged in taps the clubcard image in the partner-discount
     * section.
     */
    private void showClubcardDialog() {
        final ClubcardNeedLoginDialogFragment loginDialogFragment = ClubcardNeedLoginDialogFragment.newInstance();
        loginDialogFragment.setCancelable(false);
        // The listener is attached before showing, and the constructor attaches it again when this
        // tag is found later.
        loginDialogFragment.setOnOpenAccountButtonClickListener(mOnOpenAccountClickListener);
        mNavigationController.showDialogFragment(loginDialogFragment, sClubcardDialogTag);
    }

    private void showSettings() {
        // show parking settings fragment
        ContentFragmentInfoImpl fragmentInfo = new ContentFragmentInfoImpl("sParkingSettingsFragmentTag", new ParkingSettingsFragment.ParkingSettingsNavigationControllerDelegate(), true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight);
        // Switches the content to the parking settings fragment, sliding in from the right.
        mNavigationController.setContentFragment(fragmentInfo);
    }

    /**
     * Reaches the account settings through a VIEW intent with a deep-link URI sent to the
     * navigation activity, not through a fragment transaction.
     */
    private void showSettingsAccountFragment() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("talvenex://app/settings_account"));
        // With FLAG_ACTIVITY_CLEAR_TOP, an activity already running in the task is brought forward
        // and the activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mNavigationController.sendIntentToNavigationActivity(intent);
    }

    @Override
    public POIModel getModel() {
        return mParkingSite;
    }

    /**
     * Adds sections in a fixed order, which is also their display order, and does nothing while no
     * container is set. The setup handlers read mParkingSite directly instead of their model
     * parameter.
     */
    private void setupSectionViews() {
        if (vContainerView != null) {
            // Add LocationSectionView.
            final LocationSectionView headerSectionView = new LocationSectionView(vContainerView.getContext());
            // Every section and row copies the container's layout params.
            headerSectionView.setLayoutParams(vContainerView.getLayoutParams());
            headerSectionView.setSetupHandler(new LocationSectionView.LocationSectionViewSetupHandler() {
                @Override
                public void onSetup(LocationSectionView sectionView, POIModel model) {
                    // Without a multiline address, the location section is hidden instead of
                    // showing an empty address.
                    if (mParkingSite.getAddressMultilineFormatted() != null) {
                        Drawable image = vContainerView.getResources().getDrawable(R.drawable.poi_detail_icon_map_marker);
                        headerSectionView.setImage(image);
                        headerSectionView.setAddress(mParkingSite.getAddressMultilineFormatted());
                    } else {
                        headerSectionView.setVisibility(View.GONE);
                    }
                }
            });

            // The route button opens the routing-app chooser through showRoutingOptions, which
            // shows nothing when the site has no position.
            headerSectionView.setOnRouteButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRoutingOptions(view.getContext());
                }
            });

            // Sections are added even when their setup hides them, so the container always holds
            // the same fixed set plus the conditional ones.
            vContainerView.addSection(headerSectionView);

            //add ParkingSection
            ParkingPricesSectionView section = new ParkingPricesSectionView(vContainerView.getContext());
            section.setLayoutParams(vContainerView.getLayoutParams());
            section.setSetupHandler(new ParkingPricesSectionView.ParkingPricesSectionViewSetupHandler() {
                @Override
                public void onSetup(ParkingPricesSectionView homeKeyValueSectionView, POIModel model) {
                    // "Preise" is the default title. It is replaced below when the site has a
                    // validity period for its prices.
                    homeKeyValueSectionView.setTitle("Preise");
                    // The site supplies the number format for all euro amounts in this section.
                    final DecimalFormat formatter = mParkingSite.getParkingPriceFormatter();

                    Drawable drawable = vContainerView.getResources().getDrawable(R.drawable.shared__icon_information);
                    homeKeyValueSectionView.setImage(drawable);

                    // The timespan is an array holding the start date at index 0 and the end date
                    // at index 1, formatted day.month.year with two-digit day and month. Only in
                    // this case does the title become clickable and open the settings-explanation
                    // dialog.
                    if (mParkingSite.getPriceDisplayTimespanAccordingToUserSettings() != null) {
                        Date startDate = mParkingSite.getPriceDisplayTimespanAccordingToUserSettings()[0];
                        Date endDate = mParkingSite.getPriceDisplayTimespanAccordingToUserSettings()[1];
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                        String timespanValue = String.format("Preise gültig von %s bis %s", dateFormat.format(startDate), dateFormat.format(endDate));

                        homeKeyValueSectionView.setTitle(timespanValue);
                        homeKeyValueSectionView.setOnTitleClickedListener(new ParkingPricesSectionView.OnTitleClickedListener() {
                            @Override
                            public void onTitleClicked() {
                                showDialog();
                            }
                        });
                    }

                    // Each price row is added only when its value is non-null. Free hours are
                    // compared as text, so only exactly "0.0" shows "gratis", and any other text,
                    // such as "0", appears unchanged without a euro sign.
                    if (mParkingSite.getFreeHours() != null) {
                        //Freie Benutzungsdauer
                        KeyValueSectionView kvsv1 = new KeyValueSectionView(vContainerView.getContext());
                        kvsv1.setLayoutParams(vContainerView.getLayoutParams());
                        kvsv1.setKey("Freie Benutzungsdauer");
                        if (mParkingSite.getFreeHours().equals("0.0"))
                            kvsv1.setValue("gratis");
                        else
                            kvsv1.setValue(mParkingSite.getFreeHours());
                        homeKeyValueSectionView.addRow(kvsv1);
                    }
                    //pro halbe Stunde
                    if (mParkingSite.getPriceHalfHour() != null) {
                        KeyValueSectionView kvsv2 = new KeyValueSectionView(vContainerView.getContext());
                        kvsv2.setLayoutParams(vContainerView.getLayoutParams());
                        kvsv2.setKey("Pro halbe Stunde");
                        // A zero price shows "gratis". Any other value, such as 2.5, is shown as
                        // "€ " followed by formatter.format(2.5), so the digits follow the site's
                        // formatter.
                        if (mParkingSite.getPriceHalfHour() == 0)
                            kvsv2.setValue("gratis");
                        else
                            kvsv2.setValue("€ " + formatter.format(mParkingSite.getPriceHalfHour()));
                        homeKeyValueSectionView.addRow(kvsv2);
                    }
                    //pro Stunde
                    if (mParkingSite.getPriceHour() != null) {
                        KeyValueSectionView kvsv3 = new KeyValueSectionView(vContainerView.getContext());
                        kvsv3.setLayoutParams(vContainerView.getLayoutParams());
                        kvsv3.setKey("Pro Stunde");
                        if (mParkingSite.getPriceHour() == 0)
                            kvsv3.setValue("gratis");
                        else
                            kvsv3.setValue("€ " + formatter.format(mParkingSite.getPriceHour()));
                        homeKeyValueSectionView.addRow(kvsv3);
                    }
                    //pro Stunde nachts
                    if (mParkingSite.getPriceHourNight() != null) {
                        KeyValueSectionView kvsv4 = new KeyValueSectionView(vContainerView.getContext());
                        kvsv4.setLayoutParams(vContainerView.getLayoutParams());
                        kvsv4.setKey("Pro Stunde nachts");
                        if (mParkingSite.getPriceHourNight() == 0)
                            kvsv4.setValue("gratis");
                        else
                            kvsv4.setValue("€ " + formatter.format(mParkingSite.getPriceHourNight()));
                        homeKeyValueSectionView.addRow(kvsv4);
                    }
                    //pro Tag
                    if (mParkingSite.getPriceDay() != null) {
                        KeyValueSectionView kvsv5 = new KeyValueSectionView(vContainerView.getContext());
                        kvsv5.setLayoutParams(vContainerView.getLayoutParams());
                        kvsv5.setKey("Pro Tag");
                        if (mParkingSite.getPriceDay() == 0)
                            kvsv5.setValue("gratis");
                        else
                            kvsv5.setValue("€ " + formatter.format(mParkingSite.getPriceDay()));
                        homeKeyValueSectionView.addRow(kvsv5);

                    }
                    //pro Woche
                    if (mParkingSite.getPriceWeek() != null) {
                        KeyValueSectionView kvsv6 = new KeyValueSectionView(vContainerView.getContext());
                        kvsv6.setLayoutParams(vContainerView.getLayoutParams());
                        kvsv6.setKey("Pro Woche");
                        if (mParkingSite.getPriceWeek() == 0)
                            kvsv6.setValue("gratis");
                        else
                            kvsv6.setValue("€ " + formatter.format(mParkingSite.getPriceWeek()));
                        homeKeyValueSectionView.addRow(kvsv6);

                    }
                    //pro Monat
                    if (mParkingSite.getCalculatedPricePerMonth() != null) {
                        KeyValueSectionView kvsv7 = new KeyValueSectionView(vContainerView.getContext());
                        kvsv7.setLayoutParams(vContainerView.getLayoutParams());
                        kvsv7.setKey("Pro Monat");
                        if (mParkingSite.getCalculatedPricePerMonth() == 0)
                            kvsv7.setValue("gratis");
                        else
                            kvsv7.setValue("€ " + formatter.format(mParkingSite.getCalculatedPricePerMonth()));
                        homeKeyValueSectionView.addRow(kvsv7);
                    }
                    //pro Monat nachts
                    if (mParkingSite.getPriceMonthNight() != null) {
                        KeyValueSectionView kvsv8 = new KeyValueSectionView(vContainerView.getContext());
                        kvsv8.setLayoutParams(vContainerView.getLayoutParams());
                        kvsv8.setKey("Pro Monat nachts");
                        if (mParkingSite.getPriceMonthNight() == 0)
                            kvsv8.setValue("gratis");
                        else
                            kvsv8.setValue("€ " + formatter.format(mParkingSite.getPriceMonthNight()));
                        homeKeyValueSectionView.addRow(kvsv8);
                    }
                    //pro Jahr
                    if (mParkingSite.getCalculatedPricePerYear() != null) {
                        KeyValueSectionView kvsv9 = new KeyValueSectionView(vContainerView.getContext());
                        kvsv9.setLayoutParams(vContainerView.getLayoutParams());
                        kvsv9.setKey("Pro Jahr");
                        if (mParkingSite.getCalculatedPricePerYear() == 0)
                            kvsv9.setValue("gratis");
                        else
                            kvsv9.setValue("€ " + formatter.format(mParkingSite.getCalculatedPricePerYear()));
                        homeKeyValueSectionView.addRow(kvsv9);
                    }
                }
            });
            vContainerView.addSection(section);

            // Add PartnerDiscountSectionView.
            final PartnerDiscountSectionView partnerDiscountSectionView = new PartnerDiscountSectionView(vContainerView.getContext());
            partnerDiscountSectionView.setLayoutParams(vContainerView.getLayoutParams());
            partnerDiscountSectionView.setSetupHandler(new PartnerDiscountSectionView.PartnerDiscountSectionViewSetupHandler() {
                @Override
                public void onSetup(PartnerDiscountSectionView sectionView, POIModel model) {
                    // The partner section is filled only for sites with a benefit partner and is
                    // hidden otherwise.
                    if (mParkingSite.hasVorteilspartner()) {
                        Drawable image = vContainerView.getResources().getDrawable(R.drawable.talvenex__clubcard_icon);
                        sectionView.setImage(image);

                        sectionView.setVorteilsPartnerImageClickListener(new PartnerDiscountSectionView.OnVorteilsPartnerImageClickListener() {
                            @Override
                            public void onVorteilsPartnerImageClick() {
                                // Login state is checked at tap time, so a login made after setup
                                // takes effect without a rebuild.
                                if (UserEngine.getInstance().isUserLoggedIn()) {
                                    showSettingsAccountFragment();
                                } else {
                                    showClubcardDialog();
                                }
                            }
                        });

                        // A positive rebate is shown with up to two fraction digits and no forced
                        // ones. For example, 10 gives "10%" and 7.456 gives "7.46%", while 12.5
                        // gives "12.5%" or "12,5%" depending on the default locale's separator.
                        if (mParkingSite.getVorteilspartnerRebate() > 0) {
                            DecimalFormat formatter = new DecimalFormat();
                            formatter.setMaximumFractionDigits(2);
                            formatter.setMinimumFractionDigits(0);
                            sectionView.setVorteil(String.format("%s%%", formatter.format(mParkingSite.getVorteilspartnerRebate())));
                        } else {
                            // A partner without a positive rebate still shows "Ja" as its benefit.
                            sectionView.setVorteil("Ja");
                        }
                    } else {
                        partnerDiscountSectionView.setVisibility(View.GONE);
                    }
                }
            });

            vContainerView.addSection(partnerDiscountSectionView);

            // Final so the setup handler can capture it. The section is created only when opening
            // hours exist, so no empty calendar section appears.
            final OpeningHours openingHours = mParkingSite.getOpeningHours();
            if (openingHours != null && openingHours.hasOpeningHours()) {
                // Add the opening hours section if we have some.
                KeyValueListSectionView keyValueListSectionView = new KeyValueListSectionView(vContainerView.getContext());
                keyValueListSectionView.setLayoutParams(vContainerView.getLayoutParams());
                keyValueListSectionView.setSetupHandler(new KeyValueListSectionView.KeyValueSectionListViewSetupHandler() {
                    @Override
                    public void onSetup(KeyValueListSectionView sectionView, POIModel model) {
                        sectionView.setImage(vContainerView.getResources().getDrawable(R.drawable.poi_detail_icon_calendar));
                        // Header and footer are cleared first, and then the opening-hours title,
                        // if any, becomes the footer.
                        sectionView.setFooter(null);
                        sectionView.setHeader(null);

                        if (openingHours.title != null) {
                            sectionView.setFooter(openingHours.title);
                        }

                        // enumerateOpeningTimes reports days grouped together with their time
                        // spans. One row is added per group that has a start day, keyed "from bis
                        // to" for a range or just the single day.
                        openingHours.enumerateOpeningTimes(new OpeningHours.GroupDayListener() {
                            @Override
                            public void onGroupDays(String fromDay, String toDay, ArrayList<OpeningHoursTimeSpan> openingTimes) {
                                if (fromDay != null) {
                                    KeyValueSectionView openingHourDay = new KeyValueSectionView(vContainerView.getContext());
                                    openingHourDay.setLayoutParams(vContainerView.getLayoutParams());
                                    String key = null;
                                    if (toDay != null) {
                                        key = String.format("%s bis %s", fromDay, toDay);
                                    } else {
                                        key = String.format("%s", fromDay);
                                    }

                                    openingHourDay.setKey(key);
                                    // The loop joins spans with the system line separator and
                                    // leaves none after the last. Two spans give "from1-to1", a
                                    // line break, then "from2-to2".
                                    String openingTimesString = "";
                                    StringBuilder builder = new StringBuilder();
                                    for (int i = 0; i < openingTimes.size(); i++) {
                                        OpeningHoursTimeSpan timeSpan = openingTimes.get(i);
                                        openingTimesString = String.format("%s-%s", timeSpan.getFromString(), timeSpan.getToString());
                                        String separator = System.getProperty("line.separator");
                                        if (i < openingTimes.size() - 1) {
                                            builder.append(openingTimesString).append(separator);
                                        } else {
                                            builder.append(openingTimesString);
                                        }
                                    }

                                    openingHourDay.setValue(builder.toString());
                                    // Rows go into the section passed to the handler, which is the
                                    // same view created above.
                                    sectionView.addRow(openingHourDay);
                                }
                            }
                        });
                    }
                });
                vContainerView.addSection(keyValueListSectionView);
            }

            // The spaces section is always added, even when the site reports no capacities.
            KeyValueListSectionView parkingSpacesSectionView = new KeyValueListSectionView(vContainerView.getContext());
            parkingSpacesSectionView.setLayoutParams(vContainerView.getLayoutParams());
            parkingSpacesSectionView.setSetupHandler(new KeyValueListSectionView.KeyValueSectionListViewSetupHandler() {
                @Override
                public void onSetup(KeyValueListSectionView sectionView, POIModel model) {
                    sectionView.setImage(vContainerView.getResources().getDrawable(R.drawable.shared__icon_information));
                    sectionView.setHeader("Stellplätze");
                    sectionView.setFooter(null);

                    // The car row is filled and added only when car capacity is positive. The
                    // lorry, bus and disabled-parking rows below are always added and hidden when
                    // they do not apply.
                    KeyValueSectionView kvsv1 = new KeyValueSectionView(vContainerView.getContext());
                    kvsv1.setLayoutParams(vContainerView.getLayoutParams());

                    if (mParkingSite.getCapacityPassengerCar() > 0) {
                        kvsv1.setKey("PKWs");

                        ParkingSite.ParkenUtilisationStatus status = mParkingSite.getUtilisationStatus();
                        // Live availability is shown only when utilisation data exists and its
                        // status is not UNKNOWN. Otherwise the value is just the plain capacity
                        // number.
                        if (mParkingSite.getUtilization() != null && status != ParkingSite.ParkenUtilisationStatus.UNKNOWN) {
                            // The text is first built from the free-space count. When that count
                            // is null, the text is replaced by "mehrere frei" or "alle belegt"
                            // depending on hasFreeSpaces.
                            String freeSpacesString = String.format("%s frei", mParkingSite.getUtilization().getFreeSpaces());
                            if (mParkingSite.getUtilization().getFreeSpaces() == null) {
                                if (mParkingSite.getUtilization().hasFreeSpaces()) {
                                    freeSpacesString = "mehrere frei";
                                } else {
                                    freeSpacesString = "alle belegt";
                                }
                            }

                            // Black is the default for any status other than FREE or FULL, which
                            // get green or red.
                            int colorid = mContext.getResources().getColor(R.color.black);
                            if (status == ParkingSite.ParkenUtilisationStatus.FREE) {
                                colorid = mContext.getResources().getColor(R.color.parking__utilisation_green);
                            } else if (status == ParkingSite.ParkenUtilisationStatus.FULL) {
                                colorid = mContext.getResources().getColor(R.color.parking__utilisation_red);
                            }

                            // With capacity 120 and 35 free, the value is "120   35 frei". indexOf
                            // finds "35 frei" at index 6, so the color covers indices 6 to 13.
                            String capacityString = String.format("%d   %s", mParkingSite.getCapacityPassengerCar(), freeSpacesString);
                            int start = capacityString.indexOf(freeSpacesString);
                            SpannableString spanText = new SpannableString(capacityString);
                            // SPAN_INCLUSIVE_EXCLUSIVE extends the color to text inserted at the
                            // span's start but not at its end.
                            spanText.setSpan(new ForegroundColorSpan(colorid), start, start + freeSpacesString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            kvsv1.setSpannableTextValue(spanText);
                        } else {
                            kvsv1.setValue(String.valueOf(mParkingSite.getCapacityPassengerCar()));
                        }

                        // The footer shows "Stand:" followed by the utilisation timestamp, with an
                        // unpadded month, day.month.year and hours:minutes. A missing timestamp
                        // clears the footer.
                        if (mParkingSite.getUtilization() != null) {
                            SimpleDateFormat sdf = new SimpleDateFormat("dd.M.yyyy HH:mm");
                            if (mParkingSite.getUtilization().getTimeStamp() != null) {
                                kvsv1.setFooter(String.format("Stand:   %s", sdf.format(mParkingSite.getUtilization().getTimeStamp())), 5, 0);
                            } else {
                                kvsv1.setFooter(null);
                            }
                        }

                        sectionView.addRow(kvsv1);
                    }

                    KeyValueSectionView kvsv2 = new KeyValueSectionView(vContainerView.getContext());
                    kvsv2.setLayoutParams(vContainerView.getLayoutParams());
                    if (mParkingSite.getCapacityLorry() > 0) {
                        kvsv2.setKey("LKWs");
                        kvsv2.setValue(String.valueOf(mParkingSite.getCapacityLorry()));
                    } else {
                        kvsv2.setVisibility(View.GONE);
                    }
                    sectionView.addRow(kvsv2);

                    KeyValueSectionView kvsv3 = new KeyValueSectionView(vContainerView.getContext());
                    kvsv3.setLayoutParams(vContainerView.getLayoutParams());
                    if (mParkingSite.getCapacityBus() > 0) {
                        kvsv3.setKey("Busse");
                        kvsv3.setValue(String.valueOf(mParkingSite.getCapacityBus()));
                    } else {
                        kvsv3.setVisibility(View.GONE);
                    }
                    sectionView.addRow(kvsv3);

                    KeyValueSectionView kvsv4 = new KeyValueSectionView(vContainerView.getContext());
                    kvsv4.setLayoutParams(vContainerView.getLayoutParams());
                    if (mParkingSite.hasDisabled()) {
                        // The disabled-parking row has only a key and no value.
                        kvsv4.setKey("Behinderten Parkplätze vorhanden.");
                    } else {
                        kvsv4.setVisibility(View.GONE);
                    }
                    sectionView.addRow(kvsv4);

                }
            });
            vContainerView.addSection(parkingSpacesSectionView);


            // Each free-text section is added only when its text exists. For security and
            // services, the raw list must also be non-empty and the formatted text non-null.
            if (mParkingSite.getSecurityInfos() != null && !mParkingSite.getSecurityInfos().isEmpty() && mParkingSite.getFormattedSecurityInfos() != null) {
                final FreetextSectionView securitySectionView = new FreetextSectionView(vContainerView.getContext());
                securitySectionView.setLayoutParams(vContainerView.getLayoutParams());
                securitySectionView.setSetupHandler(new FreetextSectionView.FreetextSectionViewSetupHandler() {
                    @Override
                    public void onSetup(FreetextSectionView accommodationSectionView, POIModel model) {
                        securitySectionView.setFreetext(mParkingSite.getFormattedSecurityInfos());
                    }
                });
                vContainerView.addSection(securitySectionView);
            }

            // Payment options are checked on the formatted text itself, since no raw list is
            // consulted here.
            if (mParkingSite.getFormattedPaymentOptions() != null && !mParkingSite.getFormattedPaymentOptions().isEmpty()) {
                final FreetextSectionView paymentsSectionView = new FreetextSectionView(vContainerView.getContext());
                paymentsSectionView.setLayoutParams(vContainerView.getLayoutParams());
                paymentsSectionView.setSetupHandler(new FreetextSectionView.FreetextSectionViewSetupHandler() {
                    @Override
                    public void onSetup(FreetextSectionView accommodationSectionView, POIModel model) {
                        paymentsSectionView.setFreetext(mParkingSite.getFormattedPaymentOptions());
                    }
                });
                vContainerView.addSection(paymentsSectionView);
            }

            if (mParkingSite.getServicesInfos() != null && !mParkingSite.getServicesInfos().isEmpty() && mParkingSite.getFormattedServicesInfos() != null) {
                final FreetextSectionView servicesSectionView = new FreetextSectionView(vContainerView.getContext());
                servicesSectionView.setLayoutParams(vContainerView.getLayoutParams());
                servicesSectionView.setSetupHandler(new FreetextSectionView.FreetextSectionViewSetupHandler() {
                    @Override
                    public void onSetup(FreetextSectionView accommodationSectionView, POIModel model) {
                        servicesSectionView.setFreetext(mParkingSite.getFormattedServicesInfos());
                    }
                });
                vContainerView.addSection(servicesSectionView);
            }

            // Misc text is shown unformatted, as the site returns it.
            if (mParkingSite.getMisc() != null && !mParkingSite.getMisc().isEmpty()) {
                final FreetextSectionView miscSectionView = new FreetextSectionView(vContainerView.getContext());
                miscSectionView.setLayoutParams(vContainerView.getLayoutParams());
                miscSectionView.setSetupHandler(new FreetextSectionView.FreetextSectionViewSetupHandler() {
                    @Override
                    public void onSetup(FreetextSectionView accommodationSectionView, POIModel model) {
                        miscSectionView.setFreetext(mParkingSite.getMisc());
                    }
                });
                vContainerView.addSection(miscSectionView);
            }

            // The limits section is always added. It is hidden only when all four limits are null,
            // so a limit of zero with the others null leaves the header visible with no rows.
            final KeyValueListSectionView limitsSectionView = new KeyValueListSectionView(vContainerView.getContext());
            limitsSectionView.setLayoutParams(vContainerView.getLayoutParams());
            limitsSectionView.setSetupHandler(new KeyValueListSectionView.KeyValueSectionListViewSetupHandler() {
                @Override
                public void onSetup(KeyValueListSectionView sectionView, POIModel model) {
                    if (mParkingSite.getHeightLimit() == null && mParkingSite.getLengthLimit() == null && mParkingSite.getWeightLimit() == null && mParkingSite.getWidthLimit() == null) {
                        limitsSectionView.setVisibility(View.GONE);
                    } else {
                        limitsSectionView.setHeader("Einfahrtsbeschränkungen");
                        limitsSectionView.setFooter(null);

                        // A row appears only for a limit that is non-null and non-zero. The value
                        // is the number as text without a unit, so 2.1 shows "2.1".
                        if (mParkingSite.getHeightLimit() != null && mParkingSite.getHeightLimit() != 0) {
                            KeyValueSectionView kvsh1 = new KeyValueSectionView(vContainerView.getContext());
                            kvsh1.setLayoutParams(vContainerView.getLayoutParams());
                            kvsh1.setKey("Maximale Höhe");
                            kvsh1.setValue(String.valueOf(mParkingSite.getHeightLimit()));
                            limitsSectionView.addRow(kvsh1);
                        }

                        if (mParkingSite.getWidthLimit() != null && mParkingSite.getWidthLimit() != 0) {
                            KeyValueSectionView kvsh2 = new KeyValueSectionView(vContainerView.getContext());
                            kvsh2.setLayoutParams(vContainerView.getLayoutParams());
                            kvsh2.setKey("Maximale Breite");
                            kvsh2.setValue(String.valueOf(mParkingSite.getWidthLimit()));
                            limitsSectionView.addRow(kvsh2);
                        }

                        if (mParkingSite.getLengthLimit() != null && mParkingSite.getLengthLimit() != 0) {
                            KeyValueSectionView kvsh3 = new KeyValueSectionView(vContainerView.getContext());
                            kvsh3.setLayoutParams(vContainerView.getLayoutParams());
                            kvsh3.setKey("Maximale Länge");
                            kvsh3.setValue(String.valueOf(mParkingSite.getLengthLimit()));
                            limitsSectionView.addRow(kvsh3);

                        }

                        if (mParkingSite.getWeightLimit() != null && mParkingSite.getWeightLimit() != 0) {
                            KeyValueSectionView kvsh4 = new KeyValueSectionView(vContainerView.getContext());
                            kvsh4.setLayoutParams(vContainerView.getLayoutParams());
                            kvsh4.setKey("Maximales Gewicht");
                            kvsh4.setValue(String.valueOf(mParkingSite.getWeightLimit()));
                            limitsSectionView.addRow(kvsh4);
                        }
                    }
                }
            });

            vContainerView.addSection(limitsSectionView);

            // Added only with an operator name. Header and footer are set at creation, and the
            // single row uses the name as its key with no value.
            if (mParkingSite.getOperatorName() != null) {
                final KeyValueListSectionView operatorSectionView = new KeyValueListSectionView(vContainerView.getContext());
                operatorSectionView.setLayoutParams(vContainerView.getLayoutParams());
                operatorSectionView.setHeader("Betreiber");
                operatorSectionView.setFooter(null);
                operatorSectionView.setSetupHandler(new KeyValueListSectionView.KeyValueSectionListViewSetupHandler() {
                    @Override
                    public void onSetup(KeyValueListSectionView sectionView, POIModel model) {
                        KeyValueSectionView kvs1 = new KeyValueSectionView(vContainerView.getContext());
                        kvs1.setLayoutParams(vContainerView.getLayoutParams());
                        kvs1.setKey(mParkingSite.getOperatorName());
                        kvs1.setValue(null);
                        operatorSectionView.addRow(kvs1);
                    }
                });

                vContainerView.addSection(operatorSectionView);
            }

            // Added only with an operator phone. Tapping the title opens the dialer, and taps on
            // any other part of the section are ignored.
            if (mParkingSite.getOperatorPhone() != null) {
                final ImageKeyValueSectionView telephoneSectionView = new ImageKeyValueSectionView(vContainerView.getContext());
                telephoneSectionView.setLayoutParams(vContainerView.getLayoutParams());
                telephoneSectionView.setSetupHandler(new ImageKeyValueSectionView.ImageKeyValueSectionViewSetupHandler() {
                    @Override
                    public void onSetup(ImageKeyValueSectionView imageKeyValueSectionView, POIModel model) {
                        telephoneSectionView.setTitle(mParkingSite.getOperatorPhone());
                        telephoneSectionView.setFreeText(null);
                        telephoneSectionView.setOnViewClickedListener(new ImageKeyValueSectionView.OnViewClickedListener() {
                            @Override
                            public void onViewClicked(ImageKeyValueSectionView.ClickedViewIdentifier viewIdentifier, View view) {
                                switch (viewIdentifier) {
                                    case TITLE:
                                        makeDial(view.getContext());
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        Drawable iconPhone = vContainerView.getResources().getDrawable(R.drawable.poi_detail_icon_phone);
                        telephoneSectionView.setImage(iconPhone);
                    }
                });
                vContainerView.addSection(telephoneSectionView);
            }

            // Always added last. Its button opens the prepared correction mail.
            final CorrectDataSectionView correctDataSectionView = new CorrectDataSectionView(vContainerView.getContext());
            correctDataSectionView.setLayoutParams(vContainerView.getLayoutParams());
            correctDataSectionView.setOnButtonClickedListener(new CorrectDataSectionView.OnButtonClickedListener() {
                @Override
                public void onButtonClicked(View view) {
                    sendDatenBerichtigen(view.getContext());
                }
            });

            vContainerView.addSection(correctDataSectionView);
            // The site is handed to the container only after every section has been added.
            vContainerView.setModel(mParkingSite);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and places no call. The null checks
     * repeat the phone condition that decided whether the section exists.
     */
    private void makeDial(Context context) {
        if (mParkingSite != null && mParkingSite.getOperatorPhone() != null) {
            Uri number = Uri.parse("tel:" + mParkingSite.getOperatorPhone());
            Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
            mNavigationController.startActivity(callIntent);
        }
    }

    /**
     * Prepares a correction mail about this site through any mail app the user picks.
     */
    private void sendDatenBerichtigen(Context context) {
        if (mParkingSite != null) {
            String parkplatzID = mParkingSite.getIdentifier();
            String parkPlatzName = mParkingSite.getTitle();
            String clientVersion = Macros.getInstance().getClientVersion();
            String deviceID = Macros.getInstance().getDeviceType();
            String androidVersion = Build.VERSION.RELEASE;


            // The body lists the site's identifier and name, then leaves blank lines for the
            // user's correction, then gives the app version, device type and Android release.
            String message = "";
            message += "ID des Parkplatzes: " + parkplatzID + "\n";
            message += "Name: " + parkPlatzName + "\n";
            message += "Ihre Berichtigung:\n\n\n\n";
            message += ("App-Version: " + clientVersion + "\n");
            message += ("Device: " + deviceID + "\n");
            message += ("Android version: " + androidVersion);


            // The body is URI-encoded; spaces in the subject are then replaced by %20.
            String mailto = "mailto:feedback@parking.example" +
                    "?subject=" + "Parkplatz-Daten berichtigen" +
                    "&body=" + Uri.encode(message);
            // The encoded body already holds no spaces, so this replacement only changes the
            // subject, giving "Parkplatz-Daten%20berichtigen".
            mailto = mailto.replace(" ", "%20");


            Uri emailUri = Uri.parse(mailto);
            // ACTION_SENDTO with a mailto URI is matched by mail apps, and the chooser titled
            // "Email schreiben" asks the user to pick one.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(emailUri);
            mNavigationController.startActivity(Intent.createChooser(emailIntent, "Email schreiben"));

        }
    }

    @Override
    public Map<MarkerOptions, POIModel> getMarkerOptions(Resources resources) {
        // The site is wrapped in a one-element list for the parking marker factory, which returns
        // options mapped back to the model.
        return ParkingMapMarkerFactory.getInstance(resources).createMarkerOptions(Arrays.asList(mParkingSite == null ? null : mParkingSite));
    }

    /**
     * A browser-type app is routed to trackScottyAndQando and returns without the generic event.
     * Otherwise one event is sent with a category, an action that depends on whether the app type
     * is an external application, the model identifier as label, and value 0.
     */
    public void trackRoute(final RouteApplicationHelper.RouteApp routeApp) {
        // Check if we clicked in the browser (Scotty / Quando)
        if (routeApp.getRouteAppType().equals(POIRouteApplicationHelper.RouteAppType.BROWSER.toString())) {
            trackScottyAndQando(routeApp.getName());
            return;
        }

        // Nothing is tracked while no container is set, because the strings come from its
        // resources.
        if (vContainerView != null) {
            String category = vContainerView.getContext().getResources().getString(R.string.parken_detailansicht_routegeplant_category);
            String action;

            // Check if it is a vao route
            action = routeApp.getRouteAppType().equals(POIRouteApplicationHelper.RouteAppType.EXTERNAL_APPLICATION.toString()) ?
                    vContainerView.getContext().getResources().getString(R.string.parken_detailansicht_routegeplant_vao_action) :
                    vContainerView.getContext().getResources().getString(R.string.parken_detailansicht_routegeplant_action);

            mAnalyticsHelper.trackEventWithCategory(
                    category,
                    action,
                    mModelIdentifier,
                    0);
        }
    }

    /**
     * Compares the app name exactly. The name "Qando" and the empty name each send their own fixed
     * category, action and label with value 0, and any other name sends nothing.
     */
    public void trackScottyAndQando(String appName) {
        if (vContainerView != null) {
            // Check if it is quando
            if (appName.equals("Qando")) {
                String category = vContainerView.getContext().getResources().getString(R.string.parken_routegeplant_detailansicht_quando_category);
                String action = vContainerView.getContext().getResources().getString(R.string.parken_routegeplant_detailansicht_quando_action);
                String label = vContainerView.getContext().getResources().getString(R.string.parken_routegeplant_detailansicht_quando_label);

                mAnalyticsHelper.trackEventWithCategory(category, action, label, 0);
            }

            if (appName.equals("")) {
                String category = vContainerView.getContext().getResources().getString(R.string.parken_routegeplant_detailansicht_scotty_category);
                String action = vContainerView.getContext().getResources().getString(R.string.parken_routegeplant_detailansicht_scotty_action);
                String label = vContainerView.getContext().getResources().getString(R.string.parken_routegeplant_detailansicht_scotty_label);

                mAnalyticsHelper.trackEventWithCategory(category, action, label, 0);
            }
        }
    }

    @Override
    public IDetailScreen.FABPosition getFabPosition() {
        // The floating action button on this screen enlarges the map.
        return IDetailScreen.FABPosition.EnlargeMap;
    }

    /**
     * Header-refresh event, or null when none is scheduled. requestHeaderView creates it and
     * onFragmentDestroyed clears it.
     */
    private TimedEvent updateHeaderViewTimedEvent;

    @Override
    public void onFragmentDestroyed() {
        // Cancels the header refresh and leaves the bus, undoing what requestHeaderView and the
        // constructor set up.
        TimedEventController.getInstance().invalidateTimedEvent(updateHeaderViewTimedEvent);
        updateHeaderViewTimedEvent = null;
        BusProvider.sApplicationBus.unregister(this);
    }

    @Override
    public void requestHeaderView() {
        // At most one event exists at a time, so repeated requests while one is scheduled do
        // nothing.
        if (updateHeaderViewTimedEvent == null) {
            updateHeaderViewTimedEvent = new TimedEvent(2000, true, new TimedEvent.OnEvent() {
                @Override
                public void onEvent() {
                    // Returns early when the model or the container is gone by the time the event
                    // fires.
                    if (mParkingSite == null || vContainerView == null) {
                        return;
                    }

                    Calendar lastOpenOrCloseEvent = mParkingSite.getDateOfNextOpenCloseEvent();
                    // Without a known next opening or closing time, the header is left as it was.
                    if (lastOpenOrCloseEvent != null) {
                        // The header text and color depend on isOpen, using the detail header text
                        // color when open and the medium text color when closed. The header is
                        // shown only when POIHelper returns a non-null text.
                        String headerText = POIHelper.getDisplayString(lastOpenOrCloseEvent, mParkingSite.isOpen());
                        if (vContainerView != null) {
                            int textcolor;
                            if (mParkingSite.isOpen()) {
                                textcolor = vContainerView.getContext().getResources().getColor(R.color.poi__header_view_detail_fragment_text_color);
                            } else {
                                textcolor = vContainerView.getContext().getResources().getColor(R.color.talvenex__medium_text_color);
                            }

                            mDetailScreen.setHeaderView(headerText != null, mParkingSite.isOpen(), headerText, textcolor);
                        }
                    }
                }
            });

            TimedEventController.getInstance().scheduleTimedEvent(updateHeaderViewTimedEvent);
        }
    }

    @Override
    public String getTitle() {
        // Returns an empty string instead of null when the site has no title.
        if (mParkingSite != null && mParkingSite.getTitle() != null) {
            return mParkingSite.getTitle();
        }

        return "";
    }

    @Override
    public boolean shouldAddUserLocationToMapBounds() {
        // The user's location is added to the map bounds only while the map fills the screen.
        return mDetailScreen.getMapSizeState() == IDetailScreen.MapState.FullMap;
    }

    @Override
    public void showRoutingOptions(final Context context) {
        // Without a position, no chooser is shown and nothing happens.
        if (mParkingSite.getPosition() != null) {
            // Browser-based routing apps for this site come from ParkingHelper, and the position
            // is the routing target.
            POIRouteApplicationHelper.displayRoutingOptions(context, null, ParkingHelper.getAdditionalBrowserRoutingApps(context, mParkingSite), mParkingSite.getPosition(), new RouteApplicationHelper.OnRoutingAppClickedListener() {
                @Override
                public void onRoutingAppClicked(RouteApplicationHelper.RouteApp routeApp) {
                    // The choice is tracked before navigation starts, using the same position and
                    // title as the chooser.
                    trackRoute(routeApp);
                    POIRouteApplicationHelper.startRoutingAppNavigation(
                            mParkingSite.getPosition(),
                            mParkingSite.getTitle(),
                            context,
                            routeApp);
                }
            });
        }
    }

    @Override
    public void trackDetailScreenShown() {
        // Records the detail page view for this model's identifier.
        mAnalyticsHelper.trackPageParkenDetailansichtForIdentifier(mModelIdentifier);
    }

    @Override
    public void trackFullScreenMapShown() {
        // Records the full-screen map view.
        mAnalyticsHelper.trackPageParkenDetailansichtFullscreenMap();
    }

    @Override
    public List<MapOverlayOptions> getMapOverlayOptions(Resources resources) {
        // The parking detail map has no overlays, so callers receive null.
        return null;
    }

    @Override
    public String getWebcamLink() {
        // Parking sites have no webcam link here, so callers receive null.
        return null;
    }

    @Override
    public void onFabClicked() {
    }

    @Override
    public void setModelMarkerForUpdate(Map<Marker, POIModel> markerForUpdate) {
    }

    @Override
    public void setupMapHeaderView() {
    }

    @Override
    public void setupToolbar(Toolbar toolbar, POIDetailFragment fragment) {
    }

    @Override
    public boolean shouldShowFavoriteButton() {
        // The favorite button is always offered for parking sites.
        return true;
    }
}

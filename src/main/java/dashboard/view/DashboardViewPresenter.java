/*
 * Runs the dashboard screen. It builds one card view per widget, keeps the cards in
 * mCurrentWidgets keyed by widget identifier, and hands them to the DashboardView in the order
 * that DashboardSettingsController loads. Widgets that have their own presenter are registered as
 * child presenters under the DASHBOARD_*_WIDGET_KEY constants and listed in mWidgetKeysList, which
 * refreshData walks to ask each of them for data. Those presenters report the start and end of
 * each refresh back here. A queue of running presenters then decides when the loading animation
 * stops and the layout is sent again. Otto bus events, widget-setting changes and authentication
 * callbacks all re-enter the same update path. onViewCreated has to come first, because it injects
 * the fields and registers those listeners, and onDestroyView undoes the registrations.
 */
package dashboard.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseshared.apprating.AppRatingEngine;
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.activityprovider.CoreActivityProvider;
import at.talvenex.core.networking.apiclients.msg.MSGApiClientAuthenticationListener;
import at.talvenex.core.networking.apiclients.msg.MsgApiClient;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserEngine;
import at.talvenex.dashboard.R;
import at.talvenex.poi.subappnavigationhelper.SubAppNavigationHelperDelegate;
import at.talvenex.settings.privacy.SettingsLicenceAgreementFragment;
import at.talvenex.shared.analytics.PromotionAnalyticsHelper;
import at.talvenex.shared.analytics.PromotionAnalyticsHelperImpl;
import at.talvenex.subappfuel.backend.engines.FuelEngine;

import com.squareup.otto.Subscribe;

import dashboard.DashboardComponentBuilder;
import dashboard.DashboardController;
import dashboard.DashboardModeReceptor;
import dashboard.accessibility.DashboardAccessibilityFocusNavigator;
import dashboard.analytics.DashboardAnalyticsHelper;
import dashboard.analytics.DashboardAnalyticsHelperImpl;
import dashboard.authentication.AccountManagerParams;
import dashboard.authentication.UserAuthenticationUtilsKt;
import dashboard.dialog.AppRatingDialogFragment;
import dashboard.dialog.CompactModeDialogFragment;
import dashboard.preferences.DashboardPreferences;
import dashboard.settings.DashboardSettingsController;
import dashboard.settings.DashboardSettingsHelper;
import dashboard.settings.SettingsDashboardFragment;
import dashboard.settings.SettingsDashboardPresenter;
import dashboard.widget.DashboardSimpleMessageWidgetView;
import dashboard.widget.DashboardWidgetDelegate;
import dashboard.widget.WidgetPresenter;
import dashboard.widget.apprating.DashboardWidgetAppRatingView;
import dashboard.widget.assistance.DashboardWidgetAssistanceView;
import dashboard.widget.base.DashboardWidgetPOIBaseView;
import dashboard.widget.clubcard.DashboardClubCardWidgetView;
import dashboard.widget.clubcard.DashboardWidgetClubCardPresenter;
import dashboard.widget.dashboardtutorial.DashboardTutorialWidgetView;
import dashboard.widget.electricstations.DashboardElectricStationsWidgetView;
import dashboard.widget.electricstations.ElectricStationsWidgetPresenter;
import dashboard.widget.epower.DashboardEPowerWidgetPresenter;
import dashboard.widget.epower.DashboardEPowerWidgetView;
import dashboard.widget.favorites.DashboardFavoritesWidgetView;
import dashboard.widget.favorites.FavoritesWidgetPresenter;
import dashboard.widget.fuel.DashboardFuelStationsWidgetView;
import dashboard.widget.fuel.FuelWidgetPresenter;
import dashboard.widget.maintenance.MaintenanceWidgetPresenter;
import dashboard.widget.missinglocationauthorisation.MissingLocationAuthorisationWidgetView;
import dashboard.widget.parking.DashboardParkingWidgetView;
import dashboard.widget.parking.ParkingWidgetPresenter;
import dashboard.widget.partner.DashboardPartnerWidgetView;
import dashboard.widget.partner.PartnerWidgetPresenter;
import dashboard.widget.promotion.DashboardWidgetPromotionView;
import dashboard.widget.promotion.PromotionWidgetPresenter;
import dashboard.widget.settings.WidgetSettings;
import dashboard.widget.settings.listener.WidgetVisibilityChangedListener;
import dashboard.widget.sites.DashboardSitesWidgetView;
import dashboard.widget.sites.SitesWidgetPresenter;
import dashboard.widget.traffic.DashboardTrafficEventsWidgetView;
import dashboard.widget.traffic.TrafficWidgetPresenter;
import dashboard.widget.trafficalert.DashboardTrafficAlertWidgetView;
import dashboard.widget.trafficalert.TrafficAlertWidgetPresenter;
import dashboard.widget.vao.DashboardVAOWidgetView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

import javax.inject.Inject;

import pepper.android.location.LocationModule;
import pepper.appcenter.AppCenterUtil;

/**
 * Presenter implementation used on the Dashboard screen.
 */
public class DashboardViewPresenter extends GenericViewPresenter<DashboardView> implements DashboardRefreshListener, DashboardWidgetDelegate, 
                                                                                            MSGApiClientAuthenticationListener.MSGApiClientAuthenticationCallback {

    @Inject
    Context mApplicationContext;

    /**
     * Swaps the content fragment and shows dialogs; it is also passed to most of the child widget
     * presenters.
     */
    @Inject
    SharedNavigationController mNavigationController;

    @Inject
    DashboardPreferences mPreferences;

    /**
     * Only the traffic and traffic-alert presenters receive this helper.
     */
    @Inject
    SubAppNavigationHelperDelegate mSubAppNavigationHelper;

    /**
     * Supplies the current Activity for the login flow in onUserProfileMenuItemClick; with no
     * Activity that click does nothing.
     */
    @Inject
    CoreActivityProvider activityProvider;

    /**
     * Supplies the account type and auth-token type for the login helper.
     */
    @Inject
    AccountManagerParams accountManagerParams;

    /**
     * Given to the view at the end of onViewCreated.
     */
    @Inject
    DashboardAccessibilityFocusNavigator dashboardAccessibilityFocusNavigator;
    
    /**
     * Keys for registering child presenters and for listing them in mWidgetKeysList. They are a
     * separate key space from the "sDashboardWidgetIdentifier..." strings used in mCurrentWidgets
     * and in the persisted order. A widget's presenter is found with the constant, and its card is
     * found with the identifier.
     */
    private static final String DASHBOARD_CLUBCARD_WIDGET_KEY = "DASHBOARD_CLUBCARD_WIDGET_KEY";
    private static final String DASHBOARD_FAVORITES_WIDGET_KEY = "DASHBOARD_FAVORITES_WIDGET_KEY";
    private static final String DASHBOARD_FUEL_WIDGET_KEY = "DASHBOARD_FUEL_WIDGET_KEY";
    private static final String DASHBOARD_ELECTRIC_STATIONS_WIDGET_KEY = "DASHBOARD_ELECTRIC_STATIONS_WIDGET_KEY";
    private static final String DASHBOARD_TRAFFIC_WIDGET_KEY = "DASHBOARD_TRAFFIC_WIDGET_KEY";
    private static final String DASHBOARD_PARKING_WIDGET_KEY = "DASHBOARD_PARKING_WIDGET_KEY";
    private static final String DASHBOARD_PARTNER_WIDGET_KEY = "DASHBOARD_PARTNER_WIDGET_KEY";
    private static final String DASHBOARD_SITES_WIDGET_KEY = "DASHBOARD_SITES_WIDGET_KEY";
    private static final String DASHBOARD_TRAFFIC_ALERT_WIDGET_KEY = "DASHBOARD_TRAFFIC_ALERT_WIDGET_KEY";
    private static final String DASHBOARD_PROMOTION_WIDGET_KEY = "DASHBOARD_PROMOTION_WIDGET_KEY";
    private static final String DASHBOARD_MAINTENANCE_WIDGET_KEY = "DASHBOARD_MAINTENANCE_WIDGET_KEY";
    private static final String DASHBOARD_CONNECTED_CAR_WIDGET_KEY = "DASHBOARD_CONNECTED_CAR_WIDGET_KEY";
    private static final String DASHBOARD_EPOWER_WIDGET_KEY = "DASHBOARD_EPOWER_WIDGET_KEY";

    private final boolean mLoading;
    /**
     * Cards to show, keyed by widget identifier. A card reaches the screen only while its
     * identifier is here and also has an entry in the persisted indices. The update methods add
     * and remove entries, and every setWidgets call rebuilds the layout from this map.
     */
    private HashMap<String, CardView> mCurrentWidgets = new HashMap<>();
    /**
     * Singleton controller shared with most child presenters.
     */
    private final DashboardController mDashboardController;

    /**
     * Club card view kept outside the map so the same card can be put back without being built
     * again. It is reset to null whenever the club card is hidden, so the next showing builds a
     * new one.
     */
    private DashboardClubCardWidgetView vClubcardWidget;
    /**
     * Saved state from onViewCreated. It is passed to each child presenter created later,
     * including presenters created on later layout passes.
     */
    private Bundle mInstance;

    // ************************************* WEBVIEW VAO WIDGET ****************************
    private DashboardVAOWidgetView vDashboardWebviewWidget;

    // ************************************* Traffic Alert Widget ****************************
    private DashboardTrafficAlertWidgetView vDashboardTrafficAlertWidget;

    // ************************************* E Power Widget ****************************
    private boolean shouldPutEPowerWidgetOnTop = false;

    /**
     * Created in onViewCreated around a weak reference to this presenter, and registered with the
     * WidgetSettings singleton until onDestroyView.
     */
    private WidgetVisibilityChangedListener widgetVisibilityChangedListener;
    private CompactModeDialogFragment mCompactModeDialogFragment;

    // Analytics
    private DashboardAnalyticsHelper mAnalyticsHelper;
    /**
     * Handed only to the promotion presenter.
     */
    private PromotionAnalyticsHelper mPromotionAnalyticsHelper;

    // Keep track of widgets' views already created, needed when Dashboard setting is changed.
    // so that we don't recreate already used widgets.
    private List<String> mWidgetKeysList;

    // Refresh logic: used to detect if any (or all) widgets are refreshing.
    // 1- ALL widgets refreshing are added to the queue, and will be removed whenever they notify DashboardViewPresenter that refreshing is done.
    // 2- Once widget presenter notifies that it has finished refreshing, it will be removed from the refresh queue.
    // 3- When the last widget is removed from the queue, the loading animation is stopped.
    private final List<WidgetPresenter> mPresentersRefreshQueue = new ArrayList<>();

    public DashboardViewPresenter() {
        mLoading = false;

        mDashboardController = DashboardController.getInstance();

        // Both analytics helpers are looked up in AnalyticsManager by implementation class and
        // cast to the type held here.
        mAnalyticsHelper = (DashboardAnalyticsHelperImpl) AnalyticsManager.getInstance().getAnalyticsHelper(DashboardAnalyticsHelperImpl.class);
        mPromotionAnalyticsHelper = (PromotionAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(PromotionAnalyticsHelperImpl.class);
        mWidgetKeysList = new ArrayList<>();
    }

    /**
     * Injection comes first because updateViewAccordingToState reads the injected context and
     * preferences. The bus, authentication and widget-settings registrations come before the first
     * layout, so events raised from then on reach this presenter. mInstance is stored just before
     * the layout, since each child presenter created there receives it.
     */
    @Override
    public void onViewCreated(DashboardView view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DashboardComponentBuilder.getComponent().inject(this);
        // Registering on the Otto bus is what delivers events to the @Subscribe methods of this
        // class.
        BusProvider.sApplicationBus.register(this);
        // Registration makes onAuthenticationApplied reachable.
        MSGApiClientAuthenticationListener.Companion.getInstance().register(this);

        // The weak reference keeps the WidgetSettings singleton, through this listener, from
        // holding the presenter strongly.
        widgetVisibilityChangedListener = new WidgetVisibilityController(new WeakReference<>(this));

        WidgetSettings.getInstance().registerListener(widgetVisibilityChangedListener);
        mInstance = savedInstanceState;
        updateViewAccordingToState();
        // The compact-mode dialog is built once per view and set so that it cannot be cancelled.
        initializeDialog();

        view.setAccessibilityFocusNavigator(dashboardAccessibilityFocusNavigator);
    }

    /**
     * Undoes each registration made in onViewCreated and drops every card reference, so cards
     * built on the old view's context are not shown again. mWidgetKeysList and the registered
     * child presenters are kept.
     */
    @Override
    public void onDestroyView(DashboardView view) {
        super.onDestroyView(view);

        BusProvider.sApplicationBus.unregister(this);
        WidgetSettings.getInstance().unregisterListener(widgetVisibilityChangedListener);
        // With an empty map, the next updateViewAccordingToState builds every card again.
        mCurrentWidgets = new HashMap<>();
        vDashboardWebviewWidget = null;
        vDashboardTrafficAlertWidget = null;
        vClubcardWidget = null;
        MSGApiClientAuthenticationListener.Companion.getInstance().unregister(this);
    }

    /**
     * Removes the cards of widgets switched off in WidgetSettings, for the identifiers checked
     * here. It runs after the widget methods in updateViewAccordingToState, because creators such
     * as updateFavoritesWidget only skip building hidden widgets and never remove a card already
     * in the map. When a widget is switched back on, its identifier is absent, so its creator
     * builds a fresh card and presenter.
     */
    @SuppressWarnings("unused")
    public void updateWidgetsVisibility() {
        // When the widget settings are changed we need to remove the Widgets which are not selected from the map
        if (!WidgetSettings.getInstance().isWidgetVisible("sDashboardWidgetIdentifierTrafficAlert")) {
            mCurrentWidgets.remove("sDashboardWidgetIdentifierTrafficAlert");
        }

        if (!WidgetSettings.getInstance().isWidgetVisible("sDashboardWidgetIdentifierSites")) {
            mCurrentWidgets.remove("sDashboardWidgetIdentifierSites");
        }

        if (!WidgetSettings.getInstance().isWidgetVisible("sDashboardWidgetIdentifierPartner")) {
            mCurrentWidgets.remove("sDashboardWidgetIdentifierPartner");
        }

        if (!WidgetSettings.getInstance().isWidgetVisible("sDashboardWidgetIdentifierParking")) {
            mCurrentWidgets.remove("sDashboardWidgetIdentifierParking");
        }

        if (!WidgetSettings.getInstance().isWidgetVisible("sDashboardWidgetIdentifierTraffic")) {
            mCurrentWidgets.remove("sDashboardWidgetIdentifierTraffic");
        }
        if (!WidgetSettings.getInstance().isWidgetVisible("sDashboardWidgetIdentifierFuel")) {
            mCurrentWidgets.remove("sDashboardWidgetIdentifierFuel");
        }
        if (!WidgetSettings.getInstance().isWidgetVisible("sDashboardWidgetIdentifierElectricStations")) {
            mCurrentWidgets.remove("sDashboardWidgetIdentifierElectricStations");
        }

        if (!WidgetSettings.getInstance().isWidgetVisible("sDashboardWidgetIdentifierFavorites")) {
            mCurrentWidgets.remove("sDashboardWidgetIdentifierFavorites");
        }

        if (!WidgetSettings.getInstance().isWidgetVisible("sDashboardWidgetIdentifierEPower")) {
            mCurrentWidgets.remove("sDashboardWidgetIdentifierEPower");
        }
    }

    /**
     * Manual reload. It logs the event with the normal dashboard mode and asks the assistance
     * engine for a new live status. If the engine then posts an AssistanceLiveStatusChangedEvent,
     * onAssistanceLiveStatusChanged rebuilds that card. Every widget is then refreshed.
     */
    public void onRefreshClicked() {
        mAnalyticsHelper.trackEventDashboardManualReloadWithDashboardMode(DashboardModeReceptor.DASHBOARD_MODE_NORMAL);
        AssistanceEngine.getInstance().requestLiveStatusUpdate(null);
        refreshData();
    }

    /**
     * Tracks a page named "category/page", where the page string depends on whether the current
     * user is an active member. For example, category "dashboard" gives "dashboard/" followed by
     * the logged-in or logged-out club card page string.
     */
    public void trackClubcardDidShowForCategory(String category) {

        String html;
        User currentUser = UserEngine.getInstance().getCurrentUser();

        if (currentUser.getMembershipState() == User.UserMembershipState.ACTIVE_MEMBER) {

            html = String.format("%s/%s", category,
                    mApplicationContext.getString(R.string.page_clubkarte_eingeloggt));
            mAnalyticsHelper.trackPage(html);
        } else {

            html = String.format("%s/%s", category,
                    mApplicationContext.getString(R.string.page_clubkarte_nichteingeloggt));
            mAnalyticsHelper.trackPage(html);
        }

    }

    /**
     * Opens the dashboard settings page under the tag sSettingsDashboardFragmentTag, sliding in
     * from the right.
     */
    public void onSettingsMenuItemClick() {

        mNavigationController.setContentFragment(new ContentFragmentInfoImpl(
                "sSettingsDashboardFragmentTag",
                new SettingsDashboardFragment.SettingsDashboardFragmentNavigationControllerDelegate(),
                true,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight)
        );
    }

    // Opens the MyTalvenex web page once the user is logged in
    public void onUserProfileMenuItemClick() {
        // Without a current Activity the login flow cannot start, so the click is ignored.
        if (activityProvider.getActivity() != null) {
            // The helper starts the login flow only when the user is not logged in, then calls
            // back with the result. Only a logged-in result opens the profile link.
            UserAuthenticationUtilsKt.handleUserAuthenticationIfNotLoggedIn(activityProvider.getActivity(), accountManagerParams.accountType(), accountManagerParams.authTokenType(), (isLoggedIn) -> {
                if (isLoggedIn) {
                    Intent myTalvenexItem = new Intent(Intent.ACTION_VIEW);
                    myTalvenexItem.setData(Uri.parse("appoeamtc://app/my_talvenex_web"));
                    // The view may be gone by the time the callback runs, so its context is
                    // checked again before starting the activity.
                    if (getView() != null && getView().getContext() != null) {
                        getView().getContext().startActivity(myTalvenexItem);
                    }
                }
                // The callback has a return type, so it returns null.
                return null;
            });
        }
    }

    private void initializeDialog() {
        // One dialog instance per view creation, held in mCompactModeDialogFragment.
        mCompactModeDialogFragment = CompactModeDialogFragment.newInstance();
        mCompactModeDialogFragment.setCancelable(false);
    }

    /**
     * Runs a full layout pass, then asks the favourites presenter to fetch again. The fetch is
     * skipped when no favourites presenter is registered.
     */
    void updateWidgetsView() {
        updateViewAccordingToState();
        // A favourite kind switched off or on in the widget's settings keeps the favourites
        // widget in place, so its list is read again.
        WidgetPresenter favoritesWidgetPresenter = (WidgetPresenter) findChildPresenter(DASHBOARD_FAVORITES_WIDGET_KEY);
        if (favoritesWidgetPresenter != null) {
            favoritesWidgetPresenter.fetchWidgetData();
        }
    }

    @Subscribe
    public void onPreferredFuelChanged(FuelEngine.PreferredFuelChangedEvent event) {
        // The fuel widget takes its fuel from the smart routing settings, so the new choice goes
        // there first.
        DashboardComponentBuilder.getComponent().getDashboardSmrPreferencesDelegate().setPreferredFuelType();
        // The refresh runs after the preference is stored, so the widgets fetch with the new fuel
        // type.
        refreshData();
    }

    /**
     * Login and logout change which cards qualify, such as the club card and the traffic alert, so
     * the whole layout is rebuilt.
     */
    @Subscribe
    public void onUserStateChanged(UserEngine.UserStateChangedEvent event) {
        // Update Dashboard Widget View
        updateViewAccordingToState();
    }

    @Subscribe
    public void onDashboardClubcardSettingChanged(SettingsDashboardPresenter.DashboardShowClubcardChangedEvent event) {
        // The club card preference is read again in updateClubcardWidget during this pass.
        updateViewAccordingToState();
    }

    @Subscribe
    public void onWidgetsOrderChanged(DashboardSettingsController.WidgetsOrderChangedEvent event) {
        // A full pass re-reads the persisted indices before the cards are sent to the view.
        updateViewAccordingToState();
    }

    @Subscribe
    public void onAssistanceLiveStatusChanged(AssistanceEngine.AssistanceLiveStatusChangedEvent event) {
        // Only the assistance card is rebuilt in the map; the layout is not sent to the view here.
        updateAssistanceWidget();
    }

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------
    // --------------------------- Widget callbacks ---------------------------
    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

    /**
     * Calls refresh data for all initialized widgets.
     */
    public void refreshData() {
        // These calls re-check the cards whose showing depends on permissions, preferences,
        // assistance status, membership or login. They change mCurrentWidgets, but this method
        // never calls setWidgets. Their changes reach the screen on the next layout, such as the
        // one onCompleteRefreshing sends when the refresh queue empties.
        updateMissingLocationAuthorisationWidget();
        updateAppRatingWidget();
        updateTutorialWidget();
        updateAssistanceWidget();
        updateClubcardWidget();
        updateTrafficAlertVisibility();

        // Only refresh the VAO widget if it's visible.
        if ((getView().getDashboardWidgetsContainerView().isVAOWidgetIsVisible()) && vDashboardWebviewWidget != null) {
            // The VAO card has no child presenter, so it is fetched directly, and only while the
            // container reports it visible.
            vDashboardWebviewWidget.fetchVAOData();
        }

        // The loop runs over a copy of mWidgetKeysList. The HashSet drops any duplicate key, and
        // the visit order becomes unspecified.
        List<String> widgetKeysContainer = new ArrayList<>(mWidgetKeysList);

        for (String widgetKey : new HashSet<>(widgetKeysContainer)) {

            // The "Traffic Alert" Widget shall not be refreshed before the authentication is applied.
            if (widgetKey.equals(DASHBOARD_TRAFFIC_ALERT_WIDGET_KEY)) {
                // The traffic-alert presenter fetches only once an SSO id exists. Otherwise
                // onAuthenticationApplied asks it again later.
                refreshWidgetsRequiringAuthentication(widgetKey);
            } else {
                // Each other listed key was registered by a widget method before it was listed, so
                // its presenter is looked up and asked to fetch. A fetch may report back through
                // onStartRefreshing and onCompleteRefreshing.
                WidgetPresenter widgetPresenter = (WidgetPresenter) findChildPresenter(widgetKey);
                widgetPresenter.fetchWidgetData();
            }

        }
    }
    /**
     * Refresh individual widgets that require authentication
     */

    private void refreshWidgetsRequiringAuthentication(String widgetKey) {

        // The SSO id of MsgApiClient stands for authentication having been applied. With no id
        // nothing happens here, and onAuthenticationApplied makes the same call again once
        // authentication is in place.
        if (MsgApiClient.getInstance().getSsoId() != null) {
            WidgetPresenter widgetPresenter = (WidgetPresenter) findChildPresenter(widgetKey);
            if (widgetPresenter != null) {
                widgetPresenter.fetchWidgetData();
            }
        } else {
            // wait until authentication is done
        }

    }

    /**
     * Updates dashboard layout according to current parameters and data.
     */
    private void updateViewAccordingToState() {
        // Without a view nothing is built. updateCurrentWidgets runs first, so it reports
        // analytics from the map as the previous pass left it. The widget methods then add or
        // remove entries, and updateWidgetsVisibility strips hidden ones. Only after that is the
        // ordered list built and handed to the view.
        if (getView() != null) {
            updateCurrentWidgets();
            updateMissingLocationAuthorisationWidget();
            updateAppRatingWidget();
            updateTutorialWidget();
            updateAssistanceWidget();
            // mInstance is passed so that child presenters created in this pass get the saved
            // state.
            updateFavoritesWidget(mInstance);
            updateFuelWidget(mInstance);
            updateElectricStationsWidget(mInstance);
            updateTrafficWidget(mInstance);
            updateParkingWidget(mInstance);
            updatePartnerWidget(mInstance);
            updateSitesWidget(mInstance);
            // The traffic-alert card is created inside this visibility step, because it depends on
            // login as well as on the widget setting.
            updateTrafficAlertVisibility();
            updatePromotionWidget(mInstance);
            updateMaintenanceWidget(mInstance);
            updateVAOWidget();
            updateClubcardWidget();
            updateEPowerWidget();
            updateWidgetsVisibility();
            List<CardView> listWidgets = getOrderWidgetsList();
            // Replaces the whole set of cards on screen with the ordered list.
            getView().setWidgets(listWidgets);
        }
    }

    /**
     * Returns the identifiers present in mCurrentWidgets in persisted order; a TreeMap iterates
     * its integer keys in ascending order. For example, indices {0: Fuel, 3: Traffic, 7: Sites}
     * with only Fuel and Traffic in the map give [Fuel, Traffic]. Identifiers in the map that have
     * no index are left out.
     */
    private List<String> getOrderWidgetIdentifiers() {
        List<String> identifiers = new ArrayList<>();
        TreeMap<Integer, String> indices = DashboardSettingsController.getInstance().loadWidgetIndices();
        // Any exception while iterating, including one from a null indices map, is reported
        // silently along with the persisted and in-memory orders. The identifiers gathered up to
        // that point are returned.
        try {
            for (Integer index : indices.keySet()) {
                String key = indices.get(index);
                if (mCurrentWidgets.containsKey(key)) {
                    identifiers.add(key);
                }
            }
        } catch (Exception e) {
            AppCenterUtil.reportMessagingExceptionSilently(
                    "Exception while iterating widgetIndices: " + e +
                            "\nRepresentation of persisted widgets order:\n" +
                            (mPreferences.getWidgetsOrder() != null ? mPreferences.getWidgetsOrder().toString() : "persisted data: null") +
                            "\nRepresentation of widgets order in memory(indices variable):\n" +
                            (indices != null ? indices.toString() : "indices: null")
            );
        }
        return identifiers;
    }

    /**
     * Orders the registered widgets according to the persisted widget indices.
     *
     * @return List of ordered widgets ready for insertion on the layout
     */
    private List<CardView> getOrderWidgetsList() {
        // Same ordering as getOrderWidgetIdentifiers, but returns the cards themselves. A card
        // whose identifier has no persisted index is not placed, apart from the ePower move below.
        List<CardView> orderedWidgets = new ArrayList<>();
        TreeMap<Integer, String> indices = DashboardSettingsController.getInstance().loadWidgetIndices();
        try {
            for (Integer index : indices.keySet()) {
                String key = indices.get(index);
                if (mCurrentWidgets.containsKey(key)) {
                    orderedWidgets.add(mCurrentWidgets.get(key));
                }
            }

            // Moves the ePower card to just after the club card, or to the front when no club card
            // is listed. For example, [Parking, ClubCard, Fuel, EPower] becomes [Parking,
            // ClubCard, Fuel] after the removal. The club card sits at index 1, so ePower goes in
            // at index 2: [Parking, ClubCard, EPower, Fuel]. Without a club card the result is
            // [EPower, Parking, Fuel]. ePower is inserted even when it had no persisted index,
            // because only its presence in the map is checked.
            if (shouldPutEPowerWidgetOnTop) {
                CardView clubCardWidget = mCurrentWidgets.get("sDashboardWidgetIdentifierClubCard");
                CardView ePowerWidget = mCurrentWidgets.get("sDashboardWidgetIdentifierEPower");
                if (ePowerWidget != null) {
                    orderedWidgets.remove(ePowerWidget);
                    if (clubCardWidget != null && orderedWidgets.contains(clubCardWidget)) {
                        int clubCardWidgetIndex = orderedWidgets.indexOf(clubCardWidget);
                        orderedWidgets.add(clubCardWidgetIndex + 1, ePowerWidget);
                    } else {
                        orderedWidgets.add(0, ePowerWidget);
                    }
                }
            }
        } catch (Exception e) {
            // Same silent report as getOrderWidgetIdentifiers. The list built so far is returned,
            // so a failure midway leaves fewer cards on screen.
            AppCenterUtil.reportMessagingExceptionSilently(
                    "Exception while iterating widgetIndices: " + e +
                            "\nRepresentation of persisted widgets order:\n" +
                            (mPreferences.getWidgetsOrder() != null ? mPreferences.getWidgetsOrder().toString() : "persisted data: null") +
                            "\nRepresentation of widgets order in memory(indices variable):\n" +
                            (indices != null ? indices.toString() : "indices: null")
            );
        }
        return orderedWidgets;
    }

    /**
     * Add the widget to notify users that location services or location permission are needed.
     * If location services are enabled and the permission is granted, the widget is deleted
     */
    private void updateMissingLocationAuthorisationWidget() {

        // The hint card is needed when location services are off, or when neither coarse nor fine
        // permission is granted; either permission alone is enough. For example, with services on,
        // coarse granted and fine denied, the card is removed.
        if (!LocationModule.areLocationServicesEnabled(mApplicationContext) ||
                !((ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                        (ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED))) {
            // A new card is built on every call and replaces the previous one in the map.
            MissingLocationAuthorisationWidgetView vWidget = new MissingLocationAuthorisationWidgetView(mApplicationContext);
            vWidget.setOnPrivacyButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The privacy button opens the privacy settings page, sliding up.
                    mNavigationController.setContentFragment(new ContentFragmentInfoImpl(
                            "sPrivacySettingsIdentifier",
                            new SettingsLicenceAgreementFragment.SettingsPrivacyNavigationControllerDelegate(),
                            true,
                            SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideUp)
                    );
                }
            });
            mCurrentWidgets.put("sDashboardWidgetIdentifierMissingLocationAuthorization", vWidget);
        } else {
            // Remove widget in case the user has updated permission in OS settings
            mCurrentWidgets.remove("sDashboardWidgetIdentifierMissingLocationAuthorization");
        }
    }

    /**
     * Updates the content of {@link DashboardWidgetAppRatingView}.
     */
    private void updateAppRatingWidget() {

        // If we shouldn't show app rating widget, don't add it.
        if (!AppRatingEngine.getInstance().shouldShowAppRating()) {
            return;
        }

        // Built anew on every call that passes the engine check, replacing the earlier map entry.
        final DashboardWidgetAppRatingView vWidget = new DashboardWidgetAppRatingView(mApplicationContext);
        vWidget.setDelegate(new DashboardWidgetAppRatingView.Delegate() {
            @Override
            public void rateApp(float rating) {

                // A zero or negative rating is ignored: nothing is stored, shown or tracked.
                if (rating <= 0) {
                    return;
                }

                // Store provided rating.
                AppRatingEngine.getInstance().setAppRatingValue(rating);

                final String dialogTitle = mApplicationContext.getResources().getString(R.string.dashboard__app_rating_dialog_title);
                final String dialogMessage;
                // Boundary example: 3.0 picks the improve message and 3.5 picks the rate message.
                if (rating <= 3) {
                    // Message for rating of 3 or lower.
                    dialogMessage = mApplicationContext.getResources().getString(R.string.dashboard__app_rating_dialog_message_improve);
                } else {
                    // Message for rating higher than 3.
                    dialogMessage = mApplicationContext.getResources().getString(R.string.dashboard__app_rating_dialog_message_rate);
                }
                final AppRatingDialogFragment appRatingDialogFragment = AppRatingDialogFragment.newInstance(dialogTitle, dialogMessage);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        mNavigationController.showDialogFragment(appRatingDialogFragment, "app_rating_dialog");
                        // The card is only hidden; its entry stays in mCurrentWidgets until a
                        // later pass replaces it.
                        vWidget.setVisibility(View.GONE);
                    }
                };
                // The dialog and the hiding of the card run 300 ms later on the main thread, so
                // the tracking call below runs first. That call casts the rating to int, so 4.5 is
                // tracked as 4.
                Handler handler = new Handler(Looper.getMainLooper());
                // Show the dialog after a short delay
                handler.postDelayed(runnable, 300);

                // Track app rating event.
                mAnalyticsHelper.trackEventAppRatingUserClickedRatingStars((int)rating);
            }

            // Tells the engine not to show app rating again, hides this card and logs the
            // dismissal. Nothing is stored as a rating.
            @Override
            public void disableAppRating() {

                // Make the app rating state as used.
                AppRatingEngine.getInstance().doNotShowAppRatingAgain();

                // Hide app rating widget.
                vWidget.setVisibility(View.GONE);

                // Track analytics.
                mAnalyticsHelper.trackEventAppRatingUserDismissedAppRatingWidgetWithoutRating();
            }
        });

        // Stored under the app-rating identifier, so it is placed only if that identifier has a
        // persisted index.
        mCurrentWidgets.put("sDashboardWidgetIdentifierAppRating", vWidget);
    }

    /**
     * Updates the content of {@link DashboardTutorialWidgetView}.
     */
    private void updateTutorialWidget() {

        // If we shouldn't show tutorial widget, don't add it.
        if (!mPreferences.getDashboardShowTutorial()) {
            // The card is built while the tutorial preference is true; dismissing it sets the
            // preference to false.
            return;
        }

        final DashboardTutorialWidgetView vWidget = new DashboardTutorialWidgetView(mApplicationContext);
        vWidget.setOnWidgetClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The card was built with the application context, so v.getContext() is not an
                // Activity. Starting an activity from it needs FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(v.getContext().getString(R.string.dashboard__tutorial_url)));
                v.getContext().startActivity(intent);
            }
        });
        vWidget.setOnDismissListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written first, so later passes return early and stop building
                // the card. Then the current card is hidden.
                mPreferences.setDashboardShowTutorial(false);
                vWidget.setVisibility(View.GONE);
            }
        });
        mCurrentWidgets.put("sDashboardWidgetIdentifierTutorial", vWidget);
    }

    /**
     * Updates the content of {@link DashboardWidgetAssistanceView}.
     */
    private void updateAssistanceWidget() {

        // If we shouldn't show assistance widget, don't add it.
        if (AssistanceEngine.getInstance().getStatusToken() == null) {
            // With no status token, any earlier assistance card is removed and nothing is built.
            mCurrentWidgets.remove("sDashboardWidgetIdentifierAssistance");
            return;
        }

        // Rebuilt on each call, replacing the earlier card.
        final DashboardWidgetAssistanceView vWidget = new DashboardWidgetAssistanceView(mApplicationContext);
        vWidget.setOpenSubappClickListener(new DashboardWidgetAssistanceView.OpenAssistanceSubappClickListener() {
            @Override
            public void onOpenAssistanceSubappClicked() {

                // The view may have been destroyed by the time the user taps, so its context is
                // checked first.
                if (getView() != null && getView().getContext() != null) {

                    // Open the Assistance app live status screen.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("appoeamtc://app/assistance/nothilfe/livestatus"));
                    getView().getContext().startActivity(intent);
                }
            }
        });
        mCurrentWidgets.put("sDashboardWidgetIdentifierAssistance", vWidget);
    }

    /**
     * Updates the content of {@link DashboardFavoritesWidgetView}.
     */
    private void updateFavoritesWidget(final Bundle savedInstanceState) {

        // If the view is already created or we shouldn't show favorites widget, don't add it.
        if (!WidgetSettings.getInstance().isWidgetVisible("sDashboardWidgetIdentifierFavorites") ||
                getView() == null ||
                mCurrentWidgets.containsKey("sDashboardWidgetIdentifierFavorites")) {
            // The map check makes repeated layout passes keep the existing card and presenter
            // instead of building another pair.
            return;
        }

        // Steps shared by the presenter-backed widgets. The card is built on the view's context,
        // and the presenter is registered under its DASHBOARD_* key. The key is listed so
        // refreshData reaches it, and this presenter is set as refresh listener so the loading
        // queue sees it. onViewCreated then gets the saved state, and the card goes into the map
        // last.
        final DashboardFavoritesWidgetView vWidget = new DashboardFavoritesWidgetView(getView().getContext());
        final FavoritesWidgetPresenter favoritesWidgetPresenter = new FavoritesWidgetPresenter(mApplicationContext, mNavigationController, mPreferences);
        registerChildViewPresenter(DASHBOARD_FAVORITES_WIDGET_KEY, favoritesWidgetPresenter);
        addWidgetKeyToList(DASHBOARD_FAVORITES_WIDGET_KEY);
        favoritesWidgetPresenter.setRefreshListener(this);
        favoritesWidgetPresenter.onViewCreated(vWidget, savedInstanceState);
        mCurrentWidgets.put("sDashboardWidgetIdentifierFavorites", vWidget);
    }

    /**
     * Updates the content of {@link DashboardFuelStationsWidgetView}.
     */
    private void updateFuelWidget(final Bundle savedInstanceState) {
        // If the view is already created or we shouldn't show fuel widget, don't add it.
        if (!WidgetSettings.getInstance().isWidgetVisible("sDashboardWidgetIdentifierFuel") ||
                getView() == null ||
                mCurrentWidgets.containsKey("sDashboardWidgetIdentifierFuel")) {
            return;
        }

        // Same build steps as the favourites card; this presenter also receives the shared
        // DashboardController.
        final DashboardFuelStationsWidgetView vWidget = new DashboardFuelStationsWidgetView(getView().getContext());
        final FuelWidgetPresenter fueltWidgetPresenter = new FuelWidgetPresenter(mApplicationContext, mNavigationController, mDashboardController, false);
        registerChildViewPresenter(DASHBOARD_FUEL_WIDGET_KEY, fueltWidgetPresenter);
        addWidgetKeyToList(DASHBOARD_FUEL_WIDGET_KEY);
        fueltWidgetPresenter.setRefreshListener(this);
        fueltWidgetPresenter.onViewCreated(vWidget, savedInstanceState);
        mCurrentWidgets.put("sDashboardWidgetIdentifierFuel", vWidget);
    }

    /**
     * Updates the content of {@link DashboardElectricStationsWidgetView}.
     */
    private void updateElectricStationsWidget(final Bundle savedInstanceState) {
        // If the view is already created or we shouldn't show electric stations widget, don't add it.
        if (!WidgetSettings.getInstance().isWidgetVisible("sDashboardWidgetIdentifierElectricStations") ||
                getView() == null ||
                mCurrentWidgets.containsKey("sDashboardWidgetIdentifierElectricStations")) {
            return;
        }

        // Same build steps as the fuel card.
        final DashboardElectricStationsWidgetView vWidget = new DashboardElectricStationsWidgetView(getView().getContext());
        final ElectricStationsWidgetPresenter electricStationsWidgetPresenter = new ElectricStationsWidgetPresenter(mApplicationContext, mNavigationController, mDashboardController, false);
        registerChildViewPresenter(DASHBOARD_ELECTRIC_STATIONS_WIDGET_KEY, electricStationsWidgetPresenter);
        addWidgetKeyToList(DASHBOARD_ELECTRIC_STATIONS_WIDGET_KEY);
        electricStationsWidgetPresenter.setRefreshListener(this);
        electricStationsWidgetPresenter.onViewCreated(vWidget, savedInstanceState);
        mCurrentWidgets.put("sDashboardWidgetIdentifierElectricStations", vWidget);
    }

    /**
     * Updates the content of {@link DashboardTrafficEventsWidgetView}.
     */
    private void updateTrafficWidget(final Bundle savedInstanceState) {

        // If the view is already created or we shouldn't show traffic widget, don't add it.
        if (!WidgetSettings.getInstance().isWidgetVisible("sDashboardWidgetIdentifierTraffic") ||
                getView() == null ||
                mCurrentWidgets.containsKey("sDashboardWidgetIdentifierTraffic")) {
            return;
        }

        DashboardTrafficEventsWidgetView vWidget = new DashboardTrafficEventsWidgetView(getView().getContext());
        // The traffic presenter also receives the DashboardView itself, besides the navigation
        // helpers and controller.
        TrafficWidgetPresenter trafficWidgetPresenter = new TrafficWidgetPresenter(mApplicationContext, mNavigationController, 
                                                                                    mSubAppNavigationHelper, mDashboardController, 
                                                                                    getView(), false);
        registerChildViewPresenter(DASHBOARD_TRAFFIC_WIDGET_KEY, trafficWidgetPresenter);
        addWidgetKeyToList(DASHBOARD_TRAFFIC_WIDGET_KEY);
        trafficWidgetPresenter.setRefreshListener(this);
        trafficWidgetPresenter.onViewCreated(vWidget, savedInstanceState);
        mCurrentWidgets.put("sDashboardWidgetIdentifierTraffic", vWidget);
    }

    /**
     * Updates the content of {@link DashboardParkingWidgetView}.
     */
    private void updateParkingWidget(final Bundle savedInstanceState) {

        // If the view is already created or we shouldn't show parking widget, don't add it.
        if (!WidgetSettings.getInstance().isWidgetVisible("sDashboardWidgetIdentifierParking") ||
                getView() == null ||
                mCurrentWidgets.containsKey("sDashboardWidgetIdentifierParking")) {
            return;
        }

        final DashboardParkingWidgetView vWidget = new DashboardParkingWidgetView(getView().getContext());
        final ParkingWidgetPresenter parkingWidgetPresenter = new ParkingWidgetPresenter(mApplicationContext, mNavigationController, mDashboardController, false);
        registerChildViewPresenter(DASHBOARD_PARKING_WIDGET_KEY, parkingWidgetPresenter);
        addWidgetKeyToList(DASHBOARD_PARKING_WIDGET_KEY);
        parkingWidgetPresenter.setRefreshListener(this);
        parkingWidgetPresenter.onViewCreated(vWidget, savedInstanceState);
        mCurrentWidgets.put("sDashboardWidgetIdentifierParking", vWidget);
    }

    /**
     * Updates the content of {@link DashboardPartnerWidgetView}.
     */
    private void updatePartnerWidget(final Bundle savedInstanceState) {

        // If the view is already created or we shouldn't show partner widget, don't add it.
        if (!WidgetSettings.getInstance().isWidgetVisible("sDashboardWidgetIdentifierPartner") ||
                getView() == null ||
                mCurrentWidgets.containsKey("sDashboardWidgetIdentifierPartner")) {
            return;
        }

        final DashboardPartnerWidgetView vWidget = new DashboardPartnerWidgetView(getView().getContext());
        // Same steps; this presenter takes no boolean argument.
        final PartnerWidgetPresenter partnerWidgetPresenter = new PartnerWidgetPresenter(mApplicationContext, mNavigationController, mDashboardController);
        registerChildViewPresenter(DASHBOARD_PARTNER_WIDGET_KEY, partnerWidgetPresenter);
        addWidgetKeyToList(DASHBOARD_PARTNER_WIDGET_KEY);
        partnerWidgetPresenter.setRefreshListener(this);
        partnerWidgetPresenter.onViewCreated(vWidget, savedInstanceState);
        mCurrentWidgets.put("sDashboardWidgetIdentifierPartner", vWidget);
    }

    /**
     * Updates the content of {@link DashboardSitesWidgetView}.
     */
    private void updateSitesWidget(final Bundle savedInstanceState) {
        // If the view is already created or we shouldn't show sites widget, don't add it.
        if (!WidgetSettings.getInstance().isWidgetVisible("sDashboardWidgetIdentifierSites") ||
                getView() == null ||
                mCurrentWidgets.containsKey("sDashboardWidgetIdentifierSites")) {
            return;
        }

        final DashboardSitesWidgetView vWidget = new DashboardSitesWidgetView(getView().getContext());
        // Same build steps as the fuel card.
        final SitesWidgetPresenter sitesWidgetPresenter = new SitesWidgetPresenter(mApplicationContext, mNavigationController, mDashboardController, false);
        registerChildViewPresenter(DASHBOARD_SITES_WIDGET_KEY, sitesWidgetPresenter);
        addWidgetKeyToList(DASHBOARD_SITES_WIDGET_KEY);
        sitesWidgetPresenter.setRefreshListener(this);
        sitesWidgetPresenter.onViewCreated(vWidget, savedInstanceState);
        mCurrentWidgets.put("sDashboardWidgetIdentifierSites", vWidget);
    }

    /**
     * Updates the content of {@link DashboardTrafficAlertWidgetView}.
     */
    private void updateTrafficAlertWidget(final Bundle savedInstanceState) {

        // If the view is already created or we shouldn't show traffic alert widget, don't add it.
        if (!WidgetSettings.getInstance().isWidgetVisible("sDashboardWidgetIdentifierTrafficAlert") ||
                getView() == null ||
                mCurrentWidgets.containsKey("sDashboardWidgetIdentifierTrafficAlert")) {
            // Reached only from updateTrafficAlertVisibility, for a logged-in user while no
            // traffic-alert card is cached.
            return;
        }

        // Kept in a field as well as in the map, so updateTrafficAlertVisibility can put the same
        // card back after it was removed.
        vDashboardTrafficAlertWidget = new DashboardTrafficAlertWidgetView(getView().getContext());

        final TrafficAlertWidgetPresenter trafficAlertWidgetPresenter = new TrafficAlertWidgetPresenter(mApplicationContext, mNavigationController, mSubAppNavigationHelper, mPreferences);
        registerChildViewPresenter(DASHBOARD_TRAFFIC_ALERT_WIDGET_KEY, trafficAlertWidgetPresenter);
        addWidgetKeyToList(DASHBOARD_TRAFFIC_ALERT_WIDGET_KEY);
        trafficAlertWidgetPresenter.setRefreshListener(this);
        // As delegate, the presenter can call displayTrafficAlertWidget to add or remove the card
        // itself.
        trafficAlertWidgetPresenter.setDashboardWidgetDelegate(this);
        trafficAlertWidgetPresenter.onViewCreated(vDashboardTrafficAlertWidget, savedInstanceState);
        mCurrentWidgets.put("sDashboardWidgetIdentifierTrafficAlert", vDashboardTrafficAlertWidget);
    }


    /**
     * Updates the correct visibility of {@link DashboardTrafficAlertWidgetView}
     */
    private void updateTrafficAlertVisibility() {
        // The Traffic Alert widget is only shown to logged in users.
        if (isUserLoggedIn()){
            // Logged in: the card and its presenter are built once, then the card is put in the
            // map whenever the setting shows it. Logged out: both the cached card and the map
            // entry are dropped, so the next login builds a fresh card and presenter.
            if (vDashboardTrafficAlertWidget == null){
                updateTrafficAlertWidget(mInstance);
            }

            if (vDashboardTrafficAlertWidget != null) {
                // The map check avoids replacing an entry that displayTrafficAlertWidget may
                // already have set.
                if (isTrafficAlertWidgetVisible() && !mCurrentWidgets.containsKey("sDashboardWidgetIdentifierTrafficAlert")) {
                    mCurrentWidgets.put("sDashboardWidgetIdentifierTrafficAlert", vDashboardTrafficAlertWidget);
                }
            }
        } else {
            vDashboardTrafficAlertWidget = null;
            mCurrentWidgets.remove("sDashboardWidgetIdentifierTrafficAlert");
        }
    }

    private boolean isTrafficAlertWidgetVisible() {
        // Reads the user's widget setting only; login is checked separately.
        return WidgetSettings.getInstance().isWidgetVisible("sDashboardWidgetIdentifierTrafficAlert");
    }

    /**
     * Updates the content of {@link DashboardWidgetPromotionView}.
     */
    private void updatePromotionWidget(final Bundle savedInstanceState) {

        // Without a view, don't add it.
        if (getView() == null) {
            return;
        }

        // If the presenter is already created, don't add it.
        if (mWidgetKeysList.contains(DASHBOARD_PROMOTION_WIDGET_KEY)) {
            // Guarded by mWidgetKeysList instead of the map. The promotion card enters
            // mCurrentWidgets only when the presenter calls displayPromotionWidget, so a map check
            // would build a new presenter on every pass until then.
            return;
        }

        final DashboardWidgetPromotionView vWidget = new DashboardWidgetPromotionView(getView().getContext());

        final PromotionWidgetPresenter promotionWidgetPresenter = new PromotionWidgetPresenter(mApplicationContext, mPromotionAnalyticsHelper);
        registerChildViewPresenter(DASHBOARD_PROMOTION_WIDGET_KEY, promotionWidgetPresenter);
        addWidgetKeyToList(DASHBOARD_PROMOTION_WIDGET_KEY);
        promotionWidgetPresenter.setRefreshListener(this);
        // The presenter decides when the card shows, through displayPromotionWidget.
        promotionWidgetPresenter.setDashboardWidgetDelegate(this);
        promotionWidgetPresenter.onViewCreated(vWidget, savedInstanceState);
    }

    /**
     * Updates the content of {@link DashboardSimpleMessageWidgetView}.
     */
    private void updateMaintenanceWidget(final Bundle savedInstanceState) {

        // Without a view, don't add it.
        if (getView() == null) {
            return;
        }

        // If the presenter is already created, don't add it.
        if (mWidgetKeysList.contains(DASHBOARD_MAINTENANCE_WIDGET_KEY)) {
            // Same guard as the promotion card; this card appears only through
            // displayMaintenanceWidget.
            return;
        }

        final DashboardSimpleMessageWidgetView vWidget = new DashboardSimpleMessageWidgetView(getView().getContext());

        final MaintenanceWidgetPresenter maintenanceWidgetPresenter = new MaintenanceWidgetPresenter();
        registerChildViewPresenter(DASHBOARD_MAINTENANCE_WIDGET_KEY, maintenanceWidgetPresenter);
        addWidgetKeyToList(DASHBOARD_MAINTENANCE_WIDGET_KEY);
        maintenanceWidgetPresenter.setRefreshListener(this);
        // The delegate link is what lets the presenter show or hide this card.
        maintenanceWidgetPresenter.setDashboardWidgetDelegate(this);
        maintenanceWidgetPresenter.onViewCreated(vWidget, savedInstanceState);
    }

    /**
     * Updates the content of {@link DashboardVAOWidgetView}.
     */
    private void updateVAOWidget() {

        // If we shouldn't show VAO widget, don't add it and remove it in case it was previously added
        if (!WidgetSettings.getInstance().isWidgetVisible("sDashboardWidgetIdentifierVAO")) {
            // If the VAO widget is off in settings, any earlier card is removed and nothing is
            // built.
            mCurrentWidgets.remove("sDashboardWidgetIdentifierVAO");
            return;
        }

        // If the view is already created or there is no view, don't add it.
        if (mCurrentWidgets.containsKey("sDashboardWidgetIdentifierVAO") ||
                getView() == null) {
            // An existing card is kept, so the permission state is checked only when the card is
            // first built. A later permission change takes effect after the card has been removed.
            return;
        }

        // Both location permissions denied: the card shows a missing-location message instead of
        // content.
        if ((ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            vDashboardWebviewWidget = new DashboardVAOWidgetView(getView().getContext());
            vDashboardWebviewWidget.showErrorView(new DashboardSimpleMessageWidgetView(
                    getView().getContext(),
                    null,
                    mApplicationContext.getString(R.string.dashboard__base_location_missing_error_message),
                    null
            ));
        } else if (!LocationModule.areLocationServicesEnabled(mApplicationContext)) {
            // A permission is present but location services are off: the card shows a
            // disabled-location message.
            vDashboardWebviewWidget = new DashboardVAOWidgetView(getView().getContext());
            vDashboardWebviewWidget.showErrorView(new DashboardSimpleMessageWidgetView(
                    getView().getContext(),
                    null,
                    mApplicationContext.getString(R.string.dashboard__base_location_disabled_error_message),
                    null
            ));
        } else {
            // Otherwise a working card is built whose tap opens the stop list route.
            vDashboardWebviewWidget = new DashboardVAOWidgetView(getView().getContext());
            vDashboardWebviewWidget.setOpenSubAppClickedListener(new DashboardWidgetPOIBaseView.OpenSubAppClickedListener() {
                @Override
                public void onSubAppClicked() {
                    // The route opens only once the card knows a current station. It is started
                    // from the application context, hence FLAG_ACTIVITY_NEW_TASK.
                    if (vDashboardWebviewWidget.getCurrentStationName() != null) {
                        final Uri vaoRoute = Uri.parse("appoeamtc://app/routenplaner/poi/haltestellen").buildUpon().build();
                        Intent vaoSubAppIntent = new Intent(Intent.ACTION_VIEW, vaoRoute);
                        vaoSubAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mApplicationContext.startActivity(vaoSubAppIntent);
                    }
                }
            });
        }
        // Each of the three branches assigns the card to vDashboardWebviewWidget, which
        // refreshData uses to fetch VAO data.
        mCurrentWidgets.put("sDashboardWidgetIdentifierVAO", vDashboardWebviewWidget);
    }

    /**
     * The club card shows only for an active member with the club card preference on. In every
     * other case, including no current user, the cached card is dropped and the map entry removed.
     * When it should show and is not yet in the map, the cached card is reused or built.
     */
    private void updateClubcardWidget() {

        User currentUser = UserEngine.getInstance().getCurrentUser();

        // If we shouldn't show clubcard widget, don't add it and remove it in case it was previously added, but the user is no longer a member
        if (currentUser == null || !(currentUser.getMembershipState() == User.UserMembershipState.ACTIVE_MEMBER)
                || !mPreferences.getDashboardShowClubcard()) {
            vClubcardWidget = null;
            mCurrentWidgets.remove("sDashboardWidgetIdentifierClubCard");
        } else {

            if (!mCurrentWidgets.containsKey("sDashboardWidgetIdentifierClubCard")) {

                // Check view is already created
                if (vClubcardWidget == null) {
                    initClubcardWidget();
                }
                // initClubcardWidget can leave the field null, when the widget is hidden in
                // settings or there is no view, so the card is put only when one exists.
                if (vClubcardWidget != null) {
                    mCurrentWidgets.put("sDashboardWidgetIdentifierClubCard", vClubcardWidget);
                }
            }
        }
    }

    /**
     * Builds the club card view and presenter and caches the card in the field; putting it in the
     * map is left to updateClubcardWidget.
     */
    private void initClubcardWidget() {

        // If we shouldn't show clubcard widget, don't create it.
        if (!WidgetSettings.getInstance().isWidgetVisible("sDashboardWidgetIdentifierClubCard")) {
            return;
        }

        // Without a view, don't create it.
        if (getView() == null) {
            return;
        }

        // The local variable shadows the field. The field is assigned only at the end, after the
        // presenter is set up.
        final DashboardClubCardWidgetView vClubcardWidget = new DashboardClubCardWidgetView(getView().getContext());
        // Tapping the card opens the club card route through the card's own context.
        vClubcardWidget.getClubCardView().setOnClickListener(v -> {

            final Uri clubCardAppRoute = Uri.parse("appoeamtc://app/club_card");
            Intent clubcardSubAppIntent = new Intent(Intent.ACTION_VIEW);
            clubcardSubAppIntent.setData(clubCardAppRoute);
            v.getContext().startActivity(clubcardSubAppIntent);
        });

        // This presenter gets no refresh listener, so it never joins the loading queue. It also
        // receives no saved state.
        final DashboardWidgetClubCardPresenter ClubCardPresenter = new DashboardWidgetClubCardPresenter(mApplicationContext, mNavigationController, false);
        registerChildViewPresenter(DASHBOARD_CLUBCARD_WIDGET_KEY, ClubCardPresenter);
        // Listing the key means refreshData also asks the club card presenter to fetch.
        addWidgetKeyToList(DASHBOARD_CLUBCARD_WIDGET_KEY);
        ClubCardPresenter.onViewCreated(vClubcardWidget, null);

        this.vClubcardWidget = vClubcardWidget;

    }

    /**
     * Updates the content of {@link DashboardEPowerWidgetView}.
     */
    private void updateEPowerWidget() {

        // If we shouldn't show ePower widget, don't add it and remove it in case it was previously added
        if (!WidgetSettings.getInstance().isWidgetVisible("sDashboardWidgetIdentifierEPower")) {
            // If ePower is off in settings, any earlier card is removed and nothing is built.
            mCurrentWidgets.remove("sDashboardWidgetIdentifierEPower");
            return;
        }

        // If the view is already created or there is no view, don't add it.
        if (mCurrentWidgets.containsKey("sDashboardWidgetIdentifierEPower") ||
                getView() == null) {
            // An existing card and presenter are kept across passes.
            return;
        }

        final DashboardEPowerWidgetView vDashboardWebviewWidget = new DashboardEPowerWidgetView(getView().getContext());
        // The open-sub-app tap on this card is set to do nothing.
        vDashboardWebviewWidget.setOpenSubAppClickedListener(new DashboardWidgetPOIBaseView.OpenSubAppClickedListener() {
            @Override
            public void onSubAppClicked() {
            }
        });

        final DashboardEPowerWidgetPresenter ePowerWidgetPresenter = new DashboardEPowerWidgetPresenter(mApplicationContext, mNavigationController, mDashboardController, false);
        registerChildViewPresenter(DASHBOARD_EPOWER_WIDGET_KEY, ePowerWidgetPresenter);
        addWidgetKeyToList(DASHBOARD_EPOWER_WIDGET_KEY);
        ePowerWidgetPresenter.setRefreshListener(this);
        // No saved state is passed to this presenter.
        ePowerWidgetPresenter.onViewCreated(vDashboardWebviewWidget, null);

        // Wired after onViewCreated. The presenter asks for permissions through
        // requestPermissionsForEPower and reports charging state through
        // setShouldPutEPowerWidgetOnTop, which can move the card up the list.
        ePowerWidgetPresenter.setPermissionRequester(this::requestPermissionsForEPower);
        ePowerWidgetPresenter.setChargingActiveHandler(this::setShouldPutEPowerWidgetOnTop);

        mCurrentWidgets.put("sDashboardWidgetIdentifierEPower", vDashboardWebviewWidget);
    }

    /**
     * Forwards a permission grant to the ePower presenter, if its key is listed and the presenter
     * is found. The loop visits every listed key but acts only on that one.
     */
    public void onPermissionsGranted() {

        List<String> widgetKeysContainer = new ArrayList<>(mWidgetKeysList);
        for (String widgetKey : new HashSet<>(widgetKeysContainer)) {

            // Notify the ePower widget that the permissions were granted.
            if (widgetKey.equals(DASHBOARD_EPOWER_WIDGET_KEY)) {
                WidgetPresenter widgetPresenter = (WidgetPresenter) findChildPresenter(widgetKey);
                if (widgetPresenter != null) {
                    ((DashboardEPowerWidgetPresenter) widgetPresenter).onPermissionsGranted();
                }
            }
        }
    }

    // ************************************* ePower Alert Widget Callbacks  ****************************
    // Callback used from widget presenters
    public void requestPermissionsForEPower(String[] permissions) {
        // Thin bridge used as the ePower presenter's permission requester.
        requestPermissions(permissions);
    }

    public void requestPermissions(String[] permissions) {
        if (getView() != null && getView().getContext() != null && getView().getContext() instanceof Activity) {
            // The request is made only when the view's context is an Activity, otherwise nothing
            // happens. The result arrives at that Activity with request code 1001, which hands it to the shown page
            // (DashboardFragment.onRequestPermissionsResult).
            ActivityCompat.requestPermissions(((Activity) getView().getContext()), permissions, 1001);
        }
    }

    /**
     * Ensures the widget containers exist and tracks the currently selected POI widgets.
     */
    private void updateCurrentWidgets() {
        // Both containers are set at construction; these checks create them again if they are
        // null.
        if (mCurrentWidgets == null) {
            mCurrentWidgets = new HashMap<>();
        }

        if (mWidgetKeysList == null) {
            mWidgetKeysList = new ArrayList<>();
        }

        // Compute the currently selected POI widgets in order to track them.
        List<String> userSortableWidgetsKeys = new ArrayList<>();
        // Computed from the map before this pass changes it, so the analytics describe the cards
        // of the previous pass. On the first pass after onViewCreated the map is empty, and an
        // empty list is tracked.
        List<String> firstSixWidgetsIdentifiers = getOrderWidgetIdentifiers();
        for (String widgetIdentifier : firstSixWidgetsIdentifiers) {
            // Only user-sortable identifiers are kept. For example, [ClubCard, Fuel, Parking]
            // gives [Fuel, Parking] when only those two are sortable.
            if (DashboardSettingsHelper.getUserSortableWidgetIdentifiers().contains(widgetIdentifier)) {
                userSortableWidgetsKeys.add(widgetIdentifier);
            }
        }
        mAnalyticsHelper.trackDashboardUserPropertyForSelectedPOIWidgetTypes(userSortableWidgetsKeys);
    }

    /**
     * Keeps keys unique, so building a widget again does not list its key twice.
     */
    private void addWidgetKeyToList(String widgetKey) {
        if (!mWidgetKeysList.contains(widgetKey)) {
            mWidgetKeysList.add(widgetKey);
        }
    }

    /**
     * When the dashboard is shown again its data is refreshed; hiding it does nothing.
     */
    @SuppressWarnings("unused")
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            refreshData();
        }
    }

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------
    // --------------------------- Loading animation --------------------------
    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

    // Refresh state callbacks
    @Override
    public void onStartRefreshing(WidgetPresenter presenter) {
        // Repeated starts from one presenter count once, so a single completion removes it from
        // the queue.
        if (presenter != null) {
            if (!mPresentersRefreshQueue.contains(presenter)) {

                // Add refreshing presenter to the queue.
                mPresentersRefreshQueue.add(presenter);
            }
        }
        // The animation is started again on every start call while the queue holds presenters.
        if (!mPresentersRefreshQueue.isEmpty() && getView() != null) {

            // Start loading animation if refresh queue not empty.
            getView().startLoadingAnimation();
        }
    }

    /**
     * Example: fuel and traffic start, so the queue holds 2 and the animation runs. Fuel
     * completes, leaving 1, and the animation keeps running. Traffic completes, the queue is
     * empty, the animation stops and the layout is sent again, so cards changed in the meantime
     * appear. A completion with no matching start also sends the layout when the queue is empty.
     */
    @Override
    public void onCompleteRefreshing(WidgetPresenter presenter) {
        if (presenter != null) {

            // Remove notifying presenter from the refresh queue.
            mPresentersRefreshQueue.remove(presenter);
        }

        // Read once so the same view is used for both calls below.
        final DashboardView view = getView();
        if (mPresentersRefreshQueue.isEmpty() && view != null) {

            // if no more presenters refreshing, stop loading animation.
            view.stopLoadingAnimation();

            // Refresh widgets after done.
            List<CardView> listWidgets = getOrderWidgetsList();
            view.setWidgets(listWidgets);
        }
    }

    /**
     * The maintenance presenter shows its card by passing a view and hides it by passing null. The
     * layout is sent right away, ordered by the persisted indices.
     */
    @Override
    public void displayMaintenanceWidget(DashboardSimpleMessageWidgetView dashboardSimpleMessageWidgetView) {

        if (dashboardSimpleMessageWidgetView != null) {
            mCurrentWidgets.put("sDashboardWidgetIdentifierMaintenance", dashboardSimpleMessageWidgetView);
        } else {
            mCurrentWidgets.remove("sDashboardWidgetIdentifierMaintenance");
        }

        List<CardView> listWidgets = getOrderWidgetsList();
        if (getView() != null) {
            getView().setWidgets(listWidgets);
        }
    }

    /**
     * Same contract as displayMaintenanceWidget, for the promotion card.
     */
    @Override
    public void displayPromotionWidget(DashboardWidgetPromotionView dashboardWidgetPromotionView) {

        if (dashboardWidgetPromotionView != null) {
            mCurrentWidgets.put("sDashboardWidgetIdentifierPromotion", dashboardWidgetPromotionView);
        } else {
            mCurrentWidgets.remove("sDashboardWidgetIdentifierPromotion");
        }

        List<CardView> listWidgets = getOrderWidgetsList();
        if (getView() != null) {
            getView().setWidgets(listWidgets);
        }
    }


    // Setter for widget data
    @Override
    public void displayTrafficAlertWidget(DashboardTrafficAlertWidgetView dashboardTrafficAlertWidgetView) {

        // The visibility of the Traffic Alert Widget depends on the authentication state of the user
        if (!isUserLoggedIn()){
            // Logged out: the card is removed whatever view was passed, and the welcome-widget
            // preference is set to true.
            mCurrentWidgets.remove("sDashboardWidgetIdentifierTrafficAlert");
            mPreferences.setDashboardShowWelcomeWidget(true);
        }

        else if (WidgetSettings.getInstance().isWidgetVisible("sDashboardWidgetIdentifierTrafficAlert")) {
            // Logged in: the widget setting alone decides whether the passed card is shown.
            mCurrentWidgets.put("sDashboardWidgetIdentifierTrafficAlert", dashboardTrafficAlertWidgetView);
        } else {
            mCurrentWidgets.remove("sDashboardWidgetIdentifierTrafficAlert");
        }

        // The list is built even without a view, but it is sent only when a view exists.
        List<CardView> listWidgets = getOrderWidgetsList();
        if (getView() != null) {
            getView().setWidgets(listWidgets);
        }
    }

    private boolean isUserLoggedIn() {
        // Login state comes from UserEngine; it gates the traffic-alert card.
        return UserEngine.getInstance().isUserLoggedIn();
    }

    // Handle individual Widgets calls that need to wait for the authentication process to finish.

    @Override
    public void onAuthenticationApplied() {
        // The traffic alert is refreshed right away, and ePower 200 ms later on the main thread.
        // Each refreshes only if an SSO id exists by then.
        refreshWidgetsRequiringAuthentication(DASHBOARD_TRAFFIC_ALERT_WIDGET_KEY);

        // Refresh the ePower widget after a short delay.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() ->
                refreshWidgetsRequiringAuthentication(DASHBOARD_EPOWER_WIDGET_KEY), 200);
    }

    /**
     * Only a change of state sends the layout again; repeated reports of the same state do
     * nothing. For example, a report of true while the flag is false sets it and moves the ePower
     * card as getOrderWidgetsList describes.
     */
    private void setShouldPutEPowerWidgetOnTop(boolean shouldPutEPowerWidgetOnTop) {
        if (this.shouldPutEPowerWidgetOnTop != shouldPutEPowerWidgetOnTop) {
            this.shouldPutEPowerWidgetOnTop = shouldPutEPowerWidgetOnTop;
            if (getView() != null) {
                getView().setWidgets(getOrderWidgetsList());
            }
        }
    }
}

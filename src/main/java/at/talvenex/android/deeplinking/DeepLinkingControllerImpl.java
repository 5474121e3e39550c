/*
 * Routes an incoming deep-link Uri to the screen it names. The constructor fills a map from path
 * prefix to handler, each handler an anonymous DeepLinkingDelegate. handleIntentUriPath picks the
 * first prefix that the Uri path starts with and lets that handler check the Uri in detail. The
 * handler then tells the NavigationController which content fragment to show. Several handlers
 * first read shared singletons such as AssistanceEngine, UserEngine, ServicesEngine and
 * AlarmEngineImpl to choose the screen or to reject the link. The boolean result reports whether a
 * screen was shown or an action was taken.
 */
package at.talvenex.android.deeplinking;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.android.menu.NavigationController;
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseassistance.backend.schutzbrief.engines.ServicesEngine;
import at.talvenex.baseassistance.contactoeamtc.ContactTalvenexFragment;
import at.talvenex.baseassistance.costrefund.CostRefundFragment;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserEngine;
import at.talvenex.livestatusfeature.LiveStatusBaseFragment;
import at.talvenex.poi.POIFragmentDelegate;
import at.talvenex.poi.POIFragmentLaunchConfiguration;
import at.talvenex.poi.details.POIBaseDetailController;
import at.talvenex.poi.details.POIDetailFragment;
import at.talvenex.poi.dialog.FeatureNeedsLoginDialogFragment;
import at.talvenex.poi.subappnavigationhelper.SubAppNavigationHelperDelegate;
import at.talvenex.schutzbrief.servicedescription.ServiceDescriptionFragment;
import at.talvenex.schutzbrief.servicesoverview.ServicesOverviewFragment;
import at.talvenex.settings.account.SettingsAccountNavigationControllerDelegate;
import at.talvenex.settings.root.SettingsRootFragment;
import at.talvenex.subappassistance.root.AssistanceRootFragment;
import at.talvenex.subappconnectedcar.myvehicles.MyVehiclesFragment;
import at.talvenex.subappconnectedcar.utils.SmartConnectInAppLinks;
import at.talvenex.subappfuel.FuelPOIController;
import at.talvenex.subappfuel.FuelPOIDetailsController;
import at.talvenex.subappmyoeamtc.MyTalvenexFragment;
import at.talvenex.subappsites.SitesPOIController;
import at.talvenex.subapptraffic.TrafficPOIController;
import at.talvenex.subapptraffic.detail.TrafficEventsPOIDetailsController;
import at.talvenex.subapptraffic.trafficalert.TrafficAlertHelper;
import at.talvenex.subappvao.VAOSubApp;
import at.talvenex.subappvao.VaoInAppLinks;
import at.talvenex.subappvao.analytics.VaoAnalyticsHelper;
import at.talvenex.subappvao.analytics.VaoAnalyticsHelperImpl;
import at.talvenex.subappwordbook.WordbookCategoryFragment;
import at.talvenex.trafficinformationservices.R;
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl;
import at.talvenex.trafficinformationservices.alarm.deeplinking.AlarmInAppLinks;
import at.talvenex.trafficinformationservices.alarm.detail.TrafficAlertDetailController;

import com.zalroto.common.log.Log;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DeepLinkingControllerImpl implements DeepLinkingController {

    /**
     * Receives every setContentFragment and showDialogFragment call the handlers make; it is set
     * once in the constructor, before any handler exists.
     */
    private NavigationController mNavigationController;
    /**
     * Used only by the /vibs handler, to open the traffic sub app for a logged-in user.
     */
    private SubAppNavigationHelperDelegate mSubAppNavigationHelper;
    // Descending order: a longer path ("/fuel/detail") is tried before a path it starts with ("/fuel").
    private Map<String, DeepLinkingDelegate> mDelegates = new TreeMap<>(Collections.reverseOrder());

    public DeepLinkingControllerImpl(NavigationController pNavigationController,
                                     SubAppNavigationHelperDelegate pSubAppNavigationHelper) {
        this.mNavigationController = pNavigationController;
        this.mSubAppNavigationHelper = pSubAppNavigationHelper;
        // Runs last, so both fields are set and the map is complete before any Uri can be handled;
        // the handlers read mNavigationController only when they run, not at registration.
        registerDelegates();
    }

    @Override
    public boolean handleIntentUriPath(Uri pUriFromIntent) {
        // A null Uri matches nothing and reports false without any handler being asked.
        if (pUriFromIntent == null) {
            return false;
        }

        // Keys come in descending order, so for the path /fuel/detail the key "/fuel/detail" is
        // tried before "/fuel". The first matching prefix decides, and its handler's answer is
        // returned even when it is false; shorter prefixes are not tried afterwards. So a
        // /fuel/detail link without fuel_station_identifier yields false rather than opening the
        // fuel root screen.
        for (String path : mDelegates.keySet()) {
            // This is a plain string prefix test, so "/fuelx" also matches "/fuel"; the chosen
            // handler's own InAppLinks check must then reject it.
            if (pUriFromIntent.getPath().startsWith(path)) {
                DeepLinkingDelegate delegate = mDelegates.get(path);
                // register never stores a null delegate, so this only guards the lookup.
                if (delegate != null) {
                    return delegate.showContentFragment(pUriFromIntent);
                }
            }
        }

        return false;
    }

    /**
     * Registration order does not affect lookup, because the TreeMap sorts by path. It matters
     * only when two delegates share a path, where the later registration replaces the earlier one.
     */
    private void registerDelegates() {
        register(new DeepLinkingDelegate() {
            @Override
            public String getPath() {
                return "/settings_root";
            }

            @Override
            public boolean showContentFragment(Uri pUri) {
                // The prefix only chose this handler; the InAppLinks check decides whether the Uri
                // really is the settings root link, and anything else reports false.
                if (InAppLinks.isSettingsRootUri(pUri)) {
                    mNavigationController.setContentFragment(SettingsRootFragment.sSubAppIdentifierSettingsRoot, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight, false, true, new SettingsRootFragment.SettingsRootNavigationControllerDelegate());
                    return true;
                }

                return false;
            }
        });

        register(new DeepLinkingDelegate() {
            @Override
            public String getPath() {
                return "/settings_account";
            }

            @Override
            public boolean showContentFragment(Uri pUri) {
                if (InAppLinks.isSettingsAccountUri(pUri)) {
                    mNavigationController.setContentFragment(SettingsRootFragment.sSubAppIdentifierSettingsAccount, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight, true, true, new SettingsAccountNavigationControllerDelegate());
                    return true;
                }

                return false;
            }
        });

        register(new DeepLinkingDelegate() {
            @Override
            public String getPath() {
                return "/wordbook";
            }

            @Override
            public boolean showContentFragment(Uri pUri) {
                if (InAppLinks.isWordbookUri(pUri)) {
                    mNavigationController.setContentFragment("sWordbookCategoryFragment", SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight, true, true, new WordbookCategoryFragment.WordbookCategoryNavigationControllerDelegate());
                    return true;
                }

                return false;
            }
        });

        register(new DeepLinkingDelegate() {
            @Override
            public String getPath() {
                return "/myoeamtc";
            }

            @Override
            public boolean showContentFragment(Uri pUri) {
                if (InAppLinks.isMyTalvenexUri(pUri)) {
                    mNavigationController.setContentFragment("sMyTalvenexFragmentTag", SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight, false, true, new MyTalvenexFragment.MyTalvenexFragmentNavigationControllerDelegate());
                    return true;
                }

                return false;
            }
        });

        register(new DeepLinkingDelegate() {
            @Override
            public String getPath() {
                return "/schutzbrief/contact";
            }

            @Override
            public boolean showContentFragment(Uri pUri) {
                if (InAppLinks.isSchutzbriefContactTalvenexUri(pUri)) {

                    // The starting state is CALL_ONLY. An existing status token raises it to
                    // ACTIVE_INCIDENT; otherwise a logged-in user whose membership state is not
                    // NO_MEMBER gets NO_INCIDENT. Example: no token and no current user leaves
                    // CALL_ONLY.
                    int incidentState = ContactTalvenexFragment.CALL_ONLY;

                    if (AssistanceEngine.getInstance().getStatusToken() != null) {
                        incidentState = ContactTalvenexFragment.ACTIVE_INCIDENT;
                    } else {
                        if (UserEngine.getInstance().getCurrentUser() != null &&
                                UserEngine.getInstance().getCurrentUser().getMembershipState() != User.UserMembershipState.NO_MEMBER) {
                            incidentState = ContactTalvenexFragment.NO_INCIDENT;
                        }
                    }

                    try {
                        // A valid numeric incident_state query value overrides the derived state.
                        // If the value is missing or not a number, Integer.valueOf throws; the
                        // exception is logged and the derived state stays. Example:
                        // ?incident_state=abc keeps the state chosen above, while a number that
                        // isValidIncidentState rejects is also ignored.
                        int statePathParameter = Integer.valueOf(pUri.getQueryParameter("incident_state"));
                        if (ContactTalvenexFragment.isValidIncidentState(statePathParameter)) {
                            incidentState = statePathParameter;
                        }
                    }
                    catch (Exception e) {
                        Log.w(this, e);
                    }

                    String requestedService = pUri.getQueryParameter("requested_service");
                    // Any requested_service value the check rejects is replaced by
                    // "RoadsideAssistance", so the fragment delegate always gets a value that
                    // passed the check or that default.
                    if (!ContactTalvenexFragment.isValidNumberState(requestedService)) {
                        requestedService = "RoadsideAssistance";
                    }

                    // Uses the slide-up animation, unlike most handlers here, which slide in from
                    // the right.
                    mNavigationController.setContentFragment("sAssistanceCallCallbackFragment", SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideUp, true, true, new ContactTalvenexFragment.ContactTalvenexFragmentNavigationControllerDelegate(incidentState, requestedService));
                    return true;
                }

                return false;
            }
        });

        register(new DeepLinkingDelegate() {
            @Override
            public String getPath() {
                return "/schutzbrief/service_description";
            }

            @Override
            public boolean showContentFragment(Uri pUri) {
                if (InAppLinks.isSchutzbriefServiceDescriptionUri(pUri)) {

                    // For /schutzbrief/service_description/c1/d7 the segments are schutzbrief,
                    // service_description, c1 and d7, so index 2 holds the category and index 3
                    // holds the description.
                    List<String> pathSegments = pUri.getPathSegments();

                    // With fewer than three segments there is no category, and the handler falls
                    // through to false.
                    if (pathSegments.size() >= 3) {
                        String serviceCategoryId = pathSegments.get(2);

                        // An id that ServicesEngine does not know rejects the link before either
                        // screen is chosen.
                        if (ServicesEngine.getInstance().getServiceCategory(serviceCategoryId) == null) {
                            return false;
                        }

                        // Exactly three segments open the category overview; a fourth segment
                        // selects a single service description instead.
                        if (pathSegments.size() < 4) {
                            mNavigationController.setContentFragment("sServicesOverviewFragmentTag", SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight, true, true, new ServicesOverviewFragment.ServicesOverviewNavigationControllerDelegate(serviceCategoryId));
                            return true;
                        } else {
                            String serviceDescriptionId = pathSegments.get(3);

                            // An unknown description id falls through to false rather than opening
                            // the category overview.
                            if (ServicesEngine.getInstance().getServiceDescription(serviceDescriptionId) != null) {
                                mNavigationController.setContentFragment("sServiceDescriptionFragmentTag", SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight, true, true, new ServiceDescriptionFragment.ServiceDescriptionNavigationControllerDelegate(serviceDescriptionId));
                                return true;
                            }
                        }
                    }
                }

                return false;
            }
        });

        register(new DeepLinkingDelegate() {
            @Override
            public String getPath() {
                return "/schutzbrief/costs_refund";
            }

            @Override
            public boolean showContentFragment(Uri pUri) {
                if (InAppLinks.isSchutzbriefCostRefundUri(pUri)) {
                    // Unlike the other settings and Schutzbrief handlers, this passes false as the
                    // fourth argument.
                    mNavigationController.setContentFragment("sCostRefundFragmentTag", SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight, true, false, new CostRefundFragment.CostRefundNavigationControllerDelegate());
                    return true;
                }

                return false;
            }
        });

        // Same path as the earlier /wordbook handler. TreeMap.put replaces the value for an equal
        // key, so only this later instance is kept and reached.
        register(new DeepLinkingDelegate() {
            @Override
            public String getPath() {
                return "/wordbook";
            }

            @Override
            public boolean showContentFragment(Uri pUri) {
                if (InAppLinks.isWordbookUri(pUri)) {
                    mNavigationController.setContentFragment("sWordbookCategoryFragment", SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight, true, true, new WordbookCategoryFragment.WordbookCategoryNavigationControllerDelegate());
                    return true;
                }

                return false;
            }
        });

        register(new DeepLinkingDelegate() {
            @Override
            public String getPath() {
                return "/nothilfe";
            }

            @Override
            public boolean showContentFragment(Uri pUri) {

                // The checks run in order: contact, live status, info and tools, then root. The
                // first one that matches wins, and a Uri matching none of them reports false.
                if (InAppLinks.isNothilfeContactTalvenexUri(pUri)) {

                    // Same incident-state derivation as the Schutzbrief contact handler. Here the
                    // override is read from context_type and the service from callback, with the
                    // same exception handling and the same "RoadsideAssistance" fallback.
                    int incidentState = ContactTalvenexFragment.CALL_ONLY;

                    if (AssistanceEngine.getInstance().getStatusToken() != null) {
                        incidentState = ContactTalvenexFragment.ACTIVE_INCIDENT;
                    } else {
                        if (UserEngine.getInstance().getCurrentUser() != null &&
                                UserEngine.getInstance().getCurrentUser().getMembershipState() != User.UserMembershipState.NO_MEMBER) {
                            incidentState = ContactTalvenexFragment.NO_INCIDENT;
                        }
                    }

                    try {
                        int statePathParameter = Integer.valueOf(pUri.getQueryParameter("context_type"));
                        if (ContactTalvenexFragment.isValidIncidentState(statePathParameter)) {
                            incidentState = statePathParameter;
                        }
                    }
                    catch (Exception e) {
                        Log.w(this, e);
                    }

                    String callbackService = pUri.getQueryParameter("callback");
                    if (!ContactTalvenexFragment.isValidNumberState(callbackService)) {
                        callbackService = "RoadsideAssistance";
                    }

                    mNavigationController.setContentFragment("sAssistanceCallCallbackFragment", SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideUp, true, true, new ContactTalvenexFragment.ContactTalvenexFragmentNavigationControllerDelegate(incidentState, callbackService));
                    return true;
                }

                if (InAppLinks.isNothilfeLiveStatusUri(pUri)) {
                    // Unlike the root link below, this opens the live status with the slide-in
                    // animation whether or not a status token exists.
                    mNavigationController.setContentFragment("sAssistanceLiveStatusBaseFragment", SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight, false, true, new LiveStatusBaseFragment.LiveStatusBaseFragmentNavigationControllerDelegate());
                    return true;
                }

                if (InAppLinks.isNothilfeInfoAndToolsUri(pUri)) {
                    // Passes a ContentFragmentInfoImpl instead of separate arguments; the
                    // assistance root delegate gets false here, while the plain root link below
                    // passes true.
                    mNavigationController.setContentFragment(new ContentFragmentInfoImpl("sSubAppIdentifierAssistanceRootFragment", new AssistanceRootFragment.AssistanceRootNavigationControllerDelegate(false), true, null));
                    return true;
                } else if (InAppLinks.isNothilfeRootUri(pUri)) {
                    // The bare root shows the live status, with no animation set, while
                    // AssistanceEngine holds a status token; without a token it opens the
                    // assistance root screen.
                    if (AssistanceEngine.getInstance().getStatusToken() != null) {
                        mNavigationController.setContentFragment("sAssistanceLiveStatusBaseFragment", null, false, true, new LiveStatusBaseFragment.LiveStatusBaseFragmentNavigationControllerDelegate());
                    }
                    else {
                        mNavigationController.setContentFragment("sSubAppIdentifierAssistanceRootFragment", SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight, false, true, new AssistanceRootFragment.AssistanceRootNavigationControllerDelegate(true));
                    }
                    return true;
                }

                return false;
            }
        });

        register(new DeepLinkingDelegate() {
            @Override
            public String getPath() {
                return "/livestatus";
            }

            @Override
            public boolean showContentFragment(Uri pUri) {
                if (InAppLinks.isWebLiveStatusUri(pUri)) {

                    // Drops the first 12 characters, the length of "/livestatus/". For the path
                    // /livestatus/abc the token is "abc".
                    String statusToken = pUri.getPath().substring(12);
                    // The token from the link is given to AssistanceEngine before the live status
                    // fragment is requested.
                    AssistanceEngine.getInstance().setStatusToken(statusToken);

                    mNavigationController.setContentFragment("sAssistanceLiveStatusBaseFragment", SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight, false, true, new LiveStatusBaseFragment.LiveStatusBaseFragmentNavigationControllerDelegate());
                    return true;
                }

                return false;
            }
        });

        register(new DeepLinkingDelegate() {
            @Override
            public String getPath() {
                return "/sites";
            }

            @Override
            public boolean showContentFragment(Uri pUri) {
                if (InAppLinks.isStandorteRootUri(pUri)) {
                    // Passes no animation set, like the fuel, POI detail and connected-car
                    // handlers.
                    mNavigationController.setContentFragment("sPOIFragmentTagSites", null, false, true, new SitesPOIController.SitesNavigationControllerDelegate());
                    return true;
                }

                return false;
            }
        });

        register(new DeepLinkingDelegate() {
            @Override
            public String getPath() {
                return "/fuel";
            }

            @Override
            public boolean showContentFragment(Uri pUri) {
                if (InAppLinks.isTankenRootUri(pUri)) {
                    // Only root fuel links reach this check; /fuel/detail links are taken by the
                    // longer key first.
                    mNavigationController.setContentFragment("sPOIFragmentTagFuel", null, false, true, new FuelPOIController.FuelNavigationControllerDelegate());
                    return true;
                }

                return false;
            }
        });

        register(new DeepLinkingDelegate() {
            @Override
            public String getPath() {
                // This key sorts before "/fuel" in the descending map, so fuel detail links reach
                // this handler and never the fuel root handler.
                return "/fuel/detail";
            }

            @Override
            public boolean showContentFragment(Uri pUri) {
                if (InAppLinks.isTankenDetailRootUri(pUri)) {
                    final String fuel_station_identifier = pUri.getQueryParameter("fuel_station_identifier");
                    // Without a station id there is nothing to show, so the link is rejected with
                    // false.
                    if (fuel_station_identifier == null) {
                        return false;
                    }
                    // The detail fragment is built lazily in createNewFragment from the captured
                    // final id. onPrepareFragment has nothing to set up, since all data goes into
                    // newInstance.
                    NavigationControllerDelegate navigationControllerDelegate = new NavigationControllerDelegate() {
                        @Override
                        public Fragment createNewFragment(String pTag) {
                            return POIDetailFragment.newInstance(fuel_station_identifier, FuelPOIDetailsController.class.getName(), POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_ENGINE);
                        }

                        @Override
                        public void onPrepareFragment(String pTag, Fragment pFragment) {
                            // Intentionally left empty.
                        }
                    };

                    // The shared POI detail tag is used with no animation set.
                    mNavigationController.setContentFragment(POIDetailFragment.sPOIDetailFragmentTag, null, false, true, navigationControllerDelegate);
                    return true;
                }

                return false;
            }
        });

        register(new DeepLinkingDelegate() {
            @Override
            public String getPath() {
                return "/traffic/detail";
            }

            @Override
            public boolean showContentFragment(Uri pUri) {
                if (InAppLinks.isTrafficDetailRootUri(pUri)) {
                    // Mirrors the fuel detail handler, but with traffic_event_identifier and the
                    // traffic event details controller; a missing id is likewise rejected.
                    final String traffic_event_identifier = pUri.getQueryParameter("traffic_event_identifier");
                    if (traffic_event_identifier == null) {
                        return false;
                    }
                    NavigationControllerDelegate navigationControllerDelegate = new NavigationControllerDelegate() {
                        @Override
                        public Fragment createNewFragment(String pTag) {
                            return POIDetailFragment.newInstance(traffic_event_identifier, TrafficEventsPOIDetailsController.class.getName(), POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_ENGINE);
                        }

                        @Override
                        public void onPrepareFragment(String pTag, Fragment pFragment) {
                            // Intentionally left empty.
                        }
                    };

                    mNavigationController.setContentFragment(POIDetailFragment.sPOIDetailFragmentTag, null, false, true, navigationControllerDelegate);
                    return true;
                }

                return false;
            }
        });

        register(new DeepLinkingDelegate() {
            @Override
            public String getPath() {
                return "/clubcard";
            }

            @Override
            public boolean showContentFragment(Uri pUri) {
                if (InAppLinks.isClubCardRootUri(pUri)) {
                    // Club card links open account settings with the same delegate type as
                    // /settings_account, but under the tag "SETTINGS_ACCOUNT_FRAGMENT_TAG".
                    mNavigationController.setContentFragment("SETTINGS_ACCOUNT_FRAGMENT_TAG", SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight, true, true, new SettingsAccountNavigationControllerDelegate());
                    return true;
                }

                return false;
            }
        });

        register(new DeepLinkingDelegate() {
            @Override
            public String getPath() {
                return "/vibs";
            }

            @Override
            public boolean showContentFragment(Uri pUri) {

                // This handler reads getPath itself rather than through an InAppLinks check, so a
                // null Uri or path reports false here.
                if (pUri != null && pUri.getPath() != null) {
                    if (AlarmInAppLinks.isVIBSTrafficAlertPath(pUri.getPath())) {

                        // The identifier is kept only when AlarmEngineImpl has a monitored route
                        // for it; otherwise loadCachedRoute becomes null.
                        String loadCachedRoute = AlarmInAppLinks.getTrafficAlertIdentifier(pUri);
                        String monitoringConfigIdentifier = AlarmInAppLinks.getMonitoringConfigIdentifier(pUri.getPath());

                        loadCachedRoute = AlarmEngineImpl.INSTANCE.getMonitoredRoute(loadCachedRoute) != null ? loadCachedRoute : null;

                        // Inside this branch the path is already known to be a traffic alert path,
                        // so the test reduces to "not the VIBS root and a monitored route exists".
                        // Example: an alert link whose route is monitored goes straight to that
                        // route. The root link, or an alert for an unknown route, takes the else
                        // branch.
                        if (!AlarmInAppLinks.isVIBSRootPath(pUri) && (!AlarmInAppLinks.isVIBSTrafficAlertPath(pUri.getPath()) || loadCachedRoute != null)) {
                            if (loadCachedRoute != null) {
                                TrafficAlertHelper.navigateToMonitoredRoute(mNavigationController, loadCachedRoute, true, monitoringConfigIdentifier);
                            }
                        } else {
                            // With a current user the traffic sub app opens in secondary list
                            // mode. Without one, the login-required dialog is shown with the
                            // traffic alert secondary list title.
                            if (UserEngine.getInstance().getCurrentUser() != null) {
                                if (UserEngine.getInstance().getCurrentUser() != null) {
                                    POIFragmentLaunchConfiguration launchConfiguration = new POIFragmentLaunchConfiguration();
                                    launchConfiguration.setContentMode(POIFragmentDelegate.ContentMode.SECONDARYLIST);
                                    mSubAppNavigationHelper.showSubApp("sSubAppIdentifierTraffic", launchConfiguration);
                                }
                            } else {
                                FeatureNeedsLoginDialogFragment loginDialogFragment = FeatureNeedsLoginDialogFragment.newInstance(R.string.traffic_alert__secondary_list_title, 0);
                                mNavigationController.showDialogFragment(loginDialogFragment, "dashboard__traffic_alert_needs_login_dialogfragment_tag");
                            }
                        }

                        // Every traffic alert path reports true, including when only the login
                        // dialog was shown.
                        return true;
                    } else if (AlarmInAppLinks.isRouteDetailPath(pUri.getPath())) {
                        // A route detail link succeeds only for a route that AlarmEngineImpl
                        // monitors; otherwise the handler falls through to false.
                        String finalRouteIdentifier = AlarmInAppLinks.getRouteIdentifier(pUri.getPath());
                        if (AlarmEngineImpl.INSTANCE.getMonitoredRoute(finalRouteIdentifier) != null) {
                            // The tag joins the POI detail tag, a fixed "trafficalert" marker and
                            // the route id, so each route gets its own tag.
                            String routeContentTag = POIDetailFragment.sPOIDetailFragmentTag + "trafficalert" + finalRouteIdentifier;
                            NavigationControllerDelegate navigationControllerDelegate = new NavigationControllerDelegate() {
                                @Override
                                public Fragment createNewFragment(String pTag) {
                                    return POIDetailFragment.newInstance(finalRouteIdentifier, TrafficAlertDetailController.class.getName(), POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_ENGINE, null, null);
                                }

                                @Override
                                public void onPrepareFragment(String pTag, Fragment pFragment) {
                                    // Intentionally left empty.
                                }
                            };

                            // The traffic sub app is requested first and the route detail second,
                            // in that order.
                            mNavigationController.setContentFragment("sSubAppIdentifierTraffic", null, false, true, new TrafficPOIController.TrafficNavigationControllerDelegate());
                            mNavigationController.setContentFragment(new ContentFragmentInfoImpl(routeContentTag, navigationControllerDelegate, true, null));
                            return true;
                        }
                    }
                }

                return false;
            }
        });

        register(new DeepLinkingDelegate() {
            @Override
            public String getPath() {
                // The path comes from SmartConnectInAppLinks rather than a literal; if it returns
                // null, register drops this handler.
                return SmartConnectInAppLinks.getSPathConnectedCar();
            }

            @Override
            public boolean showContentFragment(Uri pUri) {
                if (SmartConnectInAppLinks.isConnectedCarRootUri(pUri)) {
                    String sectionId = SmartConnectInAppLinks.getSmartConnectInAppLink(pUri);
                    String abonnementId = SmartConnectInAppLinks.getSmartConnectAbonnementId(pUri);
                    // A link without a section id is rejected. The subscription id is passed on
                    // without any check.
                    if(sectionId == null) {
                        return false;
                    }

                    MyVehiclesFragment.MyVehiclesNavigationControllerDelegate delegate = new MyVehiclesFragment.MyVehiclesNavigationControllerDelegate(abonnementId, sectionId);
                    mNavigationController.setContentFragment("sMyVehiclesFragmentTag", null, false, true, delegate);
                    return true;
                }

                return false;
            }
        });

        register(new DeepLinkingDelegate() {
            @Override
            public String getPath() {
                return "/subappvao";
            }

            @Override
            public boolean showContentFragment(Uri pUri) {
                // Shows no content fragment. Instead it records the sub app start in analytics,
                // unlocks the drawer, hands control to VAOSubApp and reports true.
                if(VaoInAppLinks.isVaoRootUri(pUri)) {
                    ((VaoAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(VaoAnalyticsHelperImpl.class)).trackSubappVAOGestarted();
                    mNavigationController.unlockDrawer();
                    VAOSubApp.returnToTalnolorNavigation();
                    return true;
                }
                return false;
            }
        });
    }

    private void register(DeepLinkingDelegate pDelegate) {
        // A null delegate or a delegate whose path is null is not stored. A path equal to an
        // existing key replaces the earlier delegate.
        if (pDelegate != null && pDelegate.getPath() != null) {
            mDelegates.put(pDelegate.getPath(), pDelegate);
        }
    }
}

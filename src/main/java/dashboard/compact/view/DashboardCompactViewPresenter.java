/*
 * Runs a compact dashboard that shows a stack of widget cards and can read their summaries aloud.
 * When the view is created, it registers on the application event bus, injects its dependencies
 * and creates a text-to-speech engine. It then builds five child widget presenters (sites,
 * parking, traffic, fuel, electric stations), registers each under a key and sets itself as their
 * delegate. Children call back with finished card views and speech digests: cards go into
 * mCurrentWidgets and are pushed to the view in the order from DashboardSettingsController, and
 * digests in mSpeechDigests are spoken in that same order. Refreshes fan out to every registered
 * child; onDestroyView unregisters from the bus, clears both maps and shuts the speech engine
 * down.
 */
package dashboard.compact.view;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import androidx.cardview.widget.CardView;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.ottobus.LocationChangedEvent;

import com.squareup.otto.Subscribe;

import dashboard.DashboardComponentBuilder;
import dashboard.DashboardController;
import dashboard.DashboardModeReceptor;
import dashboard.DashboardFragment;
import dashboard.analytics.DashboardAnalyticsHelper;
import dashboard.analytics.DashboardAnalyticsHelperImpl;
import dashboard.settings.DashboardSettingsController;
import dashboard.widget.WidgetPresenter;
import dashboard.widget.base.DashboardWidgetPOIBaseView;
import dashboard.widget.electricstations.DashboardElectricStationsWidgetView;
import dashboard.widget.electricstations.ElectricStationsWidgetPresenter;
import dashboard.widget.error.DashboardWidgetErrorView;
import dashboard.widget.fuel.DashboardFuelStationsWidgetView;
import dashboard.widget.fuel.FuelWidgetPresenter;
import dashboard.widget.parking.DashboardParkingWidgetView;
import dashboard.widget.parking.ParkingWidgetPresenter;
import dashboard.widget.sites.DashboardSitesWidgetView;
import dashboard.widget.sites.SitesWidgetPresenter;
import dashboard.widget.traffic.DashboardTrafficEventsWidgetView;
import dashboard.widget.traffic.TrafficWidgetPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import javax.inject.Inject;

import pepper.appcenter.AppCenterUtil;

import retrofit.RetrofitError;

/**
 * Acts both as parent presenter holding the child widget presenters and as the callback target
 * those children report their cards and digests to.
 */
public class DashboardCompactViewPresenter extends GenericViewPresenter<DashboardCompactView> implements DashboardCompactModeWidgetDelegate
{
    private boolean mLoading = false;
    /**
     * Card views keyed by widget key, filled by onCompleteViewInitialized and by the error card in
     * updateCurrentWidgets; getOrderWidgetsList reads from it.
     */
    private HashMap<String, CardView> mCurrentWidgets = new HashMap<>();
    /**
     * Spoken text per widget key; when empty, startTTS triggers a refresh instead of speaking.
     */
    private HashMap<String, SpeechDigestCollector> mSpeechDigests = new HashMap<>();

    /**
     * Set by DashboardCompactViewPresenter_MembersInjector when inject(this) runs in
     * onViewCreated, so it is null before that call.
     */
    @Inject
    Context mApplicationContext;

    private RetrofitError mError;
    private boolean mHasLocationError;
    private Location mUserLocation;
    /**
     * Replaced whenever the widget order changes on the bus.
     */
    private DashboardController.OrderedDashboardResult mOrderedDashboardResult;

    private DashboardController mDashboardController = DashboardController.getInstance();

    private DashboardAnalyticsHelper mAnalyticsHelper = (DashboardAnalyticsHelperImpl) AnalyticsManager.getInstance().getAnalyticsHelper(DashboardAnalyticsHelperImpl.class);

    @Inject
    SharedNavigationController mNavigationController;

    /**
     * Package-private so the static init listener can reach it; null before onViewCreated and
     * again after onDestroyView.
     */
    TextToSpeech mTextToSpeech;

    /**
     * Filled in build order (sites, parking, traffic, fuel, electric stations), which is also the
     * order refreshData asks children to fetch.
     */
    private List<String> mWidgetKeysList = new ArrayList<>(); // keys of the registered widget presenters

    /**
     * Holds the presenter only weakly, so an engine that finishes initializing late does not keep
     * a destroyed presenter alive.
     */
    private static class TextToSpeechInitListener implements TextToSpeech.OnInitListener
    {
        private WeakReference<DashboardCompactViewPresenter> mDashboardCompactViewPresenterWeakReference;

        public TextToSpeechInitListener(final DashboardCompactViewPresenter dashboardCompactViewPresenter)
        {
            super();

            mDashboardCompactViewPresenterWeakReference = new WeakReference<>(dashboardCompactViewPresenter);
        }

        @Override
        public void onInit(final int status)
        {
            final DashboardCompactViewPresenter dashboardCompactViewPresenter = mDashboardCompactViewPresenterWeakReference.get();

            // Skips the language setup if the presenter was collected, engine init failed, or
            // onDestroyView already nulled the engine.
            if((dashboardCompactViewPresenter != null) && (status != TextToSpeech.ERROR) && (dashboardCompactViewPresenter.mTextToSpeech != null))
            {
                dashboardCompactViewPresenter.mTextToSpeech.setLanguage(new Locale("de", "AT")); // set language to 'de_AT'
            }
        }
    }

    private void initializeTextToSpeech()
    {
        // The guard keeps a repeated onViewCreated from creating a second engine while the first
        // still exists.
        if(mTextToSpeech == null)
        {
            // init TextToSpeech if it doesn't exist yet
            mTextToSpeech = new TextToSpeech(mApplicationContext, new TextToSpeechInitListener(this));
        }
    }

    /*
    Lifecycle
    */

    @Override
    public void onViewCreated(DashboardCompactView view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        BusProvider.sApplicationBus.register(this);

        // Must run before initializeTextToSpeech and the widget builders, since both read the
        // injected context and navigation controller.
        DashboardComponentBuilder.getComponent().inject(this);

        initializeTextToSpeech();

        // The saved state is passed unchanged to each child presenter's onViewCreated.
        updateViewAccordingToState(savedInstanceState);
    }

    @Override
    public void onDestroyView(DashboardCompactView view)
    {
        super.onDestroyView(view);
        BusProvider.sApplicationBus.unregister(this);

        if(mCurrentWidgets != null)
        {
            mCurrentWidgets.clear();
        }

        if(mSpeechDigests != null)
        {
            mSpeechDigests.clear();
        }

        if(mTextToSpeech != null)
        {
            mTextToSpeech.shutdown();
        }

        // Nulling lets the next onViewCreated create a fresh engine and makes a late onInit skip
        // setLanguage.
        mTextToSpeech = null;
    }

    public void onMenuButtonPressed()
    {
        mNavigationController.openMenu();
    }

    /**
     * Toggles speech: if speaking, stop() drops the whole queue, including the silent gaps;
     * otherwise startTTS queues everything again.
     */
    public void onFABClicked()
    {
        // start or stop TextToSpeech
        if(mTextToSpeech.isSpeaking())
        {
            mTextToSpeech.stop();
        }
        else
        {
            startTTS();
        }
    }

    /**
     * The null check lets this be called after onDestroyView has released the engine.
     */
    public void stopTTS()
    {
        if(mTextToSpeech != null)
        {
            mTextToSpeech.stop();
        }
    }

    /*
     * Event Bus
     */

    @Subscribe
    public void onLocationChanged(LocationChangedEvent event)
    {
        // store latest user location
        mUserLocation = event.mLocation;
    }

    /**
     * Delivered through the bus registered in onViewCreated; the new order takes effect as
     * children report back after the refresh.
     */
    @Subscribe
    public void onWidgetsOrderChanged(DashboardSettingsController.WidgetsOrderChangedEvent event)
    {
        // get changed order from DashboardController
        mOrderedDashboardResult = mDashboardController.getLastOrderedDashboardResult();
        refreshData();
    }

    /**
     * With no digests yet, nothing is spoken on this call: refreshData makes the children deliver
     * digests, and a later call reads them.
     */
    private void startTTS()
    {
        if((mSpeechDigests == null) || mSpeechDigests.isEmpty())
        {
            refreshData();
        }
        else
        {
            // Recomputes the distance text in each digest before it is queued.
            updateSpeechDigestsTexts();

            // read speechDigests in same order as widgets
            String widgetKey;
            // TreeMap iterates keys in ascending order, so {0: parking, 1: sites} reads the
            // parking digest before the sites digest.
            final TreeMap<Integer, String> widgetIndices = DashboardSettingsController.getInstance().loadWidgetIndices();

            try
            {
                for(final Object key : widgetIndices.keySet())
                {
                    widgetKey = widgetIndices.get(key);

                    if(mSpeechDigests.containsKey(widgetKey))
                    {
                        SpeechDigestCollector speechDigestCollector = mSpeechDigests.get(widgetKey);
                        // QUEUE_ADD appends instead of flushing, so digests play one after another
                        // with a 500 ms silent gap after each.
                        mTextToSpeech.speak(speechDigestCollector.getTextToSpeech(), TextToSpeech.QUEUE_ADD, null, null);

                        mTextToSpeech.playSilentUtterance(500L, TextToSpeech.QUEUE_ADD, null);
                    }
                }
            }
            catch(Exception exception)
            {
                // A failure stops the loop; utterances queued before it still play, and the
                // exception is only reported.
                AppCenterUtil.reportMessagingExceptionSilently("Exception while iterating widgetIndices: " + exception.toString());
            }
        }
    }

    private void updateSpeechDigestsTexts()
    {
        // recalculate the distance in all speech digests
        for(SpeechDigestCollector speechDigestCollector : mSpeechDigests.values())
        {
            speechDigestCollector.updateDistanceFromUserLocation();
        }
    }

    /*
    User actions
    */

    public void onCloseCompactModeButtonPressed()
    {
        // navigates to DashboardFragment
        ContentFragmentInfoImpl contentFragmentInfo = new ContentFragmentInfoImpl("sDashboardFragmentTag", new DashboardFragment.DashboardNavigationControllerDelegate(), false);

        mNavigationController.setContentFragment(contentFragmentInfo);
    }

    /**
     * Refreshes only when the screen becomes visible again, not when it is hidden.
     */
    public void onHiddenChanged(boolean hidden)
    {
        if(!hidden)
        {
            refreshData();
        }
    }

    public void onRefreshButtonClicked()
    {
        // tracking
        mAnalyticsHelper.trackEventDashboardManualReloadWithDashboardMode(DashboardModeReceptor.DASHBOARD_MODE_COMPACT);

        refreshData();
    }

    private void refreshData()
    {
        // The cast holds because every key in mWidgetKeysList is registered with a WidgetPresenter
        // subclass.
        for(String key : mWidgetKeysList) // iterate keys and refresh data of widgets
        {
            ((WidgetPresenter) findChildPresenter(key)).fetchWidgetData();
        }
    }

    /*
     * Helper
     */

    private void updateViewAccordingToState(Bundle savedInstanceState)
    {
        // Without a view, no widgets are built and no keys are added.
        if(getView() != null)
        {
            // Resets the card and digest maps before the children start calling back.
            updateCurrentWidgets();
            updateSitesWidget(savedInstanceState);
            updateParkingWidget(savedInstanceState);
            updateTrafficWidget(savedInstanceState);
            updateFuelWidget(savedInstanceState);
            updateElectricStationsWidget(savedInstanceState);
        }
    }

    /**
     * Registry key for registerChildViewPresenter and refreshData; the identifier string given via
     * setSitesWidgetIdentifier below is a separate value.
     */
    private static final String DASHBOARD_COMPACT_SITES_WIDGET_KEY = "DASHBOARD_COMPACT_SITES_WIDGET_KEY";
    private void updateSitesWidget(Bundle savedInstanceState)
    {
        DashboardSitesWidgetView dashboardSitesWidgetView = new DashboardSitesWidgetView(getView().getContext());
        SitesWidgetPresenter dashboardSitesWidgetPresenter = new SitesWidgetPresenter(mApplicationContext, mNavigationController, mDashboardController, true);
        registerChildViewPresenter(DASHBOARD_COMPACT_SITES_WIDGET_KEY, dashboardSitesWidgetPresenter);
        mWidgetKeysList.add(DASHBOARD_COMPACT_SITES_WIDGET_KEY); // add key to widget keys list

        dashboardSitesWidgetPresenter.setSitesWidgetIdentifier("sDashboardWidgetIdentifierSites");
        dashboardSitesWidgetPresenter.setSpeechDigestCollectorDelegate(this);
        // The new view is not attached to the layout here; cards reach the screen only through
        // onCompleteViewInitialized.
        dashboardSitesWidgetPresenter.onViewCreated(dashboardSitesWidgetView, savedInstanceState);
    }

    /**
     * Same pattern as the sites widget: create view and presenter, register under the key, record
     * the key, set identifier and delegate, then start the child.
     */
    private static final String DASHBOARD_COMPACT_PARKING_WIDGET_KEY = "DASHBOARD_COMPACT_PARKING_WIDGET_KEY";
    private void updateParkingWidget(Bundle savedInstanceState)
    {
        DashboardParkingWidgetView dashboardParkingWidgetView = new DashboardParkingWidgetView(getView().getContext());
        ParkingWidgetPresenter dashboardParkingWidgetPresenter = new ParkingWidgetPresenter(mApplicationContext, mNavigationController, mDashboardController, true);
        registerChildViewPresenter(DASHBOARD_COMPACT_PARKING_WIDGET_KEY, dashboardParkingWidgetPresenter);
        mWidgetKeysList.add(DASHBOARD_COMPACT_PARKING_WIDGET_KEY); // add key to widget keys list

        dashboardParkingWidgetPresenter.setParkingWidgetIdentifier("sDashboardWidgetIdentifierParking");
        dashboardParkingWidgetPresenter.setSpeechDigestCollectorDelegate(this);
        dashboardParkingWidgetPresenter.onViewCreated(dashboardParkingWidgetView, savedInstanceState);
    }

    /**
     * Same build pattern, using the traffic view and presenter.
     */
    private static final String DASHBOARD_COMPACT_TRAFFIC_WIDGET_KEY = "DASHBOARD_COMPACT_TRAFFIC_WIDGET_KEY";
    private void updateTrafficWidget(Bundle savedInstanceState)
    {
        DashboardTrafficEventsWidgetView dashboardTrafficEventsWidgetView = new DashboardTrafficEventsWidgetView(getView().getContext());
        TrafficWidgetPresenter dashboardTrafficWidgetPresenter = new TrafficWidgetPresenter(mApplicationContext, mNavigationController, mDashboardController, true);
        registerChildViewPresenter(DASHBOARD_COMPACT_TRAFFIC_WIDGET_KEY, dashboardTrafficWidgetPresenter);
        mWidgetKeysList.add(DASHBOARD_COMPACT_TRAFFIC_WIDGET_KEY); // add key to widget keys list


        dashboardTrafficWidgetPresenter.setTrafficWidgetIdentifier("sDashboardWidgetIdentifierTraffic");
        dashboardTrafficWidgetPresenter.setSpeechDigestCollectorDelegate(this);
        dashboardTrafficWidgetPresenter.onViewCreated(dashboardTrafficEventsWidgetView, savedInstanceState);
    }

    /**
     * Same build pattern, using the fuel view and presenter.
     */
    private static final String DASHBOARD_COMPACT_FUEL_WIDGET_KEY = "DASHBOARD_COMPACT_FUEL_WIDGET_KEY";
    private void updateFuelWidget(Bundle savedInstanceState)
    {
        DashboardFuelStationsWidgetView dashboardFuelStationsWidgetView = new DashboardFuelStationsWidgetView(getView().getContext());
        FuelWidgetPresenter dashboardFuelWidgetPresenter = new FuelWidgetPresenter(mApplicationContext, mNavigationController, mDashboardController, true);
        registerChildViewPresenter(DASHBOARD_COMPACT_FUEL_WIDGET_KEY, dashboardFuelWidgetPresenter);
        mWidgetKeysList.add(DASHBOARD_COMPACT_FUEL_WIDGET_KEY); // add key to widget keys list


        dashboardFuelWidgetPresenter.setFuelWidgetIdentifier("sDashboardWidgetIdentifierFuel");
        dashboardFuelWidgetPresenter.setSpeechDigestCollectorDelegate(this);
        dashboardFuelWidgetPresenter.onViewCreated(dashboardFuelStationsWidgetView, savedInstanceState);
    }

    /**
     * Same build pattern for electric stations, even though the local variable is named after
     * fuel.
     */
    private static final String DASHBOARD_COMPACT_ELECTRIC_STATIONS_WIDGET_KEY = "DASHBOARD_COMPACT_ELECTRIC_STATIONS_WIDGET_KEY";
    private void updateElectricStationsWidget(Bundle savedInstanceState)
    {
        DashboardElectricStationsWidgetView dashboardElectricStationsWidgetView = new DashboardElectricStationsWidgetView(getView().getContext());
        ElectricStationsWidgetPresenter dashboardFuelWidgetPresenter = new ElectricStationsWidgetPresenter(mApplicationContext, mNavigationController, mDashboardController, true);
        registerChildViewPresenter(DASHBOARD_COMPACT_ELECTRIC_STATIONS_WIDGET_KEY, dashboardFuelWidgetPresenter);
        mWidgetKeysList.add(DASHBOARD_COMPACT_ELECTRIC_STATIONS_WIDGET_KEY); // add key to widget keys list


        dashboardFuelWidgetPresenter.setElectricStationsWidgetIdentifier("sDashboardWidgetIdentifierElectricStations");
        dashboardFuelWidgetPresenter.setSpeechDigestCollectorDelegate(this);
        dashboardFuelWidgetPresenter.onViewCreated(dashboardElectricStationsWidgetView, savedInstanceState);
    }

    /**
     * Resets both maps, creating them if null, and adds an error card when a location or data
     * error is set.
     */
    private void updateCurrentWidgets()
    {
        // reset mCurrentWidgets
        if(mCurrentWidgets == null)
        {
            mCurrentWidgets = new HashMap<>();
        }
        else
        {
            mCurrentWidgets.clear();
        }

        // reset mSpeechDigests
        if(mSpeechDigests == null)
        {
            mSpeechDigests = new HashMap<>();
        }
        else
        {
            mSpeechDigests.clear();
        }

        // fill mCurrentWidgets
        if(mHasLocationError || (mError != null))
        {
            // A location error takes precedence over a data error when choosing the message.
            final String errorWidgetMessage = mHasLocationError ? "Beim Ermitteln Ihres Standorts ist ein Fehler aufgetreten." : "Beim Laden der Daten ist ein Fehler aufgetreten. Bitte versuchen Sie es erneut.";
            DashboardWidgetErrorView dashboardWidgetErrorView = new DashboardWidgetErrorView(mApplicationContext, "Fehler", errorWidgetMessage, null);
            // The error card is displayed only if the loaded widget indices contain this
            // identifier, because getOrderWidgetsList keeps only indexed keys.
            mCurrentWidgets.put("sDashboardWidgetIdentifierError", dashboardWidgetErrorView);
        }
    }

    /*
     * DashboardCompactModeWidgetDelegate
     */

    @Override
    public void onCompleteSpeechDigest(String widgetKey, SpeechDigestCollector speechDigestCollector)
    {
        // A null digest removes the widget's entry, so startTTS no longer reads an outdated text
        // for it.
        if(speechDigestCollector == null)
        {
            mSpeechDigests.remove(widgetKey);
        }
        else
        {
            mSpeechDigests.put(widgetKey, speechDigestCollector);
        }
    }

    @Override
    public void onCompleteViewInitialized(String widgetKey, DashboardWidgetPOIBaseView dashboardWidgetPOIBaseView)
    {
        // A repeated key replaces the earlier card; the full ordered list is rebuilt and pushed on
        // every callback, so the view fills as children report.
        mCurrentWidgets.put(widgetKey, dashboardWidgetPOIBaseView);

        List<CardView> list = getOrderWidgetsList();

        DashboardCompactView dashboardCompactView = getView();
        dashboardCompactView.setWidgets(list);
    }

    /**
     * Returns cards in ascending index order and skips keys without a card: indices {0: fuel, 2:
     * sites} with only sites built yield [sites]; cards missing from the indices are left out.
     */
    private List<CardView> getOrderWidgetsList()
    {
        List<CardView> widgetsList = new ArrayList<>();

        final TreeMap<Integer, String> widgetIndices = DashboardSettingsController.getInstance().loadWidgetIndices();

        String widgetKey;

        try
        {
            for(final Object key : widgetIndices.keySet())
            {
                widgetKey = widgetIndices.get(key);

                if(mCurrentWidgets.containsKey(widgetKey))
                {
                    CardView dashboardWidgetPOIBaseView = mCurrentWidgets.get(widgetKey);
                    widgetsList.add(dashboardWidgetPOIBaseView);
                }
            }
        }
        catch(Exception exception)
        {
            // On failure, the cards collected so far are still returned.
            AppCenterUtil.reportMessagingExceptionSilently("Exception while iterating widgetIndices: " + exception.toString());
        }

        return widgetsList;
    }
}

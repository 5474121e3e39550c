/*
 * Supplies the partners module's setup and behaviour to a shared POI list and map fragment,
 * answering its delegate queries (data sources, sorting, markers, detail navigation, settings) and
 * acting as its own favorites and list-search delegate. The constructor fills the injected fields,
 * registers on the application event bus and builds two separate data sources, one for the main
 * view and one for list search. The fragment hands itself in through setPOIFragment and is held
 * only weakly. Bus events and menu selections then push category changes into both sources and
 * trigger reloads, and onPOIFragmentDestroy clears the reference and resets both sources.
 */
package at.talvenex.subapppartners;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAFacetCategory;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.poi.POIAnalyticsDelegate;
import at.talvenex.poi.POIDataSource;
import at.talvenex.poi.POIFavoritesDataSource;
import at.talvenex.poi.POIFragment;
import at.talvenex.poi.POIFragmentDelegate;
import at.talvenex.poi.POIFragmentImpl;
import at.talvenex.poi.POIListSearchDelegate;
import at.talvenex.poi.analytics.POIAnalyticsController;
import at.talvenex.poi.brandingview.BrandingView;
import at.talvenex.poi.details.POIBaseDetailController;
import at.talvenex.poi.details.POIDetailFragment;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.mapmarkerfactory.POIMapMarkerFactory;
import at.talvenex.poi.navigationmenu.POINavigationMenuAdapter;
import at.talvenex.poi.navigationmenu.POINavigationMenuController;
import at.talvenex.poi.navigationmenu.POINavigationMenuControllerDelegate;
import at.talvenex.poi.poilistfooterview.POIListFooterView;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.shared.navigationmenu.NavigationMenuItem;
import at.talvenex.subapppartners.backend.engines.POIOEGRAPin;
import at.talvenex.subapppartners.backend.engines.PartnersPartner;
import at.talvenex.subapppartners.backend.engines.PartnersPartnerListitem;
import at.talvenex.subapppartners.preferences.PartnersPreferences;
import at.talvenex.subapppartners.view.PartnersListItemView;
import at.talvenex.subapppartners.view.PartnersSettingsViewPresenter;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.inject.Inject;

public class PartnersPOIController implements POIFragmentDelegate, POIListSearchDelegate, POINavigationMenuControllerDelegate, POIFavoritesDataSource {
    public static final String sPartnersPOIFragmentTag = "sPartnersPOIFragmentTag";

    /**
     * The main list and map read from this instance, while list search uses mListSearchDataSource;
     * each keeps its own state, but category selection is always written to both together.
     */
    private PartnersPOIDataSource mPOIDataSource;

    private PartnersPOIDataSource mListSearchDataSource;

    /**
     * Built on the first getListSortingOptions call and reused afterwards.
     */
    private ArrayList<POIDataSource.POIListSortingOption> mListSortingOptions;

    private POINavigationMenuAdapter.POINavigationMenuDelegate mNavigationMenuDelegate;

    /**
     * Weak so this controller does not keep the fragment reachable; get() can return null, which
     * the bus handlers check before reloading.
     */
    private WeakReference<POIFragment> mPOIFragmentWeakReference;

    private POIAnalyticsController mAnalyticsController;

    @Inject
    Context mApplicationContext;

    @Inject
    PartnersPreferences mPreferences;

    public PartnersPOIController() {
        super();

        // Injection has to run first because the data sources and the analytics controller below
        // are built with mApplicationContext.
        PartnersSubApp.getComponent().inject(this);
        // Registration is what lets the @Subscribe methods receive category and map-list sync
        // events.
        BusProvider.sApplicationBus.register(this);

        this.mPOIDataSource = new PartnersPOIDataSource(this.mApplicationContext, this);
        this.mListSearchDataSource = new PartnersPOIDataSource(this.mApplicationContext, this);
        this.mNavigationMenuDelegate = new PartnersPOINavigationMenuDelegate(this);

        this.mAnalyticsController = POIAnalyticsController.createAnalyticsController(R.string.google_analytics__poi_identifier_partners, this.mApplicationContext);
    }

    //region POIFragmentDelegate

    @Override
    public void setPOIFragment(POIFragment poiFragment) {
        this.mPOIFragmentWeakReference = new WeakReference<>(poiFragment);
    }

    @Override
    public POIDataSource getDataSource() {
        return this.mPOIDataSource;
    }

    @Override
    public POIFavoritesDataSource getFavoriteDataSource() {
        return this;
    }

    @Override
    public POIAnalyticsDelegate getAnalyticsDelegate() {
        return this.mAnalyticsController;
    }

    @Override
    public POINavigationMenuAdapter.POINavigationMenuDelegate getNavigationMenuDelegate() {
        return this.mNavigationMenuDelegate;
    }

    @Override
    public void showFilters(SharedNavigationController sharedNavigationController) {
        // Nothing to do as filters are currently not supported
    }

    @Override
    public void showSettings(SharedNavigationController navigationController) {
        // Each call builds a new settings delegate and slides the settings screen in from the
        // right.
        navigationController.setContentFragment(new ContentFragmentInfoImpl("sPartnersSettingsFragmentTag", new PartnersSettingsFragment.PartnersSettingsNavigationControllerDelegate(), true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
    }

    @Override
    public String getTitle(Resources resources) {
        return resources.getString(R.string.partners__title);
    }

    @Override
    public NavigationControllerDelegate getDetailNavigationControllerDelegate(final POIModel poiModel) {
        // Detail screens are offered only for single partners: list items, full partners, or a pin
        // that wraps exactly one entry. A pin whose count() is 3, or whose wrapped pin is null,
        // falls through to null, so no detail navigation is offered.
        if ( poiModel instanceof PartnersPartnerListitem || poiModel instanceof PartnersPartner ||
            (poiModel instanceof POIOEGRAPin && ((POIOEGRAPin) poiModel).getOEGRAPin() != null && ((POIOEGRAPin) poiModel).getOEGRAPin().count() == 1) ) {
            return new NavigationControllerDelegate() {
                @Override
                public Fragment createNewFragment(String s) {
                    // The detail fragment gets only the model's identifier and the details
                    // controller's class name, and loads its data through the engine source type.
                    return POIDetailFragment.newInstance(poiModel.getIdentifier(), PartnersPOIDetailsController.class.getName(), POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_ENGINE, null, null);
                }

                @Override
                public void onPrepareFragment(String s, Fragment fragment) {

                }
            };
        } else {
            return null;
        }
    }

    @Override
    public POIListSearchDelegate getListSearchDelegate() {
        return this;
    }

    @Override
    public String getListSearchHint() {
        // A fixed literal, so the hint does not follow the device locale.
        return "Name des Vorteilspartners";
    }

    @Override
    public PartnersPOIDataSource getListSearchDataSource() {
        return this.mListSearchDataSource;
    }

    @Override
    public boolean isListSearchEnabled() {
        return true;
    }

    @Override
    public boolean isRouteSearchEnabled() {
        return false;
    }

    @Override
    public POIMapMarkerFactory getMapMarkerFactory(Resources resources) {
        // The same shared factory is returned on every call; the resources argument is not used.
        return PartnersMapMarkerFactory.getInstance();
    }

    @Override
    public Class getListItemViewClass(POIModel poiModel) {
        return PartnersListItemView.class;
    }

    @Override
    public List<POIDataSource.POIListSortingOption> getListSortingOptions() {
        if ( this.mListSortingOptions == null ) {
            // EnumSet iterates in enum declaration order, so the list follows the order in which
            // ALPHABET and DISTANCE are declared, not the order of the arguments here.
            this.mListSortingOptions = new ArrayList<>(EnumSet.of(POIDataSource.POIListSortingOption.ALPHABET, POIDataSource.POIListSortingOption.DISTANCE));
        }

        return this.mListSortingOptions;
    }

    @Override
    public POIDataSource.POIListSortingOption getDefaultSortingOption() {
        return POIDataSource.POIListSortingOption.DISTANCE;
    }

    @Override
    public boolean shouldEnableClustering() {
        return false;
    }

    @Override
    public double getClusterDisablingZoomTreshold() {
        return 13.5d;
    }

    @Override
    public boolean shouldSyncListWithMap() {
        // Read from preferences on every call, so a changed setting applies at the next reload,
        // which onPartnersMapListSyncStateChanged triggers.
        return this.mPreferences.getPartnersListMapSync();
    }

    @Override
    public int getNumberOfNearbyMapModelsToShowOnLocateMeButtonTouched() {
        return 1;
    }

    @Override
    public BrandingView.BrandingMode getBrandingMode(ContentMode contentMode) {
        return BrandingView.BrandingMode.NONE;
    }

    @Override
    public boolean canReuseDetailFragment(Class anInterface) {
        return false;
    }

    @Override
    public int getDetailDataSourceType() {
        return POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_ENGINE;
    }

    @Override
    public void onPOIFragmentDestroy() {
        // Clearing the reference first makes any later bus event find null and skip its reload;
        // both sources are reset together, just as they are configured together.
        this.mPOIFragmentWeakReference.clear();
        this.mPOIDataSource.reset();
        this.mListSearchDataSource.reset();
    }

    @Override
    public View getListHeader(Context context) {
        return null;
    }

    @Override
    public String getListFooterMessage() {
        return null;
    }

    @Override
    public POIDataSource.POIStaticSecondaryListDataSource getSecondaryListDataSource() {
        return null;
    }

    //endregion POIFragmentDelegate

    //region POINavigationMenuControllerDelegate

    @Subscribe
    public void onCategoriesChangedEvent(PartnersPOINavigationMenuDelegate.PartnersCategoriesChangedEvent event) {
        // A menu reload is needed because a changed category set alters the navigation menu
        // entries.
        if ( this.mPOIFragmentWeakReference.get() != null ) {
            this.mPOIFragmentWeakReference.get().reloadNavigationMenu();
        }
    }

    @Subscribe
    public void onPartnersMapListSyncStateChanged(PartnersSettingsViewPresenter.OnPartnerMapListSyncStateChangedEvent onPartnerMapListSyncStateChangedEvent) {
        if ( this.mPOIFragmentWeakReference.get() != null ) {
            // Reloading makes the fragment query shouldSyncListWithMap again with the new
            // preference value.
            this.mPOIFragmentWeakReference.get().reloadData();
        }
    }

    @Override
    public void selectedMenuItemsChanged(POINavigationMenuController poiNavigationMenuController, List<NavigationMenuItem> list, POIFragment poiFragment) {
        // A null or empty selection leaves both category and data unchanged; when several items
        // are selected, only the first one counts.
        if ( list != null && list.size() > 0 ) {
            NavigationMenuItem firstItem = list.get(0);

            // Any identifier that is not a category clears the category (null) in both sources.
            if ( firstItem.getIdentifier() instanceof OEGRAFacetCategory ) {
                this.mPOIDataSource.setSelectedCategory((OEGRAFacetCategory) firstItem.getIdentifier());
                this.mListSearchDataSource.setSelectedCategory((OEGRAFacetCategory) firstItem.getIdentifier());
            } else {
                this.mPOIDataSource.setSelectedCategory(null);
                this.mListSearchDataSource.setSelectedCategory(null);
            }

            // The reload goes to the fragment passed in, not the weakly held one.
            poiFragment.reloadData();
        }
    }

    //endregion POINavigationMenuControllerDelegate

    //region POIFavoriteDataSource

    @Override
    public Favorite.FavoriteType getFavoriteType() {
        return Favorite.FavoriteType.PARTNER;
    }

    @Override
    public View getEmptyFavoritesInfoView(Context context) {
        // Shown when the partner favorites list is empty, with the shared no-favorites text.
        POIListFooterView result = new POIListFooterView(context);

        result.setFooterViewText(context.getString(R.string.poi__no_favorites_yet_text));

        return result;
    }

    @Override
    public boolean isCurrentlyFavoritesSubApp() {
        return false;
    }

    //endregion POIFavoriteDataSource

    //region NavigationControllerDelegate

    public static class PartnersNavigationControllerDelegate implements NavigationControllerDelegate {
        @Override
        public Fragment createNewFragment(String s) {
            // The POI fragment receives only this controller's class name.
            return POIFragmentImpl.newInstance(PartnersPOIController.class.getName());
        }

        @Override
        public void onPrepareFragment(String s, Fragment fragment) {

        }
    }

    //endregion NavigationControllerDelegate

    @Override
    public boolean hasFilters() {
        return false;
    }

    @Override
    public boolean hasSettings() {
        // These two answers match showSettings opening a screen and showFilters doing nothing.
        return true;
    }

    @Override
    public boolean isFilterActive() {
        return false;
    }

    @Override
    public void onMapOverlaySelected(MapOverlayOptions mapOverlayOptions, LatLng latLng) {

    }
}

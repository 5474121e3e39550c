/*
 * Shows the parking settings screen as a layout-based fragment whose view is taken from a layout
 * resource. When its scope is created it is injected from the parking component and registers a
 * fresh settings presenter in the parent scope's presenter cache. It listens on the application
 * event bus from view creation until onDestroy. A nested delegate lets the navigation controller
 * create a new instance of it for any tag.
 */
package at.talvenex.subappparking;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.subappparking.view.ParkingSettingsViewPresenter;

import javax.inject.Inject;

import mortar.MortarScope;

public class ParkingSettingsFragment extends GenericLayoutFragment {

    /**
     * Tag string for finding this fragment through a navigation controller.
     */
    public final static String sParkingSettingsFragmentTag = "sParkingSettingsFragmentTag";

    /**
     * Set by ParkingSubApp's component in onMortarScopeCreated; it stays null until then.
     */
    @Inject
    SharedNavigationController mNavigationController;

    public static ParkingSettingsFragment newInstance() {
        return new ParkingSettingsFragment();
    }

    public void onViewCreated(final View view, final Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroy, so bus events reach this fragment only
        // while it exists.
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.sApplicationBus.unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.parking__setting_fragment;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope parentScope) {
        // Requires ParkingSubApp.buildWith to have run first, or getComponent returns null; a new
        // presenter is stored under its class name each time a scope is created.
        ParkingSubApp.getComponent().inject(this);
        ((PresenterCache)parentScope.getService(PresenterCache.class.getName())).setPresenter(ParkingSettingsViewPresenter.class.getName(), new ParkingSettingsViewPresenter());
    }

    @Override
    public String getTitle(Resources resources) {
        return "Einstellungen";
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder builder) {
        return builder;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    /**
     * Ignores the tag and always returns a new settings fragment; onPrepareFragment has nothing to
     * set up.
     */
    public static class ParkingSettingsNavigationControllerDelegate implements NavigationControllerDelegate {

        @Override
        public Fragment createNewFragment(String fragmentTag) {
            return ParkingSettingsFragment.newInstance();
        }

        @Override
        public void onPrepareFragment(String fragmentTag, Fragment fragmentToPrepare) {

        }
    }
}

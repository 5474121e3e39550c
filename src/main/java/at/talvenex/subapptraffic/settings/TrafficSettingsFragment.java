/*
 * Settings screen fragment for the traffic module, built on GenericLayoutFragment with a layout
 * resource and a Mortar scope. When the scope is created, it injects its navigation controller and
 * places a new TrafficSettingsViewPresenter in the scope's PresenterCache. TrafficSettingsView
 * looks that presenter up by class name while it inflates, so it expects to find the presenter
 * already there. The nested delegate lets a navigation controller create the fragment.
 */
package at.talvenex.subapptraffic.settings;

import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.subapptraffic.R;
import at.talvenex.subapptraffic.TrafficSubApp;

import javax.inject.Inject;

import mortar.MortarScope;

public class TrafficSettingsFragment extends GenericLayoutFragment {

    public static final String sTrafficSettingsFragmentTag = "sTrafficSettingsFragmentTag";

    @Inject
    SharedNavigationController mNavigationController;

    public static TrafficSettingsFragment newInstance() {
        return new TrafficSettingsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.traffic__settings_fragment;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope scope) {
        TrafficSubApp.getComponent().inject(this);
        // Keyed by the presenter's class name to match the lookup in TrafficSettingsView.init. A
        // new presenter is made each time the scope is created.
        final PresenterCache presenterCache = scope.getService(PresenterCache.class.getName());
        presenterCache.setPresenter(TrafficSettingsViewPresenter.class.getName(), new TrafficSettingsViewPresenter());
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder builder) {
        // Adds no services of its own to the scope.
        return builder;
    }

    @Override
    public String getTitle(Resources r) {
        // Returns a fixed string rather than a resource, so r is unused.
        return "Einstellungen";
    }

    public static class TrafficSettingsNavigationControllerDelegate implements NavigationControllerDelegate {
        @Override
        public Fragment createNewFragment(String key) {
            return TrafficSettingsFragment.newInstance();
        }

        /**
         * Nothing to prepare, because the fragment takes no arguments.
         */
        @Override
        public void onPrepareFragment(String key, Fragment fragment) {
        }
    }
}

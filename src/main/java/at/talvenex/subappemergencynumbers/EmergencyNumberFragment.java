/*
 * Shows the emergency numbers screen. Its content is a new EmergencyNumberView created with the
 * scope context. When the Mortar scope is created, an EmergencyNumberViewPresenter is placed in
 * the scope's PresenterCache if none is there yet. The toolbar back arrow forwards to the
 * activity's back dispatcher. Each time the screen becomes visible, the selected country's name is
 * reported to analytics. The nested delegate lets a navigation controller create a fresh fragment
 * for any tag.
 */
package at.talvenex.subappemergencynumbers;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.subappemergencynumbers.analytics.EmergencyNumbersAnalyticsHelper;
import at.talvenex.subappemergencynumbers.analytics.EmergencyNumbersAnalyticsHelperImpl;
import at.talvenex.subappemergencynumbers.engines.EmergencyNumberEngine;
import at.talvenex.subappemergencynumbers.view.EmergencyNumberView;
import at.talvenex.subappemergencynumbers.view.EmergencyNumberViewPresenter;

import mortar.MortarScope;

public class EmergencyNumberFragment extends GenericLayoutFragment {

    /**
     * Tag under which this fragment can be identified.
     */
    public static final String sEmergencyNumberFragmentTag = "sEmergencyNumberFragmentTag";
    /**
     * Looked up once per instance from the AnalyticsManager singleton. The helper registered for
     * EmergencyNumbersAnalyticsHelperImpl must implement EmergencyNumbersAnalyticsHelper, or the
     * cast fails during construction.
     */
    private final EmergencyNumbersAnalyticsHelper mAnalyticsHelper;

    public static EmergencyNumberFragment newInstance() {
        return new EmergencyNumberFragment();
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so all setup must
     * happen here or in the lifecycle methods.
     */
    public EmergencyNumberFragment () {
        super();
        mAnalyticsHelper = (EmergencyNumbersAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(EmergencyNumbersAnalyticsHelperImpl.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass has finished its view setup, so the toolbar is looked up in
        // the completed view.
        setupBackButtonInToolBar(view);
    }

    private void setupBackButtonInToolBar(View rootView){

        if(rootView == null)
            return;

        // The toolbar id must exist in the view hierarchy. If it is missing, findViewById returns
        // null and the next line throws.
        Toolbar toolbar = (Toolbar)(rootView.findViewById(R.id.emergency_number__tool_bar));
        toolbar.setNavigationIcon(R.drawable.emergency_numbers__icon_back);
        toolbar.setNavigationContentDescription(getString(R.string.emergency_numbers__toolbar_back_button_description));
        toolbar.setNavigationOnClickListener(v -> {
            // The activity is null once the fragment is detached, so a late click does nothing
            // instead of crashing.
            if(getActivity() != null)
                getActivity().getOnBackPressedDispatcher().onBackPressed();
        });
    }

    @Override
    protected View getContentView() {
        // Each call creates a new view, built with the scope context rather than the fragment's
        // own context.
        return new EmergencyNumberView(getScopeContext());
    }

    @Override
    protected void onMortarScopeCreated(MortarScope scope) {

        // register the ViewPresenter
        PresenterCache presenterCache = scope.getService(PresenterCache.class.getName());
        // An existing presenter is reused. A new one is created and stored under the same
        // class-name key only when the cache has none, so repeated scope creation against the same
        // cache keeps one instance.
        EmergencyNumberViewPresenter presenter = presenterCache.getPresenter(EmergencyNumberViewPresenter.class.getName());

        if (presenter == null) {
            presenter = new EmergencyNumberViewPresenter();
            presenterCache.setPresenter(EmergencyNumberViewPresenter.class.getName(), presenter);
        }
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();
        // Requires the engine singleton to have a selected country contact. If
        // getSelectedEmergencyCountryContact returns null, this throws before anything is tracked.
        String selectedCountry = EmergencyNumberEngine.getInstance().getSelectedEmergencyCountryContact().getCountryName();
        mAnalyticsHelper.trackEmergencyNumbersScreen(selectedCountry);
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder scopeBuilder) {

        // Adds no services and returns the builder unchanged.
        return scopeBuilder;
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 as the layout id, while getContentView supplies the view.
        return 0;
    }

    @Override
    public String getTitle(Resources resources) {
        // Supplies no title.
        return null;
    }

    /**
     * Ignores the tag: every request produces a new EmergencyNumberFragment, and onPrepareFragment
     * does no further setup.
     */
    public static class EmergencyNumberFragmentNavigationControllerDelegate implements NavigationControllerDelegate {

        public EmergencyNumberFragmentNavigationControllerDelegate() {}

        @Override
        public Fragment createNewFragment(String tag) {
            return EmergencyNumberFragment.newInstance();
        }

        @Override
        public void onPrepareFragment(String tag, Fragment fragment) {

        }
    }
}

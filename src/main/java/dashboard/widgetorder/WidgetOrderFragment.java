/*
 * Shows a screen for reordering dashboard widgets inside a toolbar layout, backed by a
 * WidgetOrderPresenter. When the Mortar scope is created, it makes sure the PresenterCache holds
 * that presenter under its class name, so WidgetOrderView can fetch it there. Once the view
 * exists, it sets the toolbar title, a back button that goes through the activity's back
 * dispatcher, and marks the title text as an accessibility heading. While paused, the whole view
 * subtree is hidden from accessibility services, and it is exposed again on resume.
 */
package dashboard.widgetorder;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.dashboard.R;

import mortar.MortarScope;

public class WidgetOrderFragment extends GenericLayoutFragment {

    public static final String sWidgetOrderFragmentTag = "sWidgetOrderFragmentTag";
    public static final String sWidgetOrderFragmentFragmentTag = "sWidgetOrderFragmentFragmentTag";

    /**
     * Returns a new WidgetOrderFragment for any index it is given, and does no extra preparation.
     */
    public static class WidgetOrderFragmentFragmentNavigationControllerDelegate
            implements NavigationControllerDelegate {

        @Override
        public Fragment createNewFragment(String fragmentIndex) {
            return WidgetOrderFragment.newInstance();
        }

        @Override
        public void onPrepareFragment(String idx, Fragment fragment) {
        }
    }

    @Override
    public String getTitle(Resources resources) {
        // Returns a fixed string whatever the resources are. The same value is matched against
        // toolbar children in setToolbarAccessibilityHeading, so changing it here changes both the
        // title and that lookup.
        return "Einstellungen";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title must be set before setToolbarAccessibilityHeading runs, because the heading
        // lookup finds the title TextView by comparing its text with getTitle, and Toolbar only
        // adds that TextView once a title is set.
        showToolBarTitle(view);
        setupBackButtonInToolBar(view);
        setToolbarAccessibilityHeading();

    }

    @Override
    public void onPause() {
        super.onPause();

        if (getView() != null) {
            // Hides this view and all its descendants from accessibility services while paused;
            // onResume sets it back to YES.
            getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        if (getView() != null) {
            getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    public static WidgetOrderFragment newInstance() {
        return new WidgetOrderFragment();
    }

    @Override
    protected MortarScope.Builder addServices(final MortarScope.Builder builder) {

        // Registers no extra services; the presenter goes into the PresenterCache in
        // onMortarScopeCreated instead.
        return builder;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    private Toolbar getToolBar(View view) {
        return view.findViewById(R.id.toolbar3);
    }

    private void showToolBarTitle(View view) {
        if (view == null) {
            return;
        }
        getToolBar(view).setTitle(getTitle(getResources()));
    }

    private void setToolbarAccessibilityHeading() {
        if (getView() == null) {
            return;
        }

        final Toolbar toolbar = getToolBar(getView());
        if (toolbar == null) {
            return;
        }

        // Scans the toolbar's direct children for the first TextView whose text equals the title,
        // marks it as a heading and stops; if none matches, nothing is marked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View childAt = toolbar.getChildAt(i);
            if (childAt instanceof TextView && ((TextView) childAt).getText().
                    equals(getTitle(getResources()))) {
                ViewCompat.setAccessibilityHeading(childAt, true);
                break;
            }
        }
    }

    private void setupBackButtonInToolBar(View view) {
        if (view == null) {
            return;
        }
        final Toolbar toolbar = view.findViewById(R.id.toolbar3);
        toolbar.setNavigationIcon(R.drawable.traffic__ic_back);
        toolbar.setNavigationContentDescription(getString(R.string.dashboard__back_button_description));
        // Forwards the click to the activity's back dispatcher, so registered back callbacks run
        // as they would for a system back press; it does nothing once the fragment is detached.
        toolbar.setNavigationOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().getOnBackPressedDispatcher().onBackPressed();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings__widget_order_fragment_layout;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope mortarScope) {
        // Creates a presenter only when none is cached under the class-name key, so a cached one
        // is kept rather than replaced. WidgetOrderView reads the same key when it is constructed.
        final PresenterCache presenterCache = mortarScope.getService(PresenterCache.class.getName());
        WidgetOrderPresenter presenter = (WidgetOrderPresenter) presenterCache.getPresenter(WidgetOrderPresenter.class.getName());
        if (presenter == null) {
            presenterCache.setPresenter(WidgetOrderPresenter.class.getName(), new WidgetOrderPresenter());
        }
    }
}

/*
 * Fragment for the wordbook category screen: a WordbookCategoryView as content and a toolbar with
 * a back button, an optional language spinner and download and settings items. The configuration
 * delegate comes from the arguments or falls back to WordbookDefaultConfiguration.
 * onMortarScopeCreated reads it, creates the presenter and stores it in the scope's
 * PresenterCache. onViewCreated then wires the toolbar and needs both the delegate and the
 * presenter already set. The presenter drives the public display and dismiss methods, which act on
 * the download item only when the configuration shows it. The nested navigation delegate creates
 * these fragments with a fixed configuration.
 */
package at.talvenex.subappwordbook;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationmenu.TalvenexSpinnerAdapter;
import at.talvenex.baseshared.views.orspinner.ORSpinner;
import at.talvenex.subappwordbook.analytics.WordbookAnalyticsHelper;
import at.talvenex.subappwordbook.analytics.WordbookAnalyticsHelperImpl;
import at.talvenex.subappwordbook.configuration.WordbookConfigurationDelegate;
import at.talvenex.subappwordbook.configuration.WordbookDefaultConfiguration;
import at.talvenex.subappwordbook.engines.WordbookEngine;
import at.talvenex.subappwordbook.menu.WordbookCategoryMenuClickListener;
import at.talvenex.subappwordbook.view.WordbookCategoryPresenter;
import at.talvenex.subappwordbook.view.WordbookCategoryView;

import mortar.MortarScope;

public class WordbookCategoryFragment extends GenericLayoutFragment {

    /**
     * Public tag for callers; this class never reads it.
     */
    public static final String sWordbookCategoryFragment = "sWordbookCategoryFragment";
    private static final String WORDBOOK_FRAGMENT__ARG_KEY__WORDBOOK__DELEGATE = "WORDBOOK_FRAGMENT__ARG_KEY__WORDBOOK__DELEGATE";
    private CountryFlagMenuAdapter mNavigationMenuAdapter;
    private WordbookCategoryPresenter mWordbookCategoryPresenter;
    private WordbookCategoryView vWordbookCategoryView;

    private WordbookAnalyticsHelper mAnalyticsHelper;

    private MenuItem mDownloadMenuItem;
    private MenuItem mSettingsMenuItem;

    private WordbookConfigurationDelegate mWordbookConfigurationDelegate;

    public WordbookCategoryFragment() {
        super();
        // The analytics helper is fetched in the constructor, so it is available before any
        // lifecycle callback runs.
        mAnalyticsHelper = (WordbookAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(WordbookAnalyticsHelperImpl.class);
    }

    /**
     * The delegate is stored as a Serializable argument so it survives fragment recreation;
     * passing null ends in the default configuration in onMortarScopeCreated.
     */
    public static WordbookCategoryFragment newInstance(WordbookConfigurationDelegate delegate) {
        WordbookCategoryFragment categoryFragment = new WordbookCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(WORDBOOK_FRAGMENT__ARG_KEY__WORDBOOK__DELEGATE, delegate);
        categoryFragment.setArguments(bundle);
        return categoryFragment;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Order matters: showMenuItemsInToolBar finds the download and settings items that
        // updateMenuItemsVisibility then dereferences.
        super.onViewCreated(view, savedInstanceState);
        setupBackButtonInToolBar(view);
        updateDropDownSpinnerInToolBar(view);
        showMenuItemsInToolBar(view);
        updateMenuItemsVisibility();
    }

    private void setupBackButtonInToolBar(View view) {
        if (view == null)
            return;

        Toolbar toolBar = getToolBar(view);
        toolBar.setNavigationIcon(R.drawable.wordbook__icon_back);
        toolBar.setNavigationContentDescription(getString(R.string.wordbook__toolbar_back_button_description));
        // Back presses go through the activity's OnBackPressedDispatcher so any registered
        // callbacks run; the null check covers a click arriving after the fragment has detached.
        toolBar.setNavigationOnClickListener(v -> {
            if (getActivity() != null)
                getActivity().getOnBackPressedDispatcher().onBackPressed();
        });
    }

    public void updateDropDownSpinnerInToolBar(View root) {
        if (root == null) {
            return;
        }
        ORSpinner dropDownSpinner = root.findViewById(R.id.wordbook_category__spinner);
        // The adapter is null when only one language is left or there is no presenter yet;
        // setAdapter(null) then leaves the spinner empty.
        TalvenexSpinnerAdapter adapter = getNavigationMenuAdapter(root.getContext());
        dropDownSpinner.setAdapter(adapter);
        // No adapter when only one language is available
        if (adapter != null) {
            adapter.setSpinner(dropDownSpinner);
        }
    }

    private void showMenuItemsInToolBar(View view) {
        Toolbar wordbookToolBar = getToolBar(view);
        wordbookToolBar.inflateMenu(R.menu.wordbook__tool_bar_menu);

        mDownloadMenuItem = findDownloadMenuItem(view);
        mSettingsMenuItem = findSettingsMenuItem(view);

        // The listener gets the presenter, the configuration and both items, so presenter and
        // delegate must already be set when the view is created.
        wordbookToolBar.setOnMenuItemClickListener(new WordbookCategoryMenuClickListener(mWordbookCategoryPresenter, mWordbookConfigurationDelegate, mSettingsMenuItem, mDownloadMenuItem));
    }

    private MenuItem findDownloadMenuItem(View root) {
        Toolbar wordbookToolBar = getToolBar(root);
        return wordbookToolBar.getMenu().findItem(R.id.wordbook__menu_item_download);
    }

    private MenuItem findSettingsMenuItem(View root) {
        Toolbar wordbookToolBar = getToolBar(root);
        return wordbookToolBar.getMenu().findItem(R.id.wordbook__menu_item_settings);
    }

    private void updateMenuItemsVisibility() {
        // Both items start at the configuration's visibility; the presenter may change them
        // afterwards.
        this.mDownloadMenuItem.setVisible(mWordbookConfigurationDelegate.showDownloadButton());
        this.mSettingsMenuItem.setVisible(mWordbookConfigurationDelegate.showOpenSettingsButton());

        if (mWordbookCategoryPresenter != null) {
            mWordbookCategoryPresenter.handleActionBarItemsVisibility();
        }
    }

    private Toolbar getToolBar(View root) {
        return root.findViewById(R.id.wordbook_category__tool_bar);
    }

    @Override
    protected View getContentView() {
        // Built once and reused, so later calls return the same view instance.
        if (vWordbookCategoryView == null) {
            vWordbookCategoryView = new WordbookCategoryView(getScopeContext());
        }
        return vWordbookCategoryView;
    }

    @Override
    protected MortarScope.Builder addServices(final MortarScope.Builder builder) {
        // Adds no services to the Mortar scope and returns the builder unchanged.
        return builder;
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();
        // Looks up the language selected for this configuration's tag in the engine singleton and
        // tracks the screen with its title each time the fragment becomes visible.
        String languageTitle = WordbookEngine.getInstance().getSelectedWordbookLanguage(mWordbookConfigurationDelegate.getTag()).getTitle();
        mAnalyticsHelper.trackWordbookCategoryScreen(languageTitle);
    }

    @Override
    protected void onMortarScopeCreated(final MortarScope scope) {
        if (getArguments() != null) {
            // getSerializable gives null when the key is absent, which falls through to the
            // default below.
            mWordbookConfigurationDelegate = (WordbookConfigurationDelegate) getArguments().getSerializable(WORDBOOK_FRAGMENT__ARG_KEY__WORDBOOK__DELEGATE);
        }

        if (mWordbookConfigurationDelegate == null) {
            mWordbookConfigurationDelegate = new WordbookDefaultConfiguration();
        }
        final PresenterCache presenterCache = scope.getService(PresenterCache.class.getName());
        // A new presenter is created each time the scope is created and registered in the cache
        // under its class name.
        mWordbookCategoryPresenter = new WordbookCategoryPresenter(this);
        mWordbookCategoryPresenter.setWordbookConfigurationDelegate(mWordbookConfigurationDelegate);
        presenterCache.setPresenter(WordbookCategoryPresenter.class.getName(), mWordbookCategoryPresenter);
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 rather than a layout id; this class supplies its content through
        // getContentView.
        return 0;
    }

    @Override
    public String getTitle(final Resources res) {
        return null;
    }

    @Override
    public TalvenexSpinnerAdapter getNavigationMenuAdapter(Context context) {
        // Example: if the configuration's languages filter down to exactly one, no spinner is
        // offered; two or more give an adapter, and so does zero, because a size of 0 is not 1.
        if (WordbookEngine.getInstance().getFilteredLanguages(mWordbookConfigurationDelegate.getLanguages()).size() == 1) {
            return null;
        }
        if (mWordbookCategoryPresenter != null) {
            // The adapter is created once, with the first context passed, and reused; the
            // presenter serves as its delegate.
            if (mNavigationMenuAdapter == null)
                mNavigationMenuAdapter = new CountryFlagMenuAdapter(context, mWordbookCategoryPresenter);

            return mNavigationMenuAdapter;
        } else {
            return null;
        }
    }


    /**
     * Each of these four methods acts only if the configuration shows the download button and the
     * item has been found, so a call before onViewCreated does nothing.
     */
    public void dismissDownloadItem() {
        if (mWordbookConfigurationDelegate.showDownloadButton() && mDownloadMenuItem != null) {
            mDownloadMenuItem.setVisible(false);
        }
    }

    public void displayDownloadItem() {
        if (mWordbookConfigurationDelegate.showDownloadButton() && mDownloadMenuItem != null) {
            mDownloadMenuItem.setVisible(true);
        }
    }

    public void displayProgressBar() {
        if (mWordbookConfigurationDelegate.showDownloadButton() && mDownloadMenuItem != null) {
            // The progress layout replaces the item's icon, and disabling the item blocks repeated
            // download clicks until dismissProgressBar restores it.
            mDownloadMenuItem.setActionView(R.layout.action_bar_refresh_progress_bar);
            mDownloadMenuItem.setEnabled(false);
        }
    }

    public void dismissProgressBar() {
        if (mWordbookConfigurationDelegate.showDownloadButton() && mDownloadMenuItem != null) {
            mDownloadMenuItem.setActionView(null);
            mDownloadMenuItem.setEnabled(true);
        }
    }

    /**
     * Lets a navigation controller create category fragments that all share one configuration
     * delegate.
     */
    public static class WordbookCategoryNavigationControllerDelegate implements NavigationControllerDelegate {
        private WordbookConfigurationDelegate mWordbookConfigurationDelegate;

        /**
         * The no-argument constructor falls back to the default configuration.
         */
        public WordbookCategoryNavigationControllerDelegate() {
            mWordbookConfigurationDelegate = new WordbookDefaultConfiguration();
        }

        public WordbookCategoryNavigationControllerDelegate(WordbookConfigurationDelegate delegate) {
            mWordbookConfigurationDelegate = delegate;
        }

        @Override
        public Fragment createNewFragment(final String tag) {
            // The tag is ignored; each call returns a new fragment with the same delegate.
            return WordbookCategoryFragment.newInstance(mWordbookConfigurationDelegate);
        }

        @Override
        public void onPrepareFragment(final String tag, final Fragment fragment) {
        }
    }
}

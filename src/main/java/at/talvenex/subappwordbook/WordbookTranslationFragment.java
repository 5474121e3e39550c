/*
 * Fragment that shows a wordbook category's translations inside a Mortar scope and runs its
 * toolbar: back navigation, a language dropdown, and download and settings menu items.
 * onMortarScopeCreated reads the identifier and configuration delegate from the arguments, builds
 * the WordbookTranslationPresenter with this fragment and registers it in the PresenterCache.
 * onViewCreated then wires the toolbar using that delegate and presenter, so the scope callback
 * must run first or the delegate is dereferenced while null. The public display and dismiss
 * methods switch the download item and its progress indicator. Analytics events use the language
 * that WordbookEngine has selected for the delegate's tag.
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
import at.talvenex.subappwordbook.menu.WordbookTranslationMenuClickListener;
import at.talvenex.subappwordbook.models.WordbookEntry;
import at.talvenex.subappwordbook.view.WordbookTranslationPresenter;
import at.talvenex.subappwordbook.view.WordbookTranslationView;

import mortar.MortarScope;

public class WordbookTranslationFragment extends GenericLayoutFragment {
    public static final String sWordbookTranslationFragment = "sWordbookTranslationFragment";
    /**
     * Bundle keys for the model identifier and the serialized configuration delegate; newInstance
     * writes them and onMortarScopeCreated reads them back.
     */
    private static final String ARG_KEY__MODEL_IDENTIFIER__STRING = "ARG_KEY__MODEL_IDENTIFIER__STRING";
    private static final String WORDBOOK_FRAGMENT__ARG_KEY__WORDBOOK__DELEGATE = "WORDBOOK_FRAGMENT__ARG_KEY__WORDBOOK__DELEGATE";

    private String mModelIdentifier;
    private WordbookTranslationView vWordbookTranslationView;
    private WordbookConfigurationDelegate mWordbookConfigurationDelegate;
    private WordbookTranslationPresenter mWordbookTranslationPresenter;
    private CountryFlagMenuAdapter mNavigationMenuAdapter;
    private MenuItem mDownloadMenuItem;
    private MenuItem mSettingsMenuItem;

    /**
     * Resolved once in the constructor, so it can be final and is ready before any lifecycle
     * callback.
     */
    private final WordbookAnalyticsHelper mAnalyticsHelper;


    public WordbookTranslationFragment() {
        // Looks up the helper registered for WordbookAnalyticsHelperImpl in the AnalyticsManager
        // singleton and casts it to the interface; a helper of another type would fail here with
        // ClassCastException.
        mAnalyticsHelper = (WordbookAnalyticsHelper) AnalyticsManager.getInstance()
                .getAnalyticsHelper(WordbookAnalyticsHelperImpl.class);
    }

    /**
     * Stores both values in the arguments Bundle so they survive the fragment being recreated; the
     * delegate goes in through putSerializable.
     */
    public static WordbookTranslationFragment newInstance(String identifier, WordbookConfigurationDelegate configurationDelegate) {
        WordbookTranslationFragment fragment = new WordbookTranslationFragment();

        Bundle args = new Bundle();
        args.putString(ARG_KEY__MODEL_IDENTIFIER__STRING, identifier);
        args.putSerializable(WORDBOOK_FRAGMENT__ARG_KEY__WORDBOOK__DELEGATE, configurationDelegate);

        fragment.setArguments(args);
        return fragment;
    }

    public static WordbookTranslationFragment newInstance(String identifier) {
        // Passes a null delegate, which onMortarScopeCreated replaces with
        // WordbookDefaultConfiguration.
        return newInstance(identifier, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: showMenuItemsInToolBar must inflate the menu and find the items before
        // updateMenuItemsVisibility calls setVisible on them.
        setupBackButtonInToolBar(view);
        updateDropDownSpinnerInToolBar(view);
        showMenuItemsInToolBar(view);
        updateMenuItemsVisibility();
    }

    private void setupBackButtonInToolBar(final View view) {
        if (view == null) {
            return;
        }
        final Toolbar toolBar = getToolBar(view);
        toolBar.setNavigationIcon(R.drawable.wordbook__icon_back);
        toolBar.setNavigationContentDescription(getString(R.string.wordbook__toolbar_back_button_description));
        // The listener checks getActivity at click time because the fragment may no longer be
        // attached. The press goes to the activity's back dispatcher so that its registered
        // callbacks handle it.
        toolBar.setNavigationOnClickListener(clickedView -> {
            if (getActivity() == null) {
                return;
            }
            getActivity().getOnBackPressedDispatcher().onBackPressed();
        });
    }

    public void updateDropDownSpinnerInToolBar(final View view) {
        if (view == null) return;
        // The adapter may be null when only one language remains or no presenter exists yet;
        // setAdapter receives it either way, and only a non-null adapter is told which spinner it
        // belongs to.
        ORSpinner toolbarDropdown = view.findViewById(R.id.wordbook_translation__spinner);
        final TalvenexSpinnerAdapter adapter = getNavigationMenuAdapter(view.getContext());
        toolbarDropdown.setAdapter(adapter);
        if (adapter != null) {
            adapter.setSpinner(toolbarDropdown);
        }
    }

    private void showMenuItemsInToolBar(final View view) {
        final Toolbar toolBar = getToolBar(view);
        toolBar.inflateMenu(R.menu.wordbook__tool_bar_menu);
        mDownloadMenuItem = findDownloadMenuItem(view);
        mSettingsMenuItem = findSettingsMenuItem(view);
        // The listener captures the presenter, the delegate and both items as they are at this
        // moment; a presenter assigned to the field later does not reach it.
        toolBar.setOnMenuItemClickListener(new WordbookTranslationMenuClickListener(
                mWordbookTranslationPresenter, mWordbookConfigurationDelegate, mSettingsMenuItem, mDownloadMenuItem));
    }

    private MenuItem findDownloadMenuItem(final View view) {
        return getToolBar(view).getMenu().findItem(R.id.wordbook__menu_item_download);
    }

    private MenuItem findSettingsMenuItem(final View view) {
        return getToolBar(view).getMenu().findItem(R.id.wordbook__menu_item_settings);
    }

    private void updateMenuItemsVisibility() {
        // Visibility comes from the configuration delegate; after that the presenter's
        // handleActionBarItemsVisibility runs, but only if the presenter exists.
        mDownloadMenuItem.setVisible(mWordbookConfigurationDelegate.showDownloadButton());
        mSettingsMenuItem.setVisible(mWordbookConfigurationDelegate.showOpenSettingsButton());
        if (mWordbookTranslationPresenter != null) {
            mWordbookTranslationPresenter.handleActionBarItemsVisibility();
        }
    }

    private Toolbar getToolBar(final View view) {
        return view.findViewById(R.id.wordbook_translation__tool_bar);
    }

    @Override
    protected View getContentView() {
        // Built lazily from the Mortar scope context on the first call, so every later call
        // returns the same view instance.
        if (vWordbookTranslationView == null) {
            vWordbookTranslationView = new WordbookTranslationView(getScopeContext());
        }
        return vWordbookTranslationView;
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder builder) {
        return builder;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope mortarScope) {
        // The delegate comes from the arguments when present. A missing bundle, a missing key or a
        // null value all fall back to WordbookDefaultConfiguration, so later code uses the
        // delegate without a null check.
        if (getArguments() != null) {
            mWordbookConfigurationDelegate = (WordbookConfigurationDelegate) getArguments()
                    .get(WORDBOOK_FRAGMENT__ARG_KEY__WORDBOOK__DELEGATE);
        }
        if (mWordbookConfigurationDelegate == null) {
            mWordbookConfigurationDelegate = new WordbookDefaultConfiguration();
        }
        // PresenterCache is fetched as a Mortar service keyed by its class name; the presenter is
        // then stored under its own class name as the key.
        final PresenterCache presResolver = mortarScope.getService(PresenterCache.class.getName());

        if (getArguments() != null) {
            mModelIdentifier = getArguments().getString(ARG_KEY__MODEL_IDENTIFIER__STRING);
        }
        // The identifier may be null when no arguments were set; the presenter receives it as is,
        // together with this fragment.
        mWordbookTranslationPresenter = new WordbookTranslationPresenter(this, mModelIdentifier);
        mWordbookTranslationPresenter.setWordbookConfigurationDelegate(mWordbookConfigurationDelegate);
        presResolver.setPresenter(WordbookTranslationPresenter.class.getName(), mWordbookTranslationPresenter);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }


    @Override
    public TalvenexSpinnerAdapter getNavigationMenuAdapter(Context context) {
        // Returns null, which hides the dropdown, when exactly one language remains after
        // filtering by the delegate's language list. Example: with three filtered languages and an
        // existing presenter, the first call creates a CountryFlagMenuAdapter and later calls
        // return that same adapter; before the presenter exists the result is null.
        if (WordbookEngine.getInstance()
                .getFilteredLanguages(mWordbookConfigurationDelegate.getLanguages()).size() == 1) {
            return null; // Dropdown should not be displayed
        }
        if (mWordbookTranslationPresenter != null) {
            if (mNavigationMenuAdapter == null) {
                mNavigationMenuAdapter = new CountryFlagMenuAdapter(context, mWordbookTranslationPresenter);
            }
            return mNavigationMenuAdapter;
        }
        return null;
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();
        // Dereferences the category for mModelIdentifier and the language selected for the
        // delegate's tag, so WordbookEngine must return both when the fragment becomes visible.
        final String categoryTitle = WordbookEngine.getInstance()
                .getCategoryWithId(mModelIdentifier).getCategoryTitle();
        final String country = WordbookEngine.getInstance().getSelectedWordbookLanguage(
                mWordbookConfigurationDelegate.getTag()).getTitle();
        mAnalyticsHelper.trackWordbookTranslationScreen(categoryTitle, country);
    }

    @Override
    public String getTitle(Resources resources) {
        // The title comes from the presenter; null is returned until onMortarScopeCreated has
        // built it.
        if (mWordbookTranslationPresenter != null) {
            return mWordbookTranslationPresenter.getTitle();
        }
        return null;
    }

    public void dismissDownloadItem() {
        // Acts only when the configuration allows a download button and the item was found in the
        // inflated menu; otherwise the call does nothing.
        if (mWordbookConfigurationDelegate.showDownloadButton()) {
            if (mDownloadMenuItem != null) {
                mDownloadMenuItem.setVisible(false);
            }
        }
    }

    public void displayDownloadItem() {
        if (mWordbookConfigurationDelegate.showDownloadButton()) {
            if (mDownloadMenuItem != null) {
                mDownloadMenuItem.setVisible(true);
            }
        }
    }

    /**
     * Swaps the item's icon for a progress layout and disables the item, so it cannot be tapped
     * until dismissProgressBar restores both.
     */
    public void displayProgressBar() {
        if (mWordbookConfigurationDelegate.showDownloadButton()) {
            if (mDownloadMenuItem != null) {
                mDownloadMenuItem.setActionView(R.layout.action_bar_refresh_progress_bar);
                mDownloadMenuItem.setEnabled(false);
            }
        }
    }

    public void dismissProgressBar() {
        if (mWordbookConfigurationDelegate.showDownloadButton()) {
            if (mDownloadMenuItem != null) {
                mDownloadMenuItem.setActionView(null);
                mDownloadMenuItem.setEnabled(true);
            }
        }
    }

    public void trackAudioStarted(WordbookEntry entry) {
        // Reports the title of the language currently selected for the delegate's tag, together
        // with the entry's original text.
        mAnalyticsHelper.trackAudioStarted(WordbookEngine.getInstance()
                .getSelectedWordbookLanguage(mWordbookConfigurationDelegate.getTag()).getTitle(),
                entry.getOriginal());
    }

    /**
     * NavigationControllerDelegate that creates this fragment for a fixed identifier and
     * configuration; createNewFragment ignores the tag and builds a new fragment on each call.
     */
    public static class WordbookTranslationNavigationControllerDelegate implements NavigationControllerDelegate {
        private String mModelIdentifier;
        private WordbookConfigurationDelegate mWordbookConfigurationDelegate;

        public WordbookTranslationNavigationControllerDelegate(final String identifier) {
            this.mModelIdentifier = identifier;
            // The one-argument form uses WordbookDefaultConfiguration. The two-argument form may
            // pass null, which onMortarScopeCreated also replaces with the default.
            this.mWordbookConfigurationDelegate = new WordbookDefaultConfiguration();
        }

        public WordbookTranslationNavigationControllerDelegate(final String identifier,
                                                               final WordbookConfigurationDelegate configurationDelegate) {
            this.mModelIdentifier = identifier;
            this.mWordbookConfigurationDelegate = configurationDelegate;
        }

        @Override
        public Fragment createNewFragment(final String tag) {
            return newInstance(mModelIdentifier, mWordbookConfigurationDelegate);
        }

        @Override
        public void onPrepareFragment(final String tag, final Fragment fragment) {
            // Nothing to do
        }
    }

}

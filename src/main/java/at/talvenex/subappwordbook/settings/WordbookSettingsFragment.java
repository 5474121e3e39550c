/*
 * Hosts the wordbook settings screen inside a Mortar scope. When the scope is created, a new
 * WordbookSettingsViewPresenter goes into the scope's PresenterCache under its class name. The
 * content view is built once in code and fetches that presenter with the same key in its
 * constructor. The toolbar is configured after the view exists, and its back arrow hands over to
 * the activity's back dispatcher. The nested delegate lets a navigation controller create a fresh
 * fragment.
 */
package at.talvenex.subappwordbook.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.subappwordbook.R;
import at.talvenex.subappwordbook.settings.view.WordbookSettingsView;
import at.talvenex.subappwordbook.settings.view.WordbookSettingsViewPresenter;

import mortar.MortarScope;

/**
 * Wordbook settings: the languages whose pronunciation can be stored for offline use.
 */
public class WordbookSettingsFragment extends GenericLayoutFragment {

    public static final String sWordbookSettingsFragmentTag = "sWordbookSettingsFragmentTag";

    private WordbookSettingsViewPresenter mPresenter;
    private WordbookSettingsView vWordbookSettingsView;

    @Override
    protected void onMortarScopeCreated(final MortarScope scope) {
        // The presenter has to be in this cache before getContentView creates
        // WordbookSettingsView, because the view's constructor looks it up by this same key only
        // once.
        final PresenterCache presenterCache = scope.getService(PresenterCache.class.getName());
        mPresenter = new WordbookSettingsViewPresenter();
        presenterCache.setPresenter(WordbookSettingsViewPresenter.class.getName(), mPresenter);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.wordbook_settings__tool_bar);
        toolbar.setTitle(R.string.wordbook__settings_title);
        toolbar.setNavigationIcon(R.drawable.wordbook__icon_back);
        toolbar.setNavigationContentDescription(getString(R.string.wordbook__toolbar_back_button_description));
        toolbar.setNavigationOnClickListener(v -> {
            // The click can arrive after the fragment has left its activity, so a null activity
            // makes it do nothing.
            if (getActivity() != null) {
                getActivity().getOnBackPressedDispatcher().onBackPressed();
            }
        });
    }

    @Override
    protected View getContentView() {
        // Created lazily on the first call and kept, so repeated calls return the same view and
        // the presenter lookup runs once per fragment.
        if (vWordbookSettingsView == null) {
            vWordbookSettingsView = new WordbookSettingsView(getScopeContext());
        }
        return vWordbookSettingsView;
    }

    @Override
    protected MortarScope.Builder addServices(final MortarScope.Builder builder) {
        // Adds no services of its own; the builder passes through unchanged.
        return builder;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public String getTitle(final Resources resources) {
        return resources.getString(R.string.wordbook__settings_title);
    }

    /**
     * Creates the settings fragment for the navigation controller and the settings menu.
     */
    public static class WordbookSettingsNavigationControllerDeletgate implements NavigationControllerDelegate {
        @Override
        public Fragment createNewFragment(final String tag) {
            return new WordbookSettingsFragment();
        }

        @Override
        public void onPrepareFragment(final String tag, final Fragment fragment) {
        }
    }
}

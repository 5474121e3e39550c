/*
 * Shows MyTalvenexView with a settings action, reusing a presenter kept in the activity's
 * PresenterCache. When the Mortar scope is built, addServices looks up or creates the presenter
 * and registers it, plus a MessageController that uses this fragment as its message container
 * host. The view from getContentView is created on the scope context. The settings action and each
 * time the fragment becomes visible both call the presenter, so addServices must have run before
 * them. The nested delegate lets the shared navigation controller create this fragment.
 */
package at.talvenex.subappmyoeamtc;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.message.controller.MessageController;
import at.talvenex.baseshared.message.model.MessageContainerDelegate;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.subappmyoeamtc.analytics.MyTalvenexAnalyticsHelper;
import at.talvenex.subappmyoeamtc.analytics.MyTalvenexAnalyticsHelperImpl;
import at.talvenex.subappmyoeamtc.view.MyTalvenexView;
import at.talvenex.subappmyoeamtc.view.MyTalvenexViewPresenter;

import mortar.MortarScope;

/**
 * Hosts MyTalvenexView and is its own MessageContainerDelegate, so messages go into the container
 * built in getMessagesContainerView.
 */
public class MyTalvenexFragment extends GenericLayoutFragment implements MessageContainerDelegate {

    public static final String sMyTalvenexFragmentTag = "sMyTalvenexFragmentTag";

    /**
     * Null until addServices runs; showSettings or viewBecameVisble reached earlier would throw
     * NullPointerException.
     */
    private MyTalvenexViewPresenter mViewPresenter;

    /**
     * Kept so onOptionsItemSelected can match the item by reference, since it is added without an
     * id.
     */
    private MenuItem mSettingsMenuItem;

    /**
     * Created on the first getMessagesContainerView call and reused after that.
     */
    private LinearLayout vMessagesContainer;

    /**
     * Fetched once per fragment instance; the cast throws ClassCastException if the manager
     * returns another helper type for this key.
     */
    private final MyTalvenexAnalyticsHelper mAnalyticsHelper = (MyTalvenexAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(MyTalvenexAnalyticsHelperImpl.class);


    public static MyTalvenexFragment newInstance() {
        return new MyTalvenexFragment();
    }

    // region life cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment and the settings
        // action never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The title-only overload gives the item no id, so selection is matched by object identity
        // instead.
        mSettingsMenuItem = menu.add(R.string.myoeamtc__menu_title_settings);
        mSettingsMenuItem.setIcon(R.drawable.settings__menu_icon);
        mSettingsMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Any other item goes straight to super; the settings item also falls through, and super's
        // result is returned in both cases.
        if (item == mSettingsMenuItem) {
            mViewPresenter.showSettings();
        }
        return super.onOptionsItemSelected(item);
    }

    // endregion

    // region implementation of abstract methods from GenericLayoutFragment

    @Override
    protected int getLayoutId() {
        // 0 is not a valid layout resource; the content comes from getContentView, built in code.
        return 0;
    }

    @Override
    protected View getContentView() {
        // Created on the scope context so the view can reach the services registered in
        // addServices.
        return new MyTalvenexView(getScopeContext());
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder builder) {
        // The cache comes from the activity, so a new instance of this fragment in the same
        // activity gets back the presenter stored earlier.
        PresenterCache presenterCache = (PresenterCache) getActivity().getSystemService(PresenterCache.class.getName());

        mViewPresenter = (MyTalvenexViewPresenter) presenterCache.getPresenter(MyTalvenexViewPresenter.class.getName());

        // First time only: create the presenter and store it under the same class-name key used
        // for the lookup.
        if (mViewPresenter == null) {
            mViewPresenter = new MyTalvenexViewPresenter();

            presenterCache.setPresenter(MyTalvenexViewPresenter.class.getName(), mViewPresenter);
        }

        builder.withService(MyTalvenexViewPresenter.class.getName(), mViewPresenter);

        // A new MessageController each time the scope is built; it gets this fragment, which is
        // also the MessageContainerDelegate.
        builder.withService(MessageController.class.getName(), new MessageController(this));

        return builder;
    }

    // endregion

    @Override
    public String getTitle(Resources resources) {
        return resources.getString(R.string.myoeamtc__fragment_title);
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();
        // The presenter is told first, then the screen is tracked; both run on every visibility
        // change to visible.
        mViewPresenter.viewBecameVisble();

        mAnalyticsHelper.trackMyTalvenexScreen();
    }

    @Override
    public ViewGroup getMessagesContainerView() {
        // Lazy creation; every later call for this fragment instance returns the same container.
        if (vMessagesContainer == null){
            vMessagesContainer = new LinearLayout(getScopeContext());

            // Full width, height wrapping its children, with messages stacked vertically.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            vMessagesContainer.setOrientation(LinearLayout.VERTICAL);
            vMessagesContainer.setLayoutParams(params);
        }

        return vMessagesContainer;
    }

    @Override
    public MessageContainerDelegate getMessageContainerDelegate() {
        // Returns itself, which is why the fragment implements the delegate interface.
        return this;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope scope) {
    }

    /**
     * The {@link NavigationControllerDelegate} to be used if the here supported fragments are created/restored
     * by the {@link SharedNavigationController}
     */
    public static class MyTalvenexFragmentNavigationControllerDelegate implements NavigationControllerDelegate {

        @Override
        public Fragment createNewFragment(String fragmentTag) {
            // The tag is ignored; every tag gets a new MyTalvenexFragment.
            return MyTalvenexFragment.newInstance();
        }

        /**
         * Nothing is applied to the fragment; it needs no arguments or state.
         */
        @Override
        public void onPrepareFragment(String tag, Fragment fragment) {
        }

    }

}

/*
 * Shows one of three account screens inside a frame container, chosen by the user read at
 * creation: a login form when no user is signed in, a club card for active members, and a guest
 * view otherwise. onCreate reads the user and registers on the application bus, and
 * onMortarScopeCreated injects the navigation controller and caches the shared presenter.
 * onCreateView builds all three views and restores typed credentials, then onViewCreated picks
 * which view to show. The chosen view type drives the screen orientation lock, which is reapplied
 * on start and when shown, and released to user choice on stop or when hidden. An options menu
 * item leads to the settings root.
 */
package at.talvenex.settings.account;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import at.talvenex.baseshared.actionbar.ActionBarDelegate;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.message.model.MessageContainerDelegate;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.navigationmenu.TalvenexSpinnerAdapter;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserEngine;
import at.talvenex.settings.R;
import at.talvenex.settings.SettingsComponentBuilder;
import at.talvenex.settings.account.view.GuestAccountView;
import at.talvenex.settings.account.view.SettingsAccountView;
import at.talvenex.settings.account.view.SettingsAccountViewPresenter;
import at.talvenex.settings.root.SettingsRootFragment;
import at.talvenex.shared.clubcard.ClubCardView;

import javax.inject.Inject;

import mortar.MortarScope;

public class SettingsAccountFragment extends GenericLayoutFragment implements ActionBarDelegate {

    public final static String SETTINGS_ACCOUNT_FRAGMENT_TAG = "SETTINGS_ACCOUNT_FRAGMENT_TAG";
    /**
     * Bundle keys for the text typed into the login form; onSaveInstanceState writes them and
     * onCreateView reads them back.
     */
    private static final String SAVED_STATE_KEY_USERNAME_STRING = "SAVED_STATE_KEY_USERNAME_STRING";
    private static final String SAVED_STATE_KEY_PASSWORD_STRING = "SAVED_STATE_KEY_PASSWORD_STRING";

    private SettingsAccountViewPresenter mPresenter;
    private SettingsAccountView mSettingsAccountView;
    private ClubCardView mClubCardView;
    private GuestAccountView mGuestAccountView;

    private FrameLayout mContainer;
    /**
     * Set only for the login form and the club card, and null until one of those is first chosen;
     * updateOrientationLock and onConfigurationChanged branch on it.
     */
    private ViewType mCurrentViewType;

    @Inject
    SharedNavigationController mNavigationController;

    /**
     * Read once in onCreate and never refreshed here, so both the chosen view and the menu reflect
     * the user at the time the fragment was created.
     */
    private User mCurrentUser;
    /**
     * Kept from onCreateOptionsMenu so that onPrepareOptionsMenu can re-add the item after it has
     * been removed from the menu.
     */
    private MenuItem mSettingsMenuItem;


    public static SettingsAccountFragment newInstance() {
        return new SettingsAccountFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        mCurrentUser = UserEngine.getInstance().getCurrentUser();
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // All three views are built every time, whatever the user, with the Mortar scope context
        // so each can look up the presenter in the scope's PresenterCache; onMortarScopeCreated
        // must already have cached that presenter.
        mSettingsAccountView = new SettingsAccountView(getScopeContext());
        mClubCardView = new ClubCardView(getScopeContext());
        mGuestAccountView = new GuestAccountView(getScopeContext());

        // Only keys that were written are restored; onSaveInstanceState skips null values, so a
        // missing key leaves the field as inflated.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SAVED_STATE_KEY_USERNAME_STRING)) {
                mSettingsAccountView.setUsername(savedInstanceState.getString(SAVED_STATE_KEY_USERNAME_STRING, null));
            }
            if (savedInstanceState.containsKey(SAVED_STATE_KEY_PASSWORD_STRING)) {
                mSettingsAccountView.setPassword(savedInstanceState.getString(SAVED_STATE_KEY_PASSWORD_STRING, null));
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout from getLayoutId must contain this id as a FrameLayout, or the cast fails.
        mContainer = (FrameLayout) view.findViewById(R.id.settings__account_layout_container);

        updateViewAccordingToUser();

        // load options menu on top right corner
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings__account_fragment;
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder builder) {
        // No extra services are added to the scope; the presenter is kept in the scope's
        // PresenterCache service instead.
        return builder;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope scope) {
        // Dagger dependency injection
        SettingsComponentBuilder.getComponent().inject(this);

        // Mortar presenter
        final PresenterCache presenterCache = scope.getService(PresenterCache.class.getName());

        // The presenter is keyed by its class name. Reusing a cached one lets the views created in
        // this scope share one instance, and a new one is created and stored only when nothing is
        // cached under the key.
        mPresenter = presenterCache.getPresenter(SettingsAccountViewPresenter.class.getName());

        if (mPresenter == null) {
            mPresenter = new SettingsAccountViewPresenter();
            presenterCache.setPresenter(SettingsAccountViewPresenter.class.getName(), mPresenter);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        updateOrientationLock();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases any sensor lock set by updateOrientationLock, so the activity rotates freely
        // after this fragment stops.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Guarded because this can run before onCreateView has built the views.
        if (mSettingsAccountView != null) {
            String username = mSettingsAccountView.getUsername();
            if (username != null) {
                outState.putString(SAVED_STATE_KEY_USERNAME_STRING, username);
            }

            String password = mSettingsAccountView.getPassword();
            if (password != null) {
                outState.putString(SAVED_STATE_KEY_PASSWORD_STRING, password);
            }
        }
    }

    @Override
    public String getTitle(Resources resources) {
        return resources.getString(R.string.settings__account_title);
    }

    @Override
    public MessageContainerDelegate getMessageContainerDelegate() {
        // The login form serves as the message container even while the club card or guest view is
        // displayed.
        return mSettingsAccountView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, orientation goes back to the user's choice; when shown again, the lock for
        // the current view type is reapplied.
        if (hidden) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            updateOrientationLock();
        }
    }

    /**
     * Event object that carries one flag: whether the club card is shown full screen.
     */
    public static class ClubcardVisibilityChangedEvent {
        public boolean mIsFullScreen;

        public ClubcardVisibilityChangedEvent(boolean isFullScreen) {
            mIsFullScreen = isFullScreen;
        }
    }

    /**
     * A signed-in user who is not an active member gets the guest view, and mCurrentViewType
     * keeps its last value, which is null on first run, so
     * updateOrientationLock takes the unlocked branch.
     */
    private void updateViewAccordingToUser() {
        // The previous child is cleared first, so repeated calls leave exactly one account view in
        // the container.
        mContainer.removeAllViews();
        if (mCurrentUser != null) {
            if (mCurrentUser.getMembershipState() == User.UserMembershipState.ACTIVE_MEMBER) {
                mCurrentViewType = ViewType.CLUB_CARD;
                mContainer.addView(mClubCardView);
                updateOrientationLock();
            } else {
                mContainer.addView(mGuestAccountView);
                updateOrientationLock();
            }
        } else {
            mCurrentViewType = ViewType.SETTINGS_ACCOUNT;
            mContainer.addView(mSettingsAccountView);

            // Moves the form's message container in as the first child of the content container.
            // It is first removed from both possible parents, because an Android view can have
            // only one parent and addView throws if it already has one.
            if (vRootContainer != null && vContentContainer != null && mSettingsAccountView != null) {
                vRootContainer.removeView(mSettingsAccountView.getMessagesContainerView());
                vContentContainer.removeView(mSettingsAccountView.getMessagesContainerView());
                vContentContainer.addView(mSettingsAccountView.getMessagesContainerView(), 0);
            }
            updateOrientationLock();
        }
    }

    private void updateOrientationLock() {

        // Nothing changes while the fragment is hidden; onHiddenChanged reapplies the lock when it
        // is shown. Example: the club card shown with the device in landscape locks to
        // SENSOR_LANDSCAPE, so the screen can flip between both landscape sides but not turn to
        // portrait. Any other view type, including null, unlocks to USER.
        if (!isHidden()) {
            if (mCurrentViewType == ViewType.CLUB_CARD) {
                if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_clubcard_fragment, menu);
        mSettingsMenuItem = menu.findItem(R.id.clubcard__settings);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (mCurrentUser != null) {
            // The item is re-added only if an earlier pass removed it. The copy takes only the
            // group, id, order and title from the saved item, not other attributes from the menu
            // resource.
            if (menu.findItem(R.id.clubcard__settings) == null) {
                // menu item does not exist, add it
                menu.add(mSettingsMenuItem.getGroupId(), mSettingsMenuItem.getItemId(), mSettingsMenuItem.getOrder(), mSettingsMenuItem.getTitle());
            }
        } else {
            // menu item should not be visible
            menu.removeItem(R.id.clubcard__settings);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.clubcard__settings) {
            // Opens the settings root as the new content fragment through the injected navigation
            // controller and consumes the click; other items fall through to the superclass.
            final ContentFragmentInfoImpl contentFragmentInfo =
                    new ContentFragmentInfoImpl(SettingsRootFragment.sSubAppIdentifierSettingsRoot,
                    new SettingsRootFragment.SettingsRootNavigationControllerDelegate(), true);

            mNavigationController.setContentFragment(contentFragmentInfo);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the club card reacts to rotation; the view itself decides whether the orientation
        // really changed before it replaces its image.
        if (mCurrentViewType != null && mCurrentViewType.equals(ViewType.CLUB_CARD)) {
            if (mClubCardView != null) {
                mClubCardView.setImageIfOrientationReallyChanged(newConfig.orientation);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus drops its reference to this
        // fragment.
        BusProvider.sApplicationBus.unregister(this);
    }

    enum ViewType {
        SETTINGS_ACCOUNT, CLUB_CARD
    }


    @Override
    public TalvenexSpinnerAdapter getNavigationMenuAdapter(Context context) {
        return null;
    }
}

/*
 * Presents the feature graphic view: on load it reads the current user from UserEngine and hands
 * it to the view, and it keeps that user current by listening on the application bus for user
 * state changes. Dependencies are injected when entering a Mortar scope that offers a
 * NavigationControllerComponent, and the bus is registered at the same time; both are released
 * when the scope is exited. When the drawer opens for an active member, a one-time clubcard
 * tooltip is shown and a preference records that it was shown. View callbacks are turned into
 * NavigationController calls that swap the content fragment with a slide-in-from-right animation.
 */
package at.talvenex.android.menu.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;

import at.talvenex.android.manager.TALVENEXPreferences;
import at.talvenex.android.menu.DrawerNavigationActivity;
import at.talvenex.android.menu.NavigationController;
import at.talvenex.android.menu.NavigationControllerComponent;
import at.talvenex.android.oeamtclib.R;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserEngine;
import at.talvenex.settings.account.SettingsAccountNavigationControllerDelegate;
import at.talvenex.settings.root.SettingsRootFragment;
import at.talvenex.shared.fragment.WebViewFragement;
import at.talvenex.subappmyoeamtc.MyTalvenexFragment;
import at.talvenex.subappmyoeamtc.featuregraphic.TalvenexFeatureGraphicView;
import at.talvenex.subappmyoeamtc.featuregraphic.TalvenexFeatureGraphicViewPresenterDelegate;

import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

/**
 * The MortarPresenter responsible for the {@link TalvenexFeatureGraphicView}.
 */
public class TalvenexFeatureGraphicViewPresenter extends ViewPresenter<TalvenexFeatureGraphicView> implements TalvenexFeatureGraphicViewPresenterDelegate {

    /**
     * Set by the members injector when onEnterScope finds a NavigationControllerComponent in the
     * scope.
     */
    @Inject NavigationController mNavigationController;
    @Inject TALVENEXPreferences mPreferences;
    @Inject Context mApplicationContext; // The application context.

    /**
     * Last known user, taken from onLoad or the latest UserStateChangedEvent; null means no user
     * is current, and this value decides whether the clubcard tip may appear.
     */
    private User mUser;
    private UserEngine mUserEngine;

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);

        // The user is fetched fresh on every load, so a recreated view shows the current state and
        // not a stale one.
        mUserEngine = UserEngine.getInstance();
        mUser = mUserEngine.getCurrentUser();

        getView().setUser(mUser);
    }

    @Override
    protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);

        // The component is looked up by its class name as the service key; without it nothing is
        // injected here.
        if (scope.hasService(NavigationControllerComponent.class.getName())) {
            NavigationControllerComponent component = scope.getService(NavigationControllerComponent.class.getName());
            component.inject(this);
        }

        // Bus registration follows the scope rather than the view, so events can arrive while no
        // view is attached, which is why the handlers check getView() for null.
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    protected void onExitScope() {
        // Unregister first, so no bus event reaches the presenter after the references below are
        // cleared.
        BusProvider.sApplicationBus.unregister(this);

        mNavigationController = null;
        mUser = null;
        mUserEngine = null;

        super.onExitScope();
    }

    @Subscribe
    public void onUserStateChanged(UserEngine.UserStateChangedEvent event) {
        // The user is stored even with no view attached, so the drawer handler still sees the
        // latest membership state.
        mUser = event.mUser;

        if (getView() != null) {
            getView().setUser(event.mUser);
        }
    }

    @Subscribe
    public void onDrawerOpenCloseStateChanged(DrawerNavigationActivity.DrawerOpenCloseStateChangedEvent event) {

        // With no user, or with a user in any state other than ACTIVE_MEMBER, the event is ignored
        // entirely.
        if (mUser != null && mUser.getMembershipState() == User.UserMembershipState.ACTIVE_MEMBER) { // Only show for active members.

            // The tip appears once: only on an open event, only while the preference flag is
            // unset, and the flag is set right after showing, so every later open skips it.
            if (!mPreferences.getMenuClubcardTipShown() && event.isOpen && getView() != null) {
                mNavigationController.showTip(getView().getClubcardIcon(), mApplicationContext.getString(R.string.tooltip__clubcard_icon_tooltip_string));
                mPreferences.setMenuClubcardTipShown();
            }
        }

    }

    /**
     * ****************************************************************************************************************************************************
     * TalvenexFeatureGraphicViewPresenterDelegate.
     * ****************************************************************************************************************************************************
     */

    @Override
    public void onClubcardClicked(ImageButton clubcardIcon) {
        mNavigationController.showClubcard(clubcardIcon);
    }

    @Override
    public void onUserIconClicked() {
        showMyTalvenexFragment();
    }

    @Override
    public void onEnterLogindataClicked() {
        showSettingsAccountFragment();
    }

    private void showSettingsAccountFragment() {
        mNavigationController.setContentFragment(
                SettingsRootFragment.sSubAppIdentifierSettingsAccount,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight,
                true,
                true,
                new SettingsAccountNavigationControllerDelegate()
        );
    }

    private void showMyTalvenexFragment() {
        mNavigationController.setContentFragment(
                "sMyTalvenexFragmentTag",
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight,
                true,
                true,
                new MyTalvenexFragment.MyTalvenexFragmentNavigationControllerDelegate()
        );
    }

    private void showRootSettingsFragment() {
        mNavigationController.setContentFragment(
                SettingsRootFragment.sSubAppIdentifierSettingsRoot,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight,
                true,
                true,
                new SettingsRootFragment.SettingsRootNavigationControllerDelegate()
    );
    }

    @Override
    public void onBecomeMemberClicked() {
        // The tag is read from a string resource through the view, so this needs a view attached;
        // the delegate is a shared static instance, unlike the new delegates built by the other
        // navigation methods.
        mNavigationController.setContentFragment(
                getView().getResources().getString(R.string.oeamtclib__become_member_webfragment_tag),
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight,
                true,
                true,
                WebViewFragement.sBecomeMemberNavigationControllerDelegate
        );
    }
}

/*
 * Drives SettingsDashboardView with an ordered list of widget identifiers read from
 * DashboardSettingsController. The constructor injects the navigation controller and preferences
 * and takes the first snapshot of that order. While its Mortar scope lives, it is registered on
 * the application bus, so user-state and widget-order events update the view whenever one is
 * attached. onLoad turns each identifier into a WidgetSettingsItem, then sets up the club-card
 * switch: it is visible only for active members, its checked state comes from preferences, and a
 * change is written back and re-posted as DashboardShowClubcardChangedEvent. Taps on a widget row
 * or on the order entry open the matching fragment through the navigation controller.
 */
package dashboard.settings;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserEngine;
import at.talvenex.dashboard.R;

import com.squareup.otto.Subscribe;

import dashboard.DashboardComponentBuilder;
import dashboard.preferences.DashboardPreferences;
import dashboard.settings.model.WidgetSettingsItem;
import dashboard.widget.settings.WidgetSettingsFragment;
import dashboard.widgetorder.WidgetOrderFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

/**
 * the presenter of the settings fragment
 */
public class SettingsDashboardPresenter extends ViewPresenter<SettingsDashboardView> {

    /**
     * This field and mPreferences are package-private so the members injector can assign them
     * directly; both are filled by the inject call in the constructor.
     */
    @Inject
    SharedNavigationController mNavigationController;
    @Inject
    DashboardPreferences mPreferences;


    /**
     * <p>itemsList for the dashboard
     */
    private List<String> mOrderedPOIWidgetIdentifiers;

    /**
     * Writes the preference before posting, so a subscriber reading DashboardPreferences in
     * response to the event already sees the new value.
     */
    private CompoundButton.OnCheckedChangeListener mOnClubcardSwitchChangedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean aSwitchStatusChecked) {
            mPreferences.setDashboardShowClubcard(aSwitchStatusChecked);
            BusProvider.sApplicationBus.post(new DashboardShowClubcardChangedEvent(aSwitchStatusChecked));
        }


    };

    //region LIFECYCLE ----------------------------------------------------------------------------
    public SettingsDashboardPresenter() {
        // Must run first: the injected fields are null until this returns.
        DashboardComponentBuilder.getComponent().inject(this);
        // A snapshot that is only refreshed by onDashboardOrderChangedEvent; a null list is
        // tolerated by getWidgetItems.
        mOrderedPOIWidgetIdentifiers = DashboardSettingsController.getInstance().getOrderedPOIWidgetsIdentifiers();
    }

    @Override
    protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);
        // Registration lasts for the whole scope and not only for the view's lifetime, so
        // subscribers can run while no view is attached and must check getView().
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    protected void onExitScope() {
        super.onExitScope();
        BusProvider.sApplicationBus.unregister(this);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
        // onLoad runs once a view has been taken, so getView() is used here without a null check.
        List<WidgetSettingsItem> itemsList = getWidgetItems(mOrderedPOIWidgetIdentifiers);
        getView().setItems(itemsList);
        getView().setOnClubcardSwitchCheckChangedListener(mOnClubcardSwitchChangedListener);

        User currentUser = UserEngine.getInstance().getCurrentUser();
        // A null user or any state other than ACTIVE_MEMBER hides the switch.
        boolean showClubCardSwitch = currentUser != null && currentUser.getMembershipState() == User.UserMembershipState.ACTIVE_MEMBER;
        getView().setClubcardSwitchVisible(showClubCardSwitch);

        boolean showClubcard = mPreferences.getDashboardShowClubcard();
        // The listener is already attached, so if this changes the switch's state it fires: for
        // example, a stored true on an unchecked switch writes true back and posts an event
        // carrying true.
        getView().setClubcardSwitchChecked(showClubcard);
    }

    @Override
    protected void onSave(Bundle outState) {
        // Nothing extra is saved.
        super.onSave(outState);
    }
    //endregion


    //region ACCESSORS ----------------------------------------------------------------------------
    @NonNull
    private List<WidgetSettingsItem> getWidgetItems(List<String> aIdentifierList) {
        // Always returns a list, never null; a null identifier list gives an empty one.
        List<WidgetSettingsItem> lWidgetItemList = new ArrayList<>();
        if (aIdentifierList != null) {
            for (String lIdentifier : aIdentifierList) {
                // The title is resolved through the view's context, so this needs an attached
                // view; DashboardSettingsHelper maps the identifier to its string and icon
                // resources.
                String lTitle = getView().getContext().getString(DashboardSettingsHelper.getTitleResourceId(lIdentifier));
                int lIconResId = DashboardSettingsHelper.getIconResourceId(lIdentifier);
                // The item keeps the identifier so that a click on its row can be passed back to
                // onWidgetItemClick.
                WidgetSettingsItem lItem = new WidgetSettingsItem(lIdentifier, lIconResId, lTitle);
                lWidgetItemList.add(lItem);
            }
        }
        return lWidgetItemList;
    }
    //endregion

    @Override
    public void dropView(SettingsDashboardView view) {
        super.dropView(view);
    }

    //region EVENT --------------------------------------------------------------------------------
    @Subscribe
    public void onUserStateChanged(UserEngine.UserStateChangedEvent aUserStateChangedEvent) {
        // The event can arrive while no view is attached; the next onLoad then recomputes
        // visibility from the current user.
        if (getView() == null) {
            return;
        }
        // Same rule as in onLoad: only an ACTIVE_MEMBER user shows the switch.
        if (aUserStateChangedEvent.mUser != null && aUserStateChangedEvent.mUser.getMembershipState() == User.UserMembershipState.ACTIVE_MEMBER) {
            getView().setClubcardSwitchVisible(true);
        } else {
            getView().setClubcardSwitchVisible(false);
        }
    }

    /**
     * event for the DashboardOrderChanged
     */
    @Subscribe
    public void onDashboardOrderChangedEvent(DashboardSettingsController.WidgetsOrderChangedEvent aEvent) {
        // Refreshed before the view check, so that a later onLoad builds the list in the new order
        // even when no view is attached now.
        mOrderedPOIWidgetIdentifiers = DashboardSettingsController.getInstance().getOrderedPOIWidgetsIdentifiers();
        if (getView() == null) {
            return;
        }
        // setItems clears the container first, so the whole list is rebuilt in the new order.
        List<WidgetSettingsItem> itemsList = getWidgetItems(mOrderedPOIWidgetIdentifiers);
        getView().setItems(itemsList);
    }
    //endregion

    //region CALLBACK -----------------------------------------------------------------------------
    public void onWidgetItemClick(String aIdentifier) {
        // Every widget uses this one tag; which widget to show travels in the delegate through
        // aIdentifier.
        String lWidgetSettingsFragmentTag = "sWidgetSettingsFragmentTag";
        ContentFragmentInfoImpl contentFragmentInfo = new ContentFragmentInfoImpl(
                lWidgetSettingsFragmentTag,
                new WidgetSettingsFragment.WidgetSettingsFragmentNavigationControllerDelegate(aIdentifier), true,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight);
        mNavigationController.setContentFragment(contentFragmentInfo);
    }

    public void showWidgetOrder() {
        // Opens the widget-order screen with the same slide-in-from-right animation as the widget
        // settings screen.
        String lWidgetOrderFragmentTag = "sWidgetOrderFragmentTag";
        ContentFragmentInfoImpl contentFragmentInfo = new ContentFragmentInfoImpl(
                lWidgetOrderFragmentTag,
                new WidgetOrderFragment.WidgetOrderFragmentFragmentNavigationControllerDelegate(), true,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight);
        mNavigationController.setContentFragment(contentFragmentInfo);
    }
    //endregion

    //region ---------------------------------------SETTINGS------------------------------------------
    private String getWdigetIdentifier(Integer aOptionResId) {
        if (aOptionResId == R.string.menu_entry_traffic_alert) {
            return "sDashboardWidgetIdentifierTrafficAlert";
        } else if (aOptionResId == R.string.menu_entry_fuel) {
            return "sDashboardWidgetIdentifierFuel";
        } else if (aOptionResId == R.string.menu_entry_parking) {
            return "sDashboardWidgetIdentifierParking";
        } else if (aOptionResId == R.string.menu_entry_partner) {
            return "sDashboardWidgetIdentifierPartner";
        } else if (aOptionResId == R.string.menu_entry_sites) {
            return "sDashboardWidgetIdentifierSites";
        } else if (aOptionResId == R.string.menu_entry_traffic) {
            return "sDashboardWidgetIdentifierTraffic";
        } else if (aOptionResId == R.string.menu_entry_vao_public_transport) {
            return "sDashboardWidgetIdentifierVAO";
        } else if (aOptionResId == R.string.menu_entry_connected_car) {
            return "sDashboardWidgetIdentifierConnectedCar";
        } else if (aOptionResId == R.string.menu_entry_favourites) {
            return "sDashboardWidgetIdentifierFavorites";
        } else if (aOptionResId == R.string.menu_entry_club_card) {
            return "sDashboardWidgetIdentifierClubCard";
        } else {
            return null;
        }
    }


    /**
     * Reverse of the mapping above for nine identifiers; the club-card identifier and any unknown
     * one give 0. aIdentifier must not be null, because equals is called on it.
     */
    private int getListItemTitleId(String aIdentifier) {
        if (aIdentifier.equals("sDashboardWidgetIdentifierTrafficAlert")) {
            return R.string.menu_entry_traffic_alert;
        } else if (aIdentifier.equals("sDashboardWidgetIdentifierFuel")) {
            return R.string.menu_entry_fuel;
        } else if (aIdentifier.equals("sDashboardWidgetIdentifierParking")) {
            return R.string.menu_entry_parking;
        } else if (aIdentifier.equals("sDashboardWidgetIdentifierPartner")) {
            return R.string.menu_entry_partner;
        } else if (aIdentifier.equals("sDashboardWidgetIdentifierSites")) {
            return R.string.menu_entry_sites;
        } else if (aIdentifier.equals("sDashboardWidgetIdentifierTraffic")) {
            return R.string.menu_entry_traffic;
        } else if (aIdentifier.equals("sDashboardWidgetIdentifierVAO")) {
            return R.string.menu_entry_vao_public_transport;
        } else if (aIdentifier.equals("sDashboardWidgetIdentifierConnectedCar")) {
            return R.string.menu_entry_connected_car;
        } else if (aIdentifier.equals("sDashboardWidgetIdentifierFavorites")) {
            return R.string.menu_entry_favourites;
        } else {
            return 0;
        }
    }

    /**
     * Posted on the application bus after the preference is stored; mShowClubcard holds the
     * switch's new checked state.
     */
    public static class DashboardShowClubcardChangedEvent {
        public boolean mShowClubcard;

        public DashboardShowClubcardChangedEvent(boolean aShowClubcard) {
            mShowClubcard = aShowClubcard;
        }
    }
    //endregion
}

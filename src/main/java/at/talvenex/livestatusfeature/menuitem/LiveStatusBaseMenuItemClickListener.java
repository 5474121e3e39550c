/*
 * Handles taps on the live-status toolbar's call and refresh items. A call tap opens the contact
 * screen for the current live-status event type. If the app runs as an instant app and no live
 * status exists, the call tap is reported as unhandled instead. A refresh tap restarts the
 * fragment's timer and asks the presenter for a fresh live status. The fragment is held weakly, so
 * each use first checks that it can still be reached.
 */
package at.talvenex.livestatusfeature.menuitem;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelper;
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseassistance.backend.models.live_status.AssistanceLiveStatusGsonResponse;
import at.talvenex.baseassistance.contactoeamtc.ContactTalvenexFragment;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.livestatusfeature.LiveStatusBaseFragment;
import at.talvenex.livestatusfeature.view.LiveStatusBaseViewPresenter;

import com.google.android.gms.common.wrappers.InstantApps;

import java.lang.ref.WeakReference;

public class LiveStatusBaseMenuItemClickListener implements Toolbar.OnMenuItemClickListener {

    private final MenuItem callMenuItem;
    private final MenuItem refreshMenuItem;
    /**
     * Held weakly so this listener does not keep the fragment alive; get() can return null once it
     * has been collected.
     */
    private final WeakReference<LiveStatusBaseFragment> liveStatusBaseFragment;
    private final SharedNavigationController navigationController;
    private final LiveStatusBaseViewPresenter presenter;
    private final AssistanceAnalyticsHelper analyticsHelper;

    public LiveStatusBaseMenuItemClickListener(
            WeakReference<LiveStatusBaseFragment> liveStatusBaseFragment,
            LiveStatusBaseViewPresenter presenter,
            SharedNavigationController navigationController,
            AssistanceAnalyticsHelper analyticsHelper,
            MenuItem callMenuItem,
            MenuItem refreshMenuItem
    ) {
        this.liveStatusBaseFragment = liveStatusBaseFragment;
        this.presenter = presenter;
        this.navigationController = navigationController;
        this.analyticsHelper = analyticsHelper;
        this.callMenuItem = callMenuItem;
        this.refreshMenuItem = refreshMenuItem;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Items are compared by reference, so only the exact instances passed to the constructor
        // match; any other item falls through to return false.
        if (item == callMenuItem) {
            if(!isInstantAppAndThereIsNoLiveStatus()) {
                final AssistanceLiveStatusGsonResponse.AssistanceLiveStatus liveStatus =
                        AssistanceEngine.getInstance().getLiveStatus();
                // A missing live status or event code makes the navigation a no-op, yet the click
                // is still tracked and reported as handled.
                navigateToContactTalvenexFragment(liveStatus != null ? liveStatus.eventtypeCode : null);
                if (analyticsHelper != null) {
                    analyticsHelper.trackPhoneIconClicked();
                }
                return true;
            } else {
                // Returning false leaves the click unhandled, so nothing opens in the instant-app
                // case with no live status.
                return false;
            }
        } else if (item == refreshMenuItem) {

            if (liveStatusBaseFragment != null && liveStatusBaseFragment.get() != null) {
                // The timer is reset before the refresh request, but only while the fragment is
                // still reachable; the refresh itself runs either way.
                liveStatusBaseFragment.get().resetTimer();
            }

            if (presenter != null) {
                presenter.refreshLiveStatus(true, false);
            }

            return true;
        } else return false;
    }

    private void navigateToContactTalvenexFragment(String eventTypeCode) {
        if (navigationController != null && eventTypeCode != null) {
            // Opens the contact fragment in active-incident mode for this event code. A null
            // controller or a null code skips navigation without any error.
            navigationController.setContentFragment(
                    new ContentFragmentInfoImpl(
                            "sAssistanceCallCallbackFragment",
                            new ContactTalvenexFragment.ContactTalvenexFragmentNavigationControllerDelegate(
                                    ContactTalvenexFragment.ACTIVE_INCIDENT, eventTypeCode),
                            true
                    )
            );
        }
    }


    /**
     * Yields true only when the fragment and its application context are both available, the app
     * is an instant app, and the engine holds no live status. A collected fragment or a missing
     * context yields false, so the call action goes ahead.
     */
    private boolean isInstantAppAndThereIsNoLiveStatus() {
        boolean isInstantApp = false;
        boolean liveStatusIsNull;

        if(liveStatusBaseFragment != null && liveStatusBaseFragment.get() != null){
            LiveStatusBaseFragment fragment = liveStatusBaseFragment.get();
            // getContext() returns null while the fragment is not attached to a host.
            if (fragment.getContext() == null) {
                return false;
            }
            if (fragment.getContext().getApplicationContext() == null) {
                return false;
            }

            isInstantApp = InstantApps.isInstantApp(fragment.getContext().getApplicationContext());
            liveStatusIsNull = AssistanceEngine.getInstance().getLiveStatus() == null;

            if(isInstantApp && liveStatusIsNull){
                return true;
            }
        }

        return false;
    }
}

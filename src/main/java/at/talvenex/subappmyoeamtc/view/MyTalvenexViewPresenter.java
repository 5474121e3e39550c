/*
 * Drives the main list screen: it builds a MyTalvenexDataSource from the current user and a
 * last-update date read from preferences, pushes it into the attached MyTalvenexView, and keeps
 * the header spinner in step with an asynchronous user data fetch. On entering its scope, it
 * receives injected services and the message controller and registers on the application bus; on
 * exit, it drops the controller and unregisters. A failed fetch shows a two-button error message
 * whose retry starts the fetch again, and a success rebuilds the model and dismisses that message.
 * Row taps and bus events lead to web views or to settings screens opened through intents.
 */
package at.talvenex.subappmyoeamtc.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import at.talvenex.baseshared.message.controller.MessageController;
import at.talvenex.baseshared.message.model.TwoButtonMessage;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.Preferences;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserEngine;
import at.talvenex.shared.fragment.WebViewFragement;
import at.talvenex.subappmyoeamtc.MyTalvenexSubApp;
import at.talvenex.subappmyoeamtc.MyTalvenexSubAppComponent;
import at.talvenex.subappmyoeamtc.R;
import at.talvenex.subappmyoeamtc.model.MyTalvenexDataSource;

import com.zalroto.common.intentfiltering.ClientIntentFilter;
import com.zalroto.common.log.Log;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.Locale;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

import retrofit.RetrofitError;

public class MyTalvenexViewPresenter extends ViewPresenter<MyTalvenexView> {

    /**
     * These three fields are filled only when the sub-app component exists at scope entry;
     * otherwise they stay null.
     */
    @Inject
    Preferences mPreferences;
    @Inject
    ClientIntentFilter mClientIntentFilter;
    @Inject
    SharedNavigationController mNavigationController;

    /**
     * Current data displayed by the view. May be <code>null</code>.
     */
    private MyTalvenexDataSource mDataSource;
    private MessageController mMessageController;
    /**
     * Non-null from the first failure until it is dismissed; a non-null value marks an error still
     * to be shown.
     */
    private TwoButtonMessage mLoadingErrorMessage;
    /**
     * Prevents a second fetch from starting while one is running, and is shown by the spinner.
     */
    private boolean mIsLoadingUserData;

    @Override
    protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);

        MyTalvenexSubAppComponent component = MyTalvenexSubApp.getComponent();
        if (component != null) {
            component.inject(this);
        }

        // The controller must be set before handlePendingErrorMessages, or a pending error could
        // not be shown again.
        mMessageController = (MessageController) scope.getService(MessageController.class.getName());
        handlePendingErrorMessages();
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
        // The model is pushed before the loading state, because pushing data builds a new header
        // whose spinner must then be set.
        updateModels();
        updateViewAccordingToModel();
        updateLoading();
    }

    /**
     * Public trigger for a refresh; repeated calls during a fetch only refresh the spinner.
     */
    public void viewBecameVisble() {
        requestUserDataUpdate();
    }

    @Override
    protected void onExitScope() {
        super.onExitScope();


        // With the controller cleared, later error show or dismiss calls skip presenting but still
        // manage the message reference.
        mMessageController = null;
        BusProvider.sApplicationBus.unregister(this);
    }

    public void openWebViewLink(String webViewTitle, String webViewURL) {
        Log.d(this, "openWebViewLink: " + webViewTitle + ", " + webViewURL);
        // Title and URL joined form the fragment's identifier, so each link gets its own entry.
        ContentFragmentInfoImpl fi = new ContentFragmentInfoImpl(webViewTitle + webViewURL,
                new WebViewFragement.GenericWebViewFragmentNCDelegate(webViewTitle, webViewURL, true),
                true,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight);

        mNavigationController.setContentFragment(fi);
    }

    /**
     * Requests an update of user data
     */
    private void requestUserDataUpdate() {
        // Start loading new user data asynchronously
        User user = UserEngine.getInstance().getCurrentUser();
        // With no current user, no fetch starts and the spinner just reflects the existing flag.
        if (user != null && !mIsLoadingUserData) {
            // Flag indicating that we are loading contents.
            mIsLoadingUserData = true;

            // Trigger asynchronous load of user data.
            user.fetchUserData(EnumSet.allOf(User.UserUpdateOptions.class), new UserLoadingCallback(this));
        }

        updateLoading();
    }

    private void updateModels() {
        User currentUser = UserEngine.getInstance().getCurrentUser();

        // The model is rebuilt from scratch on each call, including after a successful fetch.
        mDataSource = new MyTalvenexDataSource(currentUser);

        // Last update timestamp
        long timestamp = mPreferences.getMyTalvenexLastUpdateTimestamp();
        String updateSubtitle = "";
        // Timestamp is in milliseconds; 0 or a negative value means none is stored, leaving the
        // date empty, so the header shows "Stand vom " with nothing after it.
        if (timestamp > 0) {
            Date date = new Date(timestamp);
            // The pattern gives a two-digit day and month and a four-digit year, separated by
            // dots, in the default locale and time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
            updateSubtitle = dateFormat.format(date);
        }
        mDataSource.setLastUpdate("Stand vom " + updateSubtitle);
    }

    private void updateViewAccordingToModel() {
        // Without an attached view the push is skipped; onLoad pushes the model once a view is
        // taken.
        if (getView() != null) {
            getView().setDataSource(mDataSource);
        }
    }

    private void updateLoading() {
        if (getView() != null) {
            getView().setLoading(mIsLoadingUserData);
        }
    }

    private void showLoadingErrorMessage() {
        // The message is built once and reused, so repeated failures present the same object.
        if (mLoadingErrorMessage == null) {
            mLoadingErrorMessage = new TwoButtonMessage();
            mLoadingErrorMessage.setTitleResId(R.string.schutzbrief__myoeamtc_loading_error_title);
            mLoadingErrorMessage.setSubtitleResId(R.string.schutzbrief__myoeamtc_loading_error_subtitle);

            mLoadingErrorMessage.setLeftButtonTitleResId(R.string.schutzbrief__myoeamtc_loading_error_cancelbutton_title);
            mLoadingErrorMessage.setOnLeftButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only dismisses; no new fetch is started.
                    dismissLoadingErrorMessage();
                }
            });

            mLoadingErrorMessage.setRightButtonTitleResId(R.string.schutzbrief__myoeamtc_loading_error_retrybutton_title);
            mLoadingErrorMessage.setOnRightButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry dismisses first, so the reference is null again before the new fetch
                    // can fail and build a new message.
                    dismissLoadingErrorMessage();
                    requestUserDataUpdate();
                }
            });
        }

        if (mMessageController != null) {
            mMessageController.presentMessage(mLoadingErrorMessage, true);
        }
    }

    private void dismissLoadingErrorMessage() {
        if (mMessageController != null && mMessageController.isPresentingMessage(mLoadingErrorMessage)) {
            mMessageController.dismissMessage(mLoadingErrorMessage, true);
        }
        // Cleared even when nothing was on screen, so a later scope entry will not present it
        // again.
        mLoadingErrorMessage = null;
    }

    /**
     * Presents the loading error message again if one is still pending.
     */
    private void handlePendingErrorMessages() {
        if (mLoadingErrorMessage != null) {
            showLoadingErrorMessage();
        }
    }

    public void showClubcard() {
            final Uri clubcardUri = Uri.parse(String.format(Locale.getDefault(), "%s://%s/%s",
                    mClientIntentFilter.getScheme(),
                    mClientIntentFilter.getHost(),
                    "settings_account"));

            Intent showClubcardIntent = new Intent();
            showClubcardIntent.setAction(Intent.ACTION_VIEW);
            showClubcardIntent.setData(clubcardUri);

            mNavigationController.startActivity(showClubcardIntent);

    }

    public void showSettings() {
        // Same as showClubcard, but targets settings_root.
        final Uri userSettingsUri = Uri.parse(String.format(Locale.getDefault(), "%s://%s/%s",
                mClientIntentFilter.getScheme(),
                mClientIntentFilter.getHost(),
                "settings_root"));

        Intent showClubcardIntent = new Intent();
        showClubcardIntent.setAction(Intent.ACTION_VIEW);
        showClubcardIntent.setData(userSettingsUri);

        mNavigationController.startActivity(showClubcardIntent);
    }

    /**
     * Posted on the application bus to ask for a link to open; the fields are read by the
     * subscriber below.
     */
    public static class OnOpenLinkEvent {
        String mLink;
        String mLinkTitle;

        public OnOpenLinkEvent(String link, String linkTitle) {
            mLink = link;
            mLinkTitle = linkTitle;
        }
    }

    /**
     * Delivered only between onEnterScope and onExitScope, while this presenter is registered on
     * the bus.
     */
    @Subscribe
    public void onOpenLinkClickedEvent(OnOpenLinkEvent event) {
        openWebViewLink(event.mLinkTitle, event.mLink);
    }

    /**
     * Callback receiving the result of the asynchronous load of user data.
     */
    private static class UserLoadingCallback implements User.UserBasicCallback {

        /**
         * A weak reference keeps a pending fetch from holding the presenter alive; if it has been
         * collected, the result is dropped.
         */
        private WeakReference<MyTalvenexViewPresenter> mMyTalvenexViewPresenterWeakReference;

        public UserLoadingCallback(MyTalvenexViewPresenter presenter) {
            mMyTalvenexViewPresenterWeakReference = new WeakReference<>(presenter);
        }

        @Override
        public void success() {
            // On success, the flag is cleared and the spinner updated, then the model is rebuilt
            // and pushed, and any error message is dismissed.
            MyTalvenexViewPresenter presenter = mMyTalvenexViewPresenterWeakReference.get();
            if (presenter != null) {
                presenter.mIsLoadingUserData = false;
                presenter.updateLoading();
                presenter.updateModels();
                presenter.updateViewAccordingToModel();
                presenter.dismissLoadingErrorMessage();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // On failure, the old model stays on screen; only the flag is cleared and the
            // retryable error is shown.
            MyTalvenexViewPresenter presenter = mMyTalvenexViewPresenterWeakReference.get();
            if (presenter != null) {
                presenter.mIsLoadingUserData = false;
                presenter.updateLoading();
                presenter.showLoadingErrorMessage();
            }
        }
    }

}

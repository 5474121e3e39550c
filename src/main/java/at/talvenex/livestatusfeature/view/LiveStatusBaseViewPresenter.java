/*
 * Presenter for the live status screen of an assistance request, kept in a Mortar scope. On
 * entering the scope it makes itself the delegate of the four send sheet presenters. It forwards
 * their text, picture, location and answer messages to the AssistanceEngine singleton, blocking
 * the screen with a progress dialog until one shared callback reports the result. It also runs the
 * cancel flow, picking a dialog by whether the live status offers cancel reasons, and opens in-app
 * links through the navigation controller. It fetches live status on demand and shows a retry
 * message when loading fails. Callbacks read a fragment held weakly, so setFragment is expected
 * before onStart or refreshLiveStatus.
 */
package at.talvenex.livestatusfeature.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseassistance.AssistanceInAppLinks;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelper;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelperImpl;
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseassistance.backend.models.live_status.AssistanceLiveStatusCancelRequestPostBody;
import at.talvenex.baseassistance.backend.models.live_status.AssistanceLiveStatusGsonResponse;
import at.talvenex.baseassistance.contactoeamtc.ContactTalvenexFragment;
import at.talvenex.baseassistance.loading.AssistanceLoadingDialogFragment;
import at.talvenex.baseassistance.location.AssistanceLocationPermissionKt;
import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.baseshared.dialog.SimpleDialogFragment;
import at.talvenex.baseshared.message.controller.MessageController;
import at.talvenex.baseshared.message.model.TwoButtonMessage;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.livestatusfeature.CancelReasonsChooserDialogFragment;
import at.talvenex.livestatusfeature.CancelRequestFailedDialog;
import at.talvenex.livestatusfeature.InstallFullAppDialog;
import at.talvenex.livestatusfeature.LiveStatusBaseFragment;
import at.talvenex.livestatusfeature.LiveStatusMessageActionDelegate;
import at.talvenex.livestatusfeature.LiveStatusSubApp;
import at.talvenex.livestatusfeature.NoCancelReasonsDialogFragment;
import at.talvenex.livestatusfeature.R;
import at.talvenex.livestatusfeature.sheets.LiveStatusSendContactViewPresenter;
import at.talvenex.livestatusfeature.sheets.LiveStatusSendLocationViewPresenter;
import at.talvenex.livestatusfeature.sheets.LiveStatusSendPictureViewPresenter;
import at.talvenex.livestatusfeature.sheets.LiveStatusSendTextViewPresenter;

import com.google.android.instantapps.InstantApps;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zalroto.common.log.Log;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

/**
 * Implements every sheet delegate interface so that one object receives all user actions from the
 * bottom sheets and the message list.
 */
public class LiveStatusBaseViewPresenter extends ViewPresenter<LiveStatusBaseView> implements
    LiveStatusSendTextViewPresenter.SendTextMessageDelegate,
    LiveStatusSendPictureViewPresenter.SendPictureMessageDelegate,
    LiveStatusSendContactViewPresenter.SendContactMessageDelegate,
    LiveStatusSendLocationViewPresenter.LocationPermissionDelegate,
    LiveStatusSendLocationViewPresenter.SendLocationMessageDelegate,
    LiveStatusMessageActionDelegate {

    /**
     * Filled by the LiveStatusSubApp component in onEnterScope and only handed on to the location
     * permission helper.
     */
    @Inject
    AssistancePreferences assistancePreferences;

    /**
     * Dialog tags let onEnterScope find dialogs the navigation controller still holds and attach
     * this presenter's listeners again. The listeners are fields of this presenter and are not
     * restored together with the dialog.
     */
    private static final String sCancelRequestFailedDialogTag = "sCancelRequestFailedDialogTag";
    private static final String sCancelReasonsChooserDialogFragmentTag =
        "sCancelReasonsChooserDialogFragmentTag";
    private static final String sNoCancelReasonsDialogFragmentTag =
        "sNoCancelReasonsDialogFragmentTag";
    private static final String sSendingMessageProgressDialogTag =
        "sSendingMessageProgressDialogTag";

    /**
     * Base of the in-app link strings; a path is appended and the result is parsed in
     * openInAppLinkIntent.
     */
    private static final String uriPathString = "appoeamtc://app";

    @Inject
    SharedNavigationController mNavigationController;

    @Inject
    Context mApplicationContext;

    /**
     * Taken from the scope and set to null on exit, which is why both error message methods check
     * it before use.
     */
    private MessageController mMessageController;
    /**
     * Built lazily by showLoadingErrorMessage and reset to null by dismissLoadingErrorMessage. A
     * non-null value means an error message is pending. onExitScope does not clear it, so if this
     * instance enters a scope again, handlePendingErrorMessages presents it again.
     */
    private TwoButtonMessage mFailureErrorMessage;
    /**
     * Text of the last loading failure, written just before showLoadingErrorMessage and used as
     * the message subtitle.
     */
    private String mErrorMessage;
    private LiveStatusSendTextViewPresenter mSendTextViewPresenter;
    private LiveStatusSendContactViewPresenter mSendContactViewPresenter;
    private LiveStatusSendPictureViewPresenter mSendPictureViewPresenter;
    private LiveStatusSendLocationViewPresenter mSendLocationViewPresenter;
    /**
     * Weak, so the presenter does not keep the fragment alive. It stays null until setFragment is
     * called.
     */
    private WeakReference<LiveStatusBaseFragment> mFragmentWeakReference;
    /**
     * Supplied by the fragment and only passed to the location permission helper.
     */
    private ActivityResultLauncher<String[]> requestPermissionLauncher;

    /**
     * One instance serves every send, so success and failure handling is the same for text,
     * picture, location and answer messages.
     */
    private AssistanceEngine.LiveStatusSendMessageCallback mSendMessageCallback;
    /**
     * The progress dialog shown last, used by dismissSendingProgressDialog when the tag lookup
     * finds nothing.
     */
    private DialogFragment mSendingProgressDialog;
    private AssistanceAnalyticsHelper mAnalyticsHelper;

    /**
     * Passed unchanged to the location permission helper together with the launcher.
     */
    private static final int ASSISTANCE_LOCATION_PERMISSION_REQUEST_CODE = 4112;

    @Override
    protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);
        // Must run first: the navigation controller and application context used below arrive
        // through this injection.
        LiveStatusSubApp.getComponent().inject(this);

        mMessageController = scope.getService(MessageController.class.getName());

        // A chooser dialog that outlived an earlier scope would otherwise have no listener, and
        // picking a reason would do nothing here.
        CancelReasonsChooserDialogFragment cancelReasonsChooserDialogFragment =
            (CancelReasonsChooserDialogFragment)mNavigationController.getDialogFragment(
                sCancelReasonsChooserDialogFragmentTag);
        if(cancelReasonsChooserDialogFragment != null)
            cancelReasonsChooserDialogFragment.setFragmentChoiceListener(
                mCancelReasonsChooserDialogFragmentChoiceListener);

        NoCancelReasonsDialogFragment noCancelReasonsDialogFragment =
            (NoCancelReasonsDialogFragment)mNavigationController.getDialogFragment(
                sNoCancelReasonsDialogFragmentTag);
        if(noCancelReasonsDialogFragment != null) {
            noCancelReasonsDialogFragment.setFragmentChoiceListener(
                mNoCancelReasonsDialogFragmentListener);
        }

        CancelRequestFailedDialog cancelRequestFailedDialog =
            (CancelRequestFailedDialog)mNavigationController.getDialogFragment(
                sCancelRequestFailedDialogTag);
        if(cancelRequestFailedDialog != null)
            cancelRequestFailedDialog.setOnContactTalvenexClickListener(mContactTalvenexClickedListener);

        // The four sheet presenters must be looked up before registerListeners, which calls
        // setters on each of them.
        mSendTextViewPresenter =
            scope.getService(LiveStatusSendTextViewPresenter.class.getName());
        mSendPictureViewPresenter =
            scope.getService(LiveStatusSendPictureViewPresenter.class.getName());
        mSendContactViewPresenter =
            scope.getService(LiveStatusSendContactViewPresenter.class.getName());
        mSendLocationViewPresenter =
            scope.getService(LiveStatusSendLocationViewPresenter.class.getName());

        // Created before the delegates are registered, so every send forwarded from a sheet
        // carries a non-null callback.
        mSendMessageCallback = new SendMessageCallback();

        registerListeners();
        // Runs after mMessageController is set, because showLoadingErrorMessage needs it to
        // present anything.
        handlePendingErrorMessages();

        // Otto throws IllegalArgumentException when unregistering an object that is not
        // registered. That case is swallowed, so registration below always starts from a known
        // state.
        try {
            BusProvider.sApplicationBus.unregister(this);
        } catch(IllegalArgumentException e) {
            // Wasnt registered
        }

        BusProvider.sApplicationBus.register(this);
        // Every send and click handler below tracks through this helper, so those handlers assume
        // onEnterScope has already run.
        mAnalyticsHelper = (AssistanceAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(AssistanceAnalyticsHelperImpl.class);
    }

    /**
     * Delivered by Otto on the application bus. The view can be detached when the event arrives,
     * hence the null check; a null bundle means reload without saved state.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onLiveStatusChangedEvent(AssistanceEngine.AssistanceLiveStatusChangedEvent event) {
        if(getView() != null)
            getView().reloadMessageView(null);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
        // Passes the saved state on so the message view can restore itself after recreation.
        getView().reloadMessageView(savedInstanceState);
    }

    @Override
    protected void onExitScope() {
        super.onExitScope();

        // Must come before the fields are nulled, since unregisterListeners calls setters on the
        // four presenters.
        unregisterListeners();
        mSendTextViewPresenter = null;
        mSendPictureViewPresenter = null;
        mSendContactViewPresenter = null;
        mSendLocationViewPresenter = null;
        mMessageController = null;

        // onEnterScope always registers, so this unregister finds the object registered.
        BusProvider.sApplicationBus.unregister(this);
    }

    public void setFragment(LiveStatusBaseFragment fragment) {
        mFragmentWeakReference = new WeakReference<>(fragment);
    }

    public void setRequestPermissionLauncher(ActivityResultLauncher<String[]> requestPermissionLauncher) {
        this.requestPermissionLauncher = requestPermissionLauncher;
    }

    /**
     * Instant Apps get an install prompt instead of the link. The same branch, with the same
     * dialog tag, appears in the other link handlers below.
     */
    public void openInfoAndTools() {
        if (InstantApps.isInstantApp(mApplicationContext)) {
            InstallFullAppDialog dialog = InstallFullAppDialog.newInstance();
            mNavigationController.showDialogFragment(dialog, "sInstallFullApp");
        } else {
            openInAppLinkIntent(uriPathString + "/assistance/nothilfe/infoandtools");
        }
    }

    @Override
    public void sendLiveStatusTextMessage(String messageText) {
        Log.d(this, "sendLiveStatusTextMessage() called with: message = [" + messageText + "]");
        // The dialog is shown before the engine call, so the callback always has a dialog to
        // dismiss, including a failure reported at once.
        showSendingProgressDialog();
        AssistanceEngine.getInstance().sendTextMessage(messageText, mSendMessageCallback);
        mAnalyticsHelper.trackSendMessage("Text");
    }

    @Override
    public void sendContactMessage(String name, String phoneNumber) {
    }

    @Override
    public void sendPictureMessage(Uri picture, String description, int imageQuality) {
        Log.d(this, "sendPictureMessage() called with: picture = [" + picture + "], description = [" + description + "], scaleValue = [" + imageQuality + "]");
        showSendingProgressDialog();
        // The engine takes image quality before the description, unlike this delegate method.
        AssistanceEngine.getInstance().sendPictureMessage(picture, imageQuality, description, mSendMessageCallback);
        mAnalyticsHelper.trackSendMessage("Foto");
    }

    @Override
    public void onRequestLocationPermission() {
        // Does nothing once the fragment is gone, because the helper needs it to ask for the
        // permission.
        if (mFragmentWeakReference != null && mFragmentWeakReference.get() != null) {
            AssistanceLocationPermissionKt.handleLocationPermissionsRequestIfNotGranted(
                mFragmentWeakReference.get(),
                assistancePreferences,
                requestPermissionLauncher,
                ASSISTANCE_LOCATION_PERMISSION_REQUEST_CODE
            );
        }
    }

    public void handleRequestPermissionsResult() {
        // Either coarse or fine location access is enough to notify the location sheet. If neither
        // is granted, nothing happens.
        if (ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (mSendLocationViewPresenter != null) {
                mSendLocationViewPresenter.onFineLocationPermissionGranted();
            }
        }
    }

    @Override
    public void sendLocationMessage(Location location, String description) {
        Log.d(this, "sendLocationMessage() called with: location = [" + location + "], description = [" + description + "]");
        // Same show-dialog-then-send order as the text message path, with "Location" as the
        // analytics label.
        showSendingProgressDialog();
        AssistanceEngine.getInstance().sendLocationMessage(location, description, mSendMessageCallback);
        mAnalyticsHelper.trackSendMessage("Location");
    }

    @Override
    public void onCancelButtonClicked() {
        // Read from the current live status. For example, a list of two reasons opens the chooser,
        // while null or an empty list opens the dialog without reasons. The boolean sent to
        // analytics records which case happened.
        List<AssistanceLiveStatusGsonResponse.AssistanceLiveStatus.CancelReasons> cancelReasons =
                AssistanceEngine.getInstance().getLiveStatus().liveStatusCancelReasons;
        if(cancelReasons == null || cancelReasons.isEmpty()) {
            mAnalyticsHelper.trackCancelButtonClicked(false);
            displayNoCancelReasonsDialog();
        } else {
            mAnalyticsHelper.trackCancelButtonClicked(true);
            displayCancelReasonsChooserDialog();
        }
    }

    /**
     * Shared listener, attached both to new failure dialogs and to ones found again in
     * onEnterScope.
     */
    private CancelRequestFailedDialog.OnContactTalvenexClickedListener mContactTalvenexClickedListener =
        new CancelRequestFailedDialog.OnContactTalvenexClickedListener() {
            @Override
            public void onClick() {
                openContactTalvenex();
            }
        };

    @Override
    public void onAnswerButtonClicked(String messageUid, String questionText, String answerText) {
        Log.d(this, "onAnswerButtonClicked() called with: questionIdentifier = [" + messageUid + "], answerText = [" + answerText + "]");
        showSendingProgressDialog();
        AssistanceEngine.getInstance().sendAnswerMessage(messageUid, answerText, mSendMessageCallback);
        mAnalyticsHelper.trackAnswerClicked(questionText, answerText);
    }

    @Override
    public void onOpenServiceDescriptionCategoryClicked(String categoryKey) {
        if (InstantApps.isInstantApp(mApplicationContext)) {
            InstallFullAppDialog dialog = InstallFullAppDialog.newInstance();
            mNavigationController.showDialogFragment(dialog, "sInstallFullApp");
        } else {
            openInAppLinkIntent(uriPathString + "/schutzbrief/services_overview");
        }
    }

    @Override
    public void onOpenWordbookClicked() {
        if (InstantApps.isInstantApp(mApplicationContext)) {
            InstallFullAppDialog dialog = InstallFullAppDialog.newInstance();
            mNavigationController.showDialogFragment(dialog, "sInstallFullApp");
        } else {
            openInAppLinkIntent(uriPathString + "/wordbook");
        }
    }

    @Override
    public void onInAppLinkClicked(Uri inAppLink) {
        if (InstantApps.isInstantApp(mApplicationContext)) {
            InstallFullAppDialog dialog = InstallFullAppDialog.newInstance();
            mNavigationController.showDialogFragment(dialog, "sInstallFullApp");
        } else {
            // Only links to the local contact path are changed. For example, such a link leaves
            // this branch as the same path with incident_state set to ACTIVE_INCIDENT and
            // requested_service set to the live status event type code.
            if(AssistanceInAppLinks.isRelativeSchutzbriefContactTalvenexPath(inAppLink)) {
                /*
                    If the link leads to a locally created contact link, add the required query params.
                 */
                Uri.Builder uriBuilder = inAppLink.buildUpon();

                uriBuilder.appendQueryParameter("incident_state",
                        String.valueOf(ContactTalvenexFragment.ACTIVE_INCIDENT));
                uriBuilder.appendQueryParameter("requested_service",
                        AssistanceEngine.getInstance().getLiveStatus().eventtypeCode);

                inAppLink = uriBuilder.build();
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(inAppLink);
            mNavigationController.sendIntentToNavigationActivity(intent);

            // Tracks the final link, including any query parameters added above.
            mAnalyticsHelper.trackInAppLinkClicked(inAppLink);
        }
    }

    @Override
    public void onLocationClicked(Double latitude, Double longitude) {
        // Locale.ENGLISH keeps a decimal point in the numbers, and %f gives six decimals. For
        // example, 48.2 and 16.37 become geo:48.200000,16.370000.
        String navigationUriString = String.format(Locale.ENGLISH, "geo:%f,%f", latitude, longitude);
        Uri navigationIntentUri = Uri.parse(navigationUriString);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, navigationIntentUri);

        // The chooser lets the user pick which app handles the geo URI.
        mNavigationController.startActivity(Intent.createChooser(mapIntent, "Select application"));
    }

    /**
     * Returns the opposite of onBackPressed. An expanded sheet is collapsed and the fragment stays
     * open; otherwise the caller may close it.
     */
    public boolean shouldCloseFragmentOnBackPressed() {
        if(getView().getBottomSheetState() == BottomSheetBehavior.STATE_EXPANDED) {
            getView().dismissBottomSheet();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Engine callback for all outgoing messages. Both outcomes remove the blocking progress
     * dialog.
     */
    private class SendMessageCallback implements AssistanceEngine.LiveStatusSendMessageCallback {

        @Override
        public void success() {
            // The view may be detached by the time the engine answers. The dialog is still
            // dismissed outside this check.
            if(getView() != null) {
                getView().dismissBottomSheet();
                getView().reloadMessageView(null);
            }

            dismissSendingProgressDialog();
            Log.d(this, "sending message sucessfully");
        }

        @Override
        public void failure(Throwable error) {
            dismissSendingProgressDialog();
            Log.d(this, "sending message FAILED");
            SimpleDialogFragment dialogFragment = SimpleDialogFragment.newInstance(
                "Fehler",
                "Es trat ein Fehler beim Senden der Nachricht auf:\n" + TalvenexError.getErrorMessage(error)
            );

            // Shown without a tag, because nothing looks this dialog up later.
            mNavigationController.showDialogFragment(dialogFragment, null);
        }
    }

    /**
     * Listener for the reason chooser. It posts the chosen reason id to the engine; the lambda
     * receives an error and shows the tagged failure dialog, so onEnterScope can attach the
     * contact listener to it again.
     */
    private CancelReasonsChooserDialogFragment.CancelReasonsChooserDialogFragmentChoiceListener
        mCancelReasonsChooserDialogFragmentChoiceListener = new CancelReasonsChooserDialogFragment.
        CancelReasonsChooserDialogFragmentChoiceListener() {
        @Override
        public void onCancelReasonChoosed(AssistanceLiveStatusGsonResponse.AssistanceLiveStatus.CancelReasons cancelReason) {
            mAnalyticsHelper.trackCancelReasonClicked(cancelReason.title);
            AssistanceLiveStatusCancelRequestPostBody body =
                    new AssistanceLiveStatusCancelRequestPostBody(cancelReason.id);

            AssistanceEngine.getInstance().cancelAssistanceRequest(body,
                e -> {
                    CancelRequestFailedDialog cancelRequestFailedDialog =
                        CancelRequestFailedDialog.newInstance(TalvenexError.getErrorMessage(e));

                    cancelRequestFailedDialog.setOnContactTalvenexClickListener(mContactTalvenexClickedListener);
                    mNavigationController.showDialogFragment(cancelRequestFailedDialog,
                        sCancelRequestFailedDialogTag);
                });
        }
    };

    private NoCancelReasonsDialogFragment.NoCancelReasonsDialogFragmentListener
        mNoCancelReasonsDialogFragmentListener = new NoCancelReasonsDialogFragment.
        NoCancelReasonsDialogFragmentListener() {
        @Override
        public void onContactTalvenexClicked() {
            openContactTalvenex();
        }
    };

    /**
     * Opens the contact screen in call-only mode for the current event type. Without an event type
     * code nothing is opened.
     */
    private void openContactTalvenex() {
        String eventtypeCode = AssistanceEngine.getInstance().getLiveStatus().eventtypeCode;
        if(eventtypeCode != null) {
            mNavigationController.setContentFragment(
                new ContentFragmentInfoImpl("sAssistanceCallCallbackFragment",
                    new ContactTalvenexFragment.ContactTalvenexFragmentNavigationControllerDelegate(ContactTalvenexFragment.CALL_ONLY, eventtypeCode), true,
                    SharedNavigationController.FragmentTransactionAnimationSet.
                        sFragmentAnimationSlideUp));
        }
    }

    /**
     * The location presenter receives two delegates: one for permission requests and one for
     * sending the location.
     */
    private void registerListeners() {
        mSendTextViewPresenter.setSendMessageDelegate(this);
        mSendPictureViewPresenter.setSendPictureMessageDelegate(this);
        mSendContactViewPresenter.setSendContactMessageDelegate(this);
        mSendLocationViewPresenter.setLocationPermissionDelegate(this);
        mSendLocationViewPresenter.setSendLocationMessageDelegate(this);
    }

    /**
     * Clears every delegate set in registerListeners, so the sheets no longer call into this
     * presenter after the scope ends.
     */
    private void unregisterListeners() {
        mSendTextViewPresenter.setSendMessageDelegate(null);
        mSendPictureViewPresenter.setSendPictureMessageDelegate(null);
        mSendContactViewPresenter.setSendContactMessageDelegate(null);
        mSendLocationViewPresenter.setLocationPermissionDelegate(null);
        mSendLocationViewPresenter.setSendLocationMessageDelegate(null);
    }

    /**
     * The listener is set before showing, and the tag lets a restored copy get its listener back
     * in onEnterScope.
     */
    private void displayCancelReasonsChooserDialog() {
        CancelReasonsChooserDialogFragment cancelReasonsChooserDialogFragment =
                CancelReasonsChooserDialogFragment.newInstance();
        cancelReasonsChooserDialogFragment.setFragmentChoiceListener(
                mCancelReasonsChooserDialogFragmentChoiceListener);
        mNavigationController.showDialogFragment(cancelReasonsChooserDialogFragment,
                sCancelReasonsChooserDialogFragmentTag);
    }

    /**
     * Same pattern as the chooser: the listener is set first, and the tag is used for restoring.
     */
    private void displayNoCancelReasonsDialog() {
        NoCancelReasonsDialogFragment noCancelReasonsDialogFragment =
                NoCancelReasonsDialogFragment.newInstance();
        noCancelReasonsDialogFragment.setFragmentChoiceListener(
                mNoCancelReasonsDialogFragmentListener);
        mNavigationController.showDialogFragment(noCancelReasonsDialogFragment,
                sNoCancelReasonsDialogFragmentTag);
    }

    private void showSendingProgressDialog() {
        // The title comes from the view's resources, so a view must be attached when a send
        // starts.
        DialogFragment progressDialogFragment = AssistanceLoadingDialogFragment.Companion.create(
            getView().getContext().getResources().getString(R.string.schutzbrief__live_status_send_message_dialog_title)
        );

        // Not cancelable, so the user cannot dismiss it while a send is in progress; only the
        // callback removes it.
        progressDialogFragment.setCancelable(false);
        mNavigationController.showDialogFragment(progressDialogFragment, sSendingMessageProgressDialogTag);
        mSendingProgressDialog = progressDialogFragment;
    }

    /**
     * The dialog with the tag, else the one shown last: a send that fails at once (no position)
     * comes before the show is carried out.
     */
    private void dismissSendingProgressDialog() {
        DialogFragment progressDialog =
                mNavigationController.getDialogFragment(sSendingMessageProgressDialogTag);
        if(progressDialog == null)
            progressDialog = mSendingProgressDialog;
        if(progressDialog != null)
            progressDialog.dismiss();
        // Cleared on every path, so a later dismiss cannot close a dialog from an earlier send.
        mSendingProgressDialog = null;
    }

    /**
     * Returns true when the press was used to collapse the sheet, and false to let the caller
     * handle it.
     */
    public boolean onBackPressed() {
        /**
         * Backbutton pressed
         * if the bottom sheet is open, close it
         */
        if(getView().getBottomSheetState() == BottomSheetBehavior.STATE_EXPANDED) {
            getView().dismissBottomSheet();
            return true;
        } else {
            return false;
        }
    }

    public void onStart() {
        // Silent update on start: no toast and no notification sound.
        requestLiveStatusUpdate(false, false);
    }

    /**
     * Both outcomes first remove any shown loading error. The fragment reference is read without a
     * null check, so setFragment must have been called earlier.
     */
    private void requestLiveStatusUpdate(boolean showToast, final boolean playSoundOnChange) {
        AssistanceEngine.getInstance().requestLiveStatusUpdate(new AssistanceEngine.AssistanceLiveStatusCallback() {
            @Override
            public void success(boolean messagesUpdated) {
                dismissLoadingErrorMessage();

                LiveStatusBaseFragment fragment = mFragmentWeakReference.get();
                if (fragment != null) {
                    fragment.hideRefreshIndicator();
                    // Only Instant Apps restart the periodic refresh after a successful update.
                    if (InstantApps.isInstantApp(mApplicationContext)) {
                        // On Instant Apps, we require a constant update from the livestatus.
                        // The refresh handler is used for that.
                        fragment.startLiveStatusRefresh();
                        // Plays the sound only when the caller asked for it and the engine reports
                        // changed messages.
                        if (playSoundOnChange && messagesUpdated) {
                            // Also, notify user about the changes
                            try {
                                // Any exception from looking up or playing the ringtone is caught
                                // and printed, so a sound problem does not stop the update
                                // handling.
                                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                Ringtone ringtone = RingtoneManager.getRingtone(mApplicationContext, notification);
                                ringtone.play();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Runs for manual refreshes only. For example, the retry button calls
                // refreshLiveStatus(true, false), and with no new messages the user sees the
                // not-changed toast.
                if (showToast && !messagesUpdated) {
                    Toast.makeText(getView().getContext(), getView().getResources().getString(R.string.schutzbrief__live_status_content_not_changed_message), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(Throwable error) {
                dismissLoadingErrorMessage();

                LiveStatusBaseFragment fragment = mFragmentWeakReference.get();
                // After a failure the refresh is restarted whether or not this is an Instant App.
                if (fragment != null) { fragment.hideRefreshIndicator(); fragment.startLiveStatusRefresh(); }

                // Status 404 and 410 are skipped without an error message. Any other failure, for
                // example a 500, stores its text and shows the retry message.
                if(!TalvenexError.hasStatus(error, 404)
                    && !TalvenexError.hasStatus(error, 410)) {
                    mErrorMessage = TalvenexError.getErrorMessage(error);
                    showLoadingErrorMessage();
                }
            }
        });
    }

    /**
     * Shows the refresh indicator before the request. Both callback paths hide it again while the
     * fragment still exists.
     */
    public void refreshLiveStatus(boolean showToast, final boolean playSoundOnChange) {
        LiveStatusBaseFragment fragment = mFragmentWeakReference.get();
        if (fragment != null) {
            fragment.showRefreshIndicator();
        }
        requestLiveStatusUpdate(showToast, playSoundOnChange);
    }

    private void showLoadingErrorMessage() {
        // Built once per error cycle. Only the subtitle changes on later failures, so repeated
        // errors reuse the same message object.
        if(mFailureErrorMessage == null) {
            mFailureErrorMessage = new TwoButtonMessage();
            mFailureErrorMessage.setTitle("Fehler bei der Aktualisierung");
            mFailureErrorMessage.setLeftButtonTitleResId(R.string.schutzbrief__myoeamtc_loading_error_cancelbutton_title);
            mFailureErrorMessage.setOnLeftButtonClick((view) -> dismissLoadingErrorMessage());
            mFailureErrorMessage.setRightButtonTitleResId(R.string.schutzbrief__myoeamtc_loading_error_retrybutton_title);
            // Retry asks for a toast when nothing changed and for no sound.
            mFailureErrorMessage.setOnRightButtonClick((view) -> refreshLiveStatus(true, false));
        }

        mFailureErrorMessage.setSubtitle(mErrorMessage);
        // Without a controller the message stays stored, and handlePendingErrorMessages can
        // present it after the next onEnterScope.
        if(mMessageController != null)
            mMessageController.presentMessage(mFailureErrorMessage, true);
    }

    private void dismissLoadingErrorMessage() {
        // Dismisses only a message the controller is actually showing. The field is always reset,
        // so the next failure builds a new message.
        if(mMessageController != null && mMessageController.isPresentingMessage(mFailureErrorMessage))
            mMessageController.dismissMessage(mFailureErrorMessage, true);

        mFailureErrorMessage = null;
    }

    private void handlePendingErrorMessages() {
        // Presents the error again if a failure happened and was never dismissed.
        if(mFailureErrorMessage != null) {
            showLoadingErrorMessage();
        }
    }

    /**
     * Shared by the fixed-path link handlers: it parses the string, hands a view intent to the
     * navigation activity and tracks the parsed link.
     */
    private void openInAppLinkIntent(String inAppUriString) {
        Uri inAppLink = Uri.parse(inAppUriString);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(inAppLink);
        mNavigationController.sendIntentToNavigationActivity(intent);
        mAnalyticsHelper.trackInAppLinkClicked(inAppLink);
    }
}

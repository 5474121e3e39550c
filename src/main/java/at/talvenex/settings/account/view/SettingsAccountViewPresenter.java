/*
 * Runs the account settings screen. On load it takes the current user from the UserEngine
 * singleton, shows that user in the view and records a page view. While its Mortar scope is active
 * it listens on the application bus, so login and logout events update the shown user. The action
 * button logs in with the typed username and password when no user is held, and logs out
 * otherwise. A successful login records analytics, shows a toast and navigates back; a failed one
 * records analytics and shows a reusable error message.
 */
package at.talvenex.settings.account.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.fragment.WebViewFragement;
import at.talvenex.baseshared.message.controller.MessageController;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.urls.URLs;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserEngine;
import at.talvenex.settings.R;
import at.talvenex.settings.SettingsComponentBuilder;
import at.talvenex.settings.analytics.SettingsAnalyticsHelper;
import at.talvenex.settings.analytics.SettingsAnalyticsHelperImpl;
import at.talvenex.shared.message.model.SettingsAccountMessage;
import at.talvenex.shared.views.message.SettingsAccountMessageView;

import com.zalroto.common.intentfiltering.ClientIntentFilter;
import com.zalroto.common.log.Log;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.ViewPresenter;

public class SettingsAccountViewPresenter extends ViewPresenter<SettingsAccountView> {

    /**
     * Navigation tag for the registration web view fragment, passed to ContentFragmentInfoImpl by
     * openWebView.
     */
    private static final String sRegisterNewAccountTag = "sRegisterNewAccountTag";
    /**
     * Navigation tag for the "more info about registering" web view fragment.
     */
    private static final String sRegisterDescriptionMoreInfoTag = "sRegisterDescriptionMoreInfoTag";
    /**
     * Assigned in onLoad, so the click handlers and login callbacks that use it rely on onLoad
     * having run first.
     */
    private SettingsAnalyticsHelper mAnalyticsHelper;

    public SettingsAccountViewPresenter() {
    }

    /**
     * Created in onLoad for the loaded view and null before that; showErrorMessage and
     * dismissErrorMessage return early while it is null.
     */
    private MessageController mMessageController;

    @Inject
    Context mApplicationContext;

    @Inject
    SharedNavigationController mNavigationController;

    @Inject
    ClientIntentFilter mClientIntentFilter;

    /**
     * Created lazily by updateMessage and reused for every error, so showErrorMessage can find and
     * replace a message that is already on screen.
     */
    private SettingsAccountMessage mMessage;
    private UserEngine mUserEngine;
    /**
     * Null means no user is logged in, and onActionButtonClicked uses this to choose between login
     * and logout; onUserStateChanged keeps it current.
     */
    private User mUser;

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);

        // A new controller is created on each load so messages attach to the view instance that is
        // currently loaded.
        mMessageController = new MessageController(getView());

        mUserEngine = UserEngine.getInstance();
        mUser = mUserEngine.getCurrentUser();

        getView().setUser(mUser);
        // Clears any loading state so the screen never opens showing a spinner.
        getView().setLoading(false);

        mAnalyticsHelper = (SettingsAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(SettingsAnalyticsHelperImpl.class);
        mAnalyticsHelper.trackPageOptionenZugangsdaten();

        Log.v(this, "onLoad");
    }

    @Override
    protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);

        // Inject dependencies in member classes
        SettingsComponentBuilder.getComponent().inject(this);
        // Injection runs before bus registration, so the injected fields are set before any event
        // handler or callback can use them.
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    protected void onExitScope() {
        // Unregistering here pairs with the register call in onEnterScope, so the bus holds no
        // reference to the presenter after its scope ends.
        BusProvider.sApplicationBus.unregister(this);

        super.onExitScope();
    }

    // user status changes (e.g. login/logout)-------------------------------------------------------------------------

    @Subscribe
    public void onUserStateChanged(UserEngine.UserStateChangedEvent event) {
        // mUser is updated even when no view is attached, so the next action button press still
        // picks login or logout correctly.
        mUser = event.mUser;
        if (getView() != null) {
            getView().setUser(event.mUser);
        }
    }

    // click handler ---------------------------------------------------------------------------------------------------

    public void onForgotPasswordButtonClicked() {
        // Opens the page in an external browser through navigateToWebsite, not in an in-app web
        // view.
        navigateToWebsite(getView().getContext(), URLs.getInstance().getAccountForgotPasswordURL());
    }

    public void onCreateAccountButtonClicked() {
        // The page name string resource is used as the analytics action for the registration
        // event.
        String action = getView().getContext().getResources().getString(R.string.page_optionen_zugangsdaten);
        mAnalyticsHelper.trackEventRegisterUserWithCategory(action);

        openWebView(sRegisterNewAccountTag, R.string.settings__account_register_title, URLs.getInstance().getCreateAccountURL());
    }


    // action button clicked --------------------------------------------------------------------------------------------

    private View.OnClickListener defaultMessageButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The only way the error message closes, because updateMessage turns off hiding on
            // touch inside and outside.
            dismissErrorMessage();
        }
    };

    public void onActionButtonClicked() {

        if (mUser == null) {
            // Hides the soft keyboard from whichever field has focus before the login request
            // starts.
            View focusedView = getView().findFocus();
            if (focusedView != null) {
                InputMethodManager imm = (InputMethodManager) getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }

            String username = getView().getUsername();
            String password = getView().getPassword();

            // Clears any earlier error and shows the loading state before the request, so an old
            // message doesn't stay up during a new attempt.
            dismissErrorMessage();
            getView().setLoading(true);

            mUserEngine.login(username, password, new UserEngine.UserResponseCallback() {
                @Override
                public void onSuccess(final User user) {
                    // Uses the application context instead of the view, because the view may
                    // already be detached when the callback arrives.
                    mAnalyticsHelper.trackUserState(UserEngine.getInstance().getCurrentUser());
                    String category = mApplicationContext.getString(R.string.optionen_benutzerdaten_anzahldererfolgreichenlogins_category);
                    String action = mApplicationContext.getString(R.string.optionen_benutzerdaten_anzahldererfolgreichenlogins_action);
                    String label = mApplicationContext.getString(R.string.optionen_benutzerdaten_anzahldererfolgreichenlogins_label);
                    mAnalyticsHelper.trackEventWithCategory(category, action, label, 0);

                    if (getView() != null) {
                        getView().setLoading(false);
                    }

                    // The toast appears only for a non-null user, but popBackstack below runs in
                    // both cases.
                    if (user != null) {
                        Toast bread = Toast.makeText(mApplicationContext, R.string.settings__correctlogin_txt, Toast.LENGTH_LONG);
                        bread.show();
                    }
                    mNavigationController.popBackstack();
                }


                @Override
                public void onFailure() {
                    // When no view is attached the whole branch is skipped, including the
                    // analytics event.
                    if (getView() != null) {
                        String category = getView().getContext().getResources().getString(R.string.optionen_benutzerdaten_anzahlderfehlgeschlagenenlogins_category);
                        String action = getView().getContext().getResources().getString(R.string.optionen_benutzerdaten_anzahlderfehlgeschlagenenlogins_action);
                        String label = getView().getContext().getResources().getString(R.string.optionen_benutzerdaten_anzahlderfehlgeschlagenenlogins_label);
                        mAnalyticsHelper.trackEventWithCategory(category, action, label, 0);
                        getView().setLoading(false);

                        updateMessage("Unbekannter Fehler", "Bei der Überprüfung Ihrer Zugangsdaten ist ein Fehler aufgetreten. Bitte überprüfen Sie Ihre Internetverbindung und versuchen Sie es erneut.");
                        showErrorMessage();
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    // Unlike the view-dependent steps below, the not-logged-in user state is
                    // recorded even when no view is attached.
                    mAnalyticsHelper.trackUserStateWithUserIsNotLoggedIn();
                    if (getView() != null) {
                        String category = getView().getContext().getResources().getString(R.string.optionen_benutzerdaten_anzahlderfehlgeschlagenenlogins_category);
                        String action = getView().getContext().getResources().getString(R.string.optionen_benutzerdaten_anzahlderfehlgeschlagenenlogins_action);
                        String label = getView().getContext().getResources().getString(R.string.optionen_benutzerdaten_anzahlderfehlgeschlagenenlogins_label);
                        mAnalyticsHelper.trackEventWithCategory(category, action, label, 0);

                        getView().setLoading(false);

                        updateMessage("Ungültige Zugangsdaten", "Wir können leider keinen Benutzer mit diesen Zugangsdaten finden.\nBitte überprüfen Sie Ihren Benutzernamen und Ihr Passwort und versuchen Sie es erneut.");
                        showErrorMessage();
                    }

                }
            });
        } else {
            mUserEngine.logoutCurrentUser();
        }
    }


    // error messaging integration -------------------------------------------------------------------------------------

    private SettingsAccountMessage updateMessage(String title, String description) {
        // The first call builds the message with an OK button that runs defaultMessageButtonClick.
        // This needs an attached view to read the button title. Later calls only change the title
        // and subtitle.
        if (mMessage == null) {
            mMessage = new SettingsAccountMessage();
            mMessage.setButtonTitle(getView().getContext().getString(R.string.message__button_ok));
            mMessage.setOnButtonClick(defaultMessageButtonClick);
            mMessage.setHideOnTouch(false);
            mMessage.setHideOnTouchOutside(false);
            mMessage.setViewType(SettingsAccountMessageView.class);
        }

        mMessage.setTitle(title);
        mMessage.setSubtitle(description);
        return mMessage;
    }

    public void showErrorMessage() {
        if (mMessageController == null) {
            return;
        }

        // A message that is already showing is dismissed and then presented again, so a second
        // failure shows its new text.
        if (mMessageController.isPresentingMessage(mMessage)) {
            mMessageController.dismissMessage(mMessage, true);
        }

        mMessageController.presentMessage(mMessage, true);
    }

    public void dismissErrorMessage() {
        if (mMessageController == null) {
            return;
        }

        mMessageController.dismissMessage(mMessage, true);
    }

    /**
     * Start the url in browser
     *
     * @param context
     * @param msgUrl
     */
    private static void navigateToWebsite(Context context, String msgUrl) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that may not be an
        // Activity.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(msgUrl));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }


    // more details begin-------------------------------------------------------------------------------------
    // --------------------------------------------------------------------------------------------------------

    /* WebView to display more Information about registering */
    public void registerDescriptionOnClick() {
        openWebView(sRegisterDescriptionMoreInfoTag, R.string.settings__general_more_info_text, URLs.getInstance().getRegisterMoreInfoURL());
    }


    /* Opens the given link in a WebView fragment */
    public void openWebView(final String tag, final int title, final String link) {
        // Pushes a content fragment under the given tag. Its delegate creates a WebViewFragement
        // for the title resource and link, and it slides in from the right.
        mNavigationController.setContentFragment(new ContentFragmentInfoImpl(tag, new NavigationControllerDelegate() {
            @Override
            public Fragment createNewFragment(String tag) {
                return WebViewFragement.newInstance(title, link, false, false);
            }

            @Override
            public void onPrepareFragment(String tag, Fragment fragment) {
                // Nothing to do
            }
        }, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
    }
}

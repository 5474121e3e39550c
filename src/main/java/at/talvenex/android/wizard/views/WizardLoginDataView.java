/*
 * Builds the wizard page where the user signs in: the yellow area holds the username and password
 * fields, a login button and a forgotten-password link, and the white area offers registration and
 * skipping the wizard. Pressing login hides the keyboard, reads both fields, shows the loading
 * state and calls UserEngine.login. Each of the three callback outcomes records an analytics
 * event, clears the loading state and shows a dialog through the navigation controller. Every
 * click handler uses mAnalyticsHelper, which is only assigned in setNavigationController, so that
 * method must run before any button can be clicked. The view fields exist only after the
 * content-building methods have run.
 */
package at.talvenex.android.wizard.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.android.menu.NavigationController;
import at.talvenex.android.oeamtclib.R;
import at.talvenex.android.wizard.WizardFragment;
import at.talvenex.android.wizard.analytics.WizardAnalyticsHelper;
import at.talvenex.android.wizard.analytics.WizardAnalyticsHelperImpl;
import at.talvenex.baseshared.dialog.SimpleDialogFragment;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.urls.URLs;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserEngine;
import at.talvenex.poi.helper.POIRouteApplicationHelper;

public class WizardLoginDataView extends WizardBasePageView{

    private EditText vUsernameEditText;
    private EditText vPasswordEditText;
    private ProgressBar vProgressBar;
    private Button vLoginButton;
    private Button vForgotPassowordButton;

    private Button vRegisterButton;
    private Button vContinueToAppButton;
    
    /**
     * May stay null; each login callback checks it and then shows no dialog, so the login still
     * completes silently.
     */
    private NavigationController mNavigationController;
    /**
     * Assigned only in setNavigationController and used by all four click handlers on this page.
     */
    private WizardAnalyticsHelper mAnalyticsHelper;
    
    public WizardLoginDataView(Context context) {
        super(context);
    }
    
    public void setNavigationController(NavigationController navigationController) {
        mNavigationController = navigationController;
        // The helper is looked up by its implementation class and cast to the interface, so the
        // manager must hold a WizardAnalyticsHelper under that key.
        mAnalyticsHelper = (WizardAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(WizardAnalyticsHelperImpl.class);
    }

    @Override
    protected View getYellowAreaContentView() {
        // Inflated with no parent and not attached; the returned view is placed by the caller, and
        // the fields below are bound from this tree.
        View yellowAreaContentView = LayoutInflater.from(getContext()).inflate(R.layout.wizard__login_data_yellow_content, null, false);
        vUsernameEditText = (EditText) yellowAreaContentView.findViewById(R.id.wizard__account_username);
        vPasswordEditText = (EditText) yellowAreaContentView.findViewById(R.id.wizard__account_password);
        vProgressBar = (ProgressBar) yellowAreaContentView.findViewById(R.id.wizard__account_progress_bar);
        vLoginButton = (Button) yellowAreaContentView.findViewById(R.id.wizard__account_acction_button);
        
        vLoginButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The tracked title is the button's displayed text, so changing the label text
                // also changes the value recorded for this page.
                mAnalyticsHelper.trackWizardButtonWithTitle(((Button)v).getText().toString(), getTrackingIdentfier());
                // findFocus searches only this view's hierarchy; when no child has focus there is
                // no window token to use, and the keyboard is left as it is.
                View view = WizardLoginDataView.this.findFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                
                // Both values are passed on exactly as typed, with no trimming or empty check;
                // empty fields still reach UserEngine.login.
                String username = vUsernameEditText.getText().toString();
                String password = vPasswordEditText.getText().toString();
                
                // Disables the login button so a second tap cannot start a parallel login; only
                // the callbacks below turn it back on.
                setLoading(true);
                
                // The callback separates three outcomes: success, a general failure and rejected
                // credentials. Each one clears the loading state, so if none is ever called the
                // button stays disabled.
                UserEngine.getInstance().login(username,password,new UserEngine.UserResponseCallback() {
                    
                    @Override
                    public void onSuccess(User user) {
                        String loginDataCategory = getContext().getString(R.string.optionen_benutzerdaten_anzahldererfolgreichenlogins_category);
                        String loginDataAction = getContext().getString(R.string.optionen_benutzerdaten_anzahldererfolgreichenlogins_action);
                        String loginDataLabel = getContext().getString(R.string.optionen_benutzerdaten_anzahldererfolgreichenlogins_label);
                        // Counts a successful login, using category, action and label taken from
                        // string resources and a value of 0.
                        AnalyticsManager.getInstance().getAnalyticsHelper().trackEventWithCategory(loginDataCategory, loginDataAction, loginDataLabel, 0);
                        
                        setLoading(false);
                        String strMessage = getContext().getString(R.string.settings__correctlogin_txt);
                        if (mNavigationController != null) {
                            mNavigationController.showDialogFragment(SimpleDialogFragment.newInstance("Login erfolgreich", strMessage,false,false), null);
                        }                    
                    }
                    
                    @Override
                    public void onFailure() {
                        String loginDataCategory = getContext().getResources().getString(R.string.optionen_benutzerdaten_anzahlderfehlgeschlagenenlogins_category);
                        String loginDataAction = getContext().getResources().getString(R.string.optionen_benutzerdaten_anzahlderfehlgeschlagenenlogins_action);
                        String loginDataLabel = getContext().getResources().getString(R.string.optionen_benutzerdaten_anzahlderfehlgeschlagenenlogins_label);
                        AnalyticsManager.getInstance().getAnalyticsHelper().trackEventWithCategory(loginDataCategory, loginDataAction, loginDataLabel, 0);
                        
                        setLoading(false);
                        if (mNavigationController != null) {
                            mNavigationController.showDialogFragment(SimpleDialogFragment.newInstance("Unbekannter Fehler", "Bei der Überprüfung Ihrer Zugangsdaten ist ein Fehler aufgetreten. Bitte überprüfen Sie Ihre Internetverbindung und versuchen Sie es erneut.",false,false), null);
                        }
                    }
                    
                    @Override
                    public void onAuthenticationFailed() {
                        // Unlike onFailure, this path also records that the user is not logged in
                        // before counting the failed attempt.
                        AnalyticsManager.getInstance().getAnalyticsHelper().trackUserStateWithUserIsNotLoggedIn();
                        String loginDataCategory = getContext().getResources().getString(R.string.optionen_benutzerdaten_anzahlderfehlgeschlagenenlogins_category);
                        String loginDataAction = getContext().getResources().getString(R.string.optionen_benutzerdaten_anzahlderfehlgeschlagenenlogins_action);
                        String loginDataLabel = getContext().getResources().getString(R.string.optionen_benutzerdaten_anzahlderfehlgeschlagenenlogins_label);
                        AnalyticsManager.getInstance().getAnalyticsHelper().trackEventWithCategory(loginDataCategory, loginDataAction, loginDataLabel, 0);
                        
                        setLoading(false);
                        if (mNavigationController != null) {
                            mNavigationController.showDialogFragment(SimpleDialogFragment.newInstance("Ungültige Zugangsdaten", "Wir können leider keinen Benutzer mit diesen Zugangsdaten finden.\nBitte überprüfen Sie Ihren Benutzernamen und Ihr Passwort und versuchen Sie es erneut.",false,false), null);
                        }
                    }
                });
                
            }
        });
        
        vForgotPassowordButton = (Button)yellowAreaContentView.findViewById(R.id.wizard__account_forgot_password_button);
        vForgotPassowordButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mAnalyticsHelper.trackWizardButtonWithTitle(((Button)v).getText().toString(), getTrackingIdentfier());
                // The address comes from the shared URL registry and is opened by
                // POIRouteApplicationHelper rather than inside the wizard.
                String url = URLs.getInstance().getAccountForgotPasswordURL();
                POIRouteApplicationHelper.navigateToWebsite(getContext(), url);
            }
        });
        
        return yellowAreaContentView;
    }

    @Override
    protected View getWhiteAreaContentView() {
        View whiteAreaContentView = LayoutInflater.from(getContext()).inflate(R.layout.wizard__login_data_white_content, null, false);
        
        vRegisterButton = (Button)whiteAreaContentView.findViewById(R.id.wizard__login_data_register_button);
        vRegisterButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mAnalyticsHelper.trackWizardButtonWithTitle(((Button)v).getText().toString(), getTrackingIdentfier());
                String url = URLs.getInstance().getCreateAccountURL();
                POIRouteApplicationHelper.navigateToWebsite(getContext(), url);
            }
        });
        vContinueToAppButton = (Button)whiteAreaContentView.findViewById(R.id.wizard__login_data_view_skip_button);
        vContinueToAppButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mAnalyticsHelper.trackWizardButtonWithTitle(((Button)v).getText().toString(), getTrackingIdentfier());
                // Leaving the wizard is handled by whichever subscriber listens on the application
                // bus for SkipWizardEvent; this view only posts it.
                BusProvider.sApplicationBus.post(new WizardFragment.SkipWizardEvent());
            }
        });
        
        return whiteAreaContentView;
    }
    
    /**
     * Toggles the login button and progress bar together. INVISIBLE rather than GONE keeps the
     * bar's layout space, so the form does not shift when loading ends.
     */
    private void setLoading(boolean isLoading) {
        vLoginButton.setEnabled(!isLoading);
        if (isLoading) {
            vProgressBar.setVisibility(View.VISIBLE);
        } else {
            vProgressBar.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Requires getYellowAreaContentView to have run first, since vUsernameEditText is only bound
     * there.
     */
    public void setUserName(String userName) {
        vUsernameEditText.setText(userName);
    }

    public static final String sWizardLoginDataViewTag = "sWizardLoginDataViewTag";

    @Override
    public String getTrackingIdentfier() {
        return "ÖAMTC Login Daten";
    }
}

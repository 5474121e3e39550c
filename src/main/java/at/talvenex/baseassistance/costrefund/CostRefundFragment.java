/*
 * A form screen where the user enters an email address to request a cost refund, or jumps to a
 * sites screen through a deep link. The request button hands the address to the CostRefundEngine
 * singleton, which reports back through CostRefundRequestCallback. That callback refreshes the
 * button and progress bar from the engine's loading flag, then shows a success or failure dialog.
 * The callback and the success-dialog listener hold the fragment only weakly and are registered
 * again in onViewCreated, so a recreated view picks up a running request or open dialog.
 * onDestroyView unregisters the callback.
 */
package at.talvenex.baseassistance.costrefund;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseassistance.AssistanceModuleSubApp;
import at.talvenex.baseassistance.R;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelper;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelperImpl;
import at.talvenex.baseassistance.backend.schutzbrief.engines.CostRefundEngine;
import at.talvenex.baseshared.dialog.SimpleDialogFragment;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.networking.apiclients.ContentModifiedCallback;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.networking.apiclients.msg.SoloMsgStatusResponse;
import at.talvenex.core.user.UserEngine;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

import javax.inject.Inject;

import mortar.MortarScope;

import retrofit.RetrofitError;

public class CostRefundFragment extends GenericLayoutFragment {

    /**
     * Pops this screen when the success dialog is confirmed; the weak reference keeps the dialog
     * from holding a destroyed fragment alive.
     */
    private static class SuccessDialogClickListener implements SimpleDialogFragment.onPositiveButtonClickListener {
        private WeakReference<CostRefundFragment> mCostRefundFragmentWeakReference;

        public SuccessDialogClickListener(CostRefundFragment fragment) {
            mCostRefundFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onPositiveButtonClick() {
            CostRefundFragment fragment = mCostRefundFragmentWeakReference.get();
            // when the fragment has been closed in the meantime, we ignore this alert
            if (fragment != null) {
                fragment.mNavigationController.popBackstack();
            }
        }
    }

    /**
     * Stored on the engine singleton, which outlives the fragment, so it reaches the fragment only
     * through a weak reference.
     */
    private static class CostRefundRequestCallback implements ContentModifiedCallback {

        private WeakReference<CostRefundFragment> mCostRefundFragmentWeakReference;

        public CostRefundRequestCallback(CostRefundFragment fragment) {
            mCostRefundFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void success(boolean modified) {
            CostRefundFragment fragment = mCostRefundFragmentWeakReference.get();
            // when the fragment has been closed in the meantime, we ignore this alert
            if (fragment != null) {
                // Refreshing before the dialog appears sets the button and progress bar from the
                // engine's loading flag at that point.
                fragment.updateViewAccordingToState();

                SimpleDialogFragment dialogFragment = SimpleDialogFragment.newInstance(
                    fragment.getString(R.string.schutzbrief__costrefund_success_dialog_title),
                    fragment.getString(R.string.schutzbrief__costrefund_success_dialog_message));
                dialogFragment.setOnDialogClickListener(new SuccessDialogClickListener(fragment));
                // Shown under the success tag so onViewCreated can find it again and attach a
                // listener that closes the screen.
                fragment.mNavigationController.showDialogFragment(dialogFragment, CostRefundFragment.sSuccessDialogTag);
            }
        }

        @Override
        public void failure(Throwable exception) {
            CostRefundFragment fragment = mCostRefundFragmentWeakReference.get();
            // when the fragment has been closed in the meantime, we ignore this alert
            if (fragment != null) {
                String dialogTitle = fragment.getString(R.string.schutzbrief__costrefund_failure_dialog_title);
                // This default stays for every case not matched below, for example a network error
                // without a response, or status 500.
                String dialogMessage = "Es trat ein unbekannter Fehler auf.";

                // When no underlying Retrofit error exists, or it carries no HTTP response, the
                // default title and message are kept.
                RetrofitError error = TalvenexError.getOriginalRetrofitError(exception);

                if (error != null && error.getResponse() != null) {
                    int status = error.getResponse().getStatus();

                    // 502 - 504: Server Errors
                    if((status >= 502) && (status <= 504)) {
                        // For example, 503 gives the service-unavailable message, while 501 or 505
                        // keep the default.
                        dialogMessage = fragment.getString(R.string.schutzbrief__costrefund_failure_service_unavailable_message);
                    } else if(status == 400) {
                        // The 400 body is parsed as a status response. Only a code_message of
                        // exactly "invalid email" swaps in the invalid-email title and message;
                        // any other code, or a body that fails to parse, keeps the defaults.
                        try {
                            JsonReader reader = new JsonReader(new InputStreamReader(error.getResponse().getBody().in()));
                            SoloMsgStatusResponse response = fragment.mGson.fromJson(reader, SoloMsgStatusResponse.class);

                            if (response != null && response._status != null && response._status.code_message != null) {
                                if (response._status.code_message.equals("invalid email")) {
                                    dialogTitle = fragment.getString(R.string.schutzbrief__costrefund_failure_invalid_email_title);
                                    dialogMessage = fragment.getString(R.string.schutzbrief__costrefund_failure_invalid_email_message);
                                }
                            }
                        } catch (Exception e) {
                            // do nothing, dialogMessage stays default
                        }
                    }
                }

                fragment.updateViewAccordingToState();
                SimpleDialogFragment dialogFragment = SimpleDialogFragment.newInstance(dialogTitle, dialogMessage);
                // The failure dialog has its own tag and no listener, so confirming it only closes it
                // and keeps the user on the form.
                fragment.mNavigationController.showDialogFragment(dialogFragment, CostRefundFragment.sFailureDialogTag);
                // Analytics receives the message the user saw, which is a resource string or the
                // default text, not the raw exception.
                fragment.trackCostRefundRequestFailed(dialogMessage);
            }
        }
    }

    /**
     * Both fields are package-private because the members injector in this package assigns them
     * directly; they stay null until onMortarScopeCreated runs the injection.
     */
    @Inject
    SharedNavigationController mNavigationController;
    @Inject
    Gson mGson;

    private Button vOpenSitesButton;
    private EditText vEmailEditText;
    private Button vRequestFormButton;
    private ProgressBar vProgressBar;

    /**
     * The tags identify each dialog in the navigation controller; only the success tag is looked
     * up again, while the other two just keep the dialogs apart.
     */
    private static final String sSuccessDialogTag = "sSuccessDialogTag";
    private static final String sInvalidEmailDialogTag = "sInvalidEmailDialogTag";
    private static final String sFailureDialogTag = "sFailureDialogTag";
    public static final String sCostRefundFragmentTag = "sCostRefundFragmentTag";

    /**
     * Fetched once, when the fragment object is built, by class from the analytics singleton and
     * cast to the assistance helper type.
     */
    private AssistanceAnalyticsHelper mAnalyticsHelper = (AssistanceAnalyticsHelper) AnalyticsManager.getInstance()
			.getAnalyticsHelper(AssistanceAnalyticsHelperImpl.class);

    public static CostRefundFragment newInstance() {
        return new CostRefundFragment();
    }

    @Override
    public void onViewCreated(final View rootView, Bundle savedInstanceState) {
    	super.onViewCreated(rootView, savedInstanceState);
	    showToolBarTitle(rootView);
	    setupBackButtonInToolBar(rootView);
        // A success dialog that outlived an earlier view gets a listener bound to this instance,
        // so confirming it pops through this fragment's navigation controller.
        DialogFragment dialogFragment = mNavigationController.getDialogFragment(sSuccessDialogTag);
        if(dialogFragment instanceof SimpleDialogFragment) {
            ((SimpleDialogFragment)dialogFragment).setOnDialogClickListener(new SuccessDialogClickListener(this));
        }

        // Replaces whatever callback the engine held, so a request started before recreation
        // reports to this instance.
        CostRefundEngine.getInstance().setRequestCostRefundCallback(new CostRefundRequestCallback(this));


        vOpenSitesButton = (Button) rootView.findViewById(R.id.schutzbrief__cost_refund_open_sites_button);
        vOpenSitesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openSites();
                mAnalyticsHelper.trackNavigateToSites();
            }
        });

        vEmailEditText = (EditText) rootView.findViewById(R.id.schutzbrief__cost_refund_email);
        vProgressBar = (ProgressBar) rootView.findViewById(R.id.schutzbrief__cost_refund_progressbar);

        vRequestFormButton = (Button) rootView.findViewById(R.id.schutzbrief__cost_refund_request_button);
        vRequestFormButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String email = vEmailEditText.getText().toString();
                // Only a completely empty field shows the invalid-email dialog; any other text
                // goes to the engine without a format check.
                if(email == null || email.length() == 0) {
                    mNavigationController.showDialogFragment(
                            SimpleDialogFragment.newInstance(
                                    getString(R.string.schutzbrief__costrefund_invalidemail_title),
                                    getString(R.string.schutzbrief__costrefund_invalidemail_message)),
                            sInvalidEmailDialogTag);
                } else {
                    // The refresh runs after the request starts, so it can reflect the loading
                    // state the engine now reports.
                    CostRefundEngine.getInstance().requestCostRefund(email);
                    updateViewAccordingToState();
                    mAnalyticsHelper.trackRequestFormButtonClicked();
                }
            }
        });

        prefillEmailAddressEditText();

        // Matters when a request is still running from before the view was recreated: the button
        // stays disabled and the progress bar visible.
        updateViewAccordingToState();
    }

	private void showToolBarTitle(final View rootView) {
		if (rootView == null){
			return;
		}
		Toolbar toolbar = (androidx.appcompat.widget.Toolbar) rootView.findViewById(R.id.assistance_cost_refund__tool_bar);
		// Both toolbar helpers look up the same toolbar id; the title text comes from getTitle.
		toolbar.setTitle(getTitle(rootView.getContext().getResources()));
	}

	private void setupBackButtonInToolBar(final View rootView) {
		if (rootView == null ) {
			return;
		}
		Toolbar toolbar = (androidx.appcompat.widget.Toolbar) rootView.findViewById(R.id.assistance_cost_refund__tool_bar);
		toolbar.setNavigationIcon(R.drawable.baseassistance_icon_back);
		toolbar.setNavigationContentDescription(
				getString(R.string.base_assistance__toolbar_back_button_description));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() != null) {
					// Back goes through the activity's dispatcher, so any registered back
					// callbacks run instead of this screen popping itself.
					getActivity().getOnBackPressedDispatcher().onBackPressed();
				}
			}
		});
	}

    private void trackCostRefundRequestFailed(String errorMessage) {
        mAnalyticsHelper.trackCostRefundRequestFailed(errorMessage);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the engine's callback so results arriving while no view exists are not routed
        // here; the next onViewCreated registers a new one.
        CostRefundEngine.getInstance().setRequestCostRefundCallback(null);
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();
        mAnalyticsHelper.trackCostRefundScreen(getResources().getString(R.string.page_cost_refund));
    }

    /**
     * INVISIBLE instead of GONE keeps the progress bar's space, so the layout does not shift when
     * loading starts or stops.
     */
    private void updateViewAccordingToState() {
        boolean isLoading = CostRefundEngine.getInstance().isLoading();
        vRequestFormButton.setEnabled(!isLoading);
        if (isLoading) {
            vProgressBar.setVisibility(View.VISIBLE);
        } else {
            vProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A stored email address wins. Only when it is null is the username used, and only if the
     * whole username matches the email pattern.
     */
    private void prefillEmailAddressEditText() {
        if (!UserEngine.getInstance().isUserLoggedIn()) {
            return;
        }
        if (UserEngine.getInstance().getCurrentUser().getEmailAddress() != null) {
            vEmailEditText.setText(
                UserEngine.getInstance().getCurrentUser().getEmailAddress());
        } else {
            // \A and \z anchor the whole string and no case-insensitive flag is set, so a username
            // containing a capital letter, for example, is not copied into the field.
            boolean isEmail = Pattern.matches(
                "\\A[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\z",
                UserEngine.getInstance().getCurrentUser().getUsername());
            if (isEmail) {
                vEmailEditText.setText(
                    UserEngine.getInstance().getCurrentUser().getUsername());
            }
        }
    }

	public void openSites() {
        // A custom-scheme ACTION_VIEW intent, so whichever activity handles that URI decides what
        // is shown.
        Uri sitesUri = Uri.parse("talvenex://app/sites");
        Intent sitesIntent = new Intent(Intent.ACTION_VIEW);
        sitesIntent.setData(sitesUri);
        mNavigationController.startActivity(sitesIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.schutzbrief__cost_refund;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope mortarScope) {
        // Fills mNavigationController and mGson, which onViewCreated and both callbacks use.
        AssistanceModuleSubApp.getComponent().inject(this);
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder builder) {
        return builder;
    }

    /**
     * Creates a new fragment for any tag and prepares nothing, since the fragment gets what it
     * needs from injection and singletons.
     */
    public static class CostRefundNavigationControllerDelegate implements NavigationControllerDelegate {

        @Override
        public Fragment createNewFragment(String tag) {
            return CostRefundFragment.newInstance();
        }

        @Override
        public void onPrepareFragment(String tag, Fragment fragment) {

        }
    }

	@Override
	public String getTitle(final Resources resources) {
		return resources.getString(R.string.schutzbrief__costrefund__form_title);
	}
}

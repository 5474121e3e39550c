/*
 * Licence agreement card of the wizard. The top area shows an info text in which one character
 * range is a link that posts OpenTALVENEXEmailIntent. The bottom area has buttons that open the
 * licence and privacy pages through bus events, an accept checkbox, and a continue button that
 * stays disabled until the box is checked. Continuing stores acceptance in the injected
 * preferences and posts WeiterNextClickEvent; unchecking disables continue and clears the stored
 * acceptance. The preferences are injected only after the base constructor has already built both
 * areas, so they are read only from click and check callbacks.
 */
package at.talvenex.android.wizard.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.android.common.datapersistence.DataPersistenceComponentBuilder;
import at.talvenex.android.manager.TALVENEXPreferences;
import at.talvenex.android.oeamtclib.R;
import at.talvenex.android.wizard.WizardFragment;
import at.talvenex.android.wizard.analytics.WizardAnalyticsHelper;
import at.talvenex.android.wizard.analytics.WizardAnalyticsHelperImpl;
import at.talvenex.core.ottobus.BusProvider;

import javax.inject.Inject;

public class WizardLicenceAgreementView extends WizardBasePageView {

    public static final String sWizardLicenceAgreementViewTag = "sWizardLicenceAgreementViewTag";

    private Button vLicenceAgreement;
    private Button vPrivacyAgreement;
    private Button vWeiter;
    private CheckBox vAcceptAgreement;

    /**
     * Set by the dagger injector in the constructor; it is null while the area hooks run.
     */
    @Inject
    TALVENEXPreferences mPreferences;

    private TextView mTxtInfo;
    private boolean mIsLastPage = false;

    public WizardLicenceAgreementView(Context context) {
        super(context);
        // Must come after super(), which already called the area hooks; listeners created there
        // read mPreferences only when the user acts.
        DataPersistenceComponentBuilder.getComponent().inject(this);
    }

    @Override
    protected View getYellowAreaContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.wizard__licence_agreement_yellow_content,
                null, false);
        mTxtInfo = (TextView)view.findViewById(R.id.licenceAgreementInfoTxt);
        // setSpan throws IndexOutOfBoundsException if the localized text is shorter than 218
        // characters, so every translation must be at least that long.
        int start = 204;
        int end = 218;
        SpannableString ss =
                new SpannableString(getContext().getString(R.string.wizard_licence_agreement_view_top_view_text));
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }

            @Override
            public void onClick(View widget) {
                openDetails();
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxtInfo.setText(ss);
        // Without LinkMovementMethod the ClickableSpan would draw but would not receive taps.
        mTxtInfo.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtInfo.setHighlightColor(getContext().getResources().getColor(at.talvenex.subappparking.R.color.talvenex_blue));
        return view;
    }

    private void openDetails() {
        BusProvider.sApplicationBus.post(new WizardFragment.OpenTALVENEXEmailIntent());
    }

    @Override
    protected View getWhiteAreaContentView() {
        View retVal = LayoutInflater.from(getContext())
                .inflate(R.layout.wizard__licence_agreement_white_content, null, false);
        vLicenceAgreement = (Button) retVal.findViewById(R.id.wizard_licence_agree_view_button);
        vPrivacyAgreement = (Button) retVal.findViewById(R.id.wizard_privacy_view_button);
        vWeiter = (Button) retVal.findViewById(R.id.wizard_continue_button);
        vAcceptAgreement = (CheckBox) retVal.findViewById(R.id.wizard_accept_chckbox);

        // Continue starts disabled, so acceptance can be stored only after the checkbox has been
        // checked.
        vWeiter.setEnabled(false);
        vLicenceAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WizardAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(
                        WizardAnalyticsHelperImpl.class)).trackWizardButtonWithTitle(
                        ((Button) v).getText().toString(), getTrackingIdentfier());
                BusProvider.sApplicationBus.post(new WizardFragment.OpenLicenceAgreementPageEvent());
            }
        });
        vPrivacyAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WizardAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(
                        WizardAnalyticsHelperImpl.class)).trackWizardButtonWithTitle(
                        ((Button) v).getText().toString(), getTrackingIdentfier());
                BusProvider.sApplicationBus.post(new WizardFragment.OpenPrivacyAgreementPageEvent());
            }
        });
        vWeiter.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
             // Acceptance is written before the event is posted, so a handler that moves on can
             // already read it as true.
             mPreferences.setLicenceAgreementWizardCheck(true);
                BusProvider.sApplicationBus.post(new WizardFragment.WeiterNextClickEvent());
            }
        });

        vAcceptAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking only enables continue; the preference becomes true only when continue
                // is tapped.
                if (isChecked)
                    vWeiter.setEnabled(true);
                else {
                    vWeiter.setEnabled(false);
                    // Unchecking withdraws acceptance that continue stored earlier.
                    mPreferences.setLicenceAgreementWizardCheck(false);
                }
            }
        });


        return retVal;
    }

    /**
     * Replaces the default continue listener, so the preference write and the WeiterNextClickEvent
     * no longer happen unless the new listener does them; call it only after construction, when
     * vWeiter has been set.
     */
    public void setOnContinueButtonClicked(OnClickListener onClickListener) {
        vWeiter.setOnClickListener(onClickListener);
    }

    @Override
    public String getTrackingIdentfier() {
        // Taken from a string resource, so the analytics category changes with the device
        // language.
        return getResources().getString(R.string.menu_entry_licence_agreement);
    }

    public void setIsLastPage(boolean lastPage) {
       mIsLastPage = lastPage;
    }
}

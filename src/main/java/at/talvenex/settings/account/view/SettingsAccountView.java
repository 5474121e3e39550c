/*
 * Login form view with username and password fields, a visibility toggle, an action button,
 * forgot-password and create-account buttons, and a description text with a tappable link. Each
 * control forwards to a SettingsAccountViewPresenter taken from the context's PresenterCache. The
 * view hands itself to that presenter while it is attached to the window and withdraws on detach.
 * setUser switches between a locked, filled-in state for a signed-in user and an editable state
 * that restores earlier typed values kept in temporary fields.
 */
package at.talvenex.settings.account.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.talvenex.baseshared.message.model.MessageContainerDelegate;
import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.core.user.User;
import at.talvenex.settings.R;

public class SettingsAccountView extends FrameLayout implements MessageContainerDelegate{

    private SettingsAccountViewPresenter mPresenter;
    private ImageView vImageButtonPasswordIcon;
    private EditText vEditTextPassword;
    /**
     * Starts false, so the password is masked after construction.
     */
    private boolean mIsPasswordVisible = false;
    private EditText vEditTextUsername;
    private Button vActionButton;
    private ProgressBar vProgressBar;
    private Button vForgotPasswordButton;
    private Button vCreateAccountButton;
    /**
     * Values typed or restored while no user is set. They are written back into the fields when
     * setUser(null) runs, and cleared once a user is set.
     */
    private String mTemporaryUsername = null;
    private String mTemporaryPassword = null;
    private User mUser;
    private LinearLayout vMessagesContainer;
    private TextView vRegisterDescriptionText;

    public SettingsAccountView(Context context) {
        this(context, null);
    }

    public SettingsAccountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SettingsAccountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){

        // The presenter is looked up by its class name, so the view must be created with a context
        // whose scope already holds that presenter.
        final PresenterCache presenterCache = (PresenterCache) getContext().getSystemService(PresenterCache.class.getName());
        mPresenter = presenterCache.getPresenter(SettingsAccountViewPresenter.class.getName());

        LayoutInflater.from(getContext()).inflate(R.layout.settings__account_layout, this, true);
        // Called by hand because the framework calls onFinishInflate only when this view itself is
        // inflated from XML, not when it is built in code. This call runs findViews and
        // initiateControls once the child layout is attached.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
        initiateControls();
    }

    private void findViews() {
        vImageButtonPasswordIcon = (ImageView) findViewById(R.id.settings__account_password_icon);
        vEditTextUsername = (EditText) findViewById(R.id.settings__account_username);
        vEditTextPassword = (EditText) findViewById(R.id.settings__account_password);
        vActionButton = (Button) findViewById(R.id.settings__account_acction_button);
        vProgressBar = (ProgressBar) findViewById(R.id.settings__account_progress_bar);
        vForgotPasswordButton = (Button) findViewById(R.id.settings__account_forgot_password_button);
        vCreateAccountButton = (Button) findViewById(R.id.settings__account_create_account_button);
        vRegisterDescriptionText = (TextView) findViewById(R.id.settings__account_register_description);
    }

    private void initiateControls() {
        vImageButtonPasswordIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle password visibility
                mIsPasswordVisible = !mIsPasswordVisible;
                updatePasswortToVisibility();
            }
        });

        vActionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onActionButtonClicked();
            }
        });

        vForgotPasswordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onForgotPasswordButtonClicked();
            }
        });

        vCreateAccountButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onCreateAccountButtonClicked();
            }
        });

        // Applies the initial masked state and the matching icon before any tap.
        updatePasswortToVisibility();
        initClickableLinks();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter holds this view only while it is attached to the window; dropView on
        // detach ends that link.
        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        mPresenter.dropView(this);
    }

    public void setUser(User user) {
        mUser = user;
        // A non-null user locks the fields with that user's credentials; null returns to the
        // editable form.
        updateViewAccordingToUser();
    }

    public String getUsername() {
        return vEditTextUsername.getText().toString();
    }

    public String getPassword() {
        return vEditTextPassword.getText().toString();
    }

    public void setUsername(String username) {
        // Also kept in the temporary field, so a later setUser(null) shows the same value again.
        mTemporaryUsername = username;
        vEditTextUsername.setText(username);
    }

    public void setPassword(String password) {
        mTemporaryPassword = password;
        vEditTextPassword.setText(password);
    }

    private void updateViewAccordingToUser() {
        if (mUser != null) {
            vEditTextUsername.setText(mUser.getUsername());
            vEditTextUsername.setEnabled(false);
            vEditTextPassword.setText(mUser.getPassword());
            vEditTextPassword.setEnabled(false);
            vImageButtonPasswordIcon.setVisibility(INVISIBLE);
            // Cleared so that signing out later shows empty fields instead of earlier input.
            mTemporaryUsername = null;
            mTemporaryPassword = null;
            vActionButton.setText("Abmelden");
        } else {
            vEditTextUsername.setText(mTemporaryUsername);
            vEditTextPassword.setText(mTemporaryPassword);
            vEditTextUsername.setEnabled(true);
            vEditTextPassword.setEnabled(true);
            vImageButtonPasswordIcon.setVisibility(VISIBLE);
            vActionButton.setText(R.string.settings__account_action_button_login);
        }
    }

    private void updatePasswortToVisibility() {
        // Visible: the input type adds the visible-password variation and the eye icon is shown.
        // Masked: the plain password variation is used with the eye-off icon. Changing the input
        // type is what switches the display.
        if (mIsPasswordVisible) {
            vEditTextPassword.setInputType((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
            vImageButtonPasswordIcon.setImageResource(R.drawable.settings__account_eye_icon);

        } else {
            vEditTextPassword.setInputType((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
            vImageButtonPasswordIcon.setImageResource(R.drawable.settings__account_eye_off);
        }
    }

    public void setLoading(boolean isLoading) {
        // While loading, the action button is disabled so it cannot be triggered again, and the
        // progress bar is shown. INVISIBLE rather than GONE keeps its space in the layout.
        if (isLoading) {
            vActionButton.setEnabled(false);
            vProgressBar.setVisibility(VISIBLE);
        } else {
            vActionButton.setEnabled(true);
            vProgressBar.setVisibility(INVISIBLE);
        }
    }

    //region MESSAGE LAYER SUPPORT
    //==============================================================================================

    @Override
    public ViewGroup getMessagesContainerView() {
        // Created once, after which the same instance is always returned; the fragment relies on
        // this when it removes and re-adds the container. It spans the full width, and its height
        // wraps its messages.
        if (vMessagesContainer == null) {
            vMessagesContainer = new LinearLayout(getContext());
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            vMessagesContainer.setOrientation(LinearLayout.VERTICAL);
            vMessagesContainer.setLayoutParams(params);

        }
        return vMessagesContainer;
    }

    //endregion
    //==============================================================================================

    //region CLICKABLE LINKS
    //==============================================================================================

    private void makeClickable(Object link, String clickableText, SpannableString ss){
        // Spans only the first occurrence found by indexOf, and does nothing if the text is
        // absent. Example: clickable text starting at index 20 with 9 characters gets a span from
        // 20 to 29, exclusive at both ends, so typing next to it does not extend it.
        if(ss.toString().contains(clickableText)){
            ss.setSpan(link, ss.toString().indexOf(clickableText), ss.toString().indexOf(clickableText) + clickableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void initClickableLinks() {


        SpannableString text = new SpannableString(getContext().getString(R.string.settings__account_register_description));

        // A tap on the linked words is passed to the presenter.
        ClickableSpan more_link = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mPresenter.registerDescriptionOnClick();
            }
        };

        makeClickable(more_link, getContext().getString(R.string.settings__general_more_info_text), text);


        vRegisterDescriptionText.setText(text);
        // LinkMovementMethod lets the TextView deliver taps to the ClickableSpan; without it the
        // link text would be styled but would do nothing.
        vRegisterDescriptionText.setMovementMethod(LinkMovementMethod.getInstance());
        vRegisterDescriptionText.setLinkTextColor(getContext().getResources().getColor(R.color.talvenex_blue));


    }

    //endregion
    //==============================================================================================
}

/*
 * Shows the account card: a description, one account action button, a delete-account button and a
 * become-member link. These are filled from a SettingsContainer whose first item carries an
 * AccountSettingsDelegate. Click handlers are wired once at inflation and forward to a
 * ClickListener set later, passing the stored item. setModel picks the item, then
 * updateViewAccordingToModel decides which controls are visible from the delegate's login and
 * membership state.
 */
package at.talvenex.settings.root.view.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.talvenex.settings.R;
import at.talvenex.settings.manager.settingsitem.SettingsContainer;
import at.talvenex.settings.manager.settingsitem.SettingsItem;

public class SettingsAccountContainerView extends LinearLayout {

    private SettingsContainer mContainer;

    private TextView vAccountDescriptionTextView;

    private Button vAccountButton;

    private Button vAccountLoschenButton;

    private TextView vBecomeMemberTextView;

    private ClickListener mClickListener;

    private SettingsItem mSettingsItem;

    public SettingsAccountContainerView(Context context) {

        super(context);
        init();
    }

    public SettingsAccountContainerView(Context context, AttributeSet attrs) {

        super(context, attrs);
        init();
    }

    public SettingsAccountContainerView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init();
    }

    public SettingsAccountContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.settings__account_settings_container_layout, this, true);
        // Called directly because inflating into this view does not trigger its own
        // onFinishInflate, where the children are bound and the click handlers are set.
        this.onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        this.vAccountDescriptionTextView = (TextView) this.findViewById(R.id.settings__general_settings_account_text);
        this.vAccountButton = (Button) this.findViewById(R.id.settings__general_settings_account_button);
        this.vAccountLoschenButton = (Button) this.findViewById(R.id.settings__account_loschen_button);
        this.vBecomeMemberTextView = (TextView) this.findViewById(R.id.settings__general_settings_become_member_text_view);

        this.setupClickListeners();
    }

    /**
     * Each handler reads mClickListener when clicked, so setClickListener can come before or after
     * setModel, and clicks are dropped while it is null. The item passed may be null if no model
     * supplied one.
     */
    private void setupClickListeners() {

        this.vBecomeMemberTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mClickListener == null) {

                    return;
                }

                mClickListener.onBecomeMemberClick();
            }
        });

        this.vAccountButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mClickListener == null) {

                    return;
                }

                mClickListener.onAccountButtonClick(mSettingsItem);
            }
        });

        this.vAccountLoschenButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mClickListener == null) {

                    return;
                }

                mClickListener.onAccountLoschenClick(mSettingsItem);
            }
        });
    }

    public void setClickListener(ClickListener clickListener) {

        mClickListener = clickListener;
    }

    public void setModel(SettingsContainer containerModel) {

        this.mContainer = containerModel;

        // Only the first item is used. With a null or empty list the field is left as it was, so
        // an item from an earlier setModel call stays in place.
        if (this.mContainer.getSettingsItems() != null && this.mContainer.getSettingsItems().size() > 0) {

            this.mSettingsItem = this.mContainer.getSettingsItems().get(0);
        }

        this.updateViewAccordingToModel();
    }

    private void updateViewAccordingToModel() {

        // Without both a container and an item, the card is hidden entirely.
        if (this.mContainer == null || this.mSettingsItem == null) {

            this.setVisibility(GONE);
            return;
        }

        this.setVisibility(VISIBLE);

        this.vAccountDescriptionTextView.setText(this.mContainer.getTitle());

        // The container's button text applies when the user is logged out; a logged-in user sees
        // the logout string set below instead.
        this.vAccountButton.setText(this.mContainer.getButtonText());

        SettingsItem.AccountSettingsDelegate accountSettingsDelegate = null;
        if (this.mSettingsItem.getDelegate() instanceof SettingsItem.AccountSettingsDelegate) {

            accountSettingsDelegate = (SettingsItem.AccountSettingsDelegate) this.mSettingsItem.getDelegate();
        }

        // An item whose delegate is not an AccountSettingsDelegate hides the card, since login
        // state cannot be read from it.
        if (accountSettingsDelegate == null) {

            this.setVisibility(GONE);
            return;
        }
        // The become-member link starts hidden and appears only for a logged-in user who is not an
        // active member. The delete button is shown only when the user is logged in.
        vBecomeMemberTextView.setVisibility(GONE);
        if (accountSettingsDelegate.isUserLoggedIn()) {
            if (!accountSettingsDelegate.isActiveMember()) {
                vBecomeMemberTextView.setVisibility(VISIBLE);
            }

            this.vAccountButton.setText(R.string.settings__account_action_button_logout);
            vAccountLoschenButton.setVisibility(VISIBLE);
        } else {
            vAccountLoschenButton.setVisibility(GONE);

        }


    }

    public interface ClickListener {

        void onAccountButtonClick(SettingsItem accountSettingsContainerItem);

        void onAccountLoschenClick(SettingsItem item);

        void onBecomeMemberClick();
    }

}

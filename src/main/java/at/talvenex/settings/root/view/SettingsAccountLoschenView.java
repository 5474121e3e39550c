/*
 * Shows the account-deletion screen and forwards its button press to a presenter shared through a
 * PresenterCache. Construction fetches the presenter and inflates the layout, and onFinishInflate
 * binds the child views. The presenter is attached with takeView while the view is in a window and
 * released with dropView when it leaves. The presenter drives the progress bar back through
 * setProgressBarVisibility.
 */
package at.talvenex.settings.root.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.settings.R;
import at.talvenex.settings.root.SettingsAccountLoschenViewPresenter;

public class SettingsAccountLoschenView extends LinearLayout {

    private SettingsAccountLoschenViewPresenter mPresenter;

    private TextView vGDPRExplainText;

    private Button vAccountLoshcenButton;

    private ProgressBar vProgressBar;

    /**
     * Every constructor path ends in init exactly once: the one- and two-argument forms chain down
     * to the three-argument one, and the four-argument form calls init itself.
     */
    public SettingsAccountLoschenView(Context context) {

        this(context, null);
    }

    public SettingsAccountLoschenView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public SettingsAccountLoschenView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init();
    }

    public SettingsAccountLoschenView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        // The presenter is looked up from the Context's system services with the PresenterCache
        // class name as the key, so the Context must provide a PresenterCache under that name.
        mPresenter = ((PresenterCache) this.getContext().getSystemService(PresenterCache.class.getName())).getPresenter(SettingsAccountLoschenViewPresenter.class.getName());

        LayoutInflater.from(getContext()).inflate(R.layout.settings__account_loschen_layout, this, true);
        // Inflating with attachToRoot true into this view does not run this view's own
        // onFinishInflate, so it is called here to bind the child fields before they are used.
        this.onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        this.vGDPRExplainText = (TextView) this.findViewById(R.id.settings__explain_text);
        this.vAccountLoshcenButton = (Button) this.findViewById(R.id.settings__account_loschen_email_button);
        this.vProgressBar = (ProgressBar) this.findViewById(R.id.settings__account_loschen_progress_bar);

        updateView();
    }

    private void updateView() {

        this.vAccountLoshcenButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mPresenter.onAccountLoschungBeantragenClick();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();

        this.mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        this.mPresenter.dropView(this);
    }

    public void setProgressBarVisibility(boolean show) {

        // INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift when it
        // toggles.
        if (show == true) {

            vProgressBar.setVisibility(VISIBLE);
        } else {

            vProgressBar.setVisibility(INVISIBLE);
        }
    }

}

/*
 * Shows one switch for the partners setting and hands it to a presenter taken from the context's
 * PresenterCache. The view inflates its layout into itself, registers with the presenter on attach
 * and unregisters on detach. The presenter pushes the stored value in through setChecked, and user
 * taps flow back to it through the switch listener. The mUpdatingFromPresenter flag keeps these
 * two directions from feeding into each other.
 */
package at.talvenex.subapppartners.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.subapppartners.R;

public class PartnersSettingsView extends LinearLayout
{

    private SwitchCompat                   mSwitchButton;
    private PartnersSettingsViewPresenter mPresenter;
    /**
     * True only while setChecked runs, so the listener can tell a value pushed by the presenter
     * from a user tap.
     */
    private boolean                        mUpdatingFromPresenter;

    public PartnersSettingsView(final Context context)
    {
        this(context, null);
    }

    public PartnersSettingsView(final Context context,
                                final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PartnersSettingsView(final Context context,
                                final AttributeSet attrs,
                                final int defStyle)
    {
        super(context, attrs, defStyle);
        // Every constructor funnels here, so the layout and presenter are ready whether the view
        // is made in code or inflated from XML.
        init();
    }

    private void init()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.partners__settings_view_layout, this, true);
        // The context must serve a PresenterCache as a system service under that class name; the
        // presenter is looked up by its class name and cast.
        mPresenter = (PartnersSettingsViewPresenter) ((PresenterCache) getContext().getSystemService(PresenterCache.class.getName())).getPresenter(PartnersSettingsViewPresenter.class.getName());
        mSwitchButton = findViewById(R.id.switchButton);
        initializeListeners();
    }

    private void initializeListeners()
    {
        // CompoundButton also fires this listener when setChecked changes the state from code. Such
        // changes pushed by the presenter are skipped so only user changes reach the presenter.
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView,
                                         final boolean isChecked)
            {
                if (!mUpdatingFromPresenter)
                {
                    mPresenter.setChecked(isChecked);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Taking the view lets the presenter load and push the saved state into the switch.
        mPresenter.takeView(this);
    }

    public void setChecked(final boolean isChecked)
    {
        mUpdatingFromPresenter = true;
        try
        {
            mSwitchButton.setChecked(isChecked);
        }
        finally
        {
            // The finally block clears the flag even if setChecked throws, so later user taps are
            // not ignored.
            mUpdatingFromPresenter = false;
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Dropping the view on detach keeps the presenter from holding this view after it leaves
        // the window.
        mPresenter.dropView(this);
    }
}

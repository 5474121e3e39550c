/*
 * Scroll view showing the Google Analytics opt-out switch and a tappable info row. After inflation
 * it fetches the presenter from the context's PresenterCache, so the hosting fragment must have
 * registered it first. Attaching hands the view to the presenter, which then sets the switch
 * state; detaching drops it. User changes to the switch and taps on the info row go to the
 * presenter.
 */
package at.talvenex.settings.googleanalytics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.Switch;

import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.settings.R;

public class SettingsGoogleAnalyticView extends ScrollView {

    /**
     * Package-private and filled in init from the cache; null if no presenter was registered under
     * this class name.
     */
    SettingsGoogleAnalyticViewPresenter mPresenter;
    private Switch mSwitchButton;

    private ViewGroup vGoogleAnalyticsContainer;

    public SettingsGoogleAnalyticView(Context context) {
        this(context, null);
    }

    public SettingsGoogleAnalyticView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsGoogleAnalyticView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SettingsGoogleAnalyticView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.settings__google_analytic_view, this, true);

        final PresenterCache cache = ((PresenterCache) getContext().getSystemService(PresenterCache.class.getName()));
        mPresenter = (SettingsGoogleAnalyticViewPresenter) cache.getPresenter(SettingsGoogleAnalyticViewPresenter.class.getName());

        // Called directly so the child views are bound right after the layout is inflated in code.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vGoogleAnalyticsContainer = (ViewGroup) findViewById(R.id.settings__privacy_ga_info_container);
        mSwitchButton = (Switch) findViewById(R.id.settings__privacy_ga_switch);

        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View pV) {
                showDetailInfos(pV);
            }
        };

        // The same listener instance is kept in a field so setChecked can detach and reattach it.
        mSwitchButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
        vGoogleAnalyticsContainer.setOnClickListener(onClickListener);
    }

    private void showDetailInfos(View pView) {
        // The listener is only set on the container, so this check just confirms the source.
        if (pView == vGoogleAnalyticsContainer) {
            mPresenter.showDetailInfo(SettingsGoogleAnalyticViewPresenter.sPrivacyGAInfoIdentifier);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // takeView lets the presenter load and push the current opt-out state into this view.
        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
    }

    public void setChecked(boolean pChecked) {
        // Removing the listener first keeps a programmatic update from being reported back as a
        // user change and re-sending an opt-out.
        mSwitchButton.setOnCheckedChangeListener(null);
        mSwitchButton.setChecked(pChecked);
        mSwitchButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean pB) {
            // Checked means tracking allowed, so the opt-out value is inverted: turning the switch
            // off (pB false) calls setGoogleAnalyticsOptOut(true).
            mPresenter.setGoogleAnalyticsOptOut(!pB);
        }
    };
}

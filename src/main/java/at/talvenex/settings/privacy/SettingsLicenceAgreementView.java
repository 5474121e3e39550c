/*
 * Scrollable privacy screen that inflates its own layout into itself and takes the shared
 * presenter from the context's PresenterCache. It wires three containers (location, data usage and
 * maps) so that a click opens a detail page. The presenter is bound in onAttachedToWindow and
 * released in onDetachedFromWindow. Each click sends a fixed identifier to the presenter's
 * showDetailInfo.
 */
package at.talvenex.settings.privacy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Switch;

import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.settings.R;

public class SettingsLicenceAgreementView extends ScrollView {

    private ViewGroup vLocationContainer;
    private ViewGroup vDataUsageContainer;
    private ViewGroup vMapsContainer;

    private SettingsLicenceAgreementViewPresenter mPresenter;
    private Switch mSwitchButton;

    public SettingsLicenceAgreementView(Context context) {
        this(context, null);
    }

    public SettingsLicenceAgreementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends in init: the one- and two-argument forms delegate here, and the
     * four-argument form calls it directly.
     */
    public SettingsLicenceAgreementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SettingsLicenceAgreementView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Order matters. The layout must be inflated before onFinishInflate looks up the containers.
     * The presenter must already be in the cache, or mPresenter stays null and attaching to a
     * window throws NullPointerException.
     */
    private void init() {
        // Inflate the layout for this view
    	LayoutInflater.from(getContext()).inflate(R.layout.settings__privacy_view_layout, this, true);

        // Get the presenter for this view
        PresenterCache presenterCache = (PresenterCache) getContext().getSystemService(PresenterCache.class.getName());
        // getSystemService with the class name works only if the context exposes the Mortar
        // scope's services, where the fragment placed the PresenterCache.
        mPresenter = presenterCache.getPresenter(SettingsLicenceAgreementViewPresenter.class.getName());

        // And create the local views
        onFinishInflate();
    }

    /**
     * Also called from init right after inflation. findViewById needs the children to exist;
     * otherwise the casts yield null and setOnClickListener throws. All three containers share one
     * listener.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vLocationContainer = (ViewGroup) findViewById(R.id.settings__privacy_location_container);
        vDataUsageContainer = (ViewGroup) findViewById(R.id.settings__privacy_datausage_container);
        vMapsContainer = (ViewGroup) findViewById(R.id.settings__privacy_maps_container);
        // Add listeners
        View.OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailInfos(v);
            }
        };
        vLocationContainer.setOnClickListener(listener);
        vDataUsageContainer.setOnClickListener(listener);
        vMapsContainer.setOnClickListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
    }

    /**
     * Method triggered by clicking one of the bottom containers.
     */
    private void showDetailInfos(View v) {
        // Matches by reference against the stored containers; a click on any other view does
        // nothing.
        if (v == vLocationContainer) {
            mPresenter.showDetailInfo(SettingsLicenceAgreementViewPresenter.sPrivacyLocationInfoIdentifier);
        } else if (v == vDataUsageContainer) {
            mPresenter.showDetailInfo(SettingsLicenceAgreementViewPresenter.sPrivacyDataUsageInfoIdentifier);
        } else if (v == vMapsContainer) {
            mPresenter.showDetailInfo(SettingsLicenceAgreementViewPresenter.sPrivacyMapsInfoIdentifier);
        }
    }
}

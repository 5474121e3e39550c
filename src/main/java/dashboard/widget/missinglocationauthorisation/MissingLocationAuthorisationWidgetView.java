/*
 * Dashboard widget for missing location authorisation, with a fixed layout as its content and a
 * footer holding two buttons. The left button opens the system location settings when location
 * services are off, and the app settings otherwise. The right button forwards the click to a
 * listener set from outside.
 */
package dashboard.widget.missinglocationauthorisation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import at.talvenex.baseshared.helper.IntentHelper;
import at.talvenex.dashboard.R;

import dashboard.widget.base.DashboardWidgetBaseView;
import dashboard.widget.base.footerview.DashboardWidgetBaseFooterView;

import pepper.android.location.LocationModule;

public class MissingLocationAuthorisationWidgetView extends DashboardWidgetBaseView {
    private DashboardWidgetBaseFooterView vFooterView;
    private OnClickListener mOnPrivacyButtonClickListener;

    public MissingLocationAuthorisationWidgetView(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.dashboard__missing_location_message_view, null, false);
    }

    @Override
    protected View getFooterView() {
        // The footer is built once and cached, so later calls return the same view with the same
        // buttons.
        if (vFooterView == null) {
            vFooterView = new DashboardWidgetBaseFooterView(getContext());
            vFooterView.enableLeftButton("Einstellungen", new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!LocationModule.areLocationServicesEnabled(getContext())) {
                        IntentHelper.openLocationSettings(getContext());
                    }else {
                        IntentHelper.openAppSettings(MissingLocationAuthorisationWidgetView.this.getContext());
                    }
                }
            });
            vFooterView.enableRightButton("Beispielclub Datenschutz", new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOnPrivacyButtonClickListener != null) {
                        // The listener receives null instead of the clicked view.
                        mOnPrivacyButtonClickListener.onClick(null);
                    }
                }
            });
        }
        return vFooterView;
    }

    /**
     * The click handler reads this field at click time, so it may be set after the footer exists;
     * null makes the right button do nothing.
     */
    public void setOnPrivacyButtonClickListener(OnClickListener mOnPrivacyButtonClickListener) {
        this.mOnPrivacyButtonClickListener = mOnPrivacyButtonClickListener;
    }
}

package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertprivatetransport.sections;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;

import at.talvenex.poi.details.sections.POISectionView;
import at.talvenex.trafficinformationservices.R;

/**
 * Section of a monitored route's detail about GPS tracking while a live alarm is valid: a
 * description, the tracking switch (in its own row) and a settings / privacy policy button.
 */
public class TrafficAlertInformationSectionView extends POISectionView {

    private final TextView vDescription;
    private final LinearLayout vGpsTrackingSection;
    private final SwitchCompat vGpsTrackingSwitch;
    private final AppCompatButton vSettingsButton;

    public TrafficAlertInformationSectionView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        vDescription = new TextView(context);
        vDescription.setText(R.string.location_inactive_gps_tracking_text);
        vGpsTrackingSection = new LinearLayout(context);
        vGpsTrackingSwitch = new SwitchCompat(context);
        vGpsTrackingSwitch.setText(R.string.traffic_alert__gps_tracking_switch_title);
        // a labelled switch without on/off texts on its thumb (measuring them fails when they are unset)
        vGpsTrackingSwitch.setShowText(false);
        vGpsTrackingSection.addView(vGpsTrackingSwitch, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        vSettingsButton = new AppCompatButton(context);
        addView(vDescription);
        addView(vGpsTrackingSection, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(vSettingsButton);
    }

    public TextView getDescription() {
        return vDescription;
    }

    public LinearLayout getGpsTrackingSection() {
        return vGpsTrackingSection;
    }

    public SwitchCompat getGpsTrackingSwitch() {
        return vGpsTrackingSwitch;
    }

    public AppCompatButton getSettingsButton() {
        return vSettingsButton;
    }

    public void setSettingsButtonClickListener(OnClickListener listener) {
        vSettingsButton.setOnClickListener(listener);
    }
}

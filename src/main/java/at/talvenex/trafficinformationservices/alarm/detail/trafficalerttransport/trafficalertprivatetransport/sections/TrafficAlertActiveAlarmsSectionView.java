/*
 * Builds a vertical section in code: a header text, a container of alarm rows and an add button.
 * setMonitoringConfigs rebuilds the rows from a list. Each row is tagged with its config and
 * forwards taps and snooze toggles to the listener field. updateAlarmSnoozeSwitch later finds a
 * row through that tag, so it must be given the very config instance passed to
 * setMonitoringConfigs, not an equal copy.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertprivatetransport.sections;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import java.util.List;

import at.talvenex.poi.details.sections.POISectionView;
import at.talvenex.trafficinformationservices.R;
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoringConfig;
import at.talvenex.trafficinformationservices.alarm.util.AlarmUtils;
import at.talvenex.trafficinformationservices.alarm.view.ExistingAlarmItem;

/**
 * Section of a monitored route's detail listing its (private transport) alarms, one row each with
 * a snooze switch, and a button to add another alarm. Rows are tagged with their MonitoringConfig.
 */
public class TrafficAlertActiveAlarmsSectionView extends POISectionView {

    public interface OnExistingAlarmClickedListener {
        void onExistingAlarmClicked(MonitoringConfig existingAlarm);

        void onSnoozeCheckChanged(MonitoringConfig existingAlarm, boolean isChecked);
    }

    private final LinearLayout vAlarmsContainer;
    private final AppCompatButton vAddAlarmButton;
    /**
     * Read when a row fires, not when the rows are built, so it can be set before or after
     * setMonitoringConfigs. While it is null, taps and toggles are dropped.
     */
    private OnExistingAlarmClickedListener mOnExistingAlarmClickedListener;

    public TrafficAlertActiveAlarmsSectionView(Context context, POISectionViewSetupHandler setupHandler) {
        super(context, setupHandler);
        setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(R.string.traffic_alert__newalarm_sectionheader);
        vAlarmsContainer = new LinearLayout(context);
        vAlarmsContainer.setOrientation(LinearLayout.VERTICAL);
        vAddAlarmButton = new AppCompatButton(context);
        vAddAlarmButton.setText(R.string.traffic_alert__newalarm_addalarm_button_title);
        addView(title);
        addView(vAlarmsContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(vAddAlarmButton);
    }

    public void setOnAddAlarmButtonClickListener(OnClickListener listener) {
        vAddAlarmButton.setOnClickListener(listener);
    }

    public void setOnExistingAlarmClickedListener(OnExistingAlarmClickedListener listener) {
        mOnExistingAlarmClickedListener = listener;
    }

    public void setMonitoringConfigs(List<MonitoringConfig> monitoringConfigs) {
        // Old rows are cleared first, so repeated calls replace the rows rather than append to
        // them. A null list throws at the loop.
        vAlarmsContainer.removeAllViews();
        for (final MonitoringConfig monitoringConfig : monitoringConfigs) {
            ExistingAlarmItem item = new ExistingAlarmItem(getContext());
            // The tag holds the config object that updateAlarmSnoozeSwitch compares by reference.
            item.setTag(monitoringConfig);
            item.setText(AlarmUtils.Companion.getMonitoringConfigShortDescription(monitoringConfig));
            // The lambda captures this row's config, so each row reports its own alarm.
            item.setOnClickListener(v -> {
                if (mOnExistingAlarmClickedListener != null) {
                    mOnExistingAlarmClickedListener.onExistingAlarmClicked(monitoringConfig);
                }
            });
            // Snooze changes pass the row's config and the new state to the same listener as taps.
            item.setOnSnoozeAlarmCheckChangedListner((buttonView, isChecked) -> {
                if (mOnExistingAlarmClickedListener != null) {
                    mOnExistingAlarmClickedListener.onSnoozeCheckChanged(monitoringConfig, isChecked);
                }
            });
            vAlarmsContainer.addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Sets the snooze switch of the row tagged with this config; null leaves it unknown.
     */
    public void updateAlarmSnoozeSwitch(MonitoringConfig monitoringConfig, Boolean snoozeEnabled) {
        // Walks the rows in order and stops at the first match. If no row matches, nothing
        // changes.
        for (int i = 0; i < vAlarmsContainer.getChildCount(); i++) {
            View child = vAlarmsContainer.getChildAt(i);
            // Compares by reference: an equal but distinct config finds no row. For example, a
            // config reloaded from the server after setMonitoringConfigs leaves every switch
            // untouched.
            if (child.getTag() == monitoringConfig && child instanceof ExistingAlarmItem) {
                ((ExistingAlarmItem) child).setSnooze(snoozeEnabled);
                return;
            }
        }
    }
}

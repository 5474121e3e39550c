package at.talvenex.subapppartners.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.subapppartners.R;

/**
 * Tells the user that the partner reminder (geofence) needs a login. The positive button posts an
 * {@link OpenAccountSettingsClickedEvent} on the application bus, which the partner details
 * controller answers by opening the account settings.
 */
public class RegionMonitoringNeedLoginDialogFragment extends DialogFragment {

    /**
     * Posted on the application bus when the user chooses to open the account settings.
     */
    public static class OpenAccountSettingsClickedEvent {
    }

    public RegionMonitoringNeedLoginDialogFragment() {
    }

    public static RegionMonitoringNeedLoginDialogFragment newInstance() {
        return new RegionMonitoringNeedLoginDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        builder.setTitle(R.string.partners__region_monitoring_need_login_dialog_title);
        builder.setMessage(R.string.partners__region_monitoring_need_login_dialog_message);
        builder.setPositiveButton(R.string.partners__region_monitoring_need_login_dialog_positive_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BusProvider.sApplicationBus.post(new OpenAccountSettingsClickedEvent());
            }
        });
        // The alert dialog closes itself on either button.
        builder.setNegativeButton(R.string.partners__region_monitoring_need_login_dialog_negative_button, null);
        return builder.create();
    }
}

/*
 * Builds an alert dialog reporting a successful price report, with a caller-supplied title and
 * message and a single OK button. Title and message travel in the fragment arguments set by
 * newInstance. Pressing OK posts a PriceReporterSuccessDialogOkButtonClick event on the
 * application bus for whatever listens there.
 */
package at.talvenex.subappfuel.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.subappfuel.R;
import at.talvenex.subappfuel.pricereporter.PriceReporterViewPresenter;

public class PriceReporterSuccessDialogFragment extends DialogFragment {

    private static final String ARGS_KEY__TITLE_STRING = "ARGS_KEY__TITLE_STRING";
    private static final String ARGS_KEY__MESSAGE_STRING = "ARGS_KEY__MESSAGE_STRING";

    private AlertDialog mDialog;

    public PriceReporterSuccessDialogFragment() {
    }

    public static PriceReporterSuccessDialogFragment newInstance(String title, String message) {

        Bundle bundle = new Bundle();
        bundle.putString(ARGS_KEY__TITLE_STRING, title);
        bundle.putString(ARGS_KEY__MESSAGE_STRING, message);

        PriceReporterSuccessDialogFragment successDialogFragment = new PriceReporterSuccessDialogFragment();
        successDialogFragment.setArguments(bundle);
        return successDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // The built dialog is kept in mDialog, so repeated calls on the same fragment instance
        // return that dialog instead of building a new one. The arguments must be set, as
        // newInstance does, or getArguments() returns null.
        if (mDialog == null) {

            String title = getArguments().getString(ARGS_KEY__TITLE_STRING);
            String message = getArguments().getString(ARGS_KEY__MESSAGE_STRING);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    // Posting the event is the only reaction here; AlertDialog closes itself after
                    // the button handler runs.
                    BusProvider.sApplicationBus.post(new PriceReporterViewPresenter.PriceReporterSuccessDialogOkButtonClick());

                }
            });

            mDialog = builder.create();

            mDialog.setTitle(title);
            mDialog.setMessage(message);

        }

        return mDialog;
    }
}

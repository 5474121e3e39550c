/*
 * Builds a list dialog from the cancel reasons of the live status held by the AssistanceEngine
 * singleton, reading them once when the dialog is created. A tapped row passes the matching reason
 * object to the listener set through setFragmentChoiceListener, and the negative button only
 * closes the dialog. The listener lives in a plain field that is not saved with the fragment, so a
 * tap made while it is null is dropped.
 */
package at.talvenex.livestatusfeature;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseassistance.backend.models.live_status.AssistanceLiveStatusGsonResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cancel reasons of the current live status; choosing one hands it to the listener,
 * which sends the cancel request. The listener is set again by the presenter after a re-creation.
 */
public class CancelReasonsChooserDialogFragment extends DialogFragment {

    public interface CancelReasonsChooserDialogFragmentChoiceListener {
        void onCancelReasonChoosed(AssistanceLiveStatusGsonResponse.AssistanceLiveStatus.CancelReasons cancelReason);
    }

    private CancelReasonsChooserDialogFragmentChoiceListener mListener;

    public static CancelReasonsChooserDialogFragment newInstance() {
        CancelReasonsChooserDialogFragment fragment = new CancelReasonsChooserDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void setFragmentChoiceListener(CancelReasonsChooserDialogFragmentChoiceListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The list stays empty when there is no live status or it has no reasons, which gives a
        // dialog with only the title and the cancel button. It is final because the click lambda
        // indexes into it.
        final List<AssistanceLiveStatusGsonResponse.AssistanceLiveStatus.CancelReasons> reasons = new ArrayList<>();
        AssistanceLiveStatusGsonResponse.AssistanceLiveStatus liveStatus = AssistanceEngine.getInstance().getLiveStatus();
        if (liveStatus != null && liveStatus.liveStatusCancelReasons != null) {
            reasons.addAll(liveStatus.liveStatusCancelReasons);
        }
        // titles[i] and reasons.get(i) share one index, so the which of the click callback picks
        // the matching reason; for example, a tap on the second row gives which 1 and so
        // reasons.get(1).
        String[] titles = new String[reasons.size()];
        for (int i = 0; i < reasons.size(); i++) {
            titles[i] = reasons.get(i).title;
        }
        return new AlertDialog.Builder(requireActivity())
                .setTitle("Warum möchten Sie die Anfrage stornieren?")
                .setItems(titles, (dialog, which) -> {
                    // Without a listener the tap only closes the dialog and no cancel request
                    // follows.
                    if (mListener != null) {
                        mListener.onCancelReasonChoosed(reasons.get(which));
                    }
                })
                .setNegativeButton("Abbrechen", null)
                .create();
    }
}

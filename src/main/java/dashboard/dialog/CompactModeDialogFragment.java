package dashboard.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * The dialog the dashboard keeps ready for its compact mode.
 */
public class CompactModeDialogFragment extends DialogFragment {

    public static CompactModeDialogFragment newInstance() {
        return new CompactModeDialogFragment();
    }
}

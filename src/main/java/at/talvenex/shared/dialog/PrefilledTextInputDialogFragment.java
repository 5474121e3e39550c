/*
 * Builds a text input dialog through the parent factory, puts the prefill text into args under the
 * key ARGS_PREFILL_TEXT, and returns the instance from the parent factory, typed as
 * TextInputDialogFragment.
 */
package at.talvenex.shared.dialog;

import at.talvenex.baseshared.dialog.TextInputDialogFragment;

public class PrefilledTextInputDialogFragment extends TextInputDialogFragment {
    public static TextInputDialogFragment newInstance(String title, String hint, String positiveButtonText, String prefillText) {
        TextInputDialogFragment textInputDialogFragment = TextInputDialogFragment.newInstance(title, hint, positiveButtonText);
        args.putString("ARGS_PREFILL_TEXT", prefillText);
        return textInputDialogFragment;
    }
}

/*
 * Asks the user for one line of text in a dialog whose title is the message argument. The positive
 * button posts a TextInputEvent with the event identifier and the typed text on
 * BusProvider.sApplicationBus, and the cancel button posts a TextInputCancelEvent with the same
 * identifier, so subscribers tell several dialogs apart by that id. The positive button is enabled
 * only while the trimmed text is not empty, checked once when the dialog is shown and again on
 * each text change. The typed text is saved in onSaveInstanceState and put back when the dialog is
 * rebuilt, which takes precedence over any prefilled text.
 */
package at.talvenex.baseshared.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import at.talvenex.baseshared.R;
import at.talvenex.core.ottobus.BusProvider;

public class TextInputDialogFragment extends DialogFragment {

    private static final String ARG_EVENT_ID = "ARG_EVENT_ID";

    private static final String ARGS_KEY__MESSAGE_STRING = "ARGS_KEY__MESSAGE_STRING";
    private static final String ARGS_KEY__POSITIVE_BUTTON_TITLE = "ARGS_KEY__POSITIVE_BUTTON_TITLE";
    /**
     * newInstance never sets this key, so a prefill appears only if this key is put into the
     * fragment's arguments some other way before onCreateDialog reads them.
     */
    protected static final String ARGS_PREFILL_TEXT = "ARGS_PREFILL_TEXT";


    private static final String SAVE_STATE_KEY__NAME = "SAVE_STATE_KEY__NAME";

    private String mEventIdentifier;
    private String mMessage;
    private String mPositiveButtonTitle;

    private AlertDialog mDialog;

    private EditText vNameEditText;
    /**
     * Static, so it is shared by every instance and replaced with a new Bundle on each newInstance
     * call.
     */
    protected static Bundle args;

    public static TextInputDialogFragment newInstance(String id, String message, String positiveButtonTitle) {
        args = new Bundle();
        args.putString(ARG_EVENT_ID, id);
        args.putString(ARGS_KEY__MESSAGE_STRING, message);
        args.putString(ARGS_KEY__POSITIVE_BUTTON_TITLE, positiveButtonTitle);

        TextInputDialogFragment fragment = new TextInputDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The edit text is created before mDialog is assigned in onCreateDialog, so a non-null
        // dialog means the field exists as well.
        if (mDialog != null) {
            outState.putString(SAVE_STATE_KEY__NAME, vNameEditText.getText().toString());
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Reread from the arguments every time the dialog is built, so these fields always mirror
        // the arguments.
        mEventIdentifier = getArguments().getString(ARG_EVENT_ID, null);
        mMessage = getArguments().getString(ARGS_KEY__MESSAGE_STRING, null);
        mPositiveButtonTitle = getArguments().getString(ARGS_KEY__POSITIVE_BUTTON_TITLE, null);
        final String prefilledText = getArguments().getString(ARGS_PREFILL_TEXT, null);

        RelativeLayout layout = new RelativeLayout(getActivity());
        vNameEditText = new EditText(getActivity());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // getDimension returns pixels as a float, and the cast truncates them to an int margin.
        int paddingInternal = (int) getResources().getDimension(R.dimen.oeamtclib__horizontal_top_level_margin);
        params.setMargins(paddingInternal, 0, paddingInternal, 0);
        vNameEditText.setLayoutParams(params);

        layout.addView(vNameEditText);

        if (prefilledText != null){
            vNameEditText.setText(prefilledText);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        builder.setTitle(mMessage);
        builder.setView(layout);

        builder.setPositiveButton(mPositiveButtonTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is posted untrimmed: typing "  abc " sends "  abc " with its spaces,
                // even though the enable check trims it.
                BusProvider.sApplicationBus.post(new TextInputEvent(mEventIdentifier, vNameEditText.getText().toString()));
            }
        });

        builder.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BusProvider.sApplicationBus.post(new TextInputCancelEvent(mEventIdentifier));
            }
        });

        // This runs after the prefill, so text restored after recreation replaces the prefilled
        // value.
        if (savedInstanceState != null) {
            String name = savedInstanceState.getString(SAVE_STATE_KEY__NAME, null);
            if (name != null) {
                vNameEditText.setText(name);
            }
        }

        mDialog = builder.create();

        // Buttons can be fetched only once the dialog is shown. The initial state follows the
        // current field text, prefilled or restored, using the same rule as the watcher.
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (vNameEditText.getText().toString().trim().length() == 0) {
                    mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                }
                else {
                    mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }
            }
        });

        if (mDialog != null) {
            // The watcher is attached only after both setText calls, so the prefill and the
            // restore do not trigger it before the buttons exist; the show listener sets the
            // initial state instead.
            vNameEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Whitespace counts as empty: "   " trims to length 0 and disables the button,
                    // while " a" trims to "a" and enables it.
                    if (s.toString().trim().length() == 0) {
                        mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    }
                    else {
                        mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        return mDialog;
    }

    /**
     * Posted when the user cancels; mId is the identifier given to newInstance and may be null.
     */
    public static class TextInputCancelEvent {
        public String mId;

        public TextInputCancelEvent(String id) {
            mId = id;
        }
    }

    /**
     * Posted on confirmation; it carries the identifier together with the text exactly as it was
     * typed.
     */
    public static class TextInputEvent {
        public String mId;
        public String mText;

        public TextInputEvent(String id, String text) {
            mId = id;
            mText = text;
        }
    }
}

/*
 * Builds a delete-account confirmation dialog with a password field whose masking can be toggled
 * by an eye icon. The host registers click listeners through the setters and reads the typed
 * password with getInput. onCreateDialog first builds the view with init, then restores any saved
 * input, then wraps it in an AlertDialog. onSaveInstanceState writes the field text back into the
 * bundle so it survives recreation.
 */
package at.talvenex.settings.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import at.talvenex.settings.R;

public class DeleteAccountDialogFragment extends DialogFragment {

    private static final String DELETE_ACCOUNT_DIALOG_SAVED_STATE_INPUT = "DELETE_ACCOUNT_DIALOG_SAVED_STATE_INPUT";
    public static final String DELETE_ACCOUNT_DIALOG_TAG = "DELETE_ACCOUNT_DIALOG_TAG";
    private DialogInterface.OnClickListener mOnPositiveButtonClickListener;
    private DialogInterface.OnClickListener mOnNegativeButtonClickListener;
    /**
     * Starts false, so the first icon tap switches the field to visible text.
     */
    private boolean mIsPasswordVisible = false;
    private RelativeLayout mContainer;
    private EditText vInputField;
    private ImageButton vImageButtonPasswordIcon;

    public static DeleteAccountDialogFragment newInstance() {
        return new DeleteAccountDialogFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle pOutState) {
        super.onSaveInstanceState(pOutState);
        // Reads vInputField, which exists only after onCreateDialog has run init.
        pOutState.putString(DELETE_ACCOUNT_DIALOG_SAVED_STATE_INPUT, vInputField.getText().toString());
    }

    public void setOnPositiveButtonClickListener(DialogInterface.OnClickListener pOnPositiveButtonClickListener) {
        mOnPositiveButtonClickListener = pOnPositiveButtonClickListener;
    }

    public void setOnNegativeButtonClickListener(DialogInterface.OnClickListener pOnNegativeButtonClickListener) {
        mOnNegativeButtonClickListener = pOnNegativeButtonClickListener;
    }

    /**
     * Creates the padded container, inflates the password layout into it and wires the eye icon;
     * the returned dialog uses this container as its view.
     */
    private void init() {
        mContainer = new RelativeLayout(getContext());
        mContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int vertical = (int) getActivity().getResources().getDimension(R.dimen.settings__delete_user_dialog_vertical_margin);
        int horizontal = (int) getActivity().getResources().getDimension(R.dimen.settings__delete_user_dialog_horizontal_margin);
        mContainer.setPadding(horizontal, vertical, horizontal, vertical);
        // Passing mContainer as root attaches the inflated views to it, so the findViewById calls
        // below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.settings__dialog_passowrd_input_layout, mContainer);

        vInputField = mContainer.findViewById(R.id.settings__dialog_password_text);

        vImageButtonPasswordIcon = mContainer.findViewById(R.id.settings__dialog_password_icon);
        // Each tap flips the flag and reapplies input type and icon; the initial state comes from
        // the layout, not from this method.
        vImageButtonPasswordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                mIsPasswordVisible = !mIsPasswordVisible;
                updatePasswortToVisibility();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle pSavedInstanceState) {
        // Must run before restoring state, since vInputField is created here.
        init();

        if (pSavedInstanceState != null) {
            // Falls back to an empty string when the bundle holds no saved input.
            vInputField.setText(pSavedInstanceState.getString(DELETE_ACCOUNT_DIALOG_SAVED_STATE_INPUT, ""));
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        alertDialogBuilder.setView(mContainer);

        alertDialogBuilder.setTitle(R.string.settings__delete_account_dialog_title);
        alertDialogBuilder.setMessage(R.string.settings__delete_account_dialog_subtitle);
        alertDialogBuilder.setPositiveButton(R.string.settings__delete_account_dialog_positive_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface pDialogInterface, int pI) {
                // The button still closes the dialog when no listener was set; the null check only
                // skips forwarding.
                if (mOnPositiveButtonClickListener != null) {
                    mOnPositiveButtonClickListener.onClick(pDialogInterface, pI);
                }
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.settings__delete_account_dialog_negative_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface pDialogInterface, int pI) {
                if (mOnNegativeButtonClickListener != null) {
                    mOnNegativeButtonClickListener.onClick(pDialogInterface, pI);
                }
            }
        });

        return alertDialogBuilder.create();
    }

    private void updatePasswortToVisibility() {
        if (mIsPasswordVisible) {
            // The visible-password variation shows plain characters, while
            // TYPE_TEXT_VARIATION_PASSWORD below masks them again.
            vInputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            vImageButtonPasswordIcon.setImageResource(R.drawable.settings__account_eye_icon);
        } else {
            vInputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            vImageButtonPasswordIcon.setImageResource(R.drawable.settings__account_eye_off);
        }
    }

    /**
     * Lets the positive-button listener read the typed password when it is invoked.
     */
    public String getInput() {
        return vInputField.getText().toString();
    }
}

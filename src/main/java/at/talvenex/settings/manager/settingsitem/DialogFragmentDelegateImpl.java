/*
 * Holds an identifier and a dialog fragment fixed at construction and returns them unchanged;
 * SettingsItem creates it for items built with a DialogFragment.
 */
package at.talvenex.settings.manager.settingsitem;

import androidx.fragment.app.DialogFragment;

class DialogFragmentDelegateImpl implements SettingsItem.DialogFragmentDelegate {
    private String mIdentifier;
    private DialogFragment mDialogFragment;

    DialogFragmentDelegateImpl(String identifier, DialogFragment fragment) {
        mIdentifier = identifier;
        mDialogFragment = fragment;
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public DialogFragment getDialogFragment() {
        return mDialogFragment;
    }
}

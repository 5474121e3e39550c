/*
 * Builds a login-required alert for a named feature, with an optional extra line, and a positive
 * button that leads to account settings. newInstance stores the two string resource ids in the
 * arguments, and onCreate injects the navigation controller. onCreateDialog then assembles the
 * message and picks the button listener. Hosts may replace the positive action with
 * setOpenAccountSettingsClickListener before the dialog is created.
 */
package at.talvenex.poi.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.poi.POIComponentBuilder;
import at.talvenex.poi.R;
import at.talvenex.poi.favoriteserrorcontroller.NavigationProviderClickListener;
import at.talvenex.poi.favoriteserrorcontroller.SettingsAccountClickListener;

import javax.inject.Inject;

public class FeatureNeedsLoginDialogFragment extends DialogFragment
{
    /**
     * Argument keys for the feature-name and extra-message resource ids. For either one, a value
     * of 0 or below counts as unset.
     */
    private static final String BUNDLE_ARG__FEATURE_NAME_RESID__INT = "BUNDLE_ARG__FEATURE_NAME_RESID__INT";
    private static final String BUNDLE_ARG__ADDITIONAL_MESSAGE_RESID__INT = "BUNDLE_ARG__ADDITIONAL_MESSAGE_RESID__INT";

    @Inject
    SharedNavigationController mNavigationController;

    private NavigationProviderClickListener mOpenAccountSettingsClickListener;

    /**
     * Pass 0 for either id to use the fallback: 0 as the feature name gives the default name, and
     * 0 as the extra message adds no line.
     */
    public static FeatureNeedsLoginDialogFragment newInstance(int featureNameResId, int additionalMessageResId)
    {
        Bundle args = new Bundle();
        args.putInt(BUNDLE_ARG__FEATURE_NAME_RESID__INT, featureNameResId);
        args.putInt(BUNDLE_ARG__ADDITIONAL_MESSAGE_RESID__INT, additionalMessageResId);

        FeatureNeedsLoginDialogFragment retVal = new FeatureNeedsLoginDialogFragment();
        retVal.setArguments(args);

        return retVal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must run here, because onCreateDialog runs after onCreate and builds the fallback button
        // listener from mNavigationController.
        POIComponentBuilder.getComponent().inject(this);
    }


    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        builder.setTitle(R.string.feature_needs_login_dialog_title);

        // Assumes the fragment came from newInstance, since the arguments are used without a null
        // check.
        Bundle args = getArguments();
        String featureName = getString(R.string.feature_needs_login_dialog_default_feature_name);
        if (args.containsKey(BUNDLE_ARG__FEATURE_NAME_RESID__INT))
        {
            int resId = getArguments().getInt(BUNDLE_ARG__FEATURE_NAME_RESID__INT);
            if (resId > 0)
            {
                featureName = getString(resId);
            }
        }
        // The feature name fills the placeholder in the message format. For example,
        // FavoritesErrorController passes its favorites name id and 0, which gives the base
        // message with that name and no extra line.
        StringBuilder fullMessageString = new StringBuilder(getString(R.string.feature_needs_login_dialog_message, featureName));

        if (args.containsKey(BUNDLE_ARG__ADDITIONAL_MESSAGE_RESID__INT))
        {
            int resId = args.getInt(BUNDLE_ARG__ADDITIONAL_MESSAGE_RESID__INT);
            if (resId > 0)
            {
                // The extra text goes on its own line after the base message.
                fullMessageString.append("\n").append(getString(resId));
            }
        }

        builder.setMessage(fullMessageString);
        // The positive button uses the host's listener when one is set, otherwise it navigates to
        // account settings through the injected controller.
        DialogInterface.OnClickListener positiveListener = mOpenAccountSettingsClickListener != null
                ? (DialogInterface.OnClickListener) mOpenAccountSettingsClickListener
                : new SettingsAccountClickListener(mNavigationController);
        builder.setPositiveButton(R.string.oeamtclib__favorites_need_login_dialog_positiv_button_text, positiveListener);
        // With a null listener, pressing the button still closes the dialog.
        builder.setNegativeButton("Abbrechen", null);

        return builder.create();
    }

    public void setOpenAccountSettingsClickListener(NavigationProviderClickListener clickListener)
    {
        mOpenAccountSettingsClickListener = clickListener;
    }
}

/*
 * Shows a yes/no question about rating the app, with its title and message passed through the
 * fragment arguments. newInstance stores both strings in a Bundle, and onCreateDialog reads them
 * back, builds an AlertDialog once and caches it. Each button reads the current value from
 * AppRatingEngine, where a value of at most 3.0 counts as a poor rating. Both buttons report the
 * user's choice to the dashboard analytics helper, and only "JA" goes on to open a feedback or
 * store link.
 */
package dashboard.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.apprating.AppRatingEngine;
import at.talvenex.dashboard.R;

import dashboard.analytics.DashboardAnalyticsHelper;
import dashboard.analytics.DashboardAnalyticsHelperImpl;

/**
 * ein DialogFragment fuer die Abfrage, ob eine Bewertung abgegeben werden soll (fuer die AppRatingEngine relevant)
 */
public class AppRatingDialogFragment extends DialogFragment
{
  /**
   * Bundle keys shared by newInstance and onCreateDialog, so both sides read and write the same
   * entries.
   */
  private static final String ARGS_KEY__TITLE_STRING = "ARGS_KEY__TITLE_STRING";
  private static final String ARGS_KEY__MESSAGE_STRING = "ARGS_KEY__MESSAGE_STRING";

  /**
   * Built on the first onCreateDialog call for this fragment instance and returned unchanged on
   * later calls, so the arguments are read and the listeners attached only once.
   */
  private AlertDialog mDialog;

  public static AppRatingDialogFragment newInstance(String title, String message)
  {
    Bundle args = new Bundle();
    args.putString(ARGS_KEY__TITLE_STRING, title);
    args.putString(ARGS_KEY__MESSAGE_STRING, message);

    AppRatingDialogFragment fragment = new AppRatingDialogFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    if (mDialog == null)
    {
      String title = getArguments().getString(ARGS_KEY__TITLE_STRING);
      String message = getArguments().getString(ARGS_KEY__MESSAGE_STRING);

      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style
                      .AlertDialogTheme
      );

      // Fetched once per dialog build and captured by both button listeners below.
      final DashboardAnalyticsHelper analyticsHelper = (DashboardAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper
              (DashboardAnalyticsHelperImpl.class);

      builder.setNegativeButton("NEIN", new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
          // The rating is read at click time, not when the dialog is built, so it reflects the
          // engine's state when the user answers. For example, 3.0 takes the feedback branch and
          // 3.5 the store branch.
          float appRatingValue = AppRatingEngine.getInstance().getAppRatingValue();

          // The dialog is dismissed before tracking, so the event is sent regardless of which
          // branch follows.
          dialog.dismiss();

          // wenn die Bewertung schlecht ist, dann wurde ein Feedback gewuenscht ("warum?"), ansonsten ist es
          // eine gute Bewertung
          if (appRatingValue <= 3.0)
          {
            // false records that the user declined; the same method receives true from the "JA"
            // button.
            analyticsHelper.trackEventAppRatingUserWantsToSendFeedback(false);
          }
          else
          {
            analyticsHelper.trackEventAppRatingUserWantsToRateInAppStore(false);
          }

        }
      });
      // Uses the same 3.0 threshold as the negative button: it tracks true, then starts an
      // ACTION_VIEW intent on a fixed URI, which opens whichever activity resolves that URI.
      builder.setPositiveButton("JA", new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int whichButton)
        {
          float appRatingValue = AppRatingEngine.getInstance().getAppRatingValue();

          // wenn die Bewertung schlecht ist, dann wurde ein Feedback gewuenscht ("warum?"), ansonsten ist es
          // eine gute Bewertung
          if (appRatingValue <= 3.0)
          {
            analyticsHelper.trackEventAppRatingUserWantsToSendFeedback(true);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("appoeamtc://app/talvenex_app_feedback"));
            startActivity(intent);
          }
          else
          {
            analyticsHelper.trackEventAppRatingUserWantsToRateInAppStore(true);

            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("appoeamtc://app/talvenex_app_google_play_store"));
            startActivity(intent);
          }
        }
      });

      //Create the dialog
      mDialog = builder.create();
      // Title and message are applied to the created dialog rather than the builder, using the
      // values read from the arguments above.
      mDialog.setTitle(title);
      mDialog.setMessage(message);
    }

    return mDialog;
  }
}

/*
 * Builds plain one-button alert dialogs that show an error title and message. The static newDialog
 * overloads turn strings or resource ids into text, using the library's default title and/or
 * message resources where none is given. All of them end in the constructor, which logs both
 * texts, sets them and adds a positive "OK" button.
 */
package pepper.android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;

import com.zalroto.android.pepper.Log;

import pepper.android.R;

public class ErrorDialog extends AlertDialog {
    public static ErrorDialog newDialog(final Context context, final String string) {
        final String title = context.getResources().getString(R.string.pepper__errordialog_default_title);
        final String message = string;
        return new ErrorDialog(context, title, message);
    }

    public static ErrorDialog newDialog(final Context context, final int resId) {
        final String title = context.getResources().getString(R.string.pepper__errordialog_default_title);
        final String message = context.getResources().getString(resId);
        return new ErrorDialog(context, title, message);
    }

    public static ErrorDialog newDialog(final Context context, final String title, final String message) {
        return new ErrorDialog(context, title, message);
    }

    public static ErrorDialog newDialog(final Context context, final int titleID, final String message) {
        return new ErrorDialog(context, context.getString(titleID), message);
    }

    public static ErrorDialog newDialog(final Context context, final int titleID, final int messageID) {
        // Here a zero id means "not given", e.g. newDialog(ctx, 0, R.string.x) shows the default
        // title with the text of x. Only this overload treats 0 this way; the other int overloads
        // pass ids straight to getString.
        final String title = context.getResources().getString(titleID == 0 ? R.string.pepper__errordialog_default_title : titleID);
        final String message = context.getResources().getString(messageID == 0 ? R.string.pepper__errordialog_default_message : messageID);

        return new ErrorDialog(context, title, message);
    }

    public static ErrorDialog newDialog(final Context context) {
        final String title = context.getResources().getString(R.string.pepper__errordialog_default_title);
        final String message = context.getResources().getString(R.string.pepper__errordialog_default_message);

        return new ErrorDialog(context, title, message);
    }

    public ErrorDialog(final Context context, final String title, final String message) {
        super(context);
        Log.v(this, "title: " + title + ", msg: " + message);
        setTitle(title);
        setMessage(message);
        // The button carries no callback of its own, so clicking it only dismisses the dialog;
        // callers wanting a reaction must add their own listener.
        setButton(AlertDialog.BUTTON_POSITIVE, "OK", (Message) null);
    }
}

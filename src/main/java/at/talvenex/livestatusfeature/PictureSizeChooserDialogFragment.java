/*
 * Shows a single-choice dialog offering the picture in three sizes, each labelled with an
 * estimated file size. The original size comes in through the arguments bundle, and the lower two
 * sizes are estimated by dividing it by 4 and by 16. A tap maps the chosen row to a scale factor
 * of 1, 2 or 4, passes it to the registered listener and closes the dialog.
 */
package at.talvenex.livestatusfeature;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

public class PictureSizeChooserDialogFragment extends AppCompatDialogFragment {

    private static final String ARGS_KEY__SIZEINBYTES_LONG = "ARGS_KEY__SIZEINBYTES_LONG";
    private long mFileSizeInBytes;
    private PictureSizeChooserDialogFragmentChoiceListener mFragmentChoiceListener;

    /**
     * The size goes into the arguments so it is restored when the system re-creates the fragment.
     */
    public static PictureSizeChooserDialogFragment newInstance(final long fileSizeInBytes) {
        Bundle args = new Bundle();
        args.putLong(ARGS_KEY__SIZEINBYTES_LONG, fileSizeInBytes);
        PictureSizeChooserDialogFragment f = new PictureSizeChooserDialogFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the key is absent the size stays 0 and every label reads "0 B".
        if (getArguments().containsKey(ARGS_KEY__SIZEINBYTES_LONG)) {
            mFileSizeInBytes = getArguments().getLong(ARGS_KEY__SIZEINBYTES_LONG);
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.schutzbrief__live_status_send_picture_picturesize_dialog_title);
        // -1 means no row is checked when the dialog opens.
        builder.setSingleChoiceItems(createChoices(), -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // Without a listener a tap does nothing and the dialog stays open.
                if (mFragmentChoiceListener != null) {

                    // maps the chosen entry to its scale factor
                    int scaleFactor;
                    switch (which) {
                        case 0:
                            scaleFactor = 1;
                            break;
                        case 1:
                            scaleFactor = 2;
                            break;
                        case 2:
                            // The factor shrinks each side, so the byte count falls by its square:
                            // factor 2 gives a quarter and factor 4 a sixteenth, matching the
                            // estimates in createChoices.
                            scaleFactor = 4;
                            break;
                        default:
                            scaleFactor = 1;
                            break;
                    }

                    mFragmentChoiceListener.onChoiceSelected(scaleFactor);
                    dismiss();
                }
            }
        });
        return builder.create();
    }

    public void setFragmentChoiceListener(final PictureSizeChooserDialogFragmentChoiceListener fragmentChoiceListener) {
        mFragmentChoiceListener = fragmentChoiceListener;
    }

    private CharSequence[] createChoices() {
        CharSequence choices[] = new CharSequence[3];
        choices[0] = "Groß (" + humanReadableByteCount(mFileSizeInBytes, false) + ")";
        choices[1] = "Mittel (" + humanReadableByteCount(mFileSizeInBytes / 4, false) + ")";
        choices[2] = "Klein (" + humanReadableByteCount(mFileSizeInBytes / 16, false) + ")";
        return choices;
    }

    /**
     * Formats a byte count with a one-decimal value and a unit prefix, using 1024 steps with "i"
     * prefixes or 1000 steps when si is true. For example, 1536 bytes with si false gives exp 1,
     * prefix "Ki", and 1536/1024 = 1.5, so the result is "1.5 KiB".
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        // Values below one unit, including 0, are printed as whole bytes, for example "512 B".
        if (bytes < unit) return bytes + " B";
        // exp is the whole number of unit steps: the log ratio is truncated, so 1,048,576 gives 2
        // ("Mi").
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    public interface PictureSizeChooserDialogFragmentChoiceListener {
        void onChoiceSelected(int scaleFactor);
    }
}

/*
 * A confirmation card with a title and message from the inflated layout, followed by a cancel
 * button added in code below that content. The button sends clicks to the optional cancel
 * listener. setTitle and setMessage set the text directly, while setDataText builds the message
 * from optional data text and a fixed string resource.
 */
package at.talvenex.livestatusfeature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import at.talvenex.baseassistance.contactoeamtc.view.ContactTalvenexButtonView;
import at.talvenex.livestatusfeature.R;

public class LiveStatusMessageRequestConfirmedContentView extends LinearLayout {

    public interface OnCancelButtonClickedListener {
        void onCancelButtonClicked();
    }

    /**
     * Looked up at click time, so the listener may be set after construction; clicks are ignored
     * while it is null.
     */
    private OnCancelButtonClickedListener mOnCancelButtonClickedListener;

    public void setOnCancelButtonClickedListener(OnCancelButtonClickedListener l) {
        mOnCancelButtonClickedListener = l;
    }

    private TextView vTitle;
    private TextView vMessage;

    public LiveStatusMessageRequestConfirmedContentView(Context context) {
        super(context);
        init();
    }

    public LiveStatusMessageRequestConfirmedContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LiveStatusMessageRequestConfirmedContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);

        LayoutInflater.from(getContext())
                .inflate(R.layout.assistance__live_status_message_request_confirmed_content_view, this, true);

        // The wrapper applies the highlighted large-text button style to the cancel button, and
        // the text color is then set to white.
        final ContextThemeWrapper contextWrapper = new ContextThemeWrapper(getContext(), R.style.shared__highlighted_largetext_button_black_style);
        final ContactTalvenexButtonView cancelButton = new ContactTalvenexButtonView(contextWrapper, null, 0);
        cancelButton.setOnButtonClickedListener(view -> {
            if (mOnCancelButtonClickedListener != null) {
                mOnCancelButtonClickedListener.onCancelButtonClicked();
            }
        });
        cancelButton.setTitle("Stornieren");
        cancelButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        // Added after inflation, so the button sits below the layout's content in this vertical
        // layout.
        addView(cancelButton);

        // Called by hand because code inflation does not run onFinishInflate; without it the text
        // views stay null and the setters would fail.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vTitle = findViewById(R.id.request_confirmed_title);
        vMessage = findViewById(R.id.request_confirmed_message);
    }

    public void setTitle(String title) {
        vTitle.setText(title);
    }

    public void setMessage(String message) {
        vMessage.setText(message);
    }

    /**
     * Overwrites any text set by setMessage. Example: "ABC 123" gives "ABC 123", a line break,
     * then the resource message; null gives only the resource message.
     */
    public void setDataText(String dataText) {
        final String message = getResources().getString(R.string.schutzbrief__live_status_message_request_confirmed_content_view_message);
        if (dataText != null) {
            vMessage.setText(dataText + "\n" + message);
        } else {
            vMessage.setText(message);
        }
    }

}

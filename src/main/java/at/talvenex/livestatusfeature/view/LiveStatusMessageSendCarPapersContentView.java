/*
 * Shows a car-papers message that ends in a camera icon, with an optional data text line before
 * it. The text is rebuilt from scratch at inflation and on every setDataText call.
 */
package at.talvenex.livestatusfeature.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.talvenex.livestatusfeature.R;

public class LiveStatusMessageSendCarPapersContentView extends LinearLayout {

    private TextView vMessage;

    /**
     * Null until setDataText is called, so the first build during construction shows only the
     * resource message and the icon.
     */
    private String mDataText;

    public LiveStatusMessageSendCarPapersContentView(Context context) {
        super(context);
        init();
    }

    public LiveStatusMessageSendCarPapersContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LiveStatusMessageSendCarPapersContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);

        LayoutInflater.from(getContext())
                .inflate(R.layout.assistance__live_status_message_send_car_papers_content_view, this, true);

        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vMessage = findViewById(R.id.send_car_papers_message);

        setMessage();
    }

    private void setMessage() {
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        if (mDataText != null) {
            spannableStringBuilder.append(mDataText).append("\n");
        }

        // Three trailing spaces: on screen the last one is replaced by the camera icon, and the
        // other two keep a gap before it.
        spannableStringBuilder.append(getResources().getString(R.string.schutzbrief__live_status_message_send_car_papers_content_view_message)).append("   ");

        // Spans only the final character, from length - 1 to length. For a 40-character builder it
        // covers index 39, the last appended space.
        spannableStringBuilder.setSpan(new ImageSpan(getContext(), at.talvenex.baseassistance.R.drawable.assistance__camera_icon), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        vMessage.setText(spannableStringBuilder);
    }

    /**
     * Stores the text so later rebuilds keep it, then rebuilds at once; null removes the data
     * line.
     */
    public void setDataText(String dataText) {
        mDataText = dataText;
        setMessage();
    }

}

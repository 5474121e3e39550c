/*
 * Shows two buttons from its layout and forwards each tap to its own optional listener. A tap with
 * no listener set is ignored. Because the listener fields are read at tap time, setting them after
 * construction works.
 */
package at.talvenex.livestatusfeature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import at.talvenex.livestatusfeature.R;

/**
 * Used for the "while_waiting" predefined message; callers give it both listeners before it is
 * shown.
 */
public class LiveStatusMessageWhileWaitingContentView extends LinearLayout {

    private OnWordbookButtonClickedListener mOnWordbookButtonClickedListener;
    private OnServiceDescriptionButtonClickedListener mOnServiceDescriptionButtonClickedListener;

    public void setOnWordbookButtonClickedListener(OnWordbookButtonClickedListener onWordbookButtonClickedListener) {
        this.mOnWordbookButtonClickedListener = onWordbookButtonClickedListener;
    }

    public void setOnServiceDescriptionButtonClickedListener(OnServiceDescriptionButtonClickedListener onServiceDescriptionButtonClickedListener) {
        mOnServiceDescriptionButtonClickedListener = onServiceDescriptionButtonClickedListener;
    }

    public LiveStatusMessageWhileWaitingContentView(Context context) {
        super(context);
        init();
    }

    public LiveStatusMessageWhileWaitingContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LiveStatusMessageWhileWaitingContentView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    /**
     * Orientation is set before inflating, and onFinishInflate is called directly because a view
     * built in code does not get it from inflation.
     */
    private void init(){
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.assistance__live_status_message_while_waiting_content_view, this, true);
        onFinishInflate();
    }

    /**
     * Looks up both buttons and wires them. Running this again only replaces their click
     * listeners.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        AppCompatButton vWordbookButton = findViewById(R.id.wordbook_button);
        vWordbookButton.setOnClickListener(v -> {
            if (mOnWordbookButtonClickedListener != null){
                mOnWordbookButtonClickedListener.onWordbookButtonClicked();
            }
        });
        AppCompatButton vServiceDescriptionButton = findViewById(R.id.service_description_button);
        vServiceDescriptionButton.setOnClickListener(v -> {
            if (mOnServiceDescriptionButtonClickedListener != null){
                mOnServiceDescriptionButtonClickedListener.onServiceDescriptionButtonClicked();
            }
        });
    }


    /**
     * Each interface has one method, so a caller can handle either button alone.
     */
    public interface OnWordbookButtonClickedListener {
        void onWordbookButtonClicked();
    }

    public interface OnServiceDescriptionButtonClickedListener {
        void onServiceDescriptionButtonClicked();
    }

}

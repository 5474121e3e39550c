/*
 * A single answer button for a question: it styles itself in code, holds an answer string and
 * passes that string to its listener on each tap. setTitle hides the button when the title is null
 * or empty.
 */
package at.talvenex.livestatusfeature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import at.talvenex.livestatusfeature.R;

/**
 * The answer string is kept apart from the visible title, so the label shown and the value
 * reported can differ.
 */
public class LiveStatusQuestionButtonContentView extends AppCompatButton {
    private String mAnswer;
    private OnButtonClickedListener onButtonClickedListener;

    public void setOnButtonClickedListener(OnButtonClickedListener onButtonClickedListener) {
        this.onButtonClickedListener = onButtonClickedListener;
    }

    public LiveStatusQuestionButtonContentView(Context context) {
        super(context);
        init();
    }

    public LiveStatusQuestionButtonContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveStatusQuestionButtonContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * onFinishInflate is called directly so that styling and the click handler apply to buttons
     * built in code.
     */
    private void init(){

        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setClickable(true);
        setLayoutParams();

        // mAnswer is read at tap time, so setAnswer may be called after construction; if it is
        // never called, the listener gets null.
        setOnClickListener(view -> {
            if (onButtonClickedListener != null){
                onButtonClickedListener.onButtonClicked(mAnswer);
            }
        });
    }

    /**
     * Full width and wrap-content height, text left-aligned and vertically centred, with padding
     * from dimension resources. This private no-argument method differs from
     * View.setLayoutParams(LayoutParams), which it calls at the end.
     */
    private void setLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT;

        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        int padding = getResources().getDimensionPixelOffset(R.dimen.live_status_question_button_left_right_padding);
        int paddingTopBottom = getResources().getDimensionPixelOffset(R.dimen.live_status_question_button_top_bottom_padding);
        setPadding(padding, paddingTopBottom, padding, paddingTopBottom);
        setLayoutParams(layoutParams);
    }


    /**
     * A null or empty title makes the button GONE and leaves its old text in place; any other
     * title makes it visible again.
     */
    public void setTitle(String title){
        if (title == null || title.isEmpty()){
            setVisibility(View.GONE);
        }else{
            setVisibility(View.VISIBLE);
            setText(title);
        }
    }

    public void setAnswer(String answer){
        this.mAnswer = answer;
    }

    /**
     * Gets only the answer string, not the title.
     */
    public interface OnButtonClickedListener{
        void onButtonClicked(String answer);
    }
}

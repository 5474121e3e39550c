/*
 * A vertical list of answer buttons for one live-status question, rebuilt by setQuestionButtons. A
 * click passes the question text and the clicked button's answer to the listener.
 */
package at.talvenex.livestatusfeature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;

import at.talvenex.baseassistance.backend.models.live_status.AssistanceLiveStatusGsonResponse;
import at.talvenex.baseshared.R;

import java.util.List;

public class LiveStatusMessageQuestionContentView extends LinearLayout {

    public interface OnQuestionButtonClickedListener {
        void onQuestionButton(String question, String answer);
    }

    /**
     * Checked at click time, so clicks made before a listener is set are dropped.
     */
    private OnQuestionButtonClickedListener mOnButtonClickedListener;

    public void setOnQuestonButtonClickedListener(OnQuestionButtonClickedListener callback) {
        mOnButtonClickedListener = callback;
    }

    public LiveStatusMessageQuestionContentView(Context context) {
        super(context);
        init();
    }

    public LiveStatusMessageQuestionContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LiveStatusMessageQuestionContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    /**
     * Removes the previous buttons first, so each call replaces rather than appends; the list must
     * not be null. The question is captured per call, so every button reports it together with the
     * answer text it received through setAnswer.
     */
    public void setQuestionButtons(final String question, final List<AssistanceLiveStatusGsonResponse.AssistanceLiveStatus.QuestionButton> buttons) {
        removeAllViews();

        // Styles every button as a text button.
        final ContextThemeWrapper contextWrapper = new ContextThemeWrapper(getContext(), R.style.talvenex__text_button_style);

        for (AssistanceLiveStatusGsonResponse.AssistanceLiveStatus.QuestionButton button : buttons) {
            final LiveStatusQuestionButtonContentView buttonView = new LiveStatusQuestionButtonContentView(contextWrapper, null, 0);
            buttonView.setTitle(button.title);
            buttonView.setAnswer(button.answerText);
            buttonView.setOnButtonClickedListener(answer -> {
                if (mOnButtonClickedListener != null) {
                    mOnButtonClickedListener.onQuestionButton(question, answer);
                }
            });
            addView(buttonView);
        }
    }

}

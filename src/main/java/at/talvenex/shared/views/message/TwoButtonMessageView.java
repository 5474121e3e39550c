/*
 * Adds a row of two equal-width buttons after the base view's single button and fills them from
 * the stored TwoButtonMessage each time updateView runs. setMessage keeps the message before the
 * base class triggers updateView, and bind picks each side's title and hides a side that has none.
 */
package at.talvenex.shared.views.message;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import at.talvenex.baseshared.message.model.Message;
import at.talvenex.baseshared.message.model.TwoButtonMessage;

/**
 * A message view with two buttons side by side, titled and wired from a TwoButtonMessage (text
 * wins over the resource id; a button without either is hidden).
 */
public class TwoButtonMessageView extends BaseMessageView<TwoButtonMessage> {

    protected Button vLeftButton;
    protected Button vRightButton;

    private TwoButtonMessage mMessage;

    public TwoButtonMessageView(Context context) {
        super(context);
        initButtons();
    }

    public TwoButtonMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initButtons();
    }

    public TwoButtonMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initButtons();
    }

    public TwoButtonMessageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initButtons();
    }

    private void initButtons() {
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(HORIZONTAL);
        vLeftButton = new Button(getContext());
        vRightButton = new Button(getContext());
        // Width 0 with weight 1 gives each button half of the row; a button set to GONE takes no
        // share, so when only the left side has a title it spans the whole row.
        buttons.addView(vLeftButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(vRightButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        getContainer().addView(buttons, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // With mMessage still null at this point, this hides both buttons until a message arrives.
        updateView();
    }

    @Override
    public TwoButtonMessage getMessageContent() {
        return mMessage;
    }

    @Override
    public void setMessage(Message message) {
        if (message instanceof TwoButtonMessage) {
            // Must be stored before super.setMessage, because that calls updateView, which reads
            // the message back through getMessageContent.
            mMessage = (TwoButtonMessage) message;
        }
        super.setMessage(message);
    }

    @Override
    protected void updateView() {
        super.updateView();
        // Fields of this subclass are still null while the superclass constructor runs, so a call
        // to updateView from there returns here.
        if (vLeftButton == null || vRightButton == null) {
            return;
        }
        TwoButtonMessage message = getMessageContent();
        if (message == null) {
            vLeftButton.setVisibility(GONE);
            vRightButton.setVisibility(GONE);
            return;
        }
        bind(vLeftButton, message.getLeftButtonTitle(), message.getLeftButtonTitleResId(), message.getOnLeftButtonClick());
        bind(vRightButton, message.getRightButtonTitle(), message.getRightButtonTitleResId(), message.getOnRightButtonClick());
    }

    private void bind(Button button, String title, int titleResId, OnClickListener listener) {
        // Text wins, and a resource id is used only when the text is null and the id is positive;
        // for example, a null title with id 0 hides the button. The listener is set even on a
        // hidden button.
        if (title == null && titleResId > 0) {
            title = getContext().getString(titleResId);
        }
        button.setVisibility(title != null ? VISIBLE : GONE);
        button.setText(title);
        button.setOnClickListener(listener);
    }
}

package at.talvenex.shared.views.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import at.talvenex.baseshared.message.model.Message;
import at.talvenex.baseshared.message.view.MessageView;
import at.talvenex.shared.message.model.OneButtonMessage;

/**
 * A message view whose content is a message of type T. Below title and subtitle it shows the
 * button of a OneButtonMessage (title and click handler); subclasses add their own controls in
 * updateView.
 */
public abstract class BaseMessageView<T extends Message> extends MessageView {

    protected Button vButton;

    public BaseMessageView(Context context) {
        super(context);
        initButton();
    }

    public BaseMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initButton();
    }

    public BaseMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initButton();
    }

    public BaseMessageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initButton();
    }

    private void initButton() {
        vButton = new Button(getContext());
        vButton.setVisibility(GONE);
        getContainer().addView(vButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public abstract T getMessageContent();

    @Override
    public void setMessage(Message message) {
        super.setMessage(message);
        updateView();
    }

    /**
     * Shows the button of a OneButtonMessage; any other content hides it.
     */
    protected void updateView() {
        if (vButton == null) {
            return;
        }
        Message content = getMessageContent();
        if (content instanceof OneButtonMessage && ((OneButtonMessage) content).getButtonTitle() != null) {
            final OneButtonMessage message = (OneButtonMessage) content;
            vButton.setText(message.getButtonTitle());
            vButton.setOnClickListener(message.getOnButtonClick());
            vButton.setVisibility(VISIBLE);
        } else {
            vButton.setVisibility(GONE);
        }
    }
}

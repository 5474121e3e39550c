/*
 * Displays a OneButtonMessage through the shared message view base and keeps its own typed
 * reference to the message, so getMessageContent can return it without a cast. The four
 * constructors only forward to the base view.
 */
package at.talvenex.shared.message.view;

import android.content.Context;
import android.util.AttributeSet;

import at.talvenex.baseshared.message.model.Message;
import at.talvenex.shared.message.model.OneButtonMessage;
import at.talvenex.shared.views.message.BaseMessageView;

public class OneButtonMessageView extends BaseMessageView<OneButtonMessage> {

    private OneButtonMessage mMessage;

    public OneButtonMessageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public OneButtonMessageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public OneButtonMessageView(final Context context) {
        super(context);
    }

    public OneButtonMessageView(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public OneButtonMessage getMessageContent() {
        return mMessage;
    }

    @Override
    public void setMessage(Message message) {
        super.setMessage(message);

        // Other Message types still reach the base view but leave the stored reference as it was,
        // so getMessageContent may return an earlier message or null.
        if(message instanceof OneButtonMessage) {
            mMessage = (OneButtonMessage)message;
        }
    }
}

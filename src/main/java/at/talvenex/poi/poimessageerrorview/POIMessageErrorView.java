/*
 * A TwoButtonMessageView that also keeps the last message of type POIMessage and returns it as its
 * message content, refreshing the view on every setMessage.
 */
package at.talvenex.poi.poimessageerrorview;

import android.content.Context;
import android.util.AttributeSet;

import at.talvenex.baseshared.message.model.Message;
import at.talvenex.poi.poimessage.POIMessage;
import at.talvenex.shared.views.message.TwoButtonMessageView;

public class POIMessageErrorView extends TwoButtonMessageView {

    /**
     * Stays null until a POIMessage is passed to setMessage; other message types do not overwrite
     * it.
     */
    private POIMessage mMessage;

    public POIMessageErrorView(Context context) {
        super(context);
    }

    public POIMessageErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public POIMessageErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public POIMessageErrorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public POIMessage getMessageContent() {
        return mMessage;
    }

    @Override
    public void setMessage(Message message) {
        super.setMessage(message);
        if(message instanceof POIMessage)
        {
            mMessage = (POIMessage) message;
        }

        // Runs after mMessage is assigned, so getMessageContent already returns the new POIMessage
        // during the refresh.
        updateView();
    }
}

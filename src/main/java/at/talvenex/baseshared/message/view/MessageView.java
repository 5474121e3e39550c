/*
 * Shows a Message as a title and subtitle inside an inflated container. Every constructor path
 * ends in init, which inflates the layout into this view and looks up the children. setMessage
 * then stores the message and either shows the container and fills both texts or hides it, and
 * getMessageContent returns the last message set.
 */
package at.talvenex.baseshared.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.talvenex.baseshared.R;
import at.talvenex.baseshared.message.model.Message;
import at.talvenex.baseshared.message.model.MessageContentProvider;

public class MessageView extends LinearLayout implements MessageContentProvider {
    public static final long sDefaultAnimationDuration = 300;

    /**
     * Protected so subclasses can reach the inflated children; this class itself only fills the
     * title and subtitle.
     */
    protected ImageView vImageView;
    protected TextView vTitle;
    protected TextView vSubtitle;
    protected View vHorizontalSpace;
    protected View vBottomSpace;

    private LinearLayout vContainer;
    private Message mMessage;

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * onFinishInflate is called by hand because the framework does not call it for a view built in
     * code; without it the child fields stay null and setMessage fails on the container.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.talvenex__message_base_view, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vContainer = (LinearLayout) findViewById(R.id.talvenex__message_container);
        vTitle = (TextView) findViewById(R.id.talvenex__message_title);
        vSubtitle = (TextView) findViewById(R.id.talvenex__message_subtitle);
        vImageView = (ImageView) findViewById(R.id.talvenex__message_icon);
        vHorizontalSpace = findViewById(R.id.talvenex__message_horizontal_space);
        vBottomSpace = findViewById(R.id.talvenex__message_bottom_space);
    }

    public LinearLayout getContainer() {
        return vContainer;
    }

    @Override
    public void setMessage(Message message) {
        // A null message hides the container but leaves the old title and subtitle texts in place.
        mMessage = message;
        if (mMessage != null) {
            // Messages not hidden on touch drop any click listener on this view; the others keep
            // whatever listener is already set.
            if (!mMessage.isHideOnTouch()) setOnClickListener(null);
            vContainer.setVisibility(VISIBLE);
            updateView();
        } else {
            vContainer.setVisibility(GONE);
        }
    }

    private void updateView() {
        if (mMessage != null) {

            if (vTitle != null) {
                String text = mMessage.getTitle();
                // Direct text wins over the resource id, and an id of zero or below means none; a
                // null title with id 0 hides the title view.
                if (text == null && mMessage.getTitleResId() > 0) {
                    text = getContext().getString(mMessage.getTitleResId());
                }
                if (text != null) {
                    vTitle.setVisibility(VISIBLE);
                    vTitle.setText(text);
                } else {
                    vTitle.setVisibility(GONE);
                }
            }

            if (vSubtitle != null) {
                String text = mMessage.getSubtitle();
                if (text == null && mMessage.getSubtitleResId() > 0) {
                    text = getContext().getString(mMessage.getSubtitleResId());
                }
                if (text != null) {
                    vSubtitle.setVisibility(VISIBLE);
                    vSubtitle.setText(text);
                } else {
                    vSubtitle.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public Message getMessageContent() {
        return mMessage;
    }
}

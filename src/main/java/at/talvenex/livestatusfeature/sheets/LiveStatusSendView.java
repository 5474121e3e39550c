/*
 * Abstract scrolling frame shared by the send sheets. It inflates a common layout with a title, a
 * dismiss icon, a content slot and a button slot, then in onFinishInflate fills the slots with the
 * subclass's content view and a themed send button. Both buttons dismiss the keyboard first.
 * Dismiss then notifies an optional listener, and send calls the subclass's onSendButtonClicked.
 * Subclasses must have getContentView and getTitle ready by the time onFinishInflate runs.
 */
package at.talvenex.livestatusfeature.sheets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import at.talvenex.baseassistance.contactoeamtc.view.ContactTalvenexButtonView;
import at.talvenex.baseshared.helper.ViewHelper;
import at.talvenex.livestatusfeature.R;

public abstract class LiveStatusSendView extends ScrollView
{
    /**
     * Optional; while it is null, the dismiss icon only hides the keyboard.
     */
    private OnClickListener mOnDismissButtonClickListener;

    abstract View getContentView();

    abstract String getTitle();

    private ImageView vDismissIcon;

    /**
     * Created in onFinishInflate and null before it runs; subclasses enable or disable it.
     */
    protected ContactTalvenexButtonView vSendButtonView;

    public LiveStatusSendView(final Context context) {
        super(context);
        init();
    }

    public LiveStatusSendView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveStatusSendView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Attached directly to this view, so its children can be found by id in onFinishInflate.
        LayoutInflater.from(getContext()).inflate(R.layout.assistance__live_status_send_view, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        TextView vTitle = findViewById(R.id.live_status_send_view_title);
        vDismissIcon = findViewById(R.id.live_status_send_view_dismiss_icon);

        FrameLayout vButtonContainer = findViewById(R.id.button_container);
        FrameLayout vContentContainer = findViewById(R.id.content_container);

        final View contentView = getContentView();
        // A null content view leaves the content slot empty instead of failing.
        if (contentView != null) {
            vContentContainer.addView(contentView);
        }

        // The themed context gives the button the highlighted large-text style without an XML
        // declaration.
        Context buttonContext = new ContextThemeWrapper(getContext(), at.talvenex.baseshared.R.style.shared__highlighted_largetext_button_style);
        vSendButtonView = new ContactTalvenexButtonView(buttonContext, null, 0);
        vSendButtonView.setTitle("Abschicken");
        vButtonContainer.addView(vSendButtonView);

        vTitle.setText(getTitle());
        setBackgroundColor(ResourcesCompat.getColor(getResources(), at.talvenex.baseshared.R.color.talvenex__background_light, null));

        initializeListeners();
    }

    private void initializeListeners() {
        vDismissIcon.setOnClickListener(this::onDismissButtonClicked);
        vSendButtonView.setOnButtonClickedListener(text ->
        {
            dismissKeyboard();
            onSendButtonClicked();
        });
    }

    abstract protected void onSendButtonClicked();

    protected void onDismissButtonClicked(final View view) {
        dismissKeyboard();
        if (mOnDismissButtonClickListener != null) {
            mOnDismissButtonClickListener.onClick(view);
        }
    }

    public void setOnDismissButtonClickedListener(final OnClickListener onDismissIconClickListener) {
        mOnDismissButtonClickListener = onDismissIconClickListener;
    }

    protected void dismissKeyboard() {
        ViewHelper.dismissKeyboard(this);
    }
}

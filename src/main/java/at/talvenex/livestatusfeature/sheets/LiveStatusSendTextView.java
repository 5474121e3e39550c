/*
 * Text variant of the live-status send sheet. It supplies the title and a text-entry content view
 * to the base layout, keeps the send button disabled while the text is empty, and forwards sends
 * to LiveStatusSendTextViewPresenter. The presenter is looked up from the context during
 * construction, and it takes or drops the view as the view attaches to or detaches from the
 * window. Without a presenter the view still shows and edits text, but sending does nothing.
 */
package at.talvenex.livestatusfeature.sheets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import at.talvenex.livestatusfeature.R;

public class LiveStatusSendTextView extends LiveStatusSendView
{
    private View vContentView;

    private EditText vEditText;

    /**
     * Looked up from the context's system services, keyed by the presenter's class name. When it
     * is null, the take, drop and send calls are all skipped.
     */
    private LiveStatusSendTextViewPresenter mPresenter;

    @Override String getTitle() {
        return getResources().getString(R.string.schutzbrief__live_status_send_text_view_title);
    }

    /**
     * Read by the base onFinishInflate, so it must already be set when that method runs.
     */
    @Override View getContentView() {
        return vContentView;
    }

    public LiveStatusSendTextView(final Context context) {
        super(context);
        init();
    }

    public LiveStatusSendTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveStatusSendTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPresenter = ((LiveStatusSendTextViewPresenter) getContext().getSystemService(LiveStatusSendTextViewPresenter.class.getName()));
        // Inflated without attaching, because the base class adds it to its own content container.
        vContentView = LayoutInflater.from(getContext()).inflate(R.layout.assistance__live_status_send_text_view, this, false);
        // called directly so the content view is added and the edit text is looked up right away
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vEditText = findViewById(R.id.live_status_send_text_view_edit_text);
        // The base onFinishInflate creates vSendButtonView, so super must run first. The button
        // starts disabled because the field starts empty.
        vSendButtonView.setEnabled(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Gravity, cursor position and the text watcher are set up before the presenter receives
        // the view.
        configureView();
        initializeListeners();
        if (mPresenter == null)
            return;
        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPresenter == null)
            return;
        mPresenter.dropView(this);
    }

    @Override
    public void onSendButtonClicked() {
        dismissKeyboard();
        if (mPresenter == null)
            return;
        mPresenter.onSendMessageButtonClicked();
    }

    public String getMessage() {
        // Returns the text exactly as typed, without trimming.
        return vEditText.getText().toString();
    }

    private void configureView() {
        vEditText.setGravity(Gravity.TOP);
        vEditText.setSelection(0);
    }

    private void initializeListeners() {
        vEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Any non-empty text enables sending, even whitespace only; clearing the text
                // disables it again.
                if (s.length() > 0) {
                    vSendButtonView.setEnabled(true);
                } else {
                    vSendButtonView.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
    }
}

/*
 * Inflates a layout holding an icon and an edit field into this view and forwards each change of
 * the field's text to one optional listener. Construction runs init(), which inflates the layout
 * and then binds the children. After that, setHint, setInputType, setText and setIcon change the
 * inner widgets directly, and getText reads the field back. An empty field is reported to the
 * listener as null rather than as an empty string.
 */
package at.talvenex.baseassistance.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import at.talvenex.baseassistance.R;

public class IconEditableTextCellView extends RelativeLayout {

    public interface OnTextChangedListener {
        public void onTextChanged(String text);
    }

    private OnTextChangedListener mOnTextChangedListener;

    public void setOnTextChangedListener(OnTextChangedListener mOnTextChangedListener) {
        this.mOnTextChangedListener = mOnTextChangedListener;
    }

    private EditText vEditableText;
    private ImageView vIcon;

    public IconEditableTextCellView(Context context) {
        this(context, null);
    }

    public IconEditableTextCellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconEditableTextCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater li = LayoutInflater.from(getContext());
        li.inflate(R.layout.assistance__icon_editable_text_cell_view, this, true);

        // binds the views of the layout inflated above
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vIcon = (ImageView) findViewById(R.id.editable_text_cell_icon);
        vEditableText = (EditText) findViewById(R.id.editable_text_cell_editable_text);

        vEditableText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnTextChangedListener != null) {
                    // Example: deleting the last character leaves length 0, so the listener gets
                    // null, while typing "a" passes "a".
                    if (s.length() > 0) {
                        mOnTextChangedListener.onTextChanged(s.toString());
                    }
                    else {
                        mOnTextChangedListener.onTextChanged(null);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    public void setHint(String hint) {
        vEditableText.setHint(hint);
    }

    public void setInputType(int type) {
        vEditableText.setInputType(type);
    }

    /**
     * Setting text here also fires the watcher, so a listener that is already set hears
     * programmatic changes as well as typing.
     */
    public void setText(String text) {
        vEditableText.setText(text);
    }

    public void setIcon(int resource) {
        vIcon.setImageResource(resource);
    }

    /**
     * Unlike the listener, this returns an empty string, not null, when the field is empty.
     */
    public String getText() {
        return vEditableText.getText().toString();
    }
}

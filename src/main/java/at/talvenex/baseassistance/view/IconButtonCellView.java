/*
 * A compound cell view that inflates a fixed layout of a button and an icon into itself and
 * reports button clicks to one optional listener. Each constructor ends in init(), which inflates
 * the layout and then binds the child views, so setTitle and setIcon work right after
 * construction. A click hands the button's current text to the listener.
 */
package at.talvenex.baseassistance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import at.talvenex.baseassistance.R;

public class IconButtonCellView extends RelativeLayout {

    public interface OnButtonClickedListener {
        public void onButtonClicked(String text);
    }

    /**
     * Single listener slot: setting a new listener replaces the old one, and null turns click
     * reporting off.
     */
    private OnButtonClickedListener onButtonClickedListener;

    public void setOnButtonClickedListener(OnButtonClickedListener onButtonClickedListener) {
        this.onButtonClickedListener = onButtonClickedListener;
    }

    private Button vButton;
    private ImageView vIcon;

    public IconButtonCellView(Context context) {
        this(context, null);
    }

    public IconButtonCellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconButtonCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater li = LayoutInflater.from(getContext());
        li.inflate(R.layout.assistance__icon_button_cell_view, this, true);

        // binds the views of the layout inflated above
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vButton = (Button) findViewById(R.id.button_cell_button);
        vIcon = (ImageView) findViewById(R.id.button_cell_icon);

        // The label is read when the click happens, so the listener receives whatever text
        // setTitle last set.
        vButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onButtonClickedListener != null) {
                    onButtonClickedListener.onButtonClicked(vButton.getText().toString());
                }
            }
        });
    }

    public void setTitle(String text) {
        vButton.setText(text);
    }

    public void setIcon(int resource) {
        vIcon.setImageResource(resource);
    }
}

/*
 * Lays itself out in init, which both constructors call: a horizontal, vertically centred row of
 * an icon and the note text. The owner supplies both the icon image and the text later.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.talvenex.subappconnectedcar.R;

/**
 * Trip detail row showing the trip's note text beside a note icon.
 */
public class NoteItemView extends LinearLayout {

    private ImageView vIcon;
    private TextView vNoteContent;

    public NoteItemView(Context context) {
        super(context);
        init();
    }

    public NoteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding / 2, padding, padding / 2);
        // Starts without an image, so it shows nothing until setIcon runs, while its 16 dp right
        // margin still indents the text.
        vIcon = new ImageView(getContext());
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = padding;
        addView(vIcon, iconParams);
        vNoteContent = new TextView(getContext());
        vNoteContent.setTextColor(getResources().getColor(R.color.smartconnect__text_color_black));
        // Width 0 with weight 1: long notes wrap within the width left beside the icon instead of
        // pushing it out.
        addView(vNoteContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setIcon(int iconResource) {
        vIcon.setImageResource(iconResource);
    }

    public void setNoteContent(String noteContent) {
        vNoteContent.setText(noteContent);
    }
}

/*
 * Inflates the footer layout into itself and sets and reads the text of its information TextView.
 */
package at.talvenex.subappwordbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import at.talvenex.subappwordbook.R;

/**
 * List footer of the wordbook screens with the information text about offline audio.
 */
public class WordbookFooterView extends FrameLayout {

    private TextView vInformationTextView;

    public WordbookFooterView(Context context) {
        this(context, null);
    }

    public WordbookFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.wordbook__footer_view, this, true);
        vInformationTextView = findViewById(R.id.wordbook_footer__information_text);
    }

    public void setInformationText(String informationText) {
        vInformationTextView.setText(informationText);
    }

    public String getInformationText() {
        // Returns the TextView's current text as a plain String, so any text styling is dropped.
        return vInformationTextView.getText().toString();
    }
}

/*
 * CustomFontButton is a CustomFontTextView under another class name, so it reads the same font
 * attribute and gets the same asset typeface. Every constructor ends in the three-argument one.
 */
package pepper.android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CustomFontButton extends CustomFontTextView {
    /**
     * @see android.widget.TextView#TextView(android.content.Context)
     */
    public CustomFontButton(Context context) {
        this(context, null);
    }

    /**
     * @see android.widget.TextView#TextView(android.content.Context,
     *      android.util.AttributeSet)
     */
    public CustomFontButton(Context context, AttributeSet attrs) {
        // Passes 0 as the default style, so no theme style attribute supplies defaults; only the
        // XML attributes and the superclass handling apply.
        this(context, attrs, 0);
    }

    /**
     * @see android.widget.TextView#TextView(android.content.Context,
     *      android.util.AttributeSet, int)
     */
    public CustomFontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

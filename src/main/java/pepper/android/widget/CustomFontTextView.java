package pepper.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import pepper.android.R;

/**
 * A text view which can display a custom font set as an asset.
 */
public class CustomFontTextView extends TextView {
    private interface TypefaceHolder {
        /**
         * Gets a custom font typeface from an asset
         * 
         * @param context
         *            the context used to load the asset
         * @param asset
         *            the asset name of the font
         * @return the typeface from the asset
         */
        Typeface getTypeface(Context context, String asset);
    }

    /**
     * Shared by every instance, so each font asset is created once per process and then reused.
     * The method is synchronized because the HashMap behind it is not.
     */
    private static TypefaceHolder sTypefaceHolder = new TypefaceHolder() {
        private Map<String, Typeface> mTypefaces = new HashMap<String, Typeface>(1);

        @Override
        public synchronized Typeface getTypeface(Context context, String asset) {
            // The key is the asset name as given, so two different names for the same file create
            // two typefaces.
            if (mTypefaces.get(asset) == null) {
                mTypefaces.put(asset, Typeface.createFromAsset(context.getApplicationContext().getAssets(), asset));
            }
            return mTypefaces.get(asset);
        }
    };

    private String mFont = null;

    /**
     * @see android.widget.TextView#TextView(android.content.Context)
     */
    public CustomFontTextView(Context context) {
        this(context, null);
    }

    /**
     * @see android.widget.TextView#TextView(android.content.Context, android.util.AttributeSet)
     */
    public CustomFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @see android.widget.TextView#TextView(android.content.Context, android.util.AttributeSet, int)
     */
    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // defStyle is not passed here, so font_name can come from the layout attributes or the
        // theme, but not from defStyle.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.custom_font);

        mFont = a.getString(R.styleable.custom_font_font_name);

        // The name is already copied out; the TypedArray must not be read after this.
        a.recycle();

        // Without font_name the view keeps whatever typeface TextView set up.
        if (mFont != null) {
            setTypeface(sTypefaceHolder.getTypeface(getContext(), mFont));
            invalidate();
        }
    }
}

package at.talvenex.subappfuel.pricereporter;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.subappfuel.R;
import at.talvenex.subappfuel.backend.engines.FuelPrice;

import com.zalroto.common.log.Log;

import java.text.ParseException;

import pepper.appcenter.AppCenterUtil;

/**
 * Price input row: the text watcher keeps the field in overwrite mode with a decimal separator
 * after the first digit, the span watcher keeps a single caret off position 1, and the listener
 * receives each parseable value.
 */
public class PriceReportSectionView extends RelativeLayout {

    //region >> Instance Fields
    
    private TextView mEditText;
    private TextView mTextView;

    private OnPriceChangedListner mOnPriceChangedListener = null;
    
    //endregion
    
    //region >> Private Stub Stuff
    
    private TextWatcher mPriceTextWatcher = new TextWatcher() {
        /**
         * The start position of the current text change
         */
        private int mStart;
        /**
         * The amount of changing characters before the current text change
         */
        private int cnt_before;
        /**
         * The amount of changing characters after the current text change
         */
        private int cnt_after;
        /**
         * The number of characters in the string before the current change
         */
        private int len_before;
        /**
         * The number of characters in the string after the current change
         */
        private int len_after;

        // These values are read in afterTextChanged to classify the edit.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            len_before = s.length();
            mStart = start;
            cnt_before = count;
            cnt_after = after;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            len_after = s.length();
        }

        // Every change made to s here calls these callbacks again recursively, so after a delete,
        // append or clear the fields hold the nested edit's values.
        @Override
        public void afterTextChanged(Editable s) {
            boolean cursorInRange = false;

            // A single typed character overwrites the character after it
            if (cnt_before == 0 && cnt_after == 1) {
                // Only when a character follows the inserted one: typing 5 at index 1 of "123"
                // gives "1523", then index 2 is removed, giving "153".
                if (mStart + cnt_after*2 <= len_after) {
                    s.delete(mStart + cnt_after, mStart + cnt_after*2);
                }
            }
            
            if (len_before == 0 && len_after == 1) {
                // Just entered the first number: add the decimal separator
                s.append(FuelPrice.PRICE_FORMAT.getDecimalFormatSymbols().getDecimalSeparator());
            }
            
            // Any change from two characters to one clears the field, e.g. a digit plus separator
            // losing either character.
            if (len_before == 2 && len_after == 1) {
                // Deleted the decimal separator: delete the whole thing
                s.clear();
            }
            
            if (s.length() > 0) {
                try {
                    // Reformatting with PRICE_FORMAT gives the longest text kept; extra trailing
                    // characters are cut off below.
                    double parsedNumber = FuelPrice.PRICE_FORMAT.parse(s.toString()).doubleValue();
                    String numberAsString = FuelPrice.PRICE_FORMAT.format(parsedNumber);
                    int numStartLen = numberAsString.length();

                    //Check to see if our string is now larger than the initial text
                    if (s.length() > numStartLen) {
                        //cap string at len. of number
                        s.delete(numStartLen, s.length());
                        // The cut re-enters this watcher, and that nested pass sets the caret and
                        // notifies the listener, so this pass skips both.
                        cursorInRange = true;
                    }

                } catch (NumberFormatException nfe) {
                    Log.e(this, nfe);
                    // Clearing re-enters the watcher; the empty text then skips parsing and the
                    // listener.
                    s.clear();
                } catch (ParseException e) {
                    // Text that does not start with a number is reported but kept as typed.
                    AppCenterUtil.reportCaughtExceptionSilently(e);
                }
            }

            if (!cursorInRange) {
                // Puts the caret right after the inserted text, stepping over the character the
                // overwrite removed.
                Selection.setSelection(s, mStart + cnt_after);
                // Setting the already attached span again moves it to cover the new length instead
                // of adding a second one.
                s.setSpan(mPriceSelectionWatcher, 0, s.length(), 0);

                //If we've inserted a number, call our listener
                boolean textInserted = s.length() != 0;
                if (textInserted) {
                    // Fires only for non-empty text; callPriceChangedListener still drops values
                    // that fail to parse.
                    callPriceChangedListener();
                }
            }
        }
    };
    
    private SpanWatcher mPriceSelectionWatcher = new SpanWatcher() {
        
        private Object start = Selection.SELECTION_START;
        private Object  end  = Selection.SELECTION_END;
        
        private int start_pos;
        private int end_pos;
                
        @Override
        public void onSpanRemoved(Spannable text, Object what, int start, int end){
        }

        @Override
        public void onSpanAdded(Spannable text, Object what, int start, int end){
        }

        @Override
        public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend){
            // Setting a selection span from here triggers this callback again with the adjusted
            // position.
            if (what == start) {
                Log.v(this, "Selection: \"" + text.subSequence(0, ostart) + "|" + text.subSequence(ostart, text.length()) + "\" => \"" + text.subSequence(0, nstart) + "|" + text.subSequence(nstart, text.length()) + "\"");
                start_pos = nstart;

                // Forbid selecting a range
                end_pos = nstart;

                // Caret moved from position 0 to 1: skip one further
                if (ostart == 0 && nstart == 1 && nstart+1 <= text.length()) {
                    // In text like a digit, separator, digits, typing at position 1 would
                    // overwrite the separator, so the caret never rests there.
                    text.setSpan(this.start, start_pos+1, start_pos+1, 0);
                }

                // Caret moved from position 2 to 1: skip one further back
                if (ostart == 2 && nstart == 1 && start_pos-1 >= 0) {
                    text.setSpan(this.start, start_pos-1, start_pos-1, 0);
                }
            }

            if (what == end) {
                // Pulls the selection end back onto the caret whenever it moves away, within the
                // text bounds.
                if (nstart != end_pos && end_pos >= 0 && end_pos <= text.length()) {
                    text.setSpan(this.end, end_pos, end_pos, 0);
                }
            }
        }

    };
    
    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            // IME_NULL is the action id of an Enter key press; focus moves to the next view below,
            // or is cleared when none takes it.
            if (i == EditorInfo.IME_NULL) {
                View next = textView.focusSearch(View.FOCUS_DOWN);
                if (next == null || !next.requestFocus()) {
                    textView.clearFocus();
                }
            }
            // Consumes every editor action, including ones other than IME_NULL, so they get no
            // default handling.
            return true;
        }
    };
    
    //endregion
    
    //region >> Constructors
    
    public PriceReportSectionView(Context context) {
        this(context, null);
    }
    
    public PriceReportSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public PriceReportSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    //endregion
    
    //region >> Private Stuff
    
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.price_reporter__section_view_layout, this, true);
        mEditText = (TextView) findViewById(R.id.bt_details_price);
        mTextView = (TextView) findViewById(R.id.txt_fuel_name);
        mEditText.addTextChangedListener(mPriceTextWatcher);
        // Attached to the text present at inflation; afterTextChanged re-attaches it after each
        // edit.
        mEditText.getEditableText().setSpan(mPriceSelectionWatcher, 0, mEditText.length(), 0);
        mEditText.setOnEditorActionListener(mOnEditorActionListener);
    }

    /**
     * Attempts to call the price changed listener
     */
    private void callPriceChangedListener() {
        // No call without a listener, for empty text, or when the text does not parse.
        if (mOnPriceChangedListener != null) {
            CharSequence text = mEditText.getText();
            Double priceNumber = null;
            if (text != null && text.length() > 0) {
                try {
                    priceNumber = FuelPrice.PRICE_FORMAT.parse(text.toString()).doubleValue();
                } catch (ParseException e) {
                    AppCenterUtil.reportCaughtExceptionSilently(e);
                }
            }
            
            if (priceNumber != null) {
                mOnPriceChangedListener.onPriceChanged(this, priceNumber);
            }
        }
    }
    
    //endregion
    
    //region >> Public API Methods

    public void setOnPriceChangedListener(OnPriceChangedListner onPriceChangedListener) {
        mOnPriceChangedListener = onPriceChangedListener;
    }

    /**
     * Sets the price inside the price box
     */
    public void setPrice(String price) {
        // setText passes through the text watcher, so the given price is reformatted and reported
        // like typed input.
        mEditText.setText(price);
    }

    public void setFuelName(String fuelName) {
        mTextView.setText(fuelName);
    }
    
    //endregion
    
    //region >> Interfaces
    
    /**
     * Listens to price text changes
     */
    public static interface OnPriceChangedListner {

        /**
         * Called when the entered price can be parsed as a number
         */
        void onPriceChanged(PriceReportSectionView priceView, Double newPriceValue);

    }
    
    //endregion

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }
}

/*
 * Extends an autocomplete text field for searching points of interest. Every constructor builds a
 * presenter, the view hands itself to that presenter while it is attached to a window, and
 * delegate and dropdown settings are forwarded to it. The view owns a clear button, drawn as the
 * right-hand compound drawable, which shows only while the field is focused and holds text. A
 * touch listener empties the field when that button's area is tapped. Filtering is always allowed,
 * so suggestions can appear before anything is typed.
 */
package at.talvenex.poi.search;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import at.talvenex.poi.R;

import com.zalroto.common.utils.Strings;

public class POISearchView extends AppCompatAutoCompleteTextView {

    /*
     * Instance Variables
     **********************************************************************************************/
    private POISearchViewPresenter mPresenter;
    private Drawable mClearButtonDrawable;

    /*
     * Functions of View
     **********************************************************************************************/

    public POISearchView(Context context) {
        super(context);
        init();
    }

    public POISearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public POISearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor runs this, so the presenter and the clear drawable exist before any setter
     * or lifecycle callback uses them.
     */
    private void init() {
        // view presenter
        mPresenter = new POISearchViewPresenter();

        // use one maximal visible line
        setSingleLine();

        // set desired drop down offset
        setDropDownVerticalOffset((int) getResources().getDimension(R.dimen.oeamtclib__horizontal_top_level_margin));

        // set clear button drawable
        mClearButtonDrawable = getResources().getDrawable(R.drawable.bs_ic_clear_light);

        // delete text on "clear" tap
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final POISearchView poiSearchView = POISearchView.this;

                // Index 2 is the right compound drawable. When updateClearButton has removed it
                // there is no button to hit, so the touch is left to normal handling.
                if (poiSearchView.getCompoundDrawables()[2] == null){
                    return false;
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // The hit area is a strip left of the right padding, as wide as the drawable.
                    // For example, with width 600, padding 16 and a drawable 48 wide, a release at
                    // any x greater than 536 clears the field. Clearing fires onTextChanged, which
                    // hides the button again.
                    if (motionEvent.getX() > poiSearchView.getWidth() - poiSearchView.getPaddingRight() - mClearButtonDrawable.getIntrinsicWidth()){
                        poiSearchView.setText(null);
                    }
                }

                // Returning false lets the field still handle the touch, for example to place the
                // cursor or take focus.
                return false;
            }
        });
    }

    // uses mPresenters methods
    public void setPOISearchViewDelegate(POISearchViewDelegate delegate) {
        mPresenter.setDelegate(delegate);
    }

    // uses mPresenters methods
    public void removePOISearchViewDelegate(POISearchViewDelegate delegate) {
        mPresenter.removePOISearchViewDelegate(delegate);
    }

    // uses mPresenters methods
    public void setShouldHideDropdown(boolean shouldHideDropdown) {
        mPresenter.setShouldHideDropdown(shouldHideDropdown);
    }

    // updates the clear button of the view if it needs to be shown / hidden
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // Uses the focused argument rather than isFocused(), so the button follows the new focus
        // state.
        updateClearButton(focused, getText().toString());

        // hide IME when focus is lost
        if (!focused) {
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);

        }
    }

    // updates the clear button of the view if it needs to be shown / hidden
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        updateClearButton(isFocused(), text.toString());
    }

    private void updateClearButton(boolean focus, String text){
        if (focus && Strings.isNeitherNullNorEmpty(text)){
            // Slots 0, 1 and 3 are read back and passed on unchanged, so only the right drawable
            // is replaced.
            setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1], mClearButtonDrawable, getCompoundDrawables()[3]);
        }
        else {
            setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Taking the view lets the presenter install its listeners and adapter on it. Dropping it
        // on detach releases the view.
        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
    }

    // override the filtering check in order to show always all suggestions
    @Override
    public boolean enoughToFilter() {
        // Together with the threshold of 0 set by the presenter, this lets an empty field open the
        // dropdown of favorites.
        return true;
    }

    /*
     * Custom functions
     **********************************************************************************************/

    public interface POISearchViewDelegate {
        /**
         * Receives the view and an event whose result is the chosen MapItem or MapDirections
         * favorite, or a MapItem built from the user's location.
         */
        void onSearchResult(POISearchView poiSearchView, POISearchViewPresenter.NewSearchResultEvent result);
    }
}

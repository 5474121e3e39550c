/*
 * Wires a SearchView to the delegate's list search: each query change asks the list search data
 * source for matches, and the completion handler hands the first ModelsCollection's models to a
 * POIListSearchAdapter shown as suggestions. Tapping a suggestion maps its position back to a
 * POIModel and reports it to an optional listener. The constructor also stretches the suggestion
 * dropdown across the full display width and keeps it open when the query field loses focus.
 */
package at.talvenex.poi.search;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import at.talvenex.poi.POIDataSource;
import at.talvenex.poi.POIFragmentDelegate;
import at.talvenex.poi.POIListSearchDataSource;
import at.talvenex.poi.R;
import at.talvenex.poi.modelscollection.ModelsCollection;
import at.talvenex.poi.poimodel.POIModel;

import java.util.List;

public class POIListSearchController {
    private POIFragmentDelegate mDelegate;
    private SearchView vSearchView;
    private POIListSearchAdapter mListSearchAdapter;
    private POIListSearchDataSource mDataSource;

    private OnPOIModelSuggestionClickListener mOnPOIModelSuggestionClickListener;

    public interface OnPOIModelSuggestionClickListener {
        void onPOIModelSuggestionClicked(POIModel poiModel);
    }

    /**
     * Requires a non-null list search delegate, otherwise throws IllegalArgumentException before
     * touching the SearchView.
     */
    public POIListSearchController(POIFragmentDelegate delegate, SearchView searchView) {

        mDelegate = delegate;
        if (mDelegate.getListSearchDelegate() == null) {
            throw new IllegalArgumentException("POIListSearchDeleget == null");
        }

        vSearchView = searchView;
        mListSearchAdapter = new POIListSearchAdapter(searchView.getContext(), mDelegate);
        vSearchView.setSuggestionsAdapter(mListSearchAdapter);

        mDataSource = mDelegate.getListSearchDelegate().getListSearchDataSource();
        // The listener fields are initialized before this constructor body runs, even though they
        // are declared below it, so they are non-null here.
        vSearchView.setOnQueryTextListener(mOnQueryTextListener);
        vSearchView.setOnSuggestionListener(mOnSuggestionListener);
        vSearchView.setQueryHint(mDelegate.getListSearchDelegate().getListSearchHint());

        correctDropDownWidth();
    }

    public void setOnPOIModelSuggestionClickListener(OnPOIModelSuggestionClickListener onPOIModelSuggestionClickListener) {
        mOnPOIModelSuggestionClickListener = onPOIModelSuggestionClickListener;
    }

    private POIDataSource.POIDataSourceLoadCompletionHandler mCompletionHandler = new POIDataSource.POIDataSourceLoadCompletionHandler() {
        @Override
        public void onLoadCompleted(List<POIModel> POIModels, List<ModelsCollection> modelsCollections, Exception ex) {
            // Only the first collection is used; POIModels, other collections and the exception
            // are ignored, and a null or empty result leaves the previous suggestions in place.
            if(modelsCollections != null && !modelsCollections.isEmpty()){
                mListSearchAdapter.setPOIModels(modelsCollections.get(0).mPOIModels);
            }
        }
    };

    private SearchView.OnQueryTextListener mOnQueryTextListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            // false leaves submission to the SearchView's default handling.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Every text change, including clearing the field, starts a search; results arrive
            // through mCompletionHandler.
            mDataSource.searchForListModels(newText, mCompletionHandler);
            return true;
        }
    };

    private SearchView.OnSuggestionListener mOnSuggestionListener = new SearchView.OnSuggestionListener() {

        @Override
        public boolean onSuggestionSelect(int position) {
            return false;
        }

        @Override
        public boolean onSuggestionClick(int position) {
            final POIModel POIItem = mListSearchAdapter.getPOIItem(position);
            // Without a listener the click is consumed and nothing else happens.
            if (mOnPOIModelSuggestionClickListener != null) {
                mOnPOIModelSuggestionClickListener.onPOIModelSuggestionClicked(POIItem);
            }
            // true tells the SearchView the click is handled, so it skips its default of rewriting
            // the query or launching an intent.
            return true;
        }
    };

    private void correctDropDownWidth() {
        final AutoCompleteTextView searchEditText = vSearchView.findViewById(R.id.search_src_text);
        // The anchor is looked up inside the SearchView and may be null, which disables the focus
        // hand-off and the width correction.
        final View dropDownAnchor = vSearchView.findViewById(searchEditText.getDropDownAnchor());

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the dropdown is shown again, focus moves to the anchor and the
                // keyboard closes, so suggestions stay visible while the keyboard is hidden.
                if (!hasFocus) {
                    searchEditText.showDropDown();
                    if (dropDownAnchor != null) {
                        dropDownAnchor.requestFocus();
                    }
                    dismissKeyboard();
                }
            }
        });

        if (dropDownAnchor != null) {
            dropDownAnchor.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right,
                                           int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // calculate horizontal offset of anchor
                    final int[] location = new int[2];
                    dropDownAnchor.getLocationOnScreen(location);
                    final int offsetLeft = location[0];
                    // A negative offset equal to the anchor's screen x moves the dropdown's left
                    // edge to the screen's left edge; an anchor at x=48 gives an offset of -48.
                    searchEditText.setDropDownHorizontalOffset(-offsetLeft);
                    // calculate width
                    final Rect windowFrame = new Rect();
                    ((WindowManager) vSearchView.getContext().getSystemService(Context.WINDOW_SERVICE))
                            .getDefaultDisplay().getRectSize(windowFrame);
                    final int width = windowFrame.width(); // full width
                    // Width is the whole display, e.g. 1080 pixels on a 1080-pixel-wide screen,
                    // recomputed on every layout change of the anchor.
                    searchEditText.setDropDownWidth(width);
                }
            });
        }

    }

    private void dismissKeyboard() {
        // Guard for a missing SearchView; the flags value 0 requests no special hiding behaviour.
        if (vSearchView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) vSearchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(vSearchView.getWindowToken(), 0);
    }
}

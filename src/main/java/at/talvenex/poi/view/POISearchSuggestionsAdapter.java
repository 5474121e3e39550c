/*
 * Backs a drop-down list of search suggestions: each SuggestionCursorItem shows its name as row
 * text and an icon chosen from its type. Callers replace the whole list through swapItems, which
 * also records each item's favorite under its identifier. The filter handed out never narrows
 * anything, so the list swapItems last installed is what gets shown, whatever the user types.
 */
package at.talvenex.poi.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;

import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.poi.R;

import java.util.HashMap;
import java.util.List;

public class POISearchSuggestionsAdapter extends ArrayAdapter<POISearchSuggestionsAdapter.SuggestionCursorItem> {

    private List<SuggestionCursorItem> mItems;
    private HashMap<String, Favorite> mIdenfierFavoriteMap = new HashMap<String, Favorite>();
    private KNoFilter mFilter = new KNoFilter();

    public POISearchSuggestionsAdapter(Context pContext, List<SuggestionCursorItem> pItems) {
        super(pContext, R.layout.poi__search_suggestion_list_item, R.id.poi__searchsuggestion_listitem_textview, pItems);
        mItems = pItems;
    }

    /**
     * Builds the row through the drop-down path, so ArrayAdapter binds the item's toString, which
     * is its name, into the text view id given to the constructor. The icon is then set or cleared
     * for every type, because a recycled row view may still hold an earlier row's icon.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Use super class to create the View
        View v = super.getDropDownView(position, convertView, parent);

        SuggestionCursorItem item = getItem(position);
        SuggestionCursorItem.SuggestionCursorItemType type = item.type;

        // A missing type is shown like GOOGLE, with no icon.
        if (type == null) {
            type = SuggestionCursorItem.SuggestionCursorItemType.GOOGLE;
        }

        switch (type) {
            case GOOGLE:
            case NO_RESULTS:
                ((ImageView) v.findViewById(R.id.poi__searchsuggestion_listitem_icon)).setImageDrawable(null);
                break;
            case USER_LOCATION:
                ((ImageView) v.findViewById(R.id.poi__searchsuggestion_listitem_icon)).setImageResource(R.drawable.poi__fabicon_location);
                break;
            case FAVORITE_MAP_ITEM:
                ((ImageView) v.findViewById(R.id.poi__searchsuggestion_listitem_icon)).setImageResource(R.drawable.poi_detail_icon_map_marker);
                break;
            case FAVORITE_MAP_DIRECTION:
                ((ImageView) v.findViewById(R.id.poi__searchsuggestion_listitem_icon)).setImageResource(R.drawable.poi__searchsuggestion_icon_route);
                break;
        }
        return v;
    }

    /**
     * Empties the favorite map and the adapter before refilling them; with a null or empty
     * argument both stay empty. When two items share an identifier, the later favorite replaces
     * the earlier one in the map.
     */
    public void swapItems(List<SuggestionCursorItem> pItems) {
        mIdenfierFavoriteMap.clear();
        clear();
        if (pItems != null && pItems.size() > 0) {
            for (SuggestionCursorItem item : pItems) {
                if (item.favorite != null) {
                    mIdenfierFavoriteMap.put(item.identifier, item.favorite);
                }
            }
            addAll(pItems);
        }

        mItems = pItems;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Every call to performFiltering returns the same empty FilterResults, whatever the phrase,
     * and publishing only notifies observers, so filtering leaves the current items unchanged.
     */
    private class KNoFilter extends Filter {
        private Filter.FilterResults mKNOResults = new Filter.FilterResults();

        @Override
        protected Filter.FilterResults performFiltering(CharSequence pSearchPhrase) {
            return mKNOResults;
        }

        @Override
        protected void publishResults(CharSequence pSearchPhrase, Filter.FilterResults pResults) {
            notifyDataSetChanged();
        }
    }

    public static class SuggestionCursorItem {
        public enum SuggestionCursorItemType {
            GOOGLE,
            USER_LOCATION,
            FAVORITE_MAP_ITEM,
            FAVORITE_MAP_DIRECTION,
            NO_RESULTS
        }

        public String identifier;
        public String name;
        public SuggestionCursorItemType type;
        public Favorite favorite;

        public SuggestionCursorItem(String pIdentifier, String pName, SuggestionCursorItemType pType, Favorite fav) {
            identifier = pIdentifier;
            name = pName;
            type = pType;
            favorite = fav;
        }

        @Override
        public String toString() {
            return name;
        }

    }
}

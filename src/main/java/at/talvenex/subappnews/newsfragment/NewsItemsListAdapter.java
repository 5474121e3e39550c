/*
 * Turns a list of NewsItem objects into ListView rows showing a title, a description and a
 * thumbnail. Rows are inflated only when no recycled view is passed in. The thumbnail size is read
 * once from dimension resources in the constructor and reused for every Picasso load.
 */
package at.talvenex.subappnews.newsfragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import at.talvenex.subappnews.R;
import at.talvenex.subappnews.backend.NewsItem;

import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsItemsListAdapter extends ArrayAdapter<NewsItem> {

    private LayoutInflater mInflater;
    private int mImageWidth;
    private int mImageHeight;
    private Context mContext;

    public NewsItemsListAdapter(Context context, List<NewsItem> newsItems) {
        // The layout id is -1 because getView is overridden and inflates its own row layout, so
        // ArrayAdapter never builds a row itself.
        super(context, -1, newsItems);
        setup(context);
        mContext = context;
        mImageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.news__item_image_width);
        mImageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.news__item_image_height);
    }

    private void setup(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the row take its layout params from
            // the ListView, while the ListView itself adds the row.
            convertView = mInflater.inflate(R.layout.news__item_view, parent, false);
        }

        NewsItem item = getItem(position);
        // A null entry skips binding, and the row is returned as it is.
        if (item != null) {
            bindView(item, position, convertView);
        }
        return convertView;
    }

    public void bindView(NewsItem newsItem, int position, View convertView) {
        ((TextView) convertView.findViewById(R.id.news__item_title)).setText(newsItem.getTitle());
        ((TextView) convertView.findViewById(R.id.news__item_description)).setText(newsItem.getDescription());

        ImageView v = (ImageView) convertView.findViewById(R.id.news__item_image);
        // Each image is center-cropped into the width by height box from the resources.
        // onlyScaleDown keeps an image that is smaller than the box from being enlarged. Loading
        // into a recycled ImageView replaces the request Picasso had pending for that view.
        Picasso.get()
                .load(newsItem.getImageLink())
                .resize(mImageWidth, mImageHeight)
                .centerCrop()
                .onlyScaleDown()
                .into(v);
    }

}

/*
 * Feeds a home screen widget's collection with at most one item: the current user's club card,
 * drawn into a bitmap. The user is read from UserEngine in onCreate and again on every
 * onDataSetChanged. getCount and getViewAt therefore reflect the user as of the last refresh.
 */
package at.talvenex.android.smart_widgets.club_card_widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import at.talvenex.android.oeamtclib.R;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserEngine;
import at.talvenex.shared.clubcard.ClubCardImageView;

/**
 * One row: the signed-in user's club card, rendered off-screen like the club card widget does.
 * Without a user there is no row.
 */
public class ClubCardWidgetAdapter implements RemoteViewsService.RemoteViewsFactory {
    private Context mContext;
    private User mUser;

    public ClubCardWidgetAdapter(Context context, Intent intent) {
        mContext = context;
    }

    @Override
    public void onCreate() {
        mUser = UserEngine.getInstance().getCurrentUser();
    }

    @Override
    public void onDataSetChanged() {
        mUser = UserEngine.getInstance().getCurrentUser();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        return mUser == null ? 0 : 1;
    }

    @Override
    public RemoteViews getViewAt(int i) {
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.appwidget_clubcard);
        ClubCardImageView cardView = new ClubCardImageView(mContext);
        cardView.setTalvenexUserData(mUser);
        cardView.setDrawingCacheEnabled(true);
        // Measuring with UNSPECIFIED and size 0 lets the card choose its own natural size. The
        // layout call then applies that size, because a view that is never attached to a window is
        // otherwise never measured or laid out.
        cardView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        cardView.layout(0, 0, cardView.getMeasuredWidth(), cardView.getMeasuredHeight());
        cardView.buildDrawingCache(true);
        // getDrawingCache can return null, for instance when the measured width or height is zero.
        // The row then shows the layout without the card image.
        Bitmap bitmap = cardView.getDrawingCache();
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.widget_clubcard_image, bitmap);
        }
        return remoteViews;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int i) {
        // With at most one row, position 0 serves as its stable id.
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}

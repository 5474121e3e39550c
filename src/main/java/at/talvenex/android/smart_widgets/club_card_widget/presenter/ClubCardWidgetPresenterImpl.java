/*
 * Renders the club card widget by drawing an off-screen club card view into a bitmap and pushing
 * the result as RemoteViews. setupViews reads the current user, renders the card and attaches a
 * click intent. It then picks one of three states: an error placeholder when no bitmap came back,
 * a tinted card with a login prompt when there is no user, or the plain card. Portrait bitmaps are
 * rotated to landscape before display. setupWidget and the broadcast handler both run this same
 * path for each widget id.
 */
package at.talvenex.android.smart_widgets.club_card_widget.presenter;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import at.talvenex.android.manager.WizardHelper;
import at.talvenex.android.manager.appwidget.TALVENEXAppWidgetManager;
import at.talvenex.android.startscreen.talvenex.StartScreenActivity;
import at.talvenex.core.user.User;
import at.talvenex.core.user.UserEngine;
import at.talvenex.shared.R;
import at.talvenex.shared.clubcard.ClubCardImageView;

public class ClubCardWidgetPresenterImpl implements ClubCardWidgetPresenter {

    private final String club_card_widget_refresh_key = "CLUB_CARD_WIDGET_REFRESH";

    /**
     * Provider class whose component name selects the widget ids that onReceive refreshes.
     */
    private Class providerClass;

    public ClubCardWidgetPresenterImpl(Class providerClass) {
        this.providerClass = providerClass;
    }

    @Override
    public void setupWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        this.setupViews(context, appWidgetManager, appWidgetId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Refreshes every placed instance of the provider passed to the constructor, looking up
        // their ids from the widget manager.
        if (TALVENEXAppWidgetManager.ACTION_WIDGET_UPDATE.equals(intent.getAction())) {
            ComponentName thisAppWidget = new ComponentName(context.getPackageName(), providerClass.getName());
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int ids[] = appWidgetManager.getAppWidgetIds(thisAppWidget);
            if (ids != null && ids.length > 0) {
                for (int appWidgetId : ids) {
                    setupWidget(context, appWidgetManager, appWidgetId);
                }
            }
        }
    }

    @Override
    public String getWidgetRefreshKey() {
        return club_card_widget_refresh_key;
    }

    /**
     * Rotates with a matrix and builds a new filtered bitmap. For a 90 degree angle the width and
     * height swap, so a 300x500 bitmap becomes 500x300.
     */
    private Bitmap rotateBitmapIfNeeded(final Bitmap bitmap, final float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    /**
     * Renders a club card view off screen. The view is measured, laid out at its measured size,
     * and its drawing cache is returned as the bitmap. A null user leaves the view without user
     * data, and setupViews treats a null result as a render failure.
     */
    private Bitmap createClubCardImage(Context context, User user) {
        ClubCardImageView testView = new ClubCardImageView(context);
        if (user != null) {
            testView.setTalvenexUserData(user);
        }
        testView.setDrawingCacheEnabled(true);
        // Unspecified specs with size 0 let the view report its own preferred width and height.
        testView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED));
        // Layout must follow measure so that the drawing cache has bounds to draw into.
        testView.layout(0, 0, testView.getMeasuredWidth(), testView.getMeasuredHeight());
        testView.buildDrawingCache(true);
        return testView.getDrawingCache();
    }

    /**
     * Tapping the card opens the start screen with a URI. The account settings URI is used only
     * when there is no user and the wizard should not be shown; otherwise the club card URI is
     * used.
     */
    private void setClubcardWidgetClickListener(Context context, RemoteViews remoteViews, User user) {
        Intent intent = new Intent();
        intent.setClass(context, StartScreenActivity.class);
        if (user == null) {
            if (!WizardHelper.getInstance().shouldShowWizard()) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("talvenex://app/settings_account"));
            }
        }
        // Any case that set no data above, including a logged-in user or a wizard that should be
        // shown, falls back to the club card URI.
        if (intent.getData() == null) {
            intent.setData(Uri.parse("talvenex://app/clubcard"));
        }
        // FLAG_IMMUTABLE stops the widget host from filling in or changing this intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.widget_clubcard_image, pendingIntent);
    }

    /**
     * Builds the full view state for one widget and pushes it with a single updateAppWidget call;
     * index is the widget id.
     */
    void setupViews(Context context, AppWidgetManager appWidgetManager, int index) {
        User currentUser = UserEngine.getInstance().getCurrentUser();
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_clubcard);

        Bitmap bitmap = createClubCardImage(context, currentUser);

        // The click intent is attached before the branching, so every state reacts to taps,
        // including the error view.
        setClubcardWidgetClickListener(context, remoteViews, currentUser);
        if (bitmap == null) {
            setupBitmapErrorView(remoteViews);
        } else {
            // Portrait renders are turned 90 degrees so the card shows in landscape; a square
            // bitmap is left unchanged.
            if (bitmap.getWidth() < bitmap.getHeight()) {
                bitmap = rotateBitmapIfNeeded(bitmap, 90);
            }
            if (currentUser == null) {
                setupNoUserDataView(remoteViews, bitmap, context);
            } else {
                setupClubCardImageView(remoteViews, bitmap);
            }
        }
        appWidgetManager.updateAppWidget(index, remoteViews);

    }

    /**
     * Logged-in state: shows the card and hides both the tint overlay and the message text.
     */
    private void setupClubCardImageView(RemoteViews remoteViews, Bitmap bitmap) {
        remoteViews.setImageViewBitmap(at.talvenex.android.oeamtclib.R.id.widget_clubcard_image, bitmap);
        remoteViews.setViewVisibility(R.id.widget_clubcard_tint_foreground, View.GONE);
        remoteViews.setViewVisibility(R.id.widget_clubcard_error_text, View.GONE);
    }

    /**
     * No-user state: shows the rendered card under the tint overlay, with the login-needed
     * message.
     */
    private void setupNoUserDataView(RemoteViews remoteViews, Bitmap bitmap, Context context) {
        remoteViews.setImageViewBitmap(at.talvenex.android.oeamtclib.R.id.widget_clubcard_image, bitmap);
        remoteViews.setViewVisibility(R.id.widget_clubcard_tint_foreground, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_clubcard_error_text, View.VISIBLE);

        remoteViews.setTextViewText(R.id.widget_clubcard_error_text,
                context.getString(at.talvenex.android.oeamtclib.R.string.widget__clubcard_needs_login));
    }

    /**
     * Render-failure state: shows a bundled card drawable with the tint and a retry message in
     * place of the rendered bitmap.
     */
    private void setupBitmapErrorView(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(at.talvenex.android.oeamtclib.R.id.widget_clubcard_image,
                at.talvenex.android.oeamtclib.R.drawable.talvenex_clubkarte_land); // TODO add proper placeholder
        remoteViews.setViewVisibility(R.id.widget_clubcard_tint_foreground, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_clubcard_error_text, View.VISIBLE);

        remoteViews.setTextViewText(R.id.widget_clubcard_error_text, "ERROR LOADING BITMAP. CLICK TO RETRY!");
    }
}

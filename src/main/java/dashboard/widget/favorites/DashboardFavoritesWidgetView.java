/*
 * A POI-list widget for the user's favorites. The constructor injects a preferences delegate; the
 * header (with a title) and a two-button footer are built lazily on first request. One list item
 * view is created per favorite, with the item class chosen by FavoritePOIHelper, while parking
 * sites get a dedicated view built with the parking price option. The two setter methods replace
 * all content with a placeholder view and hide the header and footer, and showHeaderAndFooterViews
 * makes them visible again. Those three methods use vFooterView, so getFooterView must have run
 * before any of them is called.
 */
package dashboard.widget.favorites;

import android.content.Context;
import android.view.View;

import at.talvenex.dashboard.R;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.view.POIListItemView;
import at.talvenex.subappparking.backend.engines.parkingsite.ParkingSite;
import at.talvenex.subappparking.view.ParkingListItemView;

import dashboard.DashboardComponentBuilder;
import dashboard.favorites.FavoritePOIHelper;
import dashboard.widget.base.DashboardWidgetBaseHeaderView;
import dashboard.widget.base.DashboardWidgetPOIBaseView;
import dashboard.widget.base.footerview.DashboardWidgetBaseFooterView;
import dashboard.widget.fuel.DashboardSmrPreferencesDelegate;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.inject.Inject;

import pepper.appcenter.AppCenterUtil;

public class DashboardFavoritesWidgetView extends DashboardWidgetPOIBaseView
{
    private DashboardWidgetBaseFooterView vFooterView;

    @Inject
    DashboardSmrPreferencesDelegate dashboardSmrPreferencesDelegate;

    public DashboardFavoritesWidgetView(Context context)
    {
        super(context);

        // Fills dashboardSmrPreferencesDelegate, which getListItemView reads for parking sites, so
        // list items for parking must not be created before this line runs.
        DashboardComponentBuilder.getComponent().inject(this);
    }

    @Override
    protected View getHeaderView()
    {
        // Created once and cached; the title comes from getWidgetTitle, so the header and the
        // placeholders share the same favorites title string.
        if(this.vHeaderView == null)
        {
            this.vHeaderView = new DashboardWidgetBaseHeaderView(getContext());
            ((DashboardWidgetBaseHeaderView) this.vHeaderView).setTitle(getWidgetTitle());
        }

        return this.vHeaderView;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected View getFooterView()
    {
        // Built only on the first call. Both listeners check the inherited listener fields when
        // tapped, so those fields may be null or assigned later without breaking the buttons.
        if (vFooterView == null) {
            vFooterView = new DashboardWidgetBaseFooterView(getContext());

            vFooterView.enableLeftButton(getContext().getResources().getString(R.string.dashboard__widget_footer_left_button_text), new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (openSubAppClickedListener != null)
                        openSubAppClickedListener.onSubAppClicked();
                }
            });

            vFooterView.enableRightButton(getContext().getResources().getString(R.string.dashboard__favorites_settings_button_text), new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onRightButtonClickedListener != null) {
                        onRightButtonClickedListener.onRightButtonClicked();
                    }
                }
            });
        }

        return this.vFooterView;
    }

    @Override
    protected String getWidgetTitle()
    {
        return getContext().getResources().getString(R.string.oeamtclib__favorites_widget_title);
    }

    @Override
    protected View getListItemView(POIModel favorite)
    {
        // A null result means the helper has no specific item class for this favorite, and the
        // generic POI item view is used instead.
        Class<?> favoriteListItemClass = FavoritePOIHelper.getFavoriteListItem(favorite);

        if (favoriteListItemClass == null) {
            favoriteListItemClass = POIListItemView.class;
        }

        View favoriteListItemView = null;
        try {
            // Compares classes exactly, so an instance of a ParkingSite subclass skips this branch
            // and goes through reflection like any other favorite.
            if (favorite.getClass().equals(ParkingSite.class)) {
                favoriteListItemView = new ParkingListItemView(this.getContext(), this.dashboardSmrPreferencesDelegate.getParkingPriceOption());
            } else {
                // Reflection needs the chosen class to have a public constructor taking only a
                // Context; if it has none, NoSuchMethodException is thrown and caught below.
                Constructor<?> constructor = favoriteListItemClass.getConstructor(Context.class);
                favoriteListItemView = (View) constructor.newInstance(getContext());
            }
        } catch (NoSuchMethodException e) {
            AppCenterUtil.reportCaughtExceptionSilently(e);
        } catch (InvocationTargetException e) {
            AppCenterUtil.reportCaughtExceptionSilently(e);
        } catch (InstantiationException e) {
            AppCenterUtil.reportCaughtExceptionSilently(e);
        } catch (IllegalAccessException e) {
            AppCenterUtil.reportCaughtExceptionSilently(e);
        }
        return favoriteListItemView;
    }

    /**
     * Reverses the hiding done by the two placeholder setters.
     */
    public void showHeaderAndFooterViews(){
        vHeaderContainer.setVisibility(VISIBLE);
        vFooterView.setVisibility(VISIBLE);
    }

    /**
     * A null argument leaves the widget unchanged. Otherwise every existing content view is
     * removed, so calling this twice still shows only the latest placeholder.
     */
    public void setNoFavoritesWidgetView(DashboardNoFavoritesWidgetView noFavoritesWidgetView){
        //remove existing views
        if(noFavoritesWidgetView != null) {
            vContentContainer.removeAllViews();
            vHeaderContainer.setVisibility(GONE);
            vFooterView.setVisibility(GONE);
            vContentContainer.addView(noFavoritesWidgetView);
        }
    }

    /**
     * Same replacement as setNoFavoritesWidgetView, but for the placeholder whose footer offers
     * the credentials and do-not-show-again buttons; a null argument again does nothing.
     */
    public void setNoUserFavoritesWidgetView(DashboardNoUserFavoritesWidgetView noUserFavoritesWidgetView) {
        if(noUserFavoritesWidgetView != null) {
            vContentContainer.removeAllViews();
            vHeaderContainer.setVisibility(GONE);
            vFooterView.setVisibility(GONE);
            vContentContainer.addView(noUserFavoritesWidgetView);
        }
    }
}

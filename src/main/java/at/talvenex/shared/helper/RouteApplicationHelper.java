package at.talvenex.shared.helper;

import android.graphics.drawable.Drawable;

/**
 * The types shared by the routing-app chooser: an app offered for routing to a position, and the
 * listener told which one was picked. The chooser itself is POIRouteApplicationHelper.
 */
public class RouteApplicationHelper {

    /**
     * Told which routing app the user picked.
     */
    public interface OnRoutingAppClickedListener {
        void onRoutingAppClicked(RouteApp routeApp);
    }

    /**
     * One entry of the chooser: name and icon shown, and what starting it means. The type is the
     * name of a POIRouteApplicationHelper.RouteAppType: an installed app (package name), a web
     * page (url) or the club's own routing (external application).
     */
    public static class RouteApp {
        private String mName;
        private Drawable mIcon;
        private String mPackageName;
        private String mRouteAppType;
        private String mUrl;

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public Drawable getIcon() {
            return mIcon;
        }

        public void setIcon(Drawable icon) {
            mIcon = icon;
        }

        public String getPackageName() {
            return mPackageName;
        }

        public void setPackageName(String packageName) {
            mPackageName = packageName;
        }

        public String getRouteAppType() {
            return mRouteAppType;
        }

        public void setRouteAppType(String routeAppType) {
            mRouteAppType = routeAppType;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }
    }
}

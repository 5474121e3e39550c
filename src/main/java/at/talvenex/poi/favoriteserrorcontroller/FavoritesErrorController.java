/*
 * Turns favorites error codes into user-facing handling. handleFavoriteManagerError checks the
 * code and, for the no-user code, shows the login-required dialog through the caller's navigation
 * controller. One lazily created instance is shared through the synchronized getInstance. Its
 * constructor asks the component to inject the application context.
 */
package at.talvenex.poi.favoriteserrorcontroller;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.poi.POIComponentBuilder;
import at.talvenex.poi.R;
import at.talvenex.poi.dialog.FeatureNeedsLoginDialogFragment;

import javax.inject.Inject;

public class FavoritesErrorController
{
    /**
     * The only code handleFavoriteManagerError acts on.
     */
    public static final String sFavoritesErrorCodeNoUserAvailable = "sFavoritesErrorCodeNoUserAvailable";
    private static final String sFavoritesNeedLoginDialogTag = "sFavoritesNeedLoginDialogTag";

    private static FavoritesErrorController sInstanceHolder;

    @Inject
    Context mApplicationContext;

    public static synchronized FavoritesErrorController getInstance()
    {
        if (sInstanceHolder == null)
        {
            sInstanceHolder = new FavoritesErrorController();
        }
        return sInstanceHolder;
    }

    protected FavoritesErrorController()
    {
        POIComponentBuilder.getComponent().inject(this);
    }

    /**
     * Returns true only when the dialog was shown. A null code or null controller gives false, the
     * no-user code shows the dialog and gives true, and any other code gives false so the caller
     * handles it.
     */
    public boolean handleFavoriteManagerError(String sdkErrorCode, SharedNavigationController navigationController, HandleFavoritesErrorCallback handleFavoritesErrorCallback)
    {
        if (sdkErrorCode == null || navigationController == null)
            return false;

        if (sdkErrorCode.equals(sFavoritesErrorCodeNoUserAvailable))
        {
            showFavoritesNeedLogin(navigationController);
            return true;
        }

        return false;
    }

    private void showFavoritesNeedLogin(SharedNavigationController navigationController)
    {
        FeatureNeedsLoginDialogFragment featureNeedsLoginFragment =
                FeatureNeedsLoginDialogFragment.newInstance(R.string.oeamtclib__favorites_need_login_dialog_feature_name, 0);

        if (navigationController != null)
        {
            navigationController.showDialogFragment(featureNeedsLoginFragment, sFavoritesNeedLoginDialogTag);
        }
    }



    public interface HandleFavoritesErrorCallback
    {
        void onHandleFavoritesErrorCompleted();
    }
}

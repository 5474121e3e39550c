/*
 * Declares the shared dependency graph. The provision methods hand out the context, the
 * persistence helper, the navigation and permission controllers and two preferences types. The
 * inject overloads fill the fields of the listed classes. It is implemented by the inner class of
 * DaggerSharedComponent and obtained through SharedComponentBuilder.
 */
package at.talvenex.baseshared;

import android.content.Context;

import at.talvenex.baseshared.apprating.AppRatingEngine;
import at.talvenex.baseshared.fragment.EditPositionFragment;
import at.talvenex.baseshared.fragment.WebViewFragement;
import at.talvenex.baseshared.licenseagreement.LicenceAgreementEngine;
import at.talvenex.baseshared.message.controller.MessageController;
import at.talvenex.baseshared.models.promotion.Promotion;
import at.talvenex.baseshared.navigationcontroller.SharedActivity;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.preferences.TALVENEXSharedPreferences;
import at.talvenex.baseshared.preferences.PromotionPreferences;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;
import at.talvenex.core.DataPersistanceHelper;

import dagger.Component;

@Component(modules = {SharedModule.class})
public interface SharedComponent {
    Context getContext();
    DataPersistanceHelper getDataPersistanceHelper();
    SharedNavigationController getSharedNavigationController();
    SharedPermissionController getSharedPermissionController();
    TALVENEXSharedPreferences getTalvenexSharedPreferences();
    // Returns PromotionPreferences, backed by the module's providePromotionPreferences, which
    // builds a new object each time.
    PromotionPreferences getPreferences();


    // The overload is chosen by the argument's static type, so a caller must pass the exact listed
    // type to have its fields filled.
    void inject(SharedActivity sharedActivity);
    void inject(LicenceAgreementEngine LicenceAgreementEngine);
    void inject(MessageController messageController);
    void inject(EditPositionFragment editPositionFragment);
    void inject(WebViewFragement webViewFragement);
    void inject(Promotion promotion);
    void inject(AppRatingEngine appRatingEngine);

}

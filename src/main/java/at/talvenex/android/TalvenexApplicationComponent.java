/*
 * Declares the dependency graph: the getters expose application-wide objects from
 * TalvenexApplicationModule, and the inject methods fill members of five framework-created types.
 * The @Singleton mark scopes the module's @Singleton provide methods to one component instance.
 */
package at.talvenex.android;

import android.content.Context;

import at.talvenex.android.manager.TALVENEXPreferences;
import at.talvenex.android.manager.appwidget.TALVENEXAppWidgetManager;
import at.talvenex.android.smart_widgets.NativeWidgetEngine;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.poi.subappnavigationhelper.SubAppNavigationHelperDelegate;
import at.talvenex.settings.account.SettingsAccountFragment;
import at.talvenex.settings.account.view.SettingsAccountViewPresenter;

import com.zalroto.common.intentfiltering.ClientIntentFilter;

import dagger.Component;

import dashboard.favorites.FavoritesPOIController;

import javax.inject.Singleton;

@Singleton
@Component(modules = {TalvenexApplicationModule.class})
public interface TalvenexApplicationComponent {
    TalvenexApplication getApplication();

    Context getApplicationContext();

    TALVENEXPreferences getPreferences();

    SubAppNavigationHelperDelegate getSubAppNavigationHelperDelegate();

    SharedNavigationController getNavigationController();

    ClientIntentFilter getClientIntentFilter();

    void inject(FavoritesPOIController target);

    void inject(SettingsAccountFragment target);

    void inject(SettingsAccountViewPresenter target);

    void inject(TALVENEXAppWidgetManager target);

    // The DaggerTalvenexApplicationComponent implementation injects nothing into this type, so
    // calling it changes no fields.
    void inject(NativeWidgetEngine target);
}

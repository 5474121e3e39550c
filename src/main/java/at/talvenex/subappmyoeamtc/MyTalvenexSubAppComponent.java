/*
 * Declares the sub app's dependency graph over MyTalvenexSubAppModule: four getters expose what
 * the module holds, and inject fills a presenter's injected members.
 */
package at.talvenex.subappmyoeamtc;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.Preferences;
import at.talvenex.subappmyoeamtc.view.MyTalvenexViewPresenter;

import com.zalroto.common.intentfiltering.ClientIntentFilter;

import dagger.Component;

@Component(modules = {MyTalvenexSubAppModule.class})
public interface MyTalvenexSubAppComponent {

    Context getApplciationContext();
    ClientIntentFilter getClientIntentFilter();
    Preferences getPreferences();
    SharedNavigationController getNavigationController();

    // Fills the presenter's members from the preferences, navigation controller and intent filter
    // that the module holds.
    void inject(MyTalvenexViewPresenter myTalvenexViewPresenter);

}

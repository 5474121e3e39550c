/*
 * Declares the Dagger component for the settings screens, built from SettingsModule alone. Three
 * getters expose the module's context, client intent filter and navigation controller. Six inject
 * overloads fill fields of already-created presenters and of SettingsAccountFragment. The settings
 * configuration delegate has no getter, so it is reached only through injection. Callers get the
 * instance through SettingsComponentBuilder.
 */
package at.talvenex.settings;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.settings.account.SettingsAccountFragment;
import at.talvenex.settings.account.view.SettingsAccountViewPresenter;
import at.talvenex.settings.googleanalytics.SettingsGoogleAnalyticViewPresenter;
import at.talvenex.settings.privacy.SettingsLicenceAgreementViewPresenter;
import at.talvenex.settings.root.SettingsAccountLoschenViewPresenter;
import at.talvenex.settings.root.SettingsRootViewPresenter;

import com.zalroto.common.intentfiltering.ClientIntentFilter;

import dagger.Component;

@Component(
  modules = { SettingsModule.class }
)
public interface SettingsComponent {

    // Returns the context the module holds, which SettingsComponentBuilder takes from
    // getApplicationContext().
    Context getContext();

    ClientIntentFilter getClientIntentFilter();

    SharedNavigationController getSharedNavigationController();

    void inject(SettingsRootViewPresenter settingsRootViewPresenter);

    void inject(SettingsLicenceAgreementViewPresenter settingsLicenceAgreementViewPresenter);

    void inject(SettingsAccountFragment settingsAccountFragment);

    void inject(SettingsAccountViewPresenter settingsAccountViewPresenter);

    void inject(SettingsGoogleAnalyticViewPresenter settingsGoogleAnalyticViewPresenter);

    void inject(SettingsAccountLoschenViewPresenter settingsAccountLoschenViewPresenter);

}

/*
 * Declares the dependency graph built from AssistanceModule. The getter methods expose some of the
 * module's bindings to code outside the graph. The inject methods fill the annotated members of
 * engines, a presenter, fragments and a view model. Bindings with no getter here, such as
 * DataPersistanceHelper, CoreActivityProvider, AssistanceEngine and the accessibility focus
 * navigator, are reachable only by injection into those targets.
 */
package at.talvenex.baseassistance;

import android.content.Context;

import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;
import at.talvenex.baseassistance.backend.masterdata.MasterData;
import at.talvenex.baseassistance.backend.push.PushEngine;
import at.talvenex.baseassistance.backend.schutzbrief.engines.ServicesEngine;
import at.talvenex.baseassistance.backend.schutzbrief.engines.TermsAndConditionsEngine;
import at.talvenex.baseassistance.choosevehicle.view.AssistanceChooseVehicleViewPresenter;
import at.talvenex.baseassistance.contactoeamtc.ContactTalvenexFragment;
import at.talvenex.baseassistance.contactoeamtc.model.AssistanceCallCallbackViewModel;
import at.talvenex.baseassistance.costrefund.CostRefundFragment;
import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;

import com.google.gson.Gson;
import com.zalroto.common.intentfiltering.ClientIntentFilter;

import dagger.Component;

@Component(modules = { AssistanceModule.class })
public interface AssistanceModuleComponent
{
	Context getApplicationContext();
	SharedNavigationController getNavigationController();
	ActionBarProvider getActionBarProvider();
	Gson getGson();
	AssistancePreferences getAssistancePreferences();
	ClientInfo getClientInfo();
    SharedPermissionController getSharedPermissionController();
	ClientIntentFilter getClientIntentFilter();

	// Each inject overload takes the concrete type, because Dagger fills only the members it sees
	// on the declared type. Injecting a subclass through one of these overloads leaves the
	// subclass's own members unset.
	void inject(AssistanceEngine assistanceEngine);
	void inject(PushEngine pushEngine);
	void inject(MasterData masterData);
	void inject(ServicesEngine servicesEngine);
	void inject(TermsAndConditionsEngine termsAndConditionsEngine);

	void inject(AssistanceChooseVehicleViewPresenter assistanceChooseVehicleViewPresenter);

    void inject(ContactTalvenexFragment contactTalvenexFragment);

    void inject(AssistanceCallCallbackViewModel assistanceCallCallbackViewModel);

    void inject(CostRefundFragment costRefundFragment);
}

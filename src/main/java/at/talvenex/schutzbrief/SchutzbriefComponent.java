/*
 * Declares what the Schutzbrief Dagger graph exposes, wired from AssistanceModule: one accessor
 * for the focus navigator and member injection for two presenters.
 */
package at.talvenex.schutzbrief;

import at.talvenex.baseassistance.AssistanceModule;
import at.talvenex.baseassistance.accessibility.AssistanceAccessibilityFocusNavigator;
import at.talvenex.schutzbrief.servicedescription.view.ServiceDescriptionViewPresenter;
import at.talvenex.schutzbrief.servicesoverview.view.ServicesOverviewPresenter;

import dagger.Component;

/**
 * Component for the Schutzbrief subapp
 */
@Component(modules = {AssistanceModule.class})
public interface SchutzbriefComponent {

    AssistanceAccessibilityFocusNavigator getAssistanceAccessibilityFocusNavigator();

    // Fills the presenter's injectable fields in place.
    void inject(ServicesOverviewPresenter presenter);
    void inject(ServiceDescriptionViewPresenter presenter);
}

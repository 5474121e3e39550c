/*
 * Dagger members injector for ContactTalvenexFragment: it keeps one provider per @Inject field
 * and, in injectMembers, assigns each field from its provider. The static inject methods set one
 * field each by writing the package-private fields directly, which only works because this class
 * sits in the fragment's package. create just wraps the constructor.
 */
package at.talvenex.baseassistance.contactoeamtc;

import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import com.zalroto.common.intentfiltering.ClientIntentFilter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactTalvenexFragment_MembersInjector implements MembersInjector<ContactTalvenexFragment>
{
    /**
     * Providers are queried on every injectMembers call, so whether instances are shared depends
     * on how each binding is scoped.
     */
    private final Provider<SharedNavigationController> mNavigationControllerProvider;
    private final Provider<ClientIntentFilter> mClientIntentFilterProvider;
    private final Provider<AssistancePreferences> assistancePreferencesProvider;

    public ContactTalvenexFragment_MembersInjector( Provider<SharedNavigationController> pNavigationControllerProvider,
                                                  Provider<ClientIntentFilter> pClientIntentFilterProvider,
                                                  Provider<AssistancePreferences> pAssistancePreferencesProvider){
        mNavigationControllerProvider = pNavigationControllerProvider;
        mClientIntentFilterProvider = pClientIntentFilterProvider;
        assistancePreferencesProvider = pAssistancePreferencesProvider;
    }

    public static MembersInjector<ContactTalvenexFragment> create( Provider<SharedNavigationController> pNavigationControllerProvider,
                                                                 Provider<ClientIntentFilter> pClientIntentFilterProvider,
                                                                 Provider<AssistancePreferences> pAssistancePreferencesProvider ){
        return new ContactTalvenexFragment_MembersInjector( pNavigationControllerProvider,
                                                          pClientIntentFilterProvider,
                                                          pAssistancePreferencesProvider );
    }

    @Override
    public void injectMembers( ContactTalvenexFragment pInstance ){
        // Sets the three fields in a fixed order; no value is checked for null.
        ContactTalvenexFragment_MembersInjector.injectMNavigationController( pInstance, mNavigationControllerProvider.get() );
        ContactTalvenexFragment_MembersInjector.injectMClientIntentFilter( pInstance, mClientIntentFilterProvider.get() );
        ContactTalvenexFragment_MembersInjector.injectAssistancePreferences( pInstance, assistancePreferencesProvider.get() );
    }

    /**
     * Plain field assignment, possible because the field is package-private.
     */
    public static void injectMNavigationController( ContactTalvenexFragment pInstance, SharedNavigationController pNavigationController ){
        pInstance.mNavigationController = pNavigationController;
    }

    public static void injectMClientIntentFilter( ContactTalvenexFragment pInstance, ClientIntentFilter pClientIntentFilter ){
        pInstance.mClientIntentFilter = pClientIntentFilter;
    }

    public static void injectAssistancePreferences( ContactTalvenexFragment pInstance, AssistancePreferences pAssistancePreferences ){
        pInstance.assistancePreferences = pAssistancePreferences;
    }

}

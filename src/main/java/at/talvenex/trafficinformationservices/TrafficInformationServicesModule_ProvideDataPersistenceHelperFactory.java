/*
 * Adapts TrafficInformationServicesModule.provideDataPersistenceHelper to Dagger's Factory
 * interface; both get and the static helper call the module each time, so nothing is cached here.
 */
package at.talvenex.trafficinformationservices;

import at.talvenex.core.DataPersistanceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrafficInformationServicesModule_ProvideDataPersistenceHelperFactory implements Factory<DataPersistanceHelper> {
	private final TrafficInformationServicesModule module;
	
	public TrafficInformationServicesModule_ProvideDataPersistenceHelperFactory(TrafficInformationServicesModule module) {
		this.module = module;
	}
	
	@Override
	public DataPersistanceHelper get() {
		return provideDataPersistenceHelper(this.module);
	}
	
	public static TrafficInformationServicesModule_ProvideDataPersistenceHelperFactory create(TrafficInformationServicesModule module) {
		return new TrafficInformationServicesModule_ProvideDataPersistenceHelperFactory(module);
	}
	
	public static DataPersistanceHelper provideDataPersistenceHelper(TrafficInformationServicesModule instance) {
		// Rejects a null helper from the module with a NullPointerException, so the component's
		// getter and the AlarmEngineImpl injection never receive null.
		return Preconditions.checkNotNullFromProvides(instance.provideDataPersistenceHelper());
	}
}

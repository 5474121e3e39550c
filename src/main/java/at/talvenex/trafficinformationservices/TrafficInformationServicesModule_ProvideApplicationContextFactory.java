/*
 * Adapts TrafficInformationServicesModule.provideApplicationContext to Dagger's Factory, either
 * through an instance bound to one module or through a static helper that the component calls
 * directly.
 */
package at.talvenex.trafficinformationservices;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrafficInformationServicesModule_ProvideApplicationContextFactory implements Factory<Context> {
	private final TrafficInformationServicesModule module;
	
	public TrafficInformationServicesModule_ProvideApplicationContextFactory(TrafficInformationServicesModule module) {
		this.module = module;
	}
	
	@Override
	public Context get() {
		return provideApplicationContext(this.module);
	}
	
	public static TrafficInformationServicesModule_ProvideApplicationContextFactory create(TrafficInformationServicesModule module) {
		return new TrafficInformationServicesModule_ProvideApplicationContextFactory(module);
	}
	
	public static Context provideApplicationContext(TrafficInformationServicesModule instance) {
		// A null context from the module raises a NullPointerException here instead of reaching
		// injected fields.
		return Preconditions.checkNotNullFromProvides(instance.provideApplicationContext());
	}
}

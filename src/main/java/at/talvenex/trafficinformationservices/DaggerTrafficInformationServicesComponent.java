/*
 * Dagger component implementation that hands out objects from a single
 * TrafficInformationServicesModule and fills dependency fields of the alarm and traffic-alert
 * classes. A caller takes a Builder, supplies the module and calls build; the resulting
 * TrafficInformationServicesComponentImpl keeps only that module. Every getter and every injected
 * field comes from calling the module's matching provide method through its factory's static
 * helper at that moment, with no caching here, so whether callers share one instance is decided by
 * the module. Each public inject method forwards to a private helper that sets the target's fields
 * through that target's MembersInjector class.
 */
package at.talvenex.trafficinformationservices;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.trafficinformationservices.alarm.AlarmConfigurationsViewPresenterImpl;
import at.talvenex.trafficinformationservices.alarm.AlarmConfigurationsViewPresenterImpl_MembersInjector;
import at.talvenex.trafficinformationservices.alarm.AlarmPresenter;
import at.talvenex.trafficinformationservices.alarm.AlarmPresenter_MembersInjector;
import at.talvenex.trafficinformationservices.alarm.TrafficAlertDetailProvider;
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineBase_MembersInjector;
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl;
import at.talvenex.trafficinformationservices.alarm.detail.TrafficAlertDetailController;
import at.talvenex.trafficinformationservices.alarm.detail.TrafficAlertDetailController_MembersInjector;
import at.talvenex.trafficinformationservices.alarm.detail.activity.MonitoredRouteIntentProvider;
import at.talvenex.trafficinformationservices.alarm.detail.mapheaderview.TrafficAlertMapHeaderViewController;
import at.talvenex.trafficinformationservices.alarm.detail.mapheaderview.TrafficAlertMapHeaderViewController_MembersInjector;
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertprivatetransport.TrafficAlertPrivateTransportController;
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertprivatetransport.TrafficAlertPrivateTransportController_MembersInjector;
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.SmartRoutingProvider;
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.TrafficAlertPublicTransportController;
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.TrafficAlertPublicTransportController_MembersInjector;
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.sections.connection.PublicTransportConnectionViewController;
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.sections.connection.PublicTransportConnectionViewController_MembersInjector;
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.sections.tripsearch.PublicTransportTripsSearchViewController;
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.sections.tripsearch.PublicTransportTripsSearchViewController_MembersInjector;
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.trafficevents.view.TrafficAlertEventsViewController;
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.trafficevents.view.TrafficAlertEventsViewController_MembersInjector;
import at.talvenex.trafficinformationservices.alarm.dialog.AddAlarmDialogFragment;
import at.talvenex.trafficinformationservices.alarm.dialog.AddAlarmDialogFragment_MembersInjector;
import at.talvenex.trafficinformationservices.alarm.edit.EditMonitoringConfigPresenter;
import at.talvenex.trafficinformationservices.alarm.edit.EditMonitoringConfigPresenter_MembersInjector;
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesErrorHandler;
import at.talvenex.trafficinformationservices.alarm.preferences.TrafficInformationServicePreferences;
import at.talvenex.trafficinformationservices.auth.TrafficInformationAuthParams;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

/**
 * Serves only as a holder for the static builder entry point; the private constructor blocks
 * instances.
 */
public final class DaggerTrafficInformationServicesComponent {
	private DaggerTrafficInformationServicesComponent() {
	
	}
	
	/**
	 * Each call returns a fresh Builder with no module set.
	 */
	public static Builder builder() {
		return new DaggerTrafficInformationServicesComponent.Builder();
	}
	
	public static final class Builder {
		/**
		 * Stays null until trafficInformationServicesModule is called; build requires it.
		 */
		private TrafficInformationServicesModule trafficInformationServicesModule;
		
		private Builder() {
		
		}
		
		public TrafficInformationServicesComponent build() {
			// Throws IllegalStateException when the module was never supplied, so no component can
			// exist without one.
			Preconditions.checkBuilderRequirement(trafficInformationServicesModule, TrafficInformationServicesModule.class);
			return new TrafficInformationServicesComponentImpl(trafficInformationServicesModule);
		}
		
		public Builder trafficInformationServicesModule(TrafficInformationServicesModule trafficInformationServicesModule) {
			// A null module is rejected here with a NullPointerException rather than later in
			// build; calling this again replaces the earlier module.
			this.trafficInformationServicesModule = Preconditions.checkNotNull(trafficInformationServicesModule);
			return this;
		}
	}
	
	private static final class TrafficInformationServicesComponentImpl implements TrafficInformationServicesComponent {
		private final TrafficInformationServicesComponentImpl trafficInformationServicesComponentImpl;
		/**
		 * The only state the component relies on; every provision and injection below reads from
		 * it.
		 */
		private final TrafficInformationServicesModule trafficInformationServicesModule;
		
		private TrafficInformationServicesComponentImpl(TrafficInformationServicesModule trafficInformationServicesModule) {
			this.trafficInformationServicesComponentImpl = this;
			this.trafficInformationServicesModule = trafficInformationServicesModule;
		}
		
		@Override
		public Context getContext() {
			// Calls the module's provider anew on each access; a null result throws inside the
			// factory helper instead of being returned.
			return TrafficInformationServicesModule_ProvideApplicationContextFactory.provideApplicationContext(this.trafficInformationServicesModule);
		}
		
		@Override
		public Gson getGson() {
			// Gson, the persistence helper and the preferences are also handed to AlarmEngineImpl;
			// no other inject target here receives them.
			return TrafficInformationServicesModule_ProvideGsonFactory.provideGson(this.trafficInformationServicesModule);
		}
		
		@Override
		public DataPersistanceHelper getDataPersistanceHelper() {
			return TrafficInformationServicesModule_ProvideDataPersistenceHelperFactory.provideDataPersistenceHelper(this.trafficInformationServicesModule);
		}
		
		@Override
		public TrafficInformationServicePreferences getPreferences() {
			return TrafficInformationServicesModule_ProvideTrafficInformationServicePreferencesFactory.provideTrafficInformationServicePreferences(this.trafficInformationServicesModule);
		}
		
		@Override
		public TrafficInformationServicesErrorHandler getErrorHandler() {
			// The same provide call also feeds the AlarmEngineImpl and AlarmPresenter injections.
			return TrafficInformationServicesModule_ProvideTrafficInformationServicesErrorHandlerFactory.provideTrafficInformationServicesErrorHandler(this.trafficInformationServicesModule);
		}
		
		@Override
		public SharedNavigationController getNavigationController() {
			// Eight of the twelve inject helpers below set a navigation controller from this same
			// provide method.
			return TrafficInformationServicesModule_ProvideNavigationControllerFactory.provideNavigationController(this.trafficInformationServicesModule);
		}
		
		@Override
		public TrafficAlertDetailProvider getTrafficAlertDetailProvider() {
			// Also injected into the private-transport, map-header, detail and events controllers.
			return TrafficInformationServicesModule_ProvideTrafficAlertDetailProviderFactory.provideTrafficAlertDetailProvider(this.trafficInformationServicesModule);
		}
		
		@Override
		public SmartRoutingProvider getSmartRoutingProvider() {
			// The SmartRoutingProvider comes from the module's provideVAOActivityProvider method;
			// the same call fills the smart routing field of five controllers.
			return TrafficInformationServicesModule_ProvideVAOActivityProviderFactory.provideVAOActivityProvider(this.trafficInformationServicesModule);
		}
		
		@Override
		public MonitoredRouteIntentProvider getMonitoredRouteIntentProvider() {
			// Among the inject targets, only AlarmPresenter receives this provider.
			return TrafficInformationServicesModule_ProvideMonitoredRouteIntentProviderFactory.provideMonitoredRouteIntentProvider(this.trafficInformationServicesModule);
		}
		
		@Override
		public TrafficInformationAuthParams getTrafficInformationAuthParams() {
			// Reachable only through this getter; none of the inject helpers set it.
			return TrafficInformationServicesModule_ProvideTrafficInformationAuthParamsFactory.provideTrafficInformationAuthParams(this.trafficInformationServicesModule);
		}
		
		@Override
		public void inject(AlarmEngineImpl impl) {
			// Each public inject forwards to its private helper and ignores the returned instance,
			// since the target is filled in place.
			this.injectAlarmEngineImpl(impl);
		}
		
		@Override
		public void inject(AlarmConfigurationsViewPresenterImpl impl) {
			this.injectAlarmConfigurationsViewPresenterImpl(impl);
		}
		
		@Override
		public void inject(AlarmPresenter presenter) {
			this.injectAlarmPresenter(presenter);
		}
		
		@Override
		public void inject(EditMonitoringConfigPresenter presenter) {
			this.injectEditMonitoringConfigPresenter(presenter);
		}
		
		@Override
		public void inject(AddAlarmDialogFragment fragment) {
			this.injectAddAlarmDialogFragment(fragment);
		}
		
		@Override
		public void inject(TrafficAlertPrivateTransportController controller) {
			this.injectTrafficAlertPrivateTransportController(controller);
		}
		
		@Override
		public void inject(TrafficAlertPublicTransportController controller) {
			this.injectTrafficAlertPublicTransportController(controller);
		}
		
		@Override
		public void inject(PublicTransportConnectionViewController controller) {
			this.injectPublicTransportConnectionViewController(controller);
		}
		
		@Override
		public void inject(TrafficAlertMapHeaderViewController controller) {
			this.injectTrafficAlertMapHeaderViewController(controller);
		}
		
		@Override
		public void inject(PublicTransportTripsSearchViewController controller) {
			this.injectPublicTransportTripsSearchViewController(controller);
		}
		
		@Override
		public void inject(TrafficAlertDetailController controller) {
			this.injectTrafficAlertDetailController(controller);
		}
		
		@Override
		public void inject(TrafficAlertEventsViewController controller) {
			this.injectTrafficAlertEventsViewController(controller);
		}
		
		/**
		 * These fields belong to AlarmEngineBase, so that class's injector sets them on this
		 * subclass instance. The five provide calls run in order, and if one throws, the fields
		 * set before it stay set.
		 */
		private AlarmEngineImpl injectAlarmEngineImpl(AlarmEngineImpl instance) {
			AlarmEngineBase_MembersInjector.injectMContext(instance, TrafficInformationServicesModule_ProvideApplicationContextFactory.provideApplicationContext(this.trafficInformationServicesModule));
			AlarmEngineBase_MembersInjector.injectMGson(instance, TrafficInformationServicesModule_ProvideGsonFactory.provideGson(this.trafficInformationServicesModule));
			AlarmEngineBase_MembersInjector.injectMDataPersistanceHelper(instance, TrafficInformationServicesModule_ProvideDataPersistenceHelperFactory.provideDataPersistenceHelper(this.trafficInformationServicesModule));
			AlarmEngineBase_MembersInjector.injectMPreferences(instance, TrafficInformationServicesModule_ProvideTrafficInformationServicePreferencesFactory.provideTrafficInformationServicePreferences(this.trafficInformationServicesModule));
			AlarmEngineBase_MembersInjector.injectErrorHandler(instance, TrafficInformationServicesModule_ProvideTrafficInformationServicesErrorHandlerFactory.provideTrafficInformationServicesErrorHandler(this.trafficInformationServicesModule));
			return instance;
		}
		
		private AlarmConfigurationsViewPresenterImpl injectAlarmConfigurationsViewPresenterImpl(AlarmConfigurationsViewPresenterImpl instance) {
			AlarmConfigurationsViewPresenterImpl_MembersInjector.injectNavigationController(instance, TrafficInformationServicesModule_ProvideNavigationControllerFactory.provideNavigationController(this.trafficInformationServicesModule));
			return instance;
		}
		
		/**
		 * Each of the four values is a separate provide call, so the context set here comes from a
		 * new call rather than from an earlier getContext result.
		 */
		private AlarmPresenter injectAlarmPresenter(AlarmPresenter instance) {
			AlarmPresenter_MembersInjector.injectMNavigationController(instance, TrafficInformationServicesModule_ProvideNavigationControllerFactory.provideNavigationController(this.trafficInformationServicesModule));
			AlarmPresenter_MembersInjector.injectApplicationContext(instance, TrafficInformationServicesModule_ProvideApplicationContextFactory.provideApplicationContext(this.trafficInformationServicesModule));
			AlarmPresenter_MembersInjector.injectMonitoredRouteIntentProvider(instance, TrafficInformationServicesModule_ProvideMonitoredRouteIntentProviderFactory.provideMonitoredRouteIntentProvider(this.trafficInformationServicesModule));
			AlarmPresenter_MembersInjector.injectErrorHandler(instance, TrafficInformationServicesModule_ProvideTrafficInformationServicesErrorHandlerFactory.provideTrafficInformationServicesErrorHandler(this.trafficInformationServicesModule));
			return instance;
		}
		
		private EditMonitoringConfigPresenter injectEditMonitoringConfigPresenter(EditMonitoringConfigPresenter instance) {
			EditMonitoringConfigPresenter_MembersInjector.injectMNavigationController(instance, TrafficInformationServicesModule_ProvideNavigationControllerFactory.provideNavigationController(this.trafficInformationServicesModule));
			return instance;
		}
		
		private AddAlarmDialogFragment injectAddAlarmDialogFragment(AddAlarmDialogFragment instance) {
			AddAlarmDialogFragment_MembersInjector.injectMNavigationController(instance, TrafficInformationServicesModule_ProvideNavigationControllerFactory.provideNavigationController(this.trafficInformationServicesModule));
			return instance;
		}
		
		/**
		 * The private-transport controller is the only target given all four of navigation,
		 * context, smart routing and alert detail.
		 */
		private TrafficAlertPrivateTransportController injectTrafficAlertPrivateTransportController(TrafficAlertPrivateTransportController instance) {
			TrafficAlertPrivateTransportController_MembersInjector.injectMNavigationController(instance, TrafficInformationServicesModule_ProvideNavigationControllerFactory.provideNavigationController(this.trafficInformationServicesModule));
			TrafficAlertPrivateTransportController_MembersInjector.injectMApplicationContext(instance, TrafficInformationServicesModule_ProvideApplicationContextFactory.provideApplicationContext(this.trafficInformationServicesModule));
			TrafficAlertPrivateTransportController_MembersInjector.injectSmartRoutingProvider(instance, TrafficInformationServicesModule_ProvideVAOActivityProviderFactory.provideVAOActivityProvider(this.trafficInformationServicesModule));
			TrafficAlertPrivateTransportController_MembersInjector.injectMTrafficAlertDetailProvider(instance, TrafficInformationServicesModule_ProvideTrafficAlertDetailProviderFactory.provideTrafficAlertDetailProvider(this.trafficInformationServicesModule));
			return instance;
		}
		
		/**
		 * Gets the same values as the private-transport helper except the alert detail provider;
		 * the order differs but each assignment is independent.
		 */
		private TrafficAlertPublicTransportController injectTrafficAlertPublicTransportController(TrafficAlertPublicTransportController instance) {
			TrafficAlertPublicTransportController_MembersInjector.injectMNavigationController(instance, TrafficInformationServicesModule_ProvideNavigationControllerFactory.provideNavigationController(this.trafficInformationServicesModule));
			TrafficAlertPublicTransportController_MembersInjector.injectSmartRoutingProvider(instance, TrafficInformationServicesModule_ProvideVAOActivityProviderFactory.provideVAOActivityProvider(this.trafficInformationServicesModule));
			TrafficAlertPublicTransportController_MembersInjector.injectMApplicationContext(instance, TrafficInformationServicesModule_ProvideApplicationContextFactory.provideApplicationContext(this.trafficInformationServicesModule));
			return instance;
		}
		
		/**
		 * The connection and trips-search controllers take only the smart routing provider.
		 */
		private PublicTransportConnectionViewController injectPublicTransportConnectionViewController(PublicTransportConnectionViewController instance) {
			PublicTransportConnectionViewController_MembersInjector.injectSmartRoutingProvider(instance, TrafficInformationServicesModule_ProvideVAOActivityProviderFactory.provideVAOActivityProvider(this.trafficInformationServicesModule));
			return instance;
		}
		
		private TrafficAlertMapHeaderViewController injectTrafficAlertMapHeaderViewController(TrafficAlertMapHeaderViewController instance) {
			TrafficAlertMapHeaderViewController_MembersInjector.injectMNavigationController(instance, TrafficInformationServicesModule_ProvideNavigationControllerFactory.provideNavigationController(this.trafficInformationServicesModule));
			TrafficAlertMapHeaderViewController_MembersInjector.injectTrafficAlertDetailProvider(instance, TrafficInformationServicesModule_ProvideTrafficAlertDetailProviderFactory.provideTrafficAlertDetailProvider(this.trafficInformationServicesModule));
			return instance;
		}
		
		private PublicTransportTripsSearchViewController injectPublicTransportTripsSearchViewController(PublicTransportTripsSearchViewController instance) {
			PublicTransportTripsSearchViewController_MembersInjector.injectSmartRoutingProvider(instance, TrafficInformationServicesModule_ProvideVAOActivityProviderFactory.provideVAOActivityProvider(this.trafficInformationServicesModule));
			return instance;
		}
		
		/**
		 * The detail controller pairs smart routing with the alert detail provider and gets no
		 * navigation controller.
		 */
		private TrafficAlertDetailController injectTrafficAlertDetailController(TrafficAlertDetailController instance) {
			TrafficAlertDetailController_MembersInjector.injectSmartRoutingProvider(instance, TrafficInformationServicesModule_ProvideVAOActivityProviderFactory.provideVAOActivityProvider(this.trafficInformationServicesModule));
			TrafficAlertDetailController_MembersInjector.injectTrafficAlertDetailProvider(instance, TrafficInformationServicesModule_ProvideTrafficAlertDetailProviderFactory.provideTrafficAlertDetailProvider(this.trafficInformationServicesModule));
			return instance;
		}
		
		/**
		 * Context, navigation and detail provider are set in this order; the order matters only if
		 * one of the provide calls throws.
		 */
		private TrafficAlertEventsViewController injectTrafficAlertEventsViewController(TrafficAlertEventsViewController instance) {
			TrafficAlertEventsViewController_MembersInjector.injectApplicationContext(instance, TrafficInformationServicesModule_ProvideApplicationContextFactory.provideApplicationContext(this.trafficInformationServicesModule));
			TrafficAlertEventsViewController_MembersInjector.injectNavigationController(instance, TrafficInformationServicesModule_ProvideNavigationControllerFactory.provideNavigationController(this.trafficInformationServicesModule));
			TrafficAlertEventsViewController_MembersInjector.injectMTrafficAlertDetailProvider(instance, TrafficInformationServicesModule_ProvideTrafficAlertDetailProviderFactory.provideTrafficAlertDetailProvider(this.trafficInformationServicesModule));
			return instance;
		}
	}
}

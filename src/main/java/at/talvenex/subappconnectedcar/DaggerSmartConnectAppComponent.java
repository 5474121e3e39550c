/*
 * Connects the connected-car screens' presenters, fragments and controllers to an application
 * Context, a SharedNavigationController and, for the settings manager alone, a SettingsContainer,
 * using Dagger Provider and MembersInjector objects. An instance can only be made through Builder,
 * which requires both a SmartConnectNavigationModule and a SmartConnectSettingsModule. build()
 * then runs the private constructor, which first creates the module-backed providers and then
 * hands them to one members injector per injectable class. After that, each inject overload passes
 * its argument to the matching injector, and the three getters return provider values directly.
 * All state lives in the provider and injector fields, which are assigned only during construction
 * and only read afterwards.
 */
package at.talvenex.subappconnectedcar;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.shared.helper.RouteApplicationHelper;
import at.talvenex.subappconnectedcar.locales.LanguageHelper;
import at.talvenex.subappconnectedcar.locales.LanguageHelper_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.MyVehiclesFragment;
import at.talvenex.subappconnectedcar.myvehicles.MyVehiclesFragment_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.VehicleInfoMapFragmentViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.VehicleInfoMapFragmentViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.VehicleViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.VehicleViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.ConnectedVehiclePresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.ConnectedVehiclePresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.initialscreen.InitialScreenPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.initialscreen.InitialScreenPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.VehicleInfoMapViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.VehicleInfoMapViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.normalvehicle.NormalVehicleViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.normalvehicle.NormalVehicleViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.SettingsViewPresenter;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.SettingsViewPresenter_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.alarmmode.VehiclesAlarmModeViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.alarmmode.VehiclesAlarmModeViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.category.CategoryDetailFragmentViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.category.CategoryDetailFragmentViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.driver.view.DriverViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.driver.view.DriverViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.view.DriversViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.view.DriversViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.information.InformationFragmentViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.information.InformationFragmentViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.information.vehicleinformation.view.VehicleInformationViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.information.vehicleinformation.view.VehicleInformationViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager.SmartConnectSettingsManagerImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager.SmartConnectSettingsManagerImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager.SmartConnectSettingsModule;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager.SmartConnectSettingsModule_ProvideSettingsContainerFactory;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager.models.SettingsContainer;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.notifications.NotificationCategoryFragmentViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.notifications.NotificationCategoryFragmentViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.notifications.channel.NotificationChannelFragmentViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.notifications.channel.NotificationChannelFragmentViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone.PersonalZonesListFragmentViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone.PersonalZonesListFragmentViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone.personalzonedetail.PersonalZoneDetailFragmentViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone.personalzonedetail.PersonalZoneDetailFragmentViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone.personalzonedetail.personalzoneeditlocation.PersonalZoneEditLocationViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone.personalzonedetail.personalzoneeditlocation.PersonalZoneEditLocationViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.pickerview.ColorPickerViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.pickerview.ColorPickerViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.pickerview.SymbolPickerViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.pickerview.SymbolPickerViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.RulesViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.RulesViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.actions.ChooseCategoryActionController;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.actions.ChooseCategoryActionController_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.actions.ChooseDriverActionController;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.actions.ChooseDriverActionController_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.actions.ChooseNotificationChannelsActionController;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.actions.ChooseNotificationChannelsActionController_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.view.RuleViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.view.RuleViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.StatisticsViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.StatisticsViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.diagram.StatisticsDiagramViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.StatisticsInfoViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.StatisticsInfoViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.heatmap.TripsHeatMapViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.heatmap.TripsHeatMapViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.heatmap.fullscreenmap.FullScreenHeatMapViewPresenterimpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.heatmap.fullscreenmap.FullScreenHeatMapViewPresenterimpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.TripLogViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.TripLogViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.category.ChooseCategoryBottomSheetController;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.category.ChooseCategoryBottomSheetController_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.driver.ChooseDriverBottomSheetController;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.driver.ChooseDriverBottomSheetController_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.note.NoteFragmentViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.note.NoteFragmentViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.personalzone.QuickCreatePersonalZoneFragmentViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.personalzone.QuickCreatePersonalZoneFragmentViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripfilters.TripLogFilterTripsViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripfilters.TripLogFilterTripsViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.TripDetailsViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.TripDetailsViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripshare.TripLogShareTripsViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripshare.TripLogShareTripsViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.modifytags.ModifyTagsListViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.modifytags.ModifyTagsListViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.selecttag.SelectTagViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.selecttag.SelectTagViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.VehicleHealthViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.VehicleHealthViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.dtc.DTCViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.dtc.DTCViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.CarHealthViewPresenter;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.CarHealthViewPresenter_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.allerrors.AllErrorsViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.allerrors.AllErrorsViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentdetails.ComponentDetailsViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentdetails.ComponentDetailsViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcdetail.DtcDetailViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcdetail.DtcDetailViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.vehicleissues.VehicleIssuesViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.vehicleissues.VehicleIssuesViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.VehicleSetupViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.VehicleSetupViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.fitmentguide.FitmentGuideViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.fitmentguide.FitmentGuideViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.serialnumber.VehicleSetupSerialNumberViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.serialnumber.VehicleSetupSerialNumberViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.setupdone.VehicleSetupDoneViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.setupdone.VehicleSetupDoneViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.terms.VehicleSetupTermsViewPresenterImpl;
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.terms.VehicleSetupTermsViewPresenterImpl_MembersInjector;
import at.talvenex.subappconnectedcar.views.nodataview.novehicle.NoVehicleViewPresenterImpl;
import at.talvenex.subappconnectedcar.views.nodataview.novehicle.NoVehicleViewPresenterImpl_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * The class is final and its constructor is private, so the only way to get one is
 * Builder.build(), whose declared return type is SmartConnectAppComponent; callers normally see
 * only that interface, and every public method below is an override of it.
 */
@SuppressWarnings("all")
public final class DaggerSmartConnectAppComponent implements SmartConnectAppComponent {
  /**
   * Supplies the application Context. getApplicationContext reads it, and it is passed to most
   * members injectors, so it must be assigned in initialize before any injector that takes it is
   * created.
   */
  private Provider<Context> provideApplicationContextProvider;

  /**
   * Supplies the SharedNavigationController. Nearly every injector receives it, so this field and
   * the Context provider together are the main wiring of this component; whether repeated get()
   * calls return one shared controller is decided by the navigation module, not here.
   */
  private Provider<SharedNavigationController> provideNavigationControllerProvider;

  /**
   * Read only by getRouteApplicationHelper. No members injector in this component receives this
   * provider, so changing how it is built affects that getter alone.
   */
  private Provider<RouteApplicationHelper> provideRouteApplicationHelperProvider;

  /**
   * Puts the application Context into a LanguageHelper. Like the settings-manager and controller
   * injectors, it is created without a leading no-op injector argument.
   */
  private MembersInjector<LanguageHelper> languageHelperMembersInjector;

  /**
   * Built from SmartConnectSettingsModule, the second required module. The settings-manager
   * injector on the next field is its only consumer, so no presenter in this component ever
   * receives a SettingsContainer.
   */
  private Provider<SettingsContainer> provideSettingsContainerProvider;

  /**
   * Puts the SettingsContainer into SmartConnectSettingsManagerImpl; this is the only injector
   * that draws on the settings module.
   */
  private MembersInjector<SmartConnectSettingsManagerImpl>
      smartConnectSettingsManagerImplMembersInjector;

  /**
   * Declared among the early fields but assigned in initialize1. Declaration order does not
   * matter; what matters is that the navigation provider it captures is already set when it is
   * created.
   */
  private MembersInjector<ChooseDriverBottomSheetController>
      chooseDriverBottomSheetControllerMembersInjector;

  /**
   * Like the driver bottom-sheet injector, it is assigned in initialize1 and receives only the
   * navigation provider, with no leading no-op argument.
   */
  private MembersInjector<ChooseCategoryBottomSheetController>
      chooseCategoryBottomSheetControllerMembersInjector;

  /**
   * Receives only the navigation provider; the driver action controller gets no Context from this
   * component.
   */
  private MembersInjector<ChooseDriverActionController>
      chooseDriverActionControllerMembersInjector;

  /**
   * Receives only the navigation provider, the same inputs as the driver action controller.
   */
  private MembersInjector<ChooseNotificationChannelsActionController>
      chooseNotificationChannelsActionControllerMembersInjector;

  /**
   * The only action-controller injector that takes both providers, with navigation first and
   * Context second.
   */
  private MembersInjector<ChooseCategoryActionController>
      chooseCategoryActionControllerMembersInjector;

  /**
   * Receives a leading no-op injector, then navigation, then Context. That order differs from most
   * presenter injectors here, which take Context before navigation.
   */
  private MembersInjector<CarHealthViewPresenter> carHealthViewPresenterMembersInjector;

  private MembersInjector<StatisticsViewPresenterImpl>
      statisticsViewPresenterImplMembersInjector;

  private MembersInjector<TripLogFilterTripsViewPresenterImpl>
      tripLogFilterTripsViewPresenterImplMembersInjector;

  private MembersInjector<TripDetailsViewPresenterImpl>
      tripDetailsViewPresenterImplMembersInjector;

  private MembersInjector<TripLogShareTripsViewPresenterImpl>
      tripLogShareTripsViewPresenterImplMembersInjector;

  private MembersInjector<ModifyTagsListViewPresenterImpl>
      modifyTagsListViewPresenterImplMembersInjector;

  private MembersInjector<SelectTagViewPresenterImpl>
      selectTagViewPresenterImplMembersInjector;

  private MembersInjector<TripLogViewPresenterImpl> tripLogViewPresenterImplMembersInjector;

  private MembersInjector<SettingsViewPresenter> settingsViewPresenterMembersInjector;

  private MembersInjector<ConnectedVehiclePresenterImpl>
      connectedVehiclePresenterImplMembersInjector;

  private MembersInjector<MyVehiclesFragment> myVehiclesFragmentMembersInjector;

  private MembersInjector<PersonalZonesListFragmentViewPresenterImpl>
      personalZonesListFragmentViewPresenterImplMembersInjector;

  private MembersInjector<CategoryDetailFragmentViewPresenterImpl>
      categoryDetailFragmentViewPresenterImplMembersInjector;

  private MembersInjector<ColorPickerViewPresenterImpl>
      colorPickerViewPresenterImplMembersInjector;

  private MembersInjector<SymbolPickerViewPresenterImpl>
      symbolPickerViewPresenterImplMembersInjector;

  private MembersInjector<NotificationCategoryFragmentViewPresenterImpl>
      notificationCategoryFragmentViewPresenterImplMembersInjector;

  private MembersInjector<NotificationChannelFragmentViewPresenterImpl>
      notificationChannelFragmentViewPresenterImplMembersInjector;

  private MembersInjector<DriversViewPresenterImpl>
      driversViewPresenterImplMembersInjector;

  private MembersInjector<DriverViewPresenterImpl> driverViewPresenterImplMembersInjector;

  private MembersInjector<PersonalZoneDetailFragmentViewPresenterImpl>
      personalZoneDetailFragmentViewPresenterImplMembersInjector;

  private MembersInjector<PersonalZoneEditLocationViewPresenterImpl>
      personalZoneEditLocationViewPresenterImplMembersInjector;

  private MembersInjector<RulesViewPresenterImpl> rulesViewPresenterImplMembersInjector;

  private MembersInjector<RuleViewPresenterImpl> ruleViewPresenterImplMembersInjector;

  private MembersInjector<InformationFragmentViewPresenterImpl>
      informationFragmentViewPresenterImplMembersInjector;

  private MembersInjector<VehicleInformationViewPresenterImpl>
      vehicleInformationViewPresenterImplMembersInjector;

  private MembersInjector<NoteFragmentViewPresenterImpl>
      noteFragmentViewPresenterImplMembersInjector;

  private MembersInjector<QuickCreatePersonalZoneFragmentViewPresenterImpl>
      quickCreatePersonalZoneFragmentViewPresenterImplMembersInjector;

  private MembersInjector<VehicleInfoMapViewPresenterImpl>
      vehicleInfoMapViewPresenterImplMembersInjector;

  private MembersInjector<VehicleInfoMapFragmentViewPresenterImpl>
      vehicleInfoMapFragmentViewPresenterImplMembersInjector;

  private MembersInjector<StatisticsInfoViewPresenterImpl>
      statisticsInfoViewPresenterImplMembersInjector;

  private MembersInjector<TripsHeatMapViewPresenterImpl>
      tripsHeatMapViewPresenterImplMembersInjector;

  private MembersInjector<FullScreenHeatMapViewPresenterimpl>
      fullScreenHeatMapViewPresenterimplMembersInjector;

  private MembersInjector<VehicleSetupViewPresenterImpl>
      vehicleSetupViewPresenterImplMembersInjector;

  private MembersInjector<VehicleSetupTermsViewPresenterImpl>
      vehicleSetupTermsViewPresenterImplMembersInjector;

  private MembersInjector<VehicleSetupSerialNumberViewPresenterImpl>
      vehicleSetupSerialNumberViewPresenterImplMembersInjector;

  private MembersInjector<FitmentGuideViewPresenterImpl>
      fitmentGuideViewPresenterImplMembersInjector;

  private MembersInjector<VehicleSetupDoneViewPresenterImpl>
      vehicleSetupDoneViewPresenterImplMembersInjector;

  private MembersInjector<DtcDetailViewPresenterImpl> dtcDetailViewPresenterImplMembersInjector;

  private MembersInjector<ComponentDetailsViewPresenterImpl>
      componentDetailsViewPresenterImplMembersInjector;

  private MembersInjector<DTCViewPresenterImpl> dTCViewPresenterImplMembersInjector;

  private MembersInjector<AllErrorsViewPresenterImpl> allErrorsViewPresenterImplMembersInjector;

  private MembersInjector<VehicleHealthViewPresenterImpl>
      vehicleHealthViewPresenterImplMembersInjector;

  private MembersInjector<VehicleIssuesViewPresenterImpl>
      vehicleIssuesViewPresenterImplMembersInjector;

  private MembersInjector<VehicleViewPresenterImpl> vehicleViewPresenterImplMembersInjector;

  private MembersInjector<VehiclesAlarmModeViewPresenterImpl>
      vehiclesAlarmModeViewPresenterImplMembersInjector;

  private MembersInjector<NoVehicleViewPresenterImpl> noVehicleViewPresenterImplMembersInjector;

  private MembersInjector<NormalVehicleViewPresenterImpl>
      normalVehicleViewPresenterImplMembersInjector;

  private MembersInjector<InitialScreenPresenterImpl> initialScreenPresenterImplMembersInjector;

  /**
   * Reached only from Builder.build(), after both modules have been checked for null. The two
   * calls must stay in this order: initialize1 reads provideApplicationContextProvider and
   * provideNavigationControllerProvider, which only initialize assigns, so calling initialize1
   * first would hand null provider fields to its injectors.
   */
  private DaggerSmartConnectAppComponent(Builder builder) {
    initialize(builder);
    initialize1(builder);
  }

  /**
   * Starting point for creating the component, as in
   * builder().smartConnectNavigationModule(nav).smartConnectSettingsModule(settings).build(). The
   * two setters can be called in either order, because build() only checks that both fields end up
   * non-null.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates the four module-backed providers first and then the injectors that use them. Inside
   * this method, each provider must be assigned before any create call that takes it, because the
   * field's current value is read at that moment.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The factory is bound to the navigation module held by the builder, so the module passed to
    // smartConnectNavigationModule(...) is the one behind every Context this component hands out
    // or injects.
    this.provideApplicationContextProvider =
        SmartConnectNavigationModule_ProvideApplicationContextFactory.create(
            builder.smartConnectNavigationModule);

    // Bound to the same navigation module instance as the Context provider, so a single module
    // supplies both of the values that the injectors below depend on.
    this.provideNavigationControllerProvider =
        SmartConnectNavigationModule_ProvideNavigationControllerFactory.create(
            builder.smartConnectNavigationModule);

    // Also drawn from the navigation module, although only getRouteApplicationHelper reads it.
    this.provideRouteApplicationHelperProvider =
        SmartConnectNavigationModule_ProvideRouteApplicationHelperFactory.create(
            builder.smartConnectNavigationModule);

    // Needs only the Context provider, which was assigned two statements earlier, so it is safe to
    // create at this point.
    this.languageHelperMembersInjector =
        LanguageHelper_MembersInjector.create(provideApplicationContextProvider);

    // The only provider taken from the settings module. If a builder lacks that module, build()
    // throws before this line is ever reached, so builder.smartConnectSettingsModule is non-null
    // here.
    this.provideSettingsContainerProvider =
        SmartConnectSettingsModule_ProvideSettingsContainerFactory.create(
            builder.smartConnectSettingsModule);

    // Must follow the settings-container assignment just above, since it captures that provider
    // field at creation time.
    this.smartConnectSettingsManagerImplMembersInjector =
        SmartConnectSettingsManagerImpl_MembersInjector.create(provideSettingsContainerProvider);

    // The action-controller injectors take providers directly and have no leading no-op injector,
    // which matches the parameter lists of their create methods.
    this.chooseDriverActionControllerMembersInjector =
        ChooseDriverActionController_MembersInjector.create(provideNavigationControllerProvider);

    // Navigation provider only, the same inputs as the driver action controller above.
    this.chooseNotificationChannelsActionControllerMembersInjector =
        ChooseNotificationChannelsActionController_MembersInjector.create(
            provideNavigationControllerProvider);

    // The navigation-then-Context order is fixed by this create method's parameters. The two
    // providers have different generic types, so swapping them here would not compile.
    this.chooseCategoryActionControllerMembersInjector =
        ChooseCategoryActionController_MembersInjector.create(
            provideNavigationControllerProvider, provideApplicationContextProvider);

    // MembersInjectors.noOp() fills the first slot with an injector that does nothing, so the
    // car-health presenter receives only the navigation controller and Context from this
    // component.
    this.carHealthViewPresenterMembersInjector =
        CarHealthViewPresenter_MembersInjector.create(
            MembersInjectors.noOp(),
            provideNavigationControllerProvider,
            provideApplicationContextProvider);

    // The statistics presenter takes Context before navigation, the order most presenter injectors
    // in this method use.
    this.statisticsViewPresenterImplMembersInjector =
        StatisticsViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Filter-trips presenter: a no-op first slot, then Context, then navigation.
    this.tripLogFilterTripsViewPresenterImplMembersInjector =
        TripLogFilterTripsViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Trip-details presenter: the same three inputs in the same order as the filter-trips
    // injector.
    this.tripDetailsViewPresenterImplMembersInjector =
        TripDetailsViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // The trip-share presenter receives only the navigation provider, not the Context.
    this.tripLogShareTripsViewPresenterImplMembersInjector =
        TripLogShareTripsViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideNavigationControllerProvider);

    // Modify-tags list presenter: Context and navigation, after the no-op slot.
    this.modifyTagsListViewPresenterImplMembersInjector =
        ModifyTagsListViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Like the trip-share injector, the select-tag presenter gets navigation only.
    this.selectTagViewPresenterImplMembersInjector =
        SelectTagViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideNavigationControllerProvider);

    // Trip-log presenter: Context then navigation, after the no-op slot.
    this.tripLogViewPresenterImplMembersInjector =
        TripLogViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // The settings presenter gets Context and navigation, but not the SettingsContainer; that
    // container reaches only SmartConnectSettingsManagerImpl.
    this.settingsViewPresenterMembersInjector =
        SettingsViewPresenter_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Connected-vehicle presenter: navigation before Context, the same order as the car-health
    // injector.
    this.connectedVehiclePresenterImplMembersInjector =
        ConnectedVehiclePresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideNavigationControllerProvider,
            provideApplicationContextProvider);

    // The only fragment injected here; it receives Context and navigation in the same way as the
    // presenters.
    this.myVehiclesFragmentMembersInjector =
        MyVehiclesFragment_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Personal-zones list presenter: Context then navigation.
    this.personalZonesListFragmentViewPresenterImplMembersInjector =
        PersonalZonesListFragmentViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Category-detail presenter: Context then navigation.
    this.categoryDetailFragmentViewPresenterImplMembersInjector =
        CategoryDetailFragmentViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // The color-picker presenter receives only the Context; no navigation controller is injected.
    this.colorPickerViewPresenterImplMembersInjector =
        ColorPickerViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider);

    // The symbol-picker presenter receives only the Context, the same inputs as the color picker.
    this.symbolPickerViewPresenterImplMembersInjector =
        SymbolPickerViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider);

    // Notification-category presenter: Context then navigation.
    this.notificationCategoryFragmentViewPresenterImplMembersInjector =
        NotificationCategoryFragmentViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Notification-channel presenter: Context then navigation.
    this.notificationChannelFragmentViewPresenterImplMembersInjector =
        NotificationChannelFragmentViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Drivers list presenter: Context then navigation.
    this.driversViewPresenterImplMembersInjector =
        DriversViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Single-driver presenter: the same inputs as the drivers list injector.
    this.driverViewPresenterImplMembersInjector =
        DriverViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Personal-zone detail presenter: Context then navigation.
    this.personalZoneDetailFragmentViewPresenterImplMembersInjector =
        PersonalZoneDetailFragmentViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Edit-location presenter: Context then navigation.
    this.personalZoneEditLocationViewPresenterImplMembersInjector =
        PersonalZoneEditLocationViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Rules list presenter: Context then navigation.
    this.rulesViewPresenterImplMembersInjector =
        RulesViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Single-rule presenter: the same inputs as the rules list injector.
    this.ruleViewPresenterImplMembersInjector =
        RuleViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Information presenter: Context then navigation.
    this.informationFragmentViewPresenterImplMembersInjector =
        InformationFragmentViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Vehicle-information presenter: Context then navigation.
    this.vehicleInformationViewPresenterImplMembersInjector =
        VehicleInformationViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Note presenter: Context then navigation.
    this.noteFragmentViewPresenterImplMembersInjector =
        NoteFragmentViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Quick-create personal-zone presenter: Context then navigation.
    this.quickCreatePersonalZoneFragmentViewPresenterImplMembersInjector =
        QuickCreatePersonalZoneFragmentViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Map header presenter: Context then navigation.
    this.vehicleInfoMapViewPresenterImplMembersInjector =
        VehicleInfoMapViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Map fragment presenter: Context then navigation.
    this.vehicleInfoMapFragmentViewPresenterImplMembersInjector =
        VehicleInfoMapFragmentViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // The statistics-info presenter receives only the Context, like the two picker presenters.
    this.statisticsInfoViewPresenterImplMembersInjector =
        StatisticsInfoViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider);

    // Heat-map presenter: Context then navigation.
    this.tripsHeatMapViewPresenterImplMembersInjector =
        TripsHeatMapViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // The type name ends in a lowercase "impl", and the field and injector class use that same
    // spelling, so the three must be renamed together.
    this.fullScreenHeatMapViewPresenterimplMembersInjector =
        FullScreenHeatMapViewPresenterimpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Vehicle-setup presenter: Context then navigation.
    this.vehicleSetupViewPresenterImplMembersInjector =
        VehicleSetupViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Setup-terms presenter: Context then navigation.
    this.vehicleSetupTermsViewPresenterImplMembersInjector =
        VehicleSetupTermsViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Serial-number setup presenter: Context then navigation.
    this.vehicleSetupSerialNumberViewPresenterImplMembersInjector =
        VehicleSetupSerialNumberViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Fitment-guide presenter: Context then navigation.
    this.fitmentGuideViewPresenterImplMembersInjector =
        FitmentGuideViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Setup-done presenter: Context then navigation.
    this.vehicleSetupDoneViewPresenterImplMembersInjector =
        VehicleSetupDoneViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // The DTC-detail presenter receives only the navigation provider.
    this.dtcDetailViewPresenterImplMembersInjector =
        DtcDetailViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideNavigationControllerProvider);

    // Component-details presenter: Context then navigation.
    this.componentDetailsViewPresenterImplMembersInjector =
        ComponentDetailsViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Context then navigation. The field name begins "dTC", keeping the class name's capitals
    // after the first letter.
    this.dTCViewPresenterImplMembersInjector =
        DTCViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // The all-errors presenter receives only the navigation provider.
    this.allErrorsViewPresenterImplMembersInjector =
        AllErrorsViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideNavigationControllerProvider);

    // Navigation before Context. This is the last assignment in initialize; the remaining
    // injectors are created in initialize1.
    this.vehicleHealthViewPresenterImplMembersInjector =
        VehicleHealthViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideNavigationControllerProvider,
            provideApplicationContextProvider);
  }

  /**
   * Continues the assignments begun in initialize. It creates no providers of its own and only
   * reads the Context and navigation provider fields set there, which is why the constructor must
   * call it second.
   */
  @SuppressWarnings("unchecked")
  private void initialize1(final Builder builder) {

    // Vehicle-issues presenter: Context then navigation.
    this.vehicleIssuesViewPresenterImplMembersInjector =
        VehicleIssuesViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Vehicle presenter: Context then navigation.
    this.vehicleViewPresenterImplMembersInjector =
        VehicleViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // Alarm-mode presenter: Context then navigation.
    this.vehiclesAlarmModeViewPresenterImplMembersInjector =
        VehiclesAlarmModeViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideApplicationContextProvider,
            provideNavigationControllerProvider);

    // No leading no-op slot and navigation only, the same shape as the action-controller injectors
    // in initialize.
    this.chooseDriverBottomSheetControllerMembersInjector =
        ChooseDriverBottomSheetController_MembersInjector.create(
            provideNavigationControllerProvider);

    // Category bottom-sheet controller: navigation only, with no no-op slot.
    this.chooseCategoryBottomSheetControllerMembersInjector =
        ChooseCategoryBottomSheetController_MembersInjector.create(
            provideNavigationControllerProvider);

    // The no-vehicle presenter receives only the navigation provider.
    this.noVehicleViewPresenterImplMembersInjector =
        NoVehicleViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideNavigationControllerProvider);

    // The normal-vehicle presenter receives only the navigation provider.
    this.normalVehicleViewPresenterImplMembersInjector =
        NormalVehicleViewPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideNavigationControllerProvider);

    // Navigation before Context, matching this injector's create parameters.
    this.initialScreenPresenterImplMembersInjector =
        InitialScreenPresenterImpl_MembersInjector.create(
            MembersInjectors.noOp(),
            provideNavigationControllerProvider,
            provideApplicationContextProvider);
  }

  /**
   * Calls get() on every invocation instead of keeping a value. Whether callers see the same
   * Context each time is decided by the navigation module's provide method.
   */
  @Override
  public Context getApplicationContext() {
    return provideApplicationContextProvider.get();
  }

  /**
   * Returns whatever the navigation provider yields at call time; this component never stores the
   * controller itself.
   */
  @Override
  public SharedNavigationController getNavigationController() {
    // Being a plain hand-off, it never returns anything the module did not supply.
    return provideNavigationControllerProvider.get();
  }

  /**
   * The only use of the route-helper provider, which no injector receives.
   */
  @Override
  public RouteApplicationHelper getRouteApplicationHelper() {
    return provideRouteApplicationHelperProvider.get();
  }

  /**
   * Each inject overload is a one-line hand-off. Java chooses the overload from the argument's
   * static type, and the matching injector fills that object's injected members with values from
   * the providers it captured.
   */
  @Override
  public void inject(LanguageHelper languageHelper) {
    // Every injector field is assigned during construction, and instances exist only through
    // build(), so these fields are non-null whenever an inject overload runs.
    languageHelperMembersInjector.injectMembers(languageHelper);
  }

  /**
   * The only inject overload backed by the settings module: the manager receives the
   * SettingsContainer and nothing else.
   */
  @Override
  public void inject(SmartConnectSettingsManagerImpl smartConnectSettingsManagerImpl) {
    smartConnectSettingsManagerImplMembersInjector.injectMembers(smartConnectSettingsManagerImpl);
  }

  /**
   * Fills the driver bottom-sheet controller with the navigation controller only.
   */
  @Override
  public void inject(
      ChooseDriverBottomSheetController chooseDriverBottomSheetController) {
    chooseDriverBottomSheetControllerMembersInjector.injectMembers(
        chooseDriverBottomSheetController);
  }

  /**
   * Fills the category bottom-sheet controller with the navigation controller only.
   */
  @Override
  public void inject(
      ChooseCategoryBottomSheetController chooseCategoryBottomSheetController) {
    chooseCategoryBottomSheetControllerMembersInjector.injectMembers(
        chooseCategoryBottomSheetController);
  }

  /**
   * The driver action controller gets the navigation controller only.
   */
  @Override
  public void inject(ChooseDriverActionController chooseDriverActionController) {
    chooseDriverActionControllerMembersInjector.injectMembers(chooseDriverActionController);
  }

  /**
   * The notification-channels action controller gets the navigation controller only.
   */
  @Override
  public void inject(
      ChooseNotificationChannelsActionController chooseNotificationChannelsActionController) {
    chooseNotificationChannelsActionControllerMembersInjector.injectMembers(
        chooseNotificationChannelsActionController);
  }

  /**
   * The category action controller gets both the navigation controller and the Context.
   */
  @Override
  public void inject(ChooseCategoryActionController chooseCategoryActionController) {
    chooseCategoryActionControllerMembersInjector.injectMembers(chooseCategoryActionController);
  }

  /**
   * Injects navigation and Context; the no-op first slot adds nothing.
   */
  @Override
  public void inject(CarHealthViewPresenter carHealthViewPresenter) {
    carHealthViewPresenterMembersInjector.injectMembers(carHealthViewPresenter);
  }

  /**
   * Injects Context and navigation into the statistics presenter.
   */
  @Override
  public void inject(StatisticsViewPresenterImpl statisticsViewPresenterImpl) {
    statisticsViewPresenterImplMembersInjector.injectMembers(statisticsViewPresenterImpl);
  }

  /**
   * Filter-trips presenter receives Context and navigation.
   */
  @Override
  public void inject(TripLogFilterTripsViewPresenterImpl tripLogFilterTripsViewPresenterImpl) {
    tripLogFilterTripsViewPresenterImplMembersInjector.injectMembers(
        tripLogFilterTripsViewPresenterImpl);
  }

  /**
   * Trip-details presenter receives Context and navigation.
   */
  @Override
  public void inject(TripDetailsViewPresenterImpl tripDetailsViewPresenterImpl) {
    tripDetailsViewPresenterImplMembersInjector.injectMembers(tripDetailsViewPresenterImpl);
  }

  /**
   * The trip-share presenter receives only the navigation controller, so any Context it needs must
   * come from elsewhere.
   */
  @Override
  public void inject(
      TripLogShareTripsViewPresenterImpl tripLogShareTripsViewPresenterImpl) {
    tripLogShareTripsViewPresenterImplMembersInjector.injectMembers(
        tripLogShareTripsViewPresenterImpl);
  }

  /**
   * Modify-tags presenter receives Context and navigation.
   */
  @Override
  public void inject(ModifyTagsListViewPresenterImpl modifyTagsListViewPresenterImpl) {
    modifyTagsListViewPresenterImplMembersInjector.injectMembers(modifyTagsListViewPresenterImpl);
  }

  /**
   * The select-tag presenter receives only the navigation controller.
   */
  @Override
  public void inject(SelectTagViewPresenterImpl selectTagViewPresenterImpl) {
    selectTagViewPresenterImplMembersInjector.injectMembers(selectTagViewPresenterImpl);
  }

  /**
   * Trip-log presenter receives Context and navigation.
   */
  @Override
  public void inject(TripLogViewPresenterImpl tripLogViewPresenterImpl) {
    tripLogViewPresenterImplMembersInjector.injectMembers(tripLogViewPresenterImpl);
  }

  /**
   * The settings presenter receives Context and navigation, but not the SettingsContainer.
   */
  @Override
  public void inject(SettingsViewPresenter settingsViewPresenter) {
    settingsViewPresenterMembersInjector.injectMembers(settingsViewPresenter);
  }

  /**
   * Connected-vehicle presenter receives navigation and Context.
   */
  @Override
  public void inject(ConnectedVehiclePresenterImpl connectedVehiclePresenterImpl) {
    connectedVehiclePresenterImplMembersInjector.injectMembers(connectedVehiclePresenterImpl);
  }

  /**
   * The only Fragment overload; it fills the fragment's injected fields in the same way as the
   * presenter overloads.
   */
  @Override
  public void inject(MyVehiclesFragment myVehiclesFragment) {
    myVehiclesFragmentMembersInjector.injectMembers(myVehiclesFragment);
  }

  /**
   * Personal-zones list presenter receives Context and navigation.
   */
  @Override
  public void inject(
      PersonalZonesListFragmentViewPresenterImpl
          personalZonesListFragmentViewPresenterImpl) {
    personalZonesListFragmentViewPresenterImplMembersInjector.injectMembers(
        personalZonesListFragmentViewPresenterImpl);
  }

  /**
   * Category-detail presenter receives Context and navigation.
   */
  @Override
  public void inject(
      CategoryDetailFragmentViewPresenterImpl categoryDetailFragmentViewPresenterImpl) {
    categoryDetailFragmentViewPresenterImplMembersInjector.injectMembers(
        categoryDetailFragmentViewPresenterImpl);
  }

  /**
   * Only the Context is injected into the color picker.
   */
  @Override
  public void inject(ColorPickerViewPresenterImpl colorPickerViewPresenterImpl) {
    colorPickerViewPresenterImplMembersInjector.injectMembers(colorPickerViewPresenterImpl);
  }

  /**
   * Only the Context is injected into the symbol picker.
   */
  @Override
  public void inject(SymbolPickerViewPresenterImpl symbolPickerViewPresenterImpl) {
    symbolPickerViewPresenterImplMembersInjector.injectMembers(symbolPickerViewPresenterImpl);
  }

  /**
   * Notification-category presenter receives Context and navigation.
   */
  @Override
  public void inject(
      NotificationCategoryFragmentViewPresenterImpl
          notificationCategoryFragmentViewPresenterImpl) {
    notificationCategoryFragmentViewPresenterImplMembersInjector.injectMembers(
        notificationCategoryFragmentViewPresenterImpl);
  }

  /**
   * Notification-channel presenter receives Context and navigation.
   */
  @Override
  public void inject(
      NotificationChannelFragmentViewPresenterImpl
          notificationChannelFragmentViewPresenterImpl) {
    notificationChannelFragmentViewPresenterImplMembersInjector.injectMembers(
        notificationChannelFragmentViewPresenterImpl);
  }

  /**
   * Drivers list presenter receives Context and navigation.
   */
  @Override
  public void inject(DriversViewPresenterImpl driversViewPresenterImpl) {
    driversViewPresenterImplMembersInjector.injectMembers(driversViewPresenterImpl);
  }

  /**
   * Driver presenter receives Context and navigation.
   */
  @Override
  public void inject(DriverViewPresenterImpl driverViewPresenterImpl) {
    driverViewPresenterImplMembersInjector.injectMembers(driverViewPresenterImpl);
  }

  /**
   * Personal-zone detail presenter receives Context and navigation.
   */
  @Override
  public void inject(
      PersonalZoneDetailFragmentViewPresenterImpl
          personalZoneDetailFragmentViewPresenterImpl) {
    personalZoneDetailFragmentViewPresenterImplMembersInjector.injectMembers(
        personalZoneDetailFragmentViewPresenterImpl);
  }

  /**
   * Edit-location presenter receives Context and navigation.
   */
  @Override
  public void inject(
      PersonalZoneEditLocationViewPresenterImpl personalZoneEditLocationViewPresenterImpl) {
    personalZoneEditLocationViewPresenterImplMembersInjector.injectMembers(
        personalZoneEditLocationViewPresenterImpl);
  }

  /**
   * Rules presenter receives Context and navigation.
   */
  @Override
  public void inject(RulesViewPresenterImpl rulesViewPresenterImpl) {
    rulesViewPresenterImplMembersInjector.injectMembers(rulesViewPresenterImpl);
  }

  /**
   * Rule presenter receives Context and navigation.
   */
  @Override
  public void inject(RuleViewPresenterImpl ruleViewPresenterImpl) {
    ruleViewPresenterImplMembersInjector.injectMembers(ruleViewPresenterImpl);
  }

  /**
   * Information presenter receives Context and navigation.
   */
  @Override
  public void inject(InformationFragmentViewPresenterImpl informationFragmentViewPresenterImpl) {
    informationFragmentViewPresenterImplMembersInjector.injectMembers(
        informationFragmentViewPresenterImpl);
  }

  /**
   * Vehicle-information presenter receives Context and navigation.
   */
  @Override
  public void inject(
      VehicleInformationViewPresenterImpl vehicleInformationViewPresenterImpl) {
    vehicleInformationViewPresenterImplMembersInjector.injectMembers(
        vehicleInformationViewPresenterImpl);
  }

  /**
   * Note presenter receives Context and navigation.
   */
  @Override
  public void inject(NoteFragmentViewPresenterImpl noteFragmentViewPresenterImpl) {
    noteFragmentViewPresenterImplMembersInjector.injectMembers(noteFragmentViewPresenterImpl);
  }

  /**
   * Quick-create personal-zone presenter receives Context and navigation.
   */
  @Override
  public void inject(
      QuickCreatePersonalZoneFragmentViewPresenterImpl
          quickCreatePersonalZoneFragmentViewPresenterImpl) {
    quickCreatePersonalZoneFragmentViewPresenterImplMembersInjector.injectMembers(
        quickCreatePersonalZoneFragmentViewPresenterImpl);
  }

  /**
   * Map header presenter receives Context and navigation.
   */
  @Override
  public void inject(VehicleInfoMapViewPresenterImpl vehicleInfoMapViewPresenterImpl) {
    vehicleInfoMapViewPresenterImplMembersInjector.injectMembers(vehicleInfoMapViewPresenterImpl);
  }

  /**
   * Map fragment presenter receives Context and navigation.
   */
  @Override
  public void inject(
      VehicleInfoMapFragmentViewPresenterImpl vehicleInfoMapFragmentViewPresenterImpl) {
    vehicleInfoMapFragmentViewPresenterImplMembersInjector.injectMembers(
        vehicleInfoMapFragmentViewPresenterImpl);
  }

  /**
   * Only the Context is injected into the statistics-info presenter.
   */
  @Override
  public void inject(StatisticsInfoViewPresenterImpl statisticsInfoViewPresenterImpl) {
    statisticsInfoViewPresenterImplMembersInjector.injectMembers(statisticsInfoViewPresenterImpl);
  }

  /**
   * No injector field exists for this type. A no-op injector is applied, so the call leaves the
   * diagram presenter's fields as they were, and nothing from the modules reaches it.
   */
  @Override
  public void inject(StatisticsDiagramViewPresenterImpl statisticsDiagramViewPresenterImpl) {
    MembersInjectors.noOp().injectMembers(statisticsDiagramViewPresenterImpl);
  }

  /**
   * Heat-map presenter receives Context and navigation.
   */
  @Override
  public void inject(TripsHeatMapViewPresenterImpl tripsHeatMapViewPresenterImpl) {
    tripsHeatMapViewPresenterImplMembersInjector.injectMembers(tripsHeatMapViewPresenterImpl);
  }

  /**
   * Full-screen heat-map presenter receives Context and navigation.
   */
  @Override
  public void inject(FullScreenHeatMapViewPresenterimpl fullScreenHeatMapViewPresenterimpl) {
    fullScreenHeatMapViewPresenterimplMembersInjector.injectMembers(
        fullScreenHeatMapViewPresenterimpl);
  }

  /**
   * Vehicle-setup presenter receives Context and navigation.
   */
  @Override
  public void inject(VehicleSetupViewPresenterImpl vehicleSetupViewPresenterImpl) {
    vehicleSetupViewPresenterImplMembersInjector.injectMembers(vehicleSetupViewPresenterImpl);
  }

  /**
   * Setup-terms presenter receives Context and navigation.
   */
  @Override
  public void inject(
      VehicleSetupTermsViewPresenterImpl vehicleSetupTermsViewPresenterImpl) {
    vehicleSetupTermsViewPresenterImplMembersInjector.injectMembers(
        vehicleSetupTermsViewPresenterImpl);
  }

  /**
   * Serial-number setup presenter receives Context and navigation.
   */
  @Override
  public void inject(
      VehicleSetupSerialNumberViewPresenterImpl
          vehicleSetupSerialNumberViewPresenterImpl) {
    vehicleSetupSerialNumberViewPresenterImplMembersInjector.injectMembers(
        vehicleSetupSerialNumberViewPresenterImpl);
  }

  /**
   * Fitment-guide presenter receives Context and navigation.
   */
  @Override
  public void inject(FitmentGuideViewPresenterImpl fitmentGuideViewPresenterImpl) {
    fitmentGuideViewPresenterImplMembersInjector.injectMembers(fitmentGuideViewPresenterImpl);
  }

  /**
   * Setup-done presenter receives Context and navigation.
   */
  @Override
  public void inject(
      VehicleSetupDoneViewPresenterImpl vehicleSetupDoneViewPresenterImpl) {
    vehicleSetupDoneViewPresenterImplMembersInjector.injectMembers(
        vehicleSetupDoneViewPresenterImpl);
  }

  /**
   * Component-details presenter receives Context and navigation.
   */
  @Override
  public void inject(ComponentDetailsViewPresenterImpl componentDetailsViewPresenterImpl) {
    componentDetailsViewPresenterImplMembersInjector.injectMembers(
        componentDetailsViewPresenterImpl);
  }

  /**
   * DTC presenter receives Context and navigation.
   */
  @Override
  public void inject(DTCViewPresenterImpl dTCViewPresenterImpl) {
    dTCViewPresenterImplMembersInjector.injectMembers(dTCViewPresenterImpl);
  }

  /**
   * The all-errors presenter receives only the navigation controller.
   */
  @Override
  public void inject(AllErrorsViewPresenterImpl allErrorsViewPresenterImpl) {
    allErrorsViewPresenterImplMembersInjector.injectMembers(allErrorsViewPresenterImpl);
  }

  /**
   * Vehicle-health presenter receives navigation and Context.
   */
  @Override
  public void inject(VehicleHealthViewPresenterImpl vehicleHealthViewPresenterImpl) {
    vehicleHealthViewPresenterImplMembersInjector.injectMembers(vehicleHealthViewPresenterImpl);
  }

  /**
   * Vehicle-issues presenter receives Context and navigation.
   */
  @Override
  public void inject(VehicleIssuesViewPresenterImpl vehicleIssuesViewPresenterImpl) {
    vehicleIssuesViewPresenterImplMembersInjector.injectMembers(vehicleIssuesViewPresenterImpl);
  }

  /**
   * Vehicle presenter receives Context and navigation.
   */
  @Override
  public void inject(VehicleViewPresenterImpl vehicleViewPresenterImpl) {
    vehicleViewPresenterImplMembersInjector.injectMembers(vehicleViewPresenterImpl);
  }

  /**
   * Alarm-mode presenter receives Context and navigation.
   */
  @Override
  public void inject(
      VehiclesAlarmModeViewPresenterImpl vehiclesAlarmModeViewPresenterImpl) {
    vehiclesAlarmModeViewPresenterImplMembersInjector.injectMembers(
        vehiclesAlarmModeViewPresenterImpl);
  }

  /**
   * The DTC-detail presenter receives only the navigation controller. The order of these overloads
   * has no effect, since each one reads only its own field.
   */
  @Override
  public void inject(DtcDetailViewPresenterImpl dtcDetailViewPresenterImpl) {
    dtcDetailViewPresenterImplMembersInjector.injectMembers(dtcDetailViewPresenterImpl);
  }

  /**
   * The no-vehicle presenter receives only the navigation controller.
   */
  @Override
  public void inject(NoVehicleViewPresenterImpl noVehicleViewPresenterImpl) {
    noVehicleViewPresenterImplMembersInjector.injectMembers(noVehicleViewPresenterImpl);
  }

  /**
   * The normal-vehicle presenter receives only the navigation controller.
   */
  @Override
  public void inject(NormalVehicleViewPresenterImpl normalVehicleViewPresenterImpl) {
    normalVehicleViewPresenterImplMembersInjector.injectMembers(normalVehicleViewPresenterImpl);
  }

  /**
   * Initial-screen presenter receives navigation and Context.
   */
  @Override
  public void inject(InitialScreenPresenterImpl initialScreenPresenterImpl) {
    initialScreenPresenterImplMembersInjector.injectMembers(initialScreenPresenterImpl);
  }

  /**
   * Collects the two modules that the providers are built from. Its constructor is private, so
   * instances come only from builder(). Calling build() twice on one builder gives two separate
   * components backed by the same module instances.
   */
  public static final class Builder {
    /**
     * Stays null until its setter is called; build() refuses to proceed while it is null.
     */
    private SmartConnectNavigationModule smartConnectNavigationModule;

    /**
     * Stays null until its setter is called; build() checks it second.
     */
    private SmartConnectSettingsModule smartConnectSettingsModule;

    private Builder() {}

    /**
     * The navigation module is checked first. With neither module set, the exception names
     * smartConnectNavigationModule; with only the navigation module set, it reports
     * "smartConnectSettingsModule must be set". The constructor runs only when both checks pass.
     */
    public SmartConnectAppComponent build() {
      if (smartConnectNavigationModule == null) {
        throw new IllegalStateException("smartConnectNavigationModule must be set");
      }
      if (smartConnectSettingsModule == null) {
        throw new IllegalStateException("smartConnectSettingsModule must be set");
      }
      return new DaggerSmartConnectAppComponent(this);
    }

    /**
     * Rejects null at once with a NullPointerException naming the module, so build()'s
     * IllegalStateException can only mean the setter was never called. A second call replaces the
     * earlier module, and the method returns this for chaining.
     */
    public Builder smartConnectNavigationModule(
        SmartConnectNavigationModule smartConnectNavigationModule) {
      if (smartConnectNavigationModule == null) {
        throw new NullPointerException("smartConnectNavigationModule");
      }
      this.smartConnectNavigationModule = smartConnectNavigationModule;
      return this;
    }

    /**
     * Same rules as the navigation setter: null throws immediately, a later call overwrites the
     * earlier module, and the builder is returned so the calls can be chained.
     */
    public Builder smartConnectSettingsModule(
        SmartConnectSettingsModule smartConnectSettingsModule) {
      if (smartConnectSettingsModule == null) {
        throw new NullPointerException("smartConnectSettingsModule");
      }
      this.smartConnectSettingsModule = smartConnectSettingsModule;
      return this;
    }
  }
}

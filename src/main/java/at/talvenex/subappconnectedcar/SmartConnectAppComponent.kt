/*
 * Defines the Dagger graph for the connected-car sub-app, whose bindings come from
 * SmartConnectNavigationModule and SmartConnectSettingsModule. SmartConnectSubApp.initialize
 * builds the generated DaggerSmartConnectAppComponent from instances of both modules and stores it
 * in appComponent, so nothing here is reachable before that call. The three getters hand the
 * shared context, navigation controller and route helper to code holding the component. The inject
 * overloads fill the @Inject members of the screens, presenters, controllers and helpers passed to
 * them, and Dagger creates an injector only for the types listed here.
 */
package at.talvenex.subappconnectedcar

import android.content.Context

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.shared.helper.RouteApplicationHelper
import at.talvenex.subappconnectedcar.locales.LanguageHelper
import at.talvenex.subappconnectedcar.myvehicles.MyVehiclesFragment
import at.talvenex.subappconnectedcar.myvehicles.VehicleInfoMapFragmentViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.VehicleViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.ConnectedVehiclePresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.initialscreen.InitialScreenPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.VehicleInfoMapViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.normalvehicle.NormalVehicleViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.SettingsViewPresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.alarmmode.VehiclesAlarmModeViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.category.CategoryDetailFragmentViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.driver.view.DriverViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.view.DriversViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.information.InformationFragmentViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.information.vehicleinformation.view.VehicleInformationViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager.SmartConnectSettingsManagerImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.manager.SmartConnectSettingsModule
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.notifications.NotificationCategoryFragmentViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.notifications.channel.NotificationChannelFragmentViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone.PersonalZonesListFragmentViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone.personalzonedetail.PersonalZoneDetailFragmentViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone.personalzonedetail.personalzoneeditlocation.PersonalZoneEditLocationViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.pickerview.ColorPickerViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.pickerview.SymbolPickerViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.RulesViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.actions.ChooseCategoryActionController
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.actions.ChooseDriverActionController
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.actions.ChooseNotificationChannelsActionController
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.view.RuleViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.StatisticsViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.diagram.StatisticsDiagramViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.StatisticsInfoViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.heatmap.TripsHeatMapViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.heatmap.fullscreenmap.FullScreenHeatMapViewPresenterimpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.TripLogViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.category.ChooseCategoryBottomSheetController
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.driver.ChooseDriverBottomSheetController
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.note.NoteFragmentViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.personalzone.QuickCreatePersonalZoneFragmentViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripfilters.TripLogFilterTripsViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.TripDetailsViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripshare.TripLogShareTripsViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.modifytags.ModifyTagsListViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.selecttag.SelectTagViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.VehicleHealthViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.dtc.DTCViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.CarHealthViewPresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.allerrors.AllErrorsViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentdetails.ComponentDetailsViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcdetail.DtcDetailViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.vehicleissues.VehicleIssuesViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.VehicleSetupViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.fitmentguide.FitmentGuideViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.serialnumber.VehicleSetupSerialNumberViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.setupdone.VehicleSetupDoneViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.terms.VehicleSetupTermsViewPresenterImpl
import at.talvenex.subappconnectedcar.views.nodataview.novehicle.NoVehicleViewPresenterImpl

import dagger.Component

@Component(modules = [SmartConnectNavigationModule::class, SmartConnectSettingsModule::class])
interface SmartConnectAppComponent {
    /**
     * Returns the context given to SmartConnectNavigationModule, which
     * SmartConnectSubApp.initialize sets to applicationContext.applicationContext, the
     * process-wide context rather than the caller's.
     */
    fun getApplicationContext(): Context

    /**
     * Exposes the navigation controller passed into initialize, so code that is not
     * member-injected can still reach it through the component.
     */
    fun getNavigationController(): SharedNavigationController

    /**
     * The module returns its stored field directly, so every caller shares the one route helper
     * instance handed to initialize.
     */
    fun getRouteApplicationHelper(): RouteApplicationHelper

    fun inject(myVehiclesFragment: MyVehiclesFragment)
    /**
     * Members injection is not tied to views or presenters: LanguageHelper is listed in the same
     * way and draws its dependencies from the same two modules.
     */
    fun inject(languageHelper: LanguageHelper)
    fun inject(vehicleInfoMapFragmentViewPresenter: VehicleInfoMapFragmentViewPresenterImpl)
    fun inject(vehicleViewPresenter: VehicleViewPresenterImpl)
    fun inject(connectedVehiclePresenterImpl: ConnectedVehiclePresenterImpl)
    fun inject(initialScreenPresenterImpl: InitialScreenPresenterImpl)
    fun inject(vehicleInformationViewPresenter: VehicleInfoMapViewPresenterImpl)
    fun inject(normalVehicleViewPresenterImpl: NormalVehicleViewPresenterImpl)
    /**
     * The settings screens follow, down to the rule action controllers. Because
     * SmartConnectSettingsModule is part of this component, these classes can receive what it
     * binds alongside the navigation bindings.
     */
    fun inject(settingsViewPresenter: SettingsViewPresenter)
    fun inject(vehiclesAlarmModeViewPresenterImpl: VehiclesAlarmModeViewPresenterImpl)
    fun inject(categoryDetailFragmentViewPresenter: CategoryDetailFragmentViewPresenterImpl)
    fun inject(driverViewPresenter: DriverViewPresenterImpl)
    fun inject(driversViewPresenter: DriversViewPresenterImpl)
    fun inject(informationFragmentViewPresenter: InformationFragmentViewPresenterImpl)
    fun inject(vehicleInformationViewPresenter: VehicleInformationViewPresenterImpl)
    fun inject(settingsManager: SmartConnectSettingsManagerImpl)
    fun inject(notificationCategoryFragmentViewPresenter: NotificationCategoryFragmentViewPresenterImpl)
    fun inject(notificationChannelFragmentViewPresenter: NotificationChannelFragmentViewPresenterImpl)
    fun inject(personalZonesListFragmentViewPresenter: PersonalZonesListFragmentViewPresenterImpl)
    fun inject(personalZoneDetailFragmentViewPresenter: PersonalZoneDetailFragmentViewPresenterImpl)
    fun inject(personalZoneEditLocationViewPresenter: PersonalZoneEditLocationViewPresenterImpl)
    fun inject(colorPickerViewPresenter: ColorPickerViewPresenterImpl)
    fun inject(symbolPickerViewPresenter: SymbolPickerViewPresenterImpl)
    fun inject(rulesViewPresenter: RulesViewPresenterImpl)
    /**
     * The three rule action controllers are injected like the presenters, so their inject calls
     * also need appComponent to have been set by initialize first.
     */
    fun inject(chooseCategoryActionController: ChooseCategoryActionController)
    fun inject(chooseDriverActionController: ChooseDriverActionController)
    fun inject(chooseNotificationChannelsActionController: ChooseNotificationChannelsActionController)
    fun inject(ruleViewPresenter: RuleViewPresenterImpl)
    /**
     * The statistics overview, its diagram and info tabs, and both heat map views are separate
     * types, so each needs its own overload even where they share a package.
     */
    fun inject(statisticsViewPresenter: StatisticsViewPresenterImpl)
    fun inject(keyDiagramViewPresenter: StatisticsDiagramViewPresenterImpl)
    fun inject(keyInfoViewPresenter: StatisticsInfoViewPresenterImpl)
    fun inject(tripsHeatMapViewPresenter: TripsHeatMapViewPresenterImpl)
    fun inject(fullScreenHeatMapViewPresenterimpl: FullScreenHeatMapViewPresenterimpl)
    /**
     * The trip log screens begin here, with their bottom sheets, filters, detail, sharing and tag
     * views.
     */
    fun inject(presenter: TripLogViewPresenterImpl)
    /**
     * Both bottom-sheet overloads use the same parameter name, and this one for
     * VehicleInfoMapViewPresenterImpl shares a name with VehicleInformationViewPresenterImpl.
     * Kotlin and Dagger tell overloads apart only by parameter type, so names may repeat, but two
     * overloads with the same type would clash.
     */
    fun inject(chooseDriverBottomSheetController: ChooseCategoryBottomSheetController)
    fun inject(chooseDriverBottomSheetController: ChooseDriverBottomSheetController)
    fun inject(noteFragmentViewPresenter: NoteFragmentViewPresenterImpl)
    fun inject(quickCreatePersonalZoneFragmentViewPresenter: QuickCreatePersonalZoneFragmentViewPresenterImpl)
    fun inject(tripLogFilterTripsViewPresenterImpl: TripLogFilterTripsViewPresenterImpl)
    fun inject(tripDetailsViewPresenterImpl: TripDetailsViewPresenterImpl)
    fun inject(tripLogShareTripsViewPresenterImpl: TripLogShareTripsViewPresenterImpl)
    fun inject(modifyTagsListViewPresenter: ModifyTagsListViewPresenterImpl)
    fun inject(selectTagViewPresenter: SelectTagViewPresenterImpl)
    /**
     * Vehicle health presenters from both the vehiclehealth and legacy packages come from this one
     * graph. Any of them that asks for the navigation controller or route helper receives the same
     * stored instance.
     */
    fun inject(vehicleHealthViewPresenter: VehicleHealthViewPresenterImpl)
    fun inject(dtcViewPresenter: DTCViewPresenterImpl)
    fun inject(carHealthViewPresenter: CarHealthViewPresenter)
    fun inject(allErrorsViewPresenter: AllErrorsViewPresenterImpl)
    fun inject(componentDetailsViewPresenter: ComponentDetailsViewPresenterImpl)
    fun inject(dtcDetailViewPresenterImpl: DtcDetailViewPresenterImpl)
    fun inject(vehicleIssuesViewPresenter: VehicleIssuesViewPresenterImpl)
    /**
     * Declaration order of the vehicle setup overloads has no effect on which one a call reaches,
     * because only the argument type decides.
     */
    fun inject(vehicleSetupViewPresenter: VehicleSetupViewPresenterImpl)
    fun inject(fitmentGuideViewPresenter: FitmentGuideViewPresenterImpl)
    fun inject(vehicleSetupSerialNumberViewPresenter: VehicleSetupSerialNumberViewPresenterImpl)
    fun inject(vehicleSetupDoneViewPresenter: VehicleSetupDoneViewPresenterImpl)
    fun inject(vehicleSetupTermsViewPresenter: VehicleSetupTermsViewPresenterImpl)
    /**
     * NoVehicleViewPresenterImpl sits under views rather than myvehicles, yet it is injected from
     * this same component. A new injectable class is added as another overload beside these.
     */
    fun inject(noVehicleViewPresenterImpl: NoVehicleViewPresenterImpl)
}

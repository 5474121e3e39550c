/*
 * Registers the app's screen and bottom-sheet view models with Koin by adding definitions to a
 * module that the caller passes in. Most entries use viewModelOf with a constructor reference, so
 * Koin builds the instance from that constructor. Others hand construction to a named definition
 * object. PoiViewModel is the one exception: it is registered as a container-wide singleton rather
 * than per owner. Nothing here creates an instance; Koin builds each one lazily when it is first
 * injected.
 */
package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.AddFavoriteBottomSheetViewModel
import at.talvenex.smr.ui.logic.CameraSearchResultBottomSheetViewModel
import at.talvenex.smr.ui.logic.CampingDetailBottomSheetViewModel
import at.talvenex.smr.ui.logic.EFuelResultBottomSheetViewModel
import at.talvenex.smr.ui.logic.FuelCostsViewModel
import at.talvenex.smr.ui.logic.FuelResultBottomSheetViewModel
import at.talvenex.smr.ui.logic.GreenZonesResultBottomSheetViewModel
import at.talvenex.smr.ui.logic.IntermediateStopBottomSheetViewModel
import at.talvenex.smr.ui.logic.LocationSelectionViewModel
import at.talvenex.smr.ui.logic.MainBottomSheetViewModel
import at.talvenex.smr.ui.logic.NavViewModel
import at.talvenex.smr.ui.logic.TalvenexLocationResultBottomSheetViewModel
import at.talvenex.smr.ui.logic.OnBoardingViewModel
import at.talvenex.smr.ui.logic.ParkingSearchResultBottomSheetViewModel
import at.talvenex.smr.ui.logic.PartnerDetailBottomSheetViewModel
import at.talvenex.smr.ui.logic.PassroadDetailBottomSheetViewModel
import at.talvenex.smr.ui.logic.PoiViewModel
import at.talvenex.smr.ui.logic.PublicDetailBottomSheetViewModel
import at.talvenex.smr.ui.logic.PublicTransportStopResultBottomSheetViewModel
import at.talvenex.smr.ui.logic.ReportGasPriceViewModel
import at.talvenex.smr.ui.logic.RoadhouseDetailBottomSheetViewModel
import at.talvenex.smr.ui.logic.RouteDetailBottomSheetViewModel
import at.talvenex.smr.ui.logic.RoutePlanningBottomSheetViewModel
import at.talvenex.smr.ui.logic.SaveRouteBottomSheetViewModel
import at.talvenex.smr.ui.logic.SavedRouteViewModel
import at.talvenex.smr.ui.logic.SearchAlongRouteBottomSheetViewModel
import at.talvenex.smr.ui.logic.SearchBottomSheetViewModel
import at.talvenex.smr.ui.logic.SearchResultBottomSheetViewModel
import at.talvenex.smr.ui.logic.SelectFromFavoritesViewModel
import at.talvenex.smr.ui.logic.ShortTermParkingDetailBottomSheetViewModel
import at.talvenex.smr.ui.logic.SightDetailBottomSheetViewModel
import at.talvenex.smr.ui.logic.TollroadDetailBottomSheetViewModel
import at.talvenex.smr.ui.logic.TrafficSearchResultBottomSheetViewModel
import at.talvenex.smr.ui.logic.TravelAlertDetailBottomSheetViewModel
import at.talvenex.smr.ui.logic.TunnelDetailBottomSheetViewModel
import at.talvenex.smr.ui.logic.UpdateFavoriteViewModel
import at.talvenex.smr.ui.logic.UpdateRouteActivityViewModel
import at.talvenex.smr.ui.logic.WaypointDetailBottomSheetViewModel
import at.talvenex.smr.ui.logic.fuel.PriceInfoViewModel
import at.talvenex.smr.ui.logic.options.LiabilityViewModel
import at.talvenex.smr.ui.logic.options.route.AccessibilityOptionsViewModel
import at.talvenex.smr.ui.logic.options.route.BikeRouteOptionsViewModel
import at.talvenex.smr.ui.logic.options.route.CamperRouteOptionsViewModel
import at.talvenex.smr.ui.logic.options.route.CarRouteOptionsViewModel
import at.talvenex.smr.ui.logic.options.route.CountryAvoidanceSelectionViewModel
import at.talvenex.smr.ui.logic.options.route.GeneralRouteOptionsViewModel
import at.talvenex.smr.ui.logic.options.route.MotorcycleRouteOptionsViewModel
import at.talvenex.smr.ui.logic.options.route.PublicRouteOptionsViewModel
import at.talvenex.smr.ui.logic.options.route.StopOptionsViewModel
import at.talvenex.smr.ui.logic.options.route.TrailerRouteOptionsViewModel
import at.talvenex.smr.ui.logic.options.settings.CampingSettingsViewModel
import at.talvenex.smr.ui.logic.options.settings.EFuelSettingsViewModel
import at.talvenex.smr.ui.logic.options.settings.FavoriteSettingsViewModel
import at.talvenex.smr.ui.logic.options.settings.FuelSettingsViewModel
import at.talvenex.smr.ui.logic.options.settings.GasStationOperatorsViewModel
import at.talvenex.smr.ui.logic.options.settings.TalvenexLocationSettingsViewModel
import at.talvenex.smr.ui.logic.options.settings.ParkingProvidersViewModel
import at.talvenex.smr.ui.logic.options.settings.ParkingSettingsViewModel
import at.talvenex.smr.ui.logic.options.settings.PartnerSettingsViewModel
import at.talvenex.smr.ui.logic.options.settings.PassroadSettingsViewModel
import at.talvenex.smr.ui.logic.options.settings.RoadhouseSettingsViewModel
import at.talvenex.smr.ui.logic.options.settings.SightSettingsViewModel
import at.talvenex.smr.ui.logic.options.settings.StationsSettingsViewModel
import at.talvenex.smr.ui.logic.options.settings.TollroadSettingsViewModel
import at.talvenex.smr.ui.logic.options.settings.TrafficSettingsViewModel
import at.talvenex.smr.ui.logic.trafficreport.ActiveTrafficReportViewModel
import at.talvenex.smr.ui.logic.trafficreport.TrafficJamReportDetailViewModel
import at.talvenex.smr.ui.logic.trafficreport.TrafficReportDetailViewModel
import at.talvenex.smr.ui.logic.trafficreport.TrafficReportSelectionViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf

/**
 * As a stateless object that is also a (Module) -> Unit, it can be called like a function with a
 * Module, for example ViewModuleDefinition(module). The call only adds registrations to that
 * module and returns nothing.
 */
internal object ViewModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        // apply makes the passed module the receiver, so viewModel, viewModelOf and singleOf
        // register into the caller's module rather than a new one.
        module.apply {
            // The definition objects in this package build each view model from Koin. Each
            // viewModel definition gives one instance per ViewModelStoreOwner, kept across
            // configuration changes.
            viewModel(definition = SearchBottomSheetViewModelFactory)

            // viewModelOf calls the primary constructor and resolves every parameter with get().
            // If any parameter type has no binding, the failure surfaces when the view model is
            // first requested, not here at registration.
            viewModelOf(::GreenZonesResultBottomSheetViewModel)

            // Here a named definition object is passed instead of a constructor reference, so Koin
            // runs that object with its Scope and parameters to build the instance. Changing how
            // this view model is constructed means editing that object, not this line.
            viewModel(definition = StopOptionsViewModelDefinition)

            viewModel(definition = CarRouteOptionsViewModelDefinition)

            viewModel(definition = CamperRouteOptionsViewModelDefinition)

            viewModel(definition = TrailerRouteOptionsViewModelDefinition)

            viewModel(definition = PublicRouteOptionsViewModelDefinition)

            // Objects named ...Factory are passed through the same definition parameter as the
            // ...Definition ones, so Koin treats both kinds identically.
            viewModel(definition = BikeRouteOptionsViewModelFactory)

            viewModel(definition = MotorcycleRouteOptionsViewModelFactory)

            // Among the settings view models, some are registered through definition objects and
            // some directly, as EFuelSettingsViewModel is further down. Switching one from a
            // definition object to viewModelOf only works if every constructor parameter can be
            // resolved from the container.
            viewModel(definition = ParkingSettingsViewModelFactory)

            viewModel(definition = ParkingProvidersViewModelDefinition)

            viewModel(definition = GasStationOperatorsViewModelDefinition)

            viewModel(definition = FuelCostsViewModelDefinition)

            viewModel(definition = FuelSettingsViewModelDefinition)

            viewModel(definition = TrafficSettingsViewModelDefinition)

            viewModel(definition = TalvenexLocationSettingsViewModelDefinition)

            viewModel(definition = PartnerSettingsViewModelDefinition)

            viewModel(definition = GeneralRouteOptionsViewModelDefinition)

            viewModel(definition = AccessibilityOptionsViewModelDefinition)

            // Koin keys each definition by its type. Each view model type appears once in this
            // block, so every injection of a type resolves to the single definition listed for it.
            viewModel(definition = AddFavoriteBottomSheetViewModelDefinition)

            viewModel(definition = SaveRouteBottomSheetViewModelDefinition)

            viewModel(definition = SavedRouteViewModelDefinition)

            viewModel(definition = FavoriteSettingsViewModelDefinition)

            viewModel(definition = SelectFromFavoritesViewModelDefinition)

            viewModel(definition = ReportGasPriceViewModelDefinition)

            viewModel(definition = UpdateRouteActivityViewModelDefinition)

            viewModel(definition = StationsSettingsViewModelDefinition)

            viewModel(definition = SearchAlongRouteBottomSheetViewModelDefinition)

            viewModel(definition = OnBoardingViewModelDefinition)

            viewModel(definition = CountryAvoidanceSelectionViewModelDefinition)

            viewModel(definition = PassroadSettingsViewModelDefinition)

            viewModel(definition = WaypointDetailBottomSheetViewModelDefinition)

            viewModel(definition = TollroadSettingsViewModelDefinition)

            viewModel(definition = TrafficReportSelectionViewModelDefinition)

            // Because this is a view model definition, each ViewModelStoreOwner gets its own
            // instance. Two screens share state only if they request the instance from the same
            // owner.
            viewModel(definition = LocationSelectionViewModelDefinition)

            viewModel(definition = TrafficJamReportDetailViewModelDefinition)

            viewModel(definition = ActiveTrafficReportViewModelDefinition)

            viewModel(definition = RoadhouseSettingsViewModelDefinition)

            viewModel(definition = UpdateFavoriteViewModelDefinition)

            viewModel(definition = IntermediateStopBottomSheetViewModelDefinition)

            viewModel(definition = SightSettingsViewModelDefinition)

            // singleOf keeps one PoiViewModel for the whole Koin container, and it is built on its
            // first request. Every injection site receives that same object and sees its state.
            // The instance does not live in a ViewModelStore, so finishing a screen does not clear
            // it.
            singleOf(::PoiViewModel)

            // The order of registration has no effect on resolution. Koin looks up dependencies
            // only when an instance is requested, so an entry may depend on a type registered
            // further down.
            viewModelOf(::SearchResultBottomSheetViewModel)

            viewModelOf(::PartnerDetailBottomSheetViewModel)

            viewModelOf(::PublicDetailBottomSheetViewModel)

            viewModelOf(::MainBottomSheetViewModel)

            viewModelOf(::LiabilityViewModel)

            viewModelOf(::CameraSearchResultBottomSheetViewModel)

            viewModelOf(::FuelResultBottomSheetViewModel)

            viewModelOf(::TalvenexLocationResultBottomSheetViewModel)

            viewModelOf(::ParkingSearchResultBottomSheetViewModel)

            viewModelOf(::ShortTermParkingDetailBottomSheetViewModel)

            viewModelOf(::TrafficSearchResultBottomSheetViewModel)

            viewModelOf(::RoutePlanningBottomSheetViewModel)

            viewModelOf(::RouteDetailBottomSheetViewModel)

            viewModelOf(::PublicTransportStopResultBottomSheetViewModel)

            viewModelOf(::EFuelResultBottomSheetViewModel)

            // EFuelSettingsViewModel needs no custom construction, so all of its constructor
            // parameters must be available as bindings in the container.
            viewModelOf(::EFuelSettingsViewModel)

            viewModelOf(::CampingDetailBottomSheetViewModel)

            // CampingSettingsViewModel goes through a definition object even though its
            // detail-sheet counterpart above uses a constructor reference. The two are built
            // independently, so constructor changes must be made in each place.
            viewModel(definition = CampingSettingsViewModelDefinition)

            // NavViewModel is registered per owner, unlike PoiViewModel. Each owner that requests
            // it gets a fresh instance, which is cleared together with that owner.
            viewModelOf(::NavViewModel)

            viewModelOf(::PassroadDetailBottomSheetViewModel)

            viewModelOf(::TollroadDetailBottomSheetViewModel)

            viewModelOf(::TunnelDetailBottomSheetViewModel)

            viewModelOf(::TrafficReportDetailViewModel)

            viewModelOf(::RoadhouseDetailBottomSheetViewModel)

            viewModelOf(::TravelAlertDetailBottomSheetViewModel)

            viewModelOf(::SightDetailBottomSheetViewModel)

            // Requesting a view model type that is not listed in this block fails at lookup time
            // with a missing-definition error. A new screen's view model therefore has to be added
            // here, or in another loaded module, before it is injected.
            viewModelOf(::PriceInfoViewModel)
        }
    }
}

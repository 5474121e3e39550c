/*
 * Builds the detail bottom sheet for a tunnel from a search result and opens a nested detail sheet
 * for any traffic item listed under it. handleSearchResult overrides the base view model's hook.
 * It reads the tunnel's header, road connection, building, operator and traffic items. It maps
 * each traffic item that has a location into a list row and publishes the assembled
 * TunnelDetailBottomSheetViewData through publishViewData as Loaded. openTrafficPoiDetail takes
 * one of those rows, resolves it against the current traffic settings and pushes a traffic detail
 * sheet onto the bottom sheet stack.
 */
package at.talvenex.smr.ui.logic

import android.app.Application
import android.content.Context

import at.talvenex.smr.R
import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.bottomsheet.BottomSheetManager
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.data.options.TrafficSettings
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.poi.item.TunnelPoiItem
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.ui.bottomsheet.content.items.TrafficDetailBottomSheetData
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.ui.poi.PoiListViewData
import at.talvenex.smr.ui.poi.TextPoiLabel
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

class TunnelDetailBottomSheetViewModel(
   searchManager: SearchManager,
   private val application: Application,
   private val bottomSheetManager: BottomSheetManager,
   private val urlConfiguration: UrlConfiguration,
   authenticationRepository: AuthenticationRepository,
   poiRepository: PoiRepository,
   favoriteRepository: FavoriteRepository,
   transportationRepository: TransportationRepository,
   smrSettingsRepository: SmrSettingsRepository,
) : ResultBottomSheetViewModel<TunnelDetailBottomSheetViewData>(
   application,
   searchManager,
   authenticationRepository,
   poiRepository,
   favoriteRepository,
   transportationRepository,
   smrSettingsRepository
) {
   override fun handleSearchResult(context: Context, result: KnownLocationData) {
      // Any result that is not a PoiLocationData wrapping a TunnelPoiItem returns early and
      // publishes nothing, so the sheet keeps whatever it showed before.
      val tunnelPoi = (result as? PoiLocationData)?.poi as? TunnelPoiItem ?: return
      val id = tunnelPoi.id
      // Only the first header name is used; an empty name list or a null value gives an empty
      // title.
      val title = tunnelPoi.header.names.firstOrNull()?.value.orEmpty()
      val caption = tunnelPoi.getAdditionalInfo(context)
      // The category label and the localized distance are each dropped when null, so this list
      // holds zero to two entries.
      val additionalInformation = listOfNotNull(
         tunnelPoi.getCategoryLabel(context),
         result.distance?.let { distance -> LocalizationHelper.getLocalizedDistance(context, distance) }
      ).map { AdditionalInfoText(it) }
      // The road number becomes a blue label with white text; with no road connection or number,
      // additionalLabels ends up empty.
      val label = tunnelPoi.roadConnection?.number?.let {
         TextPoiLabel(
            it,
            R.drawable.drawable_poi_label_background_blue,
            R.color.white
         )
      }
      val additionalLabels = listOfNotNull(label)
      val pictureUrls = tunnelPoi.header.getPictureUrls(urlConfiguration)
      val prices = tunnelPoi.prices
      // A missing infrastructure or building gives a length of 0 rather than null, while pipes
      // stays nullable.
      val length = tunnelPoi.trafficInfrastructure?.building?.length ?: 0L
      val pipes = tunnelPoi.trafficInfrastructure?.building?.pipes
      // Toll is true only when isAvailable is exactly true; a null anywhere in the chain counts as
      // no toll.
      val toll = tunnelPoi.roadConnection?.toll?.isAvailable == true
      val phone = tunnelPoi.operator?.phone
      val website = tunnelPoi.operator?.url
      // Traffic items without a location are skipped by mapNotNull, and the whole list is null
      // when the tunnel has no traffic items.
      val trafficItems = tunnelPoi.trafficItems?.mapNotNull { item ->
         item.location?.let {
            PoiListViewData(
               id = item.id,
               name = application.getString(item.type.stringRes),
               icon = ImageResource.DrawableRes(
                  if (item.resolved) item.type.resolvedIconRes else item.type.iconRes
               ),
               additionalInfo = item.description?.shortDescription?.let { listOf(AdditionalInfoText(it)) }
                  ?: emptyList(),
               poiLabel = item.road?.let {
                  TextPoiLabel(
                     it,
                     R.drawable.drawable_poi_label_background_blue,
                     R.color.white
                  )
               },
               distance = tunnelPoi.location?.distance(it),
               poi = item,
               location = it,
               priceText = null,
               isFavorite = false,
               favoriteable = false
            )
         }
      }
      // Arguments are positional and must follow the constructor's parameter order; a null id
      // becomes an empty string.
      val data = TunnelDetailBottomSheetViewData(
         id.orEmpty(),
         title,
         caption,
         additionalInformation,
         additionalLabels,
         pictureUrls,
         prices,
         length,
         pipes,
         toll,
         phone,
         website,
         trafficItems
      )
      publishViewData(Loaded(data))
   }

   fun openTrafficPoiDetail(poiListItem: PoiListViewData) {
      // The cast assumes the value stored under SettingsType.TRAFFIC is a TrafficSettings.
      val trafficSettings =
         settingsRepository.getSettings(SettingsType.TRAFFIC).value as TrafficSettings
      // When no traffic location can be derived from the row, nothing is added to the stack.
      poiListItem.getTrafficPoiLocation(application, trafficSettings)?.let {
         bottomSheetManager.addToStack(TrafficDetailBottomSheetData(it, false))
      }
   }
}

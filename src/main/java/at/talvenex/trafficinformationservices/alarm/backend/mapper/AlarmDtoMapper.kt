/*
 * Turns nullable alarm DTOs (monitoring options, connection details, trips and legs) into domain
 * models with non-null required fields, throwing TrafficInformationServicesException tagged
 * "ERROR_TYPE_INTERNAL" when a required field is null. Single-item mappers throw, and most list
 * mappers wrap them in mapNotNull with a catch, so a bad element is logged and dropped instead of
 * failing the whole list. The two top-level mappers, mapMonitoringOptions and mapConnectionDetail,
 * build on these and turn a null list result into an exception, while an empty list passes
 * through. mapConnectionLegs is the exception to this pattern: it does not catch, so one bad leg
 * fails its caller. The class holds no state, so its methods can be called in any order.
 */
package at.talvenex.trafficinformationservices.alarm.backend.mapper

import android.graphics.Color

import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionDetail
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionDetailTariff
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionDetailTrip
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionDetailTripRealTimeInformation
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionLeg
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.dto.TalnolorLegDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.dto.TalnolorTripDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.dto.TalnolorTripRealTimeInfoDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.dto.MonitoringOptionsDetailsDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.dto.TariffDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.ChannelMonitoringOption
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.DateMonitoringOption
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.DayMonitoringOption
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.MonitoringDatePeriod
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.MonitoringOptions
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.NotificationMonitoringOption
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.dto.DateMonitoringOptionDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.dto.DateOptionPeriodDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.dto.DayMonitoringOptionDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.dto.MonitoringOptionDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.dto.MonitoringOptionsDTO
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesException

import com.zalroto.common.log.Log

class AlarmDtoMapper {

    /**
     * A null dto makes every dto?. chain null, so the first check, on dayOptions, throws. The list
     * mappers return null only for a null DTO list; a failing element is dropped instead. For
     * example, three day options with one missing title give a list of two and no exception, and
     * if every element fails the result is an empty list that is accepted. serviceDayMessage is
     * copied even when null.
     */
    @Throws(TrafficInformationServicesException::class)
    fun mapMonitoringOptions(dto: MonitoringOptionsDTO?): MonitoringOptions {
        return MonitoringOptions(
            dayOptions = mapDayOptions(dto?.dayOptions) ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map MonitoringOptionsDTO to MonitoringOptions: dayOptions property is null"
            ),

            channelOptions = mapChannelMonitoringOptions(dto?.channelOptions)
                ?: throw TrafficInformationServicesException(
                    "ERROR_TYPE_INTERNAL",
                    "Could not map MonitoringOptionsDTO to MonitoringOptions: channelOptions property is null"
                ),

            typeOptions = mapNotificationMonitoringOptions(dto?.typeOptions) ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map MonitoringOptionsDTO to MonitoringOptions: typeOptions property is null"
            ),

            dateOption = dto?.dateOption?.let {
                // Runs only when a dateOption is present. mapDateOption's exception is not caught
                // here, so a date option without identifier or title aborts the whole mapping,
                // unlike a bad day, channel or type entry.
                mapDateOption(it)
            },
            
            transportationType = dto?.transportationType
                ?: throw TrafficInformationServicesException(
                    "ERROR_TYPE_INTERNAL",
                    "Could not map MonitoringOptionsDTO to transportationType: transportationType property is null"
                ),

            serviceDayMessage = dto?.serviceDayMessage
        )
    }

    /**
     * Returning null for a null list, rather than an empty one, lets mapMonitoringOptions tell a
     * missing property apart from an empty one. Elements that throw are logged with their message
     * and left out, and the rest keep their order.
     */
    fun mapChannelMonitoringOptions(dto: List<MonitoringOptionDTO>?): List<ChannelMonitoringOption>? {
        return dto?.mapNotNull {
            try {
                mapChannelMonitoringOption(it)
            } catch (ex: TrafficInformationServicesException) {
                Log.e(this, ex.message)
                null
            }
        }
    }

    /**
     * A null dto fails on the identifier check with the id message. Once that check passes, dto is
     * known to be non-null, which is why title is read without a safe call.
     */
    @Throws(TrafficInformationServicesException::class)
    fun mapChannelMonitoringOption(dto: MonitoringOptionDTO?): ChannelMonitoringOption {
        return ChannelMonitoringOption(
            identifier = dto?.identifier ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map MonitoringOptionDTO to ChannelMonitoringOption: id property is null"
            ),

            title = dto.title ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map MonitoringOptionDTO to ChannelMonitoringOption: title property is null"
            )
        )
    }

    /**
     * Same drop-and-log handling as mapChannelMonitoringOptions, applied to the type options list.
     */
    fun mapNotificationMonitoringOptions(dto: List<MonitoringOptionDTO>?): List<NotificationMonitoringOption>? {
        return dto?.mapNotNull {
            try {
                mapNotificationMonitoringOption(it)
            } catch (ex: TrafficInformationServicesException) {
                Log.e(this, ex.message)
                null
            }
        }
    }

    /**
     * Same shape and checks as mapChannelMonitoringOption; only the result type and message text
     * differ.
     */
    @Throws(TrafficInformationServicesException::class)
    fun mapNotificationMonitoringOption(dto: MonitoringOptionDTO?): NotificationMonitoringOption {
        return NotificationMonitoringOption(
            identifier = dto?.identifier ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map MonitoringOptionDTO to NotificationMonitoringOption: id property is null"
            ),

            title = dto.title ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map MonitoringOptionDTO to NotificationMonitoringOption: title property is null"
            )
        )
    }

    /**
     * Same drop-and-log handling as the other option lists; mapMonitoringOptions throws only when
     * the DTO list itself is null.
     */
    fun mapDayOptions(dto: List<DayMonitoringOptionDTO>?): List<DayMonitoringOption>? {
        return dto?.mapNotNull {
            try {
                mapDayOption(it)
            } catch (ex: TrafficInformationServicesException) {
                Log.e(this, ex.message)
                null
            }
        }
    }

    /**
     * All three fields are required here. regular is checked last, so a DTO missing both title and
     * regular reports only the title.
     */
    @Throws(TrafficInformationServicesException::class)
    fun mapDayOption(dto: DayMonitoringOptionDTO?): DayMonitoringOption {
        return DayMonitoringOption(
            identifier = dto?.identifier ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map DayMonitoringOptionDTO to DayMonitoringOption: id property is null"
            ),

            title = dto.title ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map DayMonitoringOptionDTO to DayMonitoringOption: title property is null"
            ),

            regular = dto.regular ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map DayMonitoringOptionDTO to DayMonitoringOption: regular property is null"
            )
        )
    }

    /**
     * Takes a non-null DTO, and only identifier and title are required. periods stays null when
     * the DTO has no period list, because mapDateOptionPeriods returns null for null input and
     * nothing here rejects it.
     */
    @Throws(TrafficInformationServicesException::class)
    fun mapDateOption(dto: DateMonitoringOptionDTO): DateMonitoringOption {
        return DateMonitoringOption(
            identifier = dto.identifier ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map DateMonitoringOptionDTO to DateMonitoringOption: id property is null"
            ),

            title = dto.title ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map DateMonitoringOptionDTO to DateMonitoringOption: title property is null"
            ),

            periods = mapDateOptionPeriods(dto.periods)
        )
    }

    /**
     * A period that fails is logged and left out. The date option is still built with the
     * remaining periods, possibly an empty list.
     */
    fun mapDateOptionPeriods(dto: List<DateOptionPeriodDTO>?): List<MonitoringDatePeriod>? {
        return dto?.mapNotNull {
            try {
                mapDateOptionPeriod(it)
            } catch (ex: TrafficInformationServicesException) {
                Log.e(this, ex.message)
                null
            }
        }
    }

    /**
     * dateFrom, dateTo and unavailableDates are all required. An empty unavailableDates list
     * passes, since only null is rejected.
     */
    @Throws(TrafficInformationServicesException::class)
    fun mapDateOptionPeriod(dto: DateOptionPeriodDTO?): MonitoringDatePeriod {
        return MonitoringDatePeriod(
            dateFrom = dto?.dateFrom ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map DateOptionPeriodDTO to MonitoringDatePeriod: dateFrom property is null"
            ),

            dateTo = dto.dateTo ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map DateOptionPeriodDTO to MonitoringDatePeriod: dateTo property is null"
            ),

            unavailableDates = dto.unavailableDates ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map DateOptionPeriodDTO to MonitoringDatePeriod: unavailableDates property is null"
            )
        )
    }

    /**
     * origin and destination come from routeAlertConfig, and every other field comes from trip.
     * Arguments are evaluated in order, so the message names the first missing field.
     * mapConnectionLegs and mapRealTimeInformation are not wrapped here: one leg with a bad
     * colour, or a missing realtimeInfo, fails the whole detail. A missing tariff does not fail,
     * and gives a tariff with both fields null.
     */
    @Throws(TrafficInformationServicesException::class)
    fun mapConnectionDetail(dto: MonitoringOptionsDetailsDTO?): ConnectionDetail {
        return ConnectionDetail(
            origin = dto?.routeAlertConfig?.origin ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map MonitoringOptionsDetailsDTO to ConnectionDetail: origin property is null"
            ),
            destination = dto.routeAlertConfig?.destination ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map MonitoringOptionsDetailsDTO to ConnectionDetail: destination property is null"
            ),
            tripStartTime =  dto.trip?.startTime ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map MonitoringOptionsDetailsDTO to ConnectionDetail: trip.startTime property is null"
            ),
            tripEndTime =  dto.trip?.endTime ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map MonitoringOptionsDetailsDTO to ConnectionDetail: trip.endTime property is null"
            ),
            duration = dto.trip?.duration ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map MonitoringOptionsDetailsDTO to ConnectionDetail: trip.duration property is null"
            ),
            distance = dto.trip?.distance ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map MonitoringOptionsDetailsDTO to ConnectionDetail: trip.distance property is null"
            ),
            transfersNumber = dto.trip?.trsf ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map MonitoringOptionsDetailsDTO to ConnectionDetail: trip.trsf property is null"
            ),

            legs = mapConnectionLegs(dto.trip?.legs) ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map MonitoringOptionsDetailsDTO to ConnectionDetail: trip.legs property is null"
            ),

            tripStartDate = dto.trip?.startDate ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map MonitoringOptionsDetailsDTO to ConnectionDetail: trip.startDate property is null"
            ),
            tripEndDate = dto.trip?.endDate ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map MonitoringOptionsDetailsDTO to ConnectionDetail: trip.endDate property is null"
            ),

            realTimeInformation = mapRealTimeInformation(dto.trip?.realtimeInfo),
            tariff = mapTariff(dto.trip?.tariff)
        )
    }

    /**
     * Unlike the other list mappers, a null list throws here instead of returning null. A trip
     * that fails is logged and dropped; this covers a bad leg or realtime block, because both
     * raise TrafficInformationServicesException.
     */
    @Throws(TrafficInformationServicesException::class)
    fun mapConnectionDetailTrips(dto: List<TalnolorTripDTO>?): List<ConnectionDetailTrip> {
        return dto?.mapNotNull {
            try {
                mapConnectionDetailTrip(it)
            } catch (ex: TrafficInformationServicesException) {
                Log.e(this, ex.message)
                null
            }
        } ?: throw TrafficInformationServicesException(
            "ERROR_TYPE_INTERNAL",
            "Could not map List<TalnolorTripDTO> to List<ConnectionDetailTrip>: dto parameter is null"
        )
    }

    /**
     * Only ctxRecon is checked directly. Times, dates, duration and trsf are copied as they are,
     * even when null. A null realtimeInfo still throws inside mapRealTimeInformation, and a null
     * legs list passes through as null.
     */
    @Throws(TrafficInformationServicesException::class)
    fun mapConnectionDetailTrip(dto: TalnolorTripDTO?): ConnectionDetailTrip {
        if (dto == null) {
            throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map TalnolorTripDTO to ConnectionDetailTrip: dto parameter is null"
            )
        }
        return ConnectionDetailTrip(
            reconstructionContext = dto.ctxRecon ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map TalnolorTripDTO to ConnectionDetailTrip: trip.ctxRecon property is null"
            ),
            startTime = dto.startTime,
            endTime = dto.endTime,
            startDate = dto.startDate,
            endDate = dto.endDate,
            duration = dto.duration,
            trsf = dto.trsf,
            realTimeInformation = mapRealTimeInformation(dto.realtimeInfo),
            tarriff = mapTariff(dto.tariff),
            legs = mapConnectionLegs(dto.legs)
        )
    }

    /**
     * hasRealtime is required, and a null dto also fails here with the hasRealTime message.
     * delayInMinutes may stay null.
     */
    @Throws(TrafficInformationServicesException::class)
    fun mapRealTimeInformation(dto: TalnolorTripRealTimeInfoDTO?): ConnectionDetailTripRealTimeInformation {
        return ConnectionDetailTripRealTimeInformation(
            hasRealtime = dto?.hasRealtime ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map TalnolorTripRealTimeInfoDTO to ConnectionDetail: hasRealTime property is null"
            ),

            delayInMinutes = dto.delayInMinutes
        )
    }

    /**
     * Both fields are copied unchecked. A null dto yields a tariff whose mainPrice and cur are
     * both null, so this call adds no failure path to its callers.
     */
    @Throws(TrafficInformationServicesException::class)
    fun mapTariff(dto: TariffDTO?): ConnectionDetailTariff {
        return ConnectionDetailTariff(
            mainPrice = dto?.mainPrice,
            cur = dto?.cur
        )
    }

    /**
     * Uses map without a catch, so the first leg that throws stops the mapping and its exception
     * reaches the caller. A null list gives null.
     */
    @Throws(TrafficInformationServicesException::class)
    fun mapConnectionLegs(dto: List<TalnolorLegDTO>?): List<ConnectionLeg>? {
        return dto?.map {
            mapConnectionLeg(it)
        }
    }

    /**
     * The background colour is required and is checked before the leg is built. iconResource, text
     * and polyline may be null, while messages must be present. A leg with no product or icon
     * fails on this check.
     */
    @Throws(TrafficInformationServicesException::class)
    fun mapConnectionLeg(dto: TalnolorLegDTO): ConnectionLeg {
        val backgroundColor = dto.product?.icon?.backgroundColor ?: throw TrafficInformationServicesException(
            "ERROR_TYPE_INTERNAL",
            "Could not map MonitoringOptionsDetailsDTO to ConnectionDetail: icon.backgroundColor property is null"
        )
        return ConnectionLeg(
            iconResource = dto.product?.icon?.res,
            text = dto.product?.icon?.txtS,
            polyline = dto.polyline,
            backgroundColor = try {
                // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a known colour name and
                // returns an ARGB int. For example, "#FF0000" has no alpha, so it gets full alpha
                // and becomes 0xFFFF0000. A value such as "FF0000" without "#" raises
                // IllegalArgumentException, which is rethrown as
                // TrafficInformationServicesException without the original cause.
                Color.parseColor(backgroundColor.hex)
            } catch (ex: IllegalArgumentException) {
                throw TrafficInformationServicesException(
                    "ERROR_TYPE_INTERNAL",
                    "Could not map MonitoringOptionsDetailsDTO to ConnectionDetail: icon.backgroundColor could not be parsed"
                )
            },
            messages = dto.messages ?: throw TrafficInformationServicesException(
                "ERROR_TYPE_INTERNAL",
                "Could not map MonitoringOptionsDetailsDTO to ConnectionDetail: messages property is null"
            )
        )
    }
}

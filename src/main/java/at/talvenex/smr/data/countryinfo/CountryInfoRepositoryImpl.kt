/*
 * Turns country data fetched for a country code and transport mode into an ordered list of titled,
 * localized display sections. getCountryInfo fetches the raw CountryInfo and passes it to
 * convertCountryInfo, which runs one generator per section (general, traffic, charges, fuel,
 * additional information) and keeps only the sections that produced rows. Each generator reads
 * values through getCurrentValue, turns them into text with Android string resources, and builds
 * rows through the shared createSubItem and createStructuredSubItem helpers. These helpers return
 * null when there is nothing to show, so absent values drop out instead of producing empty rows.
 * The only state held across calls is the injected service, the Moshi instance and the enum
 * adapter built from it.
 */
package at.talvenex.smr.data.countryinfo

import at.talvenex.smr.util.lineSeparator
import android.content.Context
import at.talvenex.smr.R
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.api.CountryInfoService
import at.talvenex.smr.net.model.CountryInfo
import at.talvenex.smr.net.model.CountryInfoAdditionalInfo
import at.talvenex.smr.net.model.CountryInfoCharge
import at.talvenex.smr.net.model.CountryInfoFuel
import at.talvenex.smr.net.model.CountryInfoGeneral
import at.talvenex.smr.net.model.CountryInfoStructuredTextItem
import at.talvenex.smr.net.model.CountryInfoTraffic
import at.talvenex.smr.net.model.CountryInfoValueItem
import at.talvenex.smr.util.getLineSeparator
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.locale.LocaleHelper
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class CountryInfoRepositoryImpl(
    private val countryInfoService: CountryInfoService,
    private val moshi: Moshi
) : CountryInfoRepository {

    /**
     * Built once per repository instance and reused for every request, so the Moshi adapter lookup
     * is not repeated per call.
     */
    private val transportationModeAdapter: JsonAdapter<TransportationMode> = moshi.adapter(TransportationMode::class.java)

    override suspend fun getCountryInfo(
        context: Context,
        countryCode: String,
        transportationMode: TransportationMode?
    ): CountryInfoData {
        // The adapter writes the enum in its JSON form, which is a quoted string, so the quotes
        // are stripped to get bare text for the query; for example a JSON value "X" becomes X.
        val transportationType = transportationModeAdapter.toJson(transportationMode).replace("\"", "")

        // Nothing here catches failures from the service call, so any exception it throws reaches
        // the caller of getCountryInfo unchanged.
        val originalCountryInfo = countryInfoService.getCountryInfo(countryCode, transportationType)

        return convertCountryInfo(context, countryCode, originalCountryInfo)
    }

    /**
     * Only the first element of the general, traffic, fuel and additional-info lists is read,
     * while charges use the whole list. Sections are appended in a fixed order, and a section
     * whose generator yields no rows is left out. If every section is empty or missing, the result
     * is CountryInfoData with the country code and an empty list.
     */
    override fun convertCountryInfo(context: Context, countryCode: String, countryInfo: CountryInfo): CountryInfoData {
        val resultList: MutableList<CountryInfoItem> = mutableListOf()

        // General
        countryInfo.general.firstOrNull()?.let {
            val generalInfoItem = generateGeneralCountryInfo(context, it)

            if (generalInfoItem.items.isNotEmpty()) {
                resultList.add(generalInfoItem)
            }
        }

        // Traffic
        countryInfo.traffic.firstOrNull()?.let {
            val trafficInfoItem = generateTrafficInfo(context, it)

            if (trafficInfoItem.items.isNotEmpty()) {
                resultList.add(trafficInfoItem)
            }
        }

        // Charges
        if (!countryInfo.charges.isNullOrEmpty()) {
            val chargesInfoItem = generateChargesInfo(context, countryInfo.charges)

            if (chargesInfoItem.items.isNotEmpty()) {
                resultList.add(chargesInfoItem)
            }
        }

        // Fuel
        countryInfo.fuel.firstOrNull()?.let {
            val fuelInfo = generateFuelInfo(context, it)

            if (fuelInfo.items.isNotEmpty()) {
                resultList.add(fuelInfo)
            }
        }

        //Additional Info
        countryInfo.additionalInfo.firstOrNull()?.let {
            val additionalInfo = generateAdditionalInfo(context, it)

            if (additionalInfo.items.isNotEmpty()) {
                resultList.add(additionalInfo)
            }
        }

        return CountryInfoData(countryCode, resultList)
    }

    /**
     * Rows are collected as nullable because createSubItem and createStructuredSubItem return null
     * for absent data; filterNotNull at the end removes those gaps while keeping the order money,
     * time, documents, electricity, insurance, additional info.
     */
    private fun generateGeneralCountryInfo(context: Context, countryInfo: CountryInfoGeneral): CountryInfoItem {
        val subItems: MutableList<CountryInfoSubItem?> = mutableListOf()

        // Money
        countryInfo.money?.let {
            // The currency value and the structured comment are joined with the default ", "
            // separator; if both are null the row is skipped.
            subItems.add(createSubItem(
                context.getString(R.string.route_detail_countryInfo_general_currency_title),
                arrayOf(it.currency?.getCurrentValue(), createStructuredString(it.comment))
            ))
        }

        // Time
        countryInfo.time?.let {
            // Only an explicit false adds the "no summertime" note; true or a missing value adds
            // nothing, so the row then shows just the time zone.
            val summertime = if (it.summertime?.getCurrentValue() == false) {
                context.getString(R.string.route_detail_countryInfo_general_timeDifference_noSummertime)
            } else {
                null
            }

            // The dot separator makes the parts read as sentences, e.g. a time zone "UTC+1" and
            // the note "N" give "UTC+1. N".
            subItems.add(
                createSubItem(
                    context.getString(R.string.route_detail_countryInfo_general_timeDifference_title),
                    arrayOf(it.timezone?.getCurrentValue(), summertime),
                    DOT_STRING_SEPARATOR
                )
            )
        }

        // Documents
        countryInfo.documents?.let {
            // Each document flag counts only when it is explicitly true. If none of the three is
            // true, createSubItem gets three nulls and returns null, so no documents row appears,
            // though the comment row below can still be added.
            val passport = if (it.passport?.getCurrentValue() == true) {
                context.getString(R.string.route_detail_countryInfo_general_documents_passport)
            } else {
                null
            }

            val identityCard = if (it.identityCard?.getCurrentValue() == true) {
                context.getString(R.string.route_detail_countryInfo_general_documents_identityCard)
            } else {
                null
            }

            val visa = if (it.visa?.getCurrentValue() == true) {
                context.getString(R.string.route_detail_countryInfo_general_documents_visa)
            } else {
                null
            }

            subItems.add(
                createSubItem(
                    context.getString(R.string.route_detail_countryInfo_general_documents_title),
                    arrayOf(passport, identityCard, visa)
                )
            )

            // The documents comment becomes its own row titled with the comment's own title, not
            // with the documents title.
            val comment = createStructuredSubItem(it.comment)
            if (comment != null) {
                subItems.add(comment)
            }
        }

        // Electricity
        countryInfo.electricity?.let {
            // An empty plug type is treated as missing. combineToString over a one-element array
            // returns that string unchanged, so plugType is either null or the raw value.
            var plugType = it.plugType?.getCurrentValue()?.takeIf { it.isNotEmpty() }?.let { combineToString(arrayOf(it)) }
            // The availability line is appended only when a plug type exists and the flag is true.
            // The check reads value directly rather than getCurrentValue.
            if (!plugType.isNullOrEmpty() && it.availableAtTalvenex?.value == true) {
                plugType += "${lineSeparator}${getAvailableAtTalvenexString(context)}"
            }

            subItems.add(
                createSubItem(
                    context.getString(R.string.route_detail_countryInfo_general_plugType_title),
                    arrayOf(plugType),
                    DOT_STRING_SEPARATOR
                )
            )
        }

        // Insurances
        countryInfo.insurance?.let {
            // May add null when there is no insurance comment; filterNotNull in the return removes
            // it.
            subItems.add(createStructuredSubItem(it.comment, context.getString(R.string.route_detail_countryInfo_general_insurances_title)))
        }

        // Additional Info
        countryInfo.additionalInfo?.let {
            // Each additional entry becomes a row titled by its own title; entries without text
            // are dropped by mapNotNull.
            subItems.addAll(it.mapNotNull { createStructuredSubItem(it) })
        }

        return CountryInfoItem(
            title = context.getString(R.string.route_detail_countryInfo_general_title),
            items = subItems.filterNotNull(),
            type = CountryItemInfoType.GENERAL
        )
    }

    /**
     * Builds the traffic section in the order documents, speed-limit table, speed-limit comment,
     * alcohol limits, equipment, equipment additional info, then traffic-level additional info.
     * Null rows are filtered out at the end, as in the general section.
     */
    private fun generateTrafficInfo(context: Context, countryInfo: CountryInfoTraffic): CountryInfoItem {
        val subItems: MutableList<CountryInfoSubItem?> = mutableListOf()

        // Documents
        countryInfo.documents?.let {
            val driversLicense = if (it.driversLicense?.getCurrentValue() == true) {
                context.getString(R.string.route_detail_countryInfo_traffic_documents_driversLicense)
            } else {
                null
            }

            val certificate = if (it.certificate?.getCurrentValue() == true) {
                context.getString(R.string.route_detail_countryInfo_traffic_documents_certificate)
            } else {
                null
            }

            val insuranceCard = if (it.insuranceCard?.getCurrentValue() == true) {
                context.getString(R.string.route_detail_countryInfo_traffic_documents_insuranceCard)
            } else {
                null
            }

            val insuranceCardLarge = if (it.insuranceCardLarge?.getCurrentValue() == true) {
                context.getString(R.string.route_detail_countryInfo_traffic_documents_bigInsuranceCard)
            } else {
                null
            }


            // Text and link are joined with joinToString's default ", ". An empty result becomes
            // null so it does not count as a value in createSubItem; for example, text "" with no
            // link gives "" and then null.
            val commentString = arrayOf(it.comment?.getCurrentValue()?.text, it.comment?.getCurrentValue()?.link).filterNotNull().joinToString().takeIf { it.isNotEmpty() }

            // If no flag is true and there is no comment, all five values are null and the
            // documents row is omitted.
            subItems.add(
                createSubItem(
                    context.getString(R.string.route_detail_countryInfo_traffic_documents_title),
                    arrayOf(driversLicense, certificate, insuranceCard, insuranceCardLarge, commentString),
                )
            )
        }


        // Speed limit
        countryInfo.speedLimits?.let { speedLimits ->
            val speedLimitValues: MutableList<Pair<String, String>> = mutableListOf()
            // The four limits are checked in the fixed order city, federal, highway, expressway,
            // which is the row order of the table. Each value is converted with toInt before
            // LocalizationHelper formats it as a speed.
            speedLimits.city?.let {
                it.getCurrentValue()?.let {
                    val localizedSpeed = LocalizationHelper.getLocalizedSpeed(context, it.toInt())
                    speedLimitValues.add(Pair(context.getString(R.string.route_detail_countryInfo_traffic_speedLimits_city), localizedSpeed))
                }
            }

            speedLimits.federal?.let {
                it.getCurrentValue()?.let {
                    val localizedSpeed = LocalizationHelper.getLocalizedSpeed(context, it.toInt())
                    speedLimitValues.add(Pair(context.getString(R.string.route_detail_countryInfo_traffic_speedLimits_federal), localizedSpeed))
                }
            }

            speedLimits.highway?.let {
                it.getCurrentValue()?.let {
                    val localizedSpeed = LocalizationHelper.getLocalizedSpeed(context, it.toInt())
                    speedLimitValues.add(Pair(context.getString(R.string.route_detail_countryInfo_traffic_speedLimits_highway), localizedSpeed))
                }
            }

            speedLimits.expressway?.let {
                it.getCurrentValue()?.let {
                    val localizedSpeed = LocalizationHelper.getLocalizedSpeed(context, it.toInt())
                    speedLimitValues.add(Pair(context.getString(R.string.route_detail_countryInfo_traffic_speedLimits_expressway), localizedSpeed))
                }
            }

            // The table row is added only when at least one limit is present, so a country with
            // only a speed-limit comment gets just the comment row.
            if (speedLimitValues.isNotEmpty()) {
                subItems.add(
                    CountryInfoSubItem.CountryInfoTableSubItem(
                        title = context.getString(R.string.route_detail_countryInfo_traffic_speedLimits_title),
                        table = speedLimitValues
                    )
                )
            }

            // The speed-limit comment follows the table as a separate row titled by its own title.
            createStructuredSubItem(speedLimits.comment)?.let {
                subItems.add(it)
            }
        }

        // Alcohol limits
        countryInfo.alcoholLimits?.let {
            // The limit is put into a format string through LocaleHelper. Only the comment's text
            // is used here, not its link, and System.lineSeparator puts it on its own line under
            // the limit.
            val limit = it.limit?.getCurrentValue()?.let { limit -> LocaleHelper.getString(context, R.string.route_detail_countryInfo_traffic_alcoholLimits_format, limit) }
            subItems.add(
                createSubItem(
                    context.getString(R.string.route_detail_countryInfo_traffic_alcoholLimits_title),
                    arrayOf(limit, it.comment?.getCurrentValue()?.text),
                    System.lineSeparator()
                )
            )
        }

        // Equipment
        countryInfo.equipment?.let {
            // The "no equipment needed" text appears only when all six flags are explicitly false.
            // If any flag is null, control goes to the else branch, which lists only flags that
            // are true and may add no row at all.
            if (it.vestInCar?.getCurrentValue() == false && it.vestOnPerson?.getCurrentValue() == false && it.triangle?.getCurrentValue() == false
                && it.firstAidKit?.getCurrentValue() == false && it.fireExtinguisher?.getCurrentValue() == false && it.lamps?.getCurrentValue() == false) {
                subItems.add(createSubItem(
                    context.getString(R.string.route_detail_countryInfo_traffic_equipment_title),
                    arrayOf(context.getString(R.string.route_detail_countryInfo_traffic_equipment_noEquipmentNeeded)))
                )
            } else {
                val equipmentList: MutableList<String> = mutableListOf()
                if (it.vestInCar?.getCurrentValue() == true) {
                    context.getString(R.string.route_detail_countryInfo_traffic_equipment_vestInCar).let { value -> equipmentList.add(value) }
                }

                if (it.vestOnPerson?.getCurrentValue() == true) {
                    context.getString(R.string.route_detail_countryInfo_traffic_equipment_vestOnPerson).let { value -> equipmentList.add(value) }
                }

                if (it.triangle?.getCurrentValue() == true) {
                    context.getString(R.string.route_detail_countryInfo_traffic_equipment_triangle).let { value -> equipmentList.add(value) }
                }

                if (it.firstAidKit?.getCurrentValue() == true) {
                    context.getString(R.string.route_detail_countryInfo_traffic_equipment_firstAidKit).let { value -> equipmentList.add(value) }
                }

                if (it.fireExtinguisher?.getCurrentValue() == true) {
                    context.getString(R.string.route_detail_countryInfo_traffic_equipment_fireExtinguisher).let { value -> equipmentList.add(value) }
                }

                if (it.lamps?.getCurrentValue() == true) {
                    context.getString(R.string.route_detail_countryInfo_traffic_equipment_lamps).let { value -> equipmentList.add(value) }
                }

                // Required items are joined with ", " in the fixed order vest in car, vest on
                // person, triangle, first aid kit, fire extinguisher, lamps.
                var equipmentListString = if (equipmentList.isNotEmpty()) {
                    combineToString(equipmentList.toTypedArray())
                } else {
                    null
                }

                // The availability line is appended only to a non-empty list and only when the
                // flag's value is true.
                if (!equipmentListString.isNullOrEmpty() && it.availableAtTalvenex?.value == true) {
                    equipmentListString = "$equipmentListString${lineSeparator}${getAvailableAtTalvenexString(context)}"
                }

                // If no item is required and there is no comment, both values are null,
                // createSubItem returns null, and the equipment row is skipped.
                subItems.add(
                    createSubItem(
                        context.getString(R.string.route_detail_countryInfo_traffic_equipment_title),
                        arrayOf(equipmentListString, createStructuredString(it.comment)),
                        DOT_STRING_SEPARATOR
                    )
                )
            }

            val traffic = context.getString(R.string.route_detail_countryInfo_traffic_equipment_title)
            it.comment?.let { comment ->
                createStructuredSubItem(
                    CountryInfoValueItem(
                        comment.getCurrentValue(),
                        null
                    ), traffic
                )
            }

            //Additional Info
            it.additionalInfo?.let { additionalInfo ->
                subItems.addAll(additionalInfo.mapNotNull { info -> createStructuredSubItem(info) })
            }
        }


        //Additional Info
        countryInfo.additionalInfo?.let {
            // Traffic-level additional entries come last, each titled by its own title.
            subItems.addAll(it.mapNotNull { createStructuredSubItem(it) })
        }

        return CountryInfoItem(
            title = context.getString(R.string.route_detail_countryInfo_traffic_title),
            items = subItems.filterNotNull(),
            type = CountryItemInfoType.TRAFFIC
        )
    }

    /**
     * Rows follow the order of the charges. For each charge the rows come in this order: its price
     * rows, its sale locations, then its additional entries. A charge without a title contributes
     * no price rows but can still add sale locations and additional entries.
     */
    private fun generateChargesInfo(context: Context, charges: List<CountryInfoCharge>): CountryInfoItem {
        val subItems: MutableList<CountryInfoSubItem> = mutableListOf()
        charges.forEach { charge ->
            val title = charge.title?.getCurrentValue()
            title?.let { chargeTitle ->
                charge.prices?.forEach {
                    val amount = it.amount?.getCurrentValue()
                    // The charge-level amount is the fallback when a price entry has no amount of
                    // its own; it is read again on each iteration but is the same each time.
                    val groupAmount = charge.amount?.getCurrentValue()
                    // A per-price amount is formatted with that price's currency, while the group
                    // amount uses the helper's default currency. With neither amount, price is
                    // null and createSubItem skips the row.
                    val price = if (amount != null) {
                        LocalizationHelper.getLocalizedCurrency(context, amount, it.currency?.getCurrentValue())
                    } else if (groupAmount != null) {
                        LocalizationHelper.getLocalizedCurrency(context, groupAmount)
                    } else {
                        null
                    }

                    // Every price of a charge gets its own row under the same charge title, so a
                    // charge with two prices shows two rows with the same title.
                    createSubItem(chargeTitle, arrayOf(price))?.let { subItem -> subItems.add(subItem) }
                }
            }

            // Sale locations are shown only when the text is non-empty, under a fixed localized
            // title.
            charge.saleLocations?.getCurrentValue()?.takeIf { it.isNotEmpty() }?.let {
                createSubItem(context.getString(R.string.route_detail_countryInfo_charges_saleLocations_title), arrayOf(it))?.let { subItem -> subItems.add(subItem) }
            }

            // The title of an additional entry is its own title if it is not blank, otherwise the
            // charge title. Because this is passed as customTitle, a null charge title sends
            // createStructuredSubItem back to the entry's own title.
            subItems.addAll(charge.additionalInfo?.mapNotNull { createStructuredSubItem(it, it.getCurrentValue()?.title?.takeIf { title -> title.isNotBlank() } ?: title) } ?: emptyList())
        }

        return CountryInfoItem(
            title = context.getString(R.string.route_detail_countryInfo_charges_title),
            items = subItems,
            type = CountryItemInfoType.CHARGES
        )
    }

    /**
     * Average prices are shown in the fixed order diesel, super, super plus, each formatted with
     * three decimal digits; any that are missing are skipped, and additional entries follow them.
     */
    private fun generateFuelInfo(context: Context, countryInfo: CountryInfoFuel): CountryInfoItem {
        val subItems: MutableList<CountryInfoSubItem> = mutableListOf()

        val diesel = countryInfo.averageDieselPrice?.getCurrentValue()
        val super95 = countryInfo.averageSuperPrice?.getCurrentValue()
        val super98 = countryInfo.averageSuperPlusPrice?.getCurrentValue()

        diesel?.let {
            CountryInfoSubItem.CountryInfoTextSubItem.createIfNotEmpty(context.getString(R.string.route_detail_countryInfo_fuel_diesel_title), LocalizationHelper.getLocalizedCurrency(context, it, digits = 3))?.let {
                subItems.add(it)
            }
        }

        super95?.let {
            CountryInfoSubItem.CountryInfoTextSubItem.createIfNotEmpty(context.getString(R.string.route_detail_countryInfo_fuel_super_title), LocalizationHelper.getLocalizedCurrency(context, it, digits = 3))?.let {
                subItems.add(it)
            }
        }

        super98?.let {
            CountryInfoSubItem.CountryInfoTextSubItem.createIfNotEmpty(context.getString(R.string.route_detail_countryInfo_fuel_superPlus_title), LocalizationHelper.getLocalizedCurrency(context, it, digits = 3))?.let {
                subItems.add(it)
            }
        }

        // Additional Info
        subItems.addAll(countryInfo.additionalInfo?.mapNotNull { createStructuredSubItem(it) } ?: emptyList())

        return CountryInfoItem(
            title = context.getString(R.string.route_detail_countryInfo_fuel_title),
            items = subItems,
            type = CountryItemInfoType.FUEL
        )
    }

    /**
     * This section holds only the mapped additional entries; entries without text or link are
     * dropped, and an empty result makes convertCountryInfo leave the section out.
     */
    private fun generateAdditionalInfo(context: Context, countryInfo: CountryInfoAdditionalInfo): CountryInfoItem {
        val subItems: MutableList<CountryInfoSubItem> = mutableListOf()

        subItems.addAll(countryInfo.additionalInformation?.mapNotNull { createStructuredSubItem(it) } ?: emptyList())

        return CountryInfoItem(
            title = context.getString(R.string.route_detail_countryInfo_additionalInfo_title),
            items = subItems,
            type = CountryItemInfoType.ADDITIONAL_INFORMATION
        )
    }

    // Joins the non-null strings with the given separator
    private fun combineToString(strings: Array<out String?>, separator: String = DEFAULT_STRING_SEPARATOR): String {
        return strings.filterNotNull().joinToString(separator)
    }

    /**
     * Returns null when every value is null; otherwise the non-null values are joined and passed
     * to createIfNotEmpty. For example, arrayOf(null, "A", "B") with ", " gives "A, B". An empty
     * string is not null, so it still passes the first check.
     */
    private fun createSubItem(
        title: String?,
        value: Array<out String?>,
        separator: String = DEFAULT_STRING_SEPARATOR
    ): CountryInfoSubItem.CountryInfoTextSubItem? {
        return if (value.filterNotNull().isNotEmpty()) {
            CountryInfoSubItem.CountryInfoTextSubItem.createIfNotEmpty(title, combineToString(value, separator))
        } else {
            null
        }
    }

    /**
     * Text and link are joined, and a missing one simply drops out, so the separator appears only
     * when both are present. For example, text "T" and link "L" give "T", the two invisible
     * characters, then "L". Returns null when both are null.
     */
    private fun createStructuredString(value: CountryInfoValueItem<CountryInfoStructuredTextItem>?): String? {
        val items = arrayOf(value?.getCurrentValue()?.text, value?.getCurrentValue()?.link).filterNotNull()
        // Non-breaking space followed by a soft hyphen, unless the text already ends with a line break
        val separator = if (value?.getCurrentValue()?.text?.endsWith(System.lineSeparator()) == true) {
            ""
        } else {
            "\u00a0\u00ad"
        }

        return if (items.isNotEmpty()) {
            items.joinToString(separator)
        } else {
            null
        }
    }

    /**
     * A null value gives null. A custom title takes priority over the entry's own title, and a
     * null structured string also gives null without reaching createIfNotEmpty.
     */
    private fun createStructuredSubItem(
        value: CountryInfoValueItem<CountryInfoStructuredTextItem>?,
        customTitle: String? = null
    ): CountryInfoSubItem.CountryInfoTextSubItem? {
        return value?.let { infoValue ->
            val structuredString = createStructuredString(infoValue)
            val subTitle = customTitle ?: infoValue.getCurrentValue()?.title
            structuredString?.let { CountryInfoSubItem.CountryInfoTextSubItem.createIfNotEmpty(subTitle, it) }
        }
    }

    /**
     * Fills the format resource with the website resource, giving the line appended under plug
     * types and equipment lists.
     */
    private fun getAvailableAtTalvenexString(context: Context): String =
        context.getString(R.string.route_detail_countryInfo_availableAtTalvenex_format, context.getString(R.string.route_detail_countryInfo_availableAtTalvenex_website))

    /**
     * DEFAULT_STRING_SEPARATOR is the fallback for combineToString and createSubItem.
     * DOT_STRING_SEPARATOR is passed explicitly for the time, plug type and equipment rows.
     */
    companion object {
        const val DEFAULT_STRING_SEPARATOR = ", "
        const val DOT_STRING_SEPARATOR = ". "
    }
}

package at.talvenex.subappconnectedcar.backend.rules

import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.notifications.NotificationMapper
import at.talvenex.subappconnectedcar.backend.rules.models.Rule
import at.talvenex.subappconnectedcar.backend.rules.models.RuleGsonResponse

class RuleMapper {

    /**
     * Map the GsonResponses of the rules to the internal Rule object.
     */
    fun mapRules(rulesGsonResponse: DataGsonResponse<MutableList<RuleGsonResponse>>?): MutableList<Rule>? {
        // A null response or null data gives null, and an empty data list gives an empty list.
        rulesGsonResponse?.data?.let { rulesGsonData ->
            return rulesGsonData.map {
                // The non-local return discards the whole list, so one incomplete rule gives null
                // instead of a shorter list.
                mapRule(it) ?: return null // if any non null props are missing return null
            }.toMutableList()
        }
        return null
    }

    fun mapRule(ruleGsonResponse: DataGsonResponse<RuleGsonResponse>?): Rule? {
        return ruleGsonResponse?.data?.let { ruleGsonData ->
            mapRule(ruleGsonData)
        }
    }

    /**
     * Map a rule response into its internal representation.
     * @return a [Rule] or null if id, name or active of [ruleGsonResponse] is missing.
     */
    fun mapRule(ruleGsonResponse: RuleGsonResponse): Rule? {
        val id = ruleGsonResponse.id ?: return null
        val name = ruleGsonResponse.name ?: return null
        val active = ruleGsonResponse.active ?: return null
        // Missing channels become an empty list because Rule needs a non-null channel list.
        val relatedNotificationChannels = ruleGsonResponse.channels?.let {
            NotificationMapper.mapChannelTypesFromChannels(it)
        } ?: emptyList()
        // Unknown strings are dropped, so ["tripStart", "foo"] maps to [TRIP_START]. Null triggers
        // stay null.
        val triggerEvents = Companion.mapTriggerEvents(ruleGsonResponse.triggers)

        return Rule(
                id,
                name,
                ruleGsonResponse.vehicles,
                triggerEvents,
                ruleGsonResponse.personalZoneId,
                ruleGsonResponse.pilotId,
                ruleGsonResponse.tagId,
                active,
                relatedNotificationChannels)
    }

    companion object {
        /**
         * Map trigger strings from a SubApp rule into their internal representations.
         * @return a list of [Rule] trigger events or null is [triggers] is null.
         */
        fun mapTriggerEvents(triggers: List<String>?): List<@Rule.TriggerEvent Int>? {
            return triggers?.mapNotNull {
                mapTriggerEvent(it)
            }
        }

        /**
         *
         * Map internal representation of triggers to trigger strings of a SubApp rule.
         * @return a list of trigger strings or null is [triggerEvents] is null.
         */
        fun mapTriggers(triggerEvents: List<@Rule.TriggerEvent Int>?): List<String>? {
            return triggerEvents?.mapNotNull {
                mapTrigger(it)
            }
        }

        /**
         * Matching is case-sensitive, and a null or unknown string gives null.
         */
        fun mapTriggerEvent(trigger: String?): @Rule.TriggerEvent Int? {
            return when (trigger) {
                "tripStart" -> Rule.TRIP_START
                "tripEnd" -> Rule.TRIP_END
                else -> null
            }
        }

        fun mapTrigger(triggerEvent: @Rule.TriggerEvent Int?): String? {
            return when (triggerEvent) {
                Rule.TRIP_START -> "tripStart"
                Rule.TRIP_END -> "tripEnd"
                else -> null
            }
        }
    }

}

/*
 * Defines the contract for managing rules. The request methods return nothing, so their results
 * come back through callback interfaces that extend the empty RulesEngineCallback marker and are
 * handed to register. getRules and isRuleActivated answer synchronously. Add and edit failures are
 * typed RuleError; fetch, delete and state-change failures use a plain Throwable.
 */
package at.talvenex.subappconnectedcar.backend.rules

import at.talvenex.subappconnectedcar.backend.rules.error.RuleError
import at.talvenex.subappconnectedcar.backend.rules.models.Rule
import at.talvenex.subappconnectedcar.backend.rules.models.RulePostData

interface RulesEngine {
    fun fetchRules()
    fun addRule(postData: RulePostData)

    fun editRule(id: String, postData: RulePostData)
    fun deleteRule(id: String)
    fun activateRule(id: String)
    fun deactivateRule(id: String)
    fun isRuleActivated(ruleId: String): Boolean
    fun getRules(): List<Rule>
    /**
     * Because this takes the marker type, one object that implements several callback interfaces
     * can be registered once.
     */
    fun register(callback: RulesEngineCallback)
    fun unRegister(callback: RulesEngineCallback)

    /**
     * Base callback interface. No functionality.
     */
    interface RulesEngineCallback

    interface FetchRulesCallback : RulesEngineCallback {
        fun onFetchRulesSuccess(contentChanged: Boolean, rules: List<Rule>)
        fun onFetchRulesFailure(error: Throwable?)
    }

    interface AddRuleCallback : RulesEngineCallback {
        fun onAddRuleSuccess(rule: Rule)
        /**
         * Unlike edit and delete, this failure carries no rule id, since addRule takes none.
         */
        fun onAddRuleFailure(error: RuleError?)
    }

    interface EditRuleCallback : RulesEngineCallback {
        fun onEditRuleSuccess(rule: Rule)
        fun onEditRuleFailure(ruleId: String, error: RuleError?)
    }

    interface DeleteRuleCallback : RulesEngineCallback {
        fun onDeleteRuleSuccess(ruleId: String)
        fun onDeleteRuleFailure(ruleId: String, error: Throwable?)
    }

    interface RuleStateChangeCallback : RulesEngineCallback {
        fun onRuleStateChangeSuccess(ruleId: String, activated: Boolean)
        fun onRuleStateChangeFailure(ruleId: String, error: Throwable?)
    }
}

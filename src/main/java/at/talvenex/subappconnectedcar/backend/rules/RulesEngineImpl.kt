/*
 * Keeps an in-memory copy of the rules held by a remote rule service and reports the outcome of
 * each rule operation to registered observers. Each operation calls the service asynchronously. On
 * success it maps the response with RuleMapper, usually builds a new list from the current one and
 * swaps it into rules, then notifies every observer that implements the matching callback
 * subinterface. On failure it passes observers the Retrofit error or a RuleError. Edits, deletes
 * and state changes find their target by id in the cached list, so they only report success after
 * fetchRules or addRule has put that rule there. The reset hooks clear the cached list but keep
 * the observers.
 */
package at.talvenex.subappconnectedcar.backend.rules

import at.talvenex.core.networking.apiclients.TalvenexError
import at.talvenex.core.networking.apiclients.msg.MsgApiClient
import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.resethandler.action.delegate.HardResetDelegate
import at.talvenex.subappconnectedcar.backend.resethandler.action.delegate.SoftResetDelegate
import at.talvenex.subappconnectedcar.backend.rules.error.RuleError
import at.talvenex.subappconnectedcar.backend.rules.models.Rule
import at.talvenex.subappconnectedcar.backend.rules.models.RuleEnablePostData
import at.talvenex.subappconnectedcar.backend.rules.models.RuleGsonResponse
import at.talvenex.subappconnectedcar.backend.rules.models.RulePostData

import java.util.Collections

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * As an object this is a single shared instance, so the cached rules and the observer list outlive
 * any one screen until the reset hooks clear the rules.
 */
object RulesEngineImpl : RulesEngine, HardResetDelegate, SoftResetDelegate {

    /**
     * Holds observers of the base callback type; each operation notifies only those that also
     * implement its own subinterface. Observers must not register or unregister from inside a
     * callback, because the notify loops iterate this ArrayList directly and a change mid-loop
     * makes its iterator throw ConcurrentModificationException.
     */
    private val observers = arrayListOf<RulesEngine.RulesEngineCallback>()
    /**
     * Most successful operations replace this reference with a fresh list, but deleteRule and
     * releaseAllData change the current list in place.
     */
    private var rules = ArrayList<Rule>()

    /**
     * Built once when the object is first used, from the shared MsgApiClient instance.
     */
    private val ruleService: RuleService = MsgApiClient.getInstance().createService(RuleService::class.java)
    private val dtoMapper = RuleMapper()

    // RulesEngine Implementation
    override fun isRuleActivated(ruleId: String) : Boolean {
        // True only if a rule has this id and is active; an unknown id gives false rather than an
        // error.
        return rules.firstOrNull {
            it.id == ruleId
                    && it.active
        } != null
    }

    override fun getRules(): List<Rule> {
        // The result is a read-only view of the list current at call time. After a later add, edit
        // or state change replaces the list, the view keeps showing the old contents, yet it does
        // reflect an in-place delete or clear.
        return Collections.unmodifiableList(rules)
    }

    fun getActiveRules(): List<Rule> {
        return Collections.unmodifiableList(
            rules.filter {
                // The classification goes by id, so entries that share an id all land in the
                // active list if any one of them is active.
                isRuleActivated(it.id)
            }
        )
    }

    fun getInactiveRules(): List<Rule> {
        return Collections.unmodifiableList(
            rules.filter {
                // Each check rescans the whole list, making both filters quadratic in the number
                // of rules.
                !isRuleActivated(it.id)
            }
        )
    }

    override fun fetchRules() {
        // Observers get exactly one callback per fetch: either success with the new list, or
        // failure with the Retrofit error or with null when mapping yields nothing.
        ruleService.fetchRules(object: Callback<DataGsonResponse<MutableList<RuleGsonResponse>>> {
            override fun success(t: DataGsonResponse<MutableList<RuleGsonResponse>>?, response: Response?) {
                GlobalScope.launch(Dispatchers.Main) {
                    // Mapping runs on the Default dispatcher; the assignment and the notifications
                    // then run back on Main after withContext returns.
                    val result : List<Rule>? = withContext(Dispatchers.Default) {
                        dtoMapper.mapRules(t)
                    }
                    if (result != null) {
                        // The whole cache is replaced, dropping any local rule not in the
                        // response.
                        rules = result.toCollection(ArrayList())
                        for (observer in observers) {
                            if (observer is RulesEngine.FetchRulesCallback) {
                                // Observers receive the internal ArrayList itself, not a read-only
                                // view, and a later delete or clear changes what they hold.
                                observer.onFetchRulesSuccess(true, rules)
                            }
                        }
                    } else {
                        for (observer in observers) {
                            if (observer is RulesEngine.FetchRulesCallback) {
                                // Null is passed because there is no transport error to report,
                                // only an unmappable body.
                                observer.onFetchRulesFailure(null)
                            }
                        }
                    }
                }
            }

            // This path notifies directly, without switching dispatchers as the success path does.
            override fun failure(error: RetrofitError?) {
                for (observer in observers) {
                    if (observer is RulesEngine.FetchRulesCallback) {
                        observer.onFetchRulesFailure(error)
                    }
                }
            }
        })
    }

    override fun addRule(postData: RulePostData) {
        // The post data is wrapped in DataGsonResponse, so the request body has the same envelope
        // that the responses carry.
        ruleService.addRule(DataGsonResponse(postData), object: Callback<DataGsonResponse<RuleGsonResponse>> {
            override fun success(t: DataGsonResponse<RuleGsonResponse>?, response: Response?) {
                val addedRule = dtoMapper.mapRule(t)
                if (addedRule != null) {
                    // Copying and then reassigning leaves lists that callers got earlier from
                    // getRules unchanged.
                    val updatedRules = ArrayList<Rule>()
                    updatedRules.addAll(rules)
                    updatedRules.add(addedRule)
                    this@RulesEngineImpl.rules = updatedRules
                    for (observer in observers) {
                        if (observer is RulesEngine.AddRuleCallback) {
                            observer.onAddRuleSuccess(addedRule)
                        }
                    }
                } else {
                    for (observer in observers) {
                        if (observer is RulesEngine.AddRuleCallback) {
                            observer.onAddRuleFailure(null)
                        }
                    }
                }
            }

            // A null error also has a null cause, so it ends in the final branch.
            override fun failure(error: RetrofitError?) {
                // Only a 409 taken from the TalvenexError's own RetrofitError reaches observers with
                // its status code. Any other status, or a cause that is not an TalvenexError, gives
                // RuleError(error) without a code.
                val talvenexError = error?.cause
                if (talvenexError is TalvenexError) {
                    val statusCode = talvenexError.mRetrofitError?.response?.status
                    // For example, a 409 gives RuleError(409, error), while a 500 gives
                    // RuleError(error).
                    if (statusCode == 409) {
                        for (observer in observers) {
                            if (observer is RulesEngine.AddRuleCallback) {
                                observer.onAddRuleFailure(RuleError(statusCode, error))
                            }
                        }
                    } else {
                        for (observer in observers) {
                            if (observer is RulesEngine.AddRuleCallback) {
                                observer.onAddRuleFailure(RuleError(error))
                            }
                        }
                    }
                } else {
                    for (observer in observers) {
                        if (observer is RulesEngine.AddRuleCallback) {
                            observer.onAddRuleFailure(RuleError(error))
                        }
                    }
                }

            }
        })
    }

    override fun editRule(id: String, postData: RulePostData) {
        ruleService.updateRule(id, DataGsonResponse(postData), object: Callback<DataGsonResponse<RuleGsonResponse>> {
            override fun success(t: DataGsonResponse<RuleGsonResponse>?, response: Response?) {
                val updatedRule = dtoMapper.mapRule(t)
                if (updatedRule != null) {
                    val realRules = ArrayList<Rule>()
                    realRules.addAll(rules)
                    // The slot is found by the requested id, not by the id in the response; the
                    // mapped rule overwrites the first local entry with that id.
                    val realUpdatedRuleIndex =
                            realRules.indexOfFirst { it.id == id }
                    // indexOfFirst returns -1 or a valid index, so only the lower bound can fail
                    // here, which happens when the rule is not cached.
                    if (realUpdatedRuleIndex >= 0 &&
                            realUpdatedRuleIndex < realRules.size) {
                        realRules.set(realUpdatedRuleIndex, updatedRule)
                        this@RulesEngineImpl.rules = realRules
                        for (observer in observers) {
                            if (observer is RulesEngine.EditRuleCallback) {
                                observer.onEditRuleSuccess(updatedRule)
                            }
                        }
                    } else {
                        for (observer in observers) {
                            if (observer is RulesEngine.EditRuleCallback) {
                                // This failure can follow a server-side edit that succeeded, when
                                // the rule was never fetched or the cache was wiped.
                                observer.onEditRuleFailure(id, null)
                            }
                        }
                    }
                } else {
                    for (observer in observers) {
                        if (observer is RulesEngine.EditRuleCallback) {
                            observer.onEditRuleFailure(id, null)
                        }
                    }
                }
            }

            override fun failure(error: RetrofitError?) {
                val talvenexError = error?.cause

                // Failure handling matches addRule: only a 409 read from the TalvenexError's own
                // RetrofitError carries its status code, and every callback also gets the rule id.
                if (talvenexError is TalvenexError) {
                    val statusCode = talvenexError.mRetrofitError?.response?.status
                    if (statusCode == 409) {
                        for (observer in observers) {
                            if (observer is RulesEngine.EditRuleCallback) {
                                observer.onEditRuleFailure(id, RuleError(statusCode, error))
                            }
                        }
                    } else {
                        for (observer in observers) {
                            if (observer is RulesEngine.EditRuleCallback) {
                                observer.onEditRuleFailure(id, RuleError(error))
                            }
                        }
                    }
                } else {
                    for (observer in observers) {
                        if (observer is RulesEngine.EditRuleCallback) {
                            observer.onEditRuleFailure(id, RuleError(error))
                        }
                    }
                }
            }
        })
    }

    override fun deleteRule(id: String) {
        ruleService.deleteRule(id, object: Callback<Void> {
            override fun success(t: Void?, response: Response?) {
                // Only 204 counts as a completed delete; any other success status, such as 200, is
                // reported as a failure with a null error.
                if (response?.status == 204) {
                    val deletedRule = rules.firstOrNull { it.id == id }
                    if (deletedRule != null) {
                        // Removes from the current list in place, unlike the other operations, so
                        // views from getRules and the list handed to fetch observers also lose the
                        // rule.
                        rules.remove(deletedRule)
                        for (observer in observers) {
                            if (observer is RulesEngine.DeleteRuleCallback) {
                                observer.onDeleteRuleSuccess(id)
                            }
                        }
                    } else {
                        for (observer in observers) {
                            if (observer is RulesEngine.DeleteRuleCallback) {
                                // The server delete has already succeeded here; the failure only
                                // means the rule was not in the cache.
                                observer.onDeleteRuleFailure(id, null)
                            }
                        }
                    }
                } else {
                    for (observer in observers) {
                        if (observer is RulesEngine.DeleteRuleCallback) {
                            observer.onDeleteRuleFailure(id, null)
                        }
                    }
                }
            }

            override fun failure(error: RetrofitError?) {
                for (observer in observers) {
                    if (observer is RulesEngine.DeleteRuleCallback) {
                        observer.onDeleteRuleFailure(id, error)
                    }
                }
            }
        })
    }

    override fun activateRule(id: String) {
        ruleService.enableRule(id, RuleEnablePostData(true), object: Callback<DataGsonResponse<RuleGsonResponse>> {
            // The response body is ignored; the local rule is rebuilt from its cached fields, with
            // only the active flag set to true.
            override fun success(t: DataGsonResponse<RuleGsonResponse>?, response: Response?) {
                val newRules = ArrayList<Rule>()
                newRules.addAll(rules)
                val index = newRules.indexOfFirst { it.id == id }
                if (index in 0 until newRules.size) {
                    val updatedRule = newRules[index]
                    newRules.set(
                            index,
                            Rule(
                                    updatedRule.id,
                                    updatedRule.name,
                                    updatedRule.vehicles,
                                    updatedRule.triggerEvents,
                                    updatedRule.personalZoneId,
                                    updatedRule.relatedDriverId,
                                    updatedRule.relatedCategoryId,
                                    true,
                                    updatedRule.relatedNotificationChannels
                            )
                    )
                    this@RulesEngineImpl.rules = newRules
                    for (observer in observers) {
                        if (observer is RulesEngine.RuleStateChangeCallback) {
                            observer.onRuleStateChangeSuccess(id, true)
                        }
                    }
                } else {
                    for (observer in observers) {
                        if (observer is RulesEngine.RuleStateChangeCallback) {
                            observer.onRuleStateChangeFailure(id, null)
                        }
                    }
                }
            }

            override fun failure(error: RetrofitError?) {
                for (observer in observers) {
                    if (observer is RulesEngine.RuleStateChangeCallback) {
                        observer.onRuleStateChangeFailure(id, error)
                    }
                }
            }
        })
    }

    override fun deactivateRule(id: String) {
        ruleService.enableRule(id, RuleEnablePostData(false), object: Callback<DataGsonResponse<RuleGsonResponse>> {
            // Mirrors activateRule with active set to false: the server reply is ignored and the
            // cached rule is rebuilt with its other fields copied.
            override fun success(t: DataGsonResponse<RuleGsonResponse>?, response: Response?) {
                val newRules = ArrayList<Rule>()
                newRules.addAll(rules)
                val index = newRules.indexOfFirst { it.id == id }
                // The same as index >= 0 here, because indexOfFirst never returns an index past
                // the end.
                if (index in 0 until newRules.size) {
                    val updatedRule = newRules[index]
                    newRules.set(
                            index,
                            Rule(
                                    updatedRule.id,
                                    updatedRule.name,
                                    updatedRule.vehicles,
                                    updatedRule.triggerEvents,
                                    updatedRule.personalZoneId,
                                    updatedRule.relatedDriverId,
                                    updatedRule.relatedCategoryId,
                                    false,
                                    updatedRule.relatedNotificationChannels
                            )
                    )
                    this@RulesEngineImpl.rules = newRules
                    for (observer in observers) {
                        if (observer is RulesEngine.RuleStateChangeCallback) {
                            observer.onRuleStateChangeSuccess(id, false)
                        }
                    }
                } else {
                    for (observer in observers) {
                        if (observer is RulesEngine.RuleStateChangeCallback) {
                            observer.onRuleStateChangeFailure(id, null)
                        }
                    }
                }
            }

            override fun failure(error: RetrofitError?) {
                for (observer in observers) {
                    if (observer is RulesEngine.RuleStateChangeCallback) {
                        observer.onRuleStateChangeFailure(id, error)
                    }
                }
            }
        })
    }

    override fun register(callback: RulesEngine.RulesEngineCallback) {
        // Duplicates are skipped, so an observer registered twice is still notified once per
        // event.
        if (!observers.contains(callback)) {
            observers.add(callback)
        }
    }

    override fun unRegister(callback: RulesEngine.RulesEngineCallback) {
        // The contains check only guards the remove; removing an unknown callback is a no-op.
        if (observers.contains(callback)) {
            observers.remove(callback)
        }
    }

    // Data Teardown
    private fun releaseAllData() {
        // Clears the current list in place, so every view from getRules and the list given to
        // fetch observers empty at once. Observers and the service stay set up for the next fetch.
        rules.clear()
    }

    override fun wipeData() {
        // Both reset paths have the same effect: only the cached rules are cleared.
        releaseAllData()
    }

    override fun releaseData() {
        releaseAllData()
    }
}

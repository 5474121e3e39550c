/*
 * Body for the rule activation endpoint, carrying a single active flag.
 */
package at.talvenex.subappconnectedcar.backend.rules.models

data class RuleEnablePostData(val active: Boolean)

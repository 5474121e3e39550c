/*
 * Lets callers trigger actions by name after registering each action under that name.
 */
package at.talvenex.subappconnectedcar.actionexecutor

interface ActionExecutor {
    interface Action {
        fun execute()
    }

    fun register(actionName: String, action: Action)

    fun unregister(actionName: String)

    fun execute(actionName: String): Boolean
}

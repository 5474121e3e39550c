/*
 * Keeps registered actions in an in-memory hash map keyed by name and runs them on request.
 */
package at.talvenex.subappconnectedcar.actionexecutor

class ActionExecutorImpl : ActionExecutor {
    private val actions = HashMap<String, ActionExecutor.Action>()

    override fun register(actionName: String, action: ActionExecutor.Action) {
        // Registering a name that is already in use replaces the earlier action.
        actions[actionName] = action
    }

    override fun unregister(actionName: String) {
        actions.remove(actionName)
    }

    /**
     * Returns false, without throwing, when no action is registered under the name; returns true
     * once the action has run.
     */
    override fun execute(actionName: String): Boolean {
        val action = actions[actionName]
        if (action != null) {
            action.execute()
            return true
        }
        return false
    }
}

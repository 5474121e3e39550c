package at.talvenex.smr.util.errors

/**
 * Thrown when an action requires a logged in user but none is logged in.
 */
class UserNotLoggedInException: Exception()

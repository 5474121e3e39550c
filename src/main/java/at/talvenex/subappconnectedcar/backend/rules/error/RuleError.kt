/*
 * Throwable for rule failures that can carry a numeric status code. Only the (statusCode, cause)
 * constructor sets that code; every other constructor leaves it null.
 */
package at.talvenex.subappconnectedcar.backend.rules.error

class RuleError : Throwable {
    /**
     * Readable from outside but settable only within this class.
     */
    var statusCode: Int? = null
        private set

    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
    constructor(statusCode: Int, cause: Throwable?) : super(cause) {
        this.statusCode = statusCode
    }

    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(message: String?,
                cause: Throwable?,
                enableSuppression: Boolean,
                writableStackTrace: Boolean) : super(message, cause, enableSuppression, writableStackTrace)
}

/*
 * Runtime exception that carries an error-type string alongside the usual message and cause, so
 * handlers can branch on the kind of failure. The constructors are internal, so only code in this
 * module creates it.
 */
package at.talvenex.trafficinformationservices.alarm.error

class TrafficInformationServicesException : RuntimeException {
    val errorType: String

    internal constructor(errorType: String) : super() {
        this.errorType = errorType
    }

    internal constructor(errorType: String, message: String) : super(message) {
        this.errorType = errorType
    }

    internal constructor(errorType: String, cause: Throwable) : super(cause) {
        this.errorType = errorType
    }

    internal constructor(errorType: String, message: String, cause: Throwable) : super(
        message,
        cause
    ) {
        this.errorType = errorType
    }

    companion object {
        /**
         * These are values meant for errorType, but the field itself accepts any string.
         */
        const val ERROR_TYPE_INTERNAL = "ERROR_TYPE_INTERNAL"
        const val ERROR_TYPE_NETWORK = "ERROR_TYPE_NETWORK"
    }
}

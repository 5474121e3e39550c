/*
 * Builds a Cancellation from a ConnectionMonitor only when the monitor reports itself cancelled,
 * and attaches the first operation message, if there is one, as a title and text pair.
 */
package at.talvenex.smr.data.poi.item

import at.talvenex.smr.net.api.ConnectionMonitor

data class Cancellation(
    val isCancelled: Boolean,
    val operationMessage: CancellationOperationMessage? = null
) {

    companion object {
        fun fromConnectionMonitor(connectionMonitor: ConnectionMonitor): Cancellation? {
            // A null cancellation and a false flag both fail this check, so the result is null
            // rather than an uncancelled instance.
            if (connectionMonitor.cancellation?.isCancelled == true) {

                val operationMessage = connectionMonitor.operationMessages
                    ?.messages
                    ?.firstOrNull()
                    ?.let {
                        CancellationOperationMessage(
                            title = it.title,
                            text = it.text
                        )
                    }

                return Cancellation(
                    isCancelled = true,
                    operationMessage = operationMessage
                )
            }
            return null
        }
    }
}

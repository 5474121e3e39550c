/*
 * Function object that passes each InternalException it receives to that exception's log method.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.util.errors.InternalException

private object SelectTransportationModeErrorLogger : (InternalException) -> Unit {
  override fun invoke(error: InternalException) {
    error.log()
  }
}

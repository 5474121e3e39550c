/*
 * Function object that hands each InternalException it receives to that exception's own log
 * method.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.util.errors.InternalException

private object LoadRoutesErrorLogger : (InternalException) -> Unit {
  override fun invoke(error: InternalException) {
    error.log()
  }
}
